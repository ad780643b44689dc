/*
 * Bottom sheet offering five share targets for a skill page. Types 1 to 4 go out to the host
 * through OnShareImageListener. After its permission step the host calls toPickImage, which closes
 * the sheet, renders the page view into a JPEG in the cache directory and hands the path to
 * ShareInstance for the chosen target. Type 5 asks the server for a share card through
 * SharePresenter and, on success, opens ShareSelectActivity with it. The host must also pass
 * onActivityResult through for the QQ path.
 */
package com.briladex.play.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.share.network.ShareRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Share panel of a service (skill) page. WeChat, moments, QQ and QZone share a picture of the page:
 * the tap goes to the host first (storage permission), which then calls {@link #toPickImage}.
 * In-app friends get the skill's share card from /app/share/1/common.
 */
public class ServiceShareDialog extends DialogView implements View.OnClickListener, ShareItemAdapter.OnShareItemClickListener {

    /**
     * Kept as a BaseActivity for the loading dialog and as the context given to ShareInstance.
     */
    private final BaseActivity mActivity;
    /**
     * This is the page view, not the dialog's own layout, and it must already be laid out when
     * toPickImage runs.
     */
    private final View contentView;
    private final long uid;
    private final int skillId;
    private final OnShareImageListener imageListener;
    private ShareItemAdapter adapter;

    /**
     * @param contentView the page drawn into the shared picture
     */
    public ServiceShareDialog(BaseActivity activity, View contentView, long uid, int skillId, OnShareImageListener imageListener) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_share);
        this.mActivity = activity;
        this.contentView = contentView;
        this.uid = uid;
        this.skillId = skillId;
        this.imageListener = imageListener;
        setAnimation(R.style.BottomToTopAnim);
        initView();
    }

    private void initView() {
        View view = getView();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Four columns, so the five entries fill one row and start a second.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new ShareItemAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        List<ShareModel> shareList = new ArrayList<ShareModel>();
        // Each entry's type must match the cases in onItemClick and toPickImage.
        shareList.add(new ShareModel(1, R.drawable.icon_wechat, "微信"));
        shareList.add(new ShareModel(2, R.drawable.icon_wechat_line, "朋友圈"));
        shareList.add(new ShareModel(3, R.drawable.icon_qq, "QQ"));
        shareList.add(new ShareModel(4, R.drawable.icon_qzone, "QQ空间"));
        shareList.add(new ShareModel(5, R.drawable.icon_briladex, "毛线好友"));
        adapter.setListData(shareList);
        view.findViewById(R.id.lay_main).setOnClickListener(this);
        // lay_data gets a listener so that it takes the tap; onClick ignores it, so taps on the
        // panel don't reach lay_main and close the sheet.
        view.findViewById(R.id.lay_data).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Host activity must forward its results here so the QQ share gets its callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareInstance.getInstance(mActivity).onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Draws the page into a picture and shares it to the target of model (types 1 to 4).
     */
    public void toPickImage(ShareModel model) {
        // The sheet closes even when the picture can't be saved.
        dismiss();
        String path = saveContentImage();
        if (path == null) {
            ToastUtils.showToast("分享失败");
            return;
        }
        ShareId id;
        switch (model.getType()) {
            case 1:
                id = ShareId.SHARE_Session;
                break;
            case 2:
                id = ShareId.SHARE_LINE;
                break;
            case 3:
                id = ShareId.SHARE_TO_QQ;
                break;
            case 4:
                id = ShareId.SHARE_PRIZE;
                break;
            // Any other type returns after the picture has been written, and no toast is shown.
            default:
                return;
        }
        ShareInstance.getInstance(mActivity).onShareImage(mActivity, id, path, null);
    }

    private String saveContentImage() {
        // A zero size means the view hasn't been laid out, and createBitmap rejects zero
        // dimensions.
        if (contentView == null || contentView.getWidth() == 0 || contentView.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes a pixel, so a 1080 x 5000 page needs about 21.6 MB while it is
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so the white fill keeps transparent parts of the page from turning
        // black.
        canvas.drawColor(Color.WHITE);
        contentView.draw(canvas);
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        // One file per skill id, so a later share of the same skill overwrites it.
        File file = new File(dir, "service_share_" + skillId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // Recycled in every case once the stream is done; only the file is used afterwards.
            bitmap.recycle();
        }
    }

    private void shareToFriends() {
        mActivity.showBaseLoadingDialog();
        new SharePresenter().commonSkill(uid, skillId, new HttpCallback<ShareRespBean>() {
            @Override
            public void onSuccess(ShareRespBean s) {
                mActivity.dismissBaseLoadingDialog();
                // Only resultCode 0 with data counts as success; anything else shows a toast and
                // leaves the sheet open so the user can try again.
                if (s == null || s.getResultCode() != 0 || s.getData() == null) {
                    ToastUtils.showToast("分享失败");
                    return;
                }
                dismiss();
                Intent intent = new Intent(mActivity, ShareSelectActivity.class);
                intent.putExtra("SHARE_RESP_DATA_KEY", s.getData());
                mActivity.startActivity(intent);
            }

            @Override
            public void onFailure(HttpError httpError) {
                mActivity.dismissBaseLoadingDialog();
                ToastUtils.showToast("分享失败");
            }
        });
    }

    @Override
    public void onItemClick(ShareModel model) {
        switch (model.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Without a listener a picture share does nothing, because toPickImage is only
                // reached through the host.
                if (imageListener != null) {
                    imageListener.onShareImage(model);
                }
                break;
            case 5:
                shareToFriends();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Taps on lay_main or the cancel text close the sheet; other registered views do nothing.
        if (i == R.id.lay_main || i == R.id.tv_cancel) {
            dismiss();
        }
    }

    public interface OnShareImageListener {
        /** A picture share was chosen; call {@link #toPickImage} once storage may be written. */
        void onShareImage(ShareModel model);
    }
}
