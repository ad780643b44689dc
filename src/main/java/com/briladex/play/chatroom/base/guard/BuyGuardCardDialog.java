/*
 * Shows a bottom-sheet dialog for buying guard cards for one or more hosts of a room. It fetches
 * the card list and the host list at the same time. The first card's price is multiplied by the
 * typed quantity and by the number of selected hosts to give the total. The quantity field's
 * TextWatcher is the single place that turns text into buyCount, so the plus, minus and initial
 * bind only write text into the field. Buying first checks the user's balances, then calls
 * buyCards, and either closes with a success dialog or opens a recharge dialog.
 */
package com.briladex.play.chatroom.base.guard;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.guard.network.BuyCardEvent;
import com.briladex.play.chatroom.base.guard.network.BuyCardRespBean;
import com.briladex.play.chatroom.base.guard.network.CardInfoModel;
import com.briladex.play.chatroom.base.guard.network.CardRespBean;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.base.view.uphost.UpHostPresenter;
import com.briladex.play.chatroom.base.view.uphost.UpHostService;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.request.room.ActionRequest500034;
import com.briladex.play.request.room.ActionRequest500035;
import com.briladex.play.request.room.ActionRequest500036;
import com.briladex.play.request.room.ActionRequest500037;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class BuyGuardCardDialog extends DialogView implements View.OnClickListener {
    private BaseActivity activity;
    private TextView userNumView;
    private TextView priceView;
    private TextView moneyView;
    private TextView buyButton;
    private GuardUserAdapter adapter;
    private StateView stateView;
    private EditText numEditText;
    private RecyclerView recyclerView;

    /**
     * Created on the first back-button press and reused after that; its out-click callback is the
     * only path in this class that dismisses the dialog.
     */
    private CardTipsDialog infoDialog;

    /**
     * Null until the card list loads. refreshPrice returns early while it is null, so the price
     * views stay blank until then.
     */
    private CardInfoModel cardInfo;
    /**
     * The TextWatcher keeps this in the range 0 to 99999; empty text sets it to 0.
     */
    private int buyCount;//购买的数量
    private long hostUid;
    /**
     * Holds at most one recharge dialog; a showing one is dismissed before it is replaced.
     */
    private GiftChargeMoneyDialog chargeDialog;

    /**
     * Both cancel paths are switched off, so the dialog closes only through a successful purchase
     * or the tips dialog reached from the back icon.
     */
    public BuyGuardCardDialog(BaseActivity activity, long hostUid) {
        super(activity, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_buy_guard_card);
        this.activity = activity;
        this.hostUid = hostUid;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * The ActionRequest500034 event fires on every call to show, not once per instance.
     */
    @Override
    public DialogView show() {
        new ActionRequest500034().onEvent(context);
        return super.show();
    }

    private void initViews() {
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(com.briladex.play.R.id.recyclerview);
        stateView = (StateView) view.findViewById(com.briladex.play.R.id.stateView);
        userNumView = (TextView) view.findViewById(com.briladex.play.R.id.tv_user_num);
        priceView = (TextView) view.findViewById(com.briladex.play.R.id.tv_price);
        moneyView = (TextView) view.findViewById(com.briladex.play.R.id.tv_money);
        buyButton = (TextView) view.findViewById(com.briladex.play.R.id.btn_buy);
        numEditText = (EditText) view.findViewById(com.briladex.play.R.id.num_et);
        view.findViewById(com.briladex.play.R.id.iv_back).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.card_reduce).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.card_add).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.lay_buy).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new GuardUserAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        // Retry reloads both the card list and the host list, with the loading state shown again.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadData(true);
            }
        });
        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This parses the text as it was before the edit; afterTextChanged then sets
                // buyCount again from the new text.
                try {
                    if (s != null && !StringUtils.isEmpty(s.toString())) {
                        int value = Integer.valueOf(s.toString());
                        buyCount = value;
                        refreshPrice();
                    }
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText here runs this watcher again, so each branch that rewrites the
                // text ends with buyCount and the price already updated.
                if (s != null && !StringUtils.isEmpty(s.toString())) {
                    try {
                        int value = Integer.valueOf(s.toString());
                        // Example: typing "123456" rewrites the text to "99999"; the nested call
                        // sets buyCount, so this pass returns.
                        if (value > 99999) {//超过5位数，强制重置
                            numEditText.setText("99999");
                            numEditText.setSelection(numEditText.getText().toString().length());
                            return;
                        }
                        // Example: "007" parses to 7 and is rewritten to "7"; a single "0" is left
                        // as it is.
                        if (s.toString().startsWith("0") && s.toString().length() > 1) {
                            numEditText.setText(String.valueOf(value));
                            numEditText.setSelection(numEditText.getText().toString().length());
                        }
                        // The field is read again rather than using value, because the text may
                        // have just been rewritten.
                        buyCount = Integer.valueOf(numEditText.getText().toString());
                        refreshPrice();
                    } catch (NumberFormatException e) {

                    }
                } else {
                    // Clearing the field counts as a quantity of 0, so the button falls back to
                    // the label with no amount.
                    buyCount = 0;
                    refreshPrice();
                }
            }
        });
        loadData(true);
    }

    /**
     * Starts two requests that run on their own; neither waits for the other. If the host request
     * fails or returns an empty list, the adapter keeps the users it already has.
     */
    public void loadData(boolean showLoading) {
        if (showLoading) {
            stateView.showLoading();
        }
        new ChatRoomPresenter(MXApplication.get()).loadCardList(new HttpCallback<CardRespBean>() {
            public void onCardResponse(CardRespBean resp) {
                ArrayList<CardInfoModel> list = resp.getData();
                if (resp.getResultCode() == 0 && resp.getData() != null) {
                    if (ListUtils.isNotEmpty(list)) {
                        // Only the first card in the response is used.
                        cardInfo = list.get(0);
                        bindCardInfo();
                    } else {
                        stateView.showNoData();
                    }
                } else {
                    stateView.showRetry();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                stateView.showRetry();
            }

            @Override
            public void onSuccess(CardRespBean cardRespBean) {
                onCardResponse(cardRespBean);
            }
        });
        new UpHostPresenter(MXApplication.get()).loadUpHosts(hostUid, new HttpCallback<UpHostService.UpHostEntity>() {
            public void onUpHostResponse(UpHostService.UpHostEntity resp) {
                if (resp != null && resp.getResultCode() == 0) {
                    ArrayList<ChatRoomUser> users = resp.getData().getList();
                    if (ListUtils.isNotEmpty(users)) {
                        ArrayList<ChatRoomUser> filterList = new ArrayList<>();
                        for (ChatRoomUser user : users) {
                            // The current user is removed from the selectable hosts.
                            if (user.uid != UserSettings.getInstance().getUid()) {
                                filterList.add(user);
                            }
                        }
                        adapter.setUsers(filterList);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }

            @Override
            public void onSuccess(UpHostService.UpHostEntity upHostEntity) {
                onUpHostResponse(upHostEntity);
            }
        });
    }

    /**
     * 更新价格
     */
    protected void refreshPrice() {
        if (cardInfo == null) {
            return;
        }
        int selectedSize = ListUtils.size(adapter.getSelectedUsers());
        // Example: price 50, buyCount 10 and 2 selected hosts give 1000, so the button reads
        // "1000金币 立即支付".
        long price = cardInfo.getPrice() * buyCount * selectedSize;
        userNumView.setText(selectedSize + "个");
        moneyView.setText(price + "金币");
        // A total of 0 happens when the quantity is 0 or no host is selected.
        if (price == 0) {
            buyButton.setText("立即支付");
        } else {
            buyButton.setText(price + "金币 立即支付");
        }

    }

    /**
     * 绑定数据
     */
    private void bindCardInfo() {
        if (cardInfo == null) {
            stateView.showRetry();
            return;
        } else {
            stateView.hide();
        }
        // The default quantity is 10. The setText below fires the TextWatcher, which calls
        // refreshPrice once, and the call at the end of the method runs it again after the unit
        // price is shown.
        buyCount = 10;
        numEditText.setText("" + buyCount);
        priceView.setText(cardInfo.getPrice() + "金币/1张");
        refreshPrice();
    }

    /**
     * 减少数量
     */
    private void decreaseCount() {
        // Unparsable or empty text leaves currentNum at 0. Going down from "0" gives -1, which is
        // clamped back to 0.
        String countStr = numEditText.getText().toString();
        int currentNum = 0;
        try {
            currentNum = Integer.valueOf(countStr);
            currentNum = currentNum - 1;
        } catch (NumberFormatException e) {
        }
        if (currentNum < 0) {
            currentNum = 0;
        }
        // Writing the text is enough, because the TextWatcher updates buyCount and the price.
        numEditText.setText("" + currentNum);
    }

    /**
     * 增加数量
     */
    private void increaseCount() {
        String countStr = numEditText.getText().toString();
        int currentNum = 0;
        try {
            currentNum = Integer.valueOf(countStr);
        } catch (NumberFormatException e) {
        }
        // Empty or unparsable text counts as 0, so a press shows "1". Values above 99999 are
        // capped by the watcher.
        currentNum = currentNum + 1;
        numEditText.setText("" + currentNum);
    }

    /**
     * 检测并执行购买操作
     */
    private void checkAndBuy() {
        // The ActionRequest500035 event fires on every press, even when validation stops the
        // purchase below.
        new ActionRequest500035().onEvent(context);
        if (buyCount == 0) {
            ToastUtils.showToast("请填写守护卡数量");
            return;
        }
        if (ListUtils.isEmpty(adapter.getSelectedUsers())) {
            ToastUtils.showToast("请选择守护主播");
            return;
        }
        //检测货币是否足够，然后购买或者充值
        int selectedSize = ListUtils.size(adapter.getSelectedUsers());
        // This is the same formula as refreshPrice. It is recomputed here from the current
        // selection and quantity rather than read from the views.
        final long price = cardInfo.getPrice() * buyCount * selectedSize;
        if (price <= UserSettings.getInstance().getGold()) {//金币充足
            doBuy();
        } else if (price <= UserSettings.getInstance().getMaoqiu() * 100.0) {//毛球充足
            if (AppSettings.getInstance().isCardTips()) {//不需再提示
                doBuy();
            } else {//弹出提示框，然后购买
                // The flag is set before the alert is shown, so later purchases skip the alert
                // while isCardTips returns true. doBuy runs only when the alert's button is
                // clicked.
                AppSettings.getInstance().setCardTips(true);
                AlertDialog.create(activity).setContent("金币不足的时候将直接使用毛球进行打Call").setRightButtonTitle("知道了").setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doBuy();
                    }
                }).setSingleButton(true).show();
            }
        } else {//毛球和金币都不够
            // No purchase is tried in this branch. The button opens a recharge dialog seeded with
            // the computed price.
            AlertDialog.create(activity).setContent("您当前钱包余额不足，请先进行充值").setRightButtonTitle("立即充值").setRightButtonClicklistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chargeDialog != null && chargeDialog.isShowing()) {
                        chargeDialog.dismiss();
                    }
                    chargeDialog = GiftChargeMoneyDialog.createWithPrice(activity, price);
                    chargeDialog.show();
                }
            }).show();
        }
    }

    /**
     * The base loading dialog is dismissed in every response path and in onFailure.
     */
    private void doBuy() {
        activity.showBaseLoadingDialog();
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        ArrayList<Long> userUidList = new ArrayList<>();
        // Only the uids of the selected hosts are sent, together with hostUid, the quantity and
        // the card id.
        for (ChatRoomUser user : adapter.getSelectedUsers()) {
            userUidList.add(user.uid);
        }
        presenter.buyCards(hostUid, buyCount, cardInfo.getCardId(), userUidList, new HttpCallback<BuyCardRespBean>() {
            public void onBuyResponse(BuyCardRespBean resp) {
                activity.dismissBaseLoadingDialog();
                if (resp != null) {
                    // On success the ActionRequest500036 event fires, a success dialog shows the
                    // response data, this dialog closes, and a BuyCardEvent is posted on the
                    // default EventBus.
                    if (resp.getResultCode() == 0) {
                        new ActionRequest500036().onEvent(context);
                        new CardSuccessDialog(activity, resp.getData()).show();
                        BuyGuardCardDialog.this.dismiss();
                        EventBus.getDefault().post(new BuyCardEvent());
                    } else if (resp.getResultCode() == 500201) {//表示金币不足
                        new ActionRequest500037().onEvent(context);
                        ToastUtils.showToast("金币余额不足，请充值");
                        if (chargeDialog != null && chargeDialog.isShowing()) {
                            chargeDialog.dismiss();
                        }
                        long totalMoney = cardInfo.getPrice() * buyCount * ListUtils.size(adapter.getSelectedUsers());
                        chargeDialog = GiftChargeMoneyDialog.createWithPrice(activity, totalMoney);
                        chargeDialog.show();
                    } else {
                        new ActionRequest500037().onEvent(context);
                        // The server message is shown when there is one; otherwise the generic
                        // failure text is shown.
                        if (StringUtils.isEmpty(resp.getMessage())) {
                            ToastUtils.showToast("打Call失败");
                        } else {
                            ToastUtils.showToast(resp.getMessage());
                        }
                    }
                } else {
                    new ActionRequest500037().onEvent(context);
                    ToastUtils.showToast("打Call失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Network failures fire the same ActionRequest500037 event as a server-side
                // rejection.
                activity.dismissBaseLoadingDialog();
                new ActionRequest500037().onEvent(context);
                if (error != null && !StringUtils.isEmpty(error.getMessage()))
                    ToastUtils.showToast(error.getMessage());
                else
                    ToastUtils.showToast("打Call失败");
            }

            @Override
            public void onSuccess(BuyCardRespBean buyCardRespBean) {
                onBuyResponse(buyCardRespBean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unhandled view ids fall through silently.
        switch (v.getId()) {
            case com.briladex.play.R.id.iv_back:
                // The back icon does not close the dialog directly; it shows the tips dialog, and
                // only that dialog's out-click closes this one.
                if (infoDialog == null) {
                    infoDialog = new CardTipsDialog(context, new CardTipsDialog.OnOutClickListener() {
                        @Override
                        public void onOutClick() {
                            dismiss();
                        }
                    });
                }
                infoDialog.show();
                break;
            case com.briladex.play.R.id.card_reduce://减少
                decreaseCount();
                break;
            case com.briladex.play.R.id.card_add://增加
                increaseCount();
                break;
            case com.briladex.play.R.id.lay_buy://购买
                checkAndBuy();
                break;
        }
    }


}
