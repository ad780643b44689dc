package com.briladex.play.sdk.config;

/**
 * Limits for images the user picks or crops.
 */
public class ImageConfig {

    /** Largest width and height (px) of a cropped image. */
    public static final int MAX_SIZE = 1080;
}
