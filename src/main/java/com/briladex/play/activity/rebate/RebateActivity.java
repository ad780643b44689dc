/*
 * Shows the rebate home screen: a flipper cycling through broadcast entries of nicknames and
 * amounts, three totals (on-road, got, total income), and buttons that open invite, share, detail,
 * exchange and help pages. The first load is handed to LoginGuard, later loads happen on retry and
 * on every onRestart, and each load goes through RebatePresenter.loadHome into bindHome. bindHome
 * stores the response data in rebateData, and the invite-code and share handlers read it, so they
 * do nothing until a load has succeeded. A scroll listener turns the status-bar placeholder and
 * toolbar white once the page scrolls past 20 pixels.
 */
package com.briladex.play.activity.rebate;

import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.identity.IdentityActivity;
import com.briladex.play.activity.rebate.network.BroadcastModel;
import com.briladex.play.activity.rebate.network.RebatePresenter;
import com.briladex.play.activity.rebate.network.RebateRespBean;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;

import java.text.DecimalFormat;

@Route(path = "/go/rebate")
public class RebateActivity extends BaseActivity implements View.OnClickListener {

    private NestedScrollView scrollView;
    private View statusBarPlaceholder, toolbarLayout;
    private StateView stateView;
    private ViewFlipper broadcastFlipper;
    private TextView onRoadText, gotText, totalText;

    /**
     * "0.##" drops trailing zeros and keeps at most two decimals, so 3.0 shows as "3" and 12.50 as
     * "12.5".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.##");

    /**
     * Null until the first successful load and replaced on each later one.
     */
    private RebateRespBean.DataBean rebateData;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_rebate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        scrollView = (NestedScrollView) findViewById(R.id.lay_scroll);
        statusBarPlaceholder = findViewById(R.id.status_bar_ph);
        toolbarLayout = findViewById(R.id.lay_toolbar);

        stateView = (StateView) findViewById(R.id.stateView);
        broadcastFlipper = (ViewFlipper) findViewById(R.id.fl_inner);

        onRoadText = (TextView) findViewById(R.id.tv_on_road);
        gotText = (TextView) findViewById(R.id.tv_got);
        totalText = (TextView) findViewById(R.id.tv_total);

        findViewById(R.id.lay_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_make).setOnClickListener(this);
        findViewById(R.id.icon_share).setOnClickListener(this);
        findViewById(R.id.tv_invite_help).setOnClickListener(this);
        findViewById(R.id.tv_make_help).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.tv_exchange).setOnClickListener(this);

        // Shows the loading state again before reloading, because the failure paths in bindHome
        // and onFailure leave the view on its retry screen.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                stateView.showLoading();
                loadData();
            }
        });

        // View.setOnScrollChangeListener exists only from API 23 on, so below that the toolbar
        // area stays transparent while scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Past 20 pixels of vertical scroll the header turns white; at 20 or less it
                    // turns transparent again. For example, scrollY 21 gives white and scrollY 20
                    // gives transparent.
                    if (scrollY > 20) {
                        statusBarPlaceholder.setBackgroundResource(R.color.white);
                        toolbarLayout.setBackgroundResource(R.color.white);
                    } else {
                        statusBarPlaceholder.setBackgroundResource(R.color.transparent);
                        toolbarLayout.setBackgroundResource(R.color.transparent);
                    }
                }
            });
        }

        // The first load is passed to LoginGuard.requireLogin as a Runnable, so whether and when
        // it runs is decided there.
        LoginGuard.requireLogin(this, new Runnable() {
            @Override
            public void run() {
                stateView.showLoading();
                loadData();
            }
        });
    }

    private void loadData() {
        // Builds a new presenter on each call; the callback casts the success result to
        // RebateRespBean and updates views that init must already have bound.
        new RebatePresenter().loadHome(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                bindHome((RebateRespBean) result);
            }

            @Override
            public void onFailure(HttpError httpError) {
                stateView.showRetry();
            }

            public void bindHome(RebateRespBean rsp) {
                // A null response, a non-zero result code, or missing data is handled the same way
                // as a network failure and shows the retry state.
                if (rsp == null || rsp.getResultCode() != 0 || rsp.getData() == null) {
                    stateView.showRetry();
                    return;
                }
                stateView.hide();

                // Stored before the flipper and totals are filled, so the click handlers can use
                // the invite code, invite count and share URL even while the views are still
                // updating.
                rebateData = rsp.getData();
                if (ListUtils.isNotEmpty(rebateData.getBroadcasts())) {
                    //如果列表里只有一个，就把这个添加两边
                    if (ListUtils.size(rebateData.getBroadcasts()) == 1){
                        // After this the list holds the same entry twice, so the flipper has two
                        // children to alternate between.
                        rebateData.getBroadcasts().addAll(rebateData.getBroadcasts());
                    }
                    // Clears the children added by any earlier load; otherwise each onRestart or
                    // retry would add another full set of broadcast views.
                    broadcastFlipper.removeAllViews();
                    for (BroadcastModel broadcast : rebateData.getBroadcasts()) {
                        View broadView = View.inflate(mContext, R.layout.lay_rebate_broad, null);
                        TextView nameText = (TextView) broadView.findViewById(R.id.tv_name);
                        TextView moneyText = (TextView) broadView.findViewById(R.id.tv_money);

                        nameText.setText(broadcast.getNickname());
                        // The amount goes through the shared two-decimal format and gets the yuan
                        // suffix, so 5.0 shows as "5元".
                        moneyText.setText(moneyFormat.format(broadcast.getMoney()) + "元");

                        broadcastFlipper.addView(broadView);
                    }
                    // Each broadcast stays on screen for 2000 ms. Flipping only starts when at
                    // least one broadcast arrived; otherwise the flipper keeps whatever it showed
                    // before.
                    broadcastFlipper.setFlipInterval(2000);
                    broadcastFlipper.startFlipping();
                }

                // All three totals use the same format as the broadcast amounts, with no currency
                // suffix.
                onRoadText.setText(moneyFormat.format(rebateData.getOnRoad()));
                gotText.setText(moneyFormat.format(rebateData.getGot()));
                totalText.setText(moneyFormat.format(rebateData.getTotalIncome()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_qrcode:
                // The invite code comes from the loaded data, so a tap before the first successful
                // load is ignored.
                if (rebateData == null) {
                    return;
                }
                InviteCodeShareDialog addFriendDialog = new InviteCodeShareDialog(this, rebateData.getInviteCode());
                addFriendDialog.show();
                break;
            case R.id.tv_make:
            case R.id.icon_share:
                // Both the make button and the share icon open the same page, and it needs the
                // invite count and share URL from a loaded response.
                if (rebateData == null) {
                    return;
                }
                Intent makeIntent = new Intent(mContext, RebateMakeActivity.class);
                makeIntent.putExtra("count", rebateData.getInviteCount());
                makeIntent.putExtra("url", rebateData.getShareUrl());
                startActivity(makeIntent);
                break;
            case R.id.tv_detail:
                Intent detailIntent = new Intent(mContext, RebateDetailActivity.class);
                mContext.startActivity(detailIntent);
                break;
            case R.id.tv_exchange:
                // Id card states 0 (unverified) and 3 (failed) send the user to identity
                // verification first; any other state opens the exchange page.
                if (UserSettings.getInstance().getIdcardState() == 0 || UserSettings.getInstance().getIdcardState() == 3){
                    //没有实名认证
                    Intent rz = new Intent(mContext,IdentityActivity.class);
                    startActivity(rz);
                } else {
                    //已经实名认证
                    Intent juntiuIntent = new Intent(mContext, WebViewActivity.class);
                    juntiuIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.exchangeUrl);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing WebViewActivity in the
                    // task to the front instead of stacking a new one.
                    juntiuIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(juntiuIntent);
                }
                break;
            case R.id.tv_invite_help:
                // Both help links open the same WebViewActivity and differ only in which UrlConfig
                // address goes into the URL extra.
                Intent inviteIntent = new Intent(mContext, WebViewActivity.class);
                inviteIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.inviteHelpUrl);
                startActivity(inviteIntent);
                break;
            case R.id.tv_make_help:
                Intent makeRuleIntent = new Intent(mContext, WebViewActivity.class);
                makeRuleIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.rebateRuleUrl);
                startActivity(makeRuleIntent);
                break;
            default:
                break;
        }
    }
}
