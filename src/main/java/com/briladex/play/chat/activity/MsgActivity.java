/*
 * Runs a one-to-one chat screen for an IM account. It is reached by an ARouter path or by static
 * helpers that put the account, uid, skillId, customization and an optional anchor message into
 * the Intent. init reads those extras, builds the views, and resolves the peer's numeric uid from
 * the extras or from the IM user's JSON extension. It then binds MsgDataView and loads the profile
 * from the server. registerInstance finishes any earlier screen for the same account. EventBus
 * handlers running on the main thread pass order, gift and notification events to MsgDataView, and
 * several of them act only once uid is non-zero.
 */
package com.briladex.play.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.chat.view.MsgDataView;
import com.briladex.play.chat.view.OrderEvalEvent;
import com.briladex.play.chat.view.OrderFinish;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuPresenter;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuService;
import com.briladex.play.chatroom.event.AskGiftEvent;
import com.briladex.play.chatroom.event.GuideNotificationEvent;
import com.briladex.play.chatroom.event.OrderStatusChangeEvent;
import com.briladex.play.chatroom.event.SendCustomMessageEvent;
import com.briladex.play.chatroom.event.ShowGuideNotificationEvent;
import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.nim.uikit.business.session.module.MsgForwardFilter;
import com.briladex.play.chatroom.nim.uikit.business.session.module.MsgRevokeFilter;
import com.briladex.play.chatroom.nim.uikit.business.uinfo.UserInfoHelper;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.event.ChargeMoneyEvent;
import com.briladex.play.common.event.LoadingStatusEvent;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetUserInfoDetailRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.GiftSendDialog;
import com.briladex.play.notification.NotificationPermissionUtil;
import com.briladex.play.utils.KeyboardHeightProvider;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/p2pChat")
public class MsgActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Maps each account to the newest screen opened for it; registerInstance changes it while
     * holding the map's own lock.
     */
    protected static final HashMap<String, Activity> activeByAccount = new HashMap<>();
    /**
     * Set by the ARouter injector and again by init from the extras. The value 0 means the peer's
     * uid is not yet known, and refresh, order and ask-gift paths wait until it is non-zero.
     */
    @Autowired
    public long uid;
    @Autowired
    public int skillId;
    /**
     * The explicit name must match the "account" extra key written by startWithSkill and read in
     * init.
     */
    @Autowired(name = "account")
    public String account;

    private TextView titleView;
    private TextView followView;
    private MsgDataView msgDataView;
    private UserDetailModel userDetail;

    /**
     * Plain chat entry point, equivalent to startWithSkill with skillId 0.
     */
    public static void start(Context context, String account, long uid, SessionCustomization customization, IMMessage anchor) {
        startWithSkill(context, account, 0, uid, customization, anchor);
    }

    public static void startWithSkill(Context context, String account, int skillId, long uid, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", customization);
        intent.putExtra("uid", uid);
        intent.putExtra("skillId", skillId);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, MsgActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a chat screen already in the stack instead of stacking a
        // duplicate; onNewIntent opens another account's chat in its place.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected String pageCode() {
        return "mx10";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Called from init after account is set. Any earlier screen for the same account is finished
     * and replaced, so opening the same chat twice leaves only the newest one. A null account is
     * an ordinary HashMap key here, shared by all screens without an account.
     */
    protected synchronized void registerInstance(){
        synchronized (activeByAccount){
            Activity active = activeByAccount.get(account);
            if (active!=null){
                active.finish();
                activeByAccount.remove(account);
            }
            activeByAccount.put(account, this);
        }
    }

    public UserDetailModel getUserDetail2() {
        return this.userDetail;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: the SDK's chatting account points at this P2P account only while
        // the screen is in the foreground.
        NIMClient.getService(MsgService.class)
                .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
        // Skipped while uid is still 0, the same condition under which loadUserInfo has not yet
        // bound the session.
        if (uid!=0){
            msgDataView.refreshMessages();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A chat with another account, delivered to this reused screen, opens as a screen of its own
        // in place of this one.
        if (!TextUtils.equals(account, intent.getStringExtra("account"))) {
            finish();
            // setFlags(0) drops CLEAR_TOP and SINGLE_TOP, so this start creates a fresh screen
            // instead of being routed back to the one that is finishing.
            startActivity(intent.setFlags(0));
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending uid retry and clears the UI kit's global session listener and the
        // revoke and forward filters set in init. It then unregisters MsgDataView's observers, so
        // nothing keeps calling into the destroyed screen.
        TaskUtils.removeMainCallbacks(loadUserRunnable);
        NimUIKit.setSessionListener(null);
        NimUIKitImpl.setMsgRevokeFilter(null);
        NimUIKitImpl.setMsgForwardFilter(null);
        if (this.msgDataView!=null){
            this.msgDataView.unregisterObservers();
        }
        if (activeByAccount!=null){
            Activity active = activeByAccount.get(account);
            // Identity check: a newer screen for the same account may already own the entry
            // through registerInstance, and that entry must survive this older screen's
            // destruction.
            if (active !=null && active == this){
                activeByAccount.remove(account);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to MsgDataView after the base class has seen it.
        this.msgDataView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MsgDataView sees each key first. When it returns true the key counts as consumed and the
        // default handling, such as Back closing the screen, is skipped.
        boolean shouldFinish = msgDataView.handleKeyEvent(keyCode, event);
        if(shouldFinish){
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void init() {
        // The extras are read again here, so starts through start or startWithSkill work without
        // the injector. account must be set before registerInstance and loadUserInfo below use it.
        skillId = this.getIntent().getIntExtra("skillId",0);
        uid = this.getIntent().getLongExtra("uid",0);
        account = this.getIntent().getStringExtra("account");
        setContentView(R.layout.activity_msg);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        this.msgDataView = (MsgDataView) findViewById(R.id.lay_msg_data);
        this.titleView = (TextView) findViewById(R.id.title);
        this.followView = (TextView) findViewById(R.id.icon_follow);
        this.followView.setOnClickListener(this);
        findViewById(R.id.icon_contact).setOnClickListener(this);
        // MsgDataView's input state follows the flag that KeyboardHeightProvider reports.
        KeyboardHeightProvider.assistKeyboard(this, (inputEnabled -> {
            this.msgDataView.setInputEnabled(inputEnabled);
        }));
        registerInstance();
        // Both filters return false for every message, so this screen excludes no message from
        // revoking or forwarding; onDestroy resets them to null.
        NimUIKitImpl.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
        NimUIKitImpl.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
        loadUserInfo();
        // Shows the UI kit's display name straight away; a successful loadUserDetail later
        // replaces it with the server nickname.
        titleView.setText(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
    }

    /**
     * With uid 0 it parses the IM user's extension into a YxExtendModel. For example, a parsed uid
     * of 42 sets uid to 42, and the recursive call then takes the bind branch. If the user service
     * is unavailable it retries through loadUserRunnable after 3000 ms. If there is no cached user
     * info or no non-zero uid, nothing further happens and uid stays 0.
     */
    public void loadUserInfo() {
        if (this.uid ==0){
            UserService userService = NIMClient.getService(UserService.class);
            if (userService!=null){
                NimUserInfo userInfo = userService.getUserInfo(account);
                if(userInfo!=null){
                    YxExtendModel yxExtendModel  = JSON.parseObject(userInfo.getExtension(), YxExtendModel.class);
                    if (yxExtendModel!=null && yxExtendModel.getUid()!=0){
                        uid = yxExtendModel.getUid();
                        loadUserInfo();
                    }
                }
            }else{
                TaskUtils.runOnMainDelayed(loadUserRunnable, 3000);
            }
        }else{
            // Binds the view to the resolved uid and account, then fetches the profile that fills
            // in the title, the follow button and the skill area.
            this.msgDataView.bindSession(uid, account);
            loadUserDetail();
        }
    }

    /**
     * A field initialized once per screen, so the same Runnable instance is both posted with a
     * delay and removed in onDestroy.
     */
    Runnable loadUserRunnable = () -> {
            loadUserInfo();
    };

    private void loadUserDetail(){
        // A non-zero result code, missing data or a network failure still calls showSkillGame,
        // with null labels and cards, so the skill area is updated in every outcome.
        new UserPresenter(MXApplication.get()).getUserDetail(this.uid, new HttpCallback<GetUserInfoDetailRespBean>() {
            @Override
            public void onSuccess(GetUserInfoDetailRespBean resp) {
                if(resp.getResultCode()==0 && resp.hasData()) {
                    userDetail = resp.getData();
                    titleView.setText(userDetail.getNickName());
                    // Follow states 2 and 3 hide the follow button; any other state shows it.
                    if(userDetail.getFollowState() == 3 || userDetail.getFollowState() == 2) {
                        followView.setVisibility(View.GONE);
                    }else {
                        followView.setVisibility(View.VISIBLE);
                    }
                    //加载技能
                    msgDataView.showSkillGame(uid,account,userDetail.getUserSkillLabels(),userDetail.getSkillCards());
                } else {
                    //没有数据
                    msgDataView.showSkillGame(uid,account,null,null);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                msgDataView.showSkillGame(uid,account,null,null);
            }
        });
    }

    /**
     * On success the follow button is hidden. A failure shows the server or error message only
     * when one is present; otherwise nothing is shown.
     */
    public void followUser(){
        new UserPresenter(MXApplication.get()).care(this.uid, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean resp) {
                if (resp!=null && resp.getResultCode()==0) {
                    //关注成功
                    followView.setVisibility(View.GONE);
                    ToastUtils.showToast("关注成功");
                } else {
                    if(resp != null && resp.getMessage() != null) {
                        ToastUtils.showToast(resp.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if(error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * Reads the uid from the IM user's extension rather than the uid field. The contact page opens
     * only when cached user info with a non-zero uid exists; otherwise the tap does nothing.
     */
    private void openContactPage(){
        UserService userService = NIMClient.getService(UserService.class);
        if (userService!=null){
            NimUserInfo userInfo = userService.getUserInfo(account);
            if(userInfo!=null){
                YxExtendModel yxExtendModel  = JSON.parseObject(userInfo.getExtension(), YxExtendModel.class);
                if (yxExtendModel!=null && yxExtendModel.getUid()!=0){
                    Intent intent=new Intent(this, MsgUserActivity.class);
                    intent.putExtra("uid",yxExtendModel.getUid());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_contact) {
            openContactPage();

        } else if (id == R.id.icon_follow) {
            followUser();
        }
    }

    /**
     * This handler and the other order handlers below drop their events while uid is 0, before the
     * session is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderStatusChangedEvent(OrderStatusChangeEvent event) {
       if (this.uid!=0){
           this.msgDataView.onOrderStatusChanged(event);
       }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderEvalEvent(OrderEvalEvent event) {
        if (uid!=0){
            msgDataView.onOrderEvaluated(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatOrderModel(ChatOrderModel event) {
        if (uid!=0){
            msgDataView.onOrderMessage(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeMoneyEvent(ChargeMoneyEvent event) {
        // Opens the charge dialog for the event's price whether or not uid is known.
        GiftChargeMoneyDialog.createWithPrice(this, event.price).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoadingEvent(LoadingStatusEvent event) {
        // Status 1 shows the shared loading dialog; every other value dismisses it.
        if (event.status==1){
            showBaseLoadingDialog();
        }else{
            dismissBaseLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGuideNotificationEvent(GuideNotificationEvent event) {
        // Opens the notification settings when notifications are off; otherwise a toast says they
        // are already enabled.
        if (!NotificationPermissionUtil.isNotificationEnabled(this)){
            NotificationPermissionUtil.openNotificationSettings(this);
        }else{
            ToastUtils.showToast("通知权限已开启");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowGuideNotificationEvent(ShowGuideNotificationEvent event){
        // Any exception while checking or building the guide message is ignored.
        try {
            if (!NotificationPermissionUtil.isNotificationEnabled(this)){
                long lastShowGuide  = SettingStore.getLong("last_show_guide_notifi");
                // show the guide at most once a day
                if (System.currentTimeMillis()-lastShowGuide>86400000L){
                    // The time is stored before sending. For example, a guide shown at 1000000000
                    // ms allows the next one only once now exceeds 1086400000.
                    SettingStore.putLong("last_show_guide_notifi", System.currentTimeMillis());
                    BaseCustomMsgModel model = new BaseCustomMsgModel();
                    model.setType(700003);
                    CustomMessageConfig config = new CustomMessageConfig();
                    // Builds a custom message of the model's type with empty content and marks it
                    // as successful before handing it to MsgDataView.
                    IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "", model, config);
                    message.setStatus(MsgStatusEnum.success);
                    msgDataView.sendMessage(message);
                }
            }
        }catch (Exception e){}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderFinishEvent(OrderFinish event) {
        if(uid!=0){
            msgDataView.onOrderFinished(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendCustomEvent(SendCustomMessageEvent event) {
        // Passed on regardless of uid, unlike the order handlers.
        this.msgDataView.sendMessage(event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBaseAskGiftModel(BaseAskGiftModel event) {
        // Ignored unless uid is known and BaseActivity's mIsRunning flag is set.
        if(uid!=0 && mIsRunning){
            this.msgDataView.sendAskGift(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAskGiftEvent(AskGiftEvent event) {
        // The loading dialog shown below is dismissed at the start of both callbacks, before any
        // dialog or toast appears.
        if(!mIsRunning) return;
        showBaseLoadingDialog();
        // GiftSendDialog opens, with this chat's uid as its room id, only for result code 0 and a
        // non-empty list. Otherwise the server message is toasted, or a generic failure text when
        // there is no message.
        new GiftMenuPresenter(MXApplication.get()).subscribeGiftList(4, new HttpCallback<GiftMenuService.GiftListEntity>() {
            @Override
            public void onSuccess(GiftMenuService.GiftListEntity resp) {
                dismissBaseLoadingDialog();
                if (resp!=null && resp.getResultCode()==0 && resp.getData()!=null && !resp.getData().isEmpty()){
                    GiftSendDialog dialog = new GiftSendDialog(MsgActivity.this, (ArrayList) resp.getData());
                    dialog.setRoomId(MsgActivity.this.uid);
                    dialog.show();
                }else if (resp!=null && !StringUtils.isEmpty(resp.getMessage())){
                    ToastUtils.showToast(resp.getMessage());
                }else{
                    ToastUtils.showToast("获取数据失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (!StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                }else{
                    ToastUtils.showToast("获取数据失败");
                }
            }
        });
    }

}
