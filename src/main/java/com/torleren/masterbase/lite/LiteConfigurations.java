/*
 * Holds one mutable static channel value, "preload" by default.
 */
package com.torleren.masterbase.lite;

public class LiteConfigurations {
    public static String channel = "preload";

    private LiteConfigurations() {
    }
}
