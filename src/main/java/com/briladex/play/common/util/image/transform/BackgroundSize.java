/*
 * Compile-time constant, so classes using it inline 720 and must be recompiled after a change.
 */
package com.briladex.play.common.util.image.transform;

/**
 * Width (px) room backgrounds are resized to.
 */
public class BackgroundSize {

    public static final int width = 720;
}
