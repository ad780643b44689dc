/*
 * Describes one picked picture or video as a serializable value, so it can travel between screens.
 * The value is filled only by toGLImage, which copies every field from an ImageItem. After that it
 * is read through getters alone, because the class has no setters. isGif is the only derived
 * answer, and it comes from the MIME type alone.
 */
package com.briladex.play.chatroom.nim.uikit.common.media.model;

import com.briladex.play.chatroom.model.image.ImageItem;

import java.io.Serializable;

/**
 * One picked picture or video as the send helpers take it: file path, type and size.
 */
public class GLImage implements Serializable {

    private long id;
    private String name;
    private String path;
    private String mimeType;
    private long size;
    private int width;
    private int height;
    private long duration;

    /**
     * Copies each field by name. The new GLImage shares no state with the item, except that both
     * refer to the same String objects.
     */
    public static GLImage toGLImage(ImageItem item) {
        GLImage image = new GLImage();
        image.id = item.id;
        image.name = item.name;
        image.path = item.path;
        image.mimeType = item.mimeType;
        image.size = item.size;
        image.width = item.width;
        image.height = item.height;
        image.duration = item.duration;
        return image;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A null mimeType gives false, because equalsIgnoreCase returns false for a null argument.
     */
    public boolean isGif() {
        return "image/gif".equalsIgnoreCase(mimeType);
    }
}
