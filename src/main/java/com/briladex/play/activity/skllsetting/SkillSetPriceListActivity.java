/*
 * Shows the price plans of one skill and offers an add button for units that do not yet have a
 * plan. The skill id and level arrive as intent extras, and each resume reloads the plans. Once
 * the plan request ends, whether it succeeded or failed, the unit list is fetched, and units
 * without a matching plan are gathered in selectedUnitIds to decide whether the add button shows.
 * Tapping a plan opens an edit dialog, and the add button passes the unpriced units to the add
 * screen. Edited plans come back as EventBus events that update the matching entry in place.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.skllsetting.network.PlanModel;
import com.briladex.play.activity.skllsetting.network.PlanRespBean;
import com.briladex.play.activity.skllsetting.network.SkillPricePresenter;
import com.briladex.play.activity.skllsetting.network.UnitModel;
import com.briladex.play.activity.skllsetting.network.UnitRespBean;
import com.briladex.play.activity.skllsetting.price.EditPriceDialog;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillSetPriceListActivity extends BaseActivity implements View.OnClickListener {

	private int skillId;
	private int level;
	private ArrayList<PlanModel> plans;
	private ArrayList<UnitModel> units;
	private RecyclerView recyclerView;
	private PlanAdapter planAdapter;
	private Button addButton;
	/**
	 * Reused across loads and cleared before each fill, so ids from an earlier resume never
	 * accumulate.
	 */
	private ArrayList<Integer> selectedUnitIds = new ArrayList<>();

	@Override
	protected String pageCode() {
		return null;
	}

	@Override
	protected boolean registerEventBus() {
		// Returning true lets handlePlanModel below receive PlanModel events.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		setStatusBarColor(R.color.white);

		// This runs on every resume, including after returning from the add screen, so new plans
		// and the button state are refreshed each time.
		loadPlans();
	}

	@Override
	protected void init() {
		this.skillId = getIntent().getIntExtra("skillId", 0);
		this.level = getIntent().getIntExtra("level", 0);

		// Both extras default to 0 when absent, so a missing id or level closes the screen before
		// any view is set up.
		if (skillId == 0 || level == 0) {
			this.finish();
			return;
		}

		setContentView(R.layout.activity_skill_set_price_list);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setSupportActionBarTitle("");

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		planAdapter = new PlanAdapter(mContext);
		recyclerView.setAdapter(planAdapter);

		planAdapter.setOnPlanSelectListener(new PlanAdapter.OnPlanSelectListener() {

			@Override
			public void onPlanSelected(PlanModel model) {
				
				new EditPriceDialog(SkillSetPriceListActivity.this, skillId, model,level).show();
			}
		});

		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);

		// The loading dialog is closed in the plan callbacks on both success and failure.
		showBaseLoadingDialog();
	}

	private void loadPlans() {

		new SkillPricePresenter().requestPlanList(skillId, new HttpCallback() {

			@Override
			public void onSuccess(Object date) {

				PlanRespBean respBean = (PlanRespBean) date;

				handlePlanResponse(respBean);
			}

			public void handlePlanResponse(PlanRespBean respBean) {
				dismissBaseLoadingDialog();
				// On a missing or failed response, units are not loaded and plans keeps its
				// earlier value, so the add button keeps its previous visibility.
				if (respBean == null || respBean.getResultCode() != 0) {

					return;
				}

				plans = respBean.getData();
				planAdapter.setPlans(respBean.getData());

				// Units are requested only after plans are stored, because the unpriced check
				// compares units against plans.
				loadUnits();
			}

			@Override
			public void onFailure(HttpError error) {
				dismissBaseLoadingDialog();
				// After a failed plan request plans keeps its earlier value; if that is empty or
				// null, the branch below treats every unit as unpriced.
				loadUnits();
			}
		});
	}

	private void loadUnits() {

		new SkillPricePresenter().requestUnitList(skillId, new HttpCallback() {

			@Override
			public void onSuccess(Object date) {

				UnitRespBean respBean = (UnitRespBean) date;
				handleUnitResponse(respBean);
			}

			public void handleUnitResponse(UnitRespBean respBean) {

				if (respBean == null || respBean.getResultCode() != 0) {

					return;
				}

				units = respBean.getData();

				if (ListUtils.isEmpty(units)) {
					addButton.setVisibility(View.GONE);
					return;
				}

				// With no plans every unit is unpriced, so selectedUnitIds is filled with every
				// unit before the button is shown.
				if (ListUtils.isEmpty(plans)) {
					selectedUnitIds.clear();
					for (UnitModel unitModel : units) {
						selectedUnitIds.add(unitModel.getSkillUnitId());
					}
					addButton.setVisibility(View.VISIBLE);
					return;
				}
				// collect the units that have no price plan yet
				selectedUnitIds.clear();
				for (UnitModel unitModel : units) {

					boolean isExist = false;

					for (PlanModel planModel : plans) {

						if (unitModel.getSkillUnitId() == planModel.getSkillUnitId()) {

							isExist = true;
							break;
						}
					}
					if (!isExist) {
						selectedUnitIds.add(unitModel.getSkillUnitId());
					}
				}

				// With units 1, 2 and 3 and plans for 2, selectedUnitIds becomes [1, 3] and the
				// button shows; with plans for all three it stays empty and the button hides.
				if (selectedUnitIds.size() > 0) {

					addButton.setVisibility(View.VISIBLE);
				} else {
					addButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(HttpError error) {
				addButton.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_add) {

			Intent intent = new Intent(SkillSetPriceListActivity.this, SkillAddPriceActivity.class);
			intent.putExtra("skillId", skillId);
			intent.putExtra("level", level);

			Bundle bundle = new Bundle();
			// Passes the unpriced ids and the full unit list to the add screen as serializable
			// extras.
			bundle.putSerializable("unitIdModels", selectedUnitIds);
			bundle.putSerializable("unitModels", units);
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlePlanModel(PlanModel model) {
		if (model != null) {
			for (PlanModel planModel : plans) {

				if (model.equals(planModel)) {

					planModel.setDiscount(model.getDiscount());
					planModel.setSkillPrice(model.getSkillPrice());
					planAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

}
