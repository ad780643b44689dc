/*
 * Dialog for a medal the user holds. It fetches the medal's full detail (title, condition,
 * description, rank, obtain date, expiry and icon) and, for group id 2, a pair of users parsed
 * from the extra JSON. When the viewer is the logged-in user, a button toggles the medal between
 * dressed and undressed through the server. After a successful change it updates the shared
 * MedalModel, tells the caller's listener, and posts a MedalDressEvent. A loading dialog surrounds
 * each toggle request.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.medal.network.FettersModel;
import com.briladex.play.activity.medal.network.MedalDressEvent;
import com.briladex.play.activity.medal.network.MedalModel;
import com.briladex.play.activity.medal.network.MedalPresenter;
import com.briladex.play.activity.medal.network.MedalRespBean;
import com.briladex.play.base.UserManager;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class MedalDetailDialog extends DialogView implements View.OnClickListener {
    private TextView nameView;
    private TextView conditionsView;
    private ImageView iconView;
    private TextView descView;
    private TextView rankView;
    private TextView timeView;
    private TextView periodView;
    private View specialLayout;
    private ImageView bossAvatarView;
    private TextView bossNameView;
    private ImageView godAvatarView;
    private TextView godNameView;
    private MedalModel medal;
    private long uid;
    /**
     * ownerUid is the second argument of getMedalDetail and the first argument of dressUp and
     * dressDown.
     */
    private long ownerUid;
    private TextView dressButton;
    private OnDressChangedListener listener;

    public interface OnDressChangedListener {
        void onDressChanged(boolean isDress);
    }

    public MedalDetailDialog(Context context, long uid, long ownerUid, MedalModel medal, OnDressChangedListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_detail_medal);
        this.listener = listener;
        this.uid = uid;
        this.ownerUid = ownerUid;
        this.medal = medal;
        initViews();
    }

    private void initViews() {
        View root = getView();
        nameView = root.findViewById(R.id.tv_name);
        conditionsView = root.findViewById(R.id.tv_conditions);
        iconView = root.findViewById(R.id.img_icon);
        descView = root.findViewById(R.id.tv_desc);
        rankView = root.findViewById(R.id.tv_rank);
        timeView = root.findViewById(R.id.tv_get_time);
        periodView = root.findViewById(R.id.tv_period);
        specialLayout = root.findViewById(R.id.lay_special);
        bossAvatarView = root.findViewById(R.id.boss_avator);
        bossNameView = root.findViewById(R.id.boss_name);
        godAvatarView = root.findViewById(R.id.god_avator);
        godNameView = root.findViewById(R.id.tv_god_name);
        dressButton = root.findViewById(R.id.tv_dress);
        // The dress button appears only when the uid passed in equals the logged-in user's uid.
        if (uid == UserManager.getInstance().getUid()) {
            dressButton.setVisibility(View.VISIBLE);
        } else {
            dressButton.setVisibility(View.GONE);
        }
        dressButton.setOnClickListener(this);
        root.findViewById(R.id.img_cancel).setOnClickListener(this);
        // The initial label follows the model's current state: "卸下勋章" when the medal is dressed
        // and "装扮勋章" when it is not.
        if (medal.isDressUp()) {
            dressButton.setText("卸下勋章");
        } else {
            dressButton.setText("装扮勋章");
        }
        loadDetail();
    }

    private void loadDetail() {
        MedalPresenter presenter = new MedalPresenter();
        // onFailure is empty, so a failed request leaves the dialog with its layout defaults.
        presenter.getMedalDetail(uid, ownerUid, medal.getMedalId(), new HttpCallback<MedalRespBean>() {
            @Override
            public void onSuccess(MedalRespBean medalRespBean) {
                handleDetail(medalRespBean);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void handleDetail(MedalRespBean resp) {
                if (resp == null || resp.getResultCode() != 0 || resp.getData() == null) {
                    return;
                }
                MedalRespBean.DataBean data = resp.getData();
                nameView.setText(data.getTitle());
                conditionsView.setText(data.getSubject());
                descView.setText(data.getContent());
                // Appending an empty string turns the numeric index into text for setText.
                rankView.setText(data.getIndex() + "");
                timeView.setText(DateUtils.formatDayFromMillis(data.getCreateTime()) + "获得");
                periodView.setText("有效期至" + DateUtils.formatDayFromMillis(data.getEndTime()));
                GlideUtils.loadImgFromUrl(context, data.getIcon(), iconView);
                // The special layout stays hidden unless the group id is 2, the extra JSON parses,
                // and both users are present. Any parse exception is swallowed, so the fields
                // already filled above remain.
                if (data.getGroupId() == 2 && !StringUtils.isEmpty(data.getExtra())) {
                    try {
                        FettersModel model = FastJson.parse(data.getExtra(), FettersModel.class);
                        if (model == null || model.getFromUser() == null
                                || model.getTargetUser() == null) {
                            return;
                        }
                        specialLayout.setVisibility(View.VISIBLE);
                        GlideUtils.loadImgFromUrl(context, model.getFromUser().getAvatarUrl(), bossAvatarView);
                        bossNameView.setText(model.getFromUser().getNickName());
                        GlideUtils.loadImgFromUrl(context, model.getTargetUser().getAvatarUrl(), godAvatarView);
                        godNameView.setText(model.getTargetUser().getNickName());
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * The loading dialog exists only when the context is a BaseActivity. For any other context,
     * both helpers do nothing.
     */
    private void dismissLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }

    private void showLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
    }

    /**
     * On every outcome the loading dialog is dismissed before the toast is shown, so it never
     * outlives the request.
     */
    private void dressMedal() {
        showLoading();
        MedalPresenter presenter = new MedalPresenter();
        presenter.dressUp(ownerUid, medal.getMedalId(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean resp) {
                handleDressResult(resp);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading();
                ToastUtils.showToast("装扮失败");
            }

            public void handleDressResult(NoDataRespBean resp) {
                dismissLoading();
                if (resp == null || resp.getResultCode() != 0) {
                    ToastUtils.showToast("装扮失败");
                    return;
                }
                // The model is updated before the listener runs, so the adapter's rebind already
                // sees the medal as dressed.
                dressButton.setText("卸下勋章");
                medal.setDressUp(true);
                ToastUtils.showToast("装扮成功");
                // The listener is called without a null check, so callers must supply one.
                listener.onDressChanged(true);
                // The event carries no data; subscribers on the default bus learn only that some
                // dress state changed.
                EventBus.getDefault().post(new MedalDressEvent());
            }
        });
    }

    /**
     * Mirrors dressMedal with dressDown, the opposite label and false passed to the listener.
     */
    private void undressMedal() {
        showLoading();
        MedalPresenter presenter = new MedalPresenter();
        presenter.dressDown(ownerUid, medal.getMedalId(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean resp) {
                handleUndressResult(resp);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading();
                ToastUtils.showToast("卸下失败");
            }

            public void handleUndressResult(NoDataRespBean resp) {
                dismissLoading();
                if (resp == null || resp.getResultCode() != 0) {
                    ToastUtils.showToast("卸下失败");
                    return;
                }
                dressButton.setText("装扮勋章");
                medal.setDressUp(false);
                ToastUtils.showToast("卸下成功");
                listener.onDressChanged(false);
                EventBus.getDefault().post(new MedalDressEvent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
            case R.id.tv_dress:
                // isDressUp changes only after a successful request, so after a failure the next
                // tap repeats the same action.
                if (medal.isDressUp()) {
                    undressMedal();
                } else {
                    dressMedal();
                }
                break;
        }
    }
}
