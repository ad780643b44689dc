/*
 * Shows the rank rules as one scrolling text, each array entry on its own line, with an image that
 * closes the dialog.
 */
package com.briladex.play.chatroom.base.dialog.rank;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.dialog.DialogView;

public class RankRulesDialog extends DialogView {

	public RankRulesDialog(Context context, String[] rules) {
		super(context, R.style.DialogThemeDefalut,com.briladex.play.R.layout.dialog_rank_rules);
		TextView ruleView = (TextView) getView().findViewById(com.briladex.play.R.id.tv_rules);
		StringBuffer stringBuffer = new StringBuffer();
		// A null array gives empty text; {"a","b"} becomes "a\nb\n", with a newline after every
		// entry, the last one included.
		if (rules != null) {
			for (String string : rules) {
				stringBuffer.append(string).append('\n');
			}
		}
		ruleView.setText(stringBuffer.toString());
		ruleView.setMovementMethod(new ScrollingMovementMethod());
		getView().findViewById(com.briladex.play.R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
