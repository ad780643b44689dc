/*
 * Shows whether the app may post notifications and sends the user to the system screen where that
 * switch lives. init builds the toolbar and wires the single row to onClick. onResume reads the
 * permission state each time the page returns to the front, so after the user flips the switch in
 * system settings and presses back, the label updates with no extra code. openNotificationSettings
 * picks the intent by platform level.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;

/**
 * Message settings, reached from Settings: shows whether the app may post notifications (new
 * messages, system messages, orders) and opens the system page where the user turns them on or
 * off. The state is read again each time the page comes back to the front.
 */
public class MessageSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in init and written in onResume, so init must have run before the first onResume.
     */
    private TextView notifyStateView;

    @Override
    protected void init() {
        setContentView(R.layout.activity_message_set);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("消息设置");
        notifyStateView = (TextView) findViewById(R.id.tv_notify_state);
        findViewById(R.id.lay_notify).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the state through the support library's compat class, so the same call works on
        // older releases; the label shows one of two fixed strings.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        notifyStateView.setText(enabled ? "已开启" : "已关闭");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_notify) {
            openNotificationSettings();
        }
    }

    private void openNotificationSettings() {
        Intent intent;
        // From Android O there is a per-app notification page addressed by a package extra; older
        // releases only offer the app details page, addressed by a package: URI built from this
        // app's package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // If no activity answers the intent, startActivity throws; the exception is caught and
        // printed, so the tap does nothing instead of crashing the page.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String pageCode() {
        return "";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
