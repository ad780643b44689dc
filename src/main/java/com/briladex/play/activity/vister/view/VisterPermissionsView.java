/*
 * Teaser for users without full visitor access: a headline with the recent visitor count, a strip
 * of overlapping avatars, and two actions, applying as a god and recharging. loadVisitors reads
 * the unread visitor count from UserSettings and uses it both in the headline and as the page size
 * of a single request, feeding the result to VisterAvatarAdapter. StateView covers the loading,
 * retry and empty states. The apply action passes two gates in order, a complete profile with an
 * avatar and then the ID card state, before opening ApplyGodListActivity.
 */
package com.briladex.play.activity.vister.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.god.ApplyGodAction;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.applygod.ApplyGodListActivity;
import com.briladex.play.activity.charge.ChargeMaoqiuDialog;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.activity.vister.network.VisitPresenter;
import com.briladex.play.activity.vister.network.VisitService;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.dialog.UserInfoDialog;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RequestCodes;

public class VisterPermissionsView extends LinearLayout implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mTvNum;
    private TextView mTvGot;
    private TextView mTvRecharge;
    private VisterAvatarAdapter adapter;
    private StateView stateView;

    public VisterPermissionsView(Context context) {
        this(context, null);
    }

    public VisterPermissionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_vister_permissions, this);
        mRecyclerView = findViewById(R.id.recyclerview);
        mTvNum = findViewById(R.id.tv_num);
        mTvGot = findViewById(R.id.tv_apply_god);
        mTvRecharge = findViewById(R.id.tv_recharge);
        stateView = findViewById(R.id.stateView);

        mTvGot.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
        // The retry control in StateView calls loadVisitors again.
        stateView.setStateListener(() -> {
            loadVisitors();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Items start at the left edge of the horizontal strip.
        linearLayoutManager.setStackFromEnd(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VisterAvatarAdapter(context);
        mRecyclerView.setAdapter(adapter);
    }

    public void loadVisitors() {
        stateView.showLoading();
        int visitorCount = UserSettings.getInstance().getMsgVisiter();
        // A stored count of 0 still shows one visitor in the headline and requests 10 users. A
        // count of 5 shows 5 in the headline and uses 5 as the page size.
        if (visitorCount == 0) {
            mTvNum.setText("最近共有1位访客访问了你");
            visitorCount = 10;
        } else {
            mTvNum.setText("最近共有" + visitorCount + "位访客访问了你");
        }
        // Always page 1, sized by the count, so the adapter gets at most that many users and shows
        // no more than four.
        new VisitPresenter().loadVisitors(1, visitorCount, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((VisitService.VisitListEntity) o);
            }

            @Override
            public void onFailure(HttpError error) {
                // A failure shows the retry state, and its listener reloads.
                stateView.showRetry();
            }

            public void handleResult(VisitService.VisitListEntity respBean) {
                // A null reply, missing data or an empty list shows the empty state. The adapter
                // then keeps whatever users it had before.
                if (null != respBean && null != respBean.getData() && ListUtils.isNotEmpty(respBean.getData().getList())) {
                    stateView.hide();
                    adapter.setUsers(respBean.getData().getList());
                } else {
                    stateView.showNoData("暂无访客");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_apply_god) {
            onApplyGodClick();

        } else if (i == R.id.tv_recharge) {
            ChargeMaoqiuDialog.create(getContext()).show();
        }
    }

    private void onApplyGodClick() {
        // The cast requires this view to sit in a BaseActivity, because the result callback below
        // comes from BaseActivity.startActivityForResult.
        final BaseActivity activity = ((BaseActivity) getContext());
        new ApplyGodAction().onEvent(activity);
        // A missing avatar or an incomplete profile each route the user through the info dialog
        // and the profile editor first.
        if (!UserSettings.getInstance().isInfoComplete() || !UserSettings.getInstance().isAvatarSet()) {//如果用户信息不完整
            new UserInfoDialog(activity, () -> {
                activity.startActivityForResult(new Intent(activity, EditProfileActivity.class), RequestCodes.next(), (activity1, requestCode, resultCode, data) -> {
                    // The checks are repeated on return because the user may have left the editor
                    // without completing the profile.
                    if (!UserSettings.getInstance().isInfoComplete() || !UserSettings.getInstance().isAvatarSet()) {
                        return;
                    }
                    // checkPermission may open the verification page and stop the flow here.
                    if (!checkPermission()) {
                        return;
                    }
                    activity.startActivity(new Intent(activity, ApplyGodListActivity.class));
                });
            }).show();
            return;
        }
        if (!checkPermission()) {
            return;
        }
        activity.startActivity(new Intent(activity, ApplyGodListActivity.class));
    }

    protected boolean checkPermission() {

        // ID card states 0 and 3 send the user to the verification web page and block the caller.
        // Every other state passes.
        if (UserSettings.getInstance().getIdcardState() == 0 || UserSettings.getInstance().getIdcardState() == 3) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.idcardVerifyUrl);
            // REORDER_TO_FRONT brings an existing WebViewActivity to the front instead of stacking
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getContext().startActivity(intent);
            return false;
        }

        return true;
    }

}
