/*
 * Shows an agreement text fetched from the server in a single text view under a toolbar with an
 * empty title. init inflates the layout, shows the base loading dialog and asks UserPresenter for
 * the agreement; both callback paths dismiss that dialog first, then either fill the text view or
 * show a toast.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.AgreementRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void init() {
        setContentView(R.layout.activity_agreement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView contentTv = (TextView) findViewById(R.id.content_tv);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        // The dialog goes up before the request starts, so both callbacks below have something to
        // dismiss.
        showBaseLoadingDialog();
        UserPresenter presenter = new UserPresenter(MXApplication.get().getApplicationContext());
        presenter.agreement(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The response is cast straight to AgreementRespBean, so the presenter must
                // deliver that type for this request.
                showAgreement((AgreementRespBean) obj);
            }

            public void showAgreement(AgreementRespBean bean) {
                AgreementActivity.this.dismissBaseLoadingDialog();
                // A result code of 0 counts as success; any other code, or a null bean, falls
                // through to the toast branch.
                if (bean != null && bean.getResultCode() == 0) {
                    contentTv.setText(bean.getData());
                }else {
                    // Uses the server's message when it is non-empty, and otherwise the fixed
                    // fallback text.
                    if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
                        ToastUtils.showToast(bean.getMessage());
                    }else {
                        ToastUtils.showToast("获取协议失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                AgreementActivity.this.dismissBaseLoadingDialog();
                // Same rule as the success path: the error's own message if it is non-empty, else
                // the fixed fallback text.
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                }else {
                    ToastUtils.showToast("获取协议失败");
                }
            }
        });

    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
    @Override
    protected String pageCode() {
        return "mx42";
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume rather than init, so the white status bar colour is applied again each
        // time the screen returns to the foreground.
        setStatusBarColor(R.color.white);
    }
    @Override
    public void onClick(View v) {

    }

}
