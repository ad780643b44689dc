package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.PopupWindow;

public class PopupHelper {

	public static PopupWindow showPopup(@NonNull Context context, @NonNull View contentView, @NonNull View anchor, int xoff, int yoff) {
		// -2 is WRAP_CONTENT for both width and height.
		PopupWindow pop = new PopupWindow(contentView, -2, -2);
		pop.setFocusable(true);
		// A non-null background is set so the outside-touch setting can dismiss the popup on older
		// platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.showAsDropDown(anchor, xoff, yoff);
		return pop;
	}
}
