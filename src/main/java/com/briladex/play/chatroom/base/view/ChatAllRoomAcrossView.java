/*
 * Plays chat-room-wide announcements one at a time as sliding banners with colored titles: gift
 * rewards, lucky-box draws and red packets. addModel appends to pendingGifts and calls showNext
 * only when the queue was empty. The head of the queue stays in the list while it is on screen.
 * showNext picks a show method by message type; each one lays out the background, builds the
 * spanned title and calls playAnimation. The end of the entry animation starts a delayed exit, and
 * the end of the exit removes the shown model and calls showNext again, so the queue drains
 * through animation callbacks.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.view.giftmenu.model.AcrossModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;

/**
 * 聊天室全局通知
 */
public class ChatAllRoomAcrossView extends RelativeLayout {

    // 礼物通知
    private ImageView bgImage, giftIcon;
    /**
     * Title label; it is switched from an end ellipsis to marquee once the entry animation
     * finishes.
     */
    TextView titleText;
    /**
     * FIFO queue. Index 0 is the model on screen until its exit animation ends.
     */
    ArrayList<AcrossModel> pendingGifts;
    /**
     * The model now on screen; the exit callback uses it to remove the finished entry from the
     * queue.
     */
    AcrossModel currentModel;

    public ChatAllRoomAcrossView(Context context) {
        this(context, null);
    }

    public ChatAllRoomAcrossView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.lay_chatroom_all_gift, this);
        initViews();
    }

    private void initViews() {
        bgImage = findViewById(R.id.img_room_bg);
        giftIcon = findViewById(R.id.icon_gift);
        titleText = findViewById(R.id.tv_title);

        pendingGifts = new ArrayList<>();
        // Stays GONE until an entry animation starts.
        setVisibility(GONE);
    }

    public void addModel(AcrossModel giftModel) {
        if (giftModel == null) {
            return;
        }
        // Only an empty queue starts playback. A non-empty queue means a banner is already
        // running, and the exit callback will reach the new model in turn.
        if (!ListUtils.isNotEmpty(pendingGifts)) {
            pendingGifts.add(giftModel);
            showNext();
        } else {
            pendingGifts.add(giftModel);
        }
    }

    final void showNext() {
        if (!ListUtils.isNotEmpty(pendingGifts)) {
            setVisibility(GONE);
            return;
        }
        currentModel = pendingGifts.get(0);
        // A null head is dropped and the next item is tried; the view is hidden if nothing
        // remains.
        if (currentModel == null) {
            pendingGifts.remove(currentModel);
            if(ListUtils.isNotEmpty(pendingGifts)){
                showNext();
            }else{
                setVisibility(GONE);
            }
            return;
        }
        // Message type 1 is a gift banner, using the lucky-box wording when type is 10022918. Type
        // 2 is a red packet. Any other message type is discarded the same way as a null head.
        if (currentModel.getMsgType() == 1) {
            if (currentModel.getType() == 10022918) {
                showLuckyBoxGift(currentModel);
            } else {
                showRoomGift(currentModel);
            }
        } else if (currentModel.getMsgType() == 2) {
            showRedPacket(currentModel);
        } else {
            pendingGifts.remove(currentModel);
            if(ListUtils.isNotEmpty(pendingGifts)){
                showNext();
            }else{
                setVisibility(GONE);
            }
        }
    }

    private void showLuckyBoxGift(AcrossModel item) {
        int inAnim;
        int outAnim;
        // large == 1 selects the small background anchored left, with the icon hidden and
        // left-side animations. Any other value selects the big background anchored right, with
        // the icon shown. The margins mirror each other: -2 dp on the anchored side and 15 dp on
        // the other. The same params object is reused between banners, so the opposite alignment
        // rule must be removed.
        if(item.getLarge() ==1){
            giftIcon.setVisibility(GONE);
            bgImage.setBackgroundResource(R.drawable.room_small_gift_bg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = -ScreenUtils.dpToPx(getContext(),2.0F);
            layoutParams.rightMargin = ScreenUtils.dpToPx(getContext(),15.0F);
            bgImage.setLayoutParams(layoutParams);
            inAnim = com.briladex.play.chatroom.R.anim.set_chatroom_gift_in;
            outAnim = R.anim.set_chatroom_gift_out_left;
        }else{
            giftIcon.setVisibility(VISIBLE);
            GlideUtils.loadImgFromUrl(getContext(), item.getIcon(), giftIcon);
            bgImage.setBackgroundResource(R.drawable.room_big_gift_bg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(),15.0F);
            layoutParams.rightMargin = -ScreenUtils.dpToPx(getContext(),2.0F);
            bgImage.setLayoutParams(layoutParams);
            inAnim = R.anim.set_chatroom_gift_in_right;
            outAnim = com.briladex.play.chatroom.R.anim.set_chatroom_gift_out;
        }
        String giftName = "「" + item.getGiftName() + "」";
        // The span offsets below walk through the same pieces joined here, so any wording change
        // must be matched in the length steps.
        String title = "             " + item.getFromName() + " 在毛线盒抽中 " + item.getNum() + " 个 " + giftName;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannable = new SpannableString(title);
        int index = 0;
        // index marks the end of the last measured piece; it starts after the leading padding
        // spaces.
        index = "             ".length();
        if (!StringUtils.isEmpty(item.getFromName())) {
            int start = index;
            index = index + item.getFromName().length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Worked example: with padding length P and sender "Ann", the sender span is [P, P+3). "
        // 在毛线盒抽中 " is 8 characters, so a count of 3 spans [P+11, P+12). " 个 " adds 3, so the gift
        // name starts at P+15.
        index = index + " 在毛线盒抽中 ".length();
        // String.valueOf of an int is never empty, so the count is always colored white.
        if (!StringUtils.isEmpty(String.valueOf(item.getNum()))) {
            int start = index;
            index = index + String.valueOf(item.getNum()).length();
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index = index + " 个 ".length();
        if (!StringUtils.isEmpty(item.getGiftName())) {
            int start = index;
            // giftName includes the 「 」 brackets, so they share the highlight.
            index = index + giftName.length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(spannable);
        titleText.setText(builder);
        // END_SMALL applies while the banner enters; playAnimation switches it to marquee
        // afterwards.
        titleText.setEllipsize(TextUtils.TruncateAt.END_SMALL);

        // timeout is the number of seconds before the exit animation runs.
        playAnimation(inAnim, outAnim, item.timeout);
    }

    private void showRoomGift(AcrossModel item) {
        int inAnim;
        int outAnim;
        if(item.getLarge() ==1){
            giftIcon.setVisibility(GONE);
            bgImage.setBackgroundResource(R.drawable.room_small_gift_bg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = -ScreenUtils.dpToPx(getContext(),2.0F);
            layoutParams.rightMargin = ScreenUtils.dpToPx(getContext(),15.0F);
            bgImage.setLayoutParams(layoutParams);
            inAnim = com.briladex.play.chatroom.R.anim.set_chatroom_gift_in;
            outAnim = R.anim.set_chatroom_gift_out_left;
        }else{
            giftIcon.setVisibility(VISIBLE);
            GlideUtils.loadImgFromUrl(getContext(), item.getIcon(), giftIcon);
            bgImage.setBackgroundResource(R.drawable.room_big_gift_bg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(),15.0F);
            layoutParams.rightMargin = -ScreenUtils.dpToPx(getContext(),2.0F);
            bgImage.setLayoutParams(layoutParams);
            inAnim = R.anim.set_chatroom_gift_in_right;
            outAnim = com.briladex.play.chatroom.R.anim.set_chatroom_gift_out;
        }

        String giftName = "「" + item.getGiftName() + "」";
        // Same layout as the lucky-box title plus a room name. " 个" has no trailing space, so the
        // gift name follows the count directly.
        String title = "             " + item.getFromName() + " 在 " + item.getRoomName() + " 打赏 " + item.getNum() + " 个" + giftName;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannable = new SpannableString(title);
        int index = 0;
        index = "             ".length();
        if (!StringUtils.isEmpty(item.getFromName())) {
            int start = index;
            index = index + item.getFromName().length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Example: sender "Ann" and room "Lobby" give a sender span of [P, P+3). " 在 " adds 3, so
        // the room spans [P+6, P+11). " 打赏 " adds 4, so the count starts at P+15.
        index = index + " 在 ".length();
        if (!StringUtils.isEmpty(item.getRoomName())) {
            int start = index;
            index = index + item.getRoomName().length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index = index + " 打赏 ".length();
        if (!StringUtils.isEmpty(String.valueOf(item.getNum()))) {
            int start = index;
            index = index + String.valueOf(item.getNum()).length();
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Two characters, so the bracketed gift name starts right after this step.
        index = index + " 个".length();
        if (!StringUtils.isEmpty(item.getGiftName())) {
            int start = index;
            index = index + giftName.length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(spannable);
        titleText.setText(builder);
        titleText.setEllipsize(TextUtils.TruncateAt.END_SMALL);

        playAnimation(inAnim, outAnim, item.timeout);
    }

    private void showRedPacket(AcrossModel item) {
        // Always the big right-anchored background with the icon, whatever large is. The right
        // margin is 0 rather than -2 dp, and the label is the fixed 「超级红包」.
        giftIcon.setVisibility(VISIBLE);
        GlideUtils.loadImgFromUrl(getContext(), item.getIcon(), giftIcon);
        bgImage.setBackgroundResource(R.drawable.room_big_gift_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(),15.0F);
        layoutParams.rightMargin = 0;

        bgImage.setLayoutParams(layoutParams);
        String giftName = "「超级红包」";
        String title = "             " + item.getFromName() + " 在 " + item.getRoomName() + " 发了一个 " + giftName;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannable = new SpannableString(title);
        int index = 0;
        index = "             ".length();
        if (!StringUtils.isEmpty(item.getFromName())) {
            int start = index;
            index = index + item.getFromName().length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index = index + " 在 ".length();
        if (!StringUtils.isEmpty(item.getRoomName())) {
            int start = index;
            index = index + item.getRoomName().length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index = index + " 发了一个 ".length();

        // The label is a non-empty constant, so this check always passes.
        if (!StringUtils.isEmpty(giftName)) {
            int start = index;
            index = index + giftName.length();
            spannable.setSpan(new ForegroundColorSpan(0xFFF8DB01), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(spannable);
        titleText.setText(builder);
        titleText.setEllipsize(TextUtils.TruncateAt.END_SMALL);

        // Red packets always use the right-side entry and shared exit animations.
        playAnimation(R.anim.set_chatroom_gift_in_right, com.briladex.play.chatroom.R.anim.set_chatroom_gift_out, item.timeout);
    }

    public void playAnimation(int startAnima, int stopAnim, int timeout) {
        // The entry animation is loaded on each call. The view becomes VISIBLE when it starts,
        // because it is GONE between banners.
        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), startAnima);
        scaleAnim.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // The title scrolls as a marquee only after the entry animation, then the delayed
                // exit is scheduled.
                titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                playDelayedExit(stopAnim, timeout);
            }
        });
        startAnimation(scaleAnim);
    }

    public void playDelayedExit(int id, int timeout) {
        Animation aphaAnim = AnimationUtils.loadAnimation(getContext(), id);
        // The exit starts after timeout × 1000 ms, so a timeout of 5 gives a 5000 ms offset.
        aphaAnim.setStartOffset(timeout * 1000);
        aphaAnim.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // The finished model is removed from the queue and cleared before the code chooses
                // between hiding and showing the next entry.
                if (currentModel != null) {
                    pendingGifts.remove(currentModel);
                    currentModel = null;
                }
                if (!ListUtils.isNotEmpty(pendingGifts)) {
                    setVisibility(GONE);
                } else {
                    showNext();
                }
            }
        });
        startAnimation(aphaAnim);
    }

    /**
     * No-op implementation of all three callbacks, so the anonymous listeners override only the
     * ones they need.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
