/*
 * Lists sixteen sample avatars for the apply form: one marked with an ok icon as the standard
 * photo, followed by fifteen marked with an error icon, each with a short label. The list is fixed
 * in the constructor, and every row uses one layout built through BaseViewHolder2. bindItem makes
 * each icon a square sized from the screen width, then fills in the image, the label and the
 * status icon on the label's left.
 */
package com.briladex.play.activity.applygod.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.application.MXApplication;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class AvatarAdapter extends RecyclerView.Adapter {

    /**
     * Used only to inflate item views in createItemHolder.
     */
    private Context context;
    private ArrayList<AvatarItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int arg1) {
        // The cast holds because onCreateViewHolder returns only BaseViewHolder2 instances.
        bindItem((BaseViewHolder2) vh, arg1);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg0) {
        return createItemHolder(parent, arg0);
    }
    /**
     * The order here is the display order; the first entry is the only one with the ok status
     * icon.
     */
    public AvatarAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_0,R.drawable.icon_apply_ok,"标准头像"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_1,R.drawable.icon_apply_error,"面部遮挡"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_2,R.drawable.icon_apply_error,"头像模糊"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_3,R.drawable.icon_apply_error,"合照"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_4,R.drawable.icon_apply_error,"网红照片"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_5,R.drawable.icon_apply_error,"二维码"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_6,R.drawable.icon_apply_error,"带有文字"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_7,R.drawable.icon_apply_error,"表情包"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_8,R.drawable.icon_apply_error,"纹身"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_9,R.drawable.icon_apply_error,"血腥暴力"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_10,R.drawable.icon_apply_error,"烟酒等"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_11,R.drawable.icon_apply_error,"暴露色情"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_12,R.drawable.icon_apply_error,"动漫"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_13,R.drawable.icon_apply_error,"政治相关"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_14,R.drawable.icon_apply_error,"军装"));
        items.add(new AvatarItem(R.drawable.icon_apply_avatar_15,R.drawable.icon_apply_error,"国旗"));
    }
    /**
     * viewType is ignored because every row shares lay_apply_avatar_item.
     */
    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 baseViewHolder2 = BaseViewHolder2.create(context, parent, R.layout.lay_apply_avatar_item);
        return baseViewHolder2;
    }
    public void bindItem(BaseViewHolder2 holder, int position) {
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        TextView text = (TextView) holder.findView(R.id.text);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        // Each icon is a square whose side is a quarter of the screen width after 75dp is removed;
        // for example 1080px at density 3 gives (1080 − 225) / 4 = 213px after integer division.
        layoutParams.width = layoutParams.height = (ScreenUtils.getScreenWidth(MXApplication.get()) - ScreenUtils.dpToPx(MXApplication.get(), 75.0F)) / 4;
        icon.setLayoutParams(layoutParams);

        // The size is set before the null check, so a null item still gets a sized icon but keeps
        // whatever image and text it showed before.
        AvatarItem item = getItem(position);
        if(item != null){
            icon.setImageResource(item.iconRes);
            text.setText(item.text);
            // Puts the ok or error drawable to the left of the label at its own size.
            text.setCompoundDrawablesWithIntrinsicBounds(item.okIconRes,0,0,0);
        }
    }

    private AvatarItem getItem(int position) {
        return ListUtils.get(items, position);
    }

    @Override
    public int getItemCount() {
        // Always 16 here, since the list is filled once in the constructor and never changed.
        return ListUtils.size(items);
    }
    /**
     * Holds the sample drawable, the status drawable and the label for one row; bindItem reads the
     * fields directly.
     */
    class AvatarItem{
        int iconRes,okIconRes;
        String text;

        AvatarItem(int iconRes, int okIconRes, String text) {
            this.iconRes = iconRes;
            this.okIconRes = okIconRes;
            this.text = text;
        }
    }
}
