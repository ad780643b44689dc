/*
 * Profile info block showing id, fan count, star sign, interests and career. bindUser stores the
 * model and picks a source. For the signed-in user, most values come from UserSettings and the
 * application's interest list. For anyone else they come from the model, and placeholder hints are
 * set for empty fields.
 */
package com.briladex.play.activity.profile.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class UserInfoView extends LinearLayout {

    private UserDetailModel userDetail;

    private TextView idView;
    private TextView fansCountView;
    private TextView constellationView;
    private TextView likesView;
    private TextView careerView;

    /**
     * Only a Context constructor exists, so this view is created in code rather than inflated from
     * XML.
     */
    public UserInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.lay_user_info, this);
        idView = findViewById(R.id.tv_id);
        fansCountView = findViewById(R.id.tv_fans_num);
        constellationView = findViewById(R.id.tv_constellation);
        likesView = findViewById(R.id.tv_likes);
        careerView = findViewById(R.id.tv_career);
    }

    public void bindUser(UserDetailModel user) {
        if (user == null) {
            return;
        }

        userDetail = user;

        // The own profile is detected by comparing the model uid with the stored uid.
        if (user.getUid() == UserSettings.getSettings().getUid()) {
            bindSelfInfo();
        } else {
            bindOtherInfo();
        }
    }


    private void bindSelfInfo() {
        // Even for the own profile the id comes from the model. The other fields come from
        // settings.
        idView.setText(userDetail.getLineId() + "");
        fansCountView.setText(String.valueOf(UserSettings.getSettings().getFunCount()));
        constellationView.setText(UserSettings.getSettings().getStarsign());

        // Interest names are joined with a slash and no trailing separator, so three tags give
        // "a/b/c". An empty list gives empty text.
        StringBuilder sb = new StringBuilder();
        ArrayList<InterestItemModel> models = MXApplication.get().getInterestModels();
        if (ListUtils.isNotEmpty(models)) {
            int size = models.size();
            for (int i = 0; i < size; i++) {
                InterestItemModel model = models.get(i);
                sb.append(model.getTagName());
                if (i != (size - 1))
                    sb.append("/");
            }
        }
        likesView.setText(sb.toString());

        careerView.setText(String.valueOf(UserSettings.getSettings().getCareer()));
    }

    private void bindOtherInfo() {
        idView.setText(userDetail.getLineId() + "");
        fansCountView.setText(String.valueOf(userDetail.getFunCount()));
        // A hint shows only while the text is empty, as a placeholder for fields the user left
        // blank.
        fansCountView.setHint("TA太懒了没有填写～");

        constellationView.setText(userDetail.getStarSign());
        constellationView.setHint("TA太懒了没有填写～");

        StringBuilder sb = new StringBuilder();
        ArrayList<InterestItemModel> models = userDetail.getInterestTags();
        if (ListUtils.isNotEmpty(models)) {
            int size = models.size();
            for (int i = 0; i < size; i++) {
                InterestItemModel model = models.get(i);
                sb.append(model.getTagName());
                if (i != (size - 1))
                    sb.append("/");
            }
        }
        likesView.setText(sb.toString());
        likesView.setHint("TA太懒了没有填写～");

        // With no career object, the text stays as set by any earlier bind. The hint appears only
        // if that text is empty.
        if (userDetail.getCareer() != null) {
            careerView.setText(String.valueOf(userDetail.getCareer().getName()));
        }

        careerView.setHint("TA太懒了没有填写～");

    }

}
