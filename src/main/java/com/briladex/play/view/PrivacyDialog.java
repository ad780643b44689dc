/*
 * Shows a consent dialog that back and outside touches cannot dismiss, with tappable spans over
 * the agreement and policy titles in its text. Decline logs a click, finishes the hosting activity
 * when the setting asks for it, and dismisses. Accept logs a click, stores consent in two settings
 * stores, and dismisses.
 */
package com.briladex.play.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.RouteBuilder;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.span.PrivacyPolicySpan;
import com.briladex.play.utils.span.UserAgreementSpan;
import com.briladex.play.utils.setting.SettingStore;

public class PrivacyDialog extends DialogView {
    public PrivacyDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.view_privacy);
        initViews();
    }

    private void initViews() {
        View root = getView();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView tvNot = (TextView) root.findViewById(R.id.tv_not);
        TextView tvOk = (TextView) root.findViewById(R.id.tv_ok);
        TextView content = (TextView) root.findViewById(R.id.content);
        // The string resource must contain 《, 》 and the policy title. Otherwise indexOf returns -1
        // and setSpan throws.
        SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.tips_privacy));
        // The agreement span runs from the first 《 through the first 》, and end + 1 takes in the
        // closing bracket.
        int user_agreement_start = spannableString.toString().indexOf("《");
        int user_agreement_end = spannableString.toString().indexOf("》");
        spannableString.setSpan(new UserAgreementSpan(), user_agreement_start, user_agreement_end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index_policy = spannableString.toString().indexOf("《隐私政策》");
        spannableString.setSpan(new PrivacyPolicySpan(), index_policy, index_policy + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);
        // 设置Span的点击事件，必须设置下面的方法，不然点击事件无效
        content.setMovementMethod(LinkMovementMethod.getInstance());
        tvNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reporting errors are swallowed so they cannot stop the dialog from closing.
                    StatReporter.getInstance().onClick("","mx0","mx0_1","mx0_1_6","",0L,null);
                }catch (Exception e){}
                try {
                    //不同意隐私和协议时关闭应用
                    if(AppSettings.getInstance().isCloseIfDisagree()){
                        Activity activity=RouteBuilder.ActivityUtils.getActivity(view.getContext());
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both guarded blocks, so the dialog closes even if finishing the
                // activity threw.
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StatReporter.getInstance().onClick("","mx0","mx0_1","mx0_1_5","",0L,null);
                }catch (Exception e){}

                // Consent is written both to SettingsManager and to SettingStore under
                // KEY_PRIVACY, so readers of either store see it.
                SettingsManager.getInstance().setAgreed(true);
                SettingStore.putBoolean("KEY_PRIVACY",true);
                dismiss();
            }
        });
    }
}
