/*
 * Stores the settings of one highlight step as plain fields. The target and info views are held by
 * reference, so while a model is kept it also keeps both views, and through them their context,
 * from being freed.
 */
package com.briladex.play.guide;

import android.view.View;

/**
 * One coach mark of a guide: the view to highlight, the view with the explanation, and how the
 * highlight is drawn around the target.
 */
public class ViewModel {

    /**
     * No method of this class reads it; it defaults to 0, so models whose id was never set all
     * share the id 0.
     */
    private int id;
    /** The view that is highlighted. */
    private View target;
    /** The explanation shown next to the target. */
    private View info;
    /** Space between the target and the highlight, in dp. */
    private int padding;
    /** Corner radius of the highlight, in dp. */
    private int radius;
    /** Whether the explanation goes above the target instead of below. */
    private boolean infoTop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public View getTarget() {
        return target;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public View getInfo() {
        return info;
    }

    public void setInfo(View info) {
        this.info = info;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean isInfoTop() {
        return infoTop;
    }

    /**
     * The field defaults to false, so the explanation goes below the target unless this is called
     * with true.
     */
    public void setInfoTop(boolean infoTop) {
        this.infoTop = infoTop;
    }
}
