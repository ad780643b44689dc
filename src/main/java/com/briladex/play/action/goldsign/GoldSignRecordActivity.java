/*
 * Shows the user's sign-in summary above a record list. The summary comes from a
 * GoldSignRespBean.DataBean passed as a serializable extra, while GoldSignRecordList fetches its
 * records itself through startLoad. When the extra is absent, all three counters show "0" rather
 * than staying blank.
 */
package com.briladex.play.action.goldsign;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.goldsign.network.GoldSignRespBean;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.NumberUtils;

// 签到记录
public class GoldSignRecordActivity extends BaseActivity {

	private TextView dayText;
	private TextView moneyText;
	private TextView successDayText;
	private GoldSignRecordList recordList;

	private GoldSignRespBean.DataBean dataBean;

	@Override
	protected void init() {
		Intent intent = getIntent();
		// The key must match the caller's putExtra key exactly; a missing or mismatched key gives
		// null and sends init to the zero branch below.
		dataBean = (GoldSignRespBean.DataBean)intent.getSerializableExtra("GoldSignRespBean.DataBean");

		setContentView(R.layout.activity_gold_sign_record);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setSupportActionBarTitle("");

		dayText = (TextView) findViewById(R.id.tv_day);
		moneyText = (TextView) findViewById(R.id.tv_money);
		successDayText = (TextView) findViewById(R.id.tv_success_day);
		recordList = (GoldSignRecordList) findViewById(R.id.list_record);

		// The list load does not depend on dataBean, so records are requested even when the
		// summary extra is missing.
		recordList.startLoad();

		if (dataBean != null) {
			// Prefixing with an empty string converts the count to a String for display.
			dayText.setText("" + dataBean.getSigninCountAll());
			moneyText.setText(NumberUtils.formatOptionalDecimals(dataBean.getUserGetAllGold()));
			successDayText.setText("" + dataBean.getSigninCount());
		} else {
			dayText.setText("0");
			moneyText.setText("0");
			successDayText.setText("0");
		}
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
