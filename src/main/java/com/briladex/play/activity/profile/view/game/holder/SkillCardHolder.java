/*
 * Renders one skill card: a game icon, a background at a fixed ratio, the role name, the game
 * title, a combined stage and server line, and a horizontal row of game styles. If the card's
 * owner is the UserSettings uid, an edit button opens SkillCardEditDialog with the card; otherwise
 * a copy button puts the role name on the clipboard. Views are looked up once in the constructor,
 * and every bind sets all of them again because holders are reused across cards.
 */
package com.briladex.play.activity.profile.view.game.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.skill.SkillCardEditDialog;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

/**
 * 牌
 */
public class SkillCardHolder extends SimpleHolder {

    /**
     * Card owner, compared with the UserSettings uid on each bind.
     */
    private long userId;
    private View dataLayout;
    private RoundedImageView bgImage,gameIcon;
    private TextView gameTitle, roleName, stageZone;// 游戏，角色名，段位区服
    private ImageView copyIcon,editIcon;// 复制，编辑
    private RecyclerView styleList;// 游戏风格

    public SkillCardHolder(View itemView, long userId) {
        super(itemView);
        this.userId = userId;
        dataLayout = itemView.findViewById(R.id.lay_data);
        bgImage = (RoundedImageView) itemView.findViewById(R.id.bg_pic);
        gameIcon = (RoundedImageView) itemView.findViewById(R.id.icon_game);
        gameTitle = (TextView) itemView.findViewById(R.id.tv_game);
        roleName = (TextView) itemView.findViewById(R.id.game_name);
        stageZone = (TextView) itemView.findViewById(R.id.tv_stage_zone);
        copyIcon = (ImageView) itemView.findViewById(R.id.icon_user_game_copy);
        editIcon = (ImageView) itemView.findViewById(R.id.img_edit);

        styleList = (RecyclerView) itemView.findViewById(R.id.list_view);
    }

    @Override
    public void bind(Object model, int position) {
        bindCard((SkillCardModel) model, position);
    }

    /**
     * 绑定游戏键牌
     */
    public void bindCard(SkillCardModel model, int position) {
        // A null card, such as the one passed for the create slot, leaves the view untouched.
        if(model == null) return;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
        // Every card gets a 15dp gap to its left, separating it from the previous item.
        params.leftMargin = ScreenUtils.dpToPx(dataLayout.getContext(), 15.0F);
        dataLayout.setLayoutParams(params);

        GlideUtils.loadImgFromUrl(gameIcon.getContext(), model.getSkillIcon(), gameIcon);

        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        bgParams.height = ScreenUtils.dpToPx(bgImage.getContext(), 120.0F);
        // The height is 120dp and the width follows a 570:252 ratio; at 2px per dp that is 240px
        // tall and 240*570/252 = 542px wide, with integer division dropping the fraction.
        bgParams.width = bgParams.height * 570 / 252;
        bgImage.setLayoutParams(bgParams);

        // With no background URL a bundled drawable is shown instead.
        if(StringUtils.isEmpty(model.getBgUrl2())) {
            // 默认按照王者荣耀背景
            bgImage.setImageResource(R.drawable.bg_game_wzry);
        }else {
            GlideUtils.loadImgFromUrl(gameIcon.getContext(), model.getBgUrl2(), bgImage);
        }

        roleName.setText(model.getRoleName());
        gameTitle.setText(model.getSkillName());
        // Builds the "stage｜server" text: stage "A" and server "B" give "A｜B", a server alone
        // gives "B", and neither gives an empty line. Blank values count as absent.
        String stage = "";
        if(!com.briladex.play.utils.text.StringUtils.isBlank(model.getSkillStage())){
            stage = model.getSkillStage();
        }
        if(!com.briladex.play.utils.text.StringUtils.isBlank(model.getGameServer())){
            if(!StringUtils.isEmpty(stage)){
                stage += "｜";
            }
            stage += model.getGameServer();
        }
        stageZone.setText(stage);

        // The owner sees the edit button and others see the copy button; both are set on every
        // bind so a reused holder does not keep the previous card's state.
        if(userId == UserSettings.getInstance().getUid()) {
            editIcon.setVisibility(View.VISIBLE);
            copyIcon.setVisibility(View.GONE);
        }else {
            editIcon.setVisibility(View.GONE);
            copyIcon.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter are set on every bind so the style row matches the
        // current card.
        styleList.setLayoutManager(new LinearLayoutManager(styleList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        GameStyleAdapter styleAdapter = new GameStyleAdapter(styleList.getContext(), model.getGameStyles());
        styleList.setAdapter(styleAdapter);

        copyIcon.setOnClickListener(v -> {
            // Any exception while copying is swallowed, and then no toast is shown.
            try {
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(model.getRoleName());
                ToastUtils.showToast("复制成功");
            }catch (Exception e){}
        });

        // The dialog receives this card's model.
        editIcon.setOnClickListener(v -> {
            new SkillCardEditDialog(v.getContext(), model).show();
        });
    }
}
