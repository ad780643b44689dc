/*
 * Top-anchored dialog that introduces one recommended user and lets the viewer send them a
 * greeting. The constructor stores the user data and fills the views once. The close icon and the
 * send button each report a click statistic and then dismiss. Send uses the typed text, or the
 * suggested greeting shown as the hint when the field is blank, and creates a text message
 * addressed to the user's YxAccId.
 */
package com.briladex.play.recommend;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.recommend.network.RecommendUserRespBean;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.StringUtils;

public class RecommendChatDialog extends DialogView implements View.OnClickListener {

    /**
     * May be null or hold a null user. In that case the views keep their layout defaults and send
     * creates no message.
     */
    private RecommendUserRespBean.DataBean userData;
    private UserHeadView avatarView;
    private TextView nameView;
    private ImageView genderIcon;
    private TextView ageView;
    private View areaLayout;
    private TextView areaView;
    private TextView descView;
    private TextView sendView;
    private EditText messageEdit;
    private ImageView closeIcon;

    public RecommendChatDialog(Context context, RecommendUserRespBean.DataBean data) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_recommend_chat);
        this.userData = data;

        setAnimation(R.style.TopToBottomAnim);
        setGravity(Gravity.TOP);
        // The dialog cannot be cancelled, so the close icon and the send button are the only ways
        // to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // userData is assigned before this call because initViews reads it to fill the views.
        initViews();
    }

    private void initViews() {
        View view = getView();
        avatarView = (UserHeadView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        genderIcon = (ImageView) view.findViewById(R.id.icon_gender);
        ageView = (TextView) view.findViewById(R.id.tv_age);
        areaLayout = view.findViewById(R.id.lay_area);
        areaView = (TextView) view.findViewById(R.id.tv_area);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        sendView = (TextView) view.findViewById(R.id.tv_send);
        messageEdit = (EditText) view.findViewById(R.id.msg_edit);
        closeIcon = (ImageView) view.findViewById(R.id.icon_close);
        sendView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        if (userData != null && userData.getUser() != null) {
            avatarView.setUserAvatarSvga(0L, userData.getUser().getAvatarUrl(), userData.getUser().getHeadFrame());
            nameView.setText(userData.getUser().getNickname());

            // Gender 1 selects the male icon and blue age colour. Any other value, including
            // unset, gets the female styling.
            if (userData.getUser().getGender() == 1) {
                genderIcon.setImageResource(R.drawable.icon_recommend_male);
                ageView.setTextColor(Color.parseColor("#FF4799FE"));
            } else {
                genderIcon.setImageResource(R.drawable.icon_recommend_female);
                ageView.setTextColor(Color.parseColor("#FFFE79B8"));
            }

            // Province and city are joined by one space, so a province with no city gives
            // "Province ". When both are empty only the space remains, and the trimmed check below
            // hides the area row.
            StringBuffer area = new StringBuffer();
            if (!StringUtils.isEmpty(userData.getUser().getProvince())) {
                area.append(userData.getUser().getProvince());
            }
            area.append(" ");
            if (!StringUtils.isEmpty(userData.getUser().getCity())) {
                area.append(userData.getUser().getCity());
            }
            if (StringUtils.isEmpty(area.toString().trim())) {
                areaLayout.setVisibility(View.GONE);
            } else {
                areaLayout.setVisibility(View.VISIBLE);
                areaView.setText(area.toString());
            }
            // Appending an empty string makes the age a CharSequence, so setText shows the number
            // instead of treating the int as a resource id.
            ageView.setText(AgeUtils.getAge(userData.getUser().getBirthday()) + "");

            // The suggested greeting is shown as the hint; send falls back to it when nothing is
            // typed.
            messageEdit.setHint(userData.getText());
            descView.setText(userData.getIntroduceText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_close:
                try {
                    // A failure in statistics reporting is swallowed so it can never stop the
                    // dialog from dismissing.
                    StatReporter.getInstance().onClick("", "mx0", "mx0_5", "mx0_5_2", "", 0L, null);
                } catch (Exception e) {
                }
                dismiss();
                break;
            case R.id.tv_send:
                try {
                    StatReporter.getInstance().onClick("", "mx0", "mx0_5", "mx0_5_3", "", 0L, null);
                } catch (Exception e) {
                }
                String msg = messageEdit.getText().toString().trim();
                // For example, blank input with hint "Hi" sends "Hi". If the hint is null, the
                // empty string is passed on.
                if (StringUtils.isEmpty(msg) && messageEdit.getHint() != null) {
                    msg = messageEdit.getHint().toString().trim();
                }
                if (userData != null && userData.getUser() != null) {
                    // The message is addressed by getYxAccId, not by the uid shown elsewhere.
                    ChatMessageFactory.createTextMessage(userData.getUser().getYxAccId(), msg, null);
                }
                dismiss();
                break;
        }
    }
}
