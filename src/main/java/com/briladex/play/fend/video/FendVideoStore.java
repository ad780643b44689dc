/*
 * Process-wide holder that passes the loaded feed list, the tapped index and the last requested
 * page number from the auto-play list to the detail screen. AutoPlayAdapter.openDetail writes the
 * list and index before starting the activity, and AutoPlayList writes the page on each request.
 */
package com.briladex.play.fend.video;

import com.briladex.play.fend.video.network.FendVideoModel;

import java.util.ArrayList;
import java.util.LinkedList;

public class FendVideoStore {

    public static FendVideoStore instance;

    /**
     * Static, so the same list is shared whatever instance is used.
     */
    private static LinkedList<FendVideoModel> items = new LinkedList<>();
    private int currentPos = -1;
    private int page = 1;

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public static FendVideoStore getInstance() {
        if (instance == null) {
            synchronized (FendVideoStore.class) {
                if (instance == null) {
                    instance = new FendVideoStore();
                }
            }
        }
        return instance;
    }

    public void setItems(ArrayList<FendVideoModel> list) {
        // The list's contents are replaced in place, so a reference obtained earlier from getItems
        // sees the new entries.
        items.clear();
        items.addAll(list);
    }

    public LinkedList<FendVideoModel> getItems() {
        return items;
    }
}
