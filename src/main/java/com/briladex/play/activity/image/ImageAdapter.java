/*
 * Fills the three-column photo grid with image paths and shows each one's place in the current
 * selection. The selection lives in ImageSelectActivity's selectedPaths list, which every bind
 * reads. Tapping the badge only reports the path to OnImageSelectListener; that listener edits the
 * list and calls notifyDataSetChanged so the numbers are redrawn. Tapping the photo opens
 * ImagePreviewSelectActivity with the selection, the limit and the list key, and the answer comes
 * back through the activity's onActivityResult.
 */
package com.briladex.play.activity.image;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ScreenUtils;

public class ImageAdapter extends RecyclerViewBaseAdapter {

    private ImageSelectActivity activity;
    private OnImageSelectListener imageListener;

    public ImageAdapter(ImageSelectActivity activity) {
        this.activity = activity;
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.imageListener = listener;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_item, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder h, Object bean, int position) {
        // Every item must be a String path or the cast throws.
        bindImageItem(h, (String) bean, position);
    }

    protected void bindImageItem(SimpleViewHolder h, final String item, final int position) {
        final ImageViewHolder holder = (ImageViewHolder) h;
        GlideUtils.loadImgFromLocal(this.activity, item, holder.thumbnail);

        // indexOf gives -1 for an unselected path, so index is then 0; otherwise it is the 1-based
        // pick order, e.g. the third path picked shows 3. Later numbers move down by one when an
        // earlier pick is removed.
        int index = activity.getSelectedPaths().indexOf(item) + 1;
        holder.checkBox.setSelected(index > 0);
        holder.checkBox.setText(index > 0 ? (index + "") : "");
        // The badge does not change its own state; the listener's edit and the rebind that follows
        // do.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageListener != null) {
                    imageListener.onImageSelected(item);
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys must match the ones ImagePreviewSelectActivity.init reads. The
                // preview answers request 1 with RESULT_FIRST_USER.
                final Intent intent = new Intent(activity, ImagePreviewSelectActivity.class);
                intent.putExtra("max", activity.maxCount);
                intent.putExtra("PathList", activity.getSelectedPaths());
                intent.putExtra("isPrompting", activity.isPrompting());
                // The preview loads its list from ImageCache under the key passed below.
                // ImageSelectActivity gives the grid that same list, so position points at the
                // same image there.
                intent.putExtra("currIndex", position);
                intent.putExtra("imageUrList", getKey());
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    static class ImageViewHolder extends SimpleViewHolder {
        ImageView thumbnail;
        TextView checkBox;
        View container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.lay_data);
            thumbnail = (ImageView) itemView.findViewById(R.id.avatar);
            checkBox = (TextView) itemView.findViewById(R.id.cb_check);

            // Square cells, three per row
            int width = ScreenUtils.getScreenWidth(MXApplication.get()) / 3;
            // The cast expects the thumbnail's parent in item_image_item to be a RelativeLayout.
            // Width and height both get a third of the screen width, e.g. 1080 px gives 360 px
            // cells.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            lp.width = width;
            lp.height = width;
            thumbnail.setLayoutParams(lp);
        }
    }

    public interface OnImageSelectListener {
        void onImageSelected(String originPath);
    }

}
