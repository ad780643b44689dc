/*
 * Shows the user's visit records as a paged list with pull-to-refresh and load-more, and lets the
 * user clear them all after a confirmation. loadVisits drives both gestures. A refresh requests
 * page 1 and replaces the adapter contents, while load-more requests the next page and appends to
 * it. currentPage is shared by these requests and by the clear action, and it is overwritten from
 * the server's pagination after each successful page. After every list response the empty view is
 * shown exactly when the adapter holds no rows.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.adapter.VisitedUserAdapter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.VisitListRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.user.UserProfileRequest;
import com.briladex.play.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * Desc: 访问记录
 */
@Route(path = "/go/visted")
public class VistedActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private ImageView clearIcon;
    private ListView listView;
    private VisitedUserAdapter visitAdapter;
    /**
     * The page last requested or confirmed. Refresh sets it to 1; load-more advances it before the
     * request and rolls it back if the request fails or returns a non-zero code.
     */
    private int currentPage;
    private AskDialog confirmDialog;


    @Override
    protected void init() {
        setContentView(R.layout.activity_visted);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        // Whichever callback the first loadVisits call receives closes the loading dialog opened
        // here.
        showBaseLoadingDialog();
        refreshLayout = ((SmartRefreshLayout)this.findViewById(R.id.smartLayout));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener(){
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadVisits(true);
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadVisits(false);
            }
        });
        clearIcon = (ImageView) findViewById(R.id.clear);
        // The clear icon stays hidden until a successful response carries at least one visit.
        clearIcon.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_view);
        visitAdapter = new VisitedUserAdapter(this, new ArrayList<>());
        findViewById(R.id.clear).setOnClickListener(this);
        listView.setAdapter(visitAdapter);
        emptyView =this.findViewById(R.id.lay_nodata);
        loadVisits(true);
    }


    private void loadVisits(final boolean refresh) {
        // Example: with page 2 loaded, load-more requests page 3 with a page size of 20. If that
        // fails, currentPage drops back to 2, so the next attempt asks for page 3 again.
        if (refresh) currentPage = 1;
        else currentPage ++;
        new UserPresenter(MXApplication.get().getApplicationContext()).getVisitList(currentPage, 20, new HttpCallback() {
            @Override
            public void onSuccess(Object respBean) {
                handleVisitList((VisitListRespBean) respBean);
            }

            @Override
            public void onFailure(HttpError error) {
                // finishRefresh() ends the refresh animation and finishLoadmore() ends load more. The one
                // that ends must match the one that started the request.
                if (refresh) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadmore();
                if (!refresh) currentPage--;
                dismissBaseLoadingDialog();
                if (visitAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            public void handleVisitList(VisitListRespBean respBean) {
                dismissBaseLoadingDialog();
                if (refresh) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadmore();
                if (respBean != null && respBean.getResultCode() == 0) {
                    if (respBean.getData().getList() != null && respBean.getData().getList().size() > 0 ){
                        clearIcon.setVisibility(View.VISIBLE);
                    }
                    // The server's current page overwrites the locally advanced value.
                    currentPage = respBean.getData().getPagination().getCurrent();
                    if (refresh) visitAdapter.setUsers(respBean.getData().getList());
                    else visitAdapter.addUsers(respBean.getData().getList());

                    // Load-more stays on until the adapter holds exactly the server's total.
                    // Example: with a total of 45, pages of 20, 20 and 5 bring the count to 45,
                    // and load-more is turned off.
                    if (visitAdapter.getCount() == respBean.getData().getPagination().getTotal()) {
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        refreshLayout.setEnableLoadmore(true);
                    }

                } else if (!refresh) {
                    // A non-zero result code or missing body leaves the list as it was. For
                    // load-more, the page counter is also rolled back.
                    currentPage--;
                }
                if (visitAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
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
        this.setStatusBarColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                new UserProfileRequest().onEvent(this);
                // The dialog is kept in a field so its own listener can dismiss it.
                confirmDialog = new AskDialog(VistedActivity.this)
                        .setOkText("确定")
                        .setCancelText("取消")
                        .setMessage("确定要清除数据吗？")
                        .setListener(new AskDialog.Listener2() {
                            @Override
                            public void onOKButtonClick() {
                                confirmDialog.dismiss();
                                showBaseLoadingDialog();
                                // Clearing happens on the server. The local list is emptied only
                                // after a zero result code.
                                new UserPresenter(MXApplication.get().getApplicationContext()).clearVisit(new HttpCallback() {
                                    @Override
                                    public void onSuccess(Object respBean) {
                                        handleClearResult((NoDataRespBean) respBean);
                                    }

                                    @Override
                                    public void onFailure(HttpError error) {
                                        dismissBaseLoadingDialog();
                                        // A null error closes the loading dialog without any
                                        // toast.
                                        if (error != null) {
                                            ToastUtils.showToast(error.getMessage());
                                        }
                                    }

                                    public void handleClearResult(NoDataRespBean respBean) {
                                        dismissBaseLoadingDialog();
                                        if (respBean != null && respBean.getResultCode() == 0) {
                                            clearIcon.setVisibility(View.GONE);
                                            // After clearing, a later load-more would request page
                                            // 1, and so would a refresh.
                                            currentPage = 0;
                                            visitAdapter.setUsers(new ArrayList<>());
                                            ToastUtils.showToast("清除成功");
                                            if (visitAdapter.getCount() == 0) {
                                                emptyView.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyView.setVisibility(View.GONE);
                                            }

                                        } else {
                                            // A null body still shows the prefix, with nothing
                                            // after the colon.
                                            ToastUtils.showToast("清除失败:" + (respBean != null ? respBean.getMessage() : ""));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancelButtonClick() {
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog.show();
                break;
        }
    }

    @Override
    protected String pageCode() {
        return "mx12";
    }
}
