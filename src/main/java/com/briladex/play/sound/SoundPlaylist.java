/*
 * Process-wide circular playlist: a lazily created singleton with a static list of sounds and a
 * current index. next and previous wrap around the ends and return null only when the list is
 * empty.
 */
package com.briladex.play.sound;

import com.briladex.play.fend.sound.network.SoundModel;

import java.util.ArrayList;

public class SoundPlaylist {

    private static SoundPlaylist instance;
    private static ArrayList<SoundModel> sounds = new ArrayList<>();
    private int index;


    public static SoundPlaylist getInstance() {
        if (instance == null) {
            synchronized (SoundPlaylist.class) {
                if (instance == null) {
                    instance = new SoundPlaylist();
                }
            }
        }
        return instance;
    }

    public void clear() {
        sounds.clear();
    }

    public void addSounds(ArrayList<SoundModel> list) {
        // Appends to the existing list; call clear first to replace it.
        sounds.addAll(list);
    }


    public SoundModel next() {
        int index = this.index;
        if (sounds.isEmpty()) {
            return null;
        }
        int size = sounds.size();
        // Wraps past the end; e.g. size 3 and index 2 gives 0. An out-of-range index set earlier
        // also lands in range: 5 with size 3 gives 0.
        this.index = (++index) % size;
        return sounds.get(this.index);
    }

    public SoundModel previous() {
        int index = this.index;
        if (sounds.isEmpty()) {
            return null;
        }
        int size = sounds.size();

        // Steps back and wraps from 0 to the last item; e.g. index 0 of 3 gives 2.
        if ((--index) < 0) {
            index = size - 1;
        }

        this.index = index % size;
        return sounds.get(this.index);
    }

    public void setIndex(int currIndex) {
        this.index = currIndex;
    }
}
