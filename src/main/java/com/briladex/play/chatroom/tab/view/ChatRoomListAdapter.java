/*
 * Renders a grid of chat-room cards. The adapter inflates lay_room_item for every data view type
 * and hands each item, cast to ChatRoomListModel, to RoomItemHolder. The holder sizes each card to
 * half the screen width minus spacing and picks margins by position so the two columns mirror each
 * other. It then fills in the name, door number and cover, plus optional corner badges and a lock
 * marker. Tapping a card goes through LoginGuard and then has the hosting BaseActivity join the
 * room with its id and password flag.
 */
package com.briladex.play.chatroom.tab.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.common.util.ImageLoadHelper;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class ChatRoomListAdapter extends RecyclerViewBaseAdapter {

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The viewType is not used by createRoomItemHolder, so every data row gets the same card
        // layout.
        return createRoomItemHolder(parent, viewType);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        SimpleHolder simpleHolder = (SimpleHolder) holder;
        ChatRoomListModel model = (ChatRoomListModel) item;
        bindRoomItem(simpleHolder, model, position);
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the view itself, while passing
     * parent lets the layout's own params resolve against it.
     */
    protected SimpleHolder createRoomItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_room_item, parent, false);

        RoomItemHolder holder = new RoomItemHolder(itemView);

        return holder;
    }

    protected void bindRoomItem(SimpleHolder holder, ChatRoomListModel model, int position) {
        holder.bind(model, position);
    }

    /**
     * Looks up child views once per inflated card. Because RecyclerView reuses the holder, every
     * bind must set each visibility both ways.
     */
    static class  RoomItemHolder extends SimpleHolder {
        private View dataLayout;
        private View lockLayout;
        private SVGAImageView roomIcon;
        private TextView nameText;
        private TextView roomIdText;
        private TextView hotText;
        private RoundedImageView coverImage;
        private View rightTopLayout;

        private TextView leftBottomText;
        private View leftBottomLayout;
        private ImageView leftBottomImage;

        public RoomItemHolder(View itemView) {
            super(itemView);

            dataLayout = itemView.findViewById(R.id.lay_data);
            lockLayout = itemView.findViewById(R.id.lay_lock);
            roomIcon = (SVGAImageView) itemView.findViewById(R.id.icon_room);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            roomIdText = (TextView) itemView.findViewById(R.id.tv_room_id);
            hotText = (TextView) itemView.findViewById(R.id.tv_hot);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.img_cover);
            rightTopLayout = itemView.findViewById(R.id.lay_right_top);

            leftBottomLayout = itemView.findViewById(R.id.lay_left_bottom);
            leftBottomImage = (ImageView) itemView.findViewById(R.id.img_left_bottom);
            leftBottomText = (TextView) itemView.findViewById(R.id.tv_left_bottom);
        }

        @Override
        public void bind(Object item, int position) {
            bindRoom((ChatRoomListModel) item, position);
        }

        public void bindRoom(final ChatRoomListModel model, int position) {
            // Card width is half of what is left of the display after 40dp of spacing, matching
            // the 15+5+5+15 dp of margins below. Example: a 1080px display at density 3 gives
            // dip2px(40)=120, so width = (1080-120)/2 = 480px.
            int width = (ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(40)) / 2;
            LinearLayout.LayoutParams dataLayoutParams = (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
            if (dataLayoutParams != null) {
                dataLayoutParams.width = width;
                // Even positions get a 15dp outer-left and 5dp inner margin, odd positions the
                // reverse, so with two cards per row starting at position 0 the inner margins form
                // a 10dp gap.
                if (position % 2 == 0) {
                    dataLayoutParams.leftMargin = ScreenUtil.dip2px(15);
                    dataLayoutParams.rightMargin = ScreenUtil.dip2px(5);
                } else {
                    dataLayoutParams.leftMargin = ScreenUtil.dip2px(5);
                    dataLayoutParams.rightMargin = ScreenUtil.dip2px(15);
                }
                dataLayout.setLayoutParams(dataLayoutParams);
            }

            // The cover is forced square at the card width. This and the sizing above run before
            // the null check, so a recycled holder is resized even when no model is bound.
            RelativeLayout.LayoutParams coverImageParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            if (coverImageParams != null) {
                coverImageParams.width = width;
                coverImageParams.height = width;
                coverImage.setLayoutParams(coverImageParams);
            }

            // A null model leaves the previous texts and images in place; only the sizes were
            // refreshed.
            if (model == null) {
                return;
            }

            nameText.setText(model.getRoomName());
            roomIdText.setText("门牌号：" + model.getRoomNum());
            GlideUtils.loadImgFromUrl(coverImage.getContext(), model.getCoverUrl(), coverImage, ImageLoadConfig.LARGE_SIZE, R.drawable.icon_profile_default);
            // The top-right badge shows only for non-empty text. Each time it shows, the animated
            // asset is reloaded into roomIcon at SMALL_SIZE, transparent while loading.
            if (StringUtils.isEmpty(model.getRightTopText())) {
                rightTopLayout.setVisibility(View.GONE);
            } else {
                rightTopLayout.setVisibility(View.VISIBLE);
                hotText.setText(model.getRightTopText());
                RequestOptions options = new RequestOptions()
                        .override(ImageLoadConfig.SMALL_SIZE.width, ImageLoadConfig.SMALL_SIZE.height).centerInside()
                        .placeholder(R.color.transparent);
                ImageLoadHelper.loadAnimatedImage(MXApplication.get(), "file:///android_asset/seekroom.webp", roomIcon, options, -1, null);
            }

            // The bottom-left tag needs both a text and an image URL; if either is empty the whole
            // tag is hidden.
            if (!StringUtils.isEmpty(model.getLeftBottomText()) && !StringUtils.isEmpty(model.getLeftBottomUrl())) {
                leftBottomLayout.setVisibility(View.VISIBLE);
                leftBottomText.setText(model.getLeftBottomText());

                GlideUtils.loadImgFromUrl(leftBottomImage.getContext(), model.getLeftBottomUrl(), leftBottomImage);
            } else {
                leftBottomLayout.setVisibility(View.GONE);
            }

            if (model.isHasPassword()) {
                lockLayout.setVisibility(View.VISIBLE);
            } else {
                lockLayout.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so it captures the current model. The join
            // only runs when the view's context is a BaseActivity, and it is passed to
            // LoginGuard.requireLogin as a callback.
            dataLayout.setOnClickListener(v -> {
                if (v.getContext() instanceof BaseActivity) {
                    LoginGuard.requireLogin(v.getContext(), () -> ((BaseActivity) v.getContext()).joinRoom(model.getRoomId(), model.isHasPassword()));

                }
            });
        }

    }

}
