/*
 * One market tab: it loads a MarketList for its MarketModel, forwards item previews to the hosting
 * MarketActivity, and for purchases opens either the item's action route or a charge dialog.
 * setModel may run before or after the view exists, and whichever of the two comes second starts
 * the load. A BuyMarketEvent for the same item type reloads the list.
 */
package com.briladex.play.activity.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.activity.market.network.BuyMarketEvent;
import com.briladex.play.activity.market.network.MarketDetailModel;
import com.briladex.play.activity.market.network.MarketModel;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 列表
 */


public class MarketFragment extends BaseFragment implements MarketListAdapter.OnMarketSelectListener {
    private MarketActivity activity;
    private MarketList marketList;
    private MarketChargeDialog detailDialog;
    private MarketModel marketModel;

    public void setModel(MarketModel model) {
        marketModel = model;
        if (marketList != null) {
            marketList.startLoad(marketModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires MarketActivity as the host, because previews call applyItemSelection
        // on it.
        activity = (MarketActivity) getActivity();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_market, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        marketList = root.findViewById(R.id.list);
        detailDialog = new MarketChargeDialog(activity);
        marketList.setOnMarketItemListener(this);

        if (marketModel != null) {
            marketList.startLoad(marketModel);
        }
    }

    @Override
    public void onPreview(MarketDetailModel marketDetailModel) {
        activity.applyItemSelection(marketModel, marketDetailModel);
    }


    /**
     * An item with a non-empty action opens that route instead of the dialog.
     */
    @Override
    public void onPurchase(MarketDetailModel model) {
        if (!StringUtils.isEmpty(model.action)) {
            RouterHelper.openUrl(activity, model.action);
            return;
        }
        detailDialog.bindMarket(marketModel, model);
        detailDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyMarketEvent(BuyMarketEvent event) {
        // Only events for this tab's item type reload the list; until setModel runs, every event
        // is ignored.
        if (event == null || marketModel == null || marketModel.itemType != event.getItemType()) {
            return;
        }

        marketList.startLoad(marketModel);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
