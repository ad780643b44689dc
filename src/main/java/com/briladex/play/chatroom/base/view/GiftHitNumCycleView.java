/*
 * Stacks combo counters vertically, one GiftHitNumView per model. addHitNum rebinds and replays
 * the row whose isSameModel matches, or appends a new 48 dp row that releases and detaches itself
 * once it reports hidden. Once the stack holds five or more rows, the oldest row at index 0 is
 * asked to hide.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briladex.play.chatroom.base.model.GiftHitNumModel;
import com.briladex.play.utils.DensityUtils;

public class GiftHitNumCycleView extends LinearLayout {

	public GiftHitNumCycleView(Context context) {
		this(context, null);
	}

	public GiftHitNumCycleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initOrientation(context);
	}

	private void initOrientation(Context context) {
		setOrientation(VERTICAL);
	}

	public void addHitNum(GiftHitNumModel hitNum) {
		GiftHitNumView hitNumView = findHitNumView(hitNum);
		if (hitNumView == null) {
			hitNumView = createHitNumView();
			hitNumView.setListener(new GiftHitNumView.HideListener() {
				@Override
				public void onHide(GiftHitNumView hitNumView) {
					if (hitNumView == null) {
						return;
					}
					hitNumView.release();
					ViewGroup parent = (ViewGroup) hitNumView.getParent();
					if (parent == null) {
						return;
					}
					parent.removeView(hitNumView);
				}
			});
			addView(hitNumView);
		}
		hitNumView.bindModel(hitNum);
		hitNumView.showWithAnimation();

		// Counted after any new row is added: with five rows the first one hides, and its listener
		// removes it from this layout.
		if (getChildCount() >= 5) {
			View firstView = getChildAt(0);
			if (firstView instanceof GiftHitNumView) {

				((GiftHitNumView) firstView).hide();
			}
		}
	}

	/**
	 * Linear scan of the children; a null model never matches, so it leads to a new row.
	 */
	private GiftHitNumView findHitNumView(GiftHitNumModel hitNum) {
		if (hitNum == null) {
			return null;
		}
		for (int index = 0, size = getChildCount(); index < size; index++) {
			View child = getChildAt(index);
			if (!(child instanceof GiftHitNumView)) {
				continue;
			}
			GiftHitNumView hitNumView = (GiftHitNumView) child;
			if (hitNumView.isSameModel(hitNum)) {
				return hitNumView;
			}
		}
		return null;
	}

	private GiftHitNumView createHitNumView() {
		GiftHitNumView hitNumView = new GiftHitNumView(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtils.dpToPx(getContext(), 48)
		);
		layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 5);
		hitNumView.setLayoutParams(layoutParams);
		return hitNumView;
	}

}
