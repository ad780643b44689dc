/*
 * Renders a chat message whose attachment is a FileAttachment as a thumbnail bubble with avatars,
 * time, send status and a transfer progress overlay. bind first runs the shared base-class helpers
 * and wires the click handlers. It then picks the thumbnail source: the thumb path, else the
 * original path, else a default drawable plus a forced attachment download. Last it calls
 * sendPoke, so sendPoke's alert and progress visibility override what bindSendStatus set.
 * adjustThumbSize resizes the thumbnail view from decoded local bounds or from image or video
 * attachment dimensions, fitted within limits derived from the screen width.
 */
package com.briladex.play.chat.activity.msgitem;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.briladex.play.chatroom.nim.uikit.common.util.media.BitmapDecoder;
import com.briladex.play.chatroom.nim.uikit.common.util.media.ImageUtil;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 带缩略图的附件消息
 * 
 */
public class FileMessageViewHolder extends BaseMessageViewHolder {

    private TextView timeView;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;

    /**
     * Found by the thumbnail progress id. bindSendStatus and sendPoke both set its visibility, and
     * sendPoke runs later in bind.
     */
    private ProgressBar progressBar;
    private View alertView;
    private LinearLayout bodyLayout;
    private View contentLayout;
    /**
     * 缩略图控件
     */
    protected MsgThumbImageView thumbImage;

    /**
     * 消息的进度条显示控件
     */
    protected View progressCover;
    /**
     * Shows the formatted attachment size while the message is sending or an inbound attachment is
     * transferring.
     */
    protected TextView progressText;


    public FileMessageViewHolder(ChatMessageListManager listManager, View itemView){
        super(listManager,itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        avatarLeft = (HeadImageView) itemView.findViewById(R.id.avatar_left);
        avatarRight = (HeadImageView) itemView.findViewById(R.id.avatar_right);

        alertView = itemView.findViewById(R.id.msg_alert);
        bodyLayout = itemView.findViewById(R.id.lay_msg_body);
        contentLayout =  itemView.findViewById(R.id.lay_content);

        thumbImage = (MsgThumbImageView) itemView.findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) itemView.findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = itemView.findViewById(R.id.message_item_thumb_progress_cover);
        progressText = (TextView) itemView.findViewById(R.id.message_item_thumb_progress_text);
    }


    @Override
    public void bind(int position, IMMessage bean) {
        super.bind(position,bean);
        bindAvatars(avatarLeft,avatarRight,bean);
        bindTime(timeView,bean);
        bindSendStatus(progressBar,alertView,bean);
        bindBodyGravity(bodyLayout,bean);
        bindAvatarClicks(avatarLeft,avatarRight,bean);

        // A tap on the alert icon is ignored for blacklisted messages; otherwise the base class
        // handles the click.
        alertView.setOnClickListener(view -> {
            if (bean.isInBlackList()){
                return;
            }
            handleMessageClick(bean);
        });
        // Returning true consumes the long press, so the content click set below does not also
        // fire.
        contentLayout.setOnLongClickListener(view -> {
            onMessageLongClick(bean);
            return true;
        });

        if (isInbound(bean)) {
            contentLayout.setBackgroundResource(getLeftBackground());
        } else {
            contentLayout.setBackgroundResource(getRightBackground());
        }
        // Any tap on the bubble opens the picture viewer for this message, whichever thumbnail
        // source was loaded.
        contentLayout.setOnClickListener(view -> WatchMessagePictureActivity.start(view, bean));

        // The cast requires a FileAttachment or subclass; any other attachment type throws
        // ClassCastException here.
        FileAttachment attachment = (FileAttachment) bean.getAttachment();

        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();

        if (!TextUtils.isEmpty(thumbPath)) {
            // in thumb path and already transferred
            loadThumb(thumbPath, false,attachment.getExtension(),bean);
        } else if (!TextUtils.isEmpty(path)) {
            // in original path and already transferred
            loadThumb(path, true,attachment.getExtension(),bean);
        } else {
            loadThumb(null, false,attachment.getExtension(),bean);
            // With no local file, a download is forced only when the status is transferred or def.
            // A fail or transferring status only gets the placeholder.
            if (bean.getAttachStatus() == AttachStatusEnum.transferred || bean.getAttachStatus() == AttachStatusEnum.def) {
                // thumb file not exist, download thumb
                sendForcefulPoke(bean);
            }
        }

       // Runs last so its alert and progress visibility choices win over bindSendStatus.
       sendPoke(bean);
    }


    private void sendPoke(IMMessage bean) {
        // 正在发送
        FileAttachment attachment = (FileAttachment) bean.getAttachment();
        // The alert is re-evaluated only when neither local path exists; otherwise
        // bindSendStatus's choice stands. Either an attachment failure or a message failure shows
        // it.
        if (TextUtils.isEmpty(attachment.getPath()) && TextUtils.isEmpty(attachment.getThumbPath())) {
            if (bean.getAttachStatus() == AttachStatusEnum.fail || bean.getStatus() == MsgStatusEnum.fail) {
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setVisibility(View.GONE);
            }
        }

        // The overlay shows for any message still sending, or for an inbound message whose
        // attachment is transferring. An outbound message whose attachment is transferring but
        // whose status is already success hides it.
        if (bean.getStatus() == MsgStatusEnum.sending || (isInbound(bean) && bean.getAttachStatus() == AttachStatusEnum.transferring)) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            progressText.setVisibility(View.VISIBLE);
            progressText.setText(StringUtils.formatFileSize(MessageUtils.getFileSize(bean)));

        }else{
            progressCover.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes the view before loading, so the image goes into its final size. A null path shows
     * the default drawable on the same rounded background.
     */
    private void loadThumb(String path, boolean fileExist, String extension, IMMessage bean) {
        adjustThumbSize(path, bean);
        if (path != null) {
            thumbImage.loadAsPath(path, getThumbWidth(), getThumbWidth(), getThumbBackground(), extension);
        } else {
            thumbImage.loadAsResource(R.drawable.nim_image_default, getThumbBackground());
        }
    }

    /**
     * Bounds come from decoding the local file first. If that gives null, image and video messages
     * fall back to the width and height stored in their attachment. Any other case leaves the
     * view's current layout size unchanged.
     */
    private void adjustThumbSize(String path, IMMessage bean) {
        int[] bound = null;

        // try local bounds
        if (path != null) {
            bound = BitmapDecoder.decodeBound(new File(path));
        }
        // try msg bounds
        if (bound == null) {
            if (bean.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) bean.getAttachment();
                bound = new int[] { attachment.getWidth(), attachment.getHeight() };
            } else if (bean.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attachment = (VideoAttachment) bean.getAttachment();
                bound = new int[] { attachment.getWidth(), attachment.getHeight() };
            }
        }
        // adjust bounds
        if (bound != null) {
            // Fits the raw width and height within getThumbWidth by getThumbHeight using
            // ImageUtil, then applies the result to the thumbnail view.
            ImageUtil.ImageSize size = ImageUtil.getThumbnailDisplaySize(bound[0], bound[1], getThumbWidth(), getThumbHeight());
            setViewSize(size.width, size.height, thumbImage);
        }
    }
    /**
     * Each view must already have layout params, that is, be attached to a parent; otherwise
     * getLayoutParams returns null.
     */
    protected void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams lps = view.getLayoutParams();
            lps.width = width;
            lps.height = height;
            view.setLayoutParams(lps);
        }
    }

    /**
     * Scales with ScreenUtil.screenWidth. On a 1080-pixel screen, 1080 × 0.515625 = 556.875, which
     * truncates to 556.
     */
    public static int getThumbWidth() {
        return (int) (ScreenUtil.screenWidth * 0.515625); // 缩略图宽度
    }

    /**
     * On a 1080-pixel screen, 1080 × 0.2375 = 256.5, which truncates to 256. It is used as the
     * height limit in adjustThumbSize, while loadAsPath receives the width for both dimensions.
     */
    public static int getThumbHeight() {
        return (int) (ScreenUtil.screenWidth * 0.2375); // 缩略图高度
    }


    /**
     * 强制请求下载附件
     */
    protected void sendForcefulPoke(IMMessage bean) {
        // Only messages carrying a FileAttachment trigger downloadAttachment on the NIM message
        // service.
        if (bean.getAttachment() != null && bean.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(bean, true);
        }
    }

    private int getThumbBackground() {
        return R.drawable.nim_message_item_round_bg;
    }


    protected int getLeftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int getRightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }


}
