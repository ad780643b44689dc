/*
 * Dialog that shows a caller-supplied view anchored to the bottom of the screen with a
 * bottom-to-top animation.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class BottomDialog extends DialogView {

    public BottomDialog(Context context, int themeResId, View view) {
        super(context, themeResId, view);
    }

    /**
     * The factory takes the theme as its last argument and adds the bottom gravity and slide-up
     * animation that the plain constructor does not set.
     */
    public static BottomDialog create(Context context, View view, int themeResId) {
        BottomDialog dialog = new BottomDialog(context, themeResId, view);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

}
