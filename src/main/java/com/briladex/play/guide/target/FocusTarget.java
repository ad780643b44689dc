/*
 * Supplies the center point and bounding rectangle of what a guide shape highlights.
 */
package com.briladex.play.guide.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface FocusTarget {

    Point getCenter();

    Rect getBounds();
}
