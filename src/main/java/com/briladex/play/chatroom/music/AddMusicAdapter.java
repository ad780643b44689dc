/*
 * Binds each entry of the add-music list into a row showing the song title and the singer, with
 * the current search keyword highlighted in both, and a check box that mirrors the entry's
 * selection flag. Rows pick up a new keyword only when they are bound again after setKeyword is
 * called.
 */
package com.briladex.play.chatroom.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.HighlightUtils;
import com.briladex.play.view.CheckBoxSample;

/**
 * @Description: 添加音乐Adapter
 */
public class AddMusicAdapter extends RecyclerViewBaseAdapter {

    /**
     * Search term handed to the highlighter for both text fields, wrapped as the only element of a
     * one-entry array.
     */
    private String keyword;

    void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int dataViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_add_music, parent, false);
        return new AddMusicViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object dataBean, int position) {
        bindMusicItem(holder, (MusicModel) dataBean, position);
    }


    protected void bindMusicItem(SimpleViewHolder holder, MusicModel music, int position) {
        AddMusicViewHolder viewHolder = (AddMusicViewHolder) holder;
        // The view's current text color is read first and passed as the default color, so the rest
        // of the text keeps the layout's styling alongside the fixed color constant.
        int defColor = viewHolder.songName.getCurrentTextColor();
        viewHolder.songName.setText(HighlightUtils.highlightKeywordsFull(music.song, defColor, 0xFFF4AE00, true, true, new String[]{keyword}));
        defColor = viewHolder.singerName.getCurrentTextColor();
        viewHolder.singerName.setText(HighlightUtils.highlightKeywordsFull(music.singer, defColor, 0xFFF4AE00, true, true, new String[]{keyword}));
        // Checked state is always taken from the model, so a recycled row never keeps a check mark
        // from the entry it showed before.
        viewHolder.checkBox.setChecked(music.isCheck);
    }

    /**
     * Looks up the three row views once, when the holder is created, so binding never has to
     * search the view tree again.
     */
    static class AddMusicViewHolder extends SimpleViewHolder {
        TextView songName;
        TextView singerName;
        CheckBoxSample checkBox;

        public AddMusicViewHolder(View itemView) {
            super(itemView);
            songName = (TextView) itemView.findViewById(R.id.music_name);
            singerName = (TextView) itemView.findViewById(R.id.author_name);
            checkBox = (CheckBoxSample) itemView.findViewById(R.id.check);
        }
    }
}
