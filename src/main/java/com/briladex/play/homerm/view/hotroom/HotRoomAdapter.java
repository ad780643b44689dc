/*
 * Adapts a list of HomeRmHotRoom items to grid cells inflated from item_home_hot_room.
 * onCreateDataViewHolder builds a RoomViewHolder that looks up each cell's views once.
 * onBindDataViewHolder casts the item and passes it to bindRoom. bindRoom fills the texts, shows a
 * lock when the room has a password, loads the cover and a bundled webp icon, and sets a click
 * handler. A click goes through LoginGuard, then records an analytics event with the room id and
 * posts a JoinRoomEvent with the room id and password flag on the default EventBus.
 */
package com.briladex.play.homerm.view.hotroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.event.ad.Event200103;
import com.briladex.play.homerm.service.HomeRmHotRoom;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.event.JoinRoomEvent;
import com.briladex.play.view.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;

// 推荐房间
public class HotRoomAdapter extends RecyclerViewBaseAdapter {

  @Override protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
    // The cast assumes every item given to this adapter is a HomeRmHotRoom; anything else throws
    // ClassCastException.
    bindRoom(holder, (HomeRmHotRoom) item, position);
  }

  @Override protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
    // passed so the item layout's params are resolved against it.
    View view = inflater.inflate(R.layout.item_home_hot_room, parent, false);
    return new RoomViewHolder(view);
  }

  protected void bindRoom(SimpleViewHolder holder, final HomeRmHotRoom item, int position) {
    // This cast holds because onCreateDataViewHolder only creates RoomViewHolder instances.
    RoomViewHolder mholder = (RoomViewHolder) holder;

    mholder.nameText.setText(item.roomName);
    mholder.descText.setText("门牌号：" + item.roomNum);
    mholder.typeText.setText(item.rtTag);
    // Both branches set a visibility, so a recycled cell that showed a lock for an earlier room is
    // reset for a room without a password.
    mholder.lockLayout.setVisibility(item.hasPwd ? View.VISIBLE : View.GONE);

    // Loads through the application context rather than the cell's view context, with
    // icon_profile_default passed as the default drawable.
    GlideUtils.loadImgFromUrl(MXApplication.get(), item.coverUrl, mholder.avatar,
        R.drawable.icon_profile_default);

    // Limits the decoded icon to ImageLoadConfig.smallSize with centerInside scaling, and uses a
    // transparent placeholder while it loads.
    RequestOptions options = new RequestOptions()
        .override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height).centerInside()
        .placeholder(R.color.transparent);
    // The same icon is loaded on every bind. Its source is an asset packaged in the APK, not a
    // network URL.
    ImageLoader2.loadWebp(MXApplication.get(), "file:///android_asset/seekroom.webp",
        mholder.roomIcon, options, -1, null);

    // The listener captures this bind's item. Setting it on each bind replaces the listener left
    // by the cell's previous room.
    mholder.itemView.setOnClickListener(v -> {
      // The analytics event and JoinRoomEvent are sent only after the login requirement is met.
      LoginGuard.requireLogin(v.getContext(), () -> {
        Event200103 event = new Event200103();
        event.setRoomId(item.roomId);
        event.onEvent(v.getContext());
        JoinRoomEvent reportEvent = new JoinRoomEvent(item.roomId, item.hasPwd);
        EventBus.getDefault().post(reportEvent);
      });
    });
  }

  /**
   * Holds each cell's view references so binding does not repeat findViewById lookups.
   */
  private static class RoomViewHolder extends SimpleViewHolder {
    RoundedImageView avatar;
    MarqueeTextView nameText;
    TextView typeText;
    MarqueeTextView descText;
    RelativeLayout lockLayout;
    SVGAImageView roomIcon;

    public RoomViewHolder(View itemView) {
      super(itemView);
      avatar = itemView.findViewById(R.id.riv_view);
      nameText = itemView.findViewById(R.id.mtv_name);
      typeText = itemView.findViewById(R.id.tv_type);
      descText = itemView.findViewById(R.id.mtv_des);
      lockLayout = itemView.findViewById(R.id.lay_lock);
      roomIcon = itemView.findViewById(R.id.icon_room);
    }
  }
}
