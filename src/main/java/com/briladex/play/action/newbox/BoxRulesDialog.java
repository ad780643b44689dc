/*
 * Shows the box rules as scrollable text in a dialog that slides up from the bottom of the screen;
 * a back icon closes it. setRules joins the given lines with a blank line between each pair.
 */
package com.briladex.play.action.newbox;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class BoxRulesDialog extends DialogView {

    private TextView rulesText;

    public BoxRulesDialog(Context context) {
        // Gravity and animation are set before initViews, which then wires up the views of the
        // inflated layout.
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_box_rules);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        View view = getView();
        rulesText = view.findViewById(R.id.tv_rules);
        // Lets the TextView scroll its own text when the rules are longer than its height.
        rulesText.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Each rule is followed by two newlines, so ["A", "B"] becomes "A\n\nB\n\n". A null or empty
     * list leaves the current text as it was.
     */
    public void setRules(ArrayList<String> rulesArray) {
        if (ListUtils.isNotEmpty(rulesArray)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String rule : rulesArray) {
                stringBuffer.append(rule);
                stringBuffer.append('\n');
                stringBuffer.append('\n');
            }
            rulesText.setText(stringBuffer.toString());
        }
    }
}
