/*
 * Bottom sheet with report and cancel actions for one feed entry. The caller sets the author uid
 * and the entry's relation id, then shows it; a report tap opens DynamicReportActivity with both
 * values as extras.
 */
package com.briladex.play.fend.dynamic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class DynamicReportDialog extends DialogView implements View.OnClickListener {

    private Context context;

    private long uid;

    private long relationId;

    /**
     * Slides in from the bottom and can be closed with back or an outside touch; its views are
     * bound once here.
     */
    public DynamicReportDialog(Context pContext) {
        super(pContext, R.style.DialogThemeDefalut, R.layout.dialog_dynamic_report);
        context = pContext;

        setAnimation(R.style.BottomToTopAnim);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindViews();
    }

    private void bindViews() {
        View view = getView();

        view.findViewById(R.id.lay_report).setOnClickListener(this);
        view.findViewById(R.id.lay_cancel).setOnClickListener(this);

        View layMain = view.findViewById(R.id.lay_main);
        layMain.setOnClickListener(this);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tapping the outer lay_main area closes the dialog just as cancel does.
        if (viewId == R.id.lay_cancel || viewId == R.id.lay_main) {
            this.dismiss();

        } else if (viewId == R.id.lay_report) {
            // Extras go under the keys "uid" and "relationId"; a field whose setter was never
            // called goes out as 0.
            Intent intent = new Intent(context, DynamicReportActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("relationId", relationId);
            context.startActivity(intent);
            this.dismiss();

        }
    }
}
