/*
 * Base activity that sets the subclass's layout in onCreate and then calls initViews, so views are
 * already inflated when initViews looks them up.
 */
package com.briladex.play.fend.video.tiktok.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();
}
