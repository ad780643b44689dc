package com.briladex.play.common.util.image;

import android.text.TextUtils;

import com.briladex.play.common.util.glide.GlideUtils;

public class OssUrlBuilder {
    /**
     * Returns the URL unchanged when it is null, not http(s), or a GIF; otherwise appends
     * "?x-oss-process=image" ("&" instead of "?" when the URL already has a query), then
     * "/resize" with w_/h_ for positive sizes. Example: 240x240 on
     * "a.jpg" gives "a.jpg?x-oss-process=image/resize,w_240,h_240/format,webp".
     */
    public static String resizeUrl(String url, int width, int height) {
        if (url == null) {
            return url;
        }

        // Any "https" URL also starts with "http", so the second check never changes the result.
        if ((!url.startsWith("http") && !url.startsWith("https"))
                || url.toLowerCase().contains(".gif")) {
            return url;
        }

        String ext = GlideUtils.getExtensionName(url);

        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append(url.contains("?") ? "&x-oss-process=image" : "?x-oss-process=image");

        // Non-positive sizes, such as originalSize (-1,-1), skip the resize step entirely and
        // leave only the format conversion.
        if (width > 0 || height > 0) {
            builder.append("/resize");
        }

        if (width > 0) {
            builder.append(",w_");
            builder.append(width);
        }

        if (height > 0) {
            builder.append(",h_");
            builder.append(height);
        }

        if (!TextUtils.isEmpty(ext)) {
            ext = ext.toLowerCase();
            // Only png and jpg get the webp conversion; the extension is taken after the last dot
            // of the whole URL, so a query string after the extension defeats this check.
            if (ext.equals("png") || ext.equals("jpg")) {
                builder.append("/format,webp");
            }
        }

        return builder.toString();
    }
}
