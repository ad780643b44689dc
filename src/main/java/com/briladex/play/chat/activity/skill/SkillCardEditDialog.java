/*
 * Bottom-anchored dialog for editing an existing skill card. It hands the given model to its
 * embedded edit view, starts that view loading, and dismisses itself once the view reports the
 * edit is done.
 */
package com.briladex.play.chat.activity.skill;

import android.content.Context;
import android.view.Gravity;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.view.SkillCardEditView;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.ui.dialog.DialogView;

public class SkillCardEditDialog extends DialogView {
    private SkillCardEditView cardView;
    private SkillCardModel model;

    public SkillCardEditDialog(Context context, SkillCardModel model) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_skill_card_edit);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        // The model must be stored before initView runs, because initView passes this field to the
        // view; assigning it later would give the view null.
        this.model = model;
        initView();
    }

    private void initView() {
        cardView = (SkillCardEditView) getView().findViewById(R.id.lay_skill_card);
        // The card is handed over before startLoad is called, so the view already holds it when
        // loading begins.
        cardView.setSkillCardModel(model);
        cardView.startLoad();
        cardView.setOnSkillCardEditListener(() -> {
            dismiss();
        });
    }
}
