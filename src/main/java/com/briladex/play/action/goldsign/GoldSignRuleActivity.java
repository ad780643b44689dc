/*
 * Displays rule text passed in the "showText" extra inside a scrollable TextView. Without that
 * extra the activity finishes at once, before any layout is set, so callers must supply it.
 */
package com.briladex.play.action.goldsign;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

public class GoldSignRuleActivity extends BaseActivity {

	private TextView ruleText;
	private String showText;

	@Override
	protected void init() {
		Intent intent = getIntent();

		showText = intent.getStringExtra("showText");
		if (showText == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_gold_sign_rule);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setSupportActionBarTitle("");

		ruleText = (TextView) findViewById(R.id.tv_rule);
		// Lets the TextView scroll its own content when the rules are longer than its height.
		ruleText.setMovementMethod(new ScrollingMovementMethod());
		ruleText.setText(showText);
	}

	@Override
	protected int getStatusBarColor() {
		return R.color.transparent;
	}

	@Override
	protected boolean registerEventBus() {
		return true;
	}

	@Override
	protected String pageCode() {
		return null;
	}
}
