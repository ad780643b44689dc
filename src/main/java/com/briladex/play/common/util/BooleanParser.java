/*
 * Reads a string as true only for exactly "1" or "true", case-sensitive; null and anything else
 * give false.
 */
package com.briladex.play.common.util;

public class BooleanParser {
    public static boolean parseBoolean(String str){
        if("1".equals(str)){
            return true;
        }else if("true".equals(str)){
            return true;
        }else{
            return false;
        }
    }
}
