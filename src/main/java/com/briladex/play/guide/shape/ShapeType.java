package com.briladex.play.guide.shape;

/**
 * Outline used when cutting the highlighted area out of the overlay.
 */
public enum ShapeType {
    /**
     * Circular focus area
     */
    CIRCLE,
    /**
     * Rectangular focus area
     */
    RECTANGLE
}
