/*
 * Shows a top-anchored, non-cancellable, full-screen banner announcing a new order to grab.
 * Building the dialog wires the views, reports an impression statistic and fires Request200611.
 * bindData then fills the description from a FlashNewGrabModel and returns the dialog, so show can
 * be chained. Tapping the grab text opens the order push page, dismisses, and reports a click plus
 * Request200612. A static currentDialog closes the previous banner on each show, and an upward
 * swipe on the panel dismisses it.
 */
package com.briladex.play.activity.ordergrab;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.ordergrab.network.FlashNewGrabModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.event.playmate.Request200612;
import com.briladex.play.event.playmate.Request200611;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;

public class NewOrderGrabDialog extends DialogView {

    private View mainLayout;
    private TextView grabTextView;
    private TextView descView;

    private float touchStartY;
    private float scrollDeltaY;
    /**
     * Static, so it is shared by all instances; it holds the banner shown most recently so that
     * the next show can close it.
     */
    private static DialogView currentDialog;

    public NewOrderGrabDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_new_order_grab);
        setGravity(Gravity.TOP);
        setAnimation(R.style.TopToBottomAnim);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View v = getView();
        grabTextView = (TextView) v.findViewById(R.id.tv_grab);
        descView = (TextView) v.findViewById(R.id.tv_desc);
        mainLayout = v.findViewById(R.id.lay_main);
        ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
        // The panel is stretched to full screen height, so the touch listener gets swipes anywhere
        // on it.
        lp.height = ScreenUtils.getScreenHeight(context);
        mainLayout.setLayoutParams(lp);

        grabTextView.setOnClickListener(v1 -> {
            RouterHelper.openOrderPush();
            dismiss();
            try {
                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_12", "", 0, null);
            } catch (Exception e) {
            }
            new Request200612().onEvent(MXApplication.get());
        });
        // The impression fires when the dialog is built, before bindData or show are called.
        try {
            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_11", "", 0, null);
        } catch (Exception e) {
        }
        new Request200611().onEvent(MXApplication.get());


        // swiping the panel upward far enough dismisses the dialog
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only upward moves (negative delta) scroll the panel, by the positive
                        // amount. The start point then resets, so each MOVE adds just its own
                        // step. Example: a finger going from y=500 to y=470 scrolls 30 px.
                        scrollDeltaY = motionEvent.getY() - touchStartY;
                        if (scrollDeltaY < 0) {
                            mainLayout.scrollBy(0, -((int) scrollDeltaY));
                            touchStartY = motionEvent.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Dismisses only if the total scroll exceeds 100 px and the last move was
                        // upward. In every case the panel snaps back to 0.
                        if (mainLayout.getScrollY() > 100 && scrollDeltaY < 0) {
                            dismiss();
                        }
                        mainLayout.scrollTo(0, 0);
                        break;
                }
                // Consuming every event keeps the later MOVE and UP events coming to this
                // listener.
                return true;
            }
        });
    }

    public NewOrderGrabDialog bindData(FlashNewGrabModel model) {
        if (null != model) {
            // The text is the skill name, then a play type label for 0, 1 or 2 (none for other
            // values), then a gender label. Gender is boxed, so null is checked before the
            // unboxing comparisons, and null or any value other than 1 or 2 means unrestricted.
            StringBuffer desc = new StringBuffer();
            desc.append(model.getSkillName() + "，");

            if (model.getPlayType() == 0) {
                desc.append("排位,");
            } else if (model.getPlayType() == 1) {
                desc.append("匹配,");
            } else if (model.getPlayType() == 2) {
                desc.append("娱乐,");
            }
            if (model.getGender() == null) {
                desc.append("性别不限");
            } else {
                if (model.getGender() == 1) {
                    desc.append("男生");
                } else if (model.getGender() == 2) {
                    desc.append("女生");
                } else {
                    desc.append("性别不限");
                }
            }
            descView.setText(desc.toString());
        }
        return this;
    }

    @Override
    public DialogView show() {
        // Closing the previous banner before recording this one keeps a single banner on screen.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = this;
        return super.show();
    }
}
