/*
 * Lets the user add one price plan to a skill: pick a unit, pick an order price level capped by
 * the user's level, pick a discount, optionally mark it as the default, and save. The dialog
 * callbacks and the price-list response all write the shared selection fields selectedUnit,
 * selectedPrice and discount, and submitPrice reads them to call addPlan. init needs a nonzero
 * skillId and level plus both serialized lists from the intent, or the activity closes. Choosing a
 * unit clears the price and fetches the price list for that unit, and a successful save posts a
 * PlanEvent over EventBus and closes the page.
 */
package com.briladex.play.activity.skllsetting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.skllsetting.network.PlanEvent;
import com.briladex.play.activity.skllsetting.network.PlanModel;
import com.briladex.play.activity.skllsetting.network.SkillPricePresenter;
import com.briladex.play.activity.skllsetting.network.UnitModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.PriceListRespBean;
import com.briladex.play.model.SkillOrderLevelModel;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SkillAddPriceActivity extends BaseActivity implements View.OnClickListener {
	private int skillId;
	private int level;
	private ArrayList<UnitModel> unitModels;
	private ArrayList<Integer> unitIds;
	private TextView unitText;
	private SkillOrderLevelModel selectedPrice;
	private TextView priceText;
	private ImageView priceBackIcon;
	private TextView discountText;
	private CheckBoxSample defaultBox;
	private ListView listView;
	private SkillOrderLevelAdapter priceAdapter;
	/**
	 * Discount on a 10-point scale. The starting value of 10 shows the no-discount label, and any
	 * value below 10 shows that number with a suffix, e.g. 8 becomes "8折".
	 */
	private int discount = 10;

	private UnitSelectDialog unitDialog;
	private OrderLevelDialog priceDialog;
	private UnitPriceDialog discountDialog;

	@Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

	@Override
	protected String pageCode() {
		return "mx66";
	}

	@Override
	protected void init() {
		// A missing extra defaults to 0 for both ints, so the check below also catches an intent
		// without them.
		skillId = getIntent().getIntExtra("skillId", 0);
		level = getIntent().getIntExtra("level", 0);
		Bundle bundle = getIntent().getExtras();
		unitModels = (ArrayList<UnitModel>) bundle.getSerializable("unitModels");
		unitIds = (ArrayList<Integer>) bundle.getSerializable("unitIdModels");
		// Closing before setContentView leaves every view and dialog field unset, and the return
		// keeps the rest of init from touching them.
		if (skillId == 0 || level == 0 || unitModels == null || unitIds == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_skill_add_price);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setSupportActionBarTitle("");


		unitText = (TextView) findViewById(R.id.unit);
		priceText = (TextView) findViewById(R.id.price);
		priceBackIcon = (ImageView) findViewById(R.id.icon_price_back);
		discountText = (TextView) findViewById(R.id.discount);
		defaultBox = (CheckBoxSample) findViewById(R.id.box_default);
		listView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.lay_unit).setOnClickListener(this);
		findViewById(R.id.lay_price).setOnClickListener(this);
		findViewById(R.id.lay_discount).setOnClickListener(this);
		findViewById(R.id.lay_default).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);


		// Uses the same label rule as the discount dialog callback, so the label matches the
		// starting value of 10.
		if (discount < 10) {
			discountText.setText(discount + "折");
		} else {
			discountText.setText("无折扣");
		}


		unitDialog = new UnitSelectDialog(this, unitModels, unitIds, new UnitSelectDialog.OnUnitSelectListener() {
			@Override
			public void onUnitSelected(UnitModel unitModel) {
				// The old price belonged to the previous unit, so it is cleared in the field, the
				// label and the dialog before loadPrices fetches the new unit's levels.
				selectedUnit = unitModel;
				unitText.setText(selectedUnit.getSkillUnit());
				priceText.setText("");
				selectedPrice = null;
				priceDialog.setSelectedLevel(null);
				loadPrices();
			}
		});

		priceDialog = new OrderLevelDialog(this, new OrderLevelDialog.OnLevelSelectListener() {
			@Override
			public void onLevelSelected(SkillOrderLevelModel orderLevelModel) {
				selectedPrice = orderLevelModel;
				priceText.setText(selectedPrice.getOrderPrice() + "毛球");
			}
		});

		discountDialog = new UnitPriceDialog(this, new UnitPriceDialog.OnPriceSelectListener() {
			@Override
			public void onPriceSelected(int price) {
				discount = price;
				if (discount < 10) {
					discountText.setText(discount + "折");
				} else {
					discountText.setText("无折扣");
				}
			}
		});


		// Preselects the first unit in unitModels whose id is contained in unitIds and loads its
		// prices. If none matches, no unit is chosen, and saving or opening the price picker only
		// shows a prompt.
		for (UnitModel model : unitModels) {
			if (unitIds.contains(model.getSkillUnitId())) {
				selectedUnit = model;
				unitText.setText(selectedUnit.getSkillUnit());
				unitDialog.selectUnit(model);
				selectedPrice = null;
				priceDialog.setSelectedLevel(selectedPrice);
				loadPrices();
				break;
			}
		}
	}

	/**
	 * Set by the preselection in init or by the unit dialog and null until then. Price loading,
	 * the price picker and saving all check it first.
	 */
	private UnitModel selectedUnit;

	private void loadPrices() {
		if (selectedUnit == null) return;
		showBaseLoadingDialog();
		SkillPricePresenter presenter = new SkillPricePresenter();
		// The success path ends in showPriceList, which dismisses the loading dialog shown here.
		presenter.requestPriceList(String.valueOf(skillId), selectedUnit.getSkillUnitId(), new HttpCallback() {
			@Override
			public void onSuccess(Object respBean) {
				showPriceList((PriceListRespBean) respBean);
			}

			@Override
			public void onFailure(HttpError error) {
				dismissBaseLoadingDialog();
				if (error != null && error.getMessage() != null) {
					ToastUtils.showToast(error.getMessage());
				} else {
					ToastUtils.showToast("获取价价格设置说明失败");
				}
			}
		});
	}

	/**
	 * Only levels at or below this user's level reach the picker, while the list view still shows
	 * every level the server returned.
	 */
	public void showPriceList(PriceListRespBean respBean) {
		dismissBaseLoadingDialog();
		if (respBean == null || respBean.getData() == null) {
			if (respBean != null && respBean.getMessage() != null) {
				ToastUtils.showToast(respBean.getMessage());
			} else {
				ToastUtils.showToast("获取价价格设置说明失败");
			}
		} else {
			ArrayList<SkillOrderLevelModel> originalPrices = respBean.getData();
			ArrayList<SkillOrderLevelModel> usePrices = new ArrayList<>();
			for (SkillOrderLevelModel priceModel : originalPrices) {
				if (priceModel == null) continue;
				if (priceModel.getLevel() <= level) {
					usePrices.add(priceModel);
				}
			}

			// With several usable levels, the last one in server order is preselected and the back
			// icon is shown, which is what lets onClick open the picker. For example, levels 1, 2
			// and 3 with a user level of 2 keep 1 and 2 and preselect 2. With exactly one level it
			// is fixed, and with none selectedPrice is not set here.
			if (usePrices.size() > 1) {
				priceBackIcon.setVisibility(View.VISIBLE);
				selectedPrice = usePrices.get(usePrices.size() - 1);
				priceText.setText(selectedPrice.getOrderPrice() + "毛球");
				priceDialog.setSelectedLevel(selectedPrice);
			} else if (usePrices.size() == 1) {
				selectedPrice = usePrices.get(0);
				priceText.setText(selectedPrice.getOrderPrice() + "毛球");
				priceDialog.setSelectedLevel(selectedPrice);
				priceBackIcon.setVisibility(View.GONE);
			} else {
				priceBackIcon.setVisibility(View.GONE);
			}

			priceDialog.setLevels(usePrices);
			priceAdapter = new SkillOrderLevelAdapter(this, originalPrices);
			listView.setAdapter(priceAdapter);
		}
	}

	private void submitPrice() {
		// Both checks cover what addPlan needs: a unit id and a price level.
		if (selectedUnit == null) {
			ToastUtils.showToast("请选择单位");
			return;
		}
		if (selectedPrice == null) {
			ToastUtils.showToast("请选择单价");
			return;
		}
		showBaseLoadingDialog();
		SkillPricePresenter presenter = new SkillPricePresenter();
		// The price level is sent, not the price amount. The amount is only shown on screen and
		// copied into the event.
		presenter.addPlan(skillId, discount, selectedPrice.getLevel(), selectedUnit.getSkillUnitId(), defaultBox.isChecked(),
				new HttpCallback() {
					@Override
					public void onSuccess(Object respBean) {
						handleSaveResult((NoDataRespBean) respBean);
					}

					@Override
					public void onFailure(HttpError error) {
						dismissBaseLoadingDialog();
						if (error == null || StringUtils.isEmpty(error.getMessage())) {
							ToastUtils.showToast("添加价格失败");
						} else {
							ToastUtils.showToast(error.getMessage());
						}
					}
				});
	}

	public void handleSaveResult(NoDataRespBean respBean) {
		dismissBaseLoadingDialog();

		// A result code of 0 counts as success. Anything else, including a null body, shows the
		// server message or a fallback text.
		if (respBean != null && respBean.getResultCode() == 0) {
			ToastUtils.showToast("添加价格成功");
			// The posted PlanModel is built from the local selection, not from the server reply,
			// so listeners receive exactly what was submitted.
			PlanModel model = new PlanModel();
			model.setDiscount(discount);
			model.setSkillPrice(selectedPrice.getOrderPrice());
			model.setSkillPriceLevel(selectedPrice.getLevel());
			model.setDefaultPlan(defaultBox.isChecked());
			model.setSkillUnit(selectedUnit.getSkillUnit());
			model.setSkillUnitId(selectedUnit.getSkillUnitId());
			PlanEvent event = new PlanEvent();
			event.setData(model);
			EventBus.getDefault().post(event);
			finish();
		} else {
			if (respBean != null && !StringUtils.isEmpty(respBean.getMessage())) {
				ToastUtils.showToast(respBean.getMessage());
			} else {
				ToastUtils.showToast("添加价格失败");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lay_unit:
				unitDialog.show();
				break;
			case R.id.lay_price:
				if (selectedUnit == null) {
					ToastUtils.showToast("请先选择单位");
					return;
				}
				// A hidden back icon means zero or one usable level, so there is nothing to choose
				// and the picker stays closed.
				if (priceBackIcon.getVisibility() == View.GONE) {
					return;
				}
				priceDialog.show();
				break;
			case R.id.lay_discount:
				discountDialog.show();
				break;
			case R.id.lay_default:
				// Tapping anywhere on the row toggles the box, not only the box itself.
				defaultBox.setChecked(!defaultBox.isChecked());
				break;
			case R.id.btn_save:
				submitPrice();
				break;
		}
	}
}
