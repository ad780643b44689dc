/*
 * Holder for the create entry at the end of the skill card row; it sizes its layout from its
 * position and opens SkillCardCreateDialog when tapped.
 */
package com.briladex.play.activity.profile.view.game.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.SkillCardCreateDialog;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ScreenUtils;

public class CreateGameHolder extends SimpleHolder {

    private View dataLayout;

    public CreateGameHolder(View itemView) {
        super(itemView);
        dataLayout = itemView.findViewById(R.id.lay_data);
    }

    @Override

    public void bind(Object model, int position) {
        // The model is not used; SkillCardAdapter passes null for this slot.
        bindCard((SkillCardModel) model, position);
    }

    /**
     * 绑定创建入口
     */
    public void bindCard(SkillCardModel model, int position) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
        // Position 0 means the create entry is the only item, so the user has no cards yet.
        if(position == 0) {
            // 没有牌时占满屏宽，否则按牌的比例
            params.width = ScreenUtils.getScreenWidth(dataLayout.getContext()) - ScreenUtils.dpToPx(dataLayout.getContext(), 30.0F);
            params.height = ScreenUtils.dpToPx(dataLayout.getContext(), 120.0F);
        }else {
            params.height = ScreenUtils.dpToPx(dataLayout.getContext(), 120.0F);
            // This matches the 570:252 ratio of a card's background; for example, a 240px height
            // gives 240*570/252 = 542px after integer division.
            params.width = params.height * 570 / 252;

        }
        dataLayout.setLayoutParams(params);

        dataLayout.setOnClickListener(v -> {
            new SkillCardCreateDialog(v.getContext()).show();
        });
    }
}
