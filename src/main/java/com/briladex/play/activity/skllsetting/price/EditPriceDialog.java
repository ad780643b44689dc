/*
 * Bottom dialog that edits one existing price plan. On construction it preselects the plan's price
 * level and discount, loads the skill's price ladder for the plan's unit and splits it by maxLevel
 * into selectable prices and locked ones shown with their unlock requirement. Save sends
 * modifyPlan with the plan's id and unit plus the chosen level, discount and default flag. Only a
 * zero result code writes the choices back into the PlanModel instance the caller passed and posts
 * it on the default EventBus. StateView shows loading or retry while the ladder loads.
 */
package com.briladex.play.activity.skllsetting.price;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.skllsetting.SkillSetPriceListActivity;
import com.briladex.play.activity.skllsetting.network.PlanModel;
import com.briladex.play.activity.skllsetting.network.SkillPricePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.PriceListRespBean;
import com.briladex.play.model.SkillOrderLevelModel;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 类描述：编辑单价
 */
public class EditPriceDialog extends DialogView implements View.OnClickListener {

    private TextView titleView;
    private RecyclerView priceSelectList;
    private RecyclerView priceList;
    private RecyclerView discountList;
    private StateView stateView;
    private CheckBoxSample defaultCheckBox;
    private View defaultLayout;

    /**
     * Shows the loading dialog during save and is the context for the adapters and layout
     * managers.
     */
    private SkillSetPriceListActivity activity;
    private int skillId;
    private PlanModel plan;
    /**
     * Highest price level the user may pick; ladder entries above it go to the locked list.
     */
    private int maxLevel;

    private LockedPriceAdapter lockedPriceAdapter;
    private SelectPriceAdapter selectPriceAdapter;
    private DiscountAdapter discountAdapter;


    /**
     * The plan is kept by reference and changed in place after a successful save, so the caller's
     * object holds the new values without reloading.
     */
    public EditPriceDialog(SkillSetPriceListActivity activity, int skillId, PlanModel plan, int maxLevel) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_skill_set_price);
        this.activity = activity;
        this.skillId = skillId;
        this.plan = plan;
        this.maxLevel = maxLevel;
        setAnimation(R.style.BottomToTopAnim);
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, the dialog closes only through the cancel button or a
        // successful save.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        View view = getView();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        priceSelectList = (RecyclerView) view.findViewById(R.id.recycler_select_price);
        priceList = (RecyclerView) view.findViewById(R.id.recycler_price);
        discountList = (RecyclerView) view.findViewById(R.id.recycler_discount);
        defaultLayout = view.findViewById(R.id.lay_default);
        defaultCheckBox = (CheckBoxSample) view.findViewById(R.id.box_default);
        stateView = (StateView) view.findViewById(R.id.stateView);
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadPriceList();
            }
        });
        priceSelectList.setLayoutManager(new GridLayoutManager(activity, 3));
        priceList.setLayoutManager(new GridLayoutManager(activity, 2));
        discountList.setLayoutManager(new GridLayoutManager(activity, 3));
        selectPriceAdapter = new SelectPriceAdapter(activity);
        priceSelectList.setAdapter(selectPriceAdapter);
        lockedPriceAdapter = new LockedPriceAdapter(activity);
        priceList.setAdapter(lockedPriceAdapter);
        discountAdapter = new DiscountAdapter(activity);
        discountList.setAdapter(discountAdapter);
        // A new level object built from the plan's price and level marks the initial choice.
        // SelectPriceAdapter matches by level, so the server item with that level is highlighted
        // once the list arrives.
        SkillOrderLevelModel selectLevel = new SkillOrderLevelModel();
        selectLevel.setOrderPrice(plan.getSkillPrice());
        selectLevel.setLevel(plan.getSkillPriceLevel());
        selectPriceAdapter.setSelected(selectLevel);
        discountAdapter.setSelectedDiscount(plan.getDiscount());
        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        // A plan that is already the default hides the toggle row, so the user cannot flip the
        // flag from this dialog.
        if (plan.isDefaultPlan()) {
            defaultLayout.setVisibility(View.GONE);
        }
        titleView.setText("编辑单价（"+ plan.getSkillUnit() +"）");
        // Called from the constructor, so the request starts as soon as the dialog is built.
        loadPriceList();
    }

    /**
     * Runs once during construction and again from StateView's retry. Each call makes a new
     * request and, on success, replaces the items of both price adapters.
     */
    private void loadPriceList() {
        stateView.showLoading();
        SkillPricePresenter presenter = new SkillPricePresenter();
        presenter.requestPriceList(String.valueOf(skillId), plan.getSkillUnitId(), new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handlePriceList((PriceListRespBean) obj);
            }

            @Override
            public void onFailure(HttpError error) {
                stateView.showRetry();
            }

            public void handlePriceList(PriceListRespBean resp) {
                // A null body, a non-zero result code or an empty list all show the retry state
                // instead of empty grids.
                if (resp == null || resp.getResultCode() != 0 || !ListUtils.isNotEmpty(resp.getData())) {
                    stateView.showRetry();
                    return;
                }
                stateView.hide();
                ArrayList<SkillOrderLevelModel> list = resp.getData();
                ArrayList<SkillOrderLevelModel> unlockedList = new ArrayList<>();
                ArrayList<SkillOrderLevelModel> lockedList = new ArrayList<>();
                for (SkillOrderLevelModel item : list) {
                    if (item != null) {
                        // Example: with maxLevel 3 and levels 1 to 5, levels 1 to 3 become
                        // selectable and 4 and 5 are locked; null entries are dropped.
                        if (item.getLevel() <= maxLevel) {
                            unlockedList.add(item);
                        } else {
                            lockedList.add(item);
                        }
                    }
                }
                selectPriceAdapter.setItems(unlockedList);
                lockedPriceAdapter.setItems(lockedList);
            }
        });
    }

    /**
     * Every outcome dismisses the loading dialog before any toast, and a failed save leaves this
     * dialog open for another try.
     */
    private void submitPrice() {
        activity.showBaseLoadingDialog();
        SkillPricePresenter presenter = new SkillPricePresenter();
        // The level comes from the current selection, which is the preselected level object until
        // the user taps a price.
        presenter.modifyPlan(skillId, plan.getPlanId(), discountAdapter.getSelectedDiscount(), selectPriceAdapter.getSelected().getLevel(), plan.getSkillUnitId(), defaultCheckBox.isChecked(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean resp) {
                activity.dismissBaseLoadingDialog();
                if (resp != null && resp.getResultCode() == 0) {
                    ToastUtils.showToast("设置价格成功");
                    // The plan is updated locally only after the server confirms.
                    plan.setDiscount(discountAdapter.getSelectedDiscount());
                    plan.setSkillPriceLevel(selectPriceAdapter.getSelected().getLevel());
                    plan.setSkillPrice(selectPriceAdapter.getSelected().getOrderPrice());
                    // The posted event object is the PlanModel instance itself.
                    EventBus.getDefault().post(plan);
                    dismiss();
                } else {
                    // The server's message is preferred; the fixed failure toast covers a null
                    // response or an empty message.
                    if (resp != null && !StringUtils.isEmpty(resp.getMessage())) {
                        ToastUtils.showToast(resp.getMessage());
                    } else {
                        ToastUtils.showToast("设置价格失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                activity.dismissBaseLoadingDialog();
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("设置价格失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.save:
                submitPrice();
                break;
            // The whole row toggles the checkbox, so a tap anywhere on it flips the default flag
            // that save sends.
            case R.id.lay_default:
                defaultCheckBox.setChecked(!defaultCheckBox.isChecked());
                break;
        }
    }
}
