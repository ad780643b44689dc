// Stand-in for jaaksi pickerview 1.x (org.jaaksi.pickerview.picker.BasePicker): a bottom dialog
// with a top bar (cancel / title / confirm) over a row of picker views made by createPickerView.
// Confirm calls onConfirm and closes the dialog; cancel closes it.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.topbar.DefaultTopBar;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {

    /** Called for each picker view made, to adjust it and its layout params before it is added. */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected Context mContext;
    protected LinearLayout mRootLayout;
    protected LinearLayout mPickerContainer;
    protected Interceptor mInterceptor;
    private ITopBar mTopBar;
    private Dialog mPickerDialog;

    public BasePicker(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(Color.WHITE);
        mTopBar = new DefaultTopBar(context);
        mRootLayout.addView(mTopBar.getTopBarView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.addView(mPickerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopBar.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                dismiss();
            }
        });
        mTopBar.getBtnConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                dismiss();
            }
        });
    }

    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    protected PickerView createPickerView(Object tag, float weight) {
        PickerView pickerView = new PickerView(mContext);
        pickerView.setTag(tag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        return pickerView;
    }

    public ITopBar getTopBar() {
        return mTopBar;
    }

    public View getRootLayout() {
        return mRootLayout;
    }

    public Dialog getPickerDialog() {
        if (mPickerDialog == null) {
            mPickerDialog = new Dialog(mContext);
            mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPickerDialog.setContentView(mRootLayout);
            Window window = mPickerDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return mPickerDialog;
    }

    public void show() {
        getPickerDialog().show();
    }

    public void dismiss() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
        }
    }

    protected void onCancel() {
    }

    protected abstract void onConfirm();
}
