/*
 * Shows a fortune as a floating strip that swaps between a small icon and the full content with
 * transitions, and counts down to the record's end time as hh:mm:ss. While the strip is visible,
 * it pushes the first sibling in its parent down by the strip height through ScreenRoom. It redoes
 * this on each visibility change and global layout, and clears it on detach. updateModel starts
 * the countdown; for type 1 it fetches rooms and binds the click to a random open room, and for
 * other types the click routes to the model's action. setChannelId must be called before
 * updateModel, because the room fetch reads that field.
 */
package com.briladex.play.fortune;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.Scene;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.view.ScreenRoom;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.common.event.BoxEvent;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.common.view.appfloat.FloatWindowManager;
import com.briladex.play.common.view.appfloat.FloatingMoveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.PresenterHelper;
import com.briladex.play.sdk.util.CountDownTimer;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FortuneFloatView extends FloatingMoveView implements Bindable {

    private ImageView iconView;
    private TextView hourView, hourGapView;
    private TextView minuteView, minuteGapView;
    private TextView secondView;
    private View fullContentView;
    private CountDownTimer countDownTimer;
    private Scene iconScene;
    private Scene fullScene;

    /**
     * Set by expand and cleared by collapse, together with the inherited collapsed flag.
     * FortuneFloatManager reads it through isExpanded to decide whether a click should re-expand
     * the view.
     */
    public boolean expanded;
    /**
     * Room picked by the last successful room load; the full-content click reads it at click time.
     */
    private ChatRoomListModel room;
    private String channelId;
    /**
     * Sibling whose top margin this view last set. It is kept so that margin can be cleared when
     * the sibling changes or the view detaches.
     */
    private View screenView;

    /** Keeps the room after every layout: a screen may fix its height after the strip came. */
    private final ViewTreeObserver.OnGlobalLayoutListener keepRoomOnLayout = this::keepRoom;

    @Override
    public void bind(Object data) {
        updateModel((FortuneFloatModel) data);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public interface OnCloseListener {
        void onClose(FortuneFloatView view);
    }

    private OnCloseListener closeListener;

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public FortuneFloatView(Context context) {
        this(context, null);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public FortuneFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden. Only updateModel with an unexpired model makes it visible, and through
        // the overridden setVisibility that also reserves the strip.
        setVisibility(GONE);
        // setElevation exists only from API 21, so older devices draw the view without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(6f);
        }
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_fortune_float, this);
        iconView = findViewById(R.id.rv_icon);
        hourView = findViewById(R.id.tv_hour);
        hourGapView = findViewById(R.id.tv_hour_gap);
        minuteView = findViewById(R.id.tv_minute);
        minuteGapView = findViewById(R.id.tv_minute_gap);
        secondView = findViewById(R.id.tv_second);
        fullContentView = findViewById(R.id.ly_full_content);
        View closeView = findViewById(R.id.iv_close);
        // Both scenes use this view as their root, so entering one replaces all of the view's
        // children with just that scene's layout.
        iconScene = new Scene(this, iconView);
        fullScene = new Scene(this, fullContentView);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose(FortuneFloatView.this);
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Recomputes the reserved strip after each visibility change: hiding the float gives the
        // space back to the screen, and showing it takes the space again.
        super.setVisibility(visibility);
        keepRoom();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener lives only while
        // attached and the margin is rechecked after each layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(keepRoomOnLayout);
        keepRoom();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(keepRoomOnLayout);
        // Clears the margin so the screen is not left shifted down after the float is removed.
        ScreenRoom.setTopMargin(screenView, 0);
        screenView = null;
        super.onDetachedFromWindow();
    }

    /**
     * The screen the float is shown on is the first child of the same content frame; while the
     * float is visible that view starts below it (a screen of a fixed height is fitted, see
     * ScreenRoom), so the float has a strip of its own at the top and covers nothing.
     */
    private void keepRoom() {
        // Only child 0 of the parent counts as the screen; when the float itself is child 0, there
        // is no screen to push down.
        View screen = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getChildAt(0) : null;
        if (screen == this) {
            screen = null;
        }
        // If the parent or its first child has changed, the old screen gets its margin back before
        // the new one is taken, so this view shifts at most one screen.
        if (screenView != null && screenView != screen) {
            ScreenRoom.setTopMargin(screenView, 0);
        }
        screenView = screen;
        ScreenRoom.setTopMargin(screenView, getVisibility() == VISIBLE ? getResources().getDimensionPixelSize(R.dimen.misc_fortune_float_height) : 0);
    }

    public void expand() {
        expanded = true;
        collapsed = false;
        // ChangeBounds animates the size change as the full content replaces the icon inside this
        // view.
        TransitionManager.go(fullScene, new ChangeBounds());
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
    }

    public void collapse() {
        expanded = false;
        collapsed = true;
        // The set's default ordering plays all three transitions together: the outgoing content
        // fades out, the bounds change, and the icon fades in over 700 ms.
        Fade fadeIn = new Fade(Fade.IN);
        fadeIn.setDuration(700);
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Fade(Fade.OUT)).addTransition(new ChangeBounds()).addTransition(fadeIn);
        TransitionManager.go(iconScene, transitionSet);
        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Restarts the countdown for the given model and rebinds the full-content click; a null or
     * already ended model dismisses the whole float window instead. Example: an endTime 3,725,000
     * ms after now gives a timer of that length. Each tick is divided by 1000 into whole seconds,
     * so it starts near 01:02:05.
     */
    public void updateModel(final FortuneFloatModel model) {
        if (model == null) {
            FloatWindowManager.getInstance().dismiss();
            return;
        }
        long countDown = model.endTime - MXApplication.get().getTimeMillis();
        if (countDown <= 0) {
            FloatWindowManager.getInstance().dismiss();
            return;
        }
        setVisibility(VISIBLE);
        // A reused view may still run a timer from an earlier model. Cancelling it stops two
        // timers writing the text, and stops an old onFinish from dismissing the new float.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                FloatWindowManager.getInstance().dismiss();
            }
        };
        countDownTimer.start();
        // For type 1 the click target is bound only after the room list loads, so with no open
        // room no new listener is set here.
        if (model.type == 1) {
            loadRandomRoom(channelId);
        } else {
            fullContentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FortuneClickEvent clickEvent = new FortuneClickEvent();
                    clickEvent.setEventType(model.type);
                    clickEvent.setEventAction(model.action);
                    clickEvent.onEvent(getContext());
                    ARouter.getInstance().build(model.action).navigation();
                }
            });
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds and hides leading zero units. For
     * example, 3725 gives 01:02:05, 65 hides the hour and shows 01:05, and 5 shows only 05. %02d
     * sets only a minimum width, so 360000 seconds shows the hour as 100.
     */
    private void updateCountdown(long seconds) {
        int hour = (int) (seconds / 3600);
        long remain = seconds - hour * 3600L;
        int minute = (int) (remain / 60);
        remain = remain - minute * 60L;
        if (hour > 0) {
            hourView.setVisibility(VISIBLE);
            hourGapView.setVisibility(VISIBLE);
            hourView.setText(String.format("%02d", hour));
        } else {
            hourView.setVisibility(GONE);
            hourGapView.setVisibility(GONE);
        }
        if (hour > 0 || minute > 0) {
            minuteView.setVisibility(VISIBLE);
            minuteGapView.setVisibility(VISIBLE);
            minuteView.setText(String.format("%02d", minute));
        } else {
            minuteView.setVisibility(GONE);
            minuteGapView.setVisibility(GONE);
        }
        secondView.setText(String.format("%02d", remain));
    }

    private void loadRandomRoom(String channelId) {
        // Uses the channel id passed in, which showFloat set just before updateModel.
        PresenterHelper.toSubscribe(new FortunePresenter(getContext()).fetchRoomList(channelId)).subscribe(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onRoomsLoaded((FortuneFloatService.HomePageEntity) data);
            }

            @Override
            public void onFailure(HttpError httpError) {

            }

            public void onRoomsLoaded(FortuneFloatService.HomePageEntity entity) {
                if (entity == null || !entity.isSuccess()) {
                    return;
                }
                BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta> data = entity.getData();
                List<ChatRoomListModel> rooms = data == null ? null : data.getList();
                int size = ListUtils.size(rooms);
                List<ChatRoomListModel> freeRoomList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    ChatRoomListModel room = rooms.get(i);
                    // Keeps only rooms with closeTime 0, no password and a roomType other than 3.
                    if (room.getCloseTime() == 0 && !room.isHasPassword() && room.getRoomType() != 3) {
                        freeRoomList.add(room);
                    }
                }
                int freeSize = ListUtils.size(freeRoomList);
                if (freeSize > 0) {
                    Random random = new Random();
                    // nextInt(freeSize) returns 0 to freeSize-1, so each open room is equally
                    // likely; for example, 4 open rooms give an index from 0 to 3.
                    int index = random.nextInt(freeSize);
                    // Stored in the field so the click listener below reads the chosen room.
                    room = freeRoomList.get(index);
                    fullContentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = ActivityTracker.getInstance().getResumedActivity();
                            FortuneClickEvent clickEvent = new FortuneClickEvent();
                            clickEvent.setEventType(1);
                            // Inside a chatroom screen, the click posts a BoxEvent carrying
                            // ChatRoomManager's current uid instead of navigating, and records the
                            // chatbox route. Elsewhere it opens the chosen room's route and
                            // records that URI.
                            if (activity instanceof BaseChatroomActivity) {
                                BoxEvent event = new BoxEvent();
                                event.activityId = ChatRoomManager.getInstance().getCurrentUid();
                                EventBus.getDefault().post(event);
                                clickEvent.setEventAction("briladex://app/go/chatbox");
                            } else {
                                Uri uri = Uri.parse("briladex://app/go/chatroom?roomId="
                                        + room.getRoomId() + "&needLogin=true&action=briladex://app/go/chatbox");
                                ARouter.getInstance().build(uri).navigation();
                                clickEvent.setEventAction(uri.toString());
                            }
                            // Sent after the routing in both branches, always with type 1.
                            clickEvent.onEvent(v.getContext());
                        }
                    });
                }
            }
        });
    }

}
