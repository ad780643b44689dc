package com.briladex.play.chat.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.blacklist.BlacklistDialog;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetUserInfoDetailRespBean;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The chat partner's page, opened from the contact icon in a one-to-one chat (extra "uid"): who
 * it is, a way to their profile, the blacklist, and clearing this chat's history.
 */
public class MsgUserActivity extends BaseActivity implements View.OnClickListener {

    private long uid;
    private UserDetailModel user;

    private HeadImageView headImage;
    private TextView nicknameText;

    @Override
    protected void init() {
        uid = getIntent().getLongExtra("uid", 0);
        if (uid == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_msg_user);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("聊天设置");

        headImage = (HeadImageView) findViewById(R.id.img_head);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        findViewById(R.id.lay_user).setOnClickListener(this);
        findViewById(R.id.lay_blacklist).setOnClickListener(this);
        findViewById(R.id.lay_clear_history).setOnClickListener(this);
        loadUser();
    }

    private void loadUser() {
        new UserPresenter(this).getUserDetail(uid, new HttpCallback<GetUserInfoDetailRespBean>() {
            @Override
            public void onSuccess(GetUserInfoDetailRespBean resp) {
                if (resp == null || resp.getResultCode() != 0 || resp.getData() == null) {
                    return;
                }
                user = resp.getData();
                nicknameText.setText(user.getNickName());
                headImage.loadBuddyAvatar(user.getYxAccid());
            }

            @Override
            public void onFailure(HttpError error) {
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * The partner's IM account, known once the detail has loaded.
     */
    private String account() {
        return user == null ? null : user.getYxAccid();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_user) {
            Intent intent = new Intent(this, ProfileInfoActivity.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
        } else if (id == R.id.lay_blacklist) {
            if (StringUtils.isEmpty(account())) {
                return;
            }
            new BlacklistDialog(this, uid, account()).showDialog();
        } else if (id == R.id.lay_clear_history) {
            if (StringUtils.isEmpty(account())) {
                return;
            }
            final String account = account();
            AlertDialog.create(this)
                    .setTitle("温馨提示")
                    .setContent("确定清空与对方的聊天记录吗？")
                    .setLeftButtonTitle("取消")
                    .setRightButtonTitle("确定")
                    .setRightButtonClicklistener(view -> {
                        NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);
                        ToastUtils.showToast("聊天记录已清空");
                    })
                    .show();
        }
    }

    @Override
    protected String pageCode() {
        return "";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
