/*
 * Settings hub opened through the /go/setting route. It shows the cache directory size and rows
 * for logout, cache clearing, account security, message settings, about, invite code and youth
 * mode. The size is measured on MXApplication's thread pool and posted back through cacheHandler,
 * which writes the label. Clearing the cache deletes the directory and repeats the same
 * measurement. Logout tears down chat, room and user state, sends a server logout without waiting
 * for it, posts LogoutEvent and returns to MainActivity.
 */
package com.briladex.play.activity.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.MessageSetActivity;
import com.briladex.play.activity.youth.YouthActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.chat.helper.NimObserverManager;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.helper.FloatWindowHelper;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.event2.EventDetailRequest;
import com.briladex.play.event2.EventJoinRequest;
import com.briladex.play.event2.EventListRequest;
import com.briladex.play.event2.EventRewardRequest;
import com.briladex.play.event2.EventSignRequest;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.sdk.event.LogoutEvent;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.FileSizeUtils;
import com.briladex.play.utils.ToastUtils;

@Route(path = "/go/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void init() {
        setContentView(R.layout.activity_setting);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        findViewById(R.id.logout).setOnClickListener(this);

        youthLayout = findViewById(R.id.lay_youth);
        inviteCodeLayout = findViewById(R.id.lay_invite_code);

       // The invite code row appears only when the setting equals 1; any other value hides it.
       if(AppSettings.getInstance().getOpenInviteCode() == 1){
           inviteCodeLayout.setVisibility(View.VISIBLE);
       }else{
           inviteCodeLayout.setVisibility(View.GONE);
       }


        cacheSizeText = findViewById(R.id.tv_clearcache);
        // Created in init without an explicit Looper, so it delivers to the thread running init,
        // and the label is updated there. A message carrying "12.5" shows as "12.5M".
        cacheHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                cacheSizeText.setText(msg.obj + "M");
                return false;
            }
        });
        // Measuring directory size walks the file tree, so it runs on the pool; the result comes
        // back as message 1 on cacheHandler.
        MXApplication.get().threadPool.execute(new Runnable() {
            @Override
            public void run() {
                double huancun = FileSizeUtils.getFileSize(MXApplication.get().getCacheDir().getPath(), 3);
                if (cacheHandler != null) {
                    cacheHandler.obtainMessage(1, String.valueOf(huancun)).sendToTarget();
                }
            }
        });
        findViewById(R.id.lay_clearcache).setOnClickListener(this);
        findViewById(R.id.lay_account_security).setOnClickListener(this);
        findViewById(R.id.lay_message).setOnClickListener(this);
        findViewById(R.id.lay_about_us).setOnClickListener(this);
        youthLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TextView cacheSizeText;
    private Handler cacheHandler;
    @Override
    protected String pageCode() {
        return "mx65";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    /**
     * The teardown runs in sequence on the UI thread: chat observers, rooms, the messaging
     * session, tracking, the float window, user settings, popup flags, the own-room id and the
     * popup queue. The server logout is not awaited and its callbacks do nothing, so the user is
     * signed out locally and sent to MainActivity whether or not the request succeeds.
     */
    private void logout2() {
        NimObserverManager.getInstance().unregister();
        ChatRoomManager.getInstance().leaveRoom();
        LiveRoomManager.getInstance().release();
        NimUIKit.logout();
        EventTracker.signOff(MXApplication.get());
        FloatWindowHelper.getInstance().dismissFloatWindow(true);
        UserSettings.getInstance().clearAll();
        IdCardManager.getInstance().resetPopupFlags();
        MXApplication.get().setOwnRoom(0L);
        PopupQueueManager.getInstance().clear();
        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
        userPresenter.logout(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLogoutResult((NoDataRespBean) o);
            }
            @Override
            public void onFailure(HttpError e) {
            }
            public void handleLogoutResult(NoDataRespBean bean) {
            }
        });
        // Non-null here, because logout2 is only called from logoutDialog's OK button.
        logoutDialog.dismiss();
        // Other screens subscribed to the EventBus learn of the logout through this event.
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, including
        // this one.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ToastUtils.showToast("退出成功");
    }

    private AskDialog logoutDialog;
    private AskDialog clearCacheDialog;
    private View youthLayout;

    private View inviteCodeLayout;

    @Override
    public void onClick(View v) {
        // Each stats call sits in its own try so a reporting exception never stops the row's
        // action.
        if (v.getId() == R.id.logout) {
            try {
                StatReporter.getInstance().onClick("", pageCode(),
                        "mx65_1", "mx65_1_1",
                        "", 0L, null);
            } catch (Exception e) {
            }
            new EventSignRequest().onEvent(this);

            // A new confirmation dialog is built on each tap and kept in the field so its listener
            // can dismiss it.
            logoutDialog = new AskDialog(this).setOkText("确定").setCancelText("取消")
                    .setMessage("确定退出该账号吗？").setListener(new AskDialog.Listener2() {
                        @Override
                        public void onOKButtonClick() {
                            logout2();
                        }

                        @Override
                        public void onCancelButtonClick() {
                            logoutDialog.dismiss();
                        }
                    });
            logoutDialog.show();
        } else if (v.getId() == R.id.lay_clearcache) {
            new EventRewardRequest().onEvent(this);
            clearCacheDialog = new AskDialog(this).setOkText("确定").setCancelText("取消")
                    .setMessage("确定清除缓存吗？")
                    .setListener(new AskDialog.Listener2() {
                @Override
                public void onOKButtonClick() {
                    // The dialog is dismissed first. The directory is then deleted on the UI
                    // thread, and the size is measured again on the pool so the label shows what
                    // remains.
                    clearCacheDialog.dismiss();
                    FileHashUtils.deleteDir(
                            MXApplication.get().getCacheDir().getPath());
                    MXApplication.get().threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            double huancun = FileSizeUtils.getFileSize(MXApplication.get().getCacheDir().getPath(), 3);
                            cacheHandler.obtainMessage(1, String.valueOf(huancun)).sendToTarget();
                        }
                    });
                }

                @Override
                public void onCancelButtonClick() {
                    clearCacheDialog.dismiss();
                }
            });
            clearCacheDialog.show();
        } else if (v.getId() == R.id.lay_account_security) {
            try {
                StatReporter.getInstance().onClick("", pageCode(),
                        "mx65_1", "mx65_1_2",
                        "", 0L, null);
            } catch (Exception e) {
            }
            new EventListRequest().onEvent(this);
            startActivity(new Intent(this, AccountSecurityActivity.class));
        } else if (v.getId() == R.id.lay_message) {
            new EventDetailRequest().onEvent(this);
            startActivity(new Intent(this, MessageSetActivity.class));
        } else if (v.getId() == R.id.lay_about_us) {
            new EventJoinRequest().onEvent(this);
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v.getId() == R.id.lay_invite_code) {//填写邀请码
            try {
                StatReporter.getInstance().onClick("", pageCode(),
                        "mx65_1", "mx65_1_3",
                        "", 0L, null);
            } catch (Exception e) {
            }
            startActivity(new Intent(this, InviteCodeActivity.class));
        } else if (v.getId() == R.id.lay_youth) {//青少年模式
            startActivity(new Intent(this, YouthActivity.class));
        }
    }
}
