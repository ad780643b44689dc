/*
 * Builds the message tab: an ad banner filled from a table-list request, and a recent-contact list
 * kept current by NIM observers and red-dot events. It also shows a prompt while system
 * notifications are off and a shortcut to the follow/fans screen. initViews binds the views,
 * starts the banner request and the list load, then registers the observers, which onDestroy
 * unregisters. The banner's live ads are held in tableList, which the click handler reads by
 * position, and autoplay follows onStart, onStop and onDestroyView.
 */
package com.briladex.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.followfans.FollowFansActivity;
import com.briladex.play.action.ad.AdAction;
import com.briladex.play.action.ad.AdViewAction;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.chat.recent.RecentContactList;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.api.model.user.UserInfoObserver;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.model.TableListModel;
import com.briladex.play.notification.NotificationPermissionUtil;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 *
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private Context context;

    private Banner banner;
    /**
     * Package-visible so the three observer classes in this package can forward NIM events to it.
     */
    RecentContactList recentContactList;
    private View noticeView;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instances registered in initViews, so those fields must
        // keep their identity.
        registerObservers(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_message, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner keeps a 75:16 width-to-height ratio; a 1080-pixel-wide screen gives
        // 1080*16/75 = 230.4, truncated to 230. The cast requires the banner's parent to be a
        // LinearLayout.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(context)*16f/75f);
        banner.setLayoutParams(layoutParams);
        recentContactList = view.findViewById(R.id.list);
        noticeView = view.findViewById(R.id.lay_msg_notice);
        view.findViewById(R.id.icon_contact).setOnClickListener(this);
        view.findViewById(R.id.icon_msg_notice_close).setOnClickListener(this);
        view.findViewById(R.id.tv_open_notice).setOnClickListener(this);
        updateNoticeVisibility();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The bounds check keeps a click from indexing past a list that has been replaced
                // with fewer items.
                if (tableList != null && tableList.size() > position) {
                    TableListModel model = tableList.get(position);
                    AdAction action = new AdAction();
                    action.setAdId(model.getAdId());
                    // The ad click is recorded before the exchange check, so it is counted even
                    // when no link is opened.
                    action.onEvent(context);
                    if (IdCardManager.getInstance().checkAdExchangeFail()) return;
                    RouterHelper.openUrlWithType(context, model.getLinkUrl(), model.getLinkType());
                }
            }
        });
        // The list load and observer registration come after recentContactList is bound, because
        // the observers dereference it.
        loadBanners();
        recentContactList.startLoad();
        registerObservers(true);
    }

    public void updateNoticeVisibility() {
        if (noticeView == null) {
            return;
        }
        // The prompt shows only while notifications are disabled; the close button hides it until
        // the next call.
        if (!NotificationPermissionUtil.isNotificationEnabled(getActivity())) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds only the ads whose time window contains the current time; null until the first
     * successful response.
     */
    private ArrayList<TableListModel> tableList;

    protected void loadBanners() {
        ServicePresenter presenter = new ServicePresenter(MXApplication.get().getApplicationContext());
        int[] tableTypes = {TableListsReqBean.MXAdvertMsgChatBanner};
        presenter.tableLists(tableTypes, new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                handleTableList((TableListRespBean) bean);
            }

            @Override
            public void onFailure(HttpError error) {
            }

            public void handleTableList(TableListRespBean bean) {
                // A failed response leaves tableList and the banner as they were.
                if (bean.getResultCode() != 0) { //非0请求失败
                    return;
                }
                ArrayList<TableListModel> result = new ArrayList<>();
                long nowTime = MXApplication.get().getTimeMillis();//当前时间
                //过滤时间段
                for (TableListModel b : bean.getData()) {
                    // Both bounds are inclusive: with now at 1,000, an ad running from 1,000 to
                    // 2,000 is kept and one ending at 999 is dropped.
                    if (b.getStartTime() <= nowTime && b.getEndTime() >= nowTime) {
                        result.add(b);
                    }
                }
                tableList = result;
                // onDestroyView nulls the banner, so a response that arrives after the view is
                // gone only updates tableList.
                if (banner == null) {
                    return;
                }
                if (ListUtils.isNotEmpty(tableList)) {
                    banner.setVisibility(View.VISIBLE);
                    // setImages hands each TableListModel to this loader as its path argument.
                    banner.setImageLoader(new TableGlideImageLoader());
                    banner.setImages(tableList);
                    banner.setDelayTime(3000);//自动轮播时间间隔 单位ms
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    banner.start();
                } else {
                    // When no ad is inside its window, the banner is hidden entirely.
                    banner.setVisibility(View.GONE);
                }
            }
        });
    }

    private class TableGlideImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // A path of any other type is ignored and leaves the ImageView unchanged.
            if (path instanceof TableListModel) {
                TableListModel mBanner = (TableListModel) path;
                // Skipping the memory cache and decoding as RGB_565, two bytes per pixel instead
                // of four, keeps the large banner images lighter in memory.
                GlideUtils.loadImgFromUrl(context, ImageConfig.xlargeSize, mBanner.getImageUrl(), imageView, new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }
        }
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(msgStatusObserver, register);
        service.observeRecentContactDeleted(recentDeleteObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
    }

    /**
     * Built once per fragment and passed to both the register and unregister calls.
     */
    Observer<List<RecentContact>> recentContactObserver = new RecentContactObserver(this);

    Observer<IMMessage> msgStatusObserver = new MsgStatusObserver(this);

    Observer<RecentContact> recentDeleteObserver = new RecentDeleteObserver(this);

    UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Only redraws the list, so changed names or avatars appear without a new query.
            recentContactList.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_contact) {
            new AdViewAction().onEvent(context);
            startActivity(new Intent(getActivity(), FollowFansActivity.class));
        } else if (v.getId() == R.id.icon_msg_notice_close) {
            noticeView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_open_notice) {
            NotificationPermissionUtil.openNotificationSettings(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread marks each time the tab resumes.
        recentContactList.notifyMsgDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event){
        // Each type code checked below reloads the recent-contact list; any other type is ignored.
        final int type = event.getType();
        // Reload the recent contact list for these red-dot types
        if (event.getType() == 30012100 || event.getType() == 30022100){
            recentContactList.queryItemList();
        }
        if (event.getType() == 30012105){
            recentContactList.queryItemList();
        }
        if (event.getType() == 30012106){
            recentContactList.queryItemList();
        }
        if (event.getType() == 30012107){
            recentContactList.queryItemList();
        }
        if (event.getType() == 30012108){
            recentContactList.queryItemList();
        }
        if (type == 20012103 || type == 2){
            recentContactList.queryItemList();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started.
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();
    }
    @Override
    public void onDestroyView() {
        // Autoplay is stopped before the reference is dropped; after this the null checks in
        // onStart, onStop and the banner callback skip the banner.
        if (banner != null) {
            banner.stopAutoPlay();
            banner = null;
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected String getPageName() {
        // Page name reported to StatReporter on resume and pause.
        return "mx4";
    }
}
