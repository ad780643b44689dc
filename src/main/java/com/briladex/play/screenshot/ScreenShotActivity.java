/*
 * Activity that builds its view in code: a black FrameLayout holding a fit-centred ImageView that
 * GlideUtils loads from the path passed in the intent. The share dialog is created once and
 * reused, and activity results are forwarded to ShareInstance after the base class handles them.
 */
package com.briladex.play.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.glide.GlideUtils;

/**
 * Shows a screenshot the user just took, full screen, with the share panel over it. A tap on the
 * picture brings the panel back; closing the screen drops the screenshot share.
 */
public class ScreenShotActivity extends BaseActivity {

    public static final String EXTRA_PATH = "screenShotPath";

    private String screenShotPath;
    private ScreenShotDialog shareDialog;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ScreenShotActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initDataFromIntent(Intent intent) {
        // The path is null when the extra is absent; init checks for null before loading, and the
        // dialog is still shown.
        screenShotPath = intent.getStringExtra(EXTRA_PATH);
    }

    @Override
    protected void init() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        if (screenShotPath != null) {
            GlideUtils.loadImgFromUrl(this, screenShotPath, imageView);
        }
        // Tapping the image brings the dialog back after it was dismissed, and the isShowing check
        // in showShareDialog keeps a second show from stacking.
        imageView.setOnClickListener(v -> showShareDialog());
        showShareDialog();
    }

    private void showShareDialog() {
        // Created on first use and kept, so repeated taps reuse one dialog instance.
        if (shareDialog == null) {
            shareDialog = new ScreenShotDialog(this);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /** Path of the screenshot file that is shared. */
    public String getScreenShotPath() {
        return screenShotPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.briladex.play.share.ShareInstance.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
