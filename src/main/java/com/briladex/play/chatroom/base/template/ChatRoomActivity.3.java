package com.briladex.play.chatroom.base.template;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.dialog.DialogQueue;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.ReadyModel;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.movie.MovieView;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.base.view.ChatRoomShortcutView;
import com.briladex.play.chatroom.base.view.giftplay.GiftPlayView;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.common.event.BoxEvent;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.BoxFindRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.model.TableListModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode;

import java.util.ArrayList;
import java.util.Objects;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener, SeatMessageListener, ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {

    @Autowired
    String chatRoomId;

    @Autowired(name = "OriginModel")
    OriginModel originModel;
    protected int guestCount;

    private boolean loaded;
    private ImageView musicIconView;
    private View overlayView;

    protected ImageView backgroundImage;
    private View closeDoorLayout;
    private TextView leaveNoticeView;

    private ImageView backView;
    private ImageView applyWheatButton;
    private ImageView applyWheatSideButton;
    protected WheatHeadView wheatHeadView2;
    private ImageView topIconView;
    private ImageView boxActivityImage;
    private RelativeLayout bottomBar;
    private RelativeLayout movieContainer;
    private View bottomLayout;
    private View bottomSettingLayout;
    private View inputLayoutView;
    private View atInputBarView;
    protected GiftPlayView giftPlayView;
    protected ChatRoomGuestAdapter guestAdapter;

    protected MRecyclerView guestList;
    private View fleetLayout;
    private Banner banner;
    private View bannerContainer;
    private ImageView[] bannerIndicators; //下标小白点
    private ArrayList<TableListModel> tableList;
    private ArrayList<TableListModel> bannerItems;
    protected ChatRoomGuest currentGuest;
    private ChatRoomGuest selectedGuest;

    protected ChatRoomUser applyUser;
    protected boolean hasBoss;
    protected int roomMode;

    protected SyncinfoModel syncInfo;
    protected ReadyModel readyModel;
    protected ChatRoomMsgListPanel msgListPanel;
    protected EmoticonPickerView emoticonPicker;

    private DialogQueue chatDialog;
    private TableListModel boxActivity;

    private ChatRoomShortcutView shortcutView;

    private boolean emojiPanelOpen = false;

    protected ChatRoomGuestAdapter createGuestAdapter() {
        return new ChatRoomGuestAdapter();
    }

    /**
     * 初始化guest列表
     */
    protected void initGuestList() {

        // The grid starts with 4 columns. updateGuestGrid later resizes it to the real guest
        // count.
        RecyclerViewUtil.asGrid(guestList, null, 4, new GridDivider(4, 0, false));
        guestAdapter = createGuestAdapter();
        guestList.setAdapter(guestAdapter);
        guestAdapter.setItemBgSelector(0);
        guestAdapter.setOnItemClickListener(this::onGuestItemClick);

    }

    /**
     * While a pending apply user exists, a seat tap places that user on the seat. Otherwise the
     * tap goes to the normal guest handling.
     */
    protected void onGuestItemClick(View v, ChatRoomGuest chatRoomGuest, int pos) {

        if(hasBoss && applyUser != null){
                onSeatClick(v.getContext(),chatRoomGuest);
            return;
        }
        onGuestSeatClick(chatRoomGuest);

    }

    /**
     * A seat with seatStatus 0 is treated as not opened. In roomMode 20 only seatType 20 seats
     * accept a click, and in roomMode 10 only seatType 10 seats do. Any other mode accepts all
     * seat types. The seat order is sent only while an apply user is pending.
     */
    protected void onSeatClick(Context context, ChatRoomGuest chatRoomGuest) {
        if(chatRoomGuest == null || chatRoomGuest.seatStatus == 0) {
            ToastUtils.showToast("该座位未开启");
            return;
        }
        int seatType = chatRoomGuest.seatType;
        if (roomMode == 20) {
                if (seatType != 20) {
                    return;
                }
        } else if (roomMode == 10) {
                if (seatType != 10) {
                    return;
                }
        }
        int index = chatRoomGuest.index;
        if (hasBoss && null != applyUser) {
            requestSeatChange(context, applyUser.uid, seatType, index);
        }
    }

    /**
     * onFinish runs on both success and error, so the pending apply state is always cleared once
     * the request ends. On success, the room info is reloaded to pick up the new seating.
     */
    protected void requestSeatChange(Context context, long uid, int seatType, int index) {
        SeatRequests.sendSeatOrder(context, roomId, uid,
                seatType, index, guestCount, new ResultCallbackAdapter<NoDataRespBean>() {
                    @Override
                    public void onStart() {
                        showBaseLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissBaseLoadingDialog();
                        resetWheatState();
                    }

                    @Override
                    public void onSuccess(NoDataRespBean data) {
                        ChatRoomManager.getInstance().loadRoomInfo(roomId);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showToast(message);
                    }
                });
    }

    /**
     * Leaves the apply mode and redraws the host avatar without the apply hint. With no host or no
     * host user, it draws empty strings and seat status 1.
     */
    protected void resetWheatState() {
        hasBoss = false;
        applyUser = null;
        guestAdapter.setEmptySeatEnabled(hasBoss);

        String avatar = (currentGuest == null || currentGuest.user == null ? "" : currentGuest.user.avatarUrl);
        String frame = (currentGuest == null || currentGuest.user == null ? "" : currentGuest.user.headFrame);
        String sf = (currentGuest == null ? "" : currentGuest.seatFrame);
        int status = (currentGuest == null ? 1 : currentGuest.seatStatus);
        wheatHeadView2.updateAvatar(avatar,frame,sf,status);
    }

    protected void updateGuestList(ArrayList<ChatRoomGuest> list){

        bindGuests(list);
        updateHostView(filterHostGuests(list));
        updateGuestGrid(filterSeatGuests(list));

    }

    /**
     * Seat guests are those with seatType 20 or 0. Order is kept, so the grid's positions follow
     * the server list.
     */
    private ArrayList<ChatRoomGuest> filterSeatGuests(ArrayList<ChatRoomGuest> list){
        int count = ListUtils.sizeOf(list);
        ArrayList<ChatRoomGuest> seatGuests = new ArrayList<>(count);

        ChatRoomGuest guest;
        for (int i = 0; i < count; i++) {
            guest = list.get(i);
            if(guest.seatType == 20 || guest.seatType == 0){
                seatGuests.add(guest);
            }
        }
        return seatGuests;
    }

    /**
     * Runs before the host and grid updates. selectedGuest is cleared first so it ends up as the
     * last seat whose user uid equals the logged-in uid, or null if none matches. A seat with no
     * user counts as uid 0. Null guests are passed over for the click hook but are still compared
     * against the own uid.
     */
    protected void bindGuests(ArrayList<ChatRoomGuest> list){
        int count = ListUtils.sizeOf(list);
        ChatRoomGuest guest;
        long uid,ownUid = UserSettings.getInstance().getUid();
        selectedGuest = null;
        for (int i = 0; i < count; i++) {
            guest = list.get(i);
            uid = 0;
            if(guest != null && guest.user != null){
                uid = guest.user.uid;
            }
            if(guest!= null){
                onGuestClick( guest, i);
            }

            //记住当前登录用户所在的座位
            if(uid == ownUid) {
                selectedGuest = guest;
            }
        }
    }

    /**
     * Only the first guest with seatType 10 is taken, and the loop stops there. The result
     * therefore holds at most one host, and later seatType 10 entries are ignored.
     */
    private ArrayList<ChatRoomGuest> filterHostGuests(ArrayList<ChatRoomGuest> list){
        int count = ListUtils.sizeOf(list);
        ArrayList<ChatRoomGuest> hostGuests = new ArrayList<>(count);
        ChatRoomGuest guest;
        for (int i = 0; i < count; i++) {
            guest = list.get(i);
            if(guest.seatType == 10){
                hostGuests.add(guest);
                break;
            }
        }

        return hostGuests;
    }

    /**
     * The host view is hidden when there is no host seat. The host's user object is marked
     * identity_wheat = 2 in place, so the shared model changes too. The apply hint appears only
     * when all of these hold: the host seat is empty (uid <= 0), an apply user is pending, the
     * seat is open (status not 0), and roomMode is 10 or 0.
     */
    private void updateHostView(ArrayList<ChatRoomGuest> list){

        if(ListUtils.isNotEmpty(list)){
            wheatHeadView2.setVisibility(View.VISIBLE);

            currentGuest = list.get(0);
            if(currentGuest != null && currentGuest.user != null){
                currentGuest.user.identity_wheat = 2;
            }
            String nickName = (currentGuest == null || currentGuest.user == null ? "": currentGuest.user.nickname);
            String frame = (currentGuest == null || currentGuest.user == null ? "": currentGuest.user.headFrame);
            String avatar = (currentGuest == null || currentGuest.user == null ? "": currentGuest.user.avatarUrl);
            String sf = (currentGuest == null ? "": currentGuest.seatFrame);

            long uid = (currentGuest == null || currentGuest.user == null ? 0L: currentGuest.user.uid);
            int seatStatus = (currentGuest == null ? 1: currentGuest.seatStatus);

            wheatHeadView2.setWorthValue(currentGuest != null ? calcHostWorth(currentGuest.user,currentGuest.worthValue):0);
            wheatHeadView2.bindSeat(uid,avatar,frame,nickName,2,seatStatus,sf);
            if(uid <= 0 && hasBoss && seatStatus != 0 && (roomMode == 10 || roomMode == 0)) {
                wheatHeadView2.showApplyState();
            }
        } else {
            wheatHeadView2.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the seat grid. When the old and new lists are the same non-empty length, the
     * adapter is refreshed only if some position differs by equals(), so an identical sync causes
     * no redraw. Any length change resets the column count to the guest count, capped at 4. For
     * example, 2 guests give 2 columns and 6 guests give 4. An empty list keeps the previous
     * column layout but still clears the adapter.
     */
    private void updateGuestGrid(ArrayList<ChatRoomGuest> list){

        if(guestAdapter == null) {
            return;
        }
        int count = ListUtils.sizeOf(list);
        int guestSize = 4;
        ArrayList<ChatRoomGuest> data = guestAdapter.dataGetAll();
        int oldLen = ListUtils.sizeOf(data);
        if(oldLen > 0 && count == oldLen){
            for (int i = 0; i < count; i++) {
                if (!Objects.equals(list.get(i),data.get(i))) {
                    guestAdapter.dataSetAndNotify(list);
                    break;
                }
            }
        } else {
            if(count > guestSize){
                count = guestSize;
            }
            if (count != 0) {
                RecyclerViewUtil.asGrid(guestList, null, count, new GridDivider(count, 0, false));
            }
            guestAdapter.dataSetAndNotify(list);
        }


    }

    /**
     * The door counts as closed only when closeDoor is exactly 1. Missing room data counts as
     * open.
     */
    protected boolean isDoorClosed() {
        return roomData != null && roomData.chatRoomInfo != null && roomData.chatRoomInfo.closeDoor == 1;
    }

    /**
     * Skips the memory cache and decodes as RGB_565, which uses 2 bytes per pixel instead of 4 for
     * ARGB_8888. This halves bitmap memory for the rotating banner images.
     */
    private class TableGlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            if (o instanceof TableListModel) {
                GlideUtils.loadImgFromUrl(context, ImageLoadConfig.smallSize,
                        ((TableListModel) o).getImageUrl(), imageView,
                        new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }
        }
    }

    /**
     * Reverb is turned off, and the stored voice-changer parameter is applied to the audio engine.
     */
    private void applyVoiceEffect() {
        AppSettings.getInstance().getSoundModel();
        final float soundModelParam = AppSettings.getInstance().getSoundModelParam();
        ZegoAudioProcessing.enableReverb(false,ZegoAudioReverbMode.CONCERT_HALL);
        ZegoAudioProcessing.setVoiceChangerParam(soundModelParam);
    }

    /**
     * The input area hangs below the top line holder while the emoji panel is open. Otherwise it
     * sits below the guest list. loaded makes the message list scroll to the bottom only once
     * after loading.
     */
    private void updateTopBarLayout() {

        //广告栏的控制
        if (ListUtils.isNotEmpty(bannerItems)) {
            bannerContainer.setVisibility(View.VISIBLE);
        }

        if(!isDoorClosed()){
            fleetLayout.setVisibility(View.VISIBLE);
        }

        if((emoticonPicker != null && emoticonPicker.getVisibility() == View.VISIBLE) || emojiPanelOpen){ //表情已展示中
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputLayoutView.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, com.briladex.play.R.id.lay_top_line_holder);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            inputLayoutView.setLayoutParams(lp);
            setStatusBarColor(com.briladex.play.chatroom.R.color.black_alpha_70);
            bottomBar.setBackgroundColor(getResources().getColor(com.briladex.play.chatroom.R.color.black_alpha_70));
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputLayoutView.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, getGuestListId());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            inputLayoutView.setLayoutParams(lp);
            bottomBar.setVisibility(View.VISIBLE);
            setStatusBarColor(com.briladex.play.R.color.transparent);
            bottomBar.setBackgroundColor(getResources().getColor(com.briladex.play.R.color.transparent));
            atInputBarView.setVisibility(View.INVISIBLE);
            bottomSettingLayout.setVisibility(View.VISIBLE);
        }

        if (loaded) {
            msgListPanel.scrollToBottom();
            loaded = false;
        }

    }

    /**
     * Returns true when the door is closed, so callers can stop further room setup. Any running
     * MovieView is released before the container is cleared, so its playback resources are freed
     * before the view is dropped. The background image shows only when both gift switches equal 1.
     */
    protected boolean updateDoorState() {
        if (isDoorClosed()) {
            closeDoorLayout.setVisibility(View.VISIBLE);
            leaveNoticeView.setText(roomData.chatRoomInfo.leaveNotice);
            overlayView.setVisibility(View.INVISIBLE);
            guestList.setVisibility(View.INVISIBLE);
            fleetLayout.setVisibility(View.GONE);

            //关闭动画容器的布局
            if(movieContainer != null && movieContainer.getChildCount() > 0){
                View v = movieContainer.getChildAt(0);
                if (v instanceof MovieView) {
                    ((MovieView) v).release();
                }
                movieContainer.removeAllViews();
            }
            if(AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1 && AppSettings.getInstance().getChatGiftSwitch() == 1){
                backgroundImage.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            closeDoorLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            shortcutView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            guestList.setVisibility(View.VISIBLE);

            if(AppSettings.getInstance().getGameTeamSwitch() == 1){
                fleetLayout.setVisibility(View.VISIBLE);
            }

            updateBanner();
        }
        return false;
    }

    /**
     * Requests ad slots 8 and 9. Only entries whose current time falls within start..end,
     * inclusive, are kept. Location 8 entries go to the dialog queue as floating ads, and location
     * 9 entries feed the banner. A non-zero result code still hands an empty ad list to the
     * dialog. A failed request hands it null.
     */
    private void loadTableLists() {
        new ServicePresenter(MXApplication.get().getApplicationContext()).tableLists(new int[]{8,9}, new HttpCallback<TableListRespBean>() {
            @Override
            public void onSuccess(TableListRespBean data) {

                ArrayList<TableListModel> buoy = new ArrayList<>();
                if(data.getResultCode() == 0){
                    if (tableList == null) {
                        tableList = new ArrayList<>();
                    } else {
                        tableList.clear();
                    }
                    long currentTimeMillis = MXApplication.get().getTimeMillis();
                    for(TableListModel model: data.getData()){
                        if(model.getStartTime() > currentTimeMillis || model.getEndTime() < currentTimeMillis){
                            continue;
                        }
                        if(model.getLocation() == 8){
                            buoy.add(model);
                        } else if(model.getLocation() == 9){
                            tableList.add(model);
                        }
                    }
                    updateBanner();
                }
                chatDialog.setAds(buoy);

            }

            @Override
            public void onFailure(HttpError error) {
                chatDialog.setAds((ArrayList<TableListModel>)null);
            }
        });
    }

    /**
     * The box entry is shown only when the image URL is non-empty and activityId is not 0. The
     * click handler reads boxActivity when tapped, so a later response changes which activity it
     * opens.
     */
    private void loadBoxActivity() {
        new ServicePresenter(MXApplication.get()).boxFind(new HttpCallback<BoxFindRespBean>() {
            @Override
            public void onSuccess(BoxFindRespBean data) {
                if (data != null && data.hasData()) {
                    boxActivity = data.getData();
                    if (!StringUtils.isEmpty(boxActivity.getImageUrl()) && boxActivity.getActivityId() != 0) {
                        boxActivityImage.setVisibility(View.VISIBLE);
                        GlideUtils.loadImgFromUrl(ChatRoomActivity.this, boxActivity.getImageUrl(), boxActivityImage);
                        boxActivityImage.setOnClickListener((v) -> {
                                    if (null == boxActivity) {
                                        return;
                                    }
                                    try {
                                        StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx106_1",
                                                "mx106_1_8", "", 0, null);
                                    } catch (Exception e) {

                                    }
                                    BoxEvent boxEvent = new BoxEvent();
                                    boxEvent.activityId = boxActivity.getActivityId();
                                    handleBoxEvent(boxEvent);
                                }
                        );
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
    }

    /**
     * At most the first 4 table entries are shown, to match the 4 indicator dots. The dots appear
     * only when there are 2 or more pages, so a single page shows none. Pages turn every 3000 ms.
     */
    private void updateBanner() {
        if (ListUtils.isNotEmpty(tableList)) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerIndicators[0].setVisibility(View.GONE);
            bannerIndicators[1].setVisibility(View.GONE);
            bannerIndicators[2].setVisibility(View.GONE);
            bannerIndicators[3].setVisibility(View.GONE);
            bannerItems = new ArrayList<>();

            if (tableList.size() >= 1) {
                bannerItems.add(tableList.get(0));
            }
            if (tableList.size() >= 2) {
                bannerItems.add(tableList.get(1));
                bannerIndicators[0].setVisibility(View.VISIBLE);
                bannerIndicators[1].setVisibility(View.VISIBLE);
            }
            if (tableList.size() >= 3) {
                bannerItems.add(tableList.get(2));
                bannerIndicators[2].setVisibility(View.VISIBLE);
            }
            if (tableList.size() >= 4) {
                bannerItems.add(tableList.get(3));
                bannerIndicators[3].setVisibility(View.VISIBLE);
            }

            banner.setImageLoader(new TableGlideImageLoader());
            banner.setImages(bannerItems);
            banner.setDelayTime(3000);
            banner.setBannerStyle(0);
            banner.setIndicatorGravity(6);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    bannerIndicators[0].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    bannerIndicators[1].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    bannerIndicators[2].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    bannerIndicators[3].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    bannerIndicators[position].setImageResource(com.briladex.play.R.drawable.banner_selected);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            banner.start();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    
}
