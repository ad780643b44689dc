/*
 * Hosts the gold sign-in page. init inflates the layout, sets up the toolbar and white-tinted
 * share icon, and hands control to GoldSignMainView. The view starts loading only from
 * LoginGuard's success callback, and the fallback callback closes the activity. Sharing and
 * teardown are both forwarded to that same view.
 */
package com.briladex.play.action.goldsign;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.action.goldsign.view.GoldSignMainView;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.utils.LoginGuard;

// 签到主页
@Route(path = "/go/coinSignIn")
public class GoldSignMainActivity extends BaseActivity {

	private GoldSignMainView mainView;
	private ImageView shareIcon;

	@Override
	protected void onDestroy() {
		// The view is torn down before the activity's own onDestroy runs.
		mainView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_gold_sign_main);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setSupportActionBarTitle("");

		mainView = (GoldSignMainView) findViewById(R.id.lay_gold_sign);
		shareIcon = (ImageView) findViewById(R.id.icon_share);
		shareIcon.setColorFilter(Color.WHITE);

		// The first callback starts loading and the second finishes the page, so the view is never
		// loaded when the guard takes the fallback path.
		LoginGuard.requireLoginWithFallback(this, () -> {
			mainView.startLoad();
		}, () -> {
			finish();
		});

		shareIcon.setOnClickListener(v -> mainView.onShare(this));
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
		return "mx116";
	}
}
