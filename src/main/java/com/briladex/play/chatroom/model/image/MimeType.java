/*
 * Maps image and video formats to their MIME type strings, one enum constant per format. toString
 * returns the stored string instead of the constant name.
 */
package com.briladex.play.chatroom.model.image;

/**
 * MIME types of the media the picker lists; toString gives the type string ("image/jpeg").
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),

    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi"),
    WMV("video/x-ms-wmv");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        // Overrides the enum default, so string concatenation and String.valueOf give the MIME
        // string, while name() still gives the constant name.
        return mimeTypeName;
    }
}
