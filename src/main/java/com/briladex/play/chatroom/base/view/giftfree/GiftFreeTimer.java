/*
 * Keeps one app-wide free-gift countdown: it asks the server for the current offer, counts down
 * the offer's timeout and reports each step to a single Listener2. requestGift sends the request;
 * handleResult stores the returned model and either starts the countdown or marks that there is no
 * gift. Failed or rejected responses retry after five seconds while a room is open. The flags
 * finished, running and requesting stop further requests, and reset clears the countdown for the
 * next room. Only one listener is held, so setting a new one replaces the old.
 */
package com.briladex.play.chatroom.base.view.giftfree;

import android.os.SystemClock;
import android.text.TextUtils;

import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.sdk.util.CountDownTimer;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.TaskUtils;

import java.util.Date;

public class GiftFreeTimer {
    private static GiftFreeTimer instance;
    public static GiftFreeTimer getInstance() {
        if(instance == null) instance = new GiftFreeTimer();
        return instance;
    }

    private boolean finished;
    private boolean noGift;
    /**
     * Milliseconds left in the current countdown, recomputed from elapsed real time on each tick
     * and set to 0 on finish or reset.
     */
    private long remainMillis;
    private long startTime;
    private CountDownTimer countDown;
    /**
     * Wall-clock time of the last countdown start or empty response; checkDate compares it with
     * today.
     */
    private long lastRefreshTime;
    /**
     * Wall-clock time of the last request attempt, used to drop calls that arrive within 300 ms of
     * each other.
     */
    private long lastRequestTime;
    private boolean running;
    private boolean requesting;
    private GiftFreeModel freeModel;

    private Listener2 listener;
    private boolean tipEnabled = true;

    public boolean isFinished() {
        return finished;
    }

    public boolean isNoGift() {
        return noGift;
    }

    public long getRemainMillis() {
        return remainMillis;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setListener(Listener2 listener) {
        this.listener = listener;
    }

    public boolean isTipEnabled() {
        return tipEnabled;
    }

    /**
     * Whether the room page may still raise its free-gift tip; switched off once the gift menu was
     * opened, and back on with reset for the next room.
     */
    public void setTipEnabled(boolean tipEnabled) {
        this.tipEnabled = tipEnabled;
    }

    /**
     * Cancels the timer so its onFinish no longer fires and clears the countdown state; noGift,
     * requesting and lastRequestTime keep their values.
     */
    public void reset(){
        tipEnabled = true;
        lastRefreshTime = 0;
        remainMillis = 0;
        startTime = 0;
        running = false;
        finished = false;
        freeModel = null;
        if(countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    public void checkDate() {
        // After reset lastRefreshTime is 0, a date in 1970, which is never today, so the next
        // check always forces a refresh.
        if(!DateUtils.isToday(new Date(lastRefreshTime)))
            forceRefresh();
    }

    public void forceRefresh() {
        refresh(true);
    }

    public void refresh(boolean isRefresh) {
        // Sends again the level of the last offer, or 0 when no offer has been received yet.
        requestGift(freeModel == null ? 0 : freeModel.level, isRefresh);
    }

    public void forceRequest(long level) {
        // Clearing finished first lets the request through after a countdown has ended; otherwise
        // requestGift would only report onFinished.
        finished = false;
        requestGift(level, true);
    }

    public void requestGift(final long level, boolean isRefresh) {
        // Once the countdown has ended no request is sent; a refresh call just repeats onFinished
        // with the last model.
        if(finished) {
            if(listener != null && isRefresh) listener.onFinished(freeModel);
            return;
        }
        long cur = System.currentTimeMillis();
        // Calls closer than 300 ms apart are dropped. The time is stamped before the running and
        // requesting checks, so a call blocked by those checks still opens a new 300 ms window.
        if(cur - lastRequestTime < 300) return;
        lastRequestTime = cur;
        if(running) return;
        if(requesting) return;
        requesting = true;
        new GiftFreeRequest(MXApplication.get()).requestFreeGift(level, new HttpCallback<GiftFreeService.GiftFreeEntity>() {
            @Override
            public void onSuccess(GiftFreeService.GiftFreeEntity entity) {
                handleResult(entity);
            }

            public void handleResult(GiftFreeService.GiftFreeEntity entity) {
                requesting = false;
                // Result codes 0 and 200 both count as success; 200 with a message also raises
                // onMessage, passing the model from before this response. Any other code, or a
                // null entity, schedules a retry.
                if(entity != null && (entity.getResultCode() == 0 || entity.getResultCode() == 200)) {
                    if(entity.getResultCode() == 200 && !TextUtils.isEmpty(entity.getMessage()) && listener != null) listener.onMessage(freeModel, entity.getMessage());
                    freeModel = entity.getData();
                    if(listener != null) listener.onUpdate(freeModel);
                    // An offer counts only with a positive itemId; otherwise noGift is set,
                    // onNoGift fires and no countdown starts.
                    if(freeModel != null && freeModel.itemId > 0) {
                        noGift = false;
                        startCountdown();
                    } else {
                        noGift = true;
                        lastRefreshTime = System.currentTimeMillis();
                        if(listener != null) listener.onNoGift(freeModel);
                    }
                } else {
                    scheduleRetry();
                }
            }

            @Override
            public void onFailure(HttpError e) {
                requesting = false;
                scheduleRetry();
            }
        });
    }

    private void scheduleRetry() {
        // No retry is queued while no room is open (room id 0 or less), so leaving a room ends the
        // retry loop.
        if(ChatRoomManager.getInstance().getRoomId() <= 0) return;
        TaskUtils.runInBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                // The level is read when the retry runs, five seconds later, not when it was
                // scheduled.
                long level = freeModel == null ? 0 : freeModel.level;
                requestGift(level, true);
            }
        }, 5000);
    }

    /** 启动倒计时 */
    private void startCountdown() {
        // Cancelling the earlier timer keeps two countdowns from writing the same fields.
        if(countDown != null) countDown.cancel();
        if(freeModel == null) return;
        finished = false;
        startTime = SystemClock.elapsedRealtime();
        lastRefreshTime = System.currentTimeMillis();
        final long timeoutSeconds = freeModel.timeout;
        running = true;
        // Remaining time comes from elapsed real time since startTime, not from the timer's own
        // value; read right away with a 60-second timeout it is 60000 minus a few ms.
        remainMillis = (timeoutSeconds * 1000) - (SystemClock.elapsedRealtime() - startTime);
        if(listener != null) {
            listener.onStart(remainMillis, freeModel);
            listener.onTick(remainMillis);
        }
        // Ticks every 1000 ms over timeout*1000 ms; each tick recomputes from startTime, so with a
        // 60 s timeout and 15 s elapsed remainMillis is 45000.
        countDown = new CountDownTimer(timeoutSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainMillis = (timeoutSeconds * 1000) - (SystemClock.elapsedRealtime() - startTime);
                if(listener != null) listener.onTick(remainMillis);
            }

            @Override
            public void onFinish() {
                // Setting finished makes later requestGift calls stop at the finished check until
                // forceRequest clears it.
                startTime = 0;
                remainMillis = 0;
                finished = true;
                running = false;
                if(listener != null) listener.onFinished(freeModel);
            }
        };
        countDown.start();
    }


    /** 通知状态 */
    public void notifyState() {
        // Replays the current state to the listener: onUpdate first, then onNoGift or onFinished,
        // with noGift taking priority when both flags are set.
        if(listener != null) listener.onUpdate(freeModel);
        if(noGift) {
            if(listener != null) listener.onNoGift(freeModel);
        } else if (finished) {
            if(listener != null) listener.onFinished(freeModel);
        }
    }


    public interface Listener2 {
        void onTick(long millisUntilFinished);
        void onStart(long timeoutMillis, GiftFreeModel timeoutModel);
        void onFinished(GiftFreeModel timeoutModel);
        void onMessage(GiftFreeModel timeoutModel, String msg);
        void onUpdate(GiftFreeModel timeoutModel);

        void onNoGift(GiftFreeModel timeoutModel);
    }

    /**
     * Empty bodies for every Listener2 method, so a listener overrides only the callbacks it
     * needs.
     */
    public static class ListenerAdapter implements Listener2 {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onStart(long timeoutMillis, GiftFreeModel timeoutModel) {

        }

        @Override
        public void onFinished(GiftFreeModel timeoutModel) {

        }

        @Override
        public void onMessage(GiftFreeModel timeoutModel, String msg) {

        }

        @Override
        public void onUpdate(GiftFreeModel timeoutModel) {

        }

        @Override
        public void onNoGift(GiftFreeModel timeoutModel) {

        }
    }
}
