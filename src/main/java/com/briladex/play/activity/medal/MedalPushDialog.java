/*
 * Pop-up that presents one pushed medal from a MedalPushRespBean: title, subject, content, index,
 * expiry day and icon. When groupId is 2 and the extra text is non-empty, it also fills a panel
 * with two users' avatars and nicknames. The constructor stores the bean and then calls initViews,
 * which looks up the views, routes the cancel image's clicks to onClick and finishes by calling
 * bindData. Tapping the cancel image dismisses the dialog.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.medal.network.FettersModel;
import com.briladex.play.activity.medal.network.MedalPushRespBean;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.StringUtils;

public class MedalPushDialog extends DialogView implements View.OnClickListener {
    private TextView nameText;
    private TextView conditionsText;
    private ImageView iconImage;
    private TextView descText;
    private TextView rankText;
    private TextView periodText;

    private View laySpecial;
    private ImageView bossAvatar;
    private TextView bossName;
    private ImageView godAvatar;
    private TextView godName;

    private MedalPushRespBean pushBean;
    public MedalPushDialog(Context context,MedalPushRespBean bean) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_push_medal);
        this.pushBean = bean;

        // Must come after pushBean is assigned, because initViews ends in bindData, which reads
        // it.
        initViews();
    }

    private void initViews(){
        View view = getView();
        nameText = (TextView) view.findViewById(R.id.tv_name);
        conditionsText = (TextView) view.findViewById(R.id.tv_conditions);
        iconImage = (ImageView)view.findViewById(R.id.img_icon);
        descText = (TextView) view.findViewById(R.id.tv_desc);
        rankText = (TextView)view.findViewById(R.id.tv_rank);
        periodText = (TextView)view.findViewById(R.id.tv_period);
        laySpecial = view.findViewById(R.id.lay_special);
        bossAvatar = (ImageView)view.findViewById(R.id.boss_avator);
        bossName = (TextView)view.findViewById(R.id.boss_name);
        godAvatar = (ImageView)view.findViewById(R.id.god_avator);
        godName = (TextView)view.findViewById(R.id.tv_god_name);

        view.findViewById(R.id.img_cancel).setOnClickListener(this);

        bindData();
    }

    private void bindData(){

        // With no data, every view keeps whatever the dialog layout defines.
        if(pushBean.getData()==null){
            return;
        }

        nameText.setText(pushBean.getData().getTitle());
        conditionsText.setText(pushBean.getData().getSubject());
        descText.setText(pushBean.getData().getContent());
        // Concatenating with an empty string turns the index into text for setText.
        rankText.setText(pushBean.getData().getIndex()+"");
        // The prefix reads "valid until", followed by the end time in milliseconds formatted as a
        // day by DateUtils.
        periodText.setText("有效期至"+DateUtils.formatDayFromMillis(pushBean.getData().getEndTime()));

        GlideUtils.loadImgFromUrl(context,pushBean.getData().getIcon(),iconImage);

        //特殊
        if(pushBean.getData().getGroupId()==2 && !StringUtils.isEmpty(pushBean.getData().getExtra())) {
            try {
                // The extra string is JSON for a FettersModel. The panel is made visible only when
                // it parses and both users are present; the from-user fills the boss views and the
                // target user the god views.
                FettersModel fetters = FastJson.parse(pushBean.getData().getExtra(), FettersModel.class);
                if (fetters != null && fetters.getFromUser() != null && fetters.getTargetUser() != null) {
                    laySpecial.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgFromUrl(context, fetters.getFromUser().getAvatarUrl(), bossAvatar);
                    bossName.setText(fetters.getFromUser().getNickName());

                    GlideUtils.loadImgFromUrl(context,fetters.getTargetUser().getAvatarUrl(),godAvatar);
                    godName.setText(fetters.getTargetUser().getNickName());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the cancel image is wired to this listener, so no other view reaches this method.
        if(id == R.id.img_cancel){
            dismiss();
        }
    }
}
