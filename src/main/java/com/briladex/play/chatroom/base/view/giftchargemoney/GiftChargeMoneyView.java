/*
 * Loads the exchange-ratio list through GiftChargeMoneyPresenter and lets SimpleDataView drive
 * loading and binding. When data arrives, bindView looks up the views and pages the items six per
 * page in a ViewPager with a dot indicator. curretItemView holds the one selected tile;
 * setSelectGift updates it, and the price field steers which tile is picked automatically. The
 * charge button checks the selected item's cost against the maoqiu balance and then either opens a
 * recharge prompt or runs the exchange through WalletPresenter. After a successful exchange, pay
 * refreshes the account and posts ChatRoomToggleEvent, and the subscriber redraws the gold label.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.charge.ChargeMaoqiuDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.util.ActivityUtils;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.WalletPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.RatioRespBean;
import com.briladex.play.event.chat.message.Request103003;
import com.briladex.play.event.chat.message.Request103006;
import com.briladex.play.model.RatioModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;

public class GiftChargeMoneyView extends SimpleDataView<RatioRespBean.DataBean> {


    private TextView tv_gold;
    private DotIndicator indicator;
    private MViewPager view_pager;
    private OnSelectListener onSelectListener;
    /**
     * Tile currently marked selected, or null until the first selection; the charge button does
     * nothing while it is null.
     */
    private GiftChargeMoneyItemView curretItemView;

    /**
     * Zero means no price, which auto-selects the first item of page 0; a positive price makes
     * initGiftData pick the first item whose target amount covers it.
     */
    private long price;

    /**
     * 礼物的价钱
     */
    public void setPrice(long price) {
        this.price = price;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public String pageCode(){
        if(getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).getPageCode();
        }
        return "";
    }

    public String extSourceId(){
        if(getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).extSourceId();
        }
        return "";
    }

    public GiftChargeMoneyView(Context context) {
        this(context, null);
    }

    public GiftChargeMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for ChatRoomToggleEvent so the gold label refreshes after an exchange. The
        // view unregisters when detached from the window and registers again when re-attached.
        EventBus.getDefault().register(this);
        setClipChildren(false);
    }

    /**
     * Registers again after a detach; the isRegistered check matters because EventBus throws if
     * the same subscriber registers twice, and the constructor has already registered once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The callback argument is not used here; the request Observable is returned for the base
     * class to run.
     */
    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new GiftChargeMoneyPresenter(MXApplication.get().getApplicationContext())
                .fetchRatioList();
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_gift_charge_money_pager, null);
    }

    @Override
    protected void bindView(View view, RatioRespBean.DataBean bean) {
        if(bean == null){
            return;
        }
        initView(view);
        initGiftData(bean.getRatioList());
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new GiftChargeMoneyLoadingView(context);
    }

    /**
     * Places the loading view along the bottom edge, 45dp above it.
     */
    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dp2px(context,45f);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    private void initView(View mEmptyView){
        tv_gold = mEmptyView.findViewById(R.id.tv_gold);
        TextView tv_charge = mEmptyView.findViewById(R.id.tv_charge);
        tv_charge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(curretItemView == null){return;}
                toCharge(curretItemView.getRatioModel());
            }
        });
        view_pager = mEmptyView.findViewById(R.id.view_pager);
        indicator = mEmptyView.findViewById(R.id.indicator);
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
            }
        });
        // Fills the gold label from the stored balance as soon as the views exist.
        updateGold();
    }

    /**
     * Does nothing before initView has run, because tv_gold is still null then; the event handler
     * also calls this.
     */
    public void updateGold(){
        if(tv_gold != null){
            tv_gold.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
        }
    }

    private void initGiftData(ArrayList<RatioModel> mGiftList) {

        final int count = ListUtils.size(mGiftList);
        // Rounds up to whole pages of six: 14 items give 2 + 1 = 3 pages, 12 give 2, and 0 give 0.
        int cntPage = count / 6 + (count % 6 == 0 ? 0 : 1);
        final int marginSize = DensityUtils.dp2px(getContext(), 7f);

        indicator.setCount(cntPage);

        view_pager.setAdapter(new BasePagerAdapter() {
            // Each page holds two rows of three items
            @Override
            protected View getView(Context context, final int position) {
                LinearLayout pagerRoot = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams;
                LinearLayout.LayoutParams rowParams;
                pagerRoot.setWeightSum(2);
                pagerRoot.setOrientation(LinearLayout.VERTICAL);
                for (int index = 0; index < 2; index++) {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.setWeightSum(3);
                    // Start index of this row: page 2, row 1 gives 3 + 12 = 15.
                    int i = 3 * index + position * 6;
                    if (i <= 0) {
                        i = 0;
                    }
                    // Clamps the row end to the list size: with 14 items, page 2 row 0 covers
                    // indexes 12 and 13, and row 1 starts at 15, past the end of 14, so it stays
                    // empty.
                    int m3 = i + 3;
                    if (m3 > count) {
                        m3 = count;
                    }
                    for (int i1 = i; i1 < m3; i1++) {
                        final RatioModel item = mGiftList.get(i1);
                        GiftChargeMoneyItemView giftChargeMoneyItemView = new GiftChargeMoneyItemView(context);
                        giftChargeMoneyItemView.bind(item);
                        giftChargeMoneyItemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSelectGift((GiftChargeMoneyItemView) v,item);
                            }
                        });
                        rowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rowParams.weight = 1.0f;
                        rowParams.setMargins(marginSize, marginSize, marginSize,marginSize);
                        linearLayout.addView(giftChargeMoneyItemView, rowParams);
                        // Selection only happens while nothing is selected yet, so the first
                        // qualifying tile among the pages built so far wins: with price 50 and
                        // targets 10, 30, 60, the third tile is chosen. If no tile on a page
                        // qualifies, the last tile of that page's second row is taken instead.
                        if(price > 0){
                            if(item.getTo() >= price && curretItemView == null){
                                setSelectGift(giftChargeMoneyItemView,item);
                            }else if((index == 1 && i1 == m3 -1) && curretItemView == null){
                                setSelectGift(giftChargeMoneyItemView,item);
                            }
                        }else if(i1 ==0 && position == 0){
                            setSelectGift(giftChargeMoneyItemView,item);
                        }
                    }
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    layoutParams.weight = 1.0f;
                    pagerRoot.addView(linearLayout, layoutParams);
                }
                return pagerRoot;
            }
            @Override
            public int getCount() {
                return cntPage;
            }
        });
        view_pager.showPage(0);
    }

    /**
     * Reports a stat click carrying the level id; any exception from it is swallowed so that the
     * selection still goes through. It then moves the selected state from the old tile to the new
     * one and notifies the listener.
     */
    private void setSelectGift(GiftChargeMoneyItemView giftChargeMoneyItemView,RatioModel ratioModel){

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("levelId",ratioModel.getLevelId());
            StatReporter.getInstance().onClick(extSourceId(), pageCode(),
                    "mx106_1", "mx106_1_18", "", 0,jsonObject);
        }catch (Exception e){}

        if (curretItemView != null) {
            curretItemView.setSelected(false);
        }
        if (giftChargeMoneyItemView != null) {
            giftChargeMoneyItemView.setSelected(true);
        }
        this.curretItemView = giftChargeMoneyItemView;

        if(onSelectListener != null){
            onSelectListener.onSelect(ratioModel);
        }
    }


    /**
     * Needs a host Activity, otherwise it returns. If the item's from amount is more than the
     * maoqiu balance, it shows an alert whose recharge button opens ChargeMaoqiuDialog, and no
     * exchange runs.
     */
    private void toCharge(final RatioModel ratioModel){

        final Activity activity = ActivityUtils.getActivity(getContext());
        if(activity == null){
            return;
        }

        try {
            StatReporter.getInstance().onClick(extSourceId(), pageCode(),
                    "mx106_1", "mx106_1_19", "", 0,null);
        }catch (Exception e){}


        if(ratioModel.getFrom() > UserSettings.getInstance().getMaoqiu()){
            AlertDialog.create(activity).setContent("你的毛球余额不足，请先充值再兑换金币！")
                    .setRightButtonTitle("充值").setLeftButtonTitle("取消").setTitle("温馨提示")
                    .setRightButtonClicklistener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                StatReporter.getInstance().onClick(extSourceId(), pageCode(),
                                        "mx106_1", "mx106_1_20", "", 0,null);
                            }catch (Exception e){}
                            ChargeMaoqiuDialog.create(activity).show();
                        }
                    }).show();
            return;
        }
        showLoadingDialog(activity);

        // The amount sent to the exchange is the item's from value, converted to float.
        float to = ratioModel.getFrom();
        new Request103006().onEvent(getContext());

        currencyExchange(activity, to);
    }

    /**
     * Asks WalletPresenter to exchange the amount with the arguments 1 and 2. A result code of 0
     * refreshes the account and shows a confirmation. A non-zero code toasts the server message,
     * and a null bean only dismisses the loading dialog.
     */
    private void currencyExchange(final Activity activity, float maoqiu) {
        Request103003 request = new Request103003();
        request.putExtra("type", "1");
        WalletPresenter walletPresenter = new WalletPresenter();
        walletPresenter.currencyExchange(1, 2, maoqiu, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleExchangeResult((NoDataRespBean) obj);
            }

            public void handleExchangeResult(NoDataRespBean bean) {
                dismissLoadingDialog(activity);
                if(bean != null && bean.getResultCode() == 0){
                    pay();
                    AlertDialog.create(activity).setContent("毛球已成功兑换金币").setTitle("温馨提示")
                            .setRightButtonTitle("知道了")
                            .setSingleButton(true).show();
                }else if(bean != null){
                    ToastUtils.show(bean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoadingDialog(activity);
                ToastUtils.show(error.getMessage());
            }
        });
    }


    /**
     * Only a BaseActivity host shows a loading dialog; any other context shows nothing.
     */
    private void showLoadingDialog(Context context){
        if(context instanceof BaseActivity){
            ((BaseActivity) context).showBaseForceLoadingDialog();
        }
    }

    private void dismissLoadingDialog(Context context){
        if(context instanceof BaseActivity){
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }


    /**
     * Posts the event only after the account info request completes, so updateGold reads the
     * refreshed gold balance.
     */
    private void pay() {
        UserInfoPresenter accountInfoPresenter = new UserInfoPresenter();
        accountInfoPresenter.requestAccountInfo(() ->{
            EventBus.getDefault().post(new ChatRoomToggleEvent());
        }, ChannelUtils2.getChannel());
    }


    /**
     * Runs on the main thread because it writes to tv_gold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event){
        updateGold();
    }


    /**
     * Receives the item picked by a user tap or by the automatic selection.
     */
    public interface OnSelectListener{
        void onSelect(RatioModel ratioModel);
    }

}
