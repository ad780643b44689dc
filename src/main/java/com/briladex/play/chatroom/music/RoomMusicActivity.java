/*
 * Screen listing the room's saved background songs, stored as a JSON list under the MUSIC_LIST
 * setting, with a slide-up play panel driven by the shared MusicPlayer. loadMusicList reads the
 * stored list on create and again on every resume, marks the song equal to the player's current
 * one, and switches between the list and an empty state. Tapping a row toggles it as the selected
 * song and shows or hides the panel; its play button selects the row and toggles playback; a long
 * press offers deletion, which rewrites the stored list and reloads it. Song and play-state
 * changes reported by the panel refresh the playing flags of every row.
 */
package com.briladex.play.chatroom.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.recyclerview.ListDivider;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ColorSpanUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.view.TitleBar;

import java.util.ArrayList;

/**
 * @Description: 房间音乐管理
 */
@Route(path = "/go/chatroom/music")
public class RoomMusicActivity extends BaseActivity {
    private MusicPlayView playView;
    /**
     * Distance in pixels (88dp) that the panel is moved below its resting place while hidden.
     */
    private int playViewOffset;
    /**
     * Tracks whether the panel is up, so show and hide animate only on a real change.
     */
    private boolean playViewShown;
    private RoomMusicAdapter adapter;
    private MRecyclerView listView;
    /**
     * Parsed copy of the stored list, null when nothing is stored; refreshPlayingState writes
     * flags into it by the adapter's row index.
     */
    private ArrayList<MusicModel> musicList;
    private TextView musicCountView;
    private MusicLoadingView loadingView;
    private AlertDialog deleteDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_room_music);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        musicCountView = (TextView) findViewById(R.id.music_count);
        playView = (MusicPlayView) findViewById(R.id.view_music_play);
        playViewOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(88.0F);
        // The panel starts hidden below by the full offset; showPlayView slides it back to 0.
        playView.setTranslationY(playViewOffset);
        loadingView = (MusicLoadingView) findViewById(com.briladex.play.chatroom.R.id.loading);
        titleBar.setRightMenuTitle(ColorSpanUtils.createColoredText("添加歌曲", 0xFFF4AE00));
        titleBar.setRightMenuOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddMusic();
            }
        });
        listView = (MRecyclerView) findViewById(com.briladex.play.chatroom.R.id.list);
        adapter = new RoomMusicAdapter(this);
        ListDivider dividerItemDecoration = new ListDivider(this, 1, 0xffe3e3e3);
        int padding = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
        dividerItemDecoration.setPadding(padding, 0, padding, 0);
        RecyclerViewUtil.asList(listView, 1, dividerItemDecoration);
        listView.setAdapter(adapter);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingState();
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<MusicModel>() {

            @Override
            public void onItemClick(View view, MusicModel s, int i) {
                handleItemClick(view, s, i);
            }

            public void handleItemClick(View view, final MusicModel bean, final int index) {
                togglePlay(bean, index);
            }
        });

        adapter.setOnItemLongClickListener(new RecyclerViewBaseAdapter.OnItemLongClickListener<MusicModel>() {

            @Override
            public void onItemLongClick(View view, MusicModel s, int i) {
                handleItemLongClick(view, s, i);
            }

            public void handleItemLongClick(View view, MusicModel bean, int index) {
                showDeleteDialog(index);
            }
        });
        playView.setOnPlayListener(new MusicPlayView.PlayStateListener() {
            @Override
            public void onSongChanged(MusicModel bean) {
                refreshPlayingState();
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                refreshPlayingState();
            }
        });
        // The list is loaded before the panel is shown, so the panel receives musicList as its
        // playlist.
        loadMusicList();
        if (MusicPlayer.getInstance().currentMusic != null) {
            showMusic(MusicPlayer.getInstance().currentMusic);
            showPlayView();
        }
        refreshPlayingState();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * A row is marked as playing only when it equals the player's current song and the player
     * reports isPlaying; every other row is cleared, and then the whole list is rebound.
     */
    private void refreshPlayingState() {
        //刷新列表中各条目的播放状态
        ArrayList<MusicModel> dataList = adapter.dataGetAll();
        int arraySize = ListUtils.size(dataList);
        for (int index = 0; index < arraySize; index++) {
            MusicModel musicModel = dataList.get(index);
            if (musicModel.equals(MusicPlayer.getInstance().currentMusic)) {
                musicList.get(index).isPlay = MusicPlayer.getInstance().isPlaying;
            } else {
                musicList.get(index).isPlay = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String pageCode() {
        return "mx88";
    }

    public void openAddMusic() {
        // Hands the current rows to the add screen's intent.
        startActivity(RoomAddMusicActivity.newIntent(this, adapter.dataGetAll()));
    }

    private void showMusic(MusicModel music) {
        playView.playMusic(music, musicList);
    }

    /**
     * Play button path: selects the row, loads it into the panel, shows the panel and then toggles
     * play or pause. A row tap does not toggle playback.
     */
    public void playItem(MusicModel music, int index) {
        adapter.playingIndex = index;
        showMusic(music);
        showPlayView();
        playView.togglePlayPause();
    }

    /**
     * Tapping the selected row again clears the selection to -1, gives the panel null and hides
     * it; any other row becomes selected and is shown. For example, with row 2 selected, tapping 2
     * gives -1 and hides the panel, while tapping 3 gives 3 and shows it.
     */
    private void togglePlay(MusicModel bean, int index) {
        //控制列表中音乐的播放，暂停的功能
        if (adapter.playingIndex == index) {
            adapter.playingIndex = -1;
            showMusic(null);
            hidePlayView();
        } else {
            adapter.playingIndex = index;
            showMusic(bean);
            showPlayView();
        }
        refreshPlayingState();
    }

    /**
     * Animates from the hidden offset to 0 only on the first call after the panel was hidden.
     */
    private void showPlayView() {
        if (playViewShown) {
            return;
        }
        playViewShown = true;
        ViewAnimator.getInstance().translateY(playView, playViewOffset, 0).start();
    }

    private void hidePlayView() {
        if (!playViewShown) {
            return;
        }
        playViewShown = false;
        ViewAnimator.getInstance().translateY(playView, 0, playViewOffset).start();
    }

    /**
     * Reloads from settings on each resume, so changes stored while the screen was away are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadMusicList();
    }

    /**
     * A missing or empty setting clears the list and shows the empty state. Otherwise the list is
     * parsed, the first row equal to the player's current song becomes the selected index with the
     * playing flag copied onto it, and the rows are bound. The count label shows the parsed size,
     * or 0 when nothing is stored.
     */
    private void loadMusicList() {
        String data = SettingStore.getString("MUSIC_LIST");
        int musicCount = 0;
        if (!TextUtils.isEmpty(data)) {
            musicList = FastJson.parseList(data, MusicModel.class);
            musicCount = ListUtils.size(musicList);
            //对musicList添加手动遍历判断当前播放音乐播放状态(判断当前正在播的歌 显示播放/暂停状态)
            if (MusicPlayer.getInstance().currentMusic != null) {
                for (int i = 0; i < musicCount; i++) {
                    if (musicList.get(i).equals(MusicPlayer.getInstance().currentMusic)) {
                        adapter.playingIndex = i;
                        musicList.get(i).isPlay = MusicPlayer.getInstance().isPlaying;
                        break;
                    }
                }
            }
            adapter.dataSetAndNotify(musicList);
        } else {
            musicList = null;
            adapter.dataClearAndNotify();
        }
        musicCountView.setText(musicCount + "");
        if (musicCount > 0) {
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            loadingView.setEmptyState();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index is captured when the dialog is built, and deletion runs only from the right
     * button.
     */
    private void showDeleteDialog(final int index) {
        deleteDialog = AlertDialog.create(this).setContent("是否删除该歌曲").setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                        deleteMusic(index);
                    }
                });
        deleteDialog.show();
    }

    private void deleteMusic(int index) {
        // Ignores an index at or beyond the current row count.
        if (index < adapter.getDataCount()) {
            adapter.dataRemoveAndNotify(index);
            // Saves the remaining rows back as JSON and reloads, so musicList, the selected index
            // and the count label follow the stored list.
            SettingStore.putString("MUSIC_LIST", JSON.toJSONString(adapter.dataGetAll()));
            loadMusicList();
        }
    }
}
