/*
 * Binds each saved song into a row with its title, its singer, a marker line shown only for the
 * selected row, and a play button whose selected state and label follow the song's isPlay flag.
 * Button taps go back to the owning RoomMusicActivity through playItem, and that activity sets
 * playingIndex.
 */
package com.briladex.play.chatroom.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ViewUtils;

/**
 * @Description: 房间音乐列表Adapter
 */
public class RoomMusicAdapter extends RecyclerViewBaseAdapter {

    private RoomMusicActivity activity;
    /**
     * Row position of the selected song; -1 means none is selected, so no row shows the marker.
     */
    int playingIndex = -1;

    public RoomMusicAdapter(RoomMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int dataViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_music, parent, false);
        return new RoomMusicViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object dataBean, int position) {
        bindMusicItem(holder, (MusicModel) dataBean, position);
    }

    /**
     * 音乐条目的绑定
     */
    protected void bindMusicItem(SimpleViewHolder holder, final MusicModel music, int position) {
        RoomMusicViewHolder viewHolder = (RoomMusicViewHolder) holder;
        viewHolder.songName.setText(music.song);
        viewHolder.singerName.setText(music.singer);
        // INVISIBLE rather than GONE keeps the row's layout space the same whether or not the
        // marker shows.
        viewHolder.divider.setVisibility(playingIndex == position ? View.VISIBLE : View.INVISIBLE);
        viewHolder.playButton.setSelected(music.isPlay);
        viewHolder.playButton.setText(music.isPlay ? "播放中" : "播放");
        // The position is stored on the button and read back at click time.
        viewHolder.playButton.setTag(position);
        // A new debounced listener is set on every bind, so the captured song always matches the
        // current binding of this row.
        ViewUtils.setDebouncedClickListener(viewHolder.playButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                activity.playItem(music, position);
            }
        });
    }

    static class RoomMusicViewHolder extends SimpleViewHolder {
        TextView songName;
        TextView singerName;
        TextView playButton;
        View divider;

        public RoomMusicViewHolder(View itemView) {
            super(itemView);
            songName = (TextView) itemView.findViewById(R.id.music_name);
            singerName = (TextView) itemView.findViewById(R.id.author_name);
            playButton = (TextView) itemView.findViewById(R.id.play_music);
            divider = itemView.findViewById(com.briladex.play.chatroom.R.id.line);
        }
    }
}
