/*
 * Payload bean for a push action: android holds the route URL to open, and position holds the
 * red-dot slot. Until they are set, android is null and position is 0.
 */
package com.briladex.play.sdk.model;

/**
 * Push message payload: the page to open on Android and the red-dot position to mark.
 */
public class Action {

    private Android android;
    private int position;

    public Android getAndroid() {
        return android;
    }

    public void setAndroid(Android android) {
        this.android = android;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The Android target: a route URL.
     */
    public static class Android {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
