/*
 * Slide-up share dialog for the sign-in page. The constructor builds a four-column grid of five
 * share targets, and the caller fills title, content, image and url through the setters before a
 * target is picked. onItemClick sends the first four targets to ShareInstance with a matching
 * ShareId. The fifth goes either to an in-app share screen or, when there is no auth token, to
 * login. Tapping the backdrop or cancel dismisses the dialog and reports onCancel to shareListener
 * when one is set.
 */
package com.briladex.play.action.goldsign;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.login.LoginCenterActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.share.OnShareListener;
import com.briladex.play.share.ShareId;
import com.briladex.play.share.ShareInstance;
import com.briladex.play.share.ShareSelectActivity;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoldSignShareDialog extends DialogView implements View.OnClickListener, ShareItemAdapter.OnShareItemClickListener {

	private RecyclerView recyclerView;
	private ShareItemAdapter shareAdapter;
	private Activity activity;

	private String shareTitle;       //自定义分享标题
	private String shareContent;     //自定义分享内容
	private String shareImage;       //自定义分享图标地址
	private String shareUrl;         //自定义分享地址
	private OnShareListener shareListener;

	public GoldSignShareDialog(Activity activity) {
		super(activity, R.style.DialogThemeDefalut, R.layout.dialog_share);
		// The activity is kept because the share calls and startActivity below take an Activity
		// rather than the dialog's context.
		this.activity = activity;
		this.setAnimation(R.style.BottomToTopAnim);
		initView();
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	private void initView() {
		View rootView = getView();

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		// Four columns means the five targets wrap onto two rows.
		GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
		recyclerView.setLayoutManager(layoutManager);
		shareAdapter = new ShareItemAdapter(context);
		recyclerView.setAdapter(shareAdapter);
		shareAdapter.setOnItemClickListener(this);

		initShareItems();

		rootView.findViewById(R.id.lay_main).setOnClickListener(this);
		rootView.findViewById(R.id.lay_data).setOnClickListener(this);
		rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	private void initShareItems() {
		List<ShareModel> listData = new ArrayList<ShareModel>();
		// The type codes 1 to 5 set here are the values onItemClick switches on, so changing a
		// code means changing its case too.
		listData.add(new ShareModel(1, R.drawable.icon_wechat, "微信"));
		listData.add(new ShareModel(2, R.drawable.icon_wechat_line, "朋友圈"));
		listData.add(new ShareModel(3, R.drawable.icon_qq, "QQ"));
		listData.add(new ShareModel(4, R.drawable.icon_qzone, "QQ空间"));
		listData.add(new ShareModel(5, R.drawable.icon_briladex, "毛线好友"));

		shareAdapter.setListData(listData);
	}

	@Override
	public void onItemClick(ShareModel model) {
		switch (model.getType()) {
			case 1:
				dismiss();
				// With all four fields empty nothing is shared, and since dismiss has already run,
				// the tap simply closes the dialog.
				if (StringUtils.isEmpty(shareTitle) && StringUtils.isEmpty(shareContent) && StringUtils.isEmpty(shareImage) && StringUtils.isEmpty(shareUrl)) {
					return;
				}
				ShareInstance.getInstance(activity).onShareApp(activity, ShareId.SHARE_Session, shareTitle, shareContent, shareImage, shareUrl, shareListener);
				break;
			case 2:
				dismiss();
				if (StringUtils.isEmpty(shareTitle) && StringUtils.isEmpty(shareContent) && StringUtils.isEmpty(shareImage) && StringUtils.isEmpty(shareUrl)) {
					return;
				}
				ShareInstance.getInstance(activity).onShareApp(activity, ShareId.SHARE_LINE, shareTitle, shareContent, shareImage, shareUrl, shareListener);
				break;
			case 3:
				dismiss();
				if (StringUtils.isEmpty(shareTitle) && StringUtils.isEmpty(shareContent) && StringUtils.isEmpty(shareImage) && StringUtils.isEmpty(shareUrl)) {
					return;
				}
				ShareInstance.getInstance(activity).onShareApp(activity, ShareId.SHARE_TO_QQ, shareTitle, shareContent, shareImage, shareUrl, shareListener);
				break;
			case 4:
				dismiss();
				if (StringUtils.isEmpty(shareTitle) && StringUtils.isEmpty(shareContent) && StringUtils.isEmpty(shareImage) && StringUtils.isEmpty(shareUrl)) {
					return;
				}
				ShareInstance.getInstance(activity).onShareApp(activity, ShareId.SHARE_PRIZE, shareTitle, shareContent, shareImage, shareUrl, shareListener);
				break;
			case 5:
				// Without an auth token the login screen opens and the dialog stays up so the user
				// can pick again afterwards. Otherwise the dialog closes and ShareSelectActivity
				// receives a ShareDataModel whose target is the app route of GoldSignMainActivity
				// with needLogin=1. shareUrl is not used in this branch.
				if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())) {
					Intent intent = new Intent(activity, LoginCenterActivity.class);
					activity.startActivity(intent);
				}else {
					dismiss();
					Intent intent = new Intent(activity, ShareSelectActivity.class);
					ShareDataModel model1 = new ShareDataModel(shareTitle, shareContent, shareImage, "briladex://app/go/coinSignIn?needLogin=1");
					model1.setTip("毛线活动");
					intent.putExtra("SHARE_RESP_DATA_KEY", model1);
					activity.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// lay_data also has this listener but matches no branch, so taps on the content area are
		// consumed without closing the dialog.
		if (id == R.id.lay_main || id == R.id.tv_cancel) {
			dismiss();
			if (shareListener != null) {
				shareListener.onCancel();
			}
		}
	}
}
