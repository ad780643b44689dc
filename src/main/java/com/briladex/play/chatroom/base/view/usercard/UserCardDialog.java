/*
 * Shows a card for one chat-room user that slides up from the bottom. The card is fetched from the
 * server as soon as the dialog is constructed. From the card the viewer can follow or unfollow,
 * mention, blacklist, report, order a skill and play a voice intro, and moderators can also ban or
 * kick. The constructor runs initViews, which wires listeners, sets visibility from whether the
 * uid passed in is the signed-in user, and fires the card request. On success the response is
 * stored in userCard, bindUserCard fills the views and calls bindVoice and bindPics, and
 * cardLoadedListener is notified. Several click handlers read userCard, which stays null until
 * that response arrives, and dismissing the dialog stops the shared SoundPlayer.
 */
package com.briladex.play.chatroom.base.view.usercard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.ReportActivity;
import com.briladex.play.activity.blacklist.BlacklistDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.ChatEventAdapter;
import com.briladex.play.chatroom.base.listener.TextEventAdapter;
import com.briladex.play.chatroom.nim.uikit.impl.cache.ChatRoomMessageBgManager;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.SmallNumberUtil;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserGameView;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.bubble.ArrowDirection;
import com.briladex.play.common.view.bubble.BubbleLayout;
import com.briladex.play.common.view.bubble.BubblePopupHelper;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.request.room.UserRoomRequest500601;
import com.briladex.play.request.room.UserRoomRequest500602;
import com.briladex.play.request.room.UserRequest500601;
import com.briladex.play.request.room.UserSkillRequest500604;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.BitmapDrawableUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.badge.BadgeView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class UserCardDialog extends DialogView {

    private Context context;
    /**
     * Decides whether the kick and ban buttons are shown; it only has effect when the card is not
     * the viewer's own.
     */
    private boolean canModerate;

    private View cardSkinLayout;
    private TextView userInfoView;
    private TextView idView;
    private TextView nameView;
    private UserHeadView avatarView;
    private TextView attentionView;
    private ImageView moreButton;
    private TextView atView;
    private TextView cpVoiceTextView;
    private TextView banView;
    private TextView kickView;
    private View line1View;
    private View line2View;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private BadgeView badgeView;
    private View badgeLayout;
    /**
     * When null, the mention button and its divider stay hidden; setListener re-evaluates that
     * visibility as soon as it is set.
     */
    private OnMentionListener listener;
    private OnCardLoadedListener cardLoadedListener;
    /**
     * The uid given at construction. It is used for the card request, the self check in initViews,
     * the profile, blacklist and report actions, and the ban and kick requests, so all of these
     * work before the card loads.
     */
    private long userId ;
    private long roomId;
    /**
     * Null until the card request returns result code 0 with non-null data. The follow callbacks
     * later change its followState in place so the label can be refreshed without a new request.
     */
    private UserCard userCard;
    private View gameLayout;
    private UserGameView gameIconView;
    private TextView confirmOrderView;
    private RecyclerView picRecycler;
    private ImageView voiceImage;
    private SoundWavesView soundWavesView;
    private TextView voiceDurationView;
    private View voiceLayout;

    /**
     * Can be called after construction; visibility is updated immediately, so the mention button
     * appears or disappears without waiting for the card to load.
     */
    public void setListener(OnMentionListener listener) {
        this.listener = listener;
        updateAtVisibility();
    }

    /**
     * Only read when a successful response arrives, so a listener set after that point is never
     * told about the already loaded card.
     */
    public void setOnCardLoadedListener(OnCardLoadedListener cardLoadedListener) {
        this.cardLoadedListener = cardLoadedListener;
    }

    /**
     * Because initViews runs here, the network request starts when the dialog is created, not when
     * it is shown.
     */
    public UserCardDialog(Context context, long uid, long roomId, boolean canModerate) {
        super(context, com.briladex.play.chatroom.R.style.DialogThemeDefalut, R.layout.view_room_usercard);

        setAnimation(com.briladex.play.chatroom.R.style.BottomToTopAnim);

        this.context = context;
        this.canModerate = canModerate;
        this.userId = uid;
        this.roomId = roomId;

        initViews();
    }

    private void initViews() {
        View rootView = getView();

        // A tap on the root layout closes the dialog.
        rootView.findViewById(R.id.lay_main).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cardSkinLayout = rootView.findViewById(R.id.lay_card_skin);
        userInfoView = (TextView) rootView.findViewById(R.id.userinfo);
        moreButton = (ImageView) rootView.findViewById(R.id.tv_more);
        nameView = (TextView) rootView.findViewById(R.id.name);
        idView = (TextView) rootView.findViewById(R.id.line_id);
        badgeLayout = rootView.findViewById(R.id.lay_badge);
        badgeView = (BadgeView) rootView.findViewById(R.id.v_badge);
        attentionView = (TextView) rootView.findViewById(R.id.attention);
        avatarView = (UserHeadView) rootView.findViewById(R.id.avatar);
        avatarView.setResize(ImageLoadConfig.thumbnailSize);
        atView = (TextView) rootView.findViewById(R.id.tv_at);
        cpVoiceTextView = (TextView) rootView.findViewById(R.id.tv_user_info);
        banView = (TextView) rootView.findViewById(R.id.ban);
        kickView = (TextView) rootView.findViewById(R.id.kick);
        line1View = rootView.findViewById(com.briladex.play.chatroom.R.id.line1);
        line2View = rootView.findViewById(R.id.line2);
        gameIconView = (UserGameView) rootView.findViewById(com.briladex.play.chatroom.R.id.lay_game_icon);
        confirmOrderView = (TextView) rootView.findViewById(R.id.confirm_order);
        gameLayout = rootView.findViewById(R.id.lay_game);
        picRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_pic);
        voiceLayout = rootView.findViewById(R.id.lay_voice);
        voiceImage = (ImageView) rootView.findViewById(R.id.img_voice);
        soundWavesView = (SoundWavesView) rootView.findViewById(R.id.sound_waves);
        voiceDurationView = (TextView) rootView.findViewById(R.id.voice_duration);
        // Compares the signed-in uid with the uid passed in, not with the card's uid. When true,
        // follow, more, the first divider, kick and ban are all hidden.
        boolean isSelf = UserSettings.getInstance().getUid() == userId;
        
        moreButton.setOnClickListener(v -> showMoreMenu(context, v));
        // The dialog is dismissed first. The listener then receives userCard, which is still null
        // if the button is tapped before the card has loaded.
        atView.setOnClickListener(v -> {
            dismiss();
            if(listener!= null){
                listener.onMention(userCard);
            }
        });
        // The kick only runs after the confirmation dialog's right button is pressed.
        kickView.setOnClickListener(v -> {
            AlertDialog.create(v.getContext())
                    .setContent("是否确定踢出该用户?")
                    .setRightButtonClicklistener(v1 -> kick())
                    .show();
        });

        updateAtVisibility();
        attentionView.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        moreButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        line1View.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        // Follow taps are ignored until a card with a nonzero uid has loaded, so follow and
        // unfollow always have a real uid.
        attentionView.setOnClickListener(v -> {
            if (userCard == null || userCard.uid == 0)
                return;

            onFollowClick();
        });

        if (canModerate && !isSelf) {
            kickView.setVisibility(View.VISIBLE);
            banView.setVisibility(View.VISIBLE);
        } else {
            kickView.setVisibility(View.GONE);
            banView.setVisibility(View.GONE);
        }

        banView.setOnClickListener(v -> {
            AlertDialog.create(v.getContext())
                    .setContent("是否确定禁言该用户?")
                    .setRightButtonClicklistener(v1 -> mute())
                    .show();
        });

        // The only card request this dialog makes. A nonzero result code shows the server message
        // as a toast and leaves userCard null. A zero code with null data binds nothing and does
        // not notify cardLoadedListener.
        new UserCardPresenter(context).requestUserCard(roomId, userId, new HttpCallback<UserCardRespBean>() {
            @Override
            public void onSuccess(UserCardRespBean userCardRespBean) {
                handleUserCardResponse(userCardRespBean);
            }

            public void handleUserCardResponse(UserCardRespBean userCardRespBean) {
                if(userCardRespBean.getResultCode() == 0){
                    userCard = userCardRespBean.getData();
                    if(userCard != null) {
                        bindUserCard();
                        if (cardLoadedListener != null) {
                            cardLoadedListener.onCardLoaded(userCard);
                        }
                    }
                } else {
                    ToastUtils.showToast(userCardRespBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                ToastUtils.showToast(httpError.getMessage());
            }
        });

        // Logs a profile-view event through UserRequest500601, then opens the user page for the
        // constructor uid; this works even if the card never loaded.
        userInfoView.setOnClickListener(v -> {
            dismiss();
            UserRequest500601 request = new UserRequest500601();
            request.setUid(userId);
            request.onEvent(context);
            RouterHelper.openUserPage(userId);
        });

        // Stops the SoundPlayer singleton so a voice intro started from this card does not keep
        // playing after the card closes.
        setOnDismissListener(dialog -> {
            SoundPlayer.getInstance().stop();
        });
    }

    /**
     * The mention button and its divider are visible only when a mention listener is set and the
     * card is not for the signed-in user.
     */
    private void updateAtVisibility() {
        boolean isSelf = UserSettings.getInstance().getUid() == userId;
        atView.setVisibility(listener != null && !isSelf ? View.VISIBLE : View.GONE);
        line2View.setVisibility(listener != null && !isSelf ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies card fields into locals, falling back to empty strings and zeros when userCard is
     * null. The local userId shadows the field with the card's own uid, so the self check further
     * down compares against the card's uid rather than the constructor's.
     */
    private void bindUserCard() {

        String nickname = userCard == null ? "" : userCard.nickname;
        String birthday =  userCard ==null?"":userCard.birthday;
        long lineId = userCard == null ? 0 : userCard.lineId;
        int gender = userCard ==null ? 0: userCard.gender;
        String headUrl = userCard == null?"":userCard.avatarUrl;
        long userId = userCard == null ? 0 : userCard.uid;
        String headFrame = userCard == null ?"":userCard.headFrame;
        int idCardState = userCard == null ?0:userCard.idCardState;
        int followState = userCard == null ? 0:userCard.followState;
        String userSign = userCard == null ? "": userCard.userSign ;
        updateFollowText(followState);
        // The mute flag picks a darker text colour, a different top icon and the label " 已禁言"
        // instead of " 禁言".
        boolean isMuted = userCard != null && userCard.muteState;

        banView.setTextColor(isMuted ? 0xFF242629 : 0xFF707375);
        int banDrawableResId = isMuted ? R.mipmap.icon_room_usercrad_ban : R.mipmap.icon_room_usercrad_ban_not;
        String mute ;
        if (isMuted) {
            mute = " 已禁言";
        }else{
            mute = " 禁言";
        }
        banView.setText(mute);
        banView.setCompoundDrawablesWithIntrinsicBounds(0, banDrawableResId, 0, 0);

        nameView.setText(nickname);
        // Uids that SmallNumberUtil counts as small get an official badge drawn at the end of the
        // name.
        if (SmallNumberUtil.isSmallNumber(lineId)) {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.briladex.play.chatroom.R.mipmap.icon_official_v, 0);
        }
        // With a head frame the avatar border is removed so the frame is drawn alone; without one
        // a 4dp border is applied.
        if (!StringUtils.isEmpty(headFrame)) {
            avatarView.setBorderWidth(0);
        } else {
            avatarView.setBorderWidth(ScreenUtils.dpToPx(context, 4.0f));
        }
        avatarView.setUserAvatarSvga(userId, headUrl, headFrame);

        idView.setText("ID : "+lineId);
        // The background is reused from ChatRoomMessageBgManager's bitmap cache when present and
        // not recycled. Otherwise Glide downloads the original-size file, which is decoded, stored
        // in the cache under the same URL and set as the background.
        if (!StringUtils.isEmpty(userCard.card_bg)) {
            Bitmap cardBgBitmap = ChatRoomMessageBgManager.get().getBitmapByUrl(userCard.card_bg);
            if (cardBgBitmap != null && !cardBgBitmap.isRecycled()) {
                cardSkinLayout.setBackground(BitmapDrawableUtils.toDrawable(cardBgBitmap, MXApplication.get()));
            }else{
                Glide.with(context).load(userCard.card_bg)
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                        .downloadOnly( new SimpleViewTarget(cardSkinLayout) {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        if (resource instanceof File) {
                            Bitmap bitmap = BitmapFactory.decodeFile(((File) resource).getAbsolutePath());
                            ChatRoomMessageBgManager.get().putBitmapWithUrl(userCard.card_bg, bitmap);
                            cardSkinLayout.setBackground(BitmapDrawableUtils.toDrawable(bitmap, MXApplication.get()));
                        }
                    }
                });
            }
        }
        // The badge row is hidden when showTags is empty; setItems still receives the list either
        // way.
        if (userCard != null) {
            badgeLayout.setVisibility(ListUtils.isEmpty(userCard.showTags) ? View.GONE : View.VISIBLE);
            badgeView.setItems(userCard.showTags);
        }

        boolean isSelf = UserSettings.getInstance().getUid() == userId;
        // The skill block is hidden for the viewer's own card, when there are no skills, or when
        // AppSettings reports order status 0. Only the first skill's id is used for ordering.
        if (isSelf || userCard.getSkills() == null ||userCard.getSkills().size() == 0 || AppSettings.getInstance().getOrderStatus()==0) {
            gameLayout.setVisibility(View.GONE);
        }else{
            gameLayout.setVisibility(View.VISIBLE);
            gameIconView.setSkills(userCard.getSkills());
            final int skillId = userCard.getSkills().get(0).getSkillId();
            final long ownerUid = userId;
            // Logs a skill-click event through UserSkillRequest500604, then opens
            // ConfirmOrderActivity with the card's uid and the first skill id as extras.
            confirmOrderView.setOnClickListener(v -> {
                UserSkillRequest500604 request = new UserSkillRequest500604();
                request.setSkillId(skillId);
                request.setUid(ownerUid);
                request.onEvent(context);

                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                intent.putExtra("uid", userCard.uid);
                intent.putExtra("skillId", skillId);
                context.startActivity(intent);
            });
        }
        bindVoice();
        bindPics();
    }

    /**
     * The layout manager is set on every bind. The list is hidden when there is no card or no
     * image URLs; the adapter itself caps the row at four images.
     */
    private void bindPics() {
        picRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        if(userCard == null){
            picRecycler.setVisibility(View.GONE);
            return;
        }
        if(ListUtils.isEmpty(userCard.getDynamicImgUrls())){
            picRecycler.setVisibility(View.GONE);
            return;
        }
        picRecycler.setVisibility(View.VISIBLE);
        picRecycler.setAdapter(new UserPicAdapter(context,userCard.getDynamicImgUrls()));
    }

    /**
     * The intro text and the playable voice clip are shown independently: either one can be
     * present without the other.
     */
    private void bindVoice() {
        if(userCard == null){
            voiceLayout.setVisibility(View.GONE);
            cpVoiceTextView.setVisibility(View.GONE);
            return;
        }
        if(userCard.getCpVoice() == null){
            voiceLayout.setVisibility(View.GONE);
            cpVoiceTextView.setVisibility(View.GONE);
            return;
        }
        if(TextUtils.isEmpty(userCard.getCpVoice().getContent())){
            cpVoiceTextView.setVisibility(View.GONE);
        }else{
            cpVoiceTextView.setText(userCard.getCpVoice().getContent());
            cpVoiceTextView.setVisibility(View.VISIBLE) ;
        }
        if(StringUtils.isEmpty(userCard.getCpVoice().getVoiceUrl())){
            voiceLayout.setVisibility(View.GONE);
        }else{
            voiceLayout.setVisibility(View.VISIBLE) ;
            // The duration arrives in milliseconds and integer division truncates it to seconds,
            // capped at 999. For example, 15,800 becomes 15s, and 1,234,567 becomes 1234, which is
            // capped to 999s.
            long voiceDurationSec = userCard.getCpVoice().getVoiceDuration() / 1000;
            if(voiceDurationSec > 999){
            voiceDurationSec = 999;}
            voiceDurationView.setText(voiceDurationSec + "s" );
            voiceImage.setImageResource(R.drawable.icon_chat_user_voice_play);
            // Each tap asks the SoundPlayer singleton to play the URL. While playing, the label
            // counts the position in seconds, capped at 999, and the pause icon and waves are
            // shown. On completion the label returns to the total duration and the play icon is
            // restored.
            voiceLayout.setOnClickListener(v->{
                SoundPlayer.getInstance().play(context, userCard.getCpVoice().getVoiceUrl(),new SoundPlayer.PlaybackListener() {
                    @Override
                    public void onTimePosition(int timePosition) {
                        if(voiceDurationView!=null){
                            int finalTimePosition = timePosition/1000;
                            if(timePosition/1000 > 999){
                                finalTimePosition = 999;
                            }
                            voiceDurationView.setText(finalTimePosition+"s");
                        }
                    }
                    @Override
                    public void onCompletion() {
                        long voiceDurationSec = userCard.getCpVoice().getVoiceDuration() / 1000;
                        if(voiceDurationSec > 999){
                            voiceDurationSec = 999;}
                        voiceDurationView.setText(voiceDurationSec + "s" );
                        soundWavesView.stopWaves();
                        voiceImage.setImageResource(R.drawable.icon_chat_user_voice_play);
                    }
                    @Override
                    public void onStartPlay() {
                        soundWavesView.beginWaves();
                        voiceImage.setImageResource(R.drawable.icon_chat_user_voice_pause);
                    }
                });
            });
        }
    }

    /**
     * Follow states 0 and 1 count as not followed and show "+关注"; any other value counts as
     * followed and shows "已关注".
     */
    private void updateFollowText(int follow) {
        if (follow == 0 || follow == 1) {
            attentionView.setText("+关注");
            //关注
        }else{
            attentionView.setText("已关注");
            //取消关注
        }
    }

    /**
     * Uses the same 0/1 split as updateFollowText to choose between follow and unfollow.
     */
    private void onFollowClick() {
        if (userCard.followState == 0 || userCard.followState == 1) {
            //未关注
            follow(userCard.uid);
        } else {
            //已关注
            unfollow(userCard.uid);
        }
    }

    /**
     * Only the request's success path changes state. Result code 0 maps 0 to 2 and 1 to 3, which
     * keeps the 0/1 offset (for example, 1 becomes 3), then refreshes the label. A null response,
     * a nonzero code or a failure leaves followState unchanged and shows a toast only when a
     * message exists.
     */
    private void follow(long uid) {
        new UserPresenter(MXApplication.get()).care(uid,new HttpCallback<NoDataRespBean>(){

            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
                handleCareResponse(noDataRespBean);
            }

            public void handleCareResponse(NoDataRespBean noDataRespBean) {
                if(noDataRespBean == null || noDataRespBean.getResultCode()!= 0){
                    if(noDataRespBean == null || noDataRespBean.getMessage()==null)
                        return;
                    ToastUtils.showToast(noDataRespBean.getMessage());
                }else{
                    if(userCard.followState == 0){
                        userCard.followState = 2;
                    } else if(userCard.followState == 1){
                        userCard.followState = 3;
                    }
                    updateFollowText(userCard.followState);
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                if(httpError == null || httpError.getMessage()== null)
                    return;
                ToastUtils.showToast(httpError.getMessage());
            }
        });
    }

    /**
     * Reverse of follow: on result code 0, state 2 becomes 0 and 3 becomes 1, and any other value
     * is left as is. Errors leave the state unchanged.
     */
    private void unfollow(long uid) {
        new UserPresenter(MXApplication.get()).cancelCare(uid,new HttpCallback<NoDataRespBean>(){

            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
                handleCancelCareResponse(noDataRespBean);
            }

            public void handleCancelCareResponse(NoDataRespBean noDataRespBean) {
                if(noDataRespBean == null || noDataRespBean.getResultCode()!= 0){
                    if(noDataRespBean == null || noDataRespBean.getMessage()==null)
                        return;
                    ToastUtils.showToast(noDataRespBean.getMessage());
                }else{
                    if(userCard.followState == 2){
                        userCard.followState = 0;
                    } else if(userCard.followState == 3){
                        userCard.followState = 1;
                    }
                    updateFollowText(userCard.followState);
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                if(httpError == null || httpError.getMessage()== null)
                    return;
                ToastUtils.showToast(httpError.getMessage());
            }
        });
    }

    /**
     * Opens a white bubble popup below the more button, holding blacklist and report entries; each
     * entry also closes the card. The 16dp pixel value is used as the arrow position and half of
     * it as the arrow height, and the arrow offset is then set to 60dp.
     */
    private void showMoreMenu(Context context, View v) {
        int popUp35 = DensityUtil.dp2px(16.0f);
        BubbleLayout bubbleLayout = createBubbleLayout(context, popUp35, popUp35 /2);
        PopupWindow popupWindow = BubblePopupHelper.createPopupWindow(context, bubbleLayout);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View moreView = View.inflate(context, R.layout.view_user_card_more_item, null);

        TextView blackView = (TextView)moreView.findViewById(R.id.tv_black);
        TextView reportView = (TextView)moreView.findViewById(R.id.tv_report);

        blackView.setOnClickListener(v1 -> {
            // Falls back to an empty account id when the card has not loaded; the uid always comes
            // from the constructor.
            String accid = userCard == null ? "" : userCard.yxAccid;
            new BlacklistDialog(v1.getContext(), userId, accid).showDialog();
            dismiss();
        });
        reportView.setOnClickListener(v12 -> {
            Intent intent = new Intent(v12.getContext(), ReportActivity.class);
            intent.putExtra("uid", userId);
            v12.getContext().startActivity(intent);
            dismiss();
        });

        bubbleLayout.setArrowOffset(DensityUtil.dp2px(60.0f));
        bubbleLayout.addView(moreView);

        popupWindow.showAsDropDown(v);
    }

    /**
     * Despite the parameter names, both arguments arrive as pixel values, because showMoreMenu
     * converts them with dp2px first.
     */
    private BubbleLayout createBubbleLayout(Context context, int arrowPosDp, int arrowHeightDp) {
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        bubbleLayout.setArrowHeight(arrowHeightDp);
        bubbleLayout.setArrowPosition((float) arrowPosDp);
        bubbleLayout.setBubbleColor(Color.WHITE);
        bubbleLayout.setStrokeColor(Color.WHITE);
        bubbleLayout.setStrokeWidth(1.0f);
        bubbleLayout.setCornersRadius((float) DensityUtil.dp2px(10.0f));

        return bubbleLayout;
    }

    /**
     * Returns early if the user is already muted. When userCard has not loaded, the mute state is
     * unknown and the request is sent anyway.
     */
    private void mute() {
        if(userCard != null && userCard.muteState){
            return;
        }
        // Logs the ban event through UserRoomRequest500601, then calls ChatRoomManager.blockUser.
        // onChatText shows the banned toast and closes the card, while onChatNotice only toasts
        // the given message and keeps the card open.
        UserRoomRequest500601 request = new UserRoomRequest500601();
        request.setRoomId(roomId);
        request.setUid(userId);
        request.onEvent(context);
        ChatRoomManager.blockUser(context, roomId, userId, new ChatEventAdapter() {
            @Override
            public void onChatText(String value) {
                super.onChatText(value);
                ToastUtils.showToast("用户已被禁言");
                dismiss();
            }

            @Override
            public void onChatNotice(String value) {
                ToastUtils.showToast(value);
            }
        });
    }

    /**
     * Logs the kick event through UserRoomRequest500602, then calls ChatRoomManager.setUserMuted.
     * onNotice shows the kicked toast and closes the card, while onWarning only toasts the message
     * and keeps the card open.
     */
    private void kick() {
        UserRoomRequest500602 request = new UserRoomRequest500602();
        request.setRoomId(roomId);
        request.setUid(userId);
        request.onEvent(context);

        ChatRoomManager.setUserMuted(context, roomId, userId, new TextEventAdapter() {
            @Override
            public void onNotice(String value) {
                super.onNotice(value);
                ToastUtils.showToast("用户已被踢出房间");
                dismiss();
            }

            @Override
            public void onWarning(String value) {
                ToastUtils.showToast(value);
            }
        });
    }
    /**
     * Called after the dialog has already been dismissed, with the current card, which may still
     * be null.
     */
    public interface OnMentionListener {
        void onMention(UserCard card);
    }

    /**
     * Told once the card data has arrived and is bound.
     */
    public interface OnCardLoadedListener {
        /**
         * Fires at most once per dialog, since the card is requested only once, from initViews.
         */
        void onCardLoaded(UserCard card);
    }
}
