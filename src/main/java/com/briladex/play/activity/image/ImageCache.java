/*
 * Process-wide store of scanned image paths keyed by folder name, reached through a lazily created
 * singleton.
 */
package com.briladex.play.activity.image;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Image paths found on the device, grouped by folder name ("全部图片" holds all of them). Filled by
 * the image picker and read by its preview, so both screens share one scan.
 */
public class ImageCache {

    private static ImageCache instance;

    private HashMap<String, ArrayList<String>> imageMap = new HashMap<>();

    private ImageCache() {
    }

    /**
     * Synchronized so two threads asking at once get the same instance.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy; the picker fills it in place and the preview reads the
     * same entries.
     */
    public HashMap<String, ArrayList<String>> getImageMap() {
        return imageMap;
    }
}
