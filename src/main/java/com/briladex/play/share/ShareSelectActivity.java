/*
 * Lets the user choose one recipient for an in-app share, either from the recent-contacts fragment
 * or from a follow list opened for result, and sends the content as a one-to-one NIM message. The
 * content is either a ShareDataModel or the image at shareImage. The model comes from the
 * serialized extra or is built from the injected strings, and is sent as JSON inside a custom
 * message. The image is downloaded with Glide and sent as an image message. After a send the
 * activity opens the chat with that recipient, posts ShowGuideNotificationEvent and finishes. init
 * reads the injected fields, so they must already be filled when it runs.
 */
package com.briladex.play.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.followfans.network.SimpleFansUserModel;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.event.ShowGuideNotificationEvent;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.nim.uikit.business.recent.RecentContactsFragment;
import com.briladex.play.chatroom.nim.uikit.business.recent.RecentItemClickCallback;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;

public class ShareSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for a ShareDataModel passed whole; when present it takes priority over the
     * separate string extras.
     */
    public static final String SHARE_RESP_DATA_KEY = "SHARE_RESP_DATA_KEY";
    /**
     * These five fields are filled from intent extras of the same names by the ARouter injector.
     */
    @Autowired
    String title;
    @Autowired
    String desc;
    @Autowired
    String imageUrl;
    @Autowired
    String shareImage;//图片地址，分享图片用
    @Autowired
    String link;
    private RecentContactsFragment recentContacts_fragment;
    /**
     * Stays null when only shareImage was supplied; it is then never serialized, because the image
     * branch is taken instead.
     */
    private ShareDataModel shareRespDataBean;

    @Override
    protected boolean autoUMAnaly() {
        return false;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        Serializable serializable = getIntent().getSerializableExtra(SHARE_RESP_DATA_KEY);
        // A value of any other type is ignored, leaving the model null so the string fallback
        // below can run.
        if (serializable != null && serializable instanceof ShareDataModel) {
            shareRespDataBean = (ShareDataModel) serializable;
        }

        // All four strings must be non-empty; for example, title and link set but desc empty
        // builds no model.
        if (shareRespDataBean == null && !StringUtils.isEmpty(title) && !StringUtils.isEmpty(desc) && !StringUtils.isEmpty(imageUrl) && !StringUtils.isEmpty(link)) {
            shareRespDataBean = new ShareDataModel(title, desc, imageUrl, link);
        }
        // Proceeds if either form of content exists; when both do, shareImage wins at send time
        // because both send paths check it first.
        if (shareRespDataBean == null && StringUtils.isEmpty(shareImage)) {
            ToastUtils.showToast("分享数据异常");
            finish();
            // Returning here keeps the layout and fragment from being set up on an activity that
            // is already finishing.
            return;
        }
        setContentView(R.layout.activity_share_select);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        onRecentContacts();
        findViewById(R.id.lay_follow).setOnClickListener(this);
    }

    private void onRecentContacts() {
        // A fragment restored by the fragment manager under this tag is reused, so a second list
        // is not stacked after recreation.
        recentContacts_fragment = (RecentContactsFragment) getSupportFragmentManager().findFragmentByTag("contactFragment");
        if (recentContacts_fragment == null) {
            recentContacts_fragment = new RecentContactsFragment();
        }
        // Type and callback are set on every call, including on a reused fragment, so taps reach
        // this activity instance.
        recentContacts_fragment.setType(RecentContactsFragment.TYPE_PICK);
        recentContacts_fragment.setRecentItemClickCallback(new RecentItemClickCallback() {
            @Override
            public void onContactItemClick(RecentContact recent) {
                if (recent == null) {
                    return;
                }
                // Empty shareImage means init let the activity start only because
                // shareRespDataBean exists, so it is non-null here and is sent as FastJson text
                // under the fixed custom type.
                if (StringUtils.isEmpty(shareImage)) {
                    BaseCustomMsgModel baseCustomMsgModel = new BaseCustomMsgModel();
                    baseCustomMsgModel.setType(30012110);
                    baseCustomMsgModel.setData(FastJson.toJSONString(shareRespDataBean));
                    CustomMessageConfig config = new CustomMessageConfig();
                    IMMessage msg = MessageBuilder.createCustomMessage(recent.getContactId(), SessionTypeEnum.P2P, "", baseCustomMsgModel, config);
                    NIMClient.getService(MsgService.class).sendMessage(msg, false);
                    // The success toast, chat launch and finish follow the sendMessage call
                    // directly, without waiting for a delivery result.
                    ToastUtils.showToast("分享成功");
                    // Passes 0 for the uid argument, while the follow-list path passes
                    // model.getUid().
                    MsgActivity.start(ShareSelectActivity.this, recent.getContactId(), 0, new SessionCustomization(), null);
                    EventBus.getDefault().post(new ShowGuideNotificationEvent());
                    finish();
                } else {
                    // The loading dialog covers the download; both Glide callbacks dismiss it.
                    showBaseLoadingDialog();
                    // SIZE_ORIGINAL in both dimensions asks Glide for the unscaled image, and
                    // downloadOnly yields it as a cached file that NIM can upload.
                    Glide.with(ShareSelectActivity.this)
                            .load(shareImage)
                            .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                    dismissBaseLoadingDialog();
                                    // With a null file the dialog is closed, but nothing is sent
                                    // and the activity stays open with no message.
                                    if (resource != null) {
                                        IMMessage imMessage = MessageBuilder.createImageMessage(recent.getContactId(), SessionTypeEnum.P2P, resource, "share_image");
                                        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
                                        ToastUtils.showToast("分享成功");
                                        MsgActivity.start(ShareSelectActivity.this, recent.getContactId(), 0, new SessionCustomization(), null);
                                        EventBus.getDefault().post(new ShowGuideNotificationEvent());
                                        finish();
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    dismissBaseLoadingDialog();
                                    // On failure the activity stays open, so the user can pick a
                                    // recipient again.
                                    ToastUtils.showToast("分享失败");
                                }
                            });
                }
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds the fragment into contact_root only when it is neither added nor registered under
        // the tag; a reused one is just shown.
        if (!recentContacts_fragment.isAdded() && getSupportFragmentManager().findFragmentByTag("contactFragment") == null) {
            transaction.add(R.id.contact_root, recentContacts_fragment, "contactFragment");
        } else {
            transaction.show(recentContacts_fragment);
        }
        // commitAllowingStateLoss lets the commit go through even after state was saved, and
        // executePendingTransactions applies it at once instead of on a later main-thread pass.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_follow:
                // Request code 1 is what onActivityResult matches to read the chosen follow entry.
                startActivityForResult(new Intent(this, ShareSelectFollowActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request, a cancel or a null intent goes to the base class and sends nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // The follow screen must return a SimpleFansUserModel under the "model" extra with a
            // non-empty YxAccid, which is used as the NIM contact id.
            Serializable serializable = data.getSerializableExtra("model");
            if (serializable != null && serializable instanceof SimpleFansUserModel) {
                SimpleFansUserModel model = (SimpleFansUserModel) serializable;
                if (model != null && !StringUtils.isEmpty(model.getYxAccid())) {
                    // Same two branches as the recent-contact callback, but the recipient comes
                    // from the model and its uid is passed to the chat screen.
                    if (StringUtils.isEmpty(shareImage)) {
                        BaseCustomMsgModel baseCustomMsgModel = new BaseCustomMsgModel();
                        baseCustomMsgModel.setType(30012110);
                        baseCustomMsgModel.setData(FastJson.toJSONString(shareRespDataBean));
                        CustomMessageConfig config = new CustomMessageConfig();
                        IMMessage msg = MessageBuilder.createCustomMessage(model.getYxAccid(), SessionTypeEnum.P2P, "", baseCustomMsgModel, config);
                        NIMClient.getService(MsgService.class).sendMessage(msg, false);
                        ToastUtils.showToast("分享成功");
                        MsgActivity.start(ShareSelectActivity.this, model.getYxAccid(), model.getUid(), new SessionCustomization(), null);
                        EventBus.getDefault().post(new ShowGuideNotificationEvent());
                        finish();
                    } else {
                        showBaseLoadingDialog();
                        Glide.with(ShareSelectActivity.this)
                                .load(shareImage)
                                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                        dismissBaseLoadingDialog();
                                        if (resource != null) {
                                            IMMessage imMessage = MessageBuilder.createImageMessage(model.getYxAccid(), SessionTypeEnum.P2P, resource, "share_image");
                                            NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
                                            ToastUtils.showToast("分享成功");
                                            MsgActivity.start(ShareSelectActivity.this, model.getYxAccid(), model.getUid(), new SessionCustomization(), null);
                                            EventBus.getDefault().post(new ShowGuideNotificationEvent());
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        dismissBaseLoadingDialog();
                                        ToastUtils.showToast("分享失败");
                                    }
                                });
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected String pageCode() {
        // Same page code as ShareSelectFollowActivity.
        return "mx33";
    }
}
