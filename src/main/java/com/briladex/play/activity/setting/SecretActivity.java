/*
 * Lets a tester choose one of three environments (dev, stage or online) and store it as the
 * AppSettings build type. The three check boxes act as a single-choice group through their click
 * listeners. The initial selection comes from the stored value. Saving asks for confirmation,
 * writes 1, 2 or 3 and exits the process, as the dialog message warns.
 */
package com.briladex.play.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.dialog.AskDialog;

public class SecretActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_secret_test);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        devCheckBox = findViewById(R.id.dev);
        stageCheckBox = findViewById(R.id.stage);
        onlineCheckBox = findViewById(R.id.online);
        saveButton = findViewById(R.id.save);

        // A CheckBox toggles itself before its listener runs; the listener then forces this box on
        // and the other two off. Tapping an already checked box therefore leaves it checked, and
        // exactly one box stays checked.
        devCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                devCheckBox.setChecked(true);
                stageCheckBox.setChecked(false);
                onlineCheckBox.setChecked(false);
            }
        });

        stageCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                devCheckBox.setChecked(false);
                stageCheckBox.setChecked(true);
                onlineCheckBox.setChecked(false);
            }
        });

        onlineCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                devCheckBox.setChecked(false);
                stageCheckBox.setChecked(false);
                onlineCheckBox.setChecked(true);
            }
        });

        // Build types: 1 dev, 2 stage, 3 online. Any value other than 1 or 2, including 3,
        // preselects online.
        int buildType = AppSettings.getInstance().getBuildType();
        if (buildType == 1) {
            devCheckBox.setChecked(true);
            stageCheckBox.setChecked(false);
            onlineCheckBox.setChecked(false);
        } else if (buildType == 2) {
            devCheckBox.setChecked(false);
            stageCheckBox.setChecked(true);
            onlineCheckBox.setChecked(false);
        } else {
            devCheckBox.setChecked(false);
            stageCheckBox.setChecked(false);
            onlineCheckBox.setChecked(true);
        }

        // A new dialog is built on each save tap. It is kept in configDialog so its own listener
        // can dismiss it.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                configDialog = new AskDialog(SecretActivity.this)
                        .setOkText("确定")
                        .setCancelText("取消")
                        .setMessage("确定要修改配置吗,点击确定以后会重新启动APP？").setListener(new AskDialog.Listener2() {
                            @Override
                            public void onOKButtonClick() {
                                //点击确定以后保存
                                if(devCheckBox.isChecked()){
                                    AppSettings.getInstance().setBuildType(1);
                                }else if(stageCheckBox.isChecked()){
                                    AppSettings.getInstance().setBuildType(2);
                                }else{
                                    AppSettings.getInstance().setBuildType(3);
                                }
                                // The dialog is dismissed before System.exit, which ends the
                                // process at once, so no code after it runs.
                                configDialog.dismiss();
                                System.exit(0);
                            }
                            @Override
                            public void onCancelButtonClick() {
                                configDialog.dismiss();
                            }
                        });
                configDialog.show();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    private CheckBox devCheckBox;
    private CheckBox stageCheckBox;
    private CheckBox onlineCheckBox;
    private AskDialog configDialog;

    private TextView saveButton;

    @Override
    protected String pageCode() {
        return "mx63";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
