/*
 * Fills a horizontal strip of room cards, one per ChatRoomModel, each showing a cover image, name,
 * room number, host avatar and two optional badges. The RecyclerView callbacks forward to
 * createHolder and bindHolder, which work with SimpleHolder and pass it the model found at each
 * position. Tapping a card asks for login and then has the hosting activity join the room; this
 * happens only when the context given at construction is a BaseActivity.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.tab.view.network.ChatRoomModel;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

public class HotRoomAdapter extends RecyclerView.Adapter{

    /**
     * Used both to inflate cards and, in the click handler, as the activity that joins the room.
     */
    private Context context;
    private ArrayList<ChatRoomModel> rooms;

    public HotRoomAdapter(Context context){
        this.context=context;
    }

    public void setRooms(ArrayList<ChatRoomModel> rooms){
        this.rooms=rooms;
        notifyDataSetChanged();
    }

    /**
     * Every view type gets the same card layout; viewType is ignored.
     */
    public SimpleHolder<ChatRoomModel> createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new HotRoomHolder(inflater.inflate(R.layout.lay_room_hot_item,parent,false));
    }

    public void bindHolder(SimpleHolder<ChatRoomModel> holder, int position) {
        holder.bind(getRoom(position),position);
    }

    @Override
    public int getItemCount() {
        // The card count follows the list size with no cap, unlike the avatar rows.
        return ListUtils.size(rooms);
    }

    public ChatRoomModel getRoom(int position){
        return ListUtils.get(rooms,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because every holder comes from createHolder, which returns a
        // SimpleHolder.
        bindHolder((SimpleHolder<ChatRoomModel>)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * The holder is an inner (non-static) class so that bindRoom can reach the adapter's context
     * field.
     */
    class HotRoomHolder extends SimpleHolder{

        private View dataLayout;
        private RoundedImageView bgPic;
        private SVGAImageView roomIcon;
        private TextView nameText;
        private TextView roomIdText;
        private TextView hotText;
        private UserHeadView hostAvatar;
        private View rightTopLayout;
        private View leftBottomLayout;
        private ImageView leftBottomImage;
        private TextView leftBottomText;


        public HotRoomHolder(View itemView) {
            super(itemView);
            dataLayout = itemView.findViewById(R.id.lay_data);
            bgPic = itemView.findViewById(R.id.bg_pic);
            roomIcon = itemView.findViewById(R.id.icon_room);
            nameText = itemView.findViewById(R.id.tv_name);
            roomIdText = itemView.findViewById(R.id.tv_room_id);
            hotText = itemView.findViewById(R.id.tv_hot);
            hostAvatar = itemView.findViewById(R.id.avatar);
            rightTopLayout = itemView.findViewById(R.id.lay_right_top);
            leftBottomLayout = itemView.findViewById(R.id.lay_left_bottom);
            leftBottomImage = itemView.findViewById(R.id.img_left_bottom);
            leftBottomText = itemView.findViewById(R.id.tv_left_bottom);

        }


        @Override
        public void bind(Object item, int position) {
            bindRoom((ChatRoomModel) item,position);
        }

        public void bindRoom(final  ChatRoomModel model, int position){
            //设置数据layout
            LinearLayout.LayoutParams dataParams= (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
            // Only the first card gets a 15dp left inset, so the strip starts indented; every card
            // gets a 10dp right gap from its neighbour.
            if(position==0){
                dataParams.leftMargin= ScreenUtils.dpToPx(dataLayout.getContext(),15f);
            }
            dataParams.rightMargin= ScreenUtils.dpToPx(dataLayout.getContext(),10f);
            dataLayout.setLayoutParams(dataParams);

            // Margins are applied before this check, so a null entry still keeps its spacing but
            // shows no data and gets no click handler.
            if(model==null){
                return;
            }


            //设置背景图
            int w=ScreenUtils.dpToPx(dataLayout.getContext(),100f);
            int h=ScreenUtils.dpToPx(dataLayout.getContext(),178f);
            GlideUtils.loadImgFromUrl(bgPic.getContext(), model.getCoverUrl(),bgPic,
                    new ImageLoadConfig.ImageSize2(w,h));
            //设置名字
            nameText.setText(model.getRoomName());
            //设置房间号
            roomIdText.setText("ID: "+ model.getRoomNum());
            //设置头像
            hostAvatar.setUserAvatar(0L, model.getHostAvatar());

            //设置右上角
            if(StringUtils.isEmpty(model.getRightTopText())){
                rightTopLayout.setVisibility(View.GONE);
            }else{
                rightTopLayout.setVisibility(View.VISIBLE);
                hotText.setText(model.getRightTopText());

                RequestOptions options = new RequestOptions().override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height)
                        .centerInside().placeholder(R.color.transparent);
                ImageLoader2.loadWebp(MXApplication.get(),"file:///android_asset/seekroom.webp", roomIcon,
                        options, -1, null);

            }

            //设置左下角
            if(StringUtils.isEmpty(model.getLeftBottomText()) || StringUtils.isEmpty(model.getLeftBottomUrl())){
                leftBottomLayout.setVisibility(View.GONE);
            }else{
                leftBottomLayout.setVisibility(View.VISIBLE);
                leftBottomText.setText(model.getLeftBottomText());
                //设置左下图标
                GlideUtils.loadImgFromUrl(leftBottomImage.getContext(), model.getLeftBottomUrl(), leftBottomImage);
            }


            //设置点击事件
            dataLayout.setOnClickListener((view)->{
                // If the context is not a BaseActivity, the tap does nothing.
                if(context instanceof BaseActivity){
                    LoginGuard.requireLogin(view.getContext(),()->{
                        ((BaseActivity)context).joinRoom(model.getRoomId());
                    });
                }
            });

        }
    }




}
