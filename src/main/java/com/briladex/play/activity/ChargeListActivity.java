/*
 * Shows a paged list of account bills with pull-to-refresh and load-more, backed by
 * ChargeListAdapter. Both gestures call loadBills, which keeps the current page in the page field:
 * refresh restarts at page 1 and replaces the rows, while load-more moves to the next page and
 * appends. The empty placeholder is shown at start; after each successful load, either the list or
 * the placeholder is shown, depending on whether the adapter holds any rows. autoRefresh at the
 * end of init triggers the first load.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.ChargeListAdapter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.respbean.BillRespBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class ChargeListActivity extends BaseActivity implements View.OnClickListener{

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private View emptyView;
    private ChargeListAdapter adapter;
    /**
     * Page number of the last request; refresh sets it to 1, and each successful response
     * overwrites it with the page the server reports.
     */
    private int page;

    @Override
    protected void init() {
        setContentView(R.layout.activity_charget_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView contentTv = (TextView) findViewById(R.id.content_tv);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        listView = (ListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.lay_nodata);
        // The placeholder stays visible until a response brings at least one row.
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_account);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadBills(false);
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadBills(true);
            }
        });
        adapter = new ChargeListAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
        // Triggers the refresh listener above, so the first load runs as loadBills(true) with the
        // refresh header showing.
        refreshLayout.autoRefresh();
    }

    private void loadBills(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }else {
            // The page is advanced before the request and rolled back if it fails, so a failed
            // load-more asks for the same page next time.
            page ++;
        }
        AccountPresenter presenter = new AccountPresenter(MXApplication.get().getApplicationContext());
        presenter.accountBillDetails(page, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleBills((BillRespBean) obj);
            }

            public void handleBills(BillRespBean bean) {
                if (isRefresh) {
                    // The matching finish call stops the header or footer animation whatever the
                    // result code turns out to be.
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadmore();
                }
                if (bean != null && bean.getResultCode() == 0) {
                    // The server's current page replaces the local counter, so the next load-more
                    // asks for the page after the one actually returned. For example, if load-more
                    // requests 3 and the server reports 3, the next request is for 4.
                    page = bean.getData().getPagination().getCurrent();
                    if (isRefresh) {
                        adapter.setData(bean.getData().getList());
                    }else {
                        adapter.addData(bean.getData().getList());
                    }
                    // Decided on the adapter's total row count, so an empty page appended by
                    // load-more keeps the existing rows visible.
                    if (adapter.getCount() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else if (!isRefresh) {
                    page --;
                }
            }

            @Override
            public void onFailure(HttpError e) {

                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else {
                    // A failed load-more undoes its increment; for example, a failed request for
                    // page 3 sets page back to 2.
                    page --;
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
    @Override
    protected String pageCode() {
        return "mx38";
    }
    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onClick(View v) {

    }
}
