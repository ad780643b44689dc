/*
 * Builds a bottom-anchored, screen-wide menu of text rows with a cancel button. Builder writes the
 * context and items into static fields, which the dialog reads when it first creates its views. So
 * only one menu can be pending at a time, and a new Builder replaces any items gathered earlier.
 * create shows the dialog immediately, and dismiss clears the shared state.
 */
package com.briladex.play.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;

public class BottomListDialog extends AlertDialog {

    /**
     * Shared between Builder and the dialog: set by the Builder constructor, read in onCreate and
     * cleared in dismiss.
     */
    private static Context sContext;
    private static ArrayList<MenuItem2> sItems;

    private LinearLayout contentLayout;
    private TextView cancelButton;

    protected BottomListDialog(Context context) {
        super(context, R.style.pop_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth(); // 设置宽度
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        setContentView(R.layout.common_list_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View lay = findViewById(R.id.lay_content);
        RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) lay.getLayoutParams();
        // The content view is also forced to the display width so the menu spans the screen edge
        // to edge.
        layParams.width = ScreenUtil.getDisplayWidth();
        lay.setLayoutParams(layParams);
        // Taps on the base area around the menu close it, just like the cancel button.
        findViewById(R.id.menu_base_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton = (TextView) findViewById(R.id.menu_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.menu_content);
        // Rows are inflated in list order; with no items only the cancel button is shown.
        if (sItems != null && sItems.size() > 0) {
            for (int i = 0; i < sItems.size(); i++) {
                View view = View.inflate(sContext, R.layout.common_list_dialog_item, null);
                // The first row hides its divider so no line sits above the top item.
                if (i == 0) {
                    view.findViewById(R.id.menu_line).setVisibility(View.GONE);
                }
                TextView tv = (TextView) view.findViewById(R.id.menu_button);
                tv.setText(sItems.get(i).getText());
                tv.setPadding(20, 0, 20, 0);
                tv.setGravity(Gravity.CENTER);
                // A size of zero keeps the layout's default; any other value is applied in sp.
                if (sItems.get(i).textSize!=0){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,sItems.get(i).textSize);
                }
                // Row taps go only to the item's listener, and the dialog stays open unless that
                // listener dismisses it.
                tv.setOnClickListener(sItems.get(i).getListener());
                contentLayout.addView(view);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because these are cleared here, a fresh Builder is needed for each menu; the rows of the
        // shown dialog are already inflated.
        sItems = null;
        sContext = null;
    }

    public static class Builder {
        public Builder(Context context) {
            sContext = context;
            sItems = new ArrayList<>();
        }

        public Builder addItem(MenuItem2 item) {
            sItems.add(item);
            return this;
        }

        /**
         * Returns null when there is no context or when the context is a finishing Activity, so
         * callers must check the result.
         */
        public BottomListDialog create() {
            if (null == sContext) {
                return null;
            }
            if (sContext instanceof Activity && ((Activity) sContext).isFinishing()) {
                return null;
            }
            BottomListDialog dialog = new BottomListDialog(sContext);
            dialog.show();
            return dialog;
        }
    }

    public static class MenuItem2 {
        private String text;
        private View.OnClickListener listener;
        private int textSize = 0;

        public MenuItem2(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public String getText() {
            return text;
        }

        public View.OnClickListener getListener() {
            return listener;
        }
    }

}
