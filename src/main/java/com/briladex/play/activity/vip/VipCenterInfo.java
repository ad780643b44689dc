/*
 * Shows the signed-in user's VIP header: avatar, nickname, level badge, experience text and a
 * progress bar toward the next level. The constructor starts loading at once. createDataMiner
 * supplies the request Observable, and bindView receives the loaded VipInfoModel together with the
 * inflated view. bindView fills the widgets and adds a one-shot pre-draw listener that slides the
 * experience label over the filled end of the bar. The avatar view is kept in a field so that
 * updateAvatar can refresh it later without another load.
 */
package com.briladex.play.activity.vip;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.chat.ChatJoinRequest;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;

import rx.Observable;

public class VipCenterInfo extends SimpleDataView<VipInfoModel>{

    /**
     * A level at or above this counts as the top: the bar is forced to 100 and the start and end
     * level labels are hidden.
     */
    private final int MAX_LEVEL = 50;

    private UserHeadView avatar;

    /**
     * This does nothing until bindView has looked up the avatar view, so an early call from the
     * activity is harmless.
     */
    public void updateAvatar(){
        if (avatar == null ) {
            return;
        }
        avatar.setUserAvatarSvga(UserSettings.getInstance().getUid(),
                UserSettings.getInstance().getAvatarUrl(),
                UserSettings.getInstance().getHeadFrame());
    }

    public VipCenterInfo(Context context) {
        this(context, null);
    }

    public VipCenterInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Loading begins during construction, so this also happens when the view is inflated from
        // XML through this two-argument constructor.
        startLoad();
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // The callback argument is not used, and the presenter builds and encodes the request
        // itself.
        return new VipInfoPresenter(MXApplication.get().getApplicationContext()).fetchVipInfo();
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_vip_center_info, null);
    }

    @Override
    protected void bindView(final View itemView, final VipInfoModel model) {
        // On a null model nothing is bound, and no pre-draw listener is added.
        if (model == null) {
            return;
        }
        avatar = (UserHeadView) itemView.findViewById(R.id.avatar);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
        VipLeveView levelView = (VipLeveView) itemView.findViewById(R.id.vip_level);
        TextView infoText = (TextView) itemView.findViewById(R.id.tv_vip_info);
        final TextView dseText = (TextView) itemView.findViewById(R.id.tv_vip_dse);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.vip_experience_bar);
        TextView starText = (TextView) itemView.findViewById(R.id.vip_level_star);
        TextView endText = (TextView) itemView.findViewById(R.id.vip_level_end);
        ImageView infoIcon = (ImageView) itemView.findViewById(R.id.iv_vip_description);
        infoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChatJoinRequest().onEvent(v.getContext());
                RouterHelper.openVipExplain();
            }
        });
        updateAvatar();
        nameText.setText(UserSettings.getInstance().getNickname());
        levelView.setLevel(model.currentLevel);
        if (model.currentLevel >= MAX_LEVEL) {
            infoText.setText("VIP：" + model.currentLevel);
            progressBar.setProgress(100);

            starText.setVisibility(GONE);
            endText.setVisibility(GONE);
        } else {
            starText.setVisibility(VISIBLE);
            endText.setVisibility(VISIBLE);
            // Example: level 5 to 6 with nextExp 1000 and currentExp 400 shows a remaining 600
            // experience points.
            infoText.setText("VIP：" + model.currentLevel + "   距离升级 VIP" + model.nextLevel + " 还差" + (model.nextExp-model.currentExp) + "经验值");
            starText.setText("VIP " + model.currentLevel);
            endText.setText("VIP " + model.nextLevel);

            // With the numbers above, 400 * 100 / 1000 gives 40 by integer division. When nextExp
            // is 0 or negative the division is skipped and the bar keeps whatever progress it
            // already had.
            if (model.nextExp > 0) {
                progressBar.setProgress(model.currentExp * 100 / model.nextExp);
            }
        }
        dseText.setText(String.valueOf(model.currentExp));

        // Once laid out, centre the experience label over the end of the progress bar
        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so that the label is positioned once per bind,
                // not on every frame.
                itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                // This repeats the bar's percentage, but uses 0 where bindView left the bar
                // untouched.
                int progress = model.currentLevel >= MAX_LEVEL
                        ? 100
                        : model.nextExp > 0
                            ? model.currentExp * 100 / model.nextExp
                            : 0;
                int width = progressBar.getWidth() * progress / 100;
                int dseW = dseText.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dseText.getLayoutParams();
                // Example: a 600 px bar at 40 gives width 240; with an 80 px label the margin is
                // 240 - 40 plus 24dp in pixels, so the label's centre lines up with the fill end
                // shifted by that 24dp. A negative result is clamped to 0.
                int margin = width - dseW / 2 + ScreenUtils.dpToPx(getContext(), 24f);
                layoutParams.leftMargin = margin <= 0 ? 0 : margin;
                dseText.setLayoutParams(layoutParams);
                // Returning true lets the current frame draw with the new margin.
                return true;
            }
        });
    }
}
