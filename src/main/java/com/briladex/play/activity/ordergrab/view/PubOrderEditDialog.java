/*
 * Collects order requirements in a bottom sheet: a gender choice and a play-type choice from two
 * chip lists, plus a free-text note with a length counter. The constructor builds the views
 * through initViews; the caller then seeds the current values with setData and registers a
 * callback with setListener. Adapter selections update the gender and playType fields, and the OK
 * button hands the skill card, both fields and the note text to the listener before dismissing.
 * Opening the sheet, each selection and the confirm are also reported to StatReporter and through
 * a numbered Request event.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.event.playmate.Request200604;
import com.briladex.play.event.playmate.Request200605;
import com.briladex.play.event.playmate.Request200606;
import com.briladex.play.event.playmate.Request200607;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;

import org.json.JSONObject;

/**
 * 发布订单输入需求弹窗
 */
public class PubOrderEditDialog extends DialogView implements View.OnClickListener {

    /**
     * A null gender means no gender limit. skillCard is passed back exactly as the constructor
     * received it, because this dialog never changes it.
     */
    interface OnEditConfirmListener {
        void onConfirm(SkillCardModel skillCard, Integer gender, int playType, String desc);
    }

    private OnEditConfirmListener listener;
    private SkillCardModel skillCard;
    private RecyclerView sexList;
    private GenderAdapter sexAdapter;
    private RecyclerView typeList;
    private ModeAdapter typeAdapter;
    private EditText inputEdit;
    private TextView inputIndex;
    private TextView okButton;
    /**
     * Both start unset (null and 0) until setData or an adapter selection writes them, and OK
     * sends whatever they hold at that moment.
     */
    private Integer gender;
    private int playType;

    protected PubOrderEditDialog(Context context, SkillCardModel skillCard) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_pub_order_edit);
        this.skillCard = skillCard;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    public void setListener(OnEditConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new layout manager on each call because a RecyclerView layout manager cannot be
     * attached to two lists. Chips flow horizontally and wrap, with at most 10 per row and each
     * chip centred.
     */
    private ChipsLayoutManager createLayoutManager(){
        return  ChipsLayoutManager.newBuilder(context)
                .setChildGravity(  Gravity.TOP  )
                .setScrollingEnabled( true )
                .setMaxViewsInRow(  10  )
                .setGravityResolver(
                        new  com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver() {
                            @Override
                            public int getItemGravity(  int  position  ){
                                return  Gravity.CENTER;
                            }
                        }
                )
                .setOrientation(  ChipsLayoutManager.HORIZONTAL  )
                .build();
    }

    /**
     * The opening of the sheet is reported before any view lookup, so the report fires before any
     * value has been chosen.
     */
    private void initViews() {
        try {
            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_4", "", 0, null);
        } catch (Exception ignored) {}
        new Request200604().onEvent(MXApplication.get());

        View view = getView();
        sexList = view.findViewById(R.id.sex_list);
        typeList = view.findViewById(R.id.type_list);
        inputEdit = view.findViewById(R.id.input_tv);
        inputIndex = view.findViewById(R.id.input_index);
        okButton = view.findViewById(R.id.tv_ok);

        view.findViewById(R.id.icon_black).setOnClickListener(v -> dismiss());

        sexList.setLayoutManager(createLayoutManager());
        sexAdapter = new GenderAdapter(context);
        // A selection only updates the field and reports it; nothing reaches the listener until OK
        // is pressed.
        sexAdapter.setSelectListener(gender -> {
            this.gender = gender;
            try {
                JSONObject args = new JSONObject();
                args.put("gender", this.gender);
                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_5", "", 0, args);
            } catch (Exception ignored) {
            }
            Request200605 request200605 = new Request200605();
            request200605.setGender(this.gender);
            request200605.onEvent(MXApplication.get());
        });
        sexList.setAdapter(sexAdapter);

        typeList.setLayoutManager(createLayoutManager());
        typeAdapter = new ModeAdapter(context);
        typeAdapter.setSelectListener(playType -> {
            this.playType = playType;
            try {
                JSONObject args = new JSONObject();
                args.put("playType", this.playType);
                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_6", "", 0, args);
            } catch (Exception ignored) {
            }
            Request200606 request200606 = new Request200606();
            request200606.setPlayType(this.playType);
            request200606.onEvent(MXApplication.get());
        });
        typeList.setAdapter(typeAdapter);

        okButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter only displays the current length against 50, so 12 characters show
            // "12/50". The setText call in setData also triggers it, so a pre-filled note is
            // counted at once.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    inputIndex.setText("0/50");
                } else {
                    inputIndex.setText(s.length() + "/50");
                }
            }
        });
    }

    /**
     * Must run after the constructor, because it uses the adapters that initViews created. The
     * adapters receive the selection as label text rather than as a code. A null or unknown gender
     * becomes 不限 (no limit), and an unknown play type falls back to 排位, the label for 0.
     */
    public void setData(Integer gender, int playType, String desc) {
        this.gender = gender;
        this.playType = playType;

        inputEdit.setText(desc);

        String sexName;
        if (this.gender == null) {
            sexName = "不限";
        } else if (this.gender == 1) {
            sexName = "男生";
        } else if (this.gender == 2) {
            sexName = "女生";
        } else {
            sexName = "不限";
        }
        sexAdapter.setSelectedGender(sexName);

        String modeName;
        if (this.playType == 0) {
            modeName = "排位";
        } else if (this.playType == 1) {
            modeName = "匹配";
        } else if (this.playType == 2) {
            modeName = "娱乐";
        } else {
            modeName = "排位";
        }
        typeAdapter.setSelectedMode(modeName);
    }

    @Override
    public void onClick(View view) {
        // The listener is called before dismiss, so the caller re-renders while this sheet is
        // still open. A missing listener skips only the callback; reporting and dismissal still
        // happen.
        if(view.getId() == R.id.tv_ok){
            if (listener != null) {
                String desc = inputEdit.getText().toString();
                listener.onConfirm(skillCard, gender, playType, desc);
            }

            try {
                JSONObject args = new JSONObject();
                args.put("gender", gender);
                args.put("playType", playType);
                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_7", "", 0, args);
            } catch (Exception ignored) {}
            Request200607 request = new Request200607();
            request.setGender(gender);
            request.setPlayType(playType);
            request.onEvent(MXApplication.get());

            dismiss();
        }
    }
}
