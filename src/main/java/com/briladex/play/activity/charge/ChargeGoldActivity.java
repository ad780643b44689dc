/*
 * Shows a page for exchanging the user's maoqiu balance for gold, built from a ratio list fetched
 * at startup plus an optional timed advert banner. init binds ten fixed item slots into four
 * parallel lists, and the ratio response fills slot i from ratioList entry i and preselects the
 * first. Selecting a slot stores its cost in selectedAmount, which the commit click checks against
 * the cached balance before calling exchangeGold. A successful exchange refreshes the account,
 * then posts a ChatRoomToggleEvent that handleChargeEvent uses to redraw both balances on the main
 * thread.
 */
package com.briladex.play.activity.charge;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserManager;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberFormatUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.network.presenter.WalletPresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.RatioRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.model.RatioModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.event.chat.message.Request103003;
import com.briladex.play.event.chat.message.Request103005;
import com.briladex.play.event.chat.message.Request103006;
import com.briladex.play.event.chat.message.Request103007;
import com.briladex.play.event.chat.message.Request103008;
import com.briladex.play.chargeevent.TypeFilterRequest102000;
import com.briladex.play.action.room.ListRoomsAction;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/goldcharge")
public class ChargeGoldActivity extends BaseActivity implements View.OnClickListener {

    private TextView maoqiuCount;
    private TextView maoqiuText;
    private ImageView adPic;
    private TextView adName;
    private TextView expendText;
    private Button commitButton;
    /**
     * Row containers, revealed by the ratio count at thresholds 1, 3, 5, 7 and 9; they start
     * hidden unless the layout says otherwise.
     */
    private View line1, line2, line3, line4, line5;

    private TextView chargeButton;

    /**
     * The four lists are parallel: index i in each refers to the same slot, charge_item(i+1), so a
     * given ratio index reaches every list at once.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private ArrayList<TextView> goldTexts = new ArrayList<>();
    private ArrayList<TextView> priceTexts = new ArrayList<>();
    private ArrayList<TextView> descTexts = new ArrayList<>();

    /**
     * Null until the ratio request succeeds; selectItem reads it, which is safe only because item
     * click listeners are attached after it is set.
     */
    private ArrayList<RatioModel> ratioList;

    private int levelId;
    /**
     * Cost of the selected ratio in maoqiu; zero means nothing has been selected yet, so the
     * commit click does nothing.
     */
    private float selectedAmount;

    @Override
    protected void init() {
        setContentView(R.layout.activity_goldcharge);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is used here because the activity finishes right after.
                new Request103008().onEvent(MXApplication.get());
                finish();
            }
        });
        // Fired once each time the page is built.
        new Request103005().onEvent(this);

        maoqiuCount = (TextView) findViewById(R.id.maoqiu_count);
        expendText = (TextView) findViewById(R.id.tv_expend);
        maoqiuText = (TextView) findViewById(R.id.tv_maoqiu);
        adPic = (ImageView) findViewById(R.id.img_ad_pic);
        adName = (TextView) findViewById(R.id.tv_ad_name);

        chargeButton = (TextView) findViewById(R.id.tv_charge);
        commitButton = (Button) findViewById(R.id.commit);
        chargeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        findViewById(R.id.tv_charge_help).setOnClickListener(this);

        line1 = findViewById(R.id.lay_charge_line1);
        line2 = findViewById(R.id.lay_charge_line2);
        line3 = findViewById(R.id.lay_charge_line3);
        line4 = findViewById(R.id.lay_charge_line4);
        line5 = findViewById(R.id.lay_charge_line5);

        View item1 = findViewById(R.id.charge_item1);
        View item2 = findViewById(R.id.charge_item2);
        View item3 = findViewById(R.id.charge_item3);
        View item4 = findViewById(R.id.charge_item4);
        View item5 = findViewById(R.id.charge_item5);
        View item6 = findViewById(R.id.charge_item6);
        View item7 = findViewById(R.id.charge_item7);
        View item8 = findViewById(R.id.charge_item8);
        View item9 = findViewById(R.id.charge_item9);
        View item10 = findViewById(R.id.charge_item10);
        itemViews.add(item1);
        itemViews.add(item2);
        itemViews.add(item3);
        itemViews.add(item4);
        itemViews.add(item5);
        itemViews.add(item6);
        itemViews.add(item7);
        itemViews.add(item8);
        itemViews.add(item9);
        itemViews.add(item10);

        TextView goldTv1 = (TextView) findViewById(R.id.gold_tv1);
        TextView goldTv2 = (TextView) findViewById(R.id.gold_tv2);
        TextView goldTv3 = (TextView) findViewById(R.id.gold_tv3);
        TextView goldTv4 = (TextView) findViewById(R.id.gold_tv4);
        TextView goldTv5 = (TextView) findViewById(R.id.gold_tv5);
        TextView goldTv6 = (TextView) findViewById(R.id.gold_tv6);
        TextView goldTv7 = (TextView) findViewById(R.id.gold_tv7);
        TextView goldTv8 = (TextView) findViewById(R.id.gold_tv8);
        TextView goldTv9 = (TextView) findViewById(R.id.gold_tv9);
        TextView goldTv10 = (TextView) findViewById(R.id.gold_tv10);
        goldTexts.add(goldTv1);
        goldTexts.add(goldTv2);
        goldTexts.add(goldTv3);
        goldTexts.add(goldTv4);
        goldTexts.add(goldTv5);
        goldTexts.add(goldTv6);
        goldTexts.add(goldTv7);
        goldTexts.add(goldTv8);
        goldTexts.add(goldTv9);
        goldTexts.add(goldTv10);

        TextView priceTv1 = (TextView) findViewById(R.id.gold_price1);
        TextView priceTv2 = (TextView) findViewById(R.id.gold_price2);
        TextView priceTv3 = (TextView) findViewById(R.id.gold_price3);
        TextView priceTv4 = (TextView) findViewById(R.id.gold_price4);
        TextView priceTv5 = (TextView) findViewById(R.id.gold_price5);
        TextView priceTv6 = (TextView) findViewById(R.id.gold_price6);
        TextView priceTv7 = (TextView) findViewById(R.id.gold_price7);
        TextView priceTv8 = (TextView) findViewById(R.id.gold_price8);
        TextView priceTv9 = (TextView) findViewById(R.id.gold_price9);
        TextView priceTv10 = (TextView) findViewById(R.id.gold_price10);
        priceTexts.add(priceTv1);
        priceTexts.add(priceTv2);
        priceTexts.add(priceTv3);
        priceTexts.add(priceTv4);
        priceTexts.add(priceTv5);
        priceTexts.add(priceTv6);
        priceTexts.add(priceTv7);
        priceTexts.add(priceTv8);
        priceTexts.add(priceTv9);
        priceTexts.add(priceTv10);

        TextView descTv1 = (TextView) findViewById(R.id.gold_desc_tv1);
        TextView descTv2 = (TextView) findViewById(R.id.gold_desc_tv2);
        TextView descTv3 = (TextView) findViewById(R.id.gold_desc_tv3);
        TextView descTv4 = (TextView) findViewById(R.id.gold_desc_tv4);
        TextView descTv5 = (TextView) findViewById(R.id.gold_desc_tv5);
        TextView descTv6 = (TextView) findViewById(R.id.gold_desc_tv6);
        TextView descTv7 = (TextView) findViewById(R.id.gold_desc_tv7);
        TextView descTv8 = (TextView) findViewById(R.id.gold_desc_tv8);
        TextView descTv9 = (TextView) findViewById(R.id.gold_desc_tv9);
        TextView descTv10 = (TextView) findViewById(R.id.gold_desc_tv10);
        descTexts.add(descTv1);
        descTexts.add(descTv2);
        descTexts.add(descTv3);
        descTexts.add(descTv4);
        descTexts.add(descTv5);
        descTexts.add(descTv6);
        descTexts.add(descTv7);
        descTexts.add(descTv8);
        descTexts.add(descTv9);
        descTexts.add(descTv10);

        // Balances come from the cached UserManager values first; they are redrawn later only when
        // a ChatRoomToggleEvent arrives.
        maoqiuCount.setText(NumberFormatUtils.formatAmount(UserManager.getInstance().getGoldBalance()));
        maoqiuText.setText(NumberFormatUtils.formatAmount(UserManager.getInstance().getMaoqiuBalance()));

        // Both onSuccess and onFailure dismiss this dialog, so it never outlives the request.
        showBaseLoadingDialog();
        new AccountPresenter().accountGodRatioList(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRatioResponse((RatioRespBean) o);
            }

            public void handleRatioResponse(RatioRespBean resp) {
                dismissBaseLoadingDialog();
                // Only result code 0 with a data body counts as success; otherwise the server
                // message is shown if present, else a fixed fallback text.
                if (resp != null && resp.getResultCode() == 0 && resp.getData() != null) {
                    ratioList = resp.getData().getRatioList();
                    if (ratioList != null) {
                        int ratioCount = ratioList.size();
                        // Example: with 4 ratios the checks show line1 (count > 0) and line2
                        // (count >= 3) but not line3, which needs at least 5.
                        if (ratioCount > 0) {
                            line1.setVisibility(View.VISIBLE);
                        }
                        if (ratioCount >= 3) {
                            line2.setVisibility(View.VISIBLE);
                        }
                        if (ratioCount >= 5) {
                            line3.setVisibility(View.VISIBLE);
                        }
                        if (ratioCount >= 7) {
                            line4.setVisibility(View.VISIBLE);
                        }
                        if (ratioCount >= 9) {
                            line5.setVisibility(View.VISIBLE);
                        }
                        // Capped at ten because only ten slots exist; entries past index 9 are
                        // ignored, and slots past ratioCount stay hidden with no click listener.
                        for (int i = 0; i < ratioCount && i < 10; i++) {
                            itemViews.get(i).setVisibility(View.VISIBLE);
                            itemViews.get(i).setOnClickListener(ChargeGoldActivity.this);
                            RatioModel r = ratioList.get(i);
                            // A null entry still leaves its slot visible and clickable, with
                            // whatever text the layout holds.
                            if (r != null) {
                                // Gold amount shown with the local formatAmount, while the price
                                // is the raw from value followed by the unit label.
                                goldTexts.get(i).setText(formatAmount(r.getTo()));
                                priceTexts.get(i).setText(r.getFrom() + "毛球");
                                if (!StringUtils.isEmpty(r.getNote())) {
                                    descTexts.get(i).setVisibility(View.VISIBLE);
                                    descTexts.get(i).setText(r.getNote());
                                } else {
                                    descTexts.get(i).setVisibility(View.GONE);
                                }
                            }
                        }
                        if (ratioCount > 0) {
                            // Preselects the first slot so that selectedAmount and the commit
                            // button are set as soon as data arrives.
                            selectItem(0);
                        }
                    }
                } else if (resp != null && resp.getMessage() != null) {
                    ToastUtils.showToast(resp.getMessage());
                } else {
                    ToastUtils.showToast("获取充值信息失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("获取充值信息失败");
                }
            }
        });
        // Runs in parallel with the ratio request; it shares no state with it.
        loadAdvert();
    }

    private void loadAdvert() {
        // The presenter gets the application context, while the banner image loads into mContext.
        ServicePresenter advertPresenter = new ServicePresenter(MXApplication.get().getApplicationContext());
        advertPresenter.tableLists(new int[]{TableListsReqBean.MXAdvertCoin}, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleTableListResponse((TableListRespBean) o);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            // Keeps only entries whose start time is at or before the current time and whose end
            // time is at or after it, using the application's clock; the first surviving entry
            // becomes the banner.
            public void handleTableListResponse(final TableListRespBean resp) {
                if (resp.getResultCode() == 0) {
                    ArrayList<TableListModel> list = new ArrayList<>();
                    long currentTime = MXApplication.get().getTimeMillis();
                    for (TableListModel model : resp.getData()) {
                        if (model.getStartTime() <= currentTime && model.getEndTime() >= currentTime) {
                            list.add(model);
                        }
                    }
                    final TableListModel banner = ListUtils.getItem(list, 0);
                    // With no live entry the advert views are left untouched, just as when the
                    // request fails.
                    if (banner != null) {
                        GlideUtils.loadImgFromUrl(mContext, banner.getImageUrl(), adPic);
                        adName.setText(banner.getTitle());
                        // Image and title open the same link, using the banner captured when the
                        // response arrived.
                        adPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouterHelper.openUrlWithType(mContext, banner.getLinkUrl(), banner.getLinkType());
                            }
                        });
                        adName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouterHelper.openUrlWithType(mContext, banner.getLinkUrl(), banner.getLinkType());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onClick(View view) {
        // Item ids map to zero-based indexes into the parallel lists; only slots with a listener
        // from the ratio response can reach these branches.
        if (view.getId() == R.id.charge_item1) {
            selectItem(0);
        } else if (view.getId() == R.id.charge_item2) {
            selectItem(1);
        } else if (view.getId() == R.id.charge_item3) {
            selectItem(2);
        } else if (view.getId() == R.id.charge_item4) {
            selectItem(3);
        } else if (view.getId() == R.id.charge_item5) {
            selectItem(4);
        } else if (view.getId() == R.id.charge_item6) {
            selectItem(5);
        } else if (view.getId() == R.id.charge_item7) {
            selectItem(6);
        } else if (view.getId() == R.id.charge_item8) {
            selectItem(7);
        } else if (view.getId() == R.id.charge_item9) {
            selectItem(8);
        } else if (view.getId() == R.id.charge_item10) {
            selectItem(9);
        } else if (view.getId() == R.id.commit) {

            if (selectedAmount == 0) {
                return;
            }
            // The check uses the cached maoqiu balance, so a balance changed elsewhere since the
            // last refresh is not seen here.
            if (selectedAmount > UserManager.getInstance().getMaoqiuBalance()) {
                AlertDialog.create(this).setContent("你的毛球余额不足，请先充值再兑换金币！")
                        .setRightButtonTitle("充值").setLeftButtonTitle("取消")
                        .setTitle("温馨提示").setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the tv_charge branch below, so the recharge path and its events
                        // run just as on a direct tap.
                        chargeButton.performClick();
                    }
                }).show();
                return;
            }
            // The loading dialog is dismissed inside exchangeGold's callbacks.
            showBaseLoadingDialog();
            new Request103006().onEvent(this);
            exchangeGold();
        } else if (view.getId() == R.id.tv_charge_help) {
            new Request103007().onEvent(this);
            Intent browser = new Intent(this, WebViewActivity.class);
            // REORDER_TO_FRONT brings an existing WebViewActivity in this task to the front
            // instead of stacking a new one.
            browser.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.coinRecordUrl);
            browser.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.startActivity(browser);
        } else if (view.getId() == R.id.tv_charge) {

            /**
             * 用户点击充值球
             */
            new ListRoomsAction().onEvent(MXApplication.get());

            TypeFilterRequest102000 typeRequest = new TypeFilterRequest102000();
            typeRequest.setType(4);
            typeRequest.onEvent(MXApplication.get());
            //跳转到充值球的页面
            startActivity(new Intent(this, ChargeActivity.class));
        }
    }

    /**
     * 提交兑换
     */
    private void exchangeGold() {
        final Request103003 request = new Request103003();
        final WalletPresenter presenter = new WalletPresenter();
        request.putExtra("type", "1");
        // Sends the currently selected amount; the two leading arguments are passed unchanged to
        // WalletPresenter.currencyExchange.
        presenter.currencyExchange(1, 2, selectedAmount, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleExchangeResponse((NoDataRespBean) o);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error.getMessage());
            }

            public void handleExchangeResponse(NoDataRespBean resp) {
                dismissBaseLoadingDialog();
                if (resp != null && resp.getResultCode() == 0) {
                    // The balance is refreshed only after a result code of 0, and the success
                    // dialog is shown without waiting for that refresh.
                    postBalanceRefresh();
                    AlertDialog.create(mContext).setContent("毛球已成功兑换金币")
                            .setTitle("温馨提示").setRightButtonTitle("知道了").setSingleButton(true).show();
                } else {
                    ToastUtils.showToast(resp.getMessage());
                }
            }
        });
    }

    /**
     * Clears every other slot, then toggles the chosen one, so tapping the selected slot again
     * deselects it and disables commit while selectedAmount keeps its old value.
     */
    private void selectItem(int index) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (i != index) {
                itemViews.get(i).setSelected(false);
            }
        }
        itemViews.get(index).setSelected(!itemViews.get(index).isSelected());
        if (itemViews.get(index).isSelected()) {
            commitButton.setEnabled(true);
            // Example: a ratio with from = 60 sets selectedAmount to 60.0, and expendText shows
            // "60.0" followed by the unit label.
            selectedAmount = ratioList.get(index).getFrom();
            levelId = ratioList.get(index).getLevelId();
            expendText.setText(selectedAmount + "毛球");
        } else {
            commitButton.setEnabled(false);
        }
    }

    private String formatAmount(float amount) {
        // Values of 10000 or more are shown in units of ten thousand: 15000 becomes "1.5" plus the
        // unit suffix, while 500 stays "500.0".
        if (amount >= 10000) {
            return String.valueOf(amount / 10000) + "万";
        } else {
            return String.valueOf(amount);
        }
    }

    private void postBalanceRefresh() {
        //更新用户数据，刷新余额
        new UserInfoPresenter().requestAccountInfo(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ChatRoomToggleEvent());
            }
        }, ChannelUtils2.getChannel());
    }

    //刷新余额
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event) {
        // Guards against an event that arrives before init has bound the views.
        if (maoqiuCount != null && maoqiuText != null) {
            maoqiuCount.setText(NumberFormatUtils.formatAmount(UserManager.getInstance().getGoldBalance()));
            maoqiuText.setText(NumberFormatUtils.formatAmount(UserManager.getInstance().getMaoqiuBalance()));
        }
    }

    @Override
    protected boolean registerEventBus() {
        // Returning true requests event-bus registration, which handleChargeEvent depends on to
        // receive the refresh event.
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx48";
    }
}
