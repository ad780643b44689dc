/*
 * Non-cancelable dialog that shows a grid of recommended users and follows the selected ones in a
 * single request. Building the dialog starts loading RecommendFollowList, and that list
 * pre-selects every loaded user. The follow button sends the list's current uid selection through
 * RecommendPresenter.oneKeyFollow. The close icon reports a click and dismisses.
 */
package com.briladex.play.recommend;

import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.recommend.network.RecommendPresenter;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.UserInfoUtils;

public class RecommendFollowDialog extends DialogView {

    private RecommendFollowList followList;

    public RecommendFollowDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_recommend_follow);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        View view = getView();
        followList = (RecommendFollowList) view.findViewById(R.id.list);
        // Loading begins while the dialog is being constructed, before it is shown.
        followList.startLoad();

        view.findViewById(R.id.tv_follow).setOnClickListener(v -> {
            followSelected();
        });
        view.findViewById(R.id.icon_close).setOnClickListener(v -> {
            try {
                StatReporter.getInstance().onClick("", "mx0", "mx0_4", "mx0_4_2", "", 0L, null);
            } catch (Exception e) {
            }
            dismiss();
        });
    }

    private void followSelected() {
        // With nothing selected the button does nothing: no statistic, no request and no toast.
        if (ListUtils.isEmpty(followList.getFollowUidList())) {
            return;
        }
        try {
            StatReporter.getInstance().onClick("", "mx0", "mx0_4", "mx0_4_3", "", 0L, null);
        } catch (Exception e) {
        }
        new RecommendPresenter().oneKeyFollow(followList.getFollowUidList(), new HttpCallback() {
            @Override
            public void onSuccess(Object respBean) {
                onFollowResult((NoDataRespBean) respBean);
            }

            public void onFollowResult(NoDataRespBean bean) {
                // Result code 0 means success: a toast is shown, the user info is refetched with a
                // no-op callback and the dialog closes. Any other outcome leaves the dialog open
                // so the user can try again.
                if (bean != null && bean.getResultCode() == 0) {
                    ToastUtils.showToast("关注成功");
                    UserInfoUtils.fetchUserInfo(bean1 -> {
                    });
                    dismiss();
                } else if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
                    ToastUtils.showToast(bean.getMessage());
                } else {
                    ToastUtils.showToast("关注失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Transport errors follow the same rule: their message if present, otherwise the
                // generic failure text. The dialog stays open in both cases.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("关注失败");
                }
            }
        });
    }
}
