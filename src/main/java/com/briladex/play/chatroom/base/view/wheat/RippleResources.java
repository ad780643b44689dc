/*
 * Looks up the numbered ripple frame drawables once and caches their ids in a static array that
 * every later caller shares; only the first call's context is used.
 */
package com.briladex.play.chatroom.base.view.wheat;

import android.content.Context;

import com.briladex.play.utils.ResourceUtils;

public class RippleResources {

    private static int[] frames;

    public static int[] getRippleFrames(Context context){
        if (frames==null){
            frames =new int[54];
            // The loop starts at 1, so index 0 stays 0 and entries 1 to 53 hold the looked-up ids.
            for (int i = 1; i < 54; i++) {
                int res = ResourceUtils.getResId(context, "mipmap", "ripple_" + i);
                frames[i]=res;
            }
        }
        return frames;
    }
}
