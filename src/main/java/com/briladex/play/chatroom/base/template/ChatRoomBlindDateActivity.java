/*
 * Runs the blind-date seat mode of a chat room screen. It reads the blind-date part of the shared
 * syncInfo to set seat icons, step indicators and host buttons. It sends the host's step requests
 * and a guest's seat choice through BlindDatePresenter. Two main-thread event handlers replace
 * that blind-date data: the choose handler queues each new choice for the host, and the state
 * handler replays all results when the new state is 3. Animations run one at a time:
 * playNextChoose polls a queue and sets isAnimating, and the finished animation's runnable clears
 * the flag and polls again.
 */
package com.briladex.play.chatroom.base.template;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.network.ChatRoomBlindDateChooseRespBean;
import com.briladex.play.action.szcyc.network.ChatRoomBlindDateRespBean;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.dialog.more.ChatRoomMoreDialog;
import com.briladex.play.chatroom.base.model.BlindDateChoose;
import com.briladex.play.chatroom.base.model.BlindDateModel;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.template.blinddate.BlindDateGuestAdapter;
import com.briladex.play.chatroom.base.template.blinddate.BlindDatePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相亲模式
 */
@Route(path = "/go/chatroomblinddate/main")
public class ChatRoomBlindDateActivity extends ChatRoomEmotionActivity {

    /**
     * Top and bottom host buttons. updateBlindDateView sets their images and visibility from the
     * state, and their clicks pick a presenter request by state.
     */
    private ImageView operateTopView;
    private ImageView operateBottomView;
    /**
     * Container for the two buttons, visible only when isSelfHost() is true; stateLayout below
     * shows whenever blind-date data exists.
     */
    private LinearLayout stateOperateLayout;
    private LinearLayout stateLayout;
    /**
     * Its overlay holds the icon that flies between seats in playSelectAnimation.
     */
    private LinearLayout guestListLayout;
    /**
     * Step indicators; each is highlighted only when the state equals 1, 2 or 3 respectively.
     */
    private ImageView readyView, heartbeatView, resultView;

    /**
     * Host-side queue of choices still to animate. playNextChoose consumes it from the head, and a
     * new state event clears it.
     */
    private LinkedList<BlindDateChoose> pendingChooses;
    /**
     * True while a select or pair animation runs. playNextChoose returns at once while it is set,
     * so animations never overlap through that method.
     */
    private boolean isAnimating;

    /**
     * Supplies the adapter from showEmojiPicker, a BlindDateGuestAdapter, which the casts in this
     * class depend on.
     */
    @Override
    protected ChatRoomGuestAdapter createGuestAdapter() {
        return showEmojiPicker();
    }

    @Override
    protected void init() {
        super.init();
        guestListLayout = findViewById(R.id.lay_guest_list);
        operateTopView = findViewById(R.id.iv_blinddate_operate_top);
        operateBottomView = findViewById(R.id.iv_blinddate_operate_bottom);
        stateOperateLayout = findViewById(R.id.lay_blinddate_state_operate);
        stateLayout = findViewById(R.id.lay_blinddate_state);
        readyView = findViewById(R.id.iv_blinddate_ready);
        heartbeatView = findViewById(R.id.iv_blinddate_heartbeat);
        resultView = findViewById(R.id.iv_blinddate_result);

        // State falls back to 0 when there is no blind-date data. The top button acts only in
        // states 2 and 3, where it sends the presenter's previous request.
        operateTopView.setOnClickListener(v -> {
            int state = 0;
            if(syncInfo != null && syncInfo.blindDate != null) state = syncInfo.blindDate.state;
            if (state == 2 || state == 3) applyVoiceEffect();
        });
        // Bottom button: states 0 and 3 send start, state 1 sends next, state 2 sends publish, and
        // any other value does nothing.
        operateBottomView.setOnClickListener(v -> {
            int state = 0;
            if(syncInfo != null && syncInfo.blindDate != null) state = syncInfo.blindDate.state;
            if (state == 0 || state == 3) {
                isRoomInfoMissing();
            } else if (state == 1) {
                nextBlindDateStep();
            } else if (state == 2) {
                loadBoxActivity();
            }
        });

    }

    protected BlindDateGuestAdapter showEmojiPicker() { //返回自定义适配器
        return new BlindDateGuestAdapter();
    }

    @Override
    protected void setDefaultWheatIcon() {
        super.setDefaultWheatIcon();
        // The cast assumes guestAdapter holds the BlindDateGuestAdapter that createGuestAdapter
        // supplies.
        BlindDateGuestAdapter adapter = (BlindDateGuestAdapter) guestAdapter;
        adapter.setMaleWheatIcon(R.mipmap.ic_wheat_male);
        adapter.setFemaleWheatIcon(R.mipmap.ic_wheat_female);
    }

    @Override
    protected void configureMoreDialog(ChatRoomMoreDialog dlg) {
        super.configureMoreDialog(dlg);
        dlg.setFleetEnabled(false);

        // Blind-date mode counts as on only when syncInfo carries blindDate data. The option
        // itself is offered to the host, or whenever isRoomTypeOneOrTen() holds.
        boolean isBlindDateOn = syncInfo != null && syncInfo.blindDate != null;
        dlg.setBlindDateEnabled(isRoomTypeOneOrTen() || isSelfHost());
        dlg.setBlindDateOn(isBlindDateOn);
    }

    @Override
    protected void applySyncinfo(SyncinfoModel info) {
        super.applySyncinfo(info);
        // A null info is passed on as null blind-date data, which hides the blind-date panels.
        BlindDateModel dateModel = info == null ? null : info.blindDate;
        updateBlindDateView(dateModel);
    }

    @Override
    protected boolean updateDoorState() {
        // Refreshes the panel before the base door update, so a closed door, checked through
        // isDoorClosed, hides it.
        BlindDateModel dateModel = syncInfo == null ? null : syncInfo.blindDate;
        updateBlindDateView(dateModel);
        return super.updateDoorState();
    }

    private void updateBlindDateView(BlindDateModel blindDate) {
        BlindDateGuestAdapter adapter = (BlindDateGuestAdapter) guestAdapter;
        // Returns early for calls that arrive before init has bound every view, and when the
        // adapter is still null.
        if (adapter == null || stateLayout == null || operateTopView == null
                || operateBottomView == null || readyView == null || heartbeatView == null
                || resultView == null || stateOperateLayout == null) return;
        // Without data or with a closed door, both panels hide, publishing is blocked, and -1 is
        // passed as the wheat icon id.
        if (blindDate == null || isDoorClosed()) {//闭房间时
            stateLayout.setVisibility(View.GONE);
            stateOperateLayout.setVisibility(View.GONE);
            adapter.setCanPublish(false);
            //麦位图标显示普通
            adapter.setWheatIconId(-1);
            return;
        }

        int state = blindDate.state;
        boolean isSelfOnWheat = isSelfOnWheat();
        // Publishing is allowed only while the current user holds a seat. The adapter also
        // receives the state for seat icons, the result list, and the female and male seat lists.
        adapter.setCanPublish(isSelfOnWheat);
        adapter.setWheatIconId(state);
        adapter.setChooseList(blindDate.result);

        adapter.setSeatOrder(blindDate.female);
        adapter.setPickedSeats(blindDate.male);

        stateOperateLayout.setVisibility(isSelfHost() ? View.VISIBLE : View.GONE);
        stateLayout.setVisibility(View.VISIBLE);

        // Exactly one step icon is highlighted for states 1 to 3; state 0 leaves all three plain.
        readyView.setImageResource(state == 1 ?
                R.mipmap.ic_chatroom_blinddate_ready_pre : R.mipmap.ic_chatroom_blinddate_ready_nor);
        heartbeatView.setImageResource(state == 2 ?
                R.mipmap.ic_chatroom_blinddate_heartbeat_pre : R.mipmap.ic_chatroom_blinddate_heartbeat_nor);
        resultView.setImageResource(state == 3 ?
                R.mipmap.ic_chatroom_blinddate_result_pre : R.mipmap.ic_chatroom_blinddate_result_nor);

        // State 1 hides the top button, and states 2 and 3 show it. The bottom button shows next
        // in states 1 and 2, and start in state 3 and in 0 or below. A state above 3 leaves both
        // buttons as they were.
        if (state > 0) { //准备,心动选择,结果
            if (state == 1) {
                operateTopView.setVisibility(View.GONE);
                operateBottomView.setImageResource(R.mipmap.iv_blinddate_operate_next);
            } else if (state == 2) {
                operateTopView.setVisibility(View.VISIBLE);
                operateTopView.setImageResource(R.mipmap.iv_blinddate_operate_up);
                operateBottomView.setImageResource(R.mipmap.iv_blinddate_operate_next);
            } else if (state == 3) {
                operateTopView.setVisibility(View.VISIBLE);
                operateTopView.setImageResource(R.mipmap.iv_blinddate_operate_up);
                operateBottomView.setImageResource(R.mipmap.iv_blinddate_operate_start);
            }
        } else {
            operateTopView.setVisibility(View.GONE);
            operateBottomView.setImageResource(R.mipmap.iv_blinddate_operate_start);
        }
    }

    @Override
    protected void setSeatOpen(boolean seat, ChatRoomUser user) {
        // Gender 0 is passed when the seat has no user or blind-date mode is off. The empty-seat
        // change is then applied with its notify flag set.
        boolean isBlinddateOn = syncInfo != null && syncInfo.blindDate != null;
        int gender = (user == null || !isBlinddateOn) ? 0 : user.gender;
        ((BlindDateGuestAdapter) guestAdapter).setSelectionPhase(gender);
        guestAdapter.setEmptySeatEnabledNotify(seat, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBlinddateStateEvent(ChatRoomBlindDateRespBean event) {
        if (event == null || syncInfo == null) return;
        // A new state drops any host choices still queued and clears isAnimating, so the replay
        // started below is not blocked by an earlier animation.
        if (pendingChooses != null) pendingChooses.clear();
        isAnimating = false;
        // event.data replaces the blind-date model outright; a null value turns the mode off
        // through applySyncinfo.
        syncInfo.blindDate = event.data;
        applySyncinfo(syncInfo);
        guestAdapter.notifyDataSetChanged();
        // In state 3 any leftover overlay icon is removed and the whole result list replays in
        // order. A pair animation follows the second half of each mutual pair.
        if (event.data != null && getCurrState() == 3) {
            guestListLayout.getOverlay().clear();
            playNextChoose(filterSeatGuests(event.data.result));
        }
    }

    /**
     * 筛选座位中配对玩家的数据
     */
    private LinkedList<BlindDateChoose> filterSeatGuests(ArrayList<BlindDateChoose> chooses) {
        // Returns null for a null or empty list, which playNextChoose ignores.
        int len = ListUtils.getSize(chooses);
        if (len <= 0) return null;
        BlindDateChoose choose;
        LinkedList<BlindDateChoose> list = new LinkedList<>();
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < len; i++) {
            choose = chooses.get(i);
            if (choose == null) continue;
            // The key ignores direction, so the choices 2 to 5 and 5 to 2 both give the key 2_5.
            String key = Math.min(choose.uidIndex, choose.selectedIndex) + "_"
                    + Math.max(choose.uidIndex, choose.selectedIndex);
            // pair is reset to 0 on the shared result objects, so each one plays as a select
            // animation.
            choose.pair = 0;
            list.add(choose);
            // For the choices [2 to 5, 5 to 2], the list becomes [2 to 5, 5 to 2, marker with the
            // second choice's avatars]. The map is never cleared, so any later entry with key 2_5,
            // even an identical repeat, adds another marker.
            if (!map.containsKey(key)) {
                map.put(key, key);
            } else {
                //添加一条数据以便标记识别配对成功的玩家
                BlindDateChoose temp = new BlindDateChoose();
                temp.pair = 1;
                temp.avatar = choose.avatar;
                temp.selectAvatar = choose.selectAvatar;
                list.add(temp);
            }
        }
        return list;
    }

    private int getCurrState() {
        // Returns 0 both for a real state 0 and when no blind-date data exists.
        return syncInfo != null && syncInfo.blindDate != null ? syncInfo.blindDate.state : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBlinddateStateEvent(ChatRoomBlindDateChooseRespBean event) {
        if (event == null || event.data == null || syncInfo == null) return;
        // Only the result list is replaced. Without existing blind-date data the event is ignored.
        if (syncInfo.blindDate != null) {
            syncInfo.blindDate.result = event.data.array;
            applySyncinfo(syncInfo);
            guestAdapter.notifyDataSetChanged();

            int state = getCurrState();
            // Choice animations play only in state 2. The host queues each new choice, while other
            // users animate only their own choice, without a queue or a follow-up runnable.
            if (event.data.currChoose != null && state == 2) {
                if (isSelfHost()) {
                    // A pair value of 0 sends the choice to the select animation in
                    // playNextChoose.
                    event.data.currChoose.pair = 0;
                    if (pendingChooses == null) pendingChooses = new LinkedList<>();
                    // Skips a choice equal to one still waiting in the queue. playNextChoose then
                    // returns at once if an animation is running, and that animation's runnable
                    // polls this queue later.
                    if (!containsChoose(pendingChooses, event.data.currChoose)) {
                        pendingChooses.add(event.data.currChoose);
                        playNextChoose(pendingChooses);
                    }
                } else if (event.data.currChoose.uid == UserSettings.getInstance().getUid()) {
                    playSelectAnimation(event.data.currChoose, null);
                }
            }
        }
    }

    private boolean containsChoose(LinkedList<BlindDateChoose> list, BlindDateChoose choose) {
        // list.contains compares with BlindDateChoose.equals, so that method decides what counts
        // as a duplicate.
        return list != null && !list.isEmpty() && list.contains(choose);
    }

    private void playNextChoose(LinkedList<BlindDateChoose> list) {
        // pollFirst removes the head, so the list is consumed as it plays. An empty list leaves
        // isAnimating false.
        if (list == null || isAnimating) return;
        BlindDateChoose choose = list.pollFirst();
        if (choose != null) {
            isAnimating = true;
            // The runnable clears the flag before recursing, so the next poll is not blocked. It
            // runs only when the animation reports its end.
            Runnable runnable = () -> {
                isAnimating = false;
                playNextChoose(list);
            };
            if (choose.pair == 1) {
                playPairAnimation(choose, runnable);
            } else {
                playSelectAnimation(choose, runnable);
            }
        }
    }

    /**
     * 播放选择动画
     */
    private void playSelectAnimation(BlindDateChoose choose, Runnable runnable) {
        // Removes any earlier icon, so only the new one sits in the overlay.
        guestListLayout.getOverlay().clear();

        int index = choose.uidIndex;
        int selectIndex = choose.selectedIndex;
        RecyclerView.LayoutManager manager = guestList.getLayoutManager();
        // Seat views are fetched by position among the layout manager's attached children, using
        // uidIndex and selectedIndex as those positions.
        View uidIndexView = manager.getChildAt(index);
        View selectIndexView = manager.getChildAt(selectIndex);
        //图标从选择者的麦位移动到被选者的麦位
        final float imgSize = 30.0F;
        // Worked example: if pxSize is 90 and the source seat is 300 by 360 px, offsetX is 105 and
        // offsetY is 225. The icon then starts centred horizontally, with its top 45 px below the
        // seat's centre.
        int pxSize = DensityUtils.dp2px(this, imgSize);
        int offsetX = (uidIndexView.getWidth() - pxSize) / 2;
        int offsetY = (uidIndexView.getHeight() + pxSize) / 2;
        int startLeft = (int) (uidIndexView.getX() + offsetX);
        int startTop = (int) (uidIndexView.getY() + offsetY);

        int endLeft = (int) (selectIndexView.getX() + offsetX);
        // The end top adds the source seat's half height, and endLeft reuses the source offsetX.
        // When seats share a size, the icon ends centred horizontally with its top at the target's
        // vertical centre.
        int endTop = (int) selectIndexView.getY() + uidIndexView.getHeight() / 2;

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_blinddate_select);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(pxSize, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(pxSize, View.MeasureSpec.EXACTLY);
        // The parent does not measure or lay out overlay views, so the icon is sized to pxSize and
        // placed at the start point by hand.
        imageView.measure(widthSpec, heightSpec);
        imageView.layout(startLeft, startTop, startLeft + pxSize, startTop + pxSize);
        guestListLayout.getOverlay().add(imageView);

        // View.X and View.Y animate from the laid-out start position to the end values.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, View.X, endLeft);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, View.Y, endTop);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorX, animatorY);
        // The interpolator pulls back first and overshoots the target before settling; both axes
        // move together over 2 seconds.
        mAnimatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        mAnimatorSet.setDuration(2000L);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a 1.5 second pause, the icon leaves the overlay and the runnable continues
                // the queue.
                TaskUtils.runOnMainDelayed(() -> {
                    imageView.setBackground(null);
                    imageView.setImageDrawable(null);
                    guestListLayout.getOverlay().remove(imageView);
                    if (runnable != null) runnable.run();
                }, 1500L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel takes the same path as end, so a cancelled move still advances the queue.
                TaskUtils.runOnMainDelayed(() -> {
                    imageView.setBackground(null);
                    imageView.setImageDrawable(null);
                    guestListLayout.getOverlay().remove(imageView);
                    if (runnable != null) runnable.run();
                }, 1500L);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * 播放配对成功动画
     */
    private void playPairAnimation(BlindDateChoose choose, Runnable runnable) {
        SVGAImageView svgaView = new SVGAImageView(this);
        // One loop with FillMode.Forward keeps the last frame shown until onFinished removes the
        // view.
        svgaView.setLoops(1);
        svgaView.setFillMode(SVGAImageView.FillMode.Forward);
        // The view is added to giftPlayView below right away, while the asset is decoded and
        // played in this callback.
        SVGAParser.Companion.shareParser().decodeFromAssets("blinddate_success.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // avatar fills the b_avatar slot and selectAvatar the g_avatar slot. For a pair
                // marker, both come from the choice that completed the pair in filterSeatGuests.
                SVGADynamicEntity entity = new SVGADynamicEntity();

                // The OSS processing suffix asks the image service for a circular crop of radius
                // 240 in PNG format; it joins an existing query with "&".
                entity.setDynamicImage(choose.avatar + (choose.avatar != null && choose.avatar.contains("?") ? "&" : "?") + "x-oss-process=image/circle,r_240/format,png", "b_avatar");
                entity.setDynamicImage(choose.selectAvatar + (choose.selectAvatar != null && choose.selectAvatar.contains("?") ? "&" : "?") + "x-oss-process=image/circle,r_240/format,png", "g_avatar");

                SVGADrawable drawable = new SVGADrawable(videoItem, entity);
                svgaView.setImageDrawable(drawable);
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                        // Removing the view and running the runnable lets the next queued choice
                        // play.
                        giftPlayView.removeView(svgaView);
                        if (runnable != null) runnable.run();
                    }
                });
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        giftPlayView.addView(svgaView, lp);
    }

    @Override
    public String pageCode() {
        return "mx107";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatroom_blinddate;
    }

    @Override
    protected boolean isPrivileged() {
        // From state 2 on, the user is always treated as privileged; below that the base rule
        // applies.
        int state = getCurrState();
        if (state >= 2) return true;
        return super.isPrivileged();
    }

    /**
     * Left empty, so this callback does nothing in this mode.
     */
    @Override
    protected void onGuestClick(ChatRoomGuest guest, int pos) {
    }

    @Override
    protected void onGuestItemClick(View view, ChatRoomGuest guest, int pos) {
        if (guest == null) return;
        int state = getCurrState();
        long uid = UserSettings.getInstance().getUid();
        int gender = UserSettings.getInstance().getGender();
        // resolveSeatState gives 1 for a seat in the male list and 2 otherwise, or 0 without
        // blind-date data.
        int selectState = resolveSeatState(guest.index);

        // A seat is chosen only in state 2, when it has a user, the current user holds a seat, and
        // the seat's code differs from the user's gender code. The user must also not have chosen
        // that seat already. For example, gender 1 clicking a seat coded 2 sends the choice; every
        // other case falls back to the base click.
        if (null != guest.user && isSelfOnWheat() && selectState != 0 && gender != selectState
                && !isUidChosenAt(uid, guest.index) && state == 2) {
            //选择该异性嘉宾
            requestOverlayPermission(guest.index);
        } else {
            super.onGuestItemClick(view, guest, pos);
        }
    }

    @Override
    protected int getGuestListId() {
        return R.id.lay_guest_list;
    }

    @Override
    protected boolean isSeatEnabled() {
        return false;
    }

    public int resolveSeatState(int order) {
        if (syncInfo == null || syncInfo.blindDate == null) return 0;
        //1为男嘉宾占用的麦位
        //2为女嘉宾占用的麦位
        return (ListUtils.isNotEmpty(syncInfo.blindDate.male) ? syncInfo.blindDate.male.indexOf((Integer) order) : 0) != -1 ? 1 : 2;
    }

    //查詢選擇表
    private boolean isUidChosenAt(long uid, int pos) {
        // True only when a result entry has this uid and selectedIndex equal to pos. Null entries
        // are skipped, and an empty or missing list gives false.
        ArrayList<BlindDateChoose> list = null;
        if (syncInfo != null && syncInfo.blindDate != null) {
            list = syncInfo.blindDate.result;
        }
        int len = ListUtils.getSize(list);
        if (len <= 0) return false;
        BlindDateChoose choose;
        for (int i = 0; i < len; i++) {
            choose = list.get(i);
            if (choose == null) continue;
            if (choose.selectedIndex == pos && choose.uid == uid) return true;
        }
        return false;
    }

    private void isRoomInfoMissing() {
        // Each request method builds its own presenter and callback. Here the loading dialog is
        // dismissed on failure and on success, even with a null result, and messages are toasted
        // only to the host.
        showBaseLoadingDialog();
        BlindDatePresenter presenter = new BlindDatePresenter(this);
        HttpCallback<ResultEntity> callback = new HttpCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                handleResult(entity);
            }

            private void handleResult(ResultEntity entity) {
                dismissBaseLoadingDialog();
                if (entity == null) return;

                if (isSelfHost()) ToastUtils.showToast(entity.getMessage());

            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (isSelfHost()) ToastUtils.showToast(error.getMessage());
            }
        };
        presenter.start(getRoomId(), callback);
    }

    private void nextBlindDateStep() {
        showBaseLoadingDialog();
        BlindDatePresenter presenter = new BlindDatePresenter(this);
        HttpCallback<ResultEntity> callback = new HttpCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                handleResult(entity);
            }

            private void handleResult(ResultEntity entity) {
                dismissBaseLoadingDialog();
                if (entity == null) return;

                if (isSelfHost()) ToastUtils.showToast(entity.getMessage());
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (isSelfHost()) ToastUtils.showToast(error.getMessage());
            }
        };
        presenter.next(getRoomId(), callback);
    }

    private void applyVoiceEffect() {
        showBaseLoadingDialog();
        // The top button reaches this method, which sends the presenter's previous request with
        // the same dialog and host-only toast handling.
        BlindDatePresenter presenter = new BlindDatePresenter(this);
        HttpCallback<ResultEntity> callback = new HttpCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                handleResult(entity);
            }

            private void handleResult(ResultEntity entity) {
                dismissBaseLoadingDialog();
                if (entity == null) return;

                if (isSelfHost()) ToastUtils.showToast(entity.getMessage());
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (isSelfHost()) ToastUtils.showToast(error.getMessage());
            }
        };
        presenter.previous(getRoomId(), callback);
    }

    private void requestOverlayPermission(int pos) {
        // Shows no loading dialog, and toasts both success and failure messages to whichever user
        // made the choice.
        BlindDatePresenter presenter = new BlindDatePresenter(this);
        HttpCallback<ResultEntity> callback = new HttpCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                handleResult(entity);
            }

            private void handleResult(ResultEntity entity) {
                if (entity == null) return;
                ToastUtils.showToast(entity.getMessage());
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToast(error.getMessage());
            }
        };
        //参数：房间号、选中座位
        presenter.chooseSeat(getRoomId(), pos, callback);
    }

    private void loadBoxActivity() {
        // Reached from the bottom button in state 2. Unlike the host-only toasts above, its
        // messages are shown to any caller.
        showBaseLoadingDialog();
        BlindDatePresenter presenter = new BlindDatePresenter(this);
        HttpCallback<ResultEntity> callback = new HttpCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                handleResult(entity);
            }

            private void handleResult(ResultEntity entity) {
                dismissBaseLoadingDialog();
                if (entity == null) return;
                ToastUtils.showToast(entity.getMessage());
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error.getMessage());
            }
        };
        presenter.publish(getRoomId(), callback);
    }
}
