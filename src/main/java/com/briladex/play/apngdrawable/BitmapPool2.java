/*
 * Holds decoded frames keyed by frame index, plus a set of evicted bitmaps kept for reuse. put()
 * moves frames outside a sliding window of size capacity into the reuse set, and obtainBitmap()
 * takes a large enough bitmap from that set, reshapes and clears it, or allocates a new ARGB_8888
 * bitmap. clear() empties both collections, optionally recycling.
 */
package com.briladex.play.apngdrawable;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BitmapPool2 {
    private int capacity = 2;

    private Map<Integer, Bitmap> bitmapsByIndex;
    private Set<Bitmap> recycledBitmaps;

    public BitmapPool2() {
        bitmapsByIndex = new HashMap<>();
        recycledBitmaps = new HashSet<Bitmap>();
    }

    public void clear(boolean recycle) {
        if (recycle) {
            for (Bitmap bitmap : bitmapsByIndex.values()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            for (Bitmap bitmap : recycledBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        bitmapsByIndex.clear();
        recycledBitmaps.clear();
    }

    public void setCapacity(int size) {
        this.capacity = size;
    }

    /**
     * Caches a frame. Index 0 clears the cache; when the cache is full, frames whose
     * index is not in [index - capacity + 1, index] are moved to the recycled set.
     */
    void put(int index, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (index == 0) {
            // A restart at index 0 drops cached frames without moving them into the reuse set.
            bitmapsByIndex.clear();
        } else if (bitmapsByIndex.size() >= capacity) {
            Set<Integer> keys = bitmapsByIndex.keySet();
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                int oldIndex = iterator.next();
                // Keeps keys in [index - capacity + 1, index]. With capacity 2, putting 5 over
                // keys {3,4} keeps 4 and evicts 3.
                if (oldIndex <= index && index < oldIndex + capacity) {
                    continue;
                }
                Bitmap old = bitmapsByIndex.get(oldIndex);
                // Removing through the iterator avoids a ConcurrentModificationException; the
                // bitmap is read before removal.
                iterator.remove();
                addRecycled(old);
            }
        }
        bitmapsByIndex.put(index, bitmap);
    }

    Bitmap get(int index) {
        return bitmapsByIndex.get(index);
    }

    boolean contains(Bitmap bitmap) {
        return bitmapsByIndex.containsValue(bitmap);
    }

    void addRecycled(Bitmap bitmap) {
        // A bitmap still cached under some index must not be handed out for reuse.
        if (bitmap != null && !contains(bitmap)) {
            recycledBitmaps.add(bitmap);
        }
    }

    Bitmap obtainBitmap(int width, int height) {
        Bitmap result = null;
        Iterator<Bitmap> iterator = recycledBitmaps.iterator();
        while(iterator.hasNext()) {
            result = iterator.next();
            // ARGB_8888 needs 4 bytes per pixel, so 100x50 requires at least 20000 bytes.
            if (result != null && result.getAllocationByteCount() >= width * height * 4) {
                iterator.remove();
                if (result.getWidth() != width || result.getHeight() != height) {
                    // reconfigure reuses the existing allocation for new dimensions; eraseColor(0)
                    // clears it to transparent so old pixels never show.
                    result.reconfigure(width, height, Bitmap.Config.ARGB_8888);
                }
                result.eraseColor(0);
                return result;
            }
        }
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }
}
