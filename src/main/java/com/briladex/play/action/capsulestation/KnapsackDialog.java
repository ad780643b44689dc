/*
 * Dialog that shows the record list for one id. The constructor inflates the layout, stores the id
 * and wires the views. Every call to show starts loading the list for that id before the dialog
 * appears.
 */
package com.briladex.play.action.capsulestation;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.action.capsulestation.view.CsRecordList;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.view.CsTextView;

public class KnapsackDialog extends DialogView {

    private CsTextView titleView;
    private CsRecordList recordList;
    private long id;

    public KnapsackDialog(Context context, long id) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_cs_record);
        this.id = id;
        initViews();
    }

    private void initViews() {
        View root = getView();
        titleView = (CsTextView) root.findViewById(R.id.tv_title);
        recordList = (CsRecordList) root.findViewById(R.id.list);
        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) recordList.getLayoutParams();
        // The list gets a fixed 280 dp height however many records load. The cast needs the list's
        // parent to be a RelativeLayout.
        listParams.height = ScreenUtils.dpToPx(context, 280.0F);
        recordList.setLayoutParams(listParams);
        titleView.setTextColor(0xFF322BD7);
        root.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public DialogView show() {
        // Loading starts on each show, so reopening the same dialog calls startLoad again with the
        // same id.
        recordList.startLoad(id);
        return super.show();
    }


}
