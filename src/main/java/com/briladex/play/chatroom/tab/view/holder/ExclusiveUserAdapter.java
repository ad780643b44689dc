/*
 * Feeds up to eight avatar URLs into a row of rounded images and sizes each avatar from the screen
 * width so that eight fit in the space the row is given. setItems replaces the list and triggers a
 * full rebind. The inner holder reads the adapter's list through getItem and reads the adapter's
 * context field, so that context must be supplied at construction before any view is created.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class ExclusiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> items;
    private Context context;

    public ExclusiveUserAdapter(Context context){
        this.context=context;
    }

    public void setItems(ArrayList<String> items){
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ExclusiveUserHolder(inflater.inflate(R.layout.lay_room_exclusive_user_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ExclusiveUserHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        int size=ListUtils.size(items);
        // The row is capped at eight entries, which matches commNum below; any extra URLs stay in
        // the list but are never bound.
        return size>8?8:size;
    }

    public String getItem(int position){
        return ListUtils.get(items,position);
    }

    class ExclusiveUserHolder extends RecyclerView.ViewHolder {

        View mainLayout;
        RoundedImageView avatar;

        public ExclusiveUserHolder(View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.lay_main);
            avatar= (RoundedImageView) itemView.findViewById(R.id.avatar);
        }

        public void bindPosition(int position) {
            ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
            // Both branches assign the margin because holders are recycled: the first avatar sits
            // flush and every later one gets a 5dp gap, so a reused view must not keep the other
            // case's value.
            if(position==0){
                params.leftMargin=0;
            }else{
                params.leftMargin= ScreenUtils.dpToPx(avatar.getContext(),5f);
            }
            mainLayout.setLayoutParams(params);

            //设置头像宽和高
            int commNum=8;
            int temsize=ScreenUtils.getScreenWidth(context)- ScreenUtils.dpToPx(context,170F);
            // The avatar side is the smaller of 23dp and one eighth of the screen width less
            // 170dp. For example, at density 2 on a 640px-wide screen, (640-340)/8 = 37px beats
            // 46px; on a 1080px screen (1080-340)/8 = 92px, so 46px wins.
            int imgsize=Math.min(ScreenUtils.dpToPx(context,23f),temsize/commNum);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) avatar.getLayoutParams();
            layoutParams.width=imgsize;
            layoutParams.height=imgsize;
            avatar.setLayoutParams(layoutParams);

            String url=getItem(position);
            // A null URL only skips the image load; the sizing and margin above have already been
            // applied.
            if(url!=null){
                GlideUtils.loadImgFromUrl(context,url,avatar);
            }
        }
    }


}
