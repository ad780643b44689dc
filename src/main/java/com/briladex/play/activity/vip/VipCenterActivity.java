/*
 * Hosts the VIP centre screen. init inflates the layout and keeps a reference to the VipCenterInfo
 * header. Each onResume requests fresh user info, and when it arrives the header redraws its
 * avatar from the stored user settings. The activity asks for a transparent status bar, reports
 * its page code and opts into the event bus.
 */
package com.briladex.play.activity.vip;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.model.GetUserInfoRespBean;
import com.briladex.play.common.stat.UserInfoRequest;
import com.briladex.play.utils.UserInfoUtils;

@Route(path = "/go/vipCenter")
public class VipCenterActivity extends BaseActivity {
    private VipCenterInfo vipInfoView;

    @Override
    protected void onResume() {
        super.onResume();
        // The returned bean is not read, because updateAvatar pulls uid, avatar URL and frame from
        // UserSettings. The null check covers a callback that arrives while vipInfoView is still
        // unassigned, since only init assigns it.
        UserInfoUtils.fetchUserInfo(new UserInfoRequest.UserInfoCallback() {
            @Override
            public void onUserInfo(GetUserInfoRespBean userInfo) {
                if (vipInfoView != null) {
                    vipInfoView.updateAvatar();
                }
            }
        });

    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_vip_center);
        vipInfoView = (VipCenterInfo) findViewById(R.id.vip_center_info);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return "mx70";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
