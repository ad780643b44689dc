/*
 * Bottom-anchored dialog with four voice changer presets in a three-column grid and a check box
 * for loopback. The adapter gets the stored sound model before the presets are set, so the saved
 * choice shows as selected. The adapter then handles taps on its own.
 */
package com.briladex.play.chatroom.base.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.ui.dialog.DialogView;

import java.util.ArrayList;

/**
 * 变声器dialog
 */
public class MixerDialog extends DialogView implements View.OnClickListener {

    private RecyclerView mixerList;
    private CheckBox enableCheckBox;

    private MixerAdapter mixerAdapter;

    public MixerDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_chatroom_mixer);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        View view = getView();

        enableCheckBox = view.findViewById(com.briladex.play.R.id.check_enable);
        mixerList = view.findViewById(com.briladex.play.R.id.recyclerview);
        // Four presets in three columns make two rows: three items, then one.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mixerList.setLayoutManager(layoutManager);
        mixerAdapter = new MixerAdapter(context);
        mixerAdapter.setSelectedType(AppSettings.getInstance().getSoundModel());
        mixerList.setAdapter(mixerAdapter);

        ArrayList<MixerModel> models = new ArrayList<>();
        // Each preset is a type, a label and a voice changer parameter. Type 0 with parameter 0
        // leaves the voice unchanged, and the others pass 6, 4 and -3 to the voice changer when
        // tapped.
        models.add(new MixerModel(0, "原声", 0.0F));
        models.add(new MixerModel(1, "童音", 6.0F));
        models.add(new MixerModel(2, "男变女", 4.0F));
        models.add(new MixerModel(3, "女变男", -3.0F));
        mixerAdapter.setModels(models);


        enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Loopback on the live room follows the box, but the box's starting state is not
                // read from the room.
                LiveRoomManager.getInstance().getLiveRoom().enableLoopback(b);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

}
