/*
 * Shows one user's skill offer, identified by the uid and skillId extras, with an order button,
 * user card, skill details, comment tags and a share menu. init reads the extras and closes the
 * screen if either is 0. Otherwise it keeps only one live screen per uid-skillId pair and binds
 * the views. Each onResume calls loadDetail, which paints cached detail data first, then requests
 * fresh data from ServicePresenter and caches and repaints on success. refreshViews maps
 * skillInfo, userInfo and guideText onto the views, while StateView shows loading, retry or
 * content depending on whether both models are present. Clicks open chat, the profile, order
 * confirmation or the share dialog, whose storage permission goes through SkillPermissionHelper.
 */
package com.briladex.play.activity.skill;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.skill.view.CommentList;
import com.briladex.play.activity.skill.view.SkillDetailView;
import com.briladex.play.activity.skill.view.SkillUserView;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.TimeUtil;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.util.AppPreferences;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.ServiceDetailRespBean;
import com.briladex.play.event.SkillInfoRequest;
import com.briladex.play.event.SkillLearnRequest;
import com.briladex.play.event.SkillResetRequest;
import com.briladex.play.event.SkillUpgradeRequest;
import com.briladex.play.model.SimpleUserModelForService;
import com.briladex.play.model.TagNumModel;
import com.briladex.play.share.ServiceShareDialog;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.DropAnimationView;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.BamAutoLineList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 技能详情页面
 */
@Route(path = "/go/serviceDetail")
public class SkillDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Maps instanceKey(), such as "123-7", to the live screen for that pair, so opening the same
     * offer again finishes the older screen. The map is static and shared by all instances.
     */
    protected static final HashMap<String, Activity> activeInstances = new HashMap();
    /**
     * Set by the ARouter injector and again by init from the same extras; 0 means missing.
     */
    @Autowired
    long uid;
    @Autowired
    int skillId;
    private TextView titleView;
    private TextView priceView;
    private StateView stateView;
    private SkillUserView userInfoView;
    private SkillDetailView skillView;
    private TextView commentCountView;
    private BamAutoLineList tagLayout;
    private CommentList commentList;
    private ImageView moreIcon;
    private DropAnimationView animationView;
    private View bottomLayout;
    private RoundedImageView guideIcon;
    private TextView guideTextView;
    private View orderGuideLayout;
    /**
     * Latest detail data from the cache or the network; it stays null until one of them delivers,
     * and the click handlers and StateView check for that.
     */
    private UserSkillLabelsModel skillInfo;
    private SimpleUserModelForService userInfo;
    private String guideText;
    private ServiceShareDialog shareDialog;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }


    @Override
    protected String pageCode() {
        // Page code sent with the StatReporter click events in onClick.
        return "mx6";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only at creation; this relies on initView having already
        // set stateView and the other views.
        loadDetail();
        // The order button shows only when getOrderRestriction() is 0 and getOrderEnabled() is 1;
        // for example, restriction 0 with enabled 0 hides it.
        if (AppPreferences.getInstance().getOrderRestriction() == 0) {
            if (AppPreferences.getInstance().getOrderEnabled() == 1) {
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
        } else {
            priceView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes any earlier screen stored under the same key before storing this one, so the map
     * holds at most one screen per pair; opening uid 123, skill 7 twice finishes the first screen
     * and maps "123-7" to the second.
     */
    protected synchronized void registerInstance() {
        synchronized (activeInstances) {
            String instanceKey = instanceKey();
            Activity oldActivity = activeInstances.get(instanceKey);
            if (oldActivity != null) {
                oldActivity.finish();
                activeInstances.remove(instanceKey);
            }
            activeInstances.put(instanceKey, this);
        }
    }

    private String instanceKey() {
        return uid + "-" + skillId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share dialog, which is created in initView.
        shareDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (activeInstances != null) {
            String instanceKey = instanceKey();
            Activity oldActivity = activeInstances.get(instanceKey);
            // Removes the entry only if it still points to this screen, so a newer screen that
            // replaced it under the same key stays registered.
            if (oldActivity != null && oldActivity == this) {
                activeInstances.remove(instanceKey);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        // Re-reads the extras directly, with the same 0 defaults as the ARouter injector.
        uid = getIntent().getLongExtra("uid", 0);
        skillId = getIntent().getIntExtra("skillId", 0);
        // A missing or 0 id leaves nothing to show, so the screen closes before it registers or
        // sets a layout.
        if (uid == 0 || skillId == 0) {
            finish();
            return;
        }
        // Registering happens before the layout is set, so an older screen for the same pair is
        // finished first.
        registerInstance();
        setContentView(R.layout.activity_skill_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        initView();
        initViewData();
    }

    private void loadDetail() {
        // Shows loading, paints cached detail at once if any exists, then always requests fresh
        // data; for uid 123 and skillId 7 the cache key is "service_detail_uid123skill_id7", the
        // same string written back on success.
        stateView.showLoading();

        String key = "service_detail_uid" + uid + "skill_id" + skillId;
        CacheData data = CacheFacade.getInstance().get(key);
        // Cached data is used only if it is a ServiceDetailRespBean.DataBean; anything else stored
        // under the key is ignored.
        if (data != null && data.getData() != null && data.getData() instanceof ServiceDetailRespBean.DataBean) {
            ServiceDetailRespBean.DataBean dataBean = (ServiceDetailRespBean.DataBean) data.getData();
            if (dataBean != null) {
                skillInfo = dataBean.getSkillInfo();
                userInfo = dataBean.getUserInfo();
                guideText = dataBean.getGuideText();
                refreshViews();
            }
        }

        // The callback runs after loadDetail returns and writes the activity's fields directly.
        new ServicePresenter(MXApplication.get()).getUserServiceDetail(skillId, uid, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                onDetailResponse((ServiceDetailRespBean) result);
            }

            public void onDetailResponse(ServiceDetailRespBean respBean) {
                dismissBaseLoadingDialog();
                // Only resultCode 0 with data replaces the cache and the fields; otherwise any
                // values painted earlier from the cache stay on screen.
                if (respBean != null && respBean.getResultCode() == 0 && respBean.hasData()) {
                    //存一份服务详情Cache
                    CacheFacade.getInstance().put(new CacheData("service_detail_uid" + uid + "skill_id" + skillId, respBean.getData()));
                    skillInfo = respBean.getData().getSkillInfo();
                    userInfo = respBean.getData().getUserInfo();
                    guideText = respBean.getData().getGuideText();
                    refreshViews();
                }

                // Retry shows only when neither the cache nor this response has supplied both
                // skillInfo and userInfo.
                if (skillInfo == null || userInfo == null) {
                    stateView.showRetry();
                } else {
                    stateView.hide();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // On network failure, cached data still counts, so the page stays visible if the
                // cache filled both models.
                if (skillInfo == null || userInfo == null) {
                    stateView.showRetry();
                } else {
                    stateView.hide();
                }
            }
        });
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title);
        animationView = (DropAnimationView) findViewById(R.id.lay_profile_animation_view);
        bottomLayout = findViewById(R.id.lay_bottom);
        priceView = (TextView) findViewById(R.id.price_total);
        stateView = (StateView) findViewById(R.id.stateView);
        userInfoView = (SkillUserView) findViewById(R.id.lay_userinfo);
        skillView = (SkillDetailView) findViewById(R.id.lay_skill);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        tagLayout = (BamAutoLineList) findViewById(R.id.tag_layout);
        commentList = (CommentList) findViewById(R.id.list);
        guideIcon = (RoundedImageView) findViewById(R.id.guide_icon);
        guideTextView = (TextView) findViewById(R.id.guide_text);
        orderGuideLayout = findViewById(R.id.lay_order_guide);
        moreIcon = (ImageView) findViewById(R.id.icon_more);
        moreIcon.setOnClickListener(this);
        priceView.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        findViewById(R.id.lay_chat).setOnClickListener(this);

        // Retry reloads the detail and restarts the comment list together.
        stateView.setStateListener(() -> {
            loadDetail();
            commentList.startLoad();
        });
        // The comment list first loads here with the ids; later retries call the argument-less
        // startLoad.
        commentList.startLoad(this,uid,skillId);

        View lay_main = findViewById(R.id.lay_main);
        // Share actions go through SkillPermissionHelper, so storage permission is checked before
        // pickShareImage runs.
        shareDialog = new ServiceShareDialog(this, lay_main, uid, skillId, model -> SkillPermissionHelper.shareWithStoragePermission(this, model));
    }

    private void initViewData() {
        // Only views of another user's offer are counted; on one's own offer the bottom layout is
        // hidden instead.
        if (uid != UserSettings.getInstance().getUid()) {
            final long curTime = System.currentTimeMillis();

            // the view counter is reset once per day
            if (!TimeUtil.isSameDay(curTime, AppPreferences.getInstance().getServiceViewTime())) {
                AppPreferences.getInstance().setServiceViewCount(0);
            }
            // Example: if the last view was stored yesterday with count 5, the count resets to 0,
            // the time is set to now and the count becomes 1; a second view today makes it 2.
            AppPreferences.getInstance().setServiceViewTime(curTime);
            AppPreferences.getInstance().setServiceViewCount(AppPreferences.getInstance().getServiceViewCount() + 1);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void refreshViews() {
        // The order guide is hidden on one's own offer or when guideText is blank; otherwise the
        // text always shows, while the avatar loads only if userInfo is present.
        if (uid == UserSettings.getInstance().getUid() ||
                com.briladex.play.utils.text.StringUtils.isBlank(guideText)) {
            orderGuideLayout.setVisibility(View.GONE);
        } else {
            orderGuideLayout.setVisibility(View.VISIBLE);
            if (userInfo != null) {
                GlideUtils.loadImgFromUrl(this, userInfo.getAvatar(), guideIcon);
            }
            guideTextView.setText(guideText);
        }

        // The guide handling above runs even without skillInfo; everything after this line needs
        // it.
        if (skillInfo == null) return;

        titleView.setText(skillInfo.getSkillName());

        // Uses the discount price when the skill is isNumed or its first price is 0; otherwise it
        // uses the first price, so firstPrice 10 without isNumed gives "下单 (10毛球/" plus the unit
        // and ")".
        if (skillInfo.isNumed() || skillInfo.getFirstPrice() == 0) {
            if (skillInfo.getDiscountPrice() != skillInfo.getOrderPrice()) {
                priceView.setText("下单 (" + skillInfo.getDiscountPrice() + "毛球/" + skillInfo.getPriceUnit() + ")");
            } else {
                priceView.setText("下单 (" + skillInfo.getDiscountPrice() + "毛球/" + skillInfo.getPriceUnit() + ")");
            }
        } else {
            priceView.setText("下单 (" + skillInfo.getFirstPrice() + "毛球/" + skillInfo.getPriceUnit() + ")");
        }

        if (userInfo != null) {
            userInfoView.setData(userInfo);
            showItemAnimation(userInfo.getItemIcon(), userInfo.getItemSource(), userInfo.getSourceType());
        }
        if (userInfo != null && skillInfo != null) {
            skillView.setData(skillInfo, userInfo);
        }
    }

    /**
     * Writes the total as "（n）" and shows at most 9 tags, each as "name(num)", or just the name
     * when num is blank; for example, 12 tags show the first 9. An empty list hides tagLayout.
     */
    public void showTags(int totalComment, ArrayList<TagNumModel> tags) {
        commentCountView.setText("（" + totalComment + "）");
        if (ListUtils.isNotEmpty(tags)) {
            tagLayout.removeAllViews();
            int maxShow = 9;
            int count = tags.size() > maxShow ? maxShow : tags.size();
            for (int i = 0; i < count; i++) {
                TagNumModel tag = tags.get(i);
                View layout = getLayoutInflater().inflate(R.layout.lay_tag_item2, null);
                TextView item = (TextView) layout.findViewById(R.id.item);
                if (!com.briladex.play.utils.text.StringUtils.isBlank(tag.getNum())) {
                    item.setText(tag.getName() + "(" + tag.getNum() + ")");
                } else {
                    item.setText(tag.getName());
                }
                tagLayout.addView(layout);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds frame paths by appending each comma-separated itemSource entry plus an extension
     * (sourceType, default png) to itemIcon; itemIcon "p/" with itemSource "a,b" gives "p/a.png"
     * and "p/b.png". An empty itemSource hides the view even when itemIcon is set.
     */
    protected void showItemAnimation(String itemIcon, String itemSource, String sourceType) {
        if (StringUtils.isEmpty(itemIcon)) {
            animationView.setVisibility(View.GONE);
        } else {
            animationView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(itemSource)) {
            animationView.setVisibility(View.GONE);
            return;
        } else {
            String[] split = itemSource.split(",");
            // An itemSource made only of commas, such as ",,", splits to a zero-length array and
            // also hides the view.
            if (split == null || split.length == 0) {
                animationView.setVisibility(View.GONE);
                return;
            } else {
                String type = StringUtils.isEmpty(sourceType) ? "png" : sourceType;
                String[] res = new String[split.length];
                for (int i = 0; i < split.length; i++) {
                    res[i] = itemIcon + split[i] + "." + type;
                }
                animationView.setDrawablesAndStart(res);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_chat:
                // Chat needs both models loaded; the event is sent before MsgActivity opens with
                // userInfo.getYxAccid() and the skill id.
                if(userInfo == null || skillInfo == null) return;
                SkillLearnRequest learnRequest = new SkillLearnRequest();
                learnRequest.setUid(userInfo.getUid());
                learnRequest.onEvent(this);
                MsgActivity.startWithSkill(this, userInfo.getYxAccid(), skillInfo.getSkillId(), userInfo.getUid(), new SessionCustomization(), null);

                // Any exception from building the JSON or reporting is swallowed, so statistics
                // never stop the click.
                try {
                    JSONObject js = new JSONObject();
                    js.put("uid",uid);
                    StatReporter.getInstance().onClick(extSourceId(),pageCode(),"mx6_1","mx6_1_1","",0,js);
                }catch (Exception e){};
                break;
            case R.id.lay_userinfo:
                if(userInfo == null) return;
                SkillInfoRequest infoRequest = new SkillInfoRequest();
                infoRequest.setUid(userInfo.getUid());
                infoRequest.onEvent(this);
                Intent intent = new Intent(this, ProfileInfoActivity.class);
                intent.putExtra("uid", userInfo.getUid());
                startActivity(intent);
                break;
            case R.id.price_total:
                // The click is reported before the null check, so taps made before the data loads
                // are still counted.
                try{
                    JSONObject js = new JSONObject();
                    js.put("uid",uid);
                    StatReporter.getInstance().onClick(extSourceId(),pageCode(),"mx6_1","mx6_1_2","",0,js);
                }catch (Exception e){};

                if(userInfo == null || skillInfo == null) return;
                SkillUpgradeRequest upgradeRequest = new SkillUpgradeRequest();
                upgradeRequest.setUid(userInfo.getUid());
                upgradeRequest.setSkillId(skillInfo.getSkillId());
                upgradeRequest.onEvent(this);

                // Both models travel as intent extras, so their types must be ones putExtra
                // accepts, such as Serializable or Parcelable.
                Intent intent1 = new Intent(this, ConfirmOrderActivity.class);
                intent1.putExtra("skillInfo", skillInfo);
                intent1.putExtra("userInfo", userInfo);
                startActivity(intent1);
                break;
            case R.id.icon_more:
                // Needs no loaded data, because the dialog was built from uid and skillId in
                // initView.
                SkillResetRequest resetRequest = new SkillResetRequest();
                resetRequest.onEvent(this);
                // 分享
                shareDialog.show();
                break;
        }
    }

    /**
     * Called by SkillPermissionHelper once storage permission is held.
     */
    public void pickShareImage(ShareModel shareModel) {
        shareDialog.toPickImage(shareModel);
    }


    /**
     * Both permission callbacks show the same denied screen through ChatRoomNavigator.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.showPermissionDenied(this);
    }

    void showDenied() {
        ChatRoomNavigator.showPermissionDenied(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The helper handles the share request code first, then the base class sees the result.
        SkillPermissionHelper.onPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
