/*
 * Holds chat message background bitmaps in one process-wide memory cache keyed by URL, reached
 * through a lazily created shared instance.
 */
package com.briladex.play.chatroom.nim.uikit.impl.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ChatRoomMessageBgManager {

    public static ChatRoomMessageBgManager chatRoomMessageBgManager ;

    /**
     * Each entry counts as size 1, so at most 15 bitmaps stay cached, evicting the least recently
     * used.
     */
    private static LruCache<String, Bitmap> lruCache = new LruCache<>(15);

    public static ChatRoomMessageBgManager get() {
        if (chatRoomMessageBgManager == null) {
            synchronized (ChatRoomMessageBgManager.class) {
                if (chatRoomMessageBgManager == null) {
                    chatRoomMessageBgManager = new ChatRoomMessageBgManager();
                }
            }
        }
        return chatRoomMessageBgManager;
    }

    public void putBitmapWithUrl(String url, Bitmap bitmap) {
        lruCache.put(url, bitmap);
    }

    /**
     * Returns null on a miss, and a hit marks the entry most recently used.
     */
    public Bitmap getBitmapByUrl(String url) {
        return lruCache.get(url);
    }

}
