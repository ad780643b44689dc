/*
 * Binds video feed entries to list rows that show an author, text and a 16:9 cover image, and
 * turns row taps into opening the full-screen player. Each row's holder sizes its player box once,
 * when it is created; binding then fills the text, avatar and cover and wires click handlers that
 * capture the row's position. Opening a row copies the adapter's whole data list and the tapped
 * index into the shared FendVideoStore before starting FendVideoActivity, so the store is already
 * filled when that screen starts.
 */
package com.briladex.play.fend.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.component.PrepareView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.fend.video.network.FendVideoExtModel;
import com.briladex.play.fend.video.network.FendVideoModel;
import com.briladex.play.share.FendShareDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ScreenUtils;

import org.json.JSONObject;

public class AutoPlayAdapter extends RecyclerViewBaseAdapter {

    /**
     * Used for dp conversion, image loading and starting the activity; the share button casts it
     * to BaseActivity, so that click needs an activity of that type.
     */
    private Context context;

    public AutoPlayAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_auto_play_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object bean, int position) {
        bindItem(holder, (FendVideoModel) bean, position);
    }

    protected void bindItem(SimpleViewHolder holder, FendVideoModel bean, final int position) {
        ItemViewHolder vHolder = (ItemViewHolder) holder;
        // The first row gets no top margin and every later row is pulled up by 8dp so it overlaps
        // the one above. Both branches assign the margin because holders are recycled: a holder
        // that showed row 0 can later show row 5 and must lose its old value.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) vHolder.layMain.getLayoutParams();
        if (position == 0) {
            marginLayoutParams.topMargin = 0;
        } else {
            marginLayoutParams.topMargin = -ScreenUtils.dpToPx(context, 8);
        }
        // Re-setting the params makes the margin change take effect in the next layout pass.
        vHolder.layMain.setLayoutParams(marginLayoutParams);
        vHolder.avatar.setUserAvatarSvga(0L, bean.getAvatar(), "");
        vHolder.userName.setText(bean.getNickname());
        vHolder.contentText.setText(bean.getContent());
        // A show event is reported on each bind; any exception while building the JSON or
        // reporting is caught so binding carries on.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", bean.getContent());
            StatReporter.getInstance().reportShow("", "mx108", "mx108_1", "mx108_1_7", "", 0, jsonObject);
        } catch (Exception e) {
        }

        applyRoundOutline(vHolder.playerContainer);
        // ext is a JSON string parsed into FendVideoExtModel only to get the cover URL. If ext is
        // null or fails to parse, the thumbnail is not touched and keeps whatever image the holder
        // had.
        if (bean.getExt() != null) {
            FendVideoExtModel fendVideoExtModel = FastJson.parse(bean.getExt(), FendVideoExtModel.class);
            if (fendVideoExtModel != null) {
                GlideUtils.loadImgFromUrl(context, fendVideoExtModel.getCover(), vHolder.thumb, null);
            }
        }

        // Both the whole row and the overlay click view open the same detail; the position is the
        // one captured at bind time.
        vHolder.layMain.setOnClickListener(view -> openDetail(position));
        vHolder.clickView.setOnClickListener(view -> openDetail(position));
        // The share dialog gets the constant 5 and this entry's source id.
        vHolder.moreButton.setOnClickListener(view -> new FendShareDialog((BaseActivity) context, 5, bean.getSourceId()).show());

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void applyRoundOutline(View view) {
        // The outline is computed from the view's size at the moment it is asked for, so the
        // rounded clip follows later size changes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //圆角半径10dp
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dpToPx(context, 10));
            }
        });
        // Clipping to the outline is what makes the video and cover inside the container show
        // rounded corners.
        view.setClipToOutline(true);
    }

    public void openDetail(int pos) {
        // setItems clears the store's list and adds the current data, so the store holds a
        // snapshot of every loaded row at tap time.
        FendVideoStore.getInstance().setItems(dataGetAll());
        FendVideoStore.getInstance().setCurrentPos(pos);
        Intent intent = new Intent(context, FendVideoActivity.class);
        // The index is sent both through the store and as the key_index extra.
        intent.putExtra("key_index", pos);
        context.startActivity(intent);
        StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_8", "", 0, null);
    }

    /**
     * Caches the row's views once so binding does not search the layout again.
     */
    static class ItemViewHolder extends SimpleViewHolder {

        public View layMain;
        public View moreButton;
        public View clickView;

        public UserHeadView avatar;
        public TextView userName;
        public TextView contentText;

        public FrameLayout playerContainer;
        public ImageView thumb;
        public ImageView startPlayButton;
        public PrepareView prepareView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layMain = itemView.findViewById(R.id.lay_main);
            moreButton = itemView.findViewById(R.id.img_more);
            clickView = itemView.findViewById(R.id.view_click);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
            contentText = itemView.findViewById(R.id.content);
            playerContainer = itemView.findViewById(R.id.player_container);

            prepareView = itemView.findViewById(R.id.prepare_view);
            // The thumbnail and play button are looked up inside the player container, not the
            // whole row.
            thumb = playerContainer.findViewById(R.id.thumb);
            startPlayButton = playerContainer.findViewById(R.id.start_play);
            startPlayButton.setBackgroundResource(R.drawable.icon_video_play);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
            // Width is the screen width minus 60dp and height is 9/16 of that. For example, a
            // 1080px screen at density 3 gives 1080 - 180 = 900px wide and 900 * 9 / 16 = 506px
            // high, after integer division.
            layoutParams.width = ScreenUtils.getScreenWidth(playerContainer.getContext()) - ScreenUtils.dpToPx(playerContainer.getContext(), 60);
            layoutParams.height = layoutParams.width * 9 / 16;
            playerContainer.setLayoutParams(layoutParams);
        }
    }

}
