/*
 * A generic share sheet for content the caller sets through setters before the user taps. The
 * fields are read only when an item is clicked, so they may be set after construction. Ids 1 to 4
 * pass title, desc, imageUrl, link and the optional listener to ShareInstance for the matching
 * platform. Id 5 requires an auth token and opens ShareSelectActivity with a ShareDataModel.
 * Unlike ChatRoomDialog, it fetches nothing from the server.
 */
package com.briladex.play.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.login.LoginCenterActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框
 *
 */
public class CommonShareDialog extends DialogView implements View.OnClickListener
        , ShareItemAdapter.OnShareItemClickListener {


    /**
     * Used as the context for ShareInstance and for starting activities.
     */
    private Activity mContext;
    private String title;
    private String desc;
    private String imageUrl;
    private String link;
    /**
     * Used for the in-app friend share (id 5) when non-empty; otherwise that share falls back to
     * link.
     */
    private String mxlink;

    private RecyclerView recyclerView;
    private ShareItemAdapter adapter;

    /**
     * May stay null. It is passed to ShareInstance for ids 1 to 4, and onClick calls its onCancel
     * only after a null check.
     */
    private OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public CommonShareDialog(Activity context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_share);
        this.mContext = context;
        setAnimation(R.style.BottomToTopAnim);
        initView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMxlink(String mxlink) {
        this.mxlink = mxlink;
    }

    private void initView() {
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ShareItemAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        initData();

        //主体
        view.findViewById(R.id.lay_main).setOnClickListener(this);
        view.findViewById(R.id.lay_data).setOnClickListener(this);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Has only ids 1 to 5, the same ids ChatRoomDialog uses for its share targets.
     */
    private void initData() {
        List<ShareModel> list = new ArrayList<>();
        list.add(new ShareModel(1, R.drawable.icon_wechat, "微信"));
        list.add(new ShareModel(2, R.drawable.icon_wechat_line, "朋友圈"));
        list.add(new ShareModel(3, R.drawable.icon_qq, "QQ"));
        list.add(new ShareModel(4, R.drawable.icon_qzone, "QQ空间"));
        list.add(new ShareModel(5, R.drawable.icon_briladex, "星云好友"));
        adapter.setListData(list);

    }

    /**
     * The host has to forward its results here, since the dialog receives none by itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareInstance.getInstance(mContext).onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(ShareModel model) {
        // For ids 1 to 4 the sheet is dismissed before the content check, so it closes even when
        // nothing gets shared.
        switch (model.getType()) {
            case 1://微信
                dismiss();
                // The share is skipped only when all four fields are empty. If only link is set,
                // for example, it still goes ahead with the other three as they are. The listener
                // is not told about a skip.
                if (StringUtils.isEmpty(title) &&
                        StringUtils.isEmpty(desc) &&
                        StringUtils.isEmpty(imageUrl) &&
                        StringUtils.isEmpty(link)
                        ) {
                    return;
                }

                ShareInstance.getInstance(mContext).onShareApp(mContext, ShareId.SHARE_Session, title, desc
                        , imageUrl, link, onShareListener);
                break;
            case 2://朋友圈
                dismiss();
                if (StringUtils.isEmpty(title) &&
                        StringUtils.isEmpty(desc) &&
                        StringUtils.isEmpty(imageUrl) &&
                        StringUtils.isEmpty(link)
                        ) {
                    return;
                }

                ShareInstance.getInstance(mContext).onShareApp(mContext, ShareId.SHARE_LINE, title, desc
                        , imageUrl, link, onShareListener);
                break;
            case 3://QQ
                dismiss();
                if (StringUtils.isEmpty(title) &&
                        StringUtils.isEmpty(desc) &&
                        StringUtils.isEmpty(imageUrl) &&
                        StringUtils.isEmpty(link)
                        ) {
                    return;
                }

                ShareInstance.getInstance(mContext).onShareApp(mContext, ShareId.SHARE_TO_QQ, title, desc
                        , imageUrl, link, onShareListener);
                break;
            case 4://QQ空间
                dismiss();
                if (StringUtils.isEmpty(title) &&
                        StringUtils.isEmpty(desc) &&
                        StringUtils.isEmpty(imageUrl) &&
                        StringUtils.isEmpty(link)
                        ) {
                    return;
                }

                ShareInstance.getInstance(mContext).onShareApp(mContext, ShareId.SHARE_PRIZE, title, desc
                        , imageUrl, link, onShareListener);
                break;
            case 5:
                // Login is judged by an empty auth token. In that case the login screen opens and
                // this sheet stays open.
                if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())) {
                    Intent intent = new Intent(mContext, LoginCenterActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                dismiss();

                Intent intent = new Intent(mContext, ShareSelectActivity.class);
                // Prefers mxlink and falls back to link when mxlink is empty; the other three
                // fields go into ShareDataModel unchanged.
                String m = TextUtils.isEmpty(mxlink) ? link : mxlink;
                ShareDataModel dataModel = new ShareDataModel(title, desc, imageUrl, m);
                dataModel.setTip("星云活动");
                intent.putExtra("SHARE_RESP_DATA_KEY",
                        dataModel
                );
                mContext.startActivity(intent);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_main:
            case R.id.tv_cancel:
                dismiss();
                if (onShareListener != null) {
                    onShareListener.onCancel();
                }
                break;

        }
    }

}
