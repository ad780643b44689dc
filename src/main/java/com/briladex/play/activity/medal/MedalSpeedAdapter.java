/*
 * Lists medals not yet earned, with progress toward each, one row per MedalSpeedModel.
 * onCreateDataViewHolder inflates a row and caches its views in SpeedViewHolder.
 * onBindDataViewHolder casts each item and passes it to bindSpeedHolder, which fills the icon,
 * name, a reward line with its day count colored, a consecutive check-in condition, and the
 * progress count and bar. For groupId 2 items with extra JSON, it also fills the two-user panel.
 * Position 0 gets its own bottom background and is the only row whose progress bar is visible.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.medal.network.FettersModel;
import com.briladex.play.activity.medal.network.MedalSpeedModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.StringUtils;

public class MedalSpeedAdapter extends RecyclerViewBaseAdapter {

    private Context context;

    public MedalSpeedAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast assumes every data item is a MedalSpeedModel; any other type throws
        // ClassCastException.
        bindSpeedHolder(holder, (MedalSpeedModel) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medal_speed_list, parent, false);
        return new SpeedViewHolder(convertView);
    }

    protected void bindSpeedHolder(SimpleViewHolder holder, MedalSpeedModel data, int position) {
        SpeedViewHolder speedHolder = (SpeedViewHolder) holder;
        GlideUtils.loadImgFromUrl(context,data.getMedalIcon(),speedHolder.iconImage);
        speedHolder.nameText.setText(data.getMedalName());

        // The reward line is "奖励：" + reward text + "X" + days + "天". With reward text "VIP" and 7
        // days it is "奖励：VIPX7天".
        String t1 = "奖励：";
        String t2 = data.getRewardsText();
        String t3 = "X"+data.getRewardsDays()+"天";

        String text1 = t1+t2+t3;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For that example, (t1+t2).length() is 6 and text1.length() is 9, so the color span
        // covers indexes 6 to 9, which is "X7天".
        SpannableString rewardString = new SpannableString(text1);
        // only the "X N天" part is highlighted
        rewardString.setSpan(new ForegroundColorSpan(0xfff4ae00), (t1+t2).length(), text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(rewardString);
        speedHolder.rewardsText.setText(builder);

        // The condition reads "consecutive check-in N days", with progressTotal as N.
        speedHolder.conditionsText.setText("连续签到"+data.getProgressTotal()+"天");

        // The shown count and the bar are capped at the total. Index 5 of 7 shows "5/7" with the
        // bar at 5, while index 9 of 7 shows "7/7" with the bar full.
        if(data.getProgressIndex()<data.getProgressTotal()){
            speedHolder.numText.setText(data.getProgressIndex()+"/"+data.getProgressTotal());
            speedHolder.progressBar.setMax(data.getProgressTotal());
            speedHolder.progressBar.setProgress(data.getProgressIndex());
        }else{
            speedHolder.numText.setText(data.getProgressTotal()+"/"+data.getProgressTotal());
            speedHolder.progressBar.setMax(data.getProgressTotal());
            speedHolder.progressBar.setProgress(data.getProgressTotal());
        }

        //特殊
        if(data.getGroupId()==2 && !StringUtils.isEmpty(data.getExtra())){
            try {
                // The extra string is JSON for a FettersModel. The panel is shown only when both
                // of its users are present; the from-user fills the boss views and the target user
                // the god views.
                FettersModel fetters = FastJson.parse(data.getExtra(),FettersModel.class);
                if(fetters==null || fetters.getFromUser()==null || fetters.getTargetUser()==null) {
                    return;
                }
                speedHolder.laySpecial.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(context,fetters.getFromUser().getAvatarUrl(),speedHolder.bossAvatar);
                speedHolder.bossName.setText(fetters.getFromUser().getNickName());

                GlideUtils.loadImgFromUrl(context,fetters.getTargetUser().getAvatarUrl(),speedHolder.godAvatar);
                speedHolder.godName.setText(fetters.getTargetUser().getNickName());
            } catch (Exception e) {
            }
        }

        // Background and bar visibility are set on each bind because holders are recycled across
        // positions. Only position 0 uses bg_medal_speed_bottom with the bar shown; every other
        // row uses bg_medal_speed_bottom2 with the bar gone.
        if(position==0){
            speedHolder.layBottom.setBackgroundResource(R.drawable.bg_medal_speed_bottom);
            speedHolder.progressBar.setVisibility(View.VISIBLE);
        }else{
            speedHolder.layBottom.setBackgroundResource(R.drawable.bg_medal_speed_bottom2);
            speedHolder.progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the row's views when the row is created, so each bind reuses them instead of
     * searching the view tree again.
     */
    static class SpeedViewHolder extends SimpleViewHolder {
        View layBottom;
        ImageView iconImage;
        TextView nameText;
        TextView rewardsText;
        TextView conditionsText;
        TextView numText;
        ProgressBar progressBar;

        View laySpecial;
        ImageView bossAvatar;
        TextView bossName;
        ImageView godAvatar;
        TextView godName;

        public SpeedViewHolder(View itemView) {
            super(itemView);
            layBottom = itemView.findViewById(R.id.lay_bottom);
            iconImage = (ImageView)itemView.findViewById(R.id.icon_medal);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            rewardsText = (TextView)itemView.findViewById(R.id.tv_rewards);
            conditionsText = (TextView)itemView.findViewById(R.id.tv_conditions);
            numText = (TextView)itemView.findViewById(R.id.tv_num);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);

            laySpecial = itemView.findViewById(R.id.lay_special);
            bossAvatar = (ImageView)itemView.findViewById(R.id.boss_avator);
            bossName = (TextView)itemView.findViewById(R.id.boss_name);
            godAvatar = (ImageView)itemView.findViewById(R.id.god_avator);
            godName = (TextView)itemView.findViewById(R.id.tv_god_name);
        }
    }
}
