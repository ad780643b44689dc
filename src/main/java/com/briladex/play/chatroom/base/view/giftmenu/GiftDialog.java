/*
 * Bottom-anchored dialog that hosts a given content view over a transparent default theme and
 * slides in with a bottom-to-top animation; create is shorthand for the constructor.
 */
package com.briladex.play.chatroom.base.view.giftmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.dialog.DialogView;

public class GiftDialog extends DialogView {

    public static GiftDialog create(Context context, View contentView) {
        return new GiftDialog(context,contentView);
    }

    public GiftDialog(Context context, View contentView) {
        super(context, R.style.DialogThemeDefalutTran, contentView);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
    }
}
