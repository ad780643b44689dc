/*
 * Builds the sound page from a layout holding the sound list and a player view, and wires the two
 * together. Tapping a row shows the player and starts that sound, while play-state updates flow
 * back to the list's icons. The page loads on init, pauses the player when hidden, and can jump to
 * the top or reload for a given source.
 */
package com.briladex.play.fend.sound;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.event.FendEvent;
import com.briladex.play.fend.sound.network.SoundModel;
import com.briladex.play.sound.SoundPlayView;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ScreenUtils;

public class SoundView extends LinearLayout implements Page {


    private SoundList soundList;
    private SoundPlayView playView;

    @Override
    public void onPageInit() {
        soundList.startLoad();
    }

    @Override
    public void onPageHide() {
        if (playView != null) {
            playView.pause();
        }
    }

    @Override
    public void onPageShow() {
    }

    public SoundView(BaseActivity activity) {
        super(activity);
        inflate(activity, R.layout.fragment_sound, this);
        initViews();
    }

    private void initViews() {
        soundList = findViewById(R.id.list);
        playView = findViewById(R.id.lay_sound_play);
        // Gives the player a back-reference to this page.
        playView.setSoundView(this);

        soundList.setOnPlayItemListener((model, index) -> {
            playView.setVisibility(View.VISIBLE);
            playView.play(model);
        });

        // 全屏播放页面对应的空白区域 高度
        int gapHeight = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dpToPx(getContext(), 100.0F);
        // Example: on a screen 1920 pixels tall where 100dp converts to 300 pixels, the gap is
        // 1620.
        playView.setGapHeight(gapHeight);
    }

    public void scrollToTop() {
        RecyclerView recyclerView = soundList.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void reloadFromEvent(FendEvent event) {
        if (soundList == null) {
            return;
        }
        RecyclerView recyclerView = soundList.getRecyclerView();
        if (recyclerView != null) {
            // Jumps to the top instantly, unlike scrollToTop's smooth scroll, before the filtered
            // reload starts.
            recyclerView.scrollToPosition(0);
        }
        soundList.startLoad(event.sourceId);
    }

    public void updatePlayState(boolean isPlaying, SoundModel soundModel) {
        if (soundList != null) {
            soundList.onSoundPlay(isPlaying, soundModel);
        }
    }

}
