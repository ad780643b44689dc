/*
 * Mutable, non-serializable settings bundle for rotating text. The constructor fills colour,
 * per-text hold time and the texts, while size, animation duration and centring are set afterwards
 * through setters.
 */
package com.briladex.play.model;

/**
 * The texts a RotatingTextWrapper turns through, in one colour, with how long each text stays
 * (updateDuration) and how long the turn itself takes (animationDuration), both in milliseconds.
 * size is the text size in sp.
 */
public class Rotatable {

    private int color;
    private int updateDuration;
    private String[] text;
    /**
     * size, animationDuration and center are not set by the constructor, so they stay 0, 0 and
     * false until their setters are called.
     */
    private float size;
    private int animationDuration;
    private boolean center;

    public Rotatable(int color, int updateDuration, String... text) {
        this.color = color;
        this.updateDuration = updateDuration;
        // The varargs array is stored as given, not copied, so if a caller passes its own array,
        // later changes to it show through getText.
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getUpdateDuration() {
        return updateDuration;
    }

    public void setUpdateDuration(int updateDuration) {
        this.updateDuration = updateDuration;
    }

    public String[] getText() {
        return text;
    }

    public void setText(String... text) {
        this.text = text;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }
}
