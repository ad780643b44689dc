/*
 * A process-wide singleton that shows PopupTasks one at a time. enqueue adds a task, optionally
 * allowing duplicates or inserting it at the front, and then calls showNext. showNext runs the
 * first task in the list only when none is already running. That task stays in the list until it
 * calls back. onTaskFinished removes it and starts the next task, while onTaskSkipped removes it
 * without starting anything. The show methods build specific tasks with this manager as their
 * listener.
 */
package com.briladex.play.popup2;

import android.app.Activity;

import com.briladex.play.activity.MainActivity;
import com.briladex.play.chatroom.model.BaseDialogModel;
import com.briladex.play.popup.BadgeCheckTask;
import com.briladex.play.popup.DialogTask;
import com.briladex.play.popup.FirstDialogPopup;
import com.briladex.play.popup.GiftPackTask;
import com.briladex.play.popup.PopupTask;
import com.briladex.play.popup.PrivacyTask;
import com.briladex.play.popup.RecommendDialogTask;
import com.briladex.play.popup.RecommendUserTask;
import com.briladex.play.popup.ShareCodeTask;
import com.briladex.play.popup.SignPopup;
import com.briladex.play.popup.UpdatePopup;
import com.briladex.play.popup.YouthPopup;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.giftpack.GiftPackModel;

import java.util.ArrayList;

public class PopupQueueManager implements PopupQueueListener{
    /**
     * Created lazily on the first enqueue. While running is true, its first element is normally
     * the task being shown.
     */
    private ArrayList<PopupTask> queue;
    /**
     * Set when showNext starts a task and cleared only by a listener callback; while it is true,
     * enqueue just adds tasks.
     */
    private boolean running;

    private static PopupQueueManager instance;

    public static PopupQueueManager getInstance(){
        if(instance == null){
            instance = new PopupQueueManager();
        }
        return instance;
    }

    private PopupQueueManager(){

    }

    /**
     * Empties the list but leaves running unchanged, so a task already showing still has to call
     * back before anything new starts.
     */
    public void clear() {
        synchronized (this) {
            if (queue != null)
                queue.clear();
        }
    }

    public void enqueue(PopupTask task) {
        enqueue(false, false, task);
    }

    public void enqueue(boolean allowDuplicate, PopupTask task) {
        enqueue(allowDuplicate, false, task);
    }


    public void enqueue(boolean allowDuplicate, boolean enqueueFront, PopupTask task) {
        synchronized (this) {
            if (queue == null)
                queue = new ArrayList<>();
            // Duplicates are found with contains, which uses the tasks' equals: the task key for
            // most tasks, the model for DialogTask. For example, a second GiftPackTask is dropped
            // unless allowDuplicate is true.
            if (allowDuplicate || !queue.contains(task)) {
                if (enqueueFront)
                    queue.add(0, task);
                else queue.add(task);
            }
            // Called even when the task was dropped as a duplicate, so an idle queue with earlier
            // tasks starts anyway.
            showNext();
        }
    }

    public void showNext() {
        synchronized (this) {
            if (running)
                return;
            if (ListUtils.isNotEmpty(queue)) {
                PopupTask task = ListUtils.getFirst(queue);
                running = true;
                // run is called while the lock is held. Because Java monitors are reentrant, a
                // task that calls back immediately re-enters onTaskFinished and showNext on the
                // same thread without blocking.
                task.run();
            }
        }
    }

    @Override
    public void onTaskFinished(PopupTask task) {
        // remove uses equals, so it takes out the first element equal to the task, which for
        // key-based equality is the first waiting task of that class.
        queue.remove(task);
        running = false;
        showNext();
    }

    @Override
    public void onTaskSkipped(PopupTask task) {
        queue.remove(task);
        // Unlike onTaskFinished, the next task is not started here; it starts on the next enqueue,
        // which calls showNext.
        running = false;
    }

    /**
     * Each show method creates one task with this manager as listener and calls its enqueue, which
     * may filter the task or fetch data before it adds the task here.
     */
    public void showPrivacy(){
        new PrivacyTask(this).enqueue();
    }

    public void showRecommendDialog(Activity activity){
        // The clipboard read is deferred to a later main-thread message through the activity's
        // decor view. If nothing new is found, the helper returns an empty code and the share task
        // does nothing.
        activity.getWindow().getDecorView().post(() -> {
            new ShareCodeTask(this,ShareCodeTask.readClipboardInviteCode(activity)).enqueue();
        });
    }

    public void showRecommendUser(){
        new RecommendUserTask(this).enqueue();
    }

    public void showRecommend(){
        new RecommendDialogTask(this).enqueue();
    }

    public void showAfterPrivacy(){
        new FirstDialogPopup(this).enqueue();
    }

    public void showMainTask(MainActivity activity){
        new UpdatePopup(activity,this).enqueue();
    }


    public void showDialogTask(){
        new YouthPopup(this).enqueue();
    }

    public void showBadge(){
        new SignPopup(this).enqueue();
    }

    public void showBadgeCheck(){
        new BadgeCheckTask(this).enqueue();
    }

    public void showGiftPack(GiftPackModel dialogModel){
        new GiftPackTask(this,dialogModel).enqueue();
    }

    public void showDialog(BaseDialogModel dialogModel){
        new DialogTask(this,dialogModel).enqueue();
    }

}
