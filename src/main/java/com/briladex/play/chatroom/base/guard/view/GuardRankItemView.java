/*
 * Builds one ranking page that starts its request for the gift-rank protect list for targetId
 * through ChatRoomPresenter as soon as it is constructed. A successful response fills up to three
 * header slots with the first three entries and hands any further entries to a RecyclerView backed
 * by GiftRankAdapter. StateView shows the loading, retry and no-data states. Separately,
 * setDataBean fills the badge panel either with the holder's badge name and score or with an
 * invitation to open one. The panel's button posts EventBus events whose kind depends on whether
 * that bean was set.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.guard.network.DismissEvent;
import com.briladex.play.chatroom.base.guard.network.PageSelectedEvent;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.corenet.network.respbean.GiftRankProtectRespBean;
import com.briladex.play.sdk.event.GiftEvent;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class GuardRankItemView extends RelativeLayout{

    private Activity activity;
    /**
     * Id passed to every rank request; it is fixed when the view is constructed.
     */
    private long targetId;

    private StateView stateView;
    private RecyclerView recyclerView;

    private TextView badgeTitle;
    private TextView badgeDesc;
    private TextView badgeCommit;
    private UserHeadView avatar;
    private View topHeader;
    private View top1Layout;
    private View top2Layout;
    private View top3Layout;
    private ImageView imgPic1;
    private ImageView imgPic2;
    private ImageView imgPic3;
    private RoundedImageView avatarTop1;
    private RoundedImageView avatarTop2;
    private RoundedImageView avatarTop3;
    private TextView countTop1;
    private TextView countTop2;
    private TextView countTop3;
    private TextView nameTop1;
    private TextView nameTop2;
    private TextView nameTop3;

    private GiftRankAdapter adapter;
    /**
     * Holds the entries ranked fourth and below. It is created once and refilled on later loads,
     * and this same list object is handed to the adapter.
     */
    private ArrayList<GiftRankListModel> rankList;
    /**
     * Null until setDataBean receives a bean; the commit button reads it on each click to choose
     * which event to post.
     */
    private BadgeMyRespBean.DataBean badgeData;

    public GuardRankItemView(Activity activity, long targetId) {
        super(activity);

        this.activity = activity;
        this.targetId = targetId;

        inflate(getContext(), R.layout.lay_guard_rank, this);
        // initViews ends by starting a load, so the view begins fetching as soon as it is
        // constructed.
        initViews();
    }

    private void initViews() {
        stateView = (StateView) findViewById(R.id.stateView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        topHeader = findViewById(R.id.lay_top_header);

        top1Layout = findViewById(R.id.lay_top1);
        top2Layout = findViewById(R.id.lay_top2);
        top3Layout = findViewById(R.id.lay_top3);
        avatarTop1 = (RoundedImageView) findViewById(R.id.avatar_top1);
        avatarTop2 = (RoundedImageView) findViewById(R.id.avatar_top2);
        avatarTop3 = (RoundedImageView) findViewById(R.id.avatar_top3);
        countTop1 = (TextView) findViewById(R.id.count_top1);
        countTop2 = (TextView) findViewById(R.id.count_top2);
        countTop3 = (TextView) findViewById(R.id.count_top3);
        nameTop1 = (TextView) findViewById(R.id.name_top1);
        nameTop2 = (TextView) findViewById(R.id.name_top2);
        nameTop3 = (TextView) findViewById(R.id.name_top3);
        imgPic1 = (ImageView) findViewById(R.id.img_pic1);
        imgPic2 = (ImageView) findViewById(R.id.img_pic2);
        imgPic3 = (ImageView) findViewById(R.id.img_pic3);
        badgeTitle = (TextView) findViewById(R.id.badge_title);
        badgeDesc = (TextView) findViewById(R.id.badge_desc);
        badgeCommit = (TextView) findViewById(R.id.badge_commit);

        avatar = (UserHeadView) findViewById(R.id.avatar);

        // Header slots start hidden and are revealed only for ranks that actually arrive, so a
        // response of two entries leaves the third slot invisible.
        top1Layout.setVisibility(View.INVISIBLE);
        top2Layout.setVisibility(View.INVISIBLE);
        top3Layout.setVisibility(View.INVISIBLE);
        LayoutParams rankParams=(LayoutParams)topHeader.getLayoutParams();
        // The header height is fixed at 200 dp, converted to pixels for this activity's display.
        rankParams.height = ScreenUtils.dpToPx(activity,200.0F);
        topHeader.setLayoutParams(rankParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GiftRankAdapter(activity);
        recyclerView.setAdapter(adapter);

        rankList = new ArrayList<>();

        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                // Retry reloads with the loading state shown again.
                loadRankData(true);
            }
        });

        badgeCommit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a badge bean, a DismissEvent and then a GiftEvent with isAll set and tab id
                // 103 are posted. Without one, a PageSelectedEvent for position 0 is posted
                // instead.
                if(badgeData != null){
                    // DismissEvent is posted before the GiftEvent, so subscribers receive the
                    // dismissal first.
                    EventBus.getDefault().post(new DismissEvent());
                    GiftEvent giftEvent = new GiftEvent();
                    giftEvent.isAll = true;
                    giftEvent.tabId = 103;
                    EventBus.getDefault().post(giftEvent);
                } else{
                    PageSelectedEvent selectedEvent = new PageSelectedEvent();
                    selectedEvent.setPosition(0);
                    EventBus.getDefault().post(selectedEvent);
                }
            }
        });

        loadRankData(true);

    }

    public void setDataBean(BadgeMyRespBean.DataBean dataBean){
        this.badgeData = dataBean;
        // The avatar is refreshed from the current user's settings on every call, whether or not a
        // bean is given.
        avatar.setUserAvatarSvga(0L,UserSettings.getInstance().getAvatarUrl(),UserSettings.getInstance().getHeadFrame());
        if(dataBean != null) {
            badgeTitle.setText("本厅"+dataBean.getBadgeName());
            // The badge value passes through CountFormatter.formatWanLong before it is appended to
            // the fixed prefix.
            badgeDesc.setText("守护分 "+ CountFormatter.formatWanLong(dataBean.getBadgeVal()));

            // Each branch uses its own app switch to decide whether the button shows: the gift
            // switch when a badge exists and the badge-payment switch when none does. In both
            // cases the switch must equal 1.
            if(AppSettings.getInstance().getChatGiftSwitch()==1){
                badgeCommit.setVisibility(View.VISIBLE);
            } else{
                badgeCommit.setVisibility(View.GONE);
            }
            badgeCommit.setText("冲榜");
        } else{
            badgeTitle.setText("立即开通守护");
            badgeDesc.setText("守护您心中的TA");

            if(AppSettings.getInstance().getChatBadgePaymentSwitch()==1){
                badgeCommit.setVisibility(View.VISIBLE);
            } else{
                badgeCommit.setVisibility(View.GONE);
            }

            badgeCommit.setText("开通");
        }
    }

    public void loadRankData(boolean isShowLoad){
        if (isShowLoad) {
            stateView.showLoading();
        }
        // A new ChatRoomPresenter is built on the application context for each request, and the
        // callback updates this view when the response arrives.
        new ChatRoomPresenter(MXApplication.get()).loadGiftRankProtect(targetId,new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast assumes loadGiftRankProtect delivers a GiftRankProtectRespBean on
                // success.
                onRankLoaded((GiftRankProtectRespBean) o);
            }

            @Override
            public void onFailure(HttpError error) {
                // Any HTTP failure ends in the retry state, whatever isShowLoad was.
                stateView.showRetry();
            }

            public void onRankLoaded(GiftRankProtectRespBean resp) {
                bindRankData(resp);
            }
        });
    }

    private void bindRankData(GiftRankProtectRespBean resp){
        // A non-zero result code or missing data is treated like a failure and shows retry, while
        // an empty list shows no-data.
        if (resp.getResultCode() == 0 && resp.getData() != null) {
            ArrayList<GiftRankListModel> models = resp.getData();
            int total = ListUtils.size(models);
            // Example: five entries fill the three header slots from indexes 0 to 2, and indexes 3
            // and 4 become the two rows of the list.
            if (total > 0) {
                stateView.hide();
                top1Layout.setVisibility(View.VISIBLE);
                bindTop1(models.get(0));
                if(total>1){
                    top2Layout.setVisibility(View.VISIBLE);
                    bindTop2(models.get(1));
                }
                if(total>2){
                    top3Layout.setVisibility(View.VISIBLE);
                    bindTop3(models.get(2));
                }

                // entries after the top three go into the list
                if (total > 3) {
                    // The list is cleared before refilling so that repeated loads do not pile up
                    // rows.
                    rankList.clear();
                    for(int index = 3;index<total;index++) {
                        rankList.add(models.get(index));
                    }
                    adapter.setItems(rankList);
                }

            } else {
                stateView.showNoData();
            }
        } else {
            stateView.showRetry();
        }
    }

    /**
     * Each bindTopN fills its own slot with the avatar, the formatted badge value, the nickname
     * and the privilege icon. A null entry is skipped, so that slot keeps its earlier content.
     */
    public void bindTop1(GiftRankListModel giftRankListModel){
        if(giftRankListModel == null){
            return;
        }
        GlideUtils.loadImgFromUrl(activity,giftRankListModel.getAvatarUrl(),avatarTop1);
        // Header counts use CountFormatter.formatWan, while the badge panel uses formatWanLong.
        countTop1.setText(CountFormatter.formatWan(giftRankListModel.getBadgeVal()));
        nameTop1.setText(giftRankListModel.getNickName());
        // The privilege icon view is made visible before its image is requested.
        imgPic1.setVisibility(View.VISIBLE);
        GlideUtils.loadImgFromUrl(activity,giftRankListModel.getPrivilegeIcon(),imgPic1);
    }

    public void bindTop2(GiftRankListModel giftRankListModel){
        if(giftRankListModel == null){
            return;
        }
        GlideUtils.loadImgFromUrl(activity,giftRankListModel.getAvatarUrl(),avatarTop2);
        countTop2.setText(CountFormatter.formatWan(giftRankListModel.getBadgeVal()));
        nameTop2.setText(giftRankListModel.getNickName());
        imgPic2.setVisibility(View.VISIBLE);
        GlideUtils.loadImgFromUrl(activity,giftRankListModel.getPrivilegeIcon(),imgPic2);
    }

    public void bindTop3(GiftRankListModel giftRankListModel){
        if(giftRankListModel == null){
            return;
        }
        GlideUtils.loadImgFromUrl(activity,giftRankListModel.getAvatarUrl(),avatarTop3);
        countTop3.setText(CountFormatter.formatWan(giftRankListModel.getBadgeVal()));
        nameTop3.setText(giftRankListModel.getNickName());
        imgPic3.setVisibility(View.VISIBLE);
        GlideUtils.loadImgFromUrl(activity,giftRankListModel.getPrivilegeIcon(),imgPic3);
    }
}
