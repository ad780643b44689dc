/*
 * Renders one game skill label: its icon, discounted price and unit, order count, score, and
 * optional stage and server tags. Tapping it first reports Event210211 with the owner uid and the
 * skill id, then opens SkillDetailActivity for that user and skill. The userId comes from
 * UserSkillAdapter, so every holder belongs to the profile being viewed.
 */
package com.briladex.play.activity.profile.view.game.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.event.skill.Event210211;
import com.briladex.play.ui.recyclerview.SimpleHolder;

public class UserSkillHolder extends SimpleHolder {

    /**
     * Profile owner's uid, sent both with the click event and as the "uid" extra.
     */
    private long userId;
    private View dataLayout;// 数据布局
    private RoundedImageView icon;
    private TextView price, priceDesc, gameName, stage, zone, orderNum, scoreNum;

    public UserSkillHolder(View itemView, long userId) {
        super(itemView);
        this.userId = userId;
        dataLayout = itemView.findViewById(R.id.lay_data);
        icon = (RoundedImageView) itemView.findViewById(R.id.icon_game);
        price = (TextView) itemView.findViewById(R.id.tv_price);
        priceDesc = (TextView) itemView.findViewById(R.id.price_desc);
        gameName = (TextView) itemView.findViewById(R.id.game_name);
        stage = (TextView) itemView.findViewById(R.id.stage);
        zone = (TextView) itemView.findViewById(R.id.zone);
        orderNum = (TextView) itemView.findViewById(R.id.order_num);
        scoreNum = (TextView) itemView.findViewById(R.id.score_num);
    }

    @Override
    public void bind(Object model, int position) {
        bindLabel((UserSkillLabelsModel) model, position);
    }

    /**
     * 绑定游戏技能标签数据
     */
    public void bindLabel(UserSkillLabelsModel model, int position) {
        // Nothing is bound when no label exists at this position.
        if(model == null) return;

        GlideUtils.loadImgFromUrl(icon.getContext(), model.getSkillImg(), icon);
        // Price, order count and score are each passed through NumberUtils.formatOneDecimal before
        // they are shown.
        price.setText(NumberUtils.formatOneDecimal(model.getDiscountPrice()));
        priceDesc.setText("毛球/" + model.getPriceUnit());
        gameName.setText(model.getSkillName());
        orderNum.setText("接单:"+NumberUtils.formatOneDecimal(model.getOrderCount()));
        scoreNum.setText("评价:"+ NumberUtils.formatOneDecimal(model.getScore()));

        // The stage and server tags are hidden when blank and shown again otherwise, which matters
        // because holders are reused across labels.
        if(!com.briladex.play.utils.text.StringUtils.isBlank(model.getStageName())) {
            stage.setVisibility(View.VISIBLE);
            stage.setText(model.getStageName());
        }else {
            stage.setVisibility(View.GONE);
        }

        if(!com.briladex.play.utils.text.StringUtils.isBlank(model.getServerName())) {
            zone.setVisibility(View.VISIBLE);
            zone.setText(model.getServerName());
        }else {
            zone.setVisibility(View.GONE);
        }

        dataLayout.setOnClickListener(v -> {
            // 上报点击事件
            Event210211 event = new Event210211();
            event.setUid(userId);
            event.setSkillId(model.getSkillId());
            event.onEvent(v.getContext());

            Intent intent = new Intent(v.getContext(), SkillDetailActivity.class);
            // The activity is started from the tapped view's context, with the owner uid and skill
            // id as extras.
            intent.putExtra("uid", userId);
            intent.putExtra("skillId", model.getSkillId());
            v.getContext().startActivity(intent);
        });
    }
}
