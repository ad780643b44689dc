/*
 * Share and action sheet for a user profile: four external share channels, an in-app share, a
 * report entry and a blacklist toggle, four per row. Share items (types 1 to 5) fetch the
 * profile's share content through SharePresenter.commonUser for uid, then dispatch on the tapped
 * type. Report and blacklist act without a request. The blacklist label depends on the NIM friend
 * service's blacklist state for yxAccid, so the list is rebuilt on every show. onActivityResult
 * passes results through to ShareInstance.
 */
package com.briladex.play.share;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ReportActivity;
import com.briladex.play.activity.blacklist.BlacklistDialog;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.event.skill.Event210213;
import com.briladex.play.event.skill.Event210214;
import com.briladex.play.event.skill.Event210215;
import com.briladex.play.event.skill.Event210216;
import com.briladex.play.event.skill.Event210217;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.share.network.ShareRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

public class ProfileShareDialog extends DialogView implements View.OnClickListener, ShareItemAdapter.OnShareItemClickListener{

    private BaseActivity mActivity;
    private long uid;
    private RecyclerView recyclerView;
    private ShareItemAdapter adapter;
    /**
     * Created on the first blacklist tap and reused afterwards, so it keeps the uid and yxAccid it
     * was built with.
     */
    private BlacklistDialog mBlackDialog;
    /**
     * NIM account id for the blacklist check and BlacklistDialog. It is null until setYxAccid, so
     * the list built in the constructor is checked with a null id. Call setYxAccid before show,
     * which rebuilds the list.
     */
    private String yxAccid;

    public ProfileShareDialog(BaseActivity activity, long uid) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_share);
        this.mActivity = activity;
        this.uid = uid;
        setAnimation(R.style.BottomToTopAnim);
        initView();
    }

    public void setYxAccid(String accid) {
        yxAccid = accid;
    }

    private void initView(){
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Four columns, so the seven items take two rows: four, then three.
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

    private void initData(){
        List<ShareModel> shareList = new ArrayList<ShareModel>();
        shareList.add(new ShareModel(1,R.drawable.icon_wechat,"微信"));
        shareList.add(new ShareModel(2,R.drawable.icon_wechat_line,"朋友圈"));
        shareList.add(new ShareModel(3,R.drawable.icon_qq,"QQ"));
        shareList.add(new ShareModel(4,R.drawable.icon_qzone,"QQ空间"));
        shareList.add(new ShareModel(5,R.drawable.icon_briladex,"毛线好友"));
        shareList.add(new ShareModel(6,R.drawable.icon_share_report,"举报"));

        FriendService friendService = NIMClient.getService(FriendService.class);
        boolean isInBlack = friendService.isInBlackList(yxAccid);
        // Type 10 keeps the same code in both states, and onItemClick opens BlacklistDialog either
        // way. Only the label switches between 移除黑名单 and 拉黑.
        if(isInBlack){
            shareList.add(new ShareModel(10,R.drawable.icon_blacklist,"移除黑名单"));
        }else{
            shareList.add(new ShareModel(10,R.drawable.icon_blacklist,"拉黑"));
        }
        adapter.setListData(shareList);
    }

    /**
     * Rebuilds the list before every display so the blacklist label reflects the state at the
     * moment of showing.
     */
    @Override
    public DialogView show() {
        initData();
        return super.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareInstance.getInstance(mActivity)
                .onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Unlike FendShareDialog's request, a null response or a non-zero result code also shows the
     * failure toast here, as does a transport failure.
     */
    private void commonUser(final ShareModel model){
        mActivity.showBaseLoadingDialog();
        SharePresenter presenter = new SharePresenter();
        presenter.commonUser(uid, new HttpCallback<ShareRespBean>() {
            @Override
            public void onSuccess(ShareRespBean s) {
                mActivity.dismissBaseLoadingDialog();
                if(s != null && s.getResultCode() == 0){
                    onShareApp(s,model);
                }else{
                    ToastUtils.showToast("分享失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                mActivity.dismissBaseLoadingDialog();
                ToastUtils.showToast("分享失败");
            }
        });
    }


    public void onShareApp(ShareRespBean s,ShareModel model) {
        // Checked once for all branches, so the cases below read s.getData() directly.
        if(s == null || s.getData() == null){
            ToastUtils.showToast("分享失败");
            return;
        }
        switch (model.getType()){
            // Each external channel logs its own event class with uid before sharing. Types 1 to 4
            // map to SHARE_Session, SHARE_LINE, SHARE_TO_QQ and SHARE_PRIZE.
            case 1:
                Event210213 event210213 = new Event210213();
                event210213.setUid(uid);
                event210213.onEvent(mActivity);
                dismiss();
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_Session,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;

            case 2:
                dismiss();
                Event210214 event210214 = new Event210214();
                event210214.setUid(uid);
                event210214.onEvent(mActivity);
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_LINE,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;
            case 3:
                dismiss();
                Event210215 event210215 = new Event210215();
                event210215.setUid(uid);
                event210215.onEvent(mActivity);
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_TO_QQ,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;
            case 4:
                dismiss();
                Event210216 event210216 = new Event210216();
                event210216.setUid(uid);
                event210216.onEvent(mActivity);
                if(s == null || s.getData() == null){
                    return;
                }
                ShareInstance.getInstance(mActivity)
                        .onShareApp(mActivity, ShareId.SHARE_PRIZE,s.getData().getTitle(),s.getData().getDesc(),s.getData().getImageUrl(),s.getData().getLink());
                break;
            case 5:
                dismiss();
                // Overwrites the server link on the response data with the app's profile URI for
                // this uid, so uid 42 ends in uid=42. The data then goes to ShareSelectActivity
                // under SHARE_RESP_DATA_KEY.
                s.getData().setLink("briladex://app/go/profile?uid="+uid);
                Intent intent = new Intent(mActivity, ShareSelectActivity.class);
                intent.putExtra("SHARE_RESP_DATA_KEY", s.getData());
                mActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.lay_main || i == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(ShareModel model) {
        // Types 1 to 5 need server share content and go through commonUser. Types 6 and 10 act at
        // once and close this dialog first. Any other type is ignored.
        switch (model.getType()){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                commonUser(model);
                break;
            case 6:
                dismiss();
                Event210217 event210217 = new Event210217();
                event210217.setUid(uid);
                event210217.onEvent(mActivity);
                // ReportActivity receives the profile uid as a long extra named uid.
                Intent reportIntent = new Intent(mActivity,ReportActivity.class);
                reportIntent.putExtra("uid", uid);
                mActivity.startActivity(reportIntent);
                break;
            case 10:
                dismiss();
                if(mBlackDialog == null){
                    mBlackDialog = new BlacklistDialog(mActivity, uid, yxAccid);
                }
                mBlackDialog.showDialog();
                break;
        }
    }
}
