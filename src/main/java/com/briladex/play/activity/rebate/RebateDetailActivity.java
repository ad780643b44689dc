/*
 * Shows rebate details: a summary of cumulative income, extractable money and withdrawal count
 * above a three-page pager holding unsettled items, settled items and withdrawal records. The
 * summary is loaded through RebatePresenter.loadDetail on start, on pull-to-refresh and after a
 * successful withdrawal. The same triggers also ask the current page to refresh itself. Every page
 * gets this activity as its WithdrawalRecordCallback, and finishRefresh is the only place the
 * refresh indicator is stopped.
 */
package com.briladex.play.activity.rebate;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.rebate.network.RebateDetailRespBean;
import com.briladex.play.activity.rebate.network.RebatePresenter;
import com.briladex.play.activity.rebate.view.SettledView;
import com.briladex.play.activity.rebate.view.UnSettledView;
import com.briladex.play.activity.rebate.view.WithdrawalRecordCallback;
import com.briladex.play.activity.rebate.view.WithdrawalRecordView;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DecimalFormat;

public class RebateDetailActivity extends BaseActivity implements View.OnClickListener, WithdrawalRecordCallback {
    private SmartRefreshLayout refreshLayout;

    private TextView incomeText, extractableText, withdrawCountText;
    private TextView unSettledText, settledText, recordText;
    private View unSettledLine, settledLine, recordLine;

    private MViewPager viewPager;
    /**
     * Creates pages by position: 1 is the settled view, 2 the withdrawal records, and any other
     * position, which here is only 0, the unsettled view.
     */
    private BasePagerAdapter pagerAdapter;

    /**
     * Same "0.##" format as the rebate home screen, so 100.0 shows as "100".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.##");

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
    protected void init() {
        setContentView(R.layout.activity_rebate_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refrsh_layout);

        incomeText = (TextView) findViewById(R.id.tv_income);
        extractableText = (TextView) findViewById(R.id.tv_extractable);
        withdrawCountText = (TextView) findViewById(R.id.tv_num);

        unSettledText = (TextView) findViewById(R.id.tv_un_settled);
        unSettledLine = findViewById(R.id.line_un_settled);
        settledText = (TextView) findViewById(R.id.tv_settled);
        settledLine = findViewById(R.id.line_settled);
        recordText = (TextView) findViewById(R.id.tv_record);
        recordLine = findViewById(R.id.line_record);

        viewPager = (MViewPager) findViewById(R.id.viewpager);

        findViewById(R.id.tv_withdrawal).setOnClickListener(this);
        findViewById(R.id.lay_un_settled).setOnClickListener(this);
        findViewById(R.id.lay_settled).setOnClickListener(this);
        findViewById(R.id.lay_record).setOnClickListener(this);
        findViewById(R.id.rebate_desc).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloading the summary does not end the refresh animation; that is left to the
                // page calling finishRefresh on this activity.
                loadData();

                // Only the visible page is refreshed; the other pages keep their data until they
                // are refreshed themselves.
                Page pageItem = viewPager.getCurrentPageItem();
                if (pageItem instanceof SettledView) {
                    ((SettledView) pageItem).refresh();
                } else if (pageItem instanceof UnSettledView) {
                    ((UnSettledView) pageItem).refresh();
                } else if (pageItem instanceof WithdrawalRecordView) {
                    ((WithdrawalRecordView) pageItem).reloadList();
                }
            }
        });

        pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context ctx, int position) {
                if (position == 1) {
                    return new SettledView(ctx, RebateDetailActivity.this);
                } else if (position == 2) {
                    return new WithdrawalRecordView(ctx, RebateDetailActivity.this);
                } else {
                    return new UnSettledView(ctx, RebateDetailActivity.this);
                }
            }

            @Override
            public int getCount() {
                // Must stay at 3 to match the positions handled in getView and the three tabs
                // handled in onPageSelected.
                return 3;
            }
        };
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected tab text turns dark (0xff222222), the other two turn grey
                // (0xff999999), and only the selected tab's underline stays visible. Positions
                // outside 0 to 2 change nothing.
                if (position == 0) {
                    unSettledText.setTextColor(0xff222222);
                    settledText.setTextColor(0xff999999);
                    recordText.setTextColor(0xff999999);

                    unSettledLine.setVisibility(View.VISIBLE);
                    settledLine.setVisibility(View.GONE);
                    recordLine.setVisibility(View.GONE);
                } else if (position == 1) {
                    unSettledText.setTextColor(0xff999999);
                    settledText.setTextColor(0xff222222);
                    recordText.setTextColor(0xff999999);

                    unSettledLine.setVisibility(View.GONE);
                    settledLine.setVisibility(View.VISIBLE);
                    recordLine.setVisibility(View.GONE);
                } else if (position == 2) {
                    unSettledText.setTextColor(0xff999999);
                    settledText.setTextColor(0xff999999);
                    recordText.setTextColor(0xff222222);

                    unSettledLine.setVisibility(View.GONE);
                    settledLine.setVisibility(View.GONE);
                    recordLine.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter is attached after the page-change listener, then page 0, the unsettled view,
        // is shown first.
        viewPager.setAdapter(pagerAdapter);
        viewPager.showPage(0);

        loadData();
    }

    private void loadData() {
        // Failures are ignored, so after a failed load the summary keeps its previous values, or
        // stays blank before any load has succeeded.
        new RebatePresenter().loadDetail(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                showDetail((RebateDetailRespBean) result);
            }

            @Override
            public void onFailure(HttpError httpError) {

            }

            public void showDetail(RebateDetailRespBean rsp) {
                // The same checks as on the rebate home screen, but an invalid response is dropped
                // silently instead of showing a retry state.
                if (rsp == null || rsp.getResultCode() != 0 || rsp.getData() == null) {
                    return;
                }

                RebateDetailRespBean.DataBean data = rsp.getData();
                showSummary(data.getCumulativeIncome(), data.getExtractableMoney(), data.getGetCount());
            }
        });
    }

    /**
     * Public, so the summary can be set from outside the detail load as well as from it.
     */
    public void showSummary(double income, double extractable, int count) {
        incomeText.setText(moneyFormat.format(income));
        extractableText.setText(moneyFormat.format(extractable));
        // The count is appended after the fixed label, so a count of 2 shows as "可提现次数：2".
        withdrawCountText.setText("可提现次数：" + count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_un_settled:
                // The tabs only switch pages; the tab colors and underlines are updated by the
                // page-change listener.
                viewPager.showPage(0);
                break;
            case R.id.lay_settled:
                viewPager.showPage(1);
                break;
            case R.id.lay_record:
                viewPager.showPage(2);
                break;
            case R.id.rebate_desc:
                Intent descIntent = new Intent(mContext, WebViewActivity.class);
                descIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.rebateRuleUrl);
                startActivity(descIntent);
                break;
            case R.id.tv_withdrawal:
                Intent exchangeIntent = new Intent(this, RebateExchangeActivity.class);
                // Uses the callback form of startActivityForResult from BaseActivity, with request
                // code 1, so the result is handled here instead of in onActivityResult.
                startActivityForResult(exchangeIntent, 1, new BaseActivity.ActivityResultCallback() {
                    @Override
                    public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                        // Only a RESULT_OK result reloads the summary and the visible page; a
                        // cancelled exchange leaves both as they were.
                        if (resultCode == RESULT_OK) {
                            //刷新列表
                            loadData();

                            Page pageItem = viewPager.getCurrentPageItem();
                            if (pageItem instanceof SettledView) {
                                ((SettledView) pageItem).refresh();
                            } else if (pageItem instanceof UnSettledView) {
                                ((UnSettledView) pageItem).refresh();
                            } else if (pageItem instanceof WithdrawalRecordView) {
                                ((WithdrawalRecordView) pageItem).reloadList();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
}
