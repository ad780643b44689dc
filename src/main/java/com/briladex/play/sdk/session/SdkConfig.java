/*
 * Keeps process-wide settings in public static fields that any code reads and writes directly. The
 * static block sets all six server addresses at class load, so none is null on first read.
 * setBaseUrl normalises a value and copies it into all six. The header, version and channel fields
 * start empty or zero and are filled elsewhere.
 */
package com.briladex.play.sdk.session;

/**
 * Session and server settings shared by the whole app. The API base address is a setting: by
 * default {@link #DEFAULT_BASE_URL}, replaced at start from the system property
 * {@value #BASE_URL_PROPERTY} or at run time through {@link #setBaseUrl(String)}; the chat,
 * push, share, action and eolinker addresses follow it unless set on their own.
 */
public class SdkConfig {

    public static final String DEFAULT_BASE_URL = "https://api.example/";
    public static final String BASE_URL_PROPERTY = "briladex.api.baseUrl";

    /** 0 development, 1 test, 2 production. */
    public static int environment = 2;

    public static String baseUrl;
    public static String chatUrl;
    public static String pushUrl;
    public static String shareUrl;
    public static String actionUrl;
    public static String eolinkerUrl;

    // request headers: OkHttp refuses a null header value, so each starts empty
    public static String access = "";
    public static String authentication = "";
    public static String authToken = "";
    public static String sessionToken = "";
    public static String sessionId = "";
    public static String deviceId = "";
    public static String oaid = "";
    public static String duId = "";
    public static String udid = "";
    public static String faceId = "";
    public static String trackId = "";
    public static String shareCode = "";

    public static int versionCode;
    public static int appVersionCode;
    public static String versionName = "";
    public static String channel = "";
    public static String realChannel = "";
    public static String CHANNEL = "";
    public static String channelId = "";

    // news feed partner credentials
    public static String secretKey;
    public static String partnerId;

    static {
        // Runs once, when the class loads; with the property unset, the default address is used.
        setBaseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    /**
     * Points the API (and the addresses beside it) at the given server. A missing trailing slash
     * is added, as Retrofit needs it.
     */
    public static void setBaseUrl(String url) {
        // Null, empty or blank input falls back to the default instead of leaving the addresses
        // unset.
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_BASE_URL;
        }
        url = url.trim();
        // For example, a value ending in /v2 becomes one ending in /v2/, and one already ending in
        // a slash is kept as it is.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        // Every call overwrites these too, so an address meant to differ from baseUrl has to be
        // set after setBaseUrl.
        chatUrl = url;
        pushUrl = url;
        shareUrl = url;
        actionUrl = url;
        eolinkerUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
