/*
 * Binds each profile post row. A row shows the author's avatar and frame, name, gender badge and
 * age, relative time, and the first tag image that has a URL. Below that come the text with an
 * expand/collapse toggle, the pictures, a voice clip, a like counter and a more menu. One picture
 * goes into a sized single view; several go into a nested grid driven by PicGridAdapter. Likes and
 * deletes send DynamicPresenter requests: a like changes the item's state and count at once, while
 * a delete removes the item only after the server answers with code 0. All rows share one report
 * menu and the single SoundPlayer instance.
 */
package com.briladex.play.activity.profile.view.dynamic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.dynamic.DynamicDeleteDialog;
import com.briladex.play.fend.dynamic.DynamicReportDialog;
import com.briladex.play.fend.dynamic.network.DynamicModel;
import com.briladex.play.fend.dynamic.network.DynamicPresenter;
import com.briladex.play.fend.dynamic.network.ImageModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextChecker;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;

public class ProfileDynamicAdapter extends RecyclerViewBaseAdapter {

    private Context context;

    private ArrayList<String> urls = new ArrayList<>();

    /**
     * One report menu is built in the constructor and reused by every row; its relation id and uid
     * are set just before each show.
     */
    private DynamicReportDialog moreMenu;

    private SVGAParser svgaParser;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder simpleViewHolder, Object data, int position) {
        // The cast requires every data item to be a DynamicModel.
        DynamicModel item = (DynamicModel) data;
        bindItem(simpleViewHolder, item, position);
    }

    public ProfileDynamicAdapter(Context context) {
        this.context = context;
        moreMenu = new DynamicReportDialog(context);
        svgaParser = new SVGAParser(context);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_profile_dynamic_item, parent, false);
        return new DynamicViewHolder(v);
    }

    protected void bindItem(final SimpleViewHolder holder, final DynamicModel item, final int position) {
        // The cast holds because onCreateDataViewHolder only creates DynamicViewHolder.
        final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;

        // A null item returns before any view is touched, so the row keeps what the reused view
        // last showed.
        if (item == null) {
            return;
        }

        viewHolder.avatar.setUserAvatarSvga(0L,item.getAvatar(),item.getHeadFrame());
        viewHolder.userName.setText(item.getNickname());

        // Gender 1 gets the male icon and background; every other value gets the female styling.
        if (item.getGender() == 1) {
            viewHolder.genderIcon.setImageResource(R.drawable.icon_gender_male);
            viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_male);
        } else {
            viewHolder.genderIcon.setImageResource(R.drawable.icon_gender_female);
            viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_female);
        }

        viewHolder.ageText.setText("" + AgeUtils.getAge(item.getBirthday()));
        viewHolder.timeText.setText(DateUtils.formatSmartTime(item.getCreateTime()));

        // The tag icon is hidden first and shown only when a tag with a non-empty URL is found, so
        // a reused row does not keep an earlier tag.
        viewHolder.vipIcon.setVisibility(View.GONE);
        //set vip
        if (ListUtils.isNotEmpty(item.getShowTags())) {
            for (TableModel tableModel : item.getShowTags()) {
                if (TextChecker.isEmpty(tableModel.getUrl())) {
                    continue;
                }
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
                // Height is fixed at 14dp and width follows the tag's aspect ratio. A 120x40 tag
                // at density 3 gives a height of 42px and a width of 120 * 42 / 40 = 126px. A tag
                // with a zero dimension gets a 44dp width instead, which also avoids dividing by
                // zero.
                int height = ScreenUtils.dpToPx(context, 14.0f);
                int width;
                if (tableModel.getHeight() != 0 && tableModel.getWidth() != 0) {
                    width = tableModel.getWidth() * height / tableModel.getHeight();
                } else {
                    width = ScreenUtils.dpToPx(context, 44.0f);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.vipIcon.getLayoutParams();
                params.width = width;
                params.height = height;
                viewHolder.vipIcon.setLayoutParams(params);
                GlideUtils.loadImgFromUrl(context, tableModel.getUrl(), viewHolder.vipIcon);
                // Only the first tag with a URL is shown.
                break;
            }
        }

        if (StringUtils.isEmpty(item.getText())) {
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.contentText.setText(item.getText());
        }

        // Zero images hide the whole picture area, one image uses the single view, and two or more
        // use the grid.
        int picSize = ListUtils.size(item.getImages2());
        if (picSize > 0) {
            viewHolder.picLayout.setVisibility(View.VISIBLE);

            int spanCount;
            if (picSize == 1) {
                viewHolder.picList.setVisibility(View.GONE);
                ImageModel picture = ListUtils.get(item.getImages2(), 0);
                if (picture != null) {
                    viewHolder.singleImage.setOnClickListener(v -> openBigImage(v, item.getImages2(), 0));
                    viewHolder.singleImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.singleImage.getLayoutParams();
                    if (picture.getHeight() > 0 && picture.getWidth() > 0) {
                        // The single-image width is three quarters of the screen width less 30dp.
                        // The height follows the picture's ratio, clamped between width * 0.618
                        // and width / 0.618. At 1080px and density 3, the width is (1080 - 90) * 3
                        // / 4 = 742 and the bounds are 458 and 1200. A 1000x800 picture gives 800
                        // * 742 / 1000 = 593, which is kept. A 400x2000 picture gives 3710,
                        // clamped to 1200, and also shows the long-picture label because 2000 > 3
                        // * 400.
                        int maxWidth = (ScreenUtils.getScreenWidth(MXApplication.get()) - ScreenUtils.dpToPx(MXApplication.get(), 30.0f)) * 3 / 4;
                        int maxHeight = (int) (maxWidth / 0.618f);
                        int minHeight = (int) (maxWidth * 0.618f);

                        int curHeight = picture.getHeight() * maxWidth / picture.getWidth();

                        layoutParams.width = maxWidth;
                        if (curHeight > maxHeight) {
                            layoutParams.height = maxHeight;
                        } else if (curHeight < minHeight) {
                            layoutParams.height = minHeight;
                        } else {
                            layoutParams.height = curHeight;
                        }

                        if (picture.getHeight() > picture.getWidth() * 3) {
                            viewHolder.longPicText.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.longPicText.setVisibility(View.GONE);
                        }
                    } else {
                        // Unknown dimensions fall back to a square of the same width.
                        viewHolder.longPicText.setVisibility(View.GONE);
                        int imagePadding = ScreenUtils.dpToPx(MXApplication.get(), 30.0f);
                        layoutParams.width = (ScreenUtils.getScreenWidth(MXApplication.get()) - imagePadding) * 3 / 4;
                        layoutParams.height = layoutParams.width;
                    }
                    viewHolder.singleImage.setLayoutParams(layoutParams);
                    GlideUtils.loadImgFromUrl(context, ImageLoadConfig.xlargeSize, picture.getUrl(), viewHolder.singleImage, R.drawable.icon_profile_default);
                } else {
                    // If the only entry is null, the picture area is hidden entirely.
                    viewHolder.picLayout.setVisibility(View.GONE);
                }
            } else {
                // Clears the single-image views that a reused row may have shown.
                viewHolder.longPicText.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);

                viewHolder.picList.setVisibility(View.VISIBLE);
                // Two or four images use two columns; three, or five and more, use three columns.
                // PicGridAdapter shows at most nine.
                if (picSize == 2 || picSize == 4) {
                    spanCount = 2;
                } else {
                    spanCount = 3;
                }

                // A new layout manager and grid adapter are made on every bind, so the grid shows
                // only the current item's images.
                GridLayoutManager gridLayout = new GridLayoutManager(context, spanCount);
                viewHolder.picList.setLayoutManager(gridLayout);
                PicGridAdapter picGridAdapter = new PicGridAdapter(context, spanCount, item.getImages2());
                viewHolder.picList.setAdapter(picGridAdapter);
            }
        } else {
            viewHolder.picLayout.setVisibility(View.GONE);
        }

        viewHolder.thumbsText.setText("" + item.getThumbsUpCount());
        // State 0 means not liked. Any other value shows the liked icon, and a tap then sends an
        // unlike.
        if (item.getThumbsUpState() == 0) {
            viewHolder.thumbsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_not_thumbs, 0, 0, 0);
        } else {
            viewHolder.thumbsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_select_thumbs, 0, 0, 0);
        }

        // The listener reads the item's state at tap time, so after a local toggle the next tap
        // sends the opposite request.
        viewHolder.thumbsText.setOnClickListener(v -> {
            if (item.getThumbsUpState() == 0) {
                thumbsUp(item);
            } else {
                thumbsDown(item);
            }
        });

        viewHolder.contentText.setText(item.getText());
        // The line count is known only after layout, so it is read in a one-shot pre-draw listener
        // that removes itself first. More than two lines shows the toggle. Returning false cancels
        // this drawing pass, so the frame is drawn again with the new visibility.
        viewHolder.contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = viewHolder.contentText.getLineCount();
                if (lineCount > 2) {
                    viewHolder.openText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.openText.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // The label follows the TextView's current max-lines: at 2 it offers to expand, otherwise
        // to collapse.
        if (viewHolder.contentText.getMaxLines() == 2) {
            viewHolder.openText.setText("查看更多");
            viewHolder.openText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_open, 0);
        } else {
            viewHolder.openText.setText("收起");
            viewHolder.openText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_close, 0);
        }
        viewHolder.openText.setOnClickListener(v -> {
            if (viewHolder.contentText.getMaxLines() == 2) {
                // Expanding raises the limit to 1000 lines and collapsing restores 2; the label
                // and arrow icon switch with it.
                viewHolder.contentText.setMaxLines(1000);
                viewHolder.openText.setText("收起");
                viewHolder.openText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_close, 0);
            } else {
                viewHolder.contentText.setMaxLines(2);
                viewHolder.openText.setText("查看更多");
                viewHolder.openText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_open, 0);
            }
        });

        viewHolder.moreButton.setOnClickListener(v -> {
            // A post whose uid matches the signed-in user offers deletion; other posts open the
            // shared report menu.
            if(item.getUid()==UserSettings.getInstance().getUid()){
                new DynamicDeleteDialog(context, ()->{
                    deleteDynamic(item);
                }).show();
            } else {
                moreMenu.setRelationId(item.getId());
                moreMenu.setUid(item.getUid());
                moreMenu.show();
            }
        });

        if (StringUtils.isEmpty(item.getSound())) {
            viewHolder.voiceLayout.setVisibility(View.GONE);
        } else {
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);
            // The clip length in milliseconds is shown as whole seconds, capped at 999: 12500 ms
            // shows 12s, and 1,500,000 ms shows 999s.
            long duration = item.getMillis() / 1000;
            if (duration > 999) {
                duration = 999;
            }
            viewHolder.voiceDuration.setText(duration + "s");
            viewHolder.voiceIcon.setImageResource(R.drawable.icon_voice_play);

            viewHolder.voiceLayout.setOnClickListener(v -> {
                // Each tap starts playback through the shared SoundPlayer with a listener bound to
                // this row. On start it shows the waves and the pause icon, during playback it
                // shows elapsed seconds, and on completion it restores the full length and the
                // play icon.
                SoundPlayer.getInstance().play(context, item.getSound(), new SoundPlayer.PlaybackListener() {

                    @Override
                    public void onTimePosition(int ms) {
                        if (viewHolder.voiceDuration != null) {
                            int duration = ms / 1000;
                            if (duration > 999) {
                                duration = 999;
                            }
                            viewHolder.voiceDuration.setText(duration + "s");
                        }
                    }

                    @Override
                    public void onCompletion() {
                        long duration = item.getMillis() / 1000;
                        if (duration > 999) {
                            duration = 999;
                        }
                        viewHolder.voiceDuration.setText(duration + "s");
                        viewHolder.soundWaves.stopWaves();
                        viewHolder.voiceIcon.setImageResource(R.drawable.icon_voice_play);
                    }

                    @Override
                    public void onStartPlay() {
                        viewHolder.soundWaves.beginWaves();
                        viewHolder.voiceIcon.setImageResource(R.drawable.icon_voice_pause);
                    }
                });
            });
        }

    }

    /**
     * The context is cast to BaseActivity for the loading dialog, so deleting needs the adapter to
     * be built with such an activity. The dialog is dismissed on both success and failure.
     */
    private void deleteDynamic(DynamicModel item) {
        ((BaseActivity) context).showBaseLoadingDialog();
        new DynamicPresenter().deleteDynamic(item.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast requires the delete call to report a NoDataRespBean.
                onDeleteResult((NoDataRespBean) data);
            }

            public void onDeleteResult(NoDataRespBean result) {
                ((BaseActivity) context).dismissBaseLoadingDialog();
                // Result code 0 removes the item and refreshes the list. Otherwise the server's
                // message is shown, or a generic retry text when there is none.
                if (result != null && result.getResultCode() == 0) {
                    ToastUtils.showToast("删除成功");
                    dataRemove(item);
                    notifyDataSetChanged();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    ToastUtils.showToast(result.getMessage());
                } else {
                    ToastUtils.showToast("删除失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ((BaseActivity) context).dismissBaseLoadingDialog();
                // The generic retry text is shown when no error object arrives.
                if (error != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("删除失败，请重试");
                }
            }
        });
    }


    private void thumbsUp(DynamicModel item) {
        new DynamicPresenter().thumbsUp(item.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onThumbsUpResult((NoDataRespBean) data);
            }

            public void onThumbsUpResult(NoDataRespBean result) {

            }

            @Override
            public void onFailure(HttpError error) {

            }
        });

        // State and count change locally as soon as the request is sent, not in the callback. The
        // full refresh then rebinds every row so the icon and number update.
        item.setThumbsUpState(1);
        item.setThumbsUpCount(item.getThumbsUpCount() + 1);
        notifyDataSetChanged();
    }

    private void thumbsDown(DynamicModel item) {
        new DynamicPresenter().cancelThumbsUp(item.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onThumbsDownResult((NoDataRespBean) data);
            }

            public void onThumbsDownResult(NoDataRespBean result) {

            }

            @Override
            public void onFailure(HttpError error) {

            }
        });

        // Mirrors thumbsUp: marks the post as not liked and lowers the count by one at once.
        item.setThumbsUpState(0);
        item.setThumbsUpCount(item.getThumbsUpCount() - 1);
        notifyDataSetChanged();
    }

    private void openBigImage(View sharedView, ArrayList<ImageModel> files, int index) {
        // Null entries are skipped when collecting URLs; the index is passed to the viewer
        // unchanged.
        if (ListUtils.isNotEmpty(files)) {
            ArrayList<String> urls = new ArrayList<>();
            for (ImageModel pic : files) {
                if (pic != null) {
                    urls.add(pic.getUrl());
                }
            }
            BigImageActivity.launchWithAnimation(sharedView, urls, index);
        }
    }

    /**
     * Holds every child view of one post row, looked up once in the constructor so binding does
     * not call findViewById again.
     */
    static class DynamicViewHolder extends SimpleViewHolder {
        public UserHeadView avatar;
        public TextView userName;
        public ImageView moreButton;
        public View genderLayout;
        public ImageView genderIcon;
        public TextView ageText;
        public ImageView vipIcon;
        public TextView timeText;

        public TextView contentText;

        public TextView openText;

        public View picLayout;

        public RoundedImageView singleImage;
        public TextView longPicText;
        public RecyclerView picList;

        public View voiceLayout;
        public ImageView voiceIcon;
        public SoundWavesView soundWaves;
        public TextView voiceDuration;

        public TextView thumbsText;

        public DynamicViewHolder(View itemView) {
            super(itemView);

            avatar = (UserHeadView) itemView.findViewById(R.id.avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            moreButton = (ImageView) itemView.findViewById(R.id.img_more);
            genderLayout = itemView.findViewById(R.id.lay_gender);
            genderIcon = (ImageView) itemView.findViewById(R.id.icon_gender);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            vipIcon = (ImageView) itemView.findViewById(R.id.icon_vip);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.content);
            openText = (TextView) itemView.findViewById(R.id.tv_open);
            picLayout = itemView.findViewById(R.id.lay_pic);
            singleImage = (RoundedImageView) itemView.findViewById(R.id.img_only);
            longPicText = (TextView) itemView.findViewById(R.id.tv_long_pic);
            picList = (RecyclerView) itemView.findViewById(R.id.pic_list);
            voiceLayout = itemView.findViewById(R.id.lay_voice);
            voiceIcon = (ImageView) itemView.findViewById(R.id.img_voice);
            soundWaves = (SoundWavesView) itemView.findViewById(R.id.sound_waves);
            voiceDuration = (TextView) itemView.findViewById(R.id.voice_duration);
            thumbsText = (TextView) itemView.findViewById(R.id.tv_thumbs);
        }
    }

}
