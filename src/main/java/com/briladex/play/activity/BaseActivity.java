package com.briladex.play.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract void init();
    protected abstract String pageCode();
    protected abstract boolean registerEventBus();
    protected int getStatusBarColor() { return 0; }
    public interface ActivityResultListener {}
    public interface ActivityResultCallback {}
    public static class EmptyActivityLifeCycleListener {}
}
