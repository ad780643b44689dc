/*
 * Bottom-anchored dialog that hosts a CreateCardView for one game. When the view reports a newly
 * created card, the dialog copies the game's skill icon onto it, opens a PubOrderEditDialog and
 * closes itself. Confirming that edit dialog then opens a PubOrderDialog with the card, gender,
 * play type and description it returns.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.ui.dialog.DialogView;

public class CreateCardDialog extends DialogView {

    private CreateCardView createCardView;
    private GameInfoModel gameInfo;

    public CreateCardDialog(Context context, GameInfoModel gameInfo) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_create_card);
        this.gameInfo = gameInfo;
        setAnimation(R.style.BottomToTopAnim); // 底部向上动画
        setGravity(Gravity.BOTTOM);
        // setupViews passes gameInfo to the card view, so it must run after the field is assigned
        // above or the view would receive null.
        setupViews();
    }

    private void setupViews() {
        View root = getView();
        createCardView = (CreateCardView) root.findViewById(R.id.lay_card);
        root.findViewById(R.id.icon_black).setOnClickListener(v -> dismiss());
        // The card from the view lacks the skill icon, so it is filled from gameInfo before the
        // edit dialog sees it.
        createCardView.setOnCreateCardListener(card -> {
            card.setSkillIcon(gameInfo.getSkillIcon());
            PubOrderEditDialog editDialog = new PubOrderEditDialog(context, card);
            editDialog.setListener((card1, gender, playType, desc) -> new PubOrderDialog(context, card1, gender, playType, desc).show());
            editDialog.show();
            // This dialog closes once the edit dialog is shown, so only the edit step stays on
            // screen.
            dismiss();
        });
        createCardView.setGameInfo(gameInfo);
    }
}
