/*
 * Runs the random-boss matching page. Once the login guard lets it through, it shows the user's
 * own avatar, plays a matching animation and waits three seconds. It then asks
 * MatchBossUserPresenter for a random boss and shows the result in a MatchBossUserDialog, which
 * plays the boss's voice. The retry button is hidden while a match is pending and shown again on
 * any answer. The delayed task, the HTTP callback and the SoundPlayer singleton are kept here so
 * that onDestroy can stop them.
 */
package com.briladex.play.activity.matchboss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.TitleBar;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

@Route(path = "/go/matchbossuser")
public class MatchBossUserActivity extends BaseActivity {
    //动画资源解析器
    private SVGAParser svgaParser;
    private SVGAImageView svgaBg;
    private TitleBar titleBar;
    //详情弹窗
    private MatchBossUserDialog matchDialog;
    private ImageView matchView;
    // The delayed match request and the call in flight, both dropped when the page is destroyed.
    private Runnable matchTask;
    private HttpCallback<MatchBossUserService.RandomGodEntity> matchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake for the whole page, since the user sits watching the animation
        // while the match runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_match_fuser);
        UserHeadView headView = (UserHeadView) findViewById(R.id.avatar);
        svgaBg = (SVGAImageView) findViewById(R.id.svga_bg);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        matchView = (ImageView) findViewById(R.id.iv_match_fuser);

        // A tap only does something once a result dialog has been created. Before the first
        // successful match, matchDialog is null and the tap is ignored; after one, the old dialog
        // is closed and a fresh match begins.
        matchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchDialog != null) {
                    matchDialog.dismiss();
                    startMatching();
                }
            }
        });
        createSvgaParser();
        // The avatar, the animation and the first match start only inside the login-guarded block.
        // The page's own finish is handed in as the fallback path.
        LoginGuard.requireLoginWithFallback(this, () -> {
            // Passes 0 as the uid because this is the current user's own avatar, taken from
            // UserSettings rather than from a match.
            headView.setUserAvatarSvga(0L, UserSettings.getInstance().getAvatarUrl(), UserSettings.getInstance().getHeadFrame());
            playMatchingAnimation();
            startMatching();
        }, this::finish);

    }

    private void createSvgaParser() {
        svgaParser = new SVGAParser(this);
    }

    //播放匹配动画
    public void playMatchingAnimation() {
        if (svgaParser == null) return;
        // onError is empty, so if the asset fails to parse the background just stays without
        // animation and matching goes on regardless.
        svgaParser.parse("matching.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (svgaVideoEntity == null) return;
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaBg.setImageDrawable(drawable);
                svgaBg.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }


    private void startMatching() {
        // Stops any voice still playing from a previous result dialog so it doesn't overlap the
        // new search.
        SoundPlayer.getInstance().stop();
        setTitleText("正在匹配中");
        if (matchView != null) {
            matchView.setVisibility(View.GONE);
        }
        // The runnable is stored in matchTask in the same expression so onDestroy can remove it.
        // The 3000 ms delay means the request fires three seconds after the tap or after page
        // start.
        TaskUtils.runOnMainDelayed(matchTask = new Runnable() {
            @Override
            public void run() {
                requestRandomBoss();
            }
        }, 3000L);
    }

    private void requestRandomBoss() {
        // Each attempt gets a new presenter. matchCall is overwritten with the newest callback,
        // which is the one onDestroy unsubscribes.
        MatchBossUserPresenter matchBossUserPresenter = new MatchBossUserPresenter();
        matchBossUserPresenter.requestBoss(matchCall = new HttpCallback<MatchBossUserService.RandomGodEntity>() {
            @Override
            public void onSuccess(MatchBossUserService.RandomGodEntity randomGodEntity) {
                handleResult(randomGodEntity);
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed call restores the retry button and the resting title. The toast falls
                // back to a generic network message when error is null or its message fails the
                // StringUtils.StringUtil check.
                if (matchView != null) {
                    matchView.setVisibility(View.VISIBLE);
                }
                setTitleText("缘分老板");
                if (error == null || StringUtils.StringUtil(error.getMessage())) {
                    ToastUtils.showToast("网络不给力");
                } else {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            public void handleResult(MatchBossUserService.RandomGodEntity response) {
                if (matchView != null) {
                    matchView.setVisibility(View.VISIBLE);
                }
                // A null response, a non-zero result code and null data all count as "no boss
                // found". The server's message is shown if it passes the check; otherwise a fixed
                // suggestion to come back the next day is shown.
                if (response == null || response.getResultCode() != 0 || response.getData() == null) {
                    setTitleText("缘分老板");
                    if (response != null && !StringUtils.StringUtil(response.getMessage())) {
                        ToastUtils.showToast(response.getMessage());
                    } else {
                        ToastUtils.showToast("当日运势不佳，暂无缘分老板，建议明天再来！");
                    }
                    return;
                } else {
                    setTitleText("缘分老板");
                    MatchBossUserModel model = response.getData();
                    // Replacing matchDialog here is also what enables the retry button's handler.
                    // The voice starts right after show, without waiting for a tap.
                    matchDialog = new MatchBossUserDialog(MatchBossUserActivity.this, model);
                    matchDialog.show();
                    matchDialog.playVoice();
                }
            }
        });
    }

    /**
     * Null title bars and empty titles are ignored, so callers can pass text without checking.
     */
    private void setTitleText(String title) {
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared sound player is released when the page goes away, so voice playback stops
        // with the page; the pending match request is dropped too, so no late answer starts one.
        SoundPlayer.getInstance().release();
        TaskUtils.removeMainCallbacks(matchTask);
        if (matchCall != null) {
            matchCall.unsubscribe();
        }
        if (svgaParser != null) {
            svgaParser = null;
        }
    }

    /**
     * Back closes the page directly through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
