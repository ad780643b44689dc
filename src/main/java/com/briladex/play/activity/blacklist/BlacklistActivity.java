/*
 * Lists the accounts on the NIM blacklist with their profile info and shows an empty view when
 * there are none. Pull-to-refresh, started once automatically in init, reads the account list from
 * FriendService, then fetches those users from UserService and hands them to BlacklistAdapter.
 * Every branch of the load ends the refresh. The adapter calls updateEmptyView again after it
 * removes a user.
 */
package com.briladex.play.activity.blacklist;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.utils.ListUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
    private View emptyView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Accounts from the latest load, used only to request their user info.
     */
    private List<String> blackList;
    private BlacklistAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar colour is reapplied on every resume, not only at init.
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_blacklist);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        emptyView = findViewById(R.id.lay_nodata);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadBlacklist();
            }
        });
        // Passing false to refreshLayout.setEnableLoadmore(...) turns off the refresh layout's load-more
        // support, so only pull-to-refresh is left.
        refreshLayout.setEnableLoadmore(false);
        // The adapter starts empty; rows arrive only through setUsers after a successful fetch.
        adapter = new BlacklistAdapter(this, new ArrayList<NimUserInfo>());
        listView.setAdapter(adapter);
        // autoRefresh fires the listener set above, so the first load takes the same path as a
        // manual pull.
        refreshLayout.autoRefresh();
    }

    private void loadBlacklist() {
        // The account list is read directly from the SDK's return value; only the user details
        // need an asynchronous call.
        blackList = NIMClient.getService(FriendService.class).getBlackList();
        if (ListUtils.isEmpty(blackList)){
            // Each path must call finishRefresh() to end the refresh spinner, or it keeps spinning.
            refreshLayout.finishRefresh();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        NIMClient.getService(UserService.class).fetchUserInfo(blackList)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        // The untyped callback passes an Object, which is cast to the list of user
                        // info returned by fetchUserInfo.
                        handleUsers((List<NimUserInfo>) param);
                    }

                    public void handleUsers(List<NimUserInfo> users) {
                        refreshLayout.finishRefresh();
                        adapter.setUsers(users);
                        // The empty view follows the adapter's count, so a fetch that returns no
                        // users also shows it.
                        updateEmptyView();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures only stop the spinner; the rows and the empty view keep their
                        // previous state.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    protected void updateEmptyView() {
        // Called here after a load and by BlacklistAdapter after each removal.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx46";
    }
}
