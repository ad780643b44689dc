// Stand-in for SVGAPlayer 2.5.x (com.opensource.svgaplayer.SVGADynamicEntity): images and texts
// that replace named layers of the movie; kept by key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    private final Map<String, Bitmap> dynamicImage = new HashMap<>();
    private final Map<String, String> dynamicImageUrl = new HashMap<>();
    private final Map<String, String> dynamicText = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /**
     * Only records the URL here, unlike SVGAPlayer, which downloads the image and stores it as the
     * dynamic image for the key.
     */
    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrl.put(forKey, url);
    }

    public void setDynamicText(String text, String forKey) {
        dynamicText.put(forKey, text);
    }

    public Map<String, Bitmap> getDynamicImage() {
        return dynamicImage;
    }

    public Map<String, String> getDynamicImageUrl() {
        return dynamicImageUrl;
    }

    public Map<String, String> getDynamicText() {
        return dynamicText;
    }

    public void clearDynamicObjects() {
        dynamicImage.clear();
        dynamicImageUrl.clear();
        dynamicText.clear();
    }
}
