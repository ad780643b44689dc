/*
 * Shows the user's follow list in pages of 20, fetched through UserPresenter.getListCare, with
 * pull-to-refresh and load-more from SmartRefreshLayout. Refresh replaces the ShareAdapter
 * contents and load-more appends to them, with currPage as the page counter shared by every
 * request. A successful response resyncs currPage to the server's current page and switches
 * between the list and the empty view by adapter count. It also turns load-more off once the
 * adapter holds the reported total.
 */
package com.briladex.play.share;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.followfans.network.CareListRespBean;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.share.adapter.ShareAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class ShareSelectFollowActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG="ShareSelectFollowActivity";
    private SmartRefreshLayout smartLayout;
    private ShareAdapter careAdapter;
    private ListView list_view;
    private View lay_nodata;
    /**
     * Page number of the latest request; set to 1 on refresh and taken from the response on
     * success.
     */
    private int currPage;

    @Override
    protected void init() {
        setContentView(R.layout.activity_share_select_follow);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");


        list_view = (ListView) findViewById(R.id.list_view);
        lay_nodata = findViewById(R.id.lay_nodata);
        // The empty view stays up until a successful response fills the adapter.
        lay_nodata.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.GONE);

        smartLayout=(SmartRefreshLayout)findViewById(R.id.srl_account);
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        smartLayout.setEnableLoadmore(true);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        // Starts empty; loadData fills it through setListData or addListData.
        careAdapter = new ShareAdapter(this, new ArrayList<>());
        list_view.setAdapter(careAdapter);

        // The first load runs as a refresh behind the loading dialog, which both callbacks
        // dismiss.
        showBaseLoadingDialog();
        loadData(true);
    }
    /**
     * Refresh resets to page 1; load-more moves to the next page before the request and steps
     * currPage back if that load-more fails.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            currPage = 1;
        } else {
            currPage += 1;
        }
        // A new presenter on the application context is built for each request.
        UserPresenter presenter = new UserPresenter(MXApplication.get().getApplicationContext());
        presenter.getListCare(currPage, 20, new HttpCallback<CareListRespBean>() {
            @Override
            public void onSuccess(CareListRespBean data) {
                // Ends only the indicator that started this request, whatever the outcome.
                if (isRefresh) {
                    smartLayout.finishRefresh();
                } else {
                    smartLayout.finishLoadmore();
                }
                dismissBaseLoadingDialog();
                // Only a non-null body with result code 0 updates the list; any other code falls
                // to the branch below.
                if (data != null && data.getResultCode() == 0) {
                    // The server's page number replaces the local count, keeping later load-more
                    // requests in step.
                    currPage = data.getData().getPagination().getCurrent();
                    if (isRefresh) {
                        careAdapter.setListData(data.getData().getList());
                    } else {
                        careAdapter.addListData(data.getData().getList());
                    }
                    if (careAdapter.getCount() > 0){
                        list_view.setVisibility(View.VISIBLE);
                        lay_nodata.setVisibility(View.GONE);
                    }else{
                        list_view.setVisibility(View.GONE);
                        lay_nodata.setVisibility(View.VISIBLE);
                    }
                    // Exact equality: with a total of 45, pages of 20, 20 and 5 give 45 and turn
                    // load-more off, while 40 after two pages keeps it on.
                    if (data.getData().getPagination().getTotal() == careAdapter.getCount()) {
                        smartLayout.setEnableLoadmore(false);
                    }else{
                        smartLayout.setEnableLoadmore(true);
                    }
                } else if (!isRefresh) {
                    // A refused refresh needs no rollback since currPage is already 1, and the old
                    // list stays shown.
                    currPage -= 1;
                }
            }
            @Override
            public void onFailure(HttpError e) {
                // Network failure mirrors the refused-response case: the indicator stops and a
                // load-more gives back its page.
                if (isRefresh) {
                    smartLayout.finishRefresh();
                } else {
                    smartLayout.finishLoadmore();
                    currPage -= 1;
                }
                dismissBaseLoadingDialog();
            }
        });
    }

    @Override
    protected boolean autoUMAnaly() {
        return false;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected String pageCode() {
        return "mx33";
    }
}
