/*
 * Invite sheet with four channels that share a text code instead of rich content. The first tap
 * requests a code from SharePresenter.createShareCode and stores it; later taps in the same dialog
 * reuse it. For the chosen channel it closes the dialog, logs an event and copies the code to the
 * clipboard. It then shows a toast and launches WeChat (types 1 and 2) or QQ (types 3 and 4) by
 * package name, so the user can paste the code there. The loading dialog covers only the network
 * request.
 */
package com.briladex.play.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseStringRespBean;
import com.briladex.play.event2.EventClaimRequest;
import com.briladex.play.event2.EventExitRequest;
import com.briladex.play.event2.EventProgressRequest;
import com.briladex.play.event2.EventRankRequest;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.storage.ShareKeyStore;
import com.briladex.play.token.TokenInfo;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextChecker;

import java.util.ArrayList;
import java.util.List;

public class SettingShareDialog extends DialogView implements View.OnClickListener, ShareItemAdapter.OnShareItemClickListener{

    private BaseActivity mActivity;
    private RecyclerView recyclerView;
    private ShareItemAdapter adapter;
    /**
     * Cached invite code. It is empty until the first successful request, after which
     * createShareCode skips the network.
     */
    private String shareCode;

    public SettingShareDialog(BaseActivity activity) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_share);
        this.mActivity = activity;
        setAnimation(R.style.BottomToTopAnim);
        initView();
    }

    private void initView(){
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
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
        adapter.setListData(shareList);
    }

    /**
     * Forwards activity results to ShareInstance; the host activity has to call this for them to
     * arrive.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareInstance.getInstance(mActivity)
                .onActivityResult(mActivity, requestCode, resultCode, data);
    }

    private void createShareCode(final ShareModel model){
        // A code already fetched by this dialog instance is shared immediately, with no loading
        // dialog and no request.
        if(!StringUtils.isEmpty(shareCode)){
            onShareApp(shareCode,model);
            return;
        }
        mActivity.showBaseLoadingDialog();
        SharePresenter presenter = new SharePresenter();
        presenter.createShareCode(1000, new HttpCallback<BaseStringRespBean>() {
            @Override
            public void onSuccess(BaseStringRespBean s) {
                mActivity.dismissBaseLoadingDialog();
                // The code is kept only when the result code is 0 and the data is non-empty.
                // Otherwise shareCode stays empty, so the next tap requests again.
                if(s.getResultCode() == 0 && !TextChecker.isEmpty(s.getData())){
                    shareCode = s.getData();
                    TokenInfo tokenInfo = new TokenInfo();
                    tokenInfo.token = shareCode;
                    // The saved TokenInfo carries the code as token and the moment of saving as
                    // expireTime.
                    tokenInfo.expireTime = System.currentTimeMillis();
                    ShareKeyStore.getInstance().save(tokenInfo);
                    onShareApp(shareCode,model);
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

    /**
     * All four cases follow the same order: dismiss, log the case's event, copy the code under the
     * label simple_text, toast, then launch the target app. A type outside 1 to 4 does nothing.
     */
    private void onShareApp(String shareCode,ShareModel model) {
        switch (model.getType()){
            case 1:
                dismiss();
                EventRankRequest eventRankRequest = new EventRankRequest();
                eventRankRequest.onEvent(mActivity);
                try {
                    ClipboardManager manager = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple_text", shareCode);
                    manager.setPrimaryClip(clipData);
                    ToastUtils.showToast("邀请码已复制，请打开微信分享");
                    // getLaunchIntentForPackage returns null when WeChat is not installed.
                    // startActivity then throws, and the catch below absorbs it, so the code stays
                    // on the clipboard after the toast.
                    Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    mActivity.startActivity(intent);
                }catch (Exception e){
                    // clipboard or app launch failures are ignored
                }
                break;
            case 2:
                dismiss();
                EventProgressRequest eventProgressRequest = new EventProgressRequest();
                eventProgressRequest.onEvent(mActivity);
                try {
                    ClipboardManager manager = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple_text", shareCode);
                    manager.setPrimaryClip(clipData);
                    ToastUtils.showToast("邀请码已复制，请打开微信分享");
                    Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    mActivity.startActivity(intent);
                }catch (Exception e){
                    // clipboard or app launch failures are ignored
                }
                break;
            case 3:
                dismiss();
                EventClaimRequest eventClaimRequest = new EventClaimRequest();
                eventClaimRequest.onEvent(mActivity);
                try {
                    ClipboardManager manager = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple_text", shareCode);
                    manager.setPrimaryClip(clipData);
                    ToastUtils.showToast("邀请码已复制，请打开QQ分享");
                    // Same path as the WeChat cases but with QQ's package. A missing app ends in
                    // the catch, with the code still copied.
                    Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    mActivity.startActivity(intent);
                }catch (Exception e){
                    // clipboard or app launch failures are ignored
                }
                break;
            case 4:
                dismiss();
                EventExitRequest eventExitRequest = new EventExitRequest();
                eventExitRequest.onEvent(mActivity);
                try {
                    ClipboardManager manager = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple_text", shareCode);
                    manager.setPrimaryClip(clipData);
                    ToastUtils.showToast("邀请码已复制，请打开QQ分享");
                    Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    mActivity.startActivity(intent);
                }catch (Exception e){
                    // clipboard or app launch failures are ignored
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only lay_main and tv_cancel dismiss; clicks on lay_data reach this method and do
        // nothing.
        if (i == R.id.lay_main || i == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Every tap goes through createShareCode, which chooses between the cached code and a new
     * request.
     */
    @Override
    public void onItemClick(ShareModel model) {
        createShareCode(model);
    }
}
