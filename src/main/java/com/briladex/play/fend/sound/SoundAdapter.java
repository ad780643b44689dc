/*
 * Binds a list of SoundModel items to one row layout and tracks which item is playing. SoundList
 * creates it with a play callback. Each SoundItem holder reads getPlayingModel() while binding to
 * choose its play icon, and sends row taps back through that callback. Changing the playing item
 * rebinds every row.
 */
package com.briladex.play.fend.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.fend.sound.network.SoundModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class SoundAdapter extends RecyclerViewBaseAdapter {

    private Context context;
    private OnSoundPlayListener playListener;
    private SoundModel playingModel;

    public SoundModel getPlayingModel() {
        return playingModel;
    }

    public SoundAdapter(Context context, OnSoundPlayListener listener) {
        this.context = context;
        this.playListener = listener;
    }


    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int index) {
        bindItemHolder((SimpleHolder) holder, (SoundModel) data, index);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Keeps the model only while isPlaying is true and clears it otherwise. notifyDataSetChanged
     * then rebinds all rows, so both the old and the new playing row redraw their icons.
     */
    public void setPlayingModel(boolean isPlaying, SoundModel soundModel) {
        if (isPlaying) {
            this.playingModel = soundModel;
        } else {
            this.playingModel = null;
        }
        this.notifyDataSetChanged();
    }

    protected SimpleHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_fend, parent, false);
        // Each holder gets a lambda that reads playListener at tap time and skips the call when it
        // is null. viewType is not consulted because every row uses the same layout.
        return new SoundItem(itemView, this, (model, index) -> {
            if (playListener != null) {
                playListener.onPlay(model, index);
            }
        });
    }

    protected void bindItemHolder(SimpleHolder holder, SoundModel data, int index) {
        // Stores the adapter position in the model before binding. SoundList.backToSoundModel
        // later checks and scrolls to that index.
        data.setIndex(index);
        holder.bind(data, index);
    }

    public interface OnSoundPlayListener {
        public void onPlay(SoundModel model, int index);
    }
}
