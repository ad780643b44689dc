/*
 * Share dialog that slides in with BottomToTopAnim and offers four share channels in a four-column
 * grid. Tapping a channel calls SharePresenter.commonFend with type and sourceId to fetch share
 * content. On success it hands the title, description, image URL and link to ShareInstance for
 * that channel. The host activity's loading dialog is shown while the request runs. Tapping the
 * outer layout or the cancel text closes the dialog.
 */
package com.briladex.play.share;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.share.network.ShareRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FendShareDialog extends DialogView implements View.OnClickListener, ShareItemAdapter.OnShareItemClickListener{

    private BaseActivity mActivity;
    private RecyclerView recyclerView;
    private ShareItemAdapter adapter;
    /**
     * type and sourceId are set once in the constructor and sent unchanged with every commonFend
     * request.
     */
    private int type;
    private int sourceId;

    public FendShareDialog(BaseActivity activity, int type, int sourceId) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_share);
        this.mActivity = activity;
        this.type = type;
        this.sourceId = sourceId;
        setAnimation(R.style.BottomToTopAnim);
        initView();
    }

    /**
     * Runs from the constructor, so the grid and its items exist before the dialog is first shown;
     * the adapter reports taps back to onItemClick.
     */
    private void initView(){
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Four columns, so the four share items fill exactly one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context,4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareItemAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        initData();
        view.findViewById(R.id.lay_main).setOnClickListener(this);
        view.findViewById(R.id.lay_data).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * The first ShareModel argument is the type code that onShareApp switches on: 1 to 4 map to
     * SHARE_Session, SHARE_LINE, SHARE_TO_QQ and SHARE_PRIZE, in that order.
     */
    private void initData(){
        List<ShareModel> shareList = new ArrayList<ShareModel>();
        shareList.add(new ShareModel(1,R.drawable.icon_wechat,"微信"));
        shareList.add(new ShareModel(2,R.drawable.icon_wechat_line,"朋友圈"));
        shareList.add(new ShareModel(3,R.drawable.icon_qq,"QQ"));
        shareList.add(new ShareModel(4,R.drawable.icon_qzone,"QQ空间"));
        adapter.setListData(shareList);
    }

    /**
     * The loading dialog is shown before the request and dismissed in both callbacks. A transport
     * failure shows a toast. A null response or a non-zero result code ends without sharing and
     * without a message.
     */
    private void commonFend(final ShareModel model){
        mActivity.showBaseLoadingDialog();
        SharePresenter presenter = new SharePresenter();
        presenter.commonFend(type, sourceId, new HttpCallback<ShareRespBean>() {
            @Override
            public void onSuccess(ShareRespBean s) {
                mActivity.dismissBaseLoadingDialog();
                if(s != null && s.getResultCode() == 0){
                    onShareApp(s,model);
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                mActivity.dismissBaseLoadingDialog();
                ToastUtils.showToast("分享失败");
            }
        });
    }


    /**
     * Closes this dialog before starting the share and reads all four fields from s.getData(). For
     * example, tapping the third item (type 3) sends the fetched title, desc, image URL and link
     * with SHARE_TO_QQ. A type outside 1 to 4 does nothing.
     */
    public void onShareApp(ShareRespBean s,ShareModel model) {
        switch (model.getType()){
            case 1:
                dismiss();
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_Session,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;

            case 2:
                dismiss();
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_LINE,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;
            case 3:
                dismiss();
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_TO_QQ,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;
            case 4:
                dismiss();
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_PRIZE,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only lay_main and tv_cancel dismiss; lay_data also has this listener, but its clicks
        // fall through here with no effect.
        if (i == R.id.lay_main || i == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Every item tap goes straight to the network request; the tapped model is used only
     * afterwards to pick the channel.
     */
    @Override
    public void onItemClick(ShareModel model) {
        commonFend(model);
    }
}
