/*
 * Shows each image folder as a row with a cover, its name and image count, and keeps one row
 * highlighted. A row tap stores its position in selectedIndex and redraws every row so only that
 * one is grey. It then tells the OnFolderSelectListener, which ImageSelectActivity uses to swap
 * the grid's images. Rows are bound from ImageBean items held by the base adapter.
 */
package com.briladex.play.activity.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class FolderAdapter extends RecyclerViewBaseAdapter {
    private Context context;
    private OnFolderSelectListener folderListener;
    /**
     * Position of the highlighted row. It starts at 0, so the first row, where ImageSelectActivity
     * puts the all-images folder, is highlighted before any tap.
     */
    private int selectedIndex = 0;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void setOnFolderSelectListener(OnFolderSelectListener folderListener) {
        this.folderListener = folderListener;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_folder_item, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder h, Object bean, int position) {
        // The base adapter passes items as Object, so every item given to this adapter must be an
        // ImageBean or the cast throws.
        bindFolderItem(h, (ImageBean) bean, position);
    }

    protected void bindFolderItem(SimpleViewHolder h, ImageBean item, final int position) {
        final FolderViewHolder holder = (FolderViewHolder) h;
        holder.folderName.setText(item.getFileName());
        // The count is wrapped in full-width parentheses, e.g. a count of 12 shows as （12）.
        holder.imageCount.setText("（" + item.getCount() + "）");
        GlideUtils.loadImgFromLocal(this.context, item.getFirstPicPath(), holder.cover);
        // Both branches set a colour because a recycled holder keeps the background from the row
        // it showed before.
        if (selectedIndex == position) {
            holder.container.setBackgroundResource(R.color.color_f1f1f2);
        } else {
            holder.container.setBackgroundResource(R.color.white);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all rows, so the old highlighted row turns white
                // and the tapped one grey.
                selectedIndex = position;
                notifyDataSetChanged();
                // The listener is optional; without one a tap only moves the highlight.
                if (folderListener != null) {
                    folderListener.onFolderSelected(position);
                }
            }
        });

    }

    static class FolderViewHolder extends SimpleViewHolder {

        ImageView cover;
        View container;
        TextView folderName;
        TextView imageCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            container = itemView.findViewById(R.id.lay_data);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            imageCount = (TextView) itemView.findViewById(R.id.tv_image_count);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(int position);
    }

}
