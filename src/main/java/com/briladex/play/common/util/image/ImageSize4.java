/*
 * A compile-time constant: users inline 720, so changing it needs them recompiled.
 */
package com.briladex.play.common.util.image;

/**
 * Width (px) room backgrounds are loaded at; the height follows the screen's aspect ratio.
 */
public class ImageSize4 {

    public static final int value = 720;
}
