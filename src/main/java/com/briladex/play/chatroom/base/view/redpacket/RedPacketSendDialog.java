/*
 * Runs a chat-room dialog where the user picks a red-packet amount, count and blessing, checks
 * them against server-loaded limits and sends the packet to the room. The limits config arrives
 * asynchronously from loadConfig; handleConfig stores it and calls refreshView, which fills the
 * fields. The text watchers call checkInput on each edit to update the tip and the send button. On
 * send, trySend validates again and picks a payment type before sendRedPacket calls the server.
 * While shown, the dialog is registered on EventBus so charge events refresh the gold label, and
 * the internal dismiss listener unregisters it.
 */
package com.briladex.play.chatroom.base.view.redpacket;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.event.chat.message.Request103000;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:发红包
 */
public class RedPacketSendDialog extends DialogView implements View.OnClickListener {

    private EditText moneyEditText, numEditText, blessingEditText;
    private Button sendButton;
    private TextView goldText, tipsText;
    /**
     * Null until the server config loads; every method that reads limits returns early while it is
     * null.
     */
    private RedPacketConfRespBean.DataBean config;
    /**
     * Position of the next note for nextNote to show; refreshView resets it to zero after each
     * shuffle.
     */
    private int noteIndex;
    private long roomId;
    private BaseActivity activity;
    /**
     * The caller's listener, stored here so the internal dismiss listener can run first and then
     * forward to it.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public RedPacketSendDialog(BaseActivity context, long roomId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_send_red_packet);
        this.activity = context;
        this.roomId = roomId;
        // With both flags off, the dialog closes only through the close icon or a successful send.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        initViews();
    }

    private void initViews() {
        View view = getView();
        tipsText = (TextView) view.findViewById(com.briladex.play.R.id.tv_tips);
        moneyEditText = (EditText) view.findViewById(com.briladex.play.R.id.money_et);
        numEditText = (EditText) view.findViewById(com.briladex.play.R.id.num_et);
        blessingEditText = (EditText) view.findViewById(com.briladex.play.R.id.blessings_et);
        goldText = (TextView) view.findViewById(com.briladex.play.R.id.tv_gold);
        sendButton = (Button) view.findViewById(com.briladex.play.R.id.send_red_packet);
        view.findViewById(com.briladex.play.R.id.icon_close).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.tv_exchange).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.tv_gold_charge).setOnClickListener(this);
        // The request is asynchronous, so the watchers added below are in place by the time
        // refreshView sets the default texts, and checkInput runs for those texts too.
        loadConfig();

        /*money and num input limit*/
        moneyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; checkInput does nothing until config is loaded.
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Calls the superclass method directly because this class's own setOnDismissListener only
        // stores the listener; this keeps unregistering bound to every dismiss.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unregister();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public void unregister() {
        // The check keeps unregister harmless when it is called more than once or before show has
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This stores the caller's listener in a field instead of installing it on the dialog. The
     * internal listener set in initViews, which unregisters from EventBus, stays in place and
     * forwards the dismiss to the stored listener.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private void loadConfig() {
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        presenter.loadRedPacketConfig(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleConfig((RedPacketConfRespBean) result);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void handleConfig(RedPacketConfRespBean result) {
                // A null response, a nonzero result code or missing data all leave config
                // unchanged.
                if (result == null || result.getResultCode() != 0 || result.getData() == null) {
                    return;
                }
                config = result.getData();
                refreshView();
            }
        });
    }

    /**
     * Checks the count first and returns on its first violation, so a bad count hides any money
     * error. If neither check fails, the button is enabled.
     */
    private void checkInput() {
        if (config == null) {
            return;
        }
        String num = numEditText.getText().toString();
        if (!StringUtils.isEmpty(num)) {
            try {
                int redNum = Integer.valueOf(num);
                if (redNum > config.getMaxNum()) {
                    showTip("\u7ea2\u5305\u4e2a\u6570\u4e0d\u53ef\u8d85\u8fc7" + config.getMaxNum() + "\u4e2a", 0xFFFC5047, false);
                    return;
                } else if (redNum < config.getMinNum()) {
                    showTip("\u7ea2\u5305\u4e2a\u6570\u6700\u5c11" + config.getMinNum() + "\u4e2a", 0xFFFC5047, false);
                    return;
                }
            } catch (Exception e) {
            }
        }
        String money = moneyEditText.getText().toString();
        // An empty field is skipped, so clearing a box does not disable the button; for example,
        // an empty money box with a count of 5 and limits of 1 to 100 ends in the enabled state.
        if (!StringUtils.isEmpty(money)) {
            try {
                long redMoney = Long.valueOf(money);
                if (redMoney > config.getMaxMoney()) {
                    showTip("\u7ea2\u5305\u91d1\u989d\u4e0d\u53ef\u8d85\u8fc7" + config.getMaxMoney() + "\u4e2a\u91d1\u5e01", 0xFFFC5047, false);
                    return;
                } else if (redMoney < config.getMinMoney()) {
                    showTip("\u7ea2\u5305\u91d1\u989d\u6700\u4f4e" + config.getMinMoney() + "\u4e2a\u91d1\u5e01", 0xFFFC5047, false);
                    return;
                }
            } catch (Exception e) {
            }
        }
        // Reached only when neither the count check nor the money check has found an out-of-range
        // value.
        showTip(config.getTips(), 0xFFF48800, true);
    }

    private void showTip(String text, int color, boolean btnEnabled) {
        tipsText.setText(text);
        tipsText.setTextColor(color);
        sendButton.setEnabled(btnEnabled);
    }

    private void refreshView() {
        // The balance label is refreshed even before config arrives, so each show displays the
        // current gold.
        goldText.setText("\u91d1\u5e01\u4f59\u989d\uff1a" + NumberUtils.format(UserSettings.getInstance().getGoldBalance()));
        if (config == null) {
            loadConfig();
            return;
        }
        if (ListUtils.isNotEmpty(config.getNotes())) {
            // Shuffles the config's own list in place, so the blessing order changes on each show.
            Collections.shuffle(config.getNotes());
        }
        noteIndex = 0;
        tipsText.setText(config.getTips());

        // The default is clamped to the range: a default of 5 with limits of 10 to 1000 becomes
        // 10. The minimum is applied first, so if the minimum were above the maximum, the maximum
        // would win.
        long money = config.getDefMoney();
        if (money < config.getMinMoney()) {
            money = config.getMinMoney();
        }
        if (money > config.getMaxMoney()) {
            money = config.getMaxMoney();
        }
        moneyEditText.setText(money + "");
        InputFilter[] moneyFilter = new InputFilter[1];
        // The filter allows one digit more than the maximum has: with a maximum of 1000, up to 5
        // characters. Users can therefore type values above the limit and see checkInput's tip
        // instead of being blocked silently.
        moneyFilter[0] = new InputFilter.LengthFilter(String.valueOf(config.getMaxMoney()).length() + 1);
        moneyEditText.setFilters(moneyFilter);

        int num = config.getDefNum();
        if (num < config.getMinNum()) {
            num = config.getMinNum();
        }
        if (num > config.getMaxNum()) {
            num = config.getMaxNum();
        }
        numEditText.setText(num + "");
        InputFilter[] numFilter = new InputFilter[1];
        numFilter[0] = new InputFilter.LengthFilter(String.valueOf(config.getMaxNum()).length() + 1);
        numEditText.setFilters(numFilter);
        nextNote();
    }

    private void hideKeyboard() {
        // The context field is inherited from DialogView; the window token is taken from this
        // dialog's own view.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Cycles through the shuffled notes and wraps around: with 3 notes, successive calls show
     * indices 0, 1, 2, then 0 again.
     */
    private void nextNote() {
        if (config == null || ListUtils.isEmpty(config.getNotes())) {
            return;
        }
        if (noteIndex >= config.getNotes().size()) {
            noteIndex = 0;
        }
        blessingEditText.setText((CharSequence) config.getNotes().get(noteIndex));
        noteIndex++;
    }

    /**
     * Repeats checkInput's range checks and, unlike checkInput, rejects unparsable or empty
     * fields. Checks run in the order money, count, blessing; the first failure shows a toast and
     * aborts.
     */
    private void trySend() {
        if (config == null) {
            return;
        }
        final long money;
        try {
            money = Long.valueOf(moneyEditText.getText().toString());
        } catch (Exception e) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91d1\u989d");
            return;
        }
        if (money > config.getMaxMoney()) {
            ToastUtils.show("\u7ea2\u5305\u91d1\u989d\u4e0d\u53ef\u8d85\u8fc7" + config.getMaxMoney() + "\u4e2a\u91d1\u5e01");
            return;
        }
        if (money < config.getMinMoney()) {
            ToastUtils.show("\u7ea2\u5305\u91d1\u989d\u6700\u4f4e" + config.getMinMoney() + "\u4e2a\u91d1\u5e01");
            return;
        }
        final int num;
        try {
            num = Integer.valueOf(numEditText.getText().toString());
        } catch (Exception e) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7ea2\u5305\u6570\u91cf");
            return;
        }
        if (num > config.getMaxNum()) {
            ToastUtils.show("\u7ea2\u5305\u4e2a\u6570\u4e0d\u53ef\u8d85\u8fc7" + config.getMaxNum() + "\u4e2a");
            return;
        }
        if (num < config.getMinNum()) {
            ToastUtils.show("\u7ea2\u5305\u4e2a\u6570\u6700\u5c11" + config.getMinNum() + "\u4e2a");
            return;
        }
        // The text is trimmed, so a blessing of only spaces counts as empty and is rejected.
        final String blessing = blessingEditText.getText().toString().trim();
        if (StringUtils.isEmpty(blessing)) {
            ToastUtils.show("");
            return;
        }

        // 2: pay with gold only, 1: gold plus wallet balance
        double total = money;
        // Gold is tried first and covers the whole amount alone (type 2). Otherwise the wallet
        // balance is scaled by 100 to compare in gold units and added to the gold. For example,
        // 50 gold and a wallet of 12.5 allow up to 1300. Only if both together fall short is the
        // recharge prompt shown.
        if (total <= UserSettings.getInstance().getGoldBalance()) {
            sendRedPacket(2, money, num, blessing);
        } else if (total <= UserSettings.getInstance().getGoldBalance() + UserSettings.getInstance().getWalletBalance() * 100.0) {
            // On the first send that needs the wallet, the flag is set before the notice appears.
            // That send goes out only after the notice's button is clicked; later sends of this
            // kind skip the notice.
            if (AppSettings.getInstance().isRedTips()) {
                sendRedPacket(1, money, num, blessing);
            } else {
                AppSettings.getInstance().setRedTips(true);
                AlertDialog.create(activity).setContent("\u91d1\u5e01\u4e0d\u8db3\u7684\u65f6\u5019\u5c06\u76f4\u63a5\u4f7f\u7528\u6bdb\u7403\u8fdb\u884c\u6253\u8d4f").setRightButtonTitle("\u77e5\u9053\u4e86").setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRedPacket(1, money, num, blessing);
                    }
                }).setSingleButton(true).show();
            }
        } else {
            AlertDialog.create(activity).setContent("\u60a8\u5f53\u524d\u94b1\u5305\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5148\u8fdb\u884c\u5145\u503c")
                    .setRightButtonTitle("\u7acb\u5373\u5145\u503c")
                    .setRightButtonClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Context context = view.getContext();
                            // Before the charge dialog opens, an event request is fired with type
                            // "4"; the charge link in onClick uses "3".
                            Request103000 request = new Request103000();
                            request.putExtra("type", "4");
                            request.onEvent(MXApplication.get());
                            GiftChargeMoneyDialog.create(context).show();
                        }
                    })
                    .show();
        }
    }

    /**
     * Hides the keyboard and shows the activity's loading dialog. Each callback path dismisses the
     * loading dialog.
     */
    private void sendRedPacket(int type, long money, int num, String blessing) {
        hideKeyboard();
        activity.showBaseLoadingDialog();

        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        presenter.sendRedPacket(type, roomId, money, num, blessing, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((NoDataRespBean) result);
            }

            @Override
            public void onFailure(HttpError error) {
                activity.dismissBaseLoadingDialog();
                ToastUtils.show("\u53d1\u9001\u5931\u8d25");
            }

            public void handleResult(NoDataRespBean result) {
                activity.dismissBaseLoadingDialog();
                if (result == null || result.getResultCode() != 0) {
                    ToastUtils.show("\u53d1\u9001\u5931\u8d25");
                } else {
                    // On success, a balance refresh is requested and the dialog is dismissed,
                    // which unregisters from EventBus and forwards to the caller's listener.
                    refreshBalance();
                    dismiss();
                }
            }
        });
    }

    public void refreshBalance() {
        UserInfoPresenter presenter = new UserInfoPresenter();
        // Passes no completion callback, so nothing here waits for the new balance.
        presenter.requestAccountInfo((Runnable) null, ChannelUtils2.getChannel());
    }

    @Override
    public DialogView show() {
        // Fills the fields from the current config, or requests the config, before registering and
        // showing. Each show therefore reshuffles the notes and resets the inputs to their
        // defaults.
        refreshView();
        EventBus.getDefault().register(this);
        return super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon dismisses the dialog directly, since cancelling by touch or the back
        // button is turned off.
        if (id == com.briladex.play.R.id.icon_close) {
            hideKeyboard();
            dismiss();
        } else if (id == com.briladex.play.R.id.send_red_packet) {
            trySend();
        } else if (id == com.briladex.play.R.id.tv_exchange) {
            nextNote();
        } else if (id == com.briladex.play.R.id.tv_gold_charge) {
            Request103000 request = new Request103000();
            request.putExtra("type", "3");
            request.onEvent(MXApplication.get());
            GiftChargeMoneyDialog.create(context).show();
        }
    }

    /**
     * Delivered on the main thread because it updates a view. Any ChatRoomToggleEvent posted while
     * the dialog is registered rereads the gold balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event) {
        if (goldText != null) {
            goldText.setText("\u91d1\u5e01\u4f59\u989d\uff1a" + NumberUtils.format(UserSettings.getInstance().getGoldBalance()));
        }
    }
}
