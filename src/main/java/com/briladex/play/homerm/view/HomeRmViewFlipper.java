/*
 * Polls a feed of fleet dynamic items and shows them as a vertical stack of at most three rows
 * that changes every two seconds. start calls requestData, whose callbacks append results to a
 * FIFO queue and schedule the next request after a delay that grows with the unshown backlog. The
 * first successful response starts the refreshViews loop. That loop drops the bottom row, adds
 * queued rows at the top with transitions and toggles the whole view's visibility. Detaching
 * cancels the loop and halts polling when the next response arrives, and reattaching resumes both.
 */
package com.briladex.play.homerm.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briladex.play.chatroom.base.fleet.network.FleetDynamicModel;
import com.briladex.play.chatroom.base.fleet.network.FleetService;
import com.briladex.play.chatroom.base.fleet.network.FleetTeamPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.utils.FleetDynamicViews;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.TaskUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class HomeRmViewFlipper extends LinearLayout {

    /**
     * Passed to FleetDynamicViews as each row's variant index and advanced once per created row.
     */
    private int typeIndex; //顺序获取布局类型
    /**
     * Guards against overlapping requests: requestData does nothing while a request or its
     * scheduled retry is pending.
     */
    private boolean loading; //是否正在加载中
    /**
     * Set by the first successful response, which starts the refresh loop; onAttachedToWindow uses
     * it to resume that loop.
     */
    private boolean started; //是否已经启动
    /**
     * Set when polling halted because the view was off-window, telling onAttachedToWindow that a
     * request is owed.
     */
    private boolean stopped; //离开窗口时停下的请求
    /**
     * Created lazily by enqueue; holds items not yet shown, which refreshViews drains oldest
     * first.
     */
    private LinkedList<FleetDynamicModel> queue; //消息队列
    /**
     * A single shared instance, so removeMainCallbacks can cancel exactly the task posted with
     * runOnMainDelayed.
     */
    private final Runnable refreshTask = () -> refreshViews();

    public HomeRmViewFlipper(Context context) {
        this(context, null);
    }

    public HomeRmViewFlipper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Calling this while a request is in flight or scheduled has no effect, because of the loading
     * flag.
     */
    public void start(){
        requestData();
    }

    private void requestData(){
        if (!loading) {
            loading = true;
            FleetTeamPresenter presenter = new FleetTeamPresenter();
            presenter.pubDynamicList(new HttpCallback() {
                @Override
                public void onSuccess(Object entity) {
                    handleEntity((FleetService.FleetDynamicEntity) entity);
                }

                @Override
                public void onFailure(HttpError error) {
                    if (stopDetached()) {
                        return;
                    }
                    // The backoff grows with the unshown backlog: a null queue gives (1+1)*2000 =
                    // 4000 ms, an empty one 2000 ms, and five queued items (5+1)*2000 = 12000 ms.
                    int frequency = queue == null ? 1 : queue.size();
                    TaskUtils.runInBackgroundDelayed(() -> {
                        // loading is cleared only when the delay ends, so calls to start in the
                        // meantime do not add a second request.
                        loading = false;
                        requestData();
                    }, Math.max(frequency + 1,1) * 2000);
                }

                private void handleEntity(FleetService.FleetDynamicEntity entity){
                    // Only a zero result code enqueues data; any other response, including null,
                    // still schedules the next poll below.
                    if (entity != null && entity.getResultCode() == 0) {
                        enqueue(entity.getData());
                        // Only the first successful response starts the refreshViews loop; later
                        // responses only fill the queue.
                        if (!started) {
                            started = true;
                            refreshViews();
                        }
                    }

                    if (stopDetached()) {
                        return;
                    }
                    int frequency = queue == null ? 1 : queue.size();
                    TaskUtils.runInBackgroundDelayed(() -> {
                        loading = false;
                        requestData();
                    }, Math.max(frequency + 1,1) * 2000);
                }
            });
        }
    }


    private void enqueue(ArrayList<FleetDynamicModel> items){
        if (queue == null) {
            queue = new LinkedList<>();
        }

        int len = ListUtils.size(items);
        for (int i = 0; i < len; i++) {
            queue.offer(items.get(i));
        }
    }

    private void refreshViews(){
        int newer = queue == null ? 0 : queue.size();
        int count = getChildCount();
        // When three rows are shown, the bottom (last) child is removed, while count keeps its
        // pre-removal value for the checks below.
        if (count > 2) {
            removeViewAt(count - 1);
        }

        // The view is hidden only when nothing is queued and no rows existed at the start of this
        // call.
        boolean hide = newer <= 0 && count <= 0;
        int visibility = getVisibility();
        if (visibility == GONE && !hide) {
            ViewGroup rootView = (ViewGroup) getParent();
            if (rootView != null) {
                // Animates the parent's layout change as this view appears.
                TransitionManager.beginDelayedTransition(rootView);
            }
            setVisibility(VISIBLE);
        } else if (visibility == VISIBLE && hide) {
            ViewGroup rootView = (ViewGroup) getParent();
            if (rootView != null) {
                TransitionManager.beginDelayedTransition(rootView);
            }
            setVisibility(GONE);
        }


        int index = 0;
        // Rows are filled up to three against the pre-removal count. From 0 rows, three are added.
        // A full list of three loses its bottom row on one tick (max 0) and gains a new top row on
        // the next (max 1).
        int max = 3 - count;
        // Each pass uses up one slot even when the queue is empty, so at most max polls happen.
        while (index++ < max) {
            FleetDynamicModel model = queue == null ? null : queue.poll();
            if (model == null) {
                continue;
            }
            addItemView(model);
        }

        // Rescheduling only while attached, together with the cancel in onDetachedFromWindow, ends
        // the two-second loop while off-window.
        if (isAttachedToWindow()) {
            TaskUtils.runOnMainDelayed(refreshTask, 2000);
        }
    }

    /**
     * 离开窗口后不再轮询: 请求结束时视图已不在窗口上就停下, 回到窗口时 onAttachedToWindow 接着请求
     */
    private boolean stopDetached() {
        if (isAttachedToWindow()) {
            return false;
        }
        // Clearing loading lets the requestData call from onAttachedToWindow send a fresh request
        // instead of being ignored.
        loading = false;
        stopped = true;
        return true;
    }

    private void addItemView(FleetDynamicModel data){
        View sub = createItemView(getContext(), data);
        if (sub == null) {
            return;
        }

        // Existing rows move (ChangeBounds) while the new one slides in from the top, with all
        // transitions running at once.
        TransitionSet set = new TransitionSet();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.addTransition(new ChangeBounds())
                .addTransition(new Slide(Gravity.TOP))
                .addTransition(new Fade(Fade.OUT));
        TransitionManager.beginDelayedTransition(this, set);
        // Index 0 puts the newest item on top, so the oldest row is the last child, which
        // refreshViews removes.
        addView(sub, 0);
    }

    private View createItemView(Context context, FleetDynamicModel model){
        if (model == null) {
            return null;
        }

        String type = model.getType();
        // Advanced before use, so the first row gets 1, then 2, 3, 0, 1 and so on.
        typeIndex = (typeIndex + 1) % 4;
        // Type "101" builds a game row and "201" or "202" a chatroom row; any other type,
        // including null, builds a user row.
        if (TextUtils.equals(type, "101")) {
            return FleetDynamicViews.createGameItem(context, model, typeIndex);
        } else if (TextUtils.equals(type, "201")
                || TextUtils.equals(type, "202")) {
            return FleetDynamicViews.createChatroomItem(context, model, typeIndex);
        } else{
            return FleetDynamicViews.createUserItem(context, model, typeIndex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 回到窗口: 接着离开时停下的刷新和请求
        if (started) {
            TaskUtils.runOnMainDelayed(refreshTask, 2000);
        }
        if (stopped) {
            stopped = false;
            requestData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskUtils.removeMainCallbacks(refreshTask);
    }
}
