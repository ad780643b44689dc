/*
 * Shows a delete confirmation dialog that slides in from the bottom. Tapping delete notifies the
 * listener and then dismisses the dialog. Tapping cancel or the outer layout only dismisses it.
 */
package com.briladex.play.fend.dynamic;

import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class DynamicDeleteDialog extends DialogView implements View.OnClickListener {

    private OnDeleteListener listener;
    private Context context;

    public DynamicDeleteDialog(Context context, OnDeleteListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_dynamic_delete);
        this.context = context;
        this.listener = listener;
        setAnimation(R.style.BottomToTopAnim);

        // Runs after the super constructor, because getView returns the layout that DialogView
        // inflates there.
        bindButtons();
    }

    private void bindButtons(){
        View view = this.getView();

        view.findViewById(R.id.lay_delete).setOnClickListener(this);
        view.findViewById(R.id.lay_cancel).setOnClickListener(this);
        view.findViewById(R.id.lay_main).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_delete:
                // A null listener is allowed, and the dialog still dismisses.
                if(listener != null){
                    listener.onDelete();
                }
                dismiss();
                break;
            case R.id.lay_cancel:
            case R.id.lay_main:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDeleteListener{
        void onDelete();
    }

}
