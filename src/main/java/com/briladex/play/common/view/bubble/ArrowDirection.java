/*
 * Picks the side on which BubbleLayout adds padding and draws its arrow.
 */
package com.briladex.play.common.view.bubble;

/**
 * Side of the bubble the arrow sticks out of.
 */
public enum ArrowDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
