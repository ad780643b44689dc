/*
 * A dialog anchored to the bottom of the screen for browsing a chat room's photos, with a
 * full-size pager, a synced thumbnail strip, sharing and a thumbs-up. Building the dialog wires up
 * the views and immediately calls loadPhotos. loadPhotos shows a loading state and asks
 * RoomPhotoPresenter for the room's photos, and showPhotos then shows either a retry or empty
 * state or a pager of BigImageView pages. The pager and the strip stay in step both ways: a page
 * change moves the strip's selection and refreshes the thumbs icon, and a thumbnail tap moves the
 * pager. The photos field, set by showPhotos, is shared by the pager, the strip, sharing and
 * thumbs-up.
 */
package com.briladex.play.chatroom.base.dialog.pic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoModel;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoPresenter;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoService;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.share.ShareSelectActivity;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class PhotoPreviewDialog extends DialogView implements View.OnClickListener {
    private StateView stateView;
    private MViewPager viewPager;
    private RecyclerView thumbsList;
    private ImageView thumbsIcon;
    private BasePagerAdapter pagerAdapter;
    private PhotoPreviewAdapter previewAdapter;
    private long roomId;
    private ArrayList<RoomPhotoModel> photos;

    public PhotoPreviewDialog(Context context, long roomId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_chatroom_pic);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        this.roomId = roomId;
        initViews();
    }

    private void initViews() {
        View container = getView();
        stateView = (StateView) container.findViewById(com.briladex.play.R.id.stateView);
        viewPager = (MViewPager) container.findViewById(com.briladex.play.R.id.viewpager);
        thumbsList = (RecyclerView) container.findViewById(com.briladex.play.R.id.recyclerview);
        thumbsIcon = (ImageView) container.findViewById(com.briladex.play.R.id.icon_thumbs);

        thumbsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        previewAdapter = new PhotoPreviewAdapter(context);
        thumbsList.setAdapter(previewAdapter);

        container.findViewById(com.briladex.play.R.id.iv_back).setOnClickListener(this);
        container.findViewById(com.briladex.play.R.id.icon_share).setOnClickListener(this);
        thumbsIcon.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                previewAdapter.setSelectedPosition(position);
                RoomPhotoModel p = ListUtils.getItem(photos, position);
                // A thumbsUp value of 1 means the photo is already liked, so the icon switches to
                // the selected image and stops taking clicks; any other value re-enables it.
                if (p != null && p.getThumbsUp() == 1) {
                    thumbsIcon.setImageResource(com.briladex.play.R.drawable.icon_select_thumbs);
                    thumbsIcon.setClickable(false);
                } else {
                    thumbsIcon.setImageResource(com.briladex.play.R.mipmap.icon_chat_thumbs);
                    thumbsIcon.setClickable(true);
                }
            }
        });

        previewAdapter.setListener(new PhotoPreviewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                viewPager.showPage(position);
            }
        });
        // The state view's retry action reruns the whole load from the loading state.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadPhotos();
            }
        });
        // Loading starts at construction, so the request is under way before the dialog is shown.
        loadPhotos();
    }

    protected void loadPhotos() {
        stateView.showLoading();
        new RoomPhotoPresenter().loadPhotos(roomId, new HttpCallback<RoomPhotoService.RoomPhotoEntity>() {
            @Override
            public void onSuccess(RoomPhotoService.RoomPhotoEntity entity) {
                showPhotos(entity);
            }

            @Override
            public void onFailure(HttpError error) {
                stateView.showRetry();
            }
        });
    }

    public void showPhotos(final RoomPhotoService.RoomPhotoEntity entity) {
        // A non-zero result code is treated like a failed request and offers retry.
        if (entity == null || entity.getResultCode() != 0) {
            stateView.showRetry();
            return;
        }
        photos = entity.getData();
        final int count = ListUtils.size(photos);
        // A null or empty list shows the no-data state and returns before any adapter is built,
        // which also keeps photos.get(0) below from running on an empty list.
        if (count > 0) {
            stateView.hide();
        } else {
            stateView.showNoData();
            return;
        }
        // count is captured once, so this adapter's size is fixed to this response; a reload
        // builds a new adapter.
        pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                RoomPhotoModel p = ListUtils.getItem(photos, position);
                // A missing item yields an empty URL, so BigImageView never gets null.
                String url = p == null ? "" : p.getUrl();
                return new BigImageView(context, url);
            }

            @Override
            public int getCount() {
                return count;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        previewAdapter.setPhotos(photos);

        viewPager.showPage(0);
        previewAdapter.setSelectedPosition(0);
        // The first photo's thumbs state is applied here directly, using the same thumbsUp == 1
        // rule as the page listener.
        if (photos.get(0).getThumbsUp() == 1) {
            thumbsIcon.setImageResource(com.briladex.play.R.drawable.icon_select_thumbs);
            thumbsIcon.setClickable(false);
        } else {
            thumbsIcon.setImageResource(com.briladex.play.R.drawable.icon_not_thumbs);
            thumbsIcon.setClickable(true);
        }
    }

    private void thumbsUp() {
        // The icon is switched and disabled before the request is sent, so the tap shows at once
        // and cannot be repeated while the request runs.
        thumbsIcon.setImageResource(com.briladex.play.R.drawable.icon_select_thumbs);
        thumbsIcon.setClickable(false);

        // The strip's selection stands in for the current photo, since onPageSelected and
        // thumbnail taps keep it equal to the pager's page.
        int selectedPosition = previewAdapter.getSelectedPosition();
        RoomPhotoModel p = ListUtils.getItem(photos, selectedPosition);
        if (p == null) {
            return;
        }
        // Marking the model locally means that paging away and back still shows the liked icon,
        // whatever the server answers.
        p.setThumbsUp(1);
        RoomPhotoPresenter rpp = new RoomPhotoPresenter();
        rpp.thumbsUp(roomId, p.getRoomPhotoId(), new HttpCallback<NoDataRespBean>() {

            @Override
            public void onSuccess(NoDataRespBean entity) {
                onThumbsUpDone(entity);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void onThumbsUpDone(NoDataRespBean entity) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.briladex.play.R.id.iv_back) {
            dismiss();
        } else if (id == com.briladex.play.R.id.icon_share) {
            // The current page index is checked against the list size before use, so a share tap
            // before the photos load does nothing.
            if (photos != null && viewPager != null
                    && viewPager.getCurrentItem() < photos.size()) {
                RoomPhotoModel currentPhoto = photos.get(viewPager.getCurrentItem());
                if (currentPhoto != null) {
                    Intent intent = new Intent(context, ShareSelectActivity.class);
                    // The share screen receives the photo's URL under the shareImage extra.
                    intent.putExtra("shareImage", currentPhoto.getUrl());
                    context.startActivity(intent);
                }
            }
        } else if (id == com.briladex.play.R.id.icon_thumbs) {
            thumbsUp();
        }
    }
}
