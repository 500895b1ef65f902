/*
 * Parses a string to a Float, returning 0 instead of throwing for null or unparsable input.
 */
package com.renveto.util;

public class FloatParser {
    public static Float parse(String string){
        Float value = 0f;
        try {
            value = Float.valueOf(string);
        } catch (Exception e) {
        }
        return value;
    }
}
