/*
 * Image picker screen. It scans the media store on a background thread and groups image paths by
 * parent folder name into ImageCache. The images show in a three-column grid, with a folder popup
 * to switch lists. selectedPaths holds the selection: ImageAdapter reads it on every bind,
 * onImageSelected edits it, and onActivityResult replaces its contents with what the preview
 * returns. OK returns the list with RESULT_OK under the PathList key.
 */
package com.briladex.play.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ImageSelectActivity extends BaseActivity
        implements View.OnClickListener, FolderAdapter.OnFolderSelectListener, ImageAdapter.OnImageSelectListener {

    private PopupWindow popupWindow;
    private RecyclerView folderList;
    private FolderAdapter folderAdapter;
    private RecyclerView gridView;
    private ImageAdapter imageAdapter;

    private TextView okButton;
    private TextView descText;

    /**
     * A value of 0 means no limit. It is public because ImageAdapter forwards it to the preview.
     */
    public int maxCount = 0;
    private boolean prompting;

    /**
     * Returns the field itself, not a copy; ImageAdapter reads it while binding and puts it into
     * the preview intent.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Folder rows in display order. buildFolders fills it on the io thread, and FolderAdapter
     * receives it on the main thread.
     */
    private ArrayList<ImageBean> folders = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

        setStatusBarColor(R.color.white);

    }

    @Override
    public boolean isPrompting() {
        return prompting;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_image_select);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        maxCount = getIntent().getIntExtra("max", 0);
        prompting = getIntent().getBooleanExtra("isPrompting", true);
        okButton = (TextView) findViewById(R.id.btn_ok);
        gridView = (RecyclerView) findViewById(R.id.gridview);
        descText = (TextView) findViewById(R.id.tv_des);
        descText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Three columns, matching the one-third-width cells set in ImageAdapter.ImageViewHolder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridView.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setOnImageSelectListener(this);
        gridView.setAdapter(imageAdapter);
        // The popup and folderAdapter are built before loadImages, so the adapter exists when the
        // scan result arrives.
        setupFolderPopup();

        loadImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the preview's RESULT_FIRST_USER is handled. A preview closed without any tick sets
        // no result, so nothing changes here.
        if (resultCode == RESULT_FIRST_USER) {

            ArrayList<String> selectedPaths = data.getStringArrayListExtra("PathList");
            boolean isClick = data.getBooleanExtra("click", false);
            if (selectedPaths != null) {

                // Clears and refills rather than reassigning, so getSelectedPaths keeps returning
                // the same list object.
                this.selectedPaths.clear();
                this.selectedPaths.addAll(selectedPaths);
                imageAdapter.notifyDataSetChanged();
                if (this.selectedPaths.size() <= 0) {
                    okButton.setText("确定");
                } else {
                    okButton.setText("确定（" + this.selectedPaths.size() + "）");
                }
                // The preview's OK button sets click, so this screen finishes with the same
                // selection and the picker closes in one step.
                if (isClick) {
                    Intent intent = new Intent();
                    intent.putExtra("PathList", this.selectedPaths);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    // Scans the media store and groups image paths by their parent folder name.
    private void loadImages() {
        // The dialog is dismissed in both the success consumer and the error consumer.
        showBaseLoadingDialog();
        Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {

            @Override
            public void subscribe(ObservableEmitter<ArrayList<String>> e) throws Exception {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final Cursor cursor = getContentResolver().query(imageUri, null,
                        null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor == null) {
                    return;
                }
                ArrayList<String> all = new ArrayList<>();
                // The shared map is emptied first, so a rescan does not add the same paths twice.
                ImageCache.getInstance().getImageMap().clear();
                // Rows come newest first (DATE_MODIFIED DESC), so each folder list keeps that
                // order and its first entry, used as the cover, is the newest image.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    all.add(path);
                    // Paths are grouped by the parent folder's name alone, so folders with the
                    // same name in different places share one list.
                    File parentDir = new File(path).getParentFile();
                    if (parentDir != null) {
                        String folderName = parentDir.getName();
                        if (!ImageCache.getInstance().getImageMap().containsKey(folderName)) {
                            ArrayList<String> itm = new ArrayList<>();
                            itm.add(path);
                            ImageCache.getInstance().getImageMap().put(folderName, itm);
                        } else {
                            ImageCache.getInstance().getImageMap().get(folderName).add(path);
                        }
                    }
                }
                // Added after the loop, so it replaces any folder entry that has the same name.
                ImageCache.getInstance().getImageMap().put("全部图片", all);
                cursor.close();
                // buildFolders runs here on the io thread after the map is complete, so folders is
                // ready before onNext hands over to the main thread.
                buildFolders();
                e.onNext(all);
            }

        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<String>>() {

            @Override
            public void accept(ArrayList<String> all) throws Exception {
                dismissBaseLoadingDialog();
                imageAdapter.dataSet(all);
                // The key tells the preview which cached list the grid positions refer to.
                imageAdapter.setKey("全部图片");
                imageAdapter.notifyDataSetChanged();
                if (folderAdapter != null) {
                    folderAdapter.dataSet(folders);
                    folderAdapter.notifyDataSetChanged();
                }
            }

        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissBaseLoadingDialog();
            }

        });
    }

    private void setupFolderPopup() {
        View popupContent = LayoutInflater.from(mContext).inflate(R.layout.popup_image_folder, null);
        folderList = (RecyclerView) popupContent.findViewById(R.id.recycler_screen);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new FolderAdapter(this);
        folderList.setAdapter(folderAdapter);
        folderAdapter.setOnFolderSelectListener(this);
        popupContent.findViewById(R.id.lay_data_item).setOnClickListener(this);

        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable lets setOutsideTouchable close the popup on outside touches on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
    }


    // The "all images" entry is always placed first.
    private void buildFolders() {

        // The map's iteration order decides the folder order. Only the all-images entry gets a
        // fixed place, at index 0.
        Iterator iter = ImageCache.getInstance().getImageMap().entrySet().iterator();

        while (iter.hasNext()) {

            Map.Entry<String, ArrayList<String>> entry = (Map.Entry) iter.next();

            ImageBean str = new ImageBean();
            str.setFileName(entry.getKey());
            // An empty list, which the all-images entry has when the store holds no images, gets
            // an empty cover path and a count of 0.
            if (ListUtils.isNotEmpty(entry.getValue())) {
                str.setFirstPicPath(entry.getValue().get(0));
                str.setCount(entry.getValue().size());
            } else {
                str.setFirstPicPath("");
                str.setCount(0);
            }
            if (entry.getKey().equals("全部图片")) {
                folders.add(0, str);
            } else {
                folders.add(str);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                intent.putExtra("PathList", selectedPaths);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // lay_data_item lives in the popup layout, and tapping it closes the popup.
            case R.id.lay_data_item:
                popupWindow.dismiss();
                break;
            case R.id.tv_des:
                // The folder list drops down below the folder name label.
                popupWindow.showAsDropDown(descText);
                break;
        }
    }

    @Override
    public void onFolderSelected(int index) {
        // index comes from FolderAdapter, which shows this same folders list, so the positions
        // match.
        final ImageBean folder = folders.get(index);
        descText.setText(folder.getFileName());
        // The key is set together with the data, so a preview opened later loads the same folder
        // list.
        imageAdapter.setKey(folder.getFileName());
        imageAdapter.dataSet(ImageCache.getInstance().getImageMap().get(folder.getFileName()));
        imageAdapter.notifyDataSetChanged();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onImageSelected(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            // Same rule as the preview's toggleCurrentSelection: removing always works, and adding
            // stops at maxCount when it is above 0.
            if (maxCount > 0 && selectedPaths.size() >= maxCount) {
                return;
            }
            selectedPaths.add(path);
        }

        // A full refresh is needed because removing one path renumbers every later badge, not only
        // its own.
        imageAdapter.notifyDataSetChanged();
        if (this.selectedPaths.size() <= 0) {
            okButton.setText("确定");
        } else {
            okButton.setText("确定（" + this.selectedPaths.size() + "）");
        }

    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected String pageCode() {
        return null;
    }

}
