/*
 * Holds and fills one sound row: cover image, title, user name, formatted duration and a
 * play-state icon. The holder keeps its adapter so that each bind can compare its model with the
 * adapter's playing model. Taps on the data area go to the adapter-supplied listener with the
 * bound model and index.
 */
package com.briladex.play.fend.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.fend.sound.network.SoundModel;
import com.briladex.play.share.FendShareDialog;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ScreenUtils;

public class SoundItem extends SimpleHolder {

    private View mainLayout, dataLayout, moreButton;
    private ImageView coverImage;
    private TextView titleView, descView, durationView;
    private ImageView playIcon;
    private SoundAdapter adapter;
    private SoundAdapter.OnSoundPlayListener listener;

    @Override
    public void bind(Object data, int index) {
        bindData((SoundModel) data, index);
    }

    public SoundItem(View itemView, SoundAdapter adapter, SoundAdapter.OnSoundPlayListener listener) {
        super(itemView);
        this.adapter = adapter;
        this.listener = listener;
        mainLayout = itemView.findViewById(R.id.lay_main);
        dataLayout = itemView.findViewById(R.id.lay_data);
        moreButton = itemView.findViewById(R.id.img_more);
        coverImage = itemView.findViewById(R.id.iv_sound);
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        durationView = itemView.findViewById(R.id.tv_duration);
        playIcon = itemView.findViewById(R.id.icon_play);
    }

    public void bindData(SoundModel data, int index) {

        // 第一条卡片上边距为0，其他为-10
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        // Holders are recycled, so both branches set the margin. Setting it for only one case
        // would leave a reused holder with the previous row's value.
        if (index == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = -ScreenUtils.dpToPx(mainLayout.getContext(), 10.0F);
        }
        mainLayout.setLayoutParams(layoutParams);


        GlideUtils.loadImgFromUrl(coverImage.getContext(), data.getFront_cover(), coverImage);
        titleView.setText(data.getSoundstr());
        descView.setText("" + data.getUsername());
        durationView.setText(DateUtils.formatHms(data.getDuration()));

        // 更新Play状态
        if (data.equals(adapter.getPlayingModel())) {
            // Reached only for the row whose model equals the adapter's playing model. When
            // nothing plays, getPlayingModel() is null and equals(null) is false, so every row
            // takes the else branch.
            playIcon.setImageResource(R.drawable.icon_fend_sound_play);
        } else {
            playIcon.setImageResource(R.drawable.icon_fend_sound_pause);
        }

        // Listeners are set again on every bind, so the lambdas capture this row's current model
        // and index rather than those of an earlier binding.
        dataLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPlay(data, index);
            }
        });

        moreButton.setOnClickListener(view -> {
            // The cast requires the row's context to be a BaseActivity. The dialog receives the
            // fixed code 7 and this model's source id.
            new FendShareDialog((BaseActivity) moreButton.getContext(), 7, data.getSourceId()).show();
        });
    }

}
