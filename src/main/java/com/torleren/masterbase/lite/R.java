package com.torleren.masterbase.lite;

public final class R {
    private R() {}
}
