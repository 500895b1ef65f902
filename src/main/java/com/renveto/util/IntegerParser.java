/*
 * Parses a string to an Integer, returning 0 instead of throwing for null or unparsable input.
 */
package com.renveto.util;

public class IntegerParser {
    public static Integer parse(String string){
        Integer value = 0;
        try {
            value = Integer.valueOf(string);
        } catch (Exception e) {
        }
        return value;
    }
}
