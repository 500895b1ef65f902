/*
 * Returns Md5Util.md5 applied to the given string.
 */
package com.renveto.util;

import app.util.Md5Util;

public class StringUtils {
    public static String convert(String string){
        return Md5Util.md5(string);
    }
}
