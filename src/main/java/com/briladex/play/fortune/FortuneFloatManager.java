/*
 * Fetches the fortune record for a channel and uses the app clock to decide whether to show it,
 * hide it or wait for it. loadFortune calls showFloat when recordId is positive and the current
 * time is in [beginTime, endTime). Before beginTime it dismisses the window and arms the shared
 * static timer to reload when beginTime arrives; in every other case it only dismisses. Each load
 * cancels that timer first, so at most one reload is pending. showFloat reuses or creates the
 * FortuneFloatView and expands it full width. It wires the close button to collapse the view and a
 * click to expand it again.
 */
package com.briladex.play.fortune;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ApplicationHolder;
import com.briladex.play.common.view.appfloat.FloatClickListener;
import com.briladex.play.common.view.appfloat.FloatWindowManager;
import com.briladex.play.common.view.appfloat.FloatingMoveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.PresenterHelper;
import com.briladex.play.sdk.util.CountDownTimer;
import com.briladex.play.utils.ChannelUtils2;

public class FortuneFloatManager {

    /**
     * The pending reload timer, shared by all calls; null when none is armed.
     */
    private static CountDownTimer countDownTimer;

    public static void loadFortune(final String channelId) {
        // Cancels a reload armed by an earlier response so it cannot send another request after
        // this one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        PresenterHelper.toSubscribe(new FortunePresenter(ApplicationHolder.getApplication()).fetchFortune(channelId)).subscribe(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onFortuneLoaded((FortuneFloatService.FortuneEntity) data);
            }

            @Override
            public void onFailure(HttpError httpError) {

            }

            public void onFortuneLoaded(FortuneFloatService.FortuneEntity entity) {
                if (entity == null || !entity.isSuccess()) {
                    return;
                }
                final FortuneFloatModel data = entity.getData();
                if (data != null) {
                    long currentTime = MXApplication.get().getTimeMillis();
                    // Example with beginTime 1000 and endTime 5000: at now 3000 the float shows;
                    // at now 500 a 500 ms wait is armed; at now 5000 the end has passed (it is
                    // exclusive), so the window is only dismissed. A recordId of 0 never shows,
                    // but a wait is still armed if beginTime lies ahead.
                    boolean canShow = data.recordId > 0 && currentTime < data.endTime && currentTime >= data.beginTime;
                    if (canShow) {
                        // Another load may have armed a timer since this request started, and
                        // showing now makes that reload unneeded.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        showFloat(data, channelId);
                    } else {
                        FloatWindowManager.getInstance().dismiss();
                        // Only a future begin arms a reload; an ended record leaves the window
                        // dismissed with no timer.
                        if (currentTime < data.beginTime) {
                            long countDown = data.beginTime - currentTime;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // The timer runs for exactly the gap to beginTime, for example 90,000
                            // ms when the start is 90 s away. Its ticks are ignored.
                            countDownTimer = new CountDownTimer(countDown, 1000) {
                                @Override
                                public void onFinish() {
                                    // The reload asks ChannelUtils2 for the channel at that moment
                                    // rather than reusing channelId.
                                    loadFortune(ChannelUtils2.getChannel());
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {

                                }
                            };
                            countDownTimer.start();
                        }
                    }
                } else {
                    FloatWindowManager.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Expects a model already judged showable; the view's own updateModel still dismisses the
     * window if endTime has passed.
     */
    public static void showFloat(FortuneFloatModel model, String channelId) {
        FloatingMoveView view = FloatWindowManager.getInstance().getCurrentView();
        final FortuneFloatView floatView;
        if (!(view instanceof FortuneFloatView)) {
            // A new view is made only when the window holds no fortune view, so the show event is
            // sent once per created float, not once per refresh.
            floatView = new FortuneFloatView(ApplicationHolder.getApplication());
            FortuneShowEvent showEvent = new FortuneShowEvent();
            showEvent.onEvent(MXApplication.get());
        } else {
            floatView = (FortuneFloatView) view;
        }
        // Must come before updateModel, which starts the type 1 room fetch using this field.
        floatView.setChannelId(channelId);
        floatView.updateModel(model);
        // Full-width, content-height params for the expanded strip, handed to the window by
        // addLayoutParams below.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // At the top of the screen, in the strip FortuneFloatView keeps free for itself.
        floatView.setX(0);
        floatView.setY(0);
        floatView.expand();
        // Closing does not remove the float. It shrinks the view to its content size at x 26 px in
        // the top row and switches to the icon scene.
        floatView.setCloseListener(new FortuneFloatView.OnCloseListener() {
            @Override
            public void onClose(FortuneFloatView view) {
                if (view == null) {
                    return;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START | Gravity.TOP;
                view.setLayoutParams(params);
                view.setX(26);
                view.setY(0);
                view.collapse();
            }
        });
        // The params and the view are given before show, so the window appears with the expanded
        // layout.
        FloatWindowManager.getInstance().addLayoutParams(layoutParams);
        FloatWindowManager.getInstance().addView(floatView);
        FloatWindowManager.getInstance().show();
        // A click on the collapsed icon restores the full-width params and expands it again;
        // clicks on an already expanded view do nothing here.
        FloatWindowManager.getInstance().setClickListener(new FloatClickListener() {
            @Override
            public void onClick(FloatingMoveView view) {
                if (view instanceof FortuneFloatView) {
                    FortuneFloatView fortuneView = (FortuneFloatView) view;
                    if (!fortuneView.isExpanded()) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.START | Gravity.TOP;
                        fortuneView.setLayoutParams(params);
                        fortuneView.setX(0);
                        fortuneView.setY(0);
                        fortuneView.expand();
                    }
                }
            }
        });
    }

}
