/*
 * Fills a three-column grid of room cards from a list of ChatRoomModel, with each card and its
 * square cover sized to a third of the display width less 50dp. The RecyclerView callbacks forward
 * to createHolder and bindHolder, which hand each SimpleHolder the model at its position. A card
 * shows the name, room number, optional badges and a lock marker for password rooms. Tapping asks
 * for login and then has the hosting activity join the room, which requires the context given at
 * construction to be a BaseActivity.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.briladex.play.chatroom.tab.view.network.ChatRoomModel;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

public class PersonalRoomAdapter extends RecyclerView.Adapter{

    /**
     * Used to inflate cards and, when it is a BaseActivity, to join rooms on tap.
     */
    private Context context;
    private ArrayList<ChatRoomModel> rooms;

    public PersonalRoomAdapter(Context context){
        this.context=context;
    }

    public void setRooms(ArrayList<ChatRoomModel> rooms){
        this.rooms=rooms;
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored; all cards share one layout.
     */
    public SimpleHolder<ChatRoomModel> createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new PersonalRoomHolder(inflater.inflate(R.layout.lay_room_personal_item,parent,false));
    }

    public void bindHolder(SimpleHolder<ChatRoomModel> holder, int position) {
        holder.bind(getRoom(position),position);
    }

    @Override
    public int getItemCount() {
        // There is no cap: every room in the list gets a card.
        return ListUtils.size(rooms);
    }

    public ChatRoomModel getRoom(int position){
        return ListUtils.get(rooms,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder returns only holders built by createHolder.
        bindHolder((SimpleHolder<ChatRoomModel>)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * The holder is an inner class so that its click handler can reach the adapter's context.
     */
    class PersonalRoomHolder extends SimpleHolder{

        private View dataLayout;
        private View lockLayout;
        private SVGAImageView roomIcon;
        private TextView nameText;
        private TextView roomIdText;
        private TextView hotText;
        private RoundedImageView coverImage;
        private View rightTopLayout;
        private View leftBottomLayout;
        private ImageView leftBottomImage;
        private TextView leftBottomText;


        public PersonalRoomHolder(View itemView) {
            super(itemView);
            dataLayout = itemView.findViewById(R.id.lay_data);
            lockLayout = itemView.findViewById(R.id.lay_lock);
            roomIcon = itemView.findViewById(R.id.icon_room);
            nameText = itemView.findViewById(R.id.tv_name);
            roomIdText = itemView.findViewById(R.id.tv_room_id);
            hotText = itemView.findViewById(R.id.tv_hot);
            coverImage = itemView.findViewById(R.id.img_cover);
            rightTopLayout = itemView.findViewById(R.id.lay_right_top);
            leftBottomLayout = itemView.findViewById(R.id.lay_left_bottom);
            leftBottomImage = itemView.findViewById(R.id.img_left_bottom);
            leftBottomText = itemView.findViewById(R.id.tv_left_bottom);

        }


        @Override
        public void bind(Object item, int position) {
            bindRoom((ChatRoomModel) item,position);
        }

        public void bindRoom(final ChatRoomModel model, int position){

            //试图的宽
            int roomW = (ScreenUtil.getDisplayWidth()- ScreenUtil.dip2px(50f))/3;
            //设置layout
            LinearLayout.LayoutParams dataParams= (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
            // Null layout params skip the resizing rather than fail.
            if(dataParams!=null){
                dataParams.width=roomW;
                // In a three-column grid, positions 3 and up are the second row onward, so they
                // get a 15dp top gap. Both branches assign it because holders are recycled.
                if(position>=3){
                    dataParams.topMargin=ScreenUtil.dip2px(15f);
                }else{
                    dataParams.topMargin=0;
                }
                dataLayout.setLayoutParams(dataParams);
            }

            RelativeLayout.LayoutParams coverParams= (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            if(coverParams!=null){
                coverParams.width=roomW;
                // The cover is made square at the card width, for example 310 by 310px in the
                // example above.
                coverParams.height=roomW;
                coverImage.setLayoutParams(coverParams);
            }



           // Sizing runs before this check, so a null entry still takes its grid slot but shows no
           // content and gets no click handler.
           if(model==null){
               return;
           }
            //设置封面图
            GlideUtils.loadImgFromUrl(coverImage.getContext(), model.getCoverUrl(),coverImage);
            //设置名字
            nameText.setText(model.getRoomName());
            //设置房间号
            roomIdText.setText("ID: "+ model.getRoomNum());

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

            // The lock overlay is set from the password flag on every bind, so a recycled card
            // never keeps another room's lock state.
            if(model.isHasPassword()){
                lockLayout.setVisibility(View.VISIBLE);
            }else{
                lockLayout.setVisibility(View.GONE);
            }


            //设置点击事件
            dataLayout.setOnClickListener((view)->{
                if(context instanceof BaseActivity){
                    LoginGuard.requireLogin(view.getContext(),()->{
                        ((BaseActivity)context).joinRoom(model.getRoomId());
                    });
                }
            });

        }
    }




}
