/*
 * Shows the last screen of the apply flow inside ApplyGodInfoActivity. Its only handled control,
 * the next button, closes that activity and ends the flow.
 */
package com.briladex.play.activity.applygod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.activity.applygod.ApplyGodInfoActivity;

public class ApplyExamineView extends RelativeLayout implements View.OnClickListener{
    private ApplyGodInfoActivity activity;
    private Button nextButton;

    public ApplyExamineView(Context context) {
        this(context, null);
    }

    public ApplyExamineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Throws ClassCastException unless the view is inflated within ApplyGodInfoActivity.
        activity = (ApplyGodInfoActivity) context;
        inflate(context, R.layout.lay_apply_examine, this);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setEnabled(true);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Finishing the host activity closes every step view it holds at once.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
