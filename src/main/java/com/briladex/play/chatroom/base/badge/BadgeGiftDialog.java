/*
 * Lists the rewards attached to a badge and lets the user claim them. The constructor stores the
 * badge data, id and context before initViews styles the header by level and shows the icon and
 * name. initViews also fills a grid whose column count depends on how many rewards there are. The
 * open button runs claimReward, which sends badgeId through ChatRoomPresenter.clearRoomData with a
 * loading indicator around the request. The dialog closes only when the answer carries result code
 * 0.
 */
package com.briladex.play.chatroom.base.badge;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeGiftRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class BadgeGiftDialog extends DialogView {
    /**
     * Sent with the claim request; BadgeBuyDialog passes its userId here.
     */
    private long badgeId;
    private ImageView imgTop, imgIcon;
    private TextView titleView;
    private RecyclerView rewardsList;
    private BadgeGiftAdapter adapter;
    /**
     * May be null, in which case the header, title and grid stay as the layout defines them.
     */
    private BadgeGiftRespBean.DataBean badgeData;

    private Context context;

    public BadgeGiftDialog(Context context, long badgeId, BadgeGiftRespBean.DataBean data) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_badge_gift);
        this.badgeData = data;
        this.badgeId = badgeId;
        this.context = context;
        setAnimation(R.style.CenterFadeAnim);
        // Runs last because initViews reads badgeData, badgeId and context.
        initViews();
    }

    private void initViews(){
        View view = getView();
        imgTop = view.findViewById(com.briladex.play.R.id.img_top);
        imgIcon = view.findViewById(com.briladex.play.R.id.img_icon);
        titleView = view.findViewById(com.briladex.play.R.id.tv_title);
        rewardsList = view.findViewById(com.briladex.play.R.id.recyclerview);
        //events
        view.findViewById(com.briladex.play.R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimReward();
            }
        });

        if(badgeData != null){
            // Level 2 is gold and 3 is diamond; anything else is silver, the same mapping as the
            // other badge dialogs.
            if(badgeData.getBadgeLevel() == 2){
                imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_gold);
            }else if(badgeData.getBadgeLevel() == 3){
                imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_diamond);
            }else {
                imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_silver);
            }
            GlideUtils.loadImgFromUrl(MXApplication.get(), badgeData.getBadgeIcon(), imgIcon);
            titleView.setText(badgeData.getBadgeName());
            if(badgeData.getRewards() != null){
                int spanCnt = 3;
                int itemSize = badgeData.getRewards().size();
                // One reward gets one column, and two or four rewards get two. Every other count,
                // including zero, three and five, uses three. Example: four rewards show as two
                // rows of two.
                if(itemSize == 1){
                    spanCnt = 1;
                }else if(itemSize == 2 || itemSize == 4){
                    spanCnt = 2;
                }else{
                    spanCnt = 3;
                }
                adapter = new BadgeGiftAdapter(context);
                GridLayoutManager layoutManager = new GridLayoutManager(context, spanCnt);
                rewardsList.setLayoutManager(layoutManager);
                rewardsList.setAdapter(adapter);
                // setGifts does not notify the adapter, so the following notifyDataSetChanged is
                // what makes the grid draw the list.
                adapter.setGifts(badgeData.getRewards());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void claimReward(){
        showLoading();
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        presenter.clearRoomData(badgeId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleClaimResult((NoDataRespBean)data);
            }

            // Only result code 0 counts as claimed; a refusal shows its message and keeps the dialog.
            public void handleClaimResult(NoDataRespBean respBean) {
                hideLoading();
                if(respBean.getResultCode() != 0){
                    ToastUtils.showToast(StringUtils.isEmpty(respBean.getMessage()) ? "领取失败" : respBean.getMessage());
                    return;
                }
                ToastUtils.showToast("领取成功");
                dismiss();
            }

            @Override
            public void onFailure(HttpError error) {
                // Hides loading, then shows the error's message, or a fixed failure toast when the
                // error or its message is null or empty.
                hideLoading();
                if(error != null && !StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                }else{
                    ToastUtils.showToast("领取失败");
                }
            }
        });
    }

    private void hideLoading(){
        if(context instanceof BaseActivity){
            ((BaseActivity)context).dismissBaseLoadingDialog();
        }
    }

    private void showLoading(){
        if(context instanceof BaseActivity){
            ((BaseActivity)context).showBaseLoadingDialog();
        }
    }
}
