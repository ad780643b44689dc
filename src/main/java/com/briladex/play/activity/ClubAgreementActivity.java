/*
 * Shows a club's agreement as HTML in a WebView, loaded from the server by club id. The id comes
 * from the "briladex.intent.extra.CLUD_ID" long extra, and the screen closes if that id is missing
 * or 0. loadNote drives a StateView: it shows loading while the request runs, hides once content
 * is shown, and shows retry on failure or empty content. Its retry action calls loadNote again.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.respbean.ClubNoteRespBean;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.text.StringUtils;

/**
 * 公会协议
 */
@Route(path = "/go/ClubAgreementActivity")
public class ClubAgreementActivity extends BaseActivity {
    private Toolbar toolbar;
    private WebView webView;
    private TextView titleView;
    private StateView stateView;
    /**
     * Passed as the MIME type to loadDataWithBaseURL, which also receives a separate "utf-8"
     * encoding argument.
     */
    private final String mimeType = "text/html; charset=UTF-8";
    private long clubId;

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_club_agree_web_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        if (getIntent().hasExtra("briladex.intent.extra.CLUD_ID")) {
            clubId = getIntent().getLongExtra("briladex.intent.extra.CLUD_ID", 0);
        }
        // An absent extra leaves clubId at its default of 0, so a missing id and a zero id both
        // close the screen; the return skips the rest of setup.
        if (clubId == 0) {
            finish();
            return;
        }

        titleView.setText("公会协议");
        stateView = (StateView) findViewById(R.id.stateView);
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadNote();
            }
        });

        // The first load; later loads come only from the StateView retry action.
        loadNote();
    }

    private void loadNote() {
        stateView.showLoading();
        AccountPresenter presenter = new AccountPresenter(this);
        presenter.clubNote(clubId, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                showNote((ClubNoteRespBean) obj);
            }

            public void showNote(ClubNoteRespBean bean) {
                // Success needs result code 0, data present and non-empty content; anything else
                // shows the retry state.
                if (bean.getResultCode() == 0 && bean.hasData() && !StringUtils.isEmpty(bean.getData().getContent())) {
                    stateView.hide();
                    // The base URL is null, so relative links in the HTML have no page address to
                    // resolve against.
                    webView.loadDataWithBaseURL(null, bean.getData().getContent(), mimeType, "utf-8", null);
                } else {
                    stateView.showRetry();
                }
            }

            @Override
            public void onFailure(HttpError e) {
                stateView.showRetry();
            }
        });
    }

    /**
     * Ignores the requested colour and always passes transparent to the base class, so every
     * setStatusBarColor call on this screen yields a transparent bar.
     */
    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.transparent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly; it does not step back through the WebView's page
        // history.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String pageCode() {
        return "mx37";
    }
}
