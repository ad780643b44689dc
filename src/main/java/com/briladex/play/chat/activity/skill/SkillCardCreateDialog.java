/*
 * Bottom-anchored dialog that hosts a skill card creation view. It starts that view loading as
 * soon as the dialog is built and closes itself when the view reports that creation has finished.
 */
package com.briladex.play.chat.activity.skill;

import android.content.Context;
import android.view.Gravity;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.view.SkillCardCreateView;
import com.briladex.play.ui.dialog.DialogView;

public class SkillCardCreateDialog extends DialogView {
    private SkillCardCreateView cardView;

    public SkillCardCreateDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_skill_card_create);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        // initView runs last, after the superclass has been given the layout, so the view lookup
        // inside it can succeed.
        initView();
    }

    private void initView() {
        cardView = (SkillCardCreateView) getView().findViewById(R.id.lay_skill_card);
        cardView.startLoad();
        cardView.setOnSkillCardCreateListener(() -> dismiss());
    }
}
