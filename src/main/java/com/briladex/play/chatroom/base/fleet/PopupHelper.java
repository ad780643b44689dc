/*
 * Creates a wrap-content popup, shows it below the anchor offset by xoff and yoff, and returns it
 * so the caller can dismiss it.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {

	public static PopupWindow showPopup(@NonNull Context context, @NonNull View contentView, @NonNull View anchor, int xoff, int yoff) {
		PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// A background drawable is set so that outside touches can dismiss the focusable popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.showAsDropDown(anchor, xoff, yoff);
		return pop;
	}
}
