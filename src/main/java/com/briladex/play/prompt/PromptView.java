/*
 * Renders the bottom prompt strip, which has a text, a go-info button and a close button, and
 * starts hidden. bind decides visibility from the data and the login state, reports the display,
 * and sets go-info to post a PromptEvent with the route URL. Close asks PromptHolder to dismiss
 * the strip. While the view is attached, every visibility change and every global layout runs
 * keepRoom. keepRoom gives the screen beneath a bottom margin equal to the prompt's height, and
 * detaching resets that margin to 0.
 */
package com.briladex.play.prompt;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.view.ScreenRoom;
import com.briladex.play.event.friend.Request200701;
import com.briladex.play.event.friend.Request200702;
import com.briladex.play.event.friend.Request200703;
import com.briladex.play.prompt.network.PromptEvent;
import com.briladex.play.prompt.network.PromptRespBean;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class PromptView extends FrameLayout {

    private TextView goInfoText;

    private View closeButton;

    private TextView descText;

    private PromptRespBean.DataBean promptData;

    private View screenView;

    /** Keeps the room after every layout: a screen may fix its height after the strip came. */
    private final ViewTreeObserver.OnGlobalLayoutListener keepRoomOnLayout = this::keepRoom;


    public PromptView(@NonNull Context context) {
        this(context, null);
    }

    public PromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(6.f);
        }
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_prompt, this);
        goInfoText = findViewById(R.id.tv_go_info);
        closeButton = findViewById(R.id.iv_close);
        descText = findViewById(R.id.tv_desc);

        // Close removes the strip through the holder rather than just hiding it, then reports the
        // click and sends Request200703. Each stat call is wrapped, so an error from the reporter
        // does not stop the event.
        closeButton.setOnClickListener(v -> {
                    PromptHolder.getInstance().dismiss();
                    try {
                        StatReporter.getInstance().onClick("", "mx112", "mx112_1", "mx112_1_3", "", 0, null);
                    } catch (Exception e) {
                    }
                    new Request200703().onEvent(MXApplication.get());
                }
        );
    }

    public void bind(PromptRespBean.DataBean data) {
        this.promptData = data;
        // The strip is hidden when there is no data, or when the user is logged in and the data
        // has no route URL. In every other case, including a logged-out user with no URL, it
        // shows, and the display is reported on each such bind.
        if (data == null) {
            setVisibility(GONE);
            return;
        } else if (StringUtils.isEmpty(data.getRoutUrl()) && LoginGuard.isLoggedIn()) {
            //已经登录了，并没有信息
            setVisibility(GONE);
            return;
        } else {
            try {
                StatReporter.getInstance().onClick("", "mx112", "mx112_1", "mx112_1_1", "", 0, null);
            } catch (Exception e) {
            }
            new Request200701().onEvent(MXApplication.get());
            setVisibility(VISIBLE);
        }

        //bind data
        descText.setText(data.getText());

        goInfoText.setOnClickListener(view -> {

            PromptEvent event = new PromptEvent();
            event.setRoutUrl(data.getRoutUrl());
            EventBus.getDefault().post(event);
            try {
                StatReporter.getInstance().onClick("", "mx112", "mx112_1", "mx112_1_2", "", 0, null);
            } catch (Exception e) {

            }

            new Request200702().onEvent(MXApplication.get());
        });
    }

    public void updateVisibility() {
        // Same rule as bind, but without reporting or rebinding.
        if (promptData == null) {
            setVisibility(GONE);
        } else if (StringUtils.isEmpty(promptData.getRoutUrl()) && LoginGuard.isLoggedIn()) {
            //已经登录了，并没有信息
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Each visibility change re-runs keepRoom, so the screen's margin follows the strip: the
        // prompt height while visible, 0 while invisible or gone.
        super.setVisibility(visibility);
        keepRoom();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(keepRoomOnLayout);
        // keepRoom runs now as well as on later layouts, so the margin is set on attach rather
        // than at the next layout pass.
        keepRoom();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(keepRoomOnLayout);
        // The screen gets its full height back and is forgotten, so a detached strip leaves no
        // margin behind.
        ScreenRoom.setBottomMargin(screenView, 0);
        screenView = null;
        super.onDetachedFromWindow();
    }

    /**
     * The screen the prompt is shown on is the first child of the same content frame; while the
     * prompt is visible that view ends above it (a screen of a fixed height is fitted, see
     * ScreenRoom), so the prompt has a strip of its own and covers nothing.
     */
    private void keepRoom() {
        View screen = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getChildAt(0) : null;
        if (screen == this) {
            screen = null;
        }
        // If the first child changed since the last pass, the old screen's margin is cleared
        // before the new one is tracked. With parent children [screen, prompt] and the prompt
        // visible, the screen gets misc_prompt_height. When the prompt is itself child 0, no
        // screen is tracked.
        if (screenView != null && screenView != screen) {
            ScreenRoom.setBottomMargin(screenView, 0);
        }
        screenView = screen;
        ScreenRoom.setBottomMargin(screenView, getVisibility() == VISIBLE ? getResources().getDimensionPixelSize(R.dimen.misc_prompt_height) : 0);
    }
}
