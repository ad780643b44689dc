/*
 * Adapts a View to FocusTarget using its position in the window, read again on each call so
 * results follow the current layout.
 */
package com.briladex.play.guide.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements FocusTarget {

    private View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Point getCenter() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: a view at (40, 100) sized 201 x 50 gives center (140, 125), because integer
        // division drops the half pixel.
        return new Point(location[0]+view.getWidth()/2, location[1]+view.getHeight()/2);
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The same view gives bounds (40, 100, 241, 150).
        return new Rect(location[0], location[1], location[0]+view.getWidth(), location[1]+ view.getHeight());
    }
}
