/*
 * Dialog for one red packet in a room. bindData fills in the sender's name, avatar and title, then
 * picks one of three states from a cached grab result keyed by room and packet ids: opened with
 * the amount, missed, or unopened. Tapping the unopened packet calls
 * ChatRoomPresenter.grabRedPacket. The response is cached under the same key and updates the
 * state; a win or a miss also posts a RedPacketClickResultEvent on EventBus, and a win refreshes
 * the user info as well. bindData must run before any grab, since the request ids come from it.
 */
package com.briladex.play.chatroom.base.view.redpacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.event.RedPacketClickResultEvent;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class RedPacketDialog extends DialogView implements View.OnClickListener {

    private BaseActivity activity;
    /**
     * Set by bindData and used both for the grab request and for the cache key.
     */
    private long roomId, packetId;
    private ImageView bgImage;
    private TextView nameView, titleView;
    private UserHeadView avatarView;
    /**
     * redPacketLayout is the unopened view; openedLayout holds the state title plus either
     * goldLayout or stateDescView.
     */
    private View redPacketLayout, openedLayout, goldLayout;
    private TextView openTitleView, stateTitleView, stateDescView, goldView;

    public RedPacketDialog(BaseActivity context) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_red_packet);
        this.activity = context;
        initViews();
    }

    private void initViews() {
        final View view = getView();
        bgImage = (ImageView) view.findViewById(com.briladex.play.R.id.img_red_bg);
        nameView = (TextView) view.findViewById(com.briladex.play.R.id.tv_name);
        titleView = (TextView) view.findViewById(com.briladex.play.R.id.tv_title);
        avatarView = (UserHeadView) view.findViewById(com.briladex.play.R.id.avatar);

        redPacketLayout = view.findViewById(com.briladex.play.R.id.lay_red_packet);
        openedLayout = view.findViewById(com.briladex.play.R.id.lay_open_red_packet);
        openTitleView = (TextView) view.findViewById(com.briladex.play.R.id.tv_open_title);
        stateTitleView = (TextView) view.findViewById(com.briladex.play.R.id.red_state_title);
        stateDescView = (TextView) view.findViewById(com.briladex.play.R.id.red_state_desc);
        goldLayout = view.findViewById(com.briladex.play.R.id.lay_gold_red_packet);
        goldView = (TextView) view.findViewById(com.briladex.play.R.id.tv_gold);

        // Both close icons dismiss the dialog; tapping the packet layout itself grabs it.
        view.findViewById(com.briladex.play.R.id.icon_close).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.icon_open_close).setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
    }

    public void bindData(String nickname, String avatar, String headFrame,
                         String title, long roomId, long packetId) {

        this.roomId = roomId;
        this.packetId = packetId;

        nameView.setText(nickname);
        titleView.setText(title);
        openTitleView.setText(title);
        avatarView.setUserAvatarSvga(0, avatar, headFrame);

        // Same key that grabPacket stores under, so reopening the dialog shows the earlier
        // outcome; for room 5, packet 9 the key is "red_packet-roomId:5,packetId:9".
        final CacheData cacheData = CacheFacade.getInstance().get(buildCacheKey(roomId, packetId));
        if (cacheData != null) {
            final Object objData = cacheData.getData();
            if (objData != null) {
                // The cast relies on grabPacket storing only GrabPacketRespBean under this key.
                final GrabPacketRespBean respBean = (GrabPacketRespBean) objData;
                if (respBean != null) {
                    // Result code 0 with data shows the amount and 123407 shows the missed state;
                    // any other cached result falls through to the unopened state, so the user can
                    // tap again.
                    if (respBean.getResultCode() == 0 && respBean.getData() != null) { // 抢到
                        showOpened(respBean.getData().getMoney());
                        return;
                    } else if (respBean.getResultCode() == 123407) { // 已抢光
                        showMissed();
                        return;
                    }
                }
            }
        }
        showUnopened();
    }

    /**
     * Unopened state: only the packet layout is visible.
     */
    private void showUnopened() {
        redPacketLayout.setVisibility(View.VISIBLE);
        openedLayout.setVisibility(View.GONE);
        bgImage.setImageResource(com.briladex.play.R.drawable.bg_red_packet);
    }

    /**
     * The layouts are shared between states, so each state sets both stateDescView and goldLayout;
     * this one shows the description and hides the amount.
     */
    private void showMissed() {
        bgImage.setImageResource(com.briladex.play.R.drawable.bg_open_red_packet);
        redPacketLayout.setVisibility(View.GONE);
        openedLayout.setVisibility(View.VISIBLE);
        stateDescView.setVisibility(View.VISIBLE);
        goldLayout.setVisibility(View.GONE);
        stateTitleView.setText("很遗憾没抢到");
        stateDescView.setText("手慢了，红包派完了");
    }

    /**
     * The reverse of showMissed: the description is hidden and the amount is shown.
     */
    private void showOpened(long num) {
        bgImage.setImageResource(com.briladex.play.R.drawable.bg_open_red_packet);
        redPacketLayout.setVisibility(View.GONE);
        openedLayout.setVisibility(View.VISIBLE);
        stateDescView.setVisibility(View.GONE);
        goldLayout.setVisibility(View.VISIBLE);
        stateTitleView.setText("已存入账户");
        goldView.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.briladex.play.R.id.icon_close || id == com.briladex.play.R.id.icon_open_close) {
            dismiss();
        } else if (id == com.briladex.play.R.id.lay_red_packet) {
            grabPacket();
        }
    }

    private void grabPacket() {

            // The loading dialog is shown before the request, and each callback path dismisses it.
            activity.showBaseLoadingDialog();
            // The presenter is built with the application context rather than the activity.
            ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
            presenter.grabRedPacket(roomId, packetId, new HttpCallback<GrabPacketRespBean>() {
                @Override
                public void onSuccess(GrabPacketRespBean grabPacketRespBean) {
                    handleResult(grabPacketRespBean);
                }

                public void handleResult(GrabPacketRespBean respBean) {
                    activity.dismissBaseLoadingDialog();
                    if (respBean != null) {
                        final RedPacketClickResultEvent resultEvent = new RedPacketClickResultEvent();
                        resultEvent.setPacketId(packetId);
                        // Every non-null response is cached, including error codes; bindData only
                        // acts on 0 and 123407 later.
                        CacheFacade.getInstance().put(new CacheData(buildCacheKey(roomId, packetId), respBean));
                        if (respBean.getResultCode() == 0 && respBean.getData() != null) {// 抢到
                            showOpened(respBean.getData().getMoney());
                            // Result 1 marks a win and 2 a miss; other responses post no event.
                            resultEvent.setResult(1);
                            // Requests user info again after a win.
                            notifyMoneyChanged();
                            EventBus.getDefault().post(resultEvent);
                        } else if (respBean.getResultCode() == 123407) { // 已抢光
                            showMissed();
                            resultEvent.setResult(2);
                            EventBus.getDefault().post(resultEvent);
                        } else { // 异常
                            // An empty server message falls back to the generic failure toast.
                            if (StringUtils.isEmpty(respBean.getMessage())) {
                                ToastUtils.showToast("抢红包失败");
                            } else {
                                ToastUtils.showToast(respBean.getMessage());
                            }
                        }
                    } else {
                        ToastUtils.showToast("抢红包失败");
                    }
                }

                @Override
                public void onFailure(HttpError err) {
                    activity.dismissBaseLoadingDialog();
                    ToastUtils.showToast("抢红包失败");
                }
            });
    }

    private void notifyMoneyChanged() {
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.requestUserInfo(ChannelUtils2.getChannel());
    }

    /**
     * bindData and grabPacket share this key format; changing it would stop earlier cached results
     * from being found.
     */
    public String buildCacheKey(long roomId, long packetId) {
        return "red_packet-roomId:" + roomId + ",packetId:" + packetId;
    }
}
