/*
 * A gift panel for sending one gift to the user set by setTuid. It pays from the user's gold
 * balance or, when gold is short, from maoqiu. A single tap in MsgGiftListView chooses a gift, and
 * a double tap or the send button sends it. sendGift checks account state, receiver and gift, then
 * picks the payment type and calls send, which makes the network request and brackets it with
 * OnSendListener's sendStart and sendEnd. The gold label is refreshed by ChatRoomToggleEvent while
 * the view is attached to a window, and by updateInfo after a successful send.
 */
package com.briladex.play.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.chatroom.view.gift.MsgGiftListView;
import com.briladex.play.chatroom.view.gift.MsgGiftPresenter;
import com.briladex.play.chatroom.view.gift.MsgGiftService;
import com.briladex.play.common.gift.GiftClickListener;
import com.briladex.play.common.gift.GiftSelectCallback;
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.gift.model.GiftRespBean;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.RewardTimeUtils;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgGiftView extends LinearLayout {

    /**
     * Receiver's uid; zero or a negative value means no receiver is chosen, and sending is
     * refused.
     */
    private long tuid;
    private String channelId;
    private MsgGiftListView giftListView;
    /**
     * Last gift tapped in the list; it stays null until the first tap, and sending is blocked
     * until then.
     */
    private GiftModel curGift;
    private View exchange;
    private TextView tv_gold;
    private View gift_send;
    private OnSendListener onSendListener;

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public MsgGiftView(Context context) {
        this(context,null);
    }

    public MsgGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_msg_gift, this);
        initView();
    }

    /**
     * Paired with the unregister in onDetachedFromWindow, so the view receives events only while
     * attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        giftListView = (MsgGiftListView) findViewById(R.id.gift_list);
        exchange = findViewById(R.id.exchange);
        gift_send = findViewById(R.id.gift_send);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        exchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toChargemoney();
            }
        });
        giftListView.setOnSelectListener(new GiftClickListener<GiftModel>() {
            @Override
            public void oneClick(GiftBaseItemView uiView, GiftModel data) {
                curGift = data;
                if(uiView != null) {
                    View tv = uiView.getGiftIcon();
                    if(tv != null) {
                        ViewAnimator.getInstance().scalePulse(tv, 0.7f, 250, null);
                    }
                }
            }

            @Override
            public void doubleClick(GiftBaseItemView uiView, GiftModel data) {
                // A double tap sends curGift at once; because the item view is a GiftBaseItemView,
                // sendGift skips its pulse.
                sendGift(uiView);
            }
        });
        gift_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift(v);
            }
        });
    }

    public void initData() {
        giftListView.onPageInit();
        tv_gold.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
    }

    private void sendGift(View v) {
        if (!RewardTimeUtils.checkAccountStatus(getContext())) {
            return;
        }
        // Only views other than gift items, such as the send button, get the pulse here; a gift
        // item already pulsed its icon when it was tapped.
        if(!(v instanceof GiftBaseItemView)) {
            ViewAnimator.getInstance().pulse(v, 250);
        }
        sendGift();
    }

    private void sendGift() {
        if (tuid <= 0) {
            ToastUtils.showToast("请选择您要赠送的对象哟~");
            return;
        }
        if (curGift == null) {
            ToastUtils.showToast("当前没有可赠送礼物哟~");
            return;
        }
        if(curGift.lock){
            ToastUtils.showToast("当前不能赠送该礼物哟~");
            return;
        }
        final GiftModel data = curGift;
        // Cost of one gift, since giftNum is fixed at 1 below.
        double cost = data.giftPrice * 1;
        // Gold is tried first. Example: with price 500, gold 300 and maoqiu 6, gold fails (300 <
        // 500) but 6 * 100.0 = 600 >= 500, so pay type 2 is used. With maoqiu 4 (400 < 500), the
        // recharge prompt shows instead.
        if (cost <= UserSettings.getInstance().getGold()) {
            send(data, 1, UserSettings.getInstance().getUid(), tuid, 1, 1, null);
        } else if (cost <= UserSettings.getInstance().getMaoqiu() * 100.0) {
            if (AppSettings.getInstance().isGiftTips()) {
                send(data, 2, UserSettings.getInstance().getUid(), tuid, 1, 1, null);
            } else {
                // Set before the notice is shown, so later shortfalls skip the notice and send
                // directly.
                AppSettings.getInstance().setGiftTips(true);
                AlertDialog.create(getContext())
                        .setContent("金币不足的时候将直接使用毛球进行打赏")
                        .setRightButtonTitle("知道了")
                        .setRightButtonClicklistener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                send(curGift, 2, UserSettings.getInstance().getUid(), tuid, 1, 1, null);
                            }
                        }).setSingleButton(true).show();
            }
        } else {
            AlertDialog.create(getContext())
                    .setContent("您当前钱包余额不足，请先进行充值")
                    .setRightButtonTitle("立即充值")
                    .setRightButtonClicklistener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toChargemoney();
                        }
                    }).show();
        }
    }

    private void send(final GiftModel data,int payType, long uid, long tuid, int type, int giftNum, final GiftSelectCallback callBack) {
        if (tuid <= 0) {
            ToastUtils.showToast("当前没有可赠送对象哟~");
            return;
        }
        // Every path after sendStart ends in exactly one sendEnd call: with null for a rejected or
        // failed request, and with the response data on success.
        if (onSendListener != null) {
            onSendListener.sendStart();
        }
        MsgGiftPresenter service = new MsgGiftPresenter(getContext());
        service.giving(payType, uid, tuid, data.giftId, giftNum, type, false, new HttpCallback<MsgGiftService.GiftRespEntity>() {
            @Override
            public void onSuccess(MsgGiftService.GiftRespEntity baseEntity) {
                // A non-zero result code counts as a rejection; the server message is shown, or a
                // default text when the entity is null.
                if (baseEntity == null || baseEntity.getResultCode() != 0) {
                    ToastUtils.showToast(baseEntity==null ? "赠送失败啦":baseEntity.getMessage());
                    if(callBack != null) {
                        callBack.onGiftSelected(data);
                    }
                    if (onSendListener != null) {
                        onSendListener.sendEnd(null);
                    }
                } else {
                    // Reloads account info so the gold label shows the balance after the charge.
                    updateInfo();
                    if (onSendListener != null) {
                        onSendListener.sendEnd(baseEntity.getData());
                    }
                    if(callBack != null) {
                        callBack.onGiftResult(data,baseEntity.getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                if (onSendListener != null) {
                    onSendListener.sendEnd(null);
                }
                if(callBack != null) {
                    callBack.onGiftSelected(data);
                }
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    private void toChargemoney() {
        // With no gift selected, the charge dialog receives a price of 0.
        long price = curGift == null ? 0 : curGift.giftPrice;
        ARouter.getInstance().build("/go/chargemoneydialog").withLong("price",price).navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event) {
        if (tv_gold != null) {
            tv_gold.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
        }
    }

    public void updateInfo() {
        UserInfoPresenter infoPresenter = new UserInfoPresenter();
        infoPresenter.requestAccountInfo(new Runnable() {
            @Override
            public void run() {
                // Reuses the event handler to redraw the gold label when requestAccountInfo
                // invokes this Runnable.
                handleChargeEvent(null);
            }
        }, channelId);
    }

    /**
     * sendStart fires before each gift request; sendEnd receives the response data on success, or
     * null on any failure.
     */
    public interface OnSendListener {
        void sendStart();
        void sendEnd(GiftRespBean bean);
    }

}
