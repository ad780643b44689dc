package com.briladex.play.application;

import android.app.Application;

public class MXApplication extends Application {
    public static MXApplication get() { return null; }
}
