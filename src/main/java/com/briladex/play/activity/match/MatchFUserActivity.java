/*
 * After login, this screen plays an SVGA background, waits three seconds, then asks the server for
 * one random match and shows it in a MatchFUserDialog. If login fails, the LoginGuard fallback
 * finishes the page. The match image serves as a repeat button: it is hidden while a round is
 * pending and shown again when the request succeeds or fails. Tapping it dismisses the current
 * dialog and starts a new round. The title bar switches between the matching text and the result
 * text, and onDestroy cancels both the delayed task and the call in flight.
 */
package com.briladex.play.activity.match;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.briladex.play.view.TitleBar;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

@Route(path = "/go/matchfuser")
public class MatchFUserActivity extends BaseActivity{

    private TitleBar titleBar;
    private SVGAImageView svgaBg;
    private ImageView matchImage;
    private MatchFUserDialog matchDialog;
    // The delayed match request and the call in flight, both dropped when the page is destroyed.
    private Runnable matchTask;
    private HttpCallback<MatchFUserService.RandomGodEntity> matchCall;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the display awake while this page is shown, including during the timed wait before
        // each match request.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
    }



    @Override
    protected void init() {
        setContentView(R.layout.activity_match_fuser);

        UserHeadView userHeadView = (UserHeadView) findViewById(R.id.avatar);
        svgaBg = (SVGAImageView) findViewById(R.id.svga_bg);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        matchImage = (ImageView) findViewById(R.id.iv_match_fuser);

        matchImage.setOnClickListener(v -> {
            // Taps do nothing until a first match has produced a dialog. After a failure with no
            // earlier dialog, the image is visible but does not react.
            if(matchDialog != null){
                matchDialog.dismiss();
                startMatching();
            }
        });

        // Avatar, animation and the first match round start only after LoginGuard confirms login.
        // Otherwise the fallback runs finish.
        LoginGuard.requireLoginWithFallback(this, ()->{
            userHeadView.setUserAvatarSvga(0,
                    UserSettings.getInstance().getAvatarUrl(),
                    UserSettings.getInstance().getHeadFrame());

            playMatchingAnimation();
            startMatching();
        }, this::finish);
    }

    public void playMatchingAnimation(){
        SVGAParser.Companion.shareParser().decodeFromAssets("matching.svga", new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaBg.setImageDrawable(drawable);
                        svgaBg.startAnimation();
                    }

                    // Parse errors are ignored, which leaves the background empty while matching
                    // carries on.
                    @Override
                    public void onError() {

                    }

                });

    }

    private void startMatching(){

        // Stops any voice still playing from a previous dialog before a new round begins.
        SoundPlayer.getInstance().stop();

        setBarTitle("正在匹配中");

        if(matchImage != null){
            matchImage.setVisibility(View.GONE);
        }

        // 请求匹配接口


        TaskUtils.runOnMainDelayed(matchTask = ()->{
            // Runs 3000 ms after startMatching, on the main thread. matchTask holds the lambda so
            // onDestroy can remove it, and each round overwrites it, so only the latest scheduled
            // task can be cancelled.
            requestRandomGod();
        }, 3000);

    }

    private void requestRandomGod(){
        // A new presenter is made per request, and matchCall keeps the callback so onDestroy can
        // unsubscribe it.
        MatchFUserPresenter presenter = new MatchFUserPresenter();

        presenter.requestRandomGod(matchCall = new HttpCallback<MatchFUserService.RandomGodEntity>() {

            @Override
            public void onSuccess(MatchFUserService.RandomGodEntity response) {
                showRandomGod(response);
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure the repeat image and the result title come back, but no dialog is
                // shown.
                if(matchImage != null){
                    matchImage.setVisibility(View.VISIBLE);
                }

                setBarTitle("缘分大神");
            }


        });
    }


    private void showRandomGod(MatchFUserService.RandomGodEntity entity){

        // The image is restored in every outcome here, even when the payload turns out to be
        // unusable.
        if(matchImage != null){
            matchImage.setVisibility(View.VISIBLE);
        }

        // A non-zero resultCode or missing data is handled like an empty result: the title is
        // reset and no dialog appears.
        if (entity == null || entity.getResultCode() !=0 || entity.getData() == null){
            setBarTitle("缘分大神");
            return;
        }
        setBarTitle("缘分大神");

        MatchFUserModel data = entity.getData();

        // Each success replaces matchDialog. When a round was started by the image tap, the
        // previous dialog has already been dismissed.
        matchDialog = new MatchFUserDialog(this, data);

        matchDialog.show();

        // Voice starts as soon as the dialog shows; playVoice returns quietly when the match has
        // no voice URL.
        matchDialog.playVoice();
    }

    private void setBarTitle(String barTitle){
        // Null or empty titles leave the current title unchanged.
        if(titleBar != null && !TextUtils.isEmpty(barTitle)){
            titleBar.setTitle(barTitle);
        }
    }

    @Override
    protected void onDestroy() {
        // Animation frames are released and the shared player is freed so no sound keeps playing
        // after the page is gone; the pending match request is dropped too, so no late answer starts one.
        super.onDestroy();

        TaskUtils.removeMainCallbacks(matchTask);
        if(matchCall != null){
            matchCall.unsubscribe();
        }

        if(svgaBg != null){
            svgaBg.stopAnimation(true);
            svgaBg.setImageDrawable(null);
        }

        SoundPlayer.getInstance().release();
    }


    @Override
    public void onBackPressed() {

        // Back finishes the activity directly instead of calling super.onBackPressed.
        finish();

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
}
