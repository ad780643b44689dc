/*
 * Auto-scrolls a RecyclerView by 2 pixels on each axis every 10 ms, using a self-reposting task.
 * startPolling begins the loop and stopPolling pauses it. cancelPolling turns it off for good.
 * Touch handling pauses the loop while a finger is down and resumes it afterwards, but only while
 * it is still enabled.
 */
package com.briladex.play.action.newbox.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    
    /**
     * Stays true from startPolling until cancelPolling, so a touch pause knows whether it should
     * resume.
     */
    private boolean pollEnabled;
    /**
     * True only while a scroll task is meant to be queued; PollTask checks it so that a stop takes
     * effect even if a run is already pending.
     */
    private boolean polling;
    private PollTask pollTask = new PollTask(this);

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void startPolling(){
        // Clears any queued task first, so a second call does not start a second, parallel scroll
        // chain.
        if(polling){
            stopPolling();
        }
        pollEnabled = true;
        polling = true;
        postDelayed(pollTask, 10);
    }
    
    public void stopPolling(){
        polling = false;
        removeCallbacks(pollTask);
    }
    
    public void cancelPolling(){
        pollEnabled = false;
        stopPolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按下时暂停滚动，抬起或取消后恢复
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(polling){
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(pollEnabled){
                    startPolling();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if(pollEnabled){
                    startPolling();
                }
                break;
        }
        // Passing every event on to RecyclerView keeps manual dragging and flinging working while
        // auto-scroll is paused.
        return super.onTouchEvent(event);
    }
    
    static class PollTask implements Runnable{
        
        /**
         * A weak reference, so the queued task alone does not keep the view alive. Once the view
         * is collected, run() does nothing and the chain ends.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView view){
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null && view.polling && view.pollEnabled) {
                view.scrollBy(2, 2);
                // Each run queues the next one, so scrolling continues only while both flags stay
                // set.
                view.postDelayed(view.pollTask, 10);
            }
        }
    }
}
