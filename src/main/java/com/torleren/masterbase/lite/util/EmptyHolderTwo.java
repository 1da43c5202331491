/*
 * Declares a second empty final class that holds no members at all.
 */
package com.torleren.masterbase.lite.util;

public final class EmptyHolderTwo {

}
