/*
 * Final sign-up step: reads the registration token and profile fields from the intent, shows the
 * interest tag groups, and lets the user pick up to eight items in total before registering.
 * LoginInterestList loads the groups and calls onTagsLoaded, which gives selectedMap one list per
 * group and preselects items from the intent's default list. Tag taps then edit those lists, and
 * countSelected and updateCommitButton redraw the counter and button from the map. Confirm
 * registers with the chosen tag ids and skip registers with none; on success both store the
 * returned account, start the IM login and finish with RESULT_OK.
 */
package com.briladex.play.activity.interest;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.interest.network.InterestTagModel;
import com.briladex.play.activity.login.network.LoginCodeRespBean;
import com.briladex.play.activity.login.network.RegisterPresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.corenet.event.LoginSuccessEvent;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.LoginModel;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.track.event.RegisterFailStatEvent;
import com.briladex.play.track.event.RegisterSuccessStatEvent;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.bugly.Bugly;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LoginInterestActivity extends BaseActivity {


    private TextView countText;
    private Button confirmButton;
    private TextView skipView;

    private LoginInterestList tagList;
    /**
     * Items to preselect, read from the intent extra under the key defailtList. It stays null when
     * that extra is absent, which onTagsLoaded checks before using it.
     */
    private ArrayList<InterestItemModel> defaultList;

    /**
     * Registration inputs copied from the intent in init. Both submit paths send them unchanged,
     * and init closes the page unless token, avatar and nickname are non-empty.
     */
    private String token,avatar,nickname,shareCode;
    /**
     * Must be non-zero, or init finishes the activity before any view is set up.
     */
    private int gender;


    /**
     * Returns the live map itself, not a copy, so a caller that changes it changes what
     * countSelected, updateCommitButton and submitInterests see.
     */
    public HashMap<InterestTagModel,ArrayList<InterestItemModel>> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Maps each loaded tag group to the items chosen in it. It is replaced in init and filled once
     * by onTagsLoaded; while it is empty, the groups have not arrived and every tap is ignored.
     */
    private HashMap<InterestTagModel,ArrayList<InterestItemModel>> selectedMap = new HashMap<InterestTagModel,ArrayList<InterestItemModel>>();


    @Override
    protected String pageCode() {
        // Page code passed to StatReporter with both button clicks.
        return "mx115";
    }

    @Override
    protected void init() {
        gender = getIntent().getIntExtra("gender", 0);
        token = getIntent().getStringExtra("token");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        shareCode = getIntent().getStringExtra("shareCode");
        defaultList = (ArrayList<InterestItemModel>) getIntent().getSerializableExtra("defailtList");
        // All four inputs are required. Finishing here happens before setContentView, so every
        // view field is still null, and the return keeps the rest of init from touching them.
        if (gender == 0 || StringUtils.isEmpty(avatar) || StringUtils.isEmpty(nickname) || StringUtils.isEmpty(token)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_login_interest);
        confirmButton = (Button) findViewById(R.id.btn_commit);
        countText = (TextView) findViewById(R.id.curr_index);
        skipView = (TextView) findViewById(R.id.tv_skip);
        tagList = (LoginInterestList) findViewById(R.id.list);
        selectedMap = new HashMap<>();
        // The button starts in its unselected look until the groups load and each group has a
        // choice.
        confirmButton.setSelected(false);
        confirmButton.setTextColor(0xff918954);
        tagList.startLoad();
        // Toggles one item. A tap is ignored when its group is not a key in selectedMap, as before
        // onTagsLoaded has run. The limit of eight is on the total across all groups: with 8
        // chosen, a new item is refused and the counter stays at 8, while tapping a chosen item
        // removes it and the counter shows 7.
        tagList.setOnItemClickListener((item0, m1) -> {
            ArrayList<InterestItemModel> selected = selectedMap.get(item0);
            if (selected == null) {
                return;
            }
            int count = countSelected();

            // contains and remove go by the item's equals, so an equal item from a reloaded list
            // counts as the same choice.
            if (selected.contains(m1)) {
                selected.remove(m1);
                count--;
            } else {
                if (count < 8) {
                    selected.add(m1);
                    count++;
                }
            }
            // Rewritten after every tap, even one refused by the limit.
            countText.setText(count + "");
            updateCommitButton();
        });
        // Confirm needs a choice in every group and sends the chosen ids.
        confirmButton.setOnClickListener(v -> {
            submitInterests();
        });
        // Skip registers without interests and ignores whatever is selected.
        skipView.setOnClickListener(v -> {
            submitLogin();
        });
    }
    /**
     * Sums ListUtils.count over the value of each group in the map; with an empty map the loop
     * never runs and the result is 0.
     */
    private int countSelected(){
        int count = 0;
        Iterator<InterestTagModel> it = selectedMap.keySet().iterator();
        while (it.hasNext()) {
            count += ListUtils.count(selectedMap.get(it.next()));
        }
        return count;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public boolean isPrompting() {
        return false;
    }

    /**
     * Gives the button its selected look only when no group is empty; the first empty group
     * switches it back and returns. With an empty map the loop never runs, so the button becomes
     * selected.
     */
    protected void updateCommitButton() {
        Iterator<InterestTagModel> it = selectedMap.keySet().iterator();
        while (it.hasNext()) {
            if (ListUtils.isEmpty(selectedMap.get(it.next()))) {
                confirmButton.setSelected(false);
                confirmButton.setTextColor(0xff918954);
                return;
            }
        }
        confirmButton.setSelected(true);
        confirmButton.setTextColor(0xff242629);
    }

    /**
     * Called by LoginInterestList after each successful load. Once the map has entries, later
     * reloads return at once, so the user's choices are kept rather than rebuilt.
     */
    public void onTagsLoaded(ArrayList<InterestTagModel> tags){
        if(selectedMap.size()>0){
            return;
        }
        // With null or empty tags the map stays empty, so a later load can still fill it, and the
        // counter and button keep their earlier state.
        if(ListUtils.isNotEmpty(tags)){
            for (InterestTagModel tagModel:tags){
                ArrayList<InterestItemModel> selectedList = new ArrayList<>();
                // Every group gets a list, even one without items, so it counts as empty in
                // updateCommitButton and submitInterests.
                selectedMap.put(tagModel,selectedList );
                if(ListUtils.isEmpty(tagModel.getTagList())){
                    continue;
                }
                for(InterestItemModel itemModel:tagModel.getTagList()){
                    // Preselects items that came in the intent's default list. Nothing is
                    // preselected when that extra was missing.
                    if(defaultList != null && defaultList.contains(itemModel)){
                        selectedList.add(itemModel);
                    }
                }
            }
            // Shows the preselected defaults in the counter and button at once.
            int count = countSelected();
            countText.setText(count + "");
            updateCommitButton();
        }
    }

    /**
     * Skip path: registers the profile with a null interest list, so no selection is needed.
     */
    private void submitLogin(){
        // Without a network this only shows a toast and returns, before the stat report and the
        // loading dialog.
        if (!NetworkUtils.isNetworkAvailable(MXApplication.get().getApplicationContext())) {
            ToastUtils.showToast("网络异常，请重试");
            return;
        }

        // The report is wrapped in a try, so an exception from StatReporter cannot stop
        // registration.
        try {
            StatReporter.getInstance().onClick("", pageCode(), "mx115_1", "mx115_1_2", "", 0L, null);
        } catch (Exception e) {

        }

        // Every branch of the callback below dismisses this dialog first.
        showBaseLoadingDialog();

        RegisterPresenter presenter = new RegisterPresenter();
        // The null here is the interest id list that submitInterests fills.
        presenter.uploadRegisterInfo(token, gender, avatar, nickname, null, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleLoginResponse((LoginCodeRespBean) data);
            }

            // Result code 0 means success; any other code shows the server message or a fallback
            // toast and records a fail event. A null response only dismisses the dialog, with no
            // toast.
            public void handleLoginResponse(final LoginCodeRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getResultCode() == 0) {
                    final LoginModel loginModel = respBean.getData();
                    // Saves the returned account to UserSettings. The access value comes from the
                    // static SdkConfig.shareCode; the intent's shareCode is used by bindShareCode
                    // instead.
                    UserSettings.getInstance().setAvatarUrl(loginModel.getAvatarUrl());
                    UserSettings.getInstance().setGender(loginModel.getGender());
                    UserSettings.getInstance().setNickname(loginModel.getNickname());
                    UserSettings.getInstance().setAuthToken(loginModel.getAuthToken());
                    if (!TextUtils.isEmpty(SdkConfig.shareCode)) {
                        UserSettings.getInstance().setAccess(SdkConfig.shareCode);
                    }
                    UserSettings.getInstance().setUid(loginModel.getUid());
                    UserSettings.getInstance().setZegoAccount(loginModel.getZegoAccount());
                    UserSettings.getInstance().setRealname(loginModel.getRealName());
                    UserSettings.getInstance().setIdcard(loginModel.getIdcard());
                    UserSettings.getInstance().setIdcardState(loginModel.getIdcardState());
                    UserSettings.getInstance().setYxAccid(loginModel.getYxAccid());
                    UserSettings.getInstance().setYxToken(loginModel.getYxToken());
                    // Tags push and crash reporting with the new uid.
                    PushWrapper._setAlias(MXApplication.get(), loginModel.getUid());
                    Bugly.setUserId(MXApplication.get(), String.valueOf(loginModel.getUid()));
                    // The binding request runs on its own and its result is ignored, so
                    // registration never waits on it.
                    bindShareCode();
                    // The IM login is asynchronous, and the activity finishes below without
                    // waiting for it. On success it parses the IM user's extension JSON into
                    // YxExtendModel and stores its pyp value; failures and exceptions are ignored.
                    NimUIKitImpl.login(new LoginInfo(loginModel.getYxAccid(), loginModel.getYxToken()), new RequestCallback() {
                        @Override
                        public void onSuccess(Object param) {
                            LoginInfo info = (LoginInfo) param;
                            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(loginModel.getYxAccid());
                            if (user != null) {
                                YxExtendModel extendModel = JSON.parseObject(user.getExtension(), YxExtendModel.class);
                                if (extendModel != null) {
                                    UserSettings.getInstance().setPypConfig(extendModel.getPypValue());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });

                    // Once the account is stored: records the success stat, starts
                    // LiveRoomManager, posts LoginSuccessEvent marked as a registration, and
                    // returns RESULT_OK to the caller.
                    new RegisterSuccessStatEvent().onEvent(LoginInterestActivity.this.mContext);
                    LiveRoomManager.getInstance().init(MXApplication.get());
                    LoginSuccessEvent event = new LoginSuccessEvent();
                    event.setRegister(true);
                    EventBus.getDefault().post(event);

                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (respBean != null) {
                    RegisterFailStatEvent failEvent = new RegisterFailStatEvent();
                    if (!StringUtils.isEmpty(respBean.getMessage())) {
                        ToastUtils.showToast(respBean.getMessage());
                        failEvent.setMsg(respBean.getMessage());
                    } else {
                        ToastUtils.showToast("设置资料失败，请重试");
                        failEvent.setMsg("设置资料失败");
                    }
                    // On result code 30003 the page also closes after the toast; other codes leave
                    // it open for another try.
                    if (respBean.getResultCode() == 30003) {
                        finish();
                    }
                    failEvent.onEvent(mContext);
                }
            }

            // Transport failures show the error's message when it has one, otherwise the fallback
            // text, and record a fail event; the page stays open.
            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                RegisterFailStatEvent failEvent = new RegisterFailStatEvent();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                    failEvent.setMsg(error.getMessage());
                } else {
                    ToastUtils.showToast("设置资料失败，请重试");
                    failEvent.setMsg("设置资料失败");
                }
                failEvent.onEvent(mContext);
            }
        });
    }


    /**
     * Confirm path: needs at least one item in every group, gathers their tag ids and registers
     * with them. The success and failure handling below matches submitLogin line for line, so the
     * two must be changed together.
     */
    private void submitInterests(){
        if (!NetworkUtils.isNetworkAvailable(MXApplication.get().getApplicationContext())) {
            ToastUtils.showToast("网络异常，请重试");
            return;
        }
        ArrayList<Integer> selected = new ArrayList<Integer>();
        // Ids follow HashMap iteration order, not display order. The first empty group found stops
        // the submit with a toast naming its type, before any stat, dialog or request.
        Iterator<InterestTagModel> it = selectedMap.keySet().iterator();
        while (it.hasNext()) {
            InterestTagModel tag = it.next();
            ArrayList<InterestItemModel> list = selectedMap.get(tag);
            if(ListUtils.isEmpty(list)){
                ToastUtils.showToast("必须选择"+1+"个"+tag.getTypeName()+"标签");
                return;
            }
            for (InterestItemModel item:list){
                selected.add(item.getTagId());
            }
        }
        try {
            StatReporter.getInstance().onClick("", pageCode(), "mx115_1", "mx115_1_1", "", 0L, null);
        } catch (Exception e) {

        }
        showBaseLoadingDialog();

        RegisterPresenter presenter = new RegisterPresenter();
        // Same request as in submitLogin, with the chosen ids in place of null.
        presenter.uploadRegisterInfo(token, gender, avatar, nickname, selected, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleLoginResponse((LoginCodeRespBean) data);
            }

            public void handleLoginResponse(final LoginCodeRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getResultCode() == 0) {
                    final LoginModel loginModel = respBean.getData();
                    UserSettings.getInstance().setAvatarUrl(loginModel.getAvatarUrl());
                    UserSettings.getInstance().setGender(loginModel.getGender());
                    UserSettings.getInstance().setNickname(loginModel.getNickname());
                    UserSettings.getInstance().setAuthToken(loginModel.getAuthToken());
                    if (!TextUtils.isEmpty(SdkConfig.shareCode)) {
                        UserSettings.getInstance().setAccess(SdkConfig.shareCode);
                    }
                    UserSettings.getInstance().setUid(loginModel.getUid());
                    UserSettings.getInstance().setZegoAccount(loginModel.getZegoAccount());
                    UserSettings.getInstance().setRealname(loginModel.getRealName());
                    UserSettings.getInstance().setIdcard(loginModel.getIdcard());
                    UserSettings.getInstance().setIdcardState(loginModel.getIdcardState());
                    UserSettings.getInstance().setYxAccid(loginModel.getYxAccid());
                    UserSettings.getInstance().setYxToken(loginModel.getYxToken());
                    PushWrapper._setAlias(MXApplication.get(), loginModel.getUid());
                    Bugly.setUserId(MXApplication.get(), String.valueOf(loginModel.getUid()));
                    bindShareCode();
                    NimUIKitImpl.login(new LoginInfo(loginModel.getYxAccid(), loginModel.getYxToken()), new RequestCallback() {
                        @Override
                        public void onSuccess(Object param) {
                            LoginInfo info = (LoginInfo) param;
                            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(loginModel.getYxAccid());
                            if (user != null) {
                                YxExtendModel extendModel = JSON.parseObject(user.getExtension(), YxExtendModel.class);
                                if (extendModel != null) {
                                    UserSettings.getInstance().setPypConfig(extendModel.getPypValue());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });

                    new RegisterSuccessStatEvent().onEvent(LoginInterestActivity.this.mContext);
                    LiveRoomManager.getInstance().init(MXApplication.get());
                    LoginSuccessEvent event = new LoginSuccessEvent();
                    event.setRegister(true);
                    EventBus.getDefault().post(event);

                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (respBean != null) {
                    RegisterFailStatEvent failEvent = new RegisterFailStatEvent();
                    if (!StringUtils.isEmpty(respBean.getMessage())) {
                        ToastUtils.showToast(respBean.getMessage());
                        failEvent.setMsg(respBean.getMessage());
                    } else {
                        ToastUtils.showToast("设置资料失败，请重试");
                        failEvent.setMsg("设置资料失败");
                    }
                    if (respBean.getResultCode() == 30003) {
                        finish();
                    }
                    failEvent.onEvent(mContext);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                RegisterFailStatEvent failEvent = new RegisterFailStatEvent();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                    failEvent.setMsg(error.getMessage());
                } else {
                    ToastUtils.showToast("设置资料失败，请重试");
                    failEvent.setMsg("设置资料失败");
                }
                failEvent.onEvent(mContext);
            }
        });
    }

    /**
     * Runs only when the intent carried a share code. It sends the code with the value 3, and both
     * the response and any failure are ignored.
     */
    private void bindShareCode() {
        if (!StringUtils.isEmpty(shareCode)) {
            SharePresenter shareMiner = new SharePresenter();
            shareMiner.userBound(shareCode,3, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleNoDataResponse((NoDataRespBean) data);
                }

                public void handleNoDataResponse(NoDataRespBean noDataRespBean) {

                }

                @Override
                public void onFailure(HttpError error) {

                }
            });
        }
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
