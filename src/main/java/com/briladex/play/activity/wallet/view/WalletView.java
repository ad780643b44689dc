/*
 * Wallet summary view that loads account info for the current channel. It shows balances read from
 * UserSettings, a red-packet entry taken from the response, and entry rows that open the recharge,
 * coupon, gold, favour and xiantuan screens. bindView runs initView, which caches views, applies
 * the AppSettings feature switches and registers this view as the click listener, and then runs
 * updateInfo and updateRed. onClick reports each tap to StatReporter and then starts the matching
 * screen through the host WalletActivity.
 */
package com.briladex.play.activity.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.charge.ChargeActivity;
import com.briladex.play.activity.charge.ChargeGoldActivity;
import com.briladex.play.activity.wallet.WalletActivity;
import com.briladex.play.activity.wallet.favour.FavourActivity;
import com.briladex.play.activity.wallet.gold.GoldActivity;
import com.briladex.play.activity.wallet.xiantuan.XiantuanActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.AccountInfoRespBean;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.event.chat.message.Request103000;
import com.briladex.play.chargeevent.TypeFilterRequest102000;
import com.briladex.play.action.room.BanUserAction;
import com.briladex.play.action.room.JoinRoomAction;
import com.briladex.play.action.room.KickUserAction;
import com.briladex.play.action.room.LeaveRoomAction;
import com.briladex.play.action.room.ListRoomsAction;
import com.briladex.play.action.room.MuteUserAction;
import com.briladex.play.action.room.SetAdminAction;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.RouterHelper;

import rx.Observable;

public class WalletView extends SimpleDataView<AccountInfoRespBean> implements View.OnClickListener {
    /**
     * Host activity, taken from the constructor context; it starts screens and supplies the page
     * code for statistics.
     */
    private WalletActivity mActivity;
    private View lay_balance_title;
    private View lay_balance;
    private TextView gold_value;
    private TextView maoqiu_value;
    private TextView pampered_value;
    private TextView xiantuan_value;
    private TextView coupon_value;
    private View maoqiu_layout;
    private View maoqiu_line;
    private View gold_layout;
    private View gold_line;
    private View coupon_layout;
    private View lay_red;
    private View line_red;
    private ImageView icon_red;
    private TextView tv_red_title;
    private TextView tv_red_desc;
    private TextView tv_red_value;

    public WalletView(Context context) {
        this(context, null);
    }

    public WalletView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires the view to be created with a WalletActivity context; any other
        // context throws ClassCastException at construction.
        mActivity = (WalletActivity) context;
    }

    @Override
    protected Observable createDataMiner(HttpCallback defaultHttpCall) {
        return new UserInfoPresenter().createAccountInfoObservable(ChannelUtils2.getChannel());
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new WalletDataCallback();
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.lay_wallet, null);
    }

    @Override
    protected void bindView(View rootView, AccountInfoRespBean accountInfoRespBean) {
        if (rootView != null) {
            // initView must run before the two updates, because they write into the views it looks
            // up.
            initView(rootView);
            updateInfo();
            updateRed(accountInfoRespBean);
        }
    }

    private void initView(View view) {
        lay_balance_title = view.findViewById(R.id.lay_balance_title);
        lay_balance = view.findViewById(R.id.lay_balance);
        gold_value = view.findViewById(R.id.gold_value);
        maoqiu_value = view.findViewById(R.id.maoqiu_value);
        pampered_value = view.findViewById(R.id.pampered_value);
        xiantuan_value = view.findViewById(R.id.xiantuan_value);
        coupon_value = view.findViewById(R.id.coupon_value);

        maoqiu_layout = view.findViewById(R.id.maoqiu_layout);
        maoqiu_line = view.findViewById(R.id.maoqiu_line);
        gold_layout = view.findViewById(R.id.gold_layout);
        gold_line = view.findViewById(R.id.gold_line);
        coupon_layout = view.findViewById(R.id.coupon_layout);
        lay_red = view.findViewById(R.id.lay_red);
        line_red = view.findViewById(R.id.line_red);
        icon_red = view.findViewById(R.id.icon_red);
        tv_red_title = view.findViewById(R.id.tv_red_title);
        tv_red_desc = view.findViewById(R.id.tv_red_desc);
        tv_red_value = view.findViewById(R.id.tv_red_value);

        // Each optional balance row shows only when its AppSettings switch equals 1. Any other
        // value hides the row, and for maoqiu and gold it also hides the divider.
        if (AppSettings.getInstance().getPaymentSwitch() == 1) {
            maoqiu_layout.setVisibility(VISIBLE);
            maoqiu_line.setVisibility(VISIBLE);
        } else {
            maoqiu_layout.setVisibility(GONE);
            maoqiu_line.setVisibility(GONE);
        }
        if (AppSettings.getInstance().getCashExchangeSwitch() == 1) {
            gold_layout.setVisibility(VISIBLE);
            gold_line.setVisibility(VISIBLE);
        } else {
            gold_layout.setVisibility(GONE);
            gold_line.setVisibility(GONE);
        }

        if (AppSettings.getInstance().getCouponsSwitch() == 1) {
            coupon_layout.setVisibility(View.VISIBLE);
        } else {
            coupon_layout.setVisibility(View.GONE);
        }

        // The balance title and section are hidden only when all three optional rows are hidden.
        // For example, with coupons on and the other two switches off, the section stays visible
        // for the coupon row.
        if(maoqiu_layout.getVisibility() == View.GONE && gold_layout.getVisibility() == View.GONE && coupon_layout.getVisibility() == View.GONE){
            lay_balance_title.setVisibility(GONE);
            lay_balance.setVisibility(GONE);
        }else{
            lay_balance_title.setVisibility(VISIBLE);
            lay_balance.setVisibility(VISIBLE);
        }

        // All six clickable rows share this view's onClick, which tells them apart by view id.
        view.findViewById(R.id.gold_recharge).setOnClickListener(this);
        view.findViewById(R.id.gold_layout).setOnClickListener(this);
        view.findViewById(R.id.maoqiu_layout).setOnClickListener(this);
        view.findViewById(R.id.pampered_layout).setOnClickListener(this);
        view.findViewById(R.id.xiantuan_layout).setOnClickListener(this);
        view.findViewById(R.id.coupon_layout).setOnClickListener(this);

    }


    /**
     * The null checks let this public method run before the first bind, while the fields are still
     * null. Values come from UserSettings rather than the response, and each is formatted to two
     * decimals.
     */
    public void updateInfo() {
        if (gold_value != null) {
            gold_value.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
        }
        if (maoqiu_value != null) {
            maoqiu_value.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getMaoqiu()));
        }
        if (pampered_value != null) {
            pampered_value.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getFavourValue()));
        }
        if (xiantuan_value != null) {
            xiantuan_value.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getXt()));
        }

        // A positive ticket count becomes the count followed by a fixed suffix, so 3 gives "3张可用".
        // Zero or less uses a fixed no-coupon text.
        String couponStr = UserSettings.getInstance().getTicketNum() > 0 ? (UserSettings.getInstance().getTicketNum() + "张可用") : "无可用优惠券";
        if (coupon_value != null) {
            coupon_value.setText(couponStr);
        }
    }

    public void updateRed(AccountInfoRespBean info) {
        // A missing response or missing data leaves the entry as it was; only a present response
        // without a packet hides the entry and its divider.
        if (info == null || info.getData() == null) {
            return;
        }
        if (info.getData().getInnerPacket() == null) {
            lay_red.setVisibility(View.GONE);
            line_red.setVisibility(View.GONE);
            return;
        }
        lay_red.setVisibility(View.VISIBLE);
        GlideUtils.loadImgFromUrl(getContext(), info.getData().getInnerPacket().getIcon(), icon_red, ImageConfig.ImageLoadConfig.thumbnailSize);
        tv_red_title.setText(info.getData().getInnerPacket().getTitle());
        tv_red_desc.setText(info.getData().getInnerPacket().getSubTitle());
        tv_red_value.setText(NumberUtils.formatTwoDecimals(info.getData().getInnerPacket().getAmount()));
        // Each call sets a new listener over this call's info, so a tap opens the action URL from
        // the most recent response.
        lay_red.setOnClickListener(v -> {
            // The statistics call is wrapped so that any exception it throws is swallowed and
            // cannot stop the navigation that follows.
            try {
                StatReporter.getInstance().onClick("", mActivity.getPageCode(), "mx78_1", "mx78_1_8", "", 0L, null);
            } catch (Exception ex) {
            }

            new BanUserAction().onEvent(MXApplication.get());

            RouterHelper.openUrl(getContext(), info.getData().getInnerPacket().getAction());
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch first reports the tap with its own event code, wrapped in a try that
        // swallows any exception, before doing its work.
        if (v.getId() == R.id.gold_recharge) {
            try {
                StatReporter.getInstance().onClick("", mActivity.getPageCode(), "mx78_1", "mx78_1_4", "", 0L, null);
            } catch (Exception ex) {
            }

            // With the payment switch off, the recharge tap is only reported and opens nothing.
            if (AppSettings.getInstance().getPaymentSwitch() == 1) {
                new LeaveRoomAction().onEvent(MXApplication.get());

                Request103000 event = new Request103000();
                event.putExtra("type", "1");
                event.onEvent(MXApplication.get());

                Intent intent = new Intent(mActivity, ChargeGoldActivity.class);
                mActivity.startActivity(intent);
            }
        } else if (v.getId() == R.id.coupon_layout) {//优惠券
            try {
                StatReporter.getInstance().onClick("", mActivity.getPageCode(), "mx78_1", "mx78_1_5", "", 0L, null);
            } catch (Exception ex) {
            }

            new KickUserAction().onEvent(MXApplication.get());

            // The coupon screen opens through the router with the current user's uid, not through
            // mActivity.
            RouterHelper.openCoupon(UserSettings.getInstance().getUid());
        } else if (v.getId() == R.id.gold_layout) {
            try {
                StatReporter.getInstance().onClick("", mActivity.getPageCode(), "mx78_1", "mx78_1_3", "", 0L, null);
            } catch (Exception ex) {
            }

            // Unlike the other branches, this event is given the activity instead of the
            // application context.
            new JoinRoomAction().onEvent(mActivity);

            // GoldActivity builds its own intent from the host activity.
            Intent intent = GoldActivity.createIntent(mActivity);
            mActivity.startActivity(intent);
        } else if (v.getId() == R.id.maoqiu_layout) {
            try {
                StatReporter.getInstance().onClick("", mActivity.getPageCode(), "mx78_1", "mx78_1_2", "", 0L, null);
            } catch (Exception ex) {
            }

            new ListRoomsAction().onEvent(MXApplication.get());

            TypeFilterRequest102000 event = new TypeFilterRequest102000();
            event.setType(2);
            event.onEvent(MXApplication.get());

            Intent intent = new Intent(mActivity, ChargeActivity.class);
            mActivity.startActivity(intent);
        } else if (v.getId() == R.id.pampered_layout) {
            try {
                StatReporter.getInstance().onClick("", mActivity.getPageCode(), "mx78_1", "mx78_1_7", "", 0L, null);
            } catch (Exception ex) {
            }

            new MuteUserAction().onEvent(MXApplication.get());

            // The favour and xiantuan screens supply their intents through static factories that
            // take the host activity.
            mActivity.startActivity(FavourActivity.newIntent(mActivity));
        } else if (v.getId() == R.id.xiantuan_layout) {
            try {
                StatReporter.getInstance().onClick("", mActivity.getPageCode(), "mx78_1", "mx78_1_6", "", 0L, null);
            } catch (Exception ex) {
            }

            new SetAdminAction().onEvent(MXApplication.get());

            mActivity.startActivity(XiantuanActivity.newIntent(mActivity));
        }
    }

    /**
     * Unlike RedView's callback, this one saves the response and passes it to onDataSuccess
     * without checking it. A null response therefore reaches bindView, where updateInfo still
     * fills the balances and updateRed returns early, leaving the red-packet entry unchanged.
     */
    private class WalletDataCallback extends HttpCallback<AccountInfoRespBean> {
        @Override
        public void onSuccess(AccountInfoRespBean accountInfoRespBean) {
            handleResult(accountInfoRespBean);
        }

        public void handleResult(AccountInfoRespBean accountInfo) {
            new UserInfoPresenter().saveAccountInfo(accountInfo);
            onDataSuccess(accountInfo);
        }

        @Override
        public void onFailure(HttpError error) {
            // Failures go straight to the base view's error path.
            onDataError(error);
        }
    }
}
