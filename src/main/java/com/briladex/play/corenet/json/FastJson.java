/*
 * A static wrapper over fastjson's JSON class that writes objects and reads single objects or
 * lists.
 */
package com.briladex.play.corenet.json;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's JSON entry point, on fastjson: beans are written and read through their getters and
 * setters, so a field isX with isX()/setX() appears as "x".
 */
public class FastJson {

    private FastJson() {
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parse(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /**
     * For generic targets, where a Class cannot carry the type arguments.
     */
    public static <T> T parse(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    /**
     * Null for a null or empty text, like fastjson's parseArray.
     */
    public static <T> ArrayList<T> parseList(String text, Class<T> clazz) {
        List<T> list = JSON.parseArray(text, clazz);
        // An ArrayList result is returned as it is, and any other list is copied, so callers get
        // either an ArrayList or null.
        if (list == null || list instanceof ArrayList) {
            return (ArrayList<T>) list;
        }
        return new ArrayList<>(list);
    }
}
