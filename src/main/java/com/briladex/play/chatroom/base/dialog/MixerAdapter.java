/*
 * Lists voice changer presets as selectable text items, and an item is drawn selected when its
 * type equals selectedType. Tapping an item makes its type the selection and redraws the list. It
 * also stores the type and parameter in AppSettings, turns reverb off and applies the parameter to
 * the Zego voice changer.
 */
package com.briladex.play.chatroom.base.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.utils.ListUtils;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode;

import java.util.ArrayList;

public class MixerAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<MixerModel> models;
    /**
     * Starts at 0 and is compared with MixerModel.getType. setSelectedType does not redraw, so it
     * must come before setModels or be followed by a refresh.
     */
    private int selectedType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindItemHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(models);
    }

    public void setModels(ArrayList<MixerModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public MixerAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_select_item);
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void bindItemHolder(BaseViewHolder2 holder, int position) {
        TextView tvItem = holder.findView(R.id.item);
        final MixerModel model = getModel(position);

        if (model != null) {
            tvItem.setText(model.getName());
            if (model.getType() == selectedType) {
                tvItem.setSelected(true);
            } else {
                tvItem.setSelected(false);
            }

            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedType = model.getType();
                    // Every row is rebound so the previous selection loses its highlight.
                    notifyDataSetChanged();
                    // The choice is saved so it can be restored, as MixerDialog does when it reads
                    // getSoundModel.
                    AppSettings.getInstance().setSoundModel(model.getType());
                    AppSettings.getInstance().setSoundModelParam(model.getParam());
                    // Reverb is switched off on every pick before the chosen parameter goes to the
                    // voice changer.
                    ZegoAudioProcessing.enableReverb(false, ZegoAudioReverbMode.CONCERT_HALL);
                    ZegoAudioProcessing.setVoiceChangerParam(model.getParam());
                }
            });
        }
    }


    private MixerModel getModel(int position){
        return ListUtils.get(models, position);
    }
}
