/*
 * Shows the device's images in a horizontal list backed by a media cursor, lets the user check up
 * to MAX of them, and opens a single image in a full-size viewer on tap. initData must run before
 * the list has anything to show: until then the cursor is null and the adapter reports zero items.
 * The adapter reads every row through the one shared cursor and caches an ImageItem per row, so
 * the checked flag set by ImageViewHolder survives rebinding. selectImages keeps checked items in
 * tap order, and clean resets both it and the cache. Host code supplies the send and picker click
 * handlers and reads the selection and the source toggle.
 */
package com.briladex.play.chatroom.view;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.imp.Bindable;
import com.briladex.play.chatroom.model.image.ImageItem;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.media.MediaFileQuery;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerView extends LinearLayout {

    /**
     * Write and read external-storage permissions, public for callers; nothing in this class
     * checks them.
     */
    public static final String[] PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Upper bound on selectImages; also shown as the denominator of the send label.
     */
    private static final int MAX = 9;

    private TextView send_message;

    private View photo_source;
    private TextView picker_photo;

    private MRecyclerView photos;


    private ImageAdapter adapter;


    /**
     * Checked items in the order they were checked; it never grows past MAX because onClick
     * refuses the add once that size is reached.
     */
    private ArrayList<ImageItem> selectImages = new ArrayList<>(MAX);

    /**
     * Items keyed by the cursor's column 0 value, so the same ImageItem object, with its checked
     * flag, comes back each time a row is rebound.
     */
    private ArrayMap<String, ImageItem> cache = new ArrayMap<>();

    /**
     * Null until initData runs; getDataCount treats null as an empty list.
     */
    private Cursor displayCursor;

    public PhotoPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoPickerView(Context context) {
        this(context,null);
    }

    private void init(Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_photo_picker,this);
        initView();
        initPhotos();
    }

    private void initView(){
        photo_source = findViewById(R.id.photo_source);
        View layout_photo_source = findViewById(R.id.layout_photo_source);
        send_message = (TextView) findViewById(R.id.send_message);
        picker_photo = (TextView) findViewById(R.id.picker_photo);

        photos = (MRecyclerView) findViewById(R.id.photos);


        layout_photo_source.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state on each tap; isSource reports it.
                photo_source.setSelected(!photo_source.isSelected());
            }
        });

    }

    private void initPhotos(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new ImageAdapter();
        adapter.setItemBgSelector(0);
        RecyclerViewUtil.asHorizontalList(photos,0xFFFFFF,DensityUtils.dpToPx(getContext(),5));
        photos.setAdapter(adapter);
    }

    public void initData(Context context){


        // Queries only once, so repeated calls keep the first cursor.
        if(displayCursor==null)
            displayCursor = MediaFileQuery.queryFilesInFolder(context,null);


    }

    public boolean isSource(){
        return photo_source.isSelected();
    }

    public ArrayList<ImageItem> getSelectImages(){
        return selectImages;
    }


    public void setSendOnClickListener(@Nullable OnClickListener listener){
        send_message.setOnClickListener(listener);
    }

    public void setPickerPhotoOnClickListener(@Nullable OnClickListener listener){
        picker_photo.setOnClickListener(listener);
    }

    /**
     * Unchecks everything by dropping both the selection and the cache; later binds build fresh
     * ImageItems from the cursor instead of returning the previously checked ones.
     */
    public void clean(){
        selectImages.clear();
        cache.clear();
        adapter.notifyDataSetChanged();
        updateSendMessage();
    }

    /**
     * With 3 items checked the label reads 3/9 followed by the fixed suffix and the button is
     * enabled; with none checked it reads 0/9 and is disabled.
     */
    private void updateSendMessage(){
        send_message.setText(ListUtils.size(selectImages)+"/"+MAX+"发送");
        send_message.setEnabled(!ListUtils.isEmpty(selectImages));
    }

    class ImageAdapter extends RecyclerViewBaseAdapter<ImageItem,ImageViewHolder>{

        @Override
        protected ImageViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_photo_picker, null);
            ImageViewHolder imageViewHolder = new ImageViewHolder(inflate);
            return imageViewHolder;
        }

        @Override
        protected void onBindDataViewHolder(ImageViewHolder holder, ImageItem data, int position) {
            holder.bind(data);
            holder.position = position;
        }

        @Override
        public ImageItem dataGet(int i) {

            // The cursor is shared by all rows, so it must be positioned before every read or
            // values would come from whichever row was read last.
            displayCursor.moveToPosition(i);
            String id = displayCursor.getString(0);
            ImageItem item = cache.get(id);
            if(item!=null){
                return item;
            }else{
                // Built from the cursor's current row only on a cache miss.
                item=ImageItem.valueOf(displayCursor);
                cache.put(id,item);
                return item;
            }
        }

        @Override
        public int getDataCount() {
            return displayCursor==null?0:displayCursor.getCount();
        }

    }

    /**
     * Holds one thumbnail; taps on the cell open a preview, taps on the checkbox toggle selection.
     */
    class ImageViewHolder extends SimpleViewHolder implements OnClickListener, Bindable<ImageItem> {
        ImageItem imageItem;
        ImageView image;
        View checkbox;
        int position;


        ImageViewHolder(View itemView) {
            super(itemView);
            image = ((ImageView)itemView.findViewById(R.id.image));
            checkbox = itemView.findViewById(R.id.checkbox);
            // Each cell is fixed at 80 by 130 dp whatever the image's own size.
            int w = DensityUtils.dpToPx(itemView.getContext(),80);
            int h = DensityUtils.dpToPx(itemView.getContext(),130);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w,h);
            checkbox.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(ImageItem imageItem) {
            this.imageItem = imageItem;
            File file = new File(imageItem.path);
            Glide.with(PhotoPickerView.this.getContext()).load(file).into(image);
            // The checkbox state comes from the item, not the view, because views are reused
            // across rows.
            checkbox.setSelected(imageItem.checked);
        }

        @Override
        public void onClick(View v) {
            // Example: with 9 already selected, tapping an unchecked box shows a toast naming the
            // limit and returns before any state changes; tapping a checked box always removes it.
            if(v.getId() == R.id.checkbox){
                boolean checked = imageItem.checked;
                if(!checked){
                    // The contains check keeps an item from being added twice.
                    if(!selectImages.contains(imageItem)){
                        if(ListUtils.size(selectImages)>=MAX){
                            ToastUtils.showToast("最多只能选择"+MAX+"张图片哦~");
                            return;
                        }
                        selectImages.add(imageItem);
                    }
                }else{
                    selectImages.remove(imageItem);
                }
                v.setSelected(!checked);
                imageItem.checked = !checked;
                // Rebinds every row, then refreshes the count and enabled state of the send
                // button.
                adapter.notifyDataSetChanged();
                updateSendMessage();
            }else{
                // Opens the viewer route with a one-element path list, animating a scale-up from
                // the tapped view's centre.
                ArrayList<String> list = new ArrayList<>();
                list.add(imageItem.path);
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(v,
                        v.getWidth()/2, v.getHeight()/2,
                        0, 0);
                ARouter.getInstance().build("/go/bigimage").withStringArrayList("imageUrList",list).withOptionsCompat(compat).navigation();
            }
        }
    }
}
