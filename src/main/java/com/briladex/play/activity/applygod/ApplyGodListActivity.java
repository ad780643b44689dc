/*
 * Lists the skills a user can apply for in a three-column grid and starts the application form for
 * a chosen skill. The list is fetched again each time the screen resumes, dropping skills whose
 * audit state is 2, and the adapter calls back into openSkillApply. Before the form opens, the
 * user must have changed both avatar and nickname and must have an identity state other than 0 or
 * 3. Otherwise a profile-edit prompt or the verification web page is shown instead.
 */
package com.briladex.play.activity.applygod;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.adapter.SkillListAdapter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;
import com.briladex.play.dialog.UserInfoDialog;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextHelper;

import java.util.ArrayList;

public class ApplyGodListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SkillListAdapter adapter;

    /**
     * Reloading on every resume picks up audit changes made on the form screen; the loading
     * dialog, though, is shown only once, in init.
     */
    @Override protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
        loadSkills();
    }

    @Override protected void init() {
        setContentView(R.layout.activity_apply_god_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        findViewById(R.id.lay_what).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A configured apply-guide URL takes priority; the built-in course URL is the
                // fallback when that setting is empty.
                if (TextHelper.isEmpty(AppSettings.getInstance().getGodApplyUrl())) {
                    RouterHelper.openUrl(mContext, UrlConfig.courseUrl);
                } else {
                    RouterHelper.openUrl(mContext, AppSettings.getInstance().getGodApplyUrl());
                }
            }
        });

        this.adapter = new SkillListAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        showBaseLoadingDialog();
    }

    @Override
    protected String pageCode() {
        return "";
    }

    private void loadSkills() {
        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
        userPresenter.serviceSkills(new HttpCallback() {
            @Override public void onSuccess(Object object) {
                ServiceSkillsRespBean respBean = (ServiceSkillsRespBean) object;
                handleSkillsResponse(respBean);
            }

            // A null response or a null data list shows the failure toast and leaves the adapter's
            // previous data in place.
            public void handleSkillsResponse(ServiceSkillsRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getData() != null) {
                    ArrayList<SkillModel> datas = new ArrayList<>();
                    for (SkillModel skillModel : respBean.getData()) {
                        // Only audit state 2 is left out; every other state is listed, including
                        // 1, which the form opens on its review panel.
                        if (skillModel.getAuditState() != 2)
                            datas.add(skillModel);
                    }
                    adapter.setData(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("获取技能列表失败");
                }
            }

            @Override public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.show(error.getMessage());
                } else {
                    ToastUtils.show("获取技能列表失败");
                }
            }
        });
    }


    /**
     * Both flags must be true to go straight to the form. Otherwise the dialog leads to profile
     * editing, and on return the form opens only if both flags are set by then, whatever result
     * code the edit screen gives.
     */
    public void openSkillApply(final SkillModel skill) {
        if (UserSettings.getInstance().getKeyAvatarChanged() && UserSettings.getInstance().getKeyNickNameChanged()) {
            if (!checkIdentityVerified()) return;
            Intent intent = new Intent(mContext, ApplyGodInfoActivity.class);
            intent.putExtra("skillModel", skill);
            mContext.startActivity(intent);
            return;
        }

        new UserInfoDialog(this, new UserInfoDialog.UserInfoListener() {
            @Override
            public void onClick() {
                Intent edit = new Intent(mContext, EditProfileActivity.class);
                startActivityForResult(edit, RequestCodes.generate(), new BaseActivity.ActivityResultListener() {
                    @Override
                    public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                        if (UserSettings.getInstance().getKeyAvatarChanged() && UserSettings.getInstance().getKeyNickNameChanged()) {
                            if (!checkIdentityVerified()) return;
                            Intent intent = new Intent(mContext, ApplyGodInfoActivity.class);
                            intent.putExtra("skillModel", skill);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * True for any identity state other than 0 and 3. For those two states it opens the
     * verification page, bringing an existing WebViewActivity forward rather than stacking a new
     * one, and returns false so callers stop.
     */
    protected boolean checkIdentityVerified() {
        if (UserSettings.getInstance().getIdcardState() != 0 && UserSettings.getInstance().getIdcardState() != 3) {
            return true;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.identityVerifyUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        return false;
    }

    @Override protected boolean registerEventBus() {
        return true;
    }

}
