/*
 * Lists the items of one backpack category as a three-column pull-to-refresh grid with 10dp
 * spacing and no paging. startLoad stores the category before loading, because refresh and
 * load-more both build the same request from its itemType. BackpackDataCallback shapes the
 * response, prepending a default entry and locating the in-use item, then hands the list to the
 * base view. index marks the highlighted cell, which BackpackListAdapter reads while binding, and
 * OnBackpackItemListener is told about each item that becomes highlighted.
 */
package com.briladex.play.activity.backpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.backpack.network.BackpackDetailModel;
import com.briladex.play.activity.backpack.network.BackpackModel;
import com.briladex.play.activity.backpack.network.BackpackPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class BackpackList extends PTRListDataView<BackpackDetailModel> {

    private BackpackModel backpackModel;
    /**
     * Position of the highlighted cell; it is changed by taps and by the in-use item found after
     * loading.
     */
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public BackpackList(Context context) {
        this(context, null);
    }


    public BackpackList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asGrid(3, new GridDivider(
                3,
                DensityUtils.dpToPx(context, 10.0F),
                true
        ));
        setCanLoadMore(false);
    }


    /**
     * The model has to be stored before startLoad, because createObservable reads it to build the
     * request.
     */
    public void startLoad(BackpackModel model) {
        backpackModel = model;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback dataCall) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback dataCall) {
        return createObservable();
    }

    private Observable createObservable() {
        // Falls back to type 0 when no category has been set.
        return new BackpackPresenter().propDetailObservable(backpackModel == null ? 0 : backpackModel.itemType);
    }

    @Override
    protected RecyclerViewBaseAdapter<BackpackDetailModel, ?> createAdapter() {
        BackpackListAdapter adapter = new BackpackListAdapter(this);
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<BackpackDetailModel>() {

            @Override
            public void onItemClick(View view, BackpackDetailModel item, int position) {
                onItemSelected(view, item, position);
            }

            public void onItemSelected(View view, BackpackDetailModel item, int position) {
                updatePreview(item, position);
            }
        });
        return adapter;
    }

    /**
     * Null items are ignored. The listener is told first, then only the old and new cells are
     * rebound; for example, with index 2, a tap at 5 rebinds positions 2 and 5.
     */
    private void updatePreview(BackpackDetailModel model, int position) {
        if (model == null) {
            return;
        }
        if (listener != null) {
            listener.onBackpackItemSelected(model);
        }
        int wasIndex = index;
        index = position;
        adapter.notifyItemChanged(wasIndex);
        adapter.notifyItemChanged(index);
    }


    @Override
    public HttpCallback createDefaultDataCall() {
        return new BackpackDataCallback();
    }

    public class BackpackDataCallback extends HttpCallback<BaseDataEntity<ArrayList<BackpackDetailModel>>> {
        @Override
        public void onSuccess(BaseDataEntity<ArrayList<BackpackDetailModel>> entity) {
            handleData(entity);
        }
        public void handleData(BaseDataEntity<ArrayList<BackpackDetailModel>> entity) {
            ArrayList<BackpackDetailModel> detailModels = entity.getData();

            // Type 100 lists are shown as received: no default entry, no index search and no
            // listener call.
            if (backpackModel.itemType == 100) {
                onDataSuccess(detailModels);
                return;
            } else if (detailModels != null) {
                // Prepend the default "no decoration" entry
                BackpackDetailModel model = new BackpackDetailModel();
                // itemId -1 marks the default entry for the adapter, and lockStatus 1 shows it as
                // unlocked.
                model.itemId = -1;
                model.lockStatus = 1;
                detailModels.add(0, model);
            }

            int size = ListUtils.size(detailModels);
            // Finds the first in-use item. Because the default entry sits at 0, an in-use item
            // that the server sent at position 2 lands at index 3.
            for (int i = 0; i < size; i++) {
                BackpackDetailModel detailModel = ListUtils.getItem(detailModels, i);
                if (detailModel.useStatus == 1) {
                    index = i;
                    break;
                }
            }

            // When index is 0, the default entry is marked in use so that its checkmark shows.
            if (index == 0) {
                BackpackDetailModel detailModel = ListUtils.getItem(detailModels, 0);
                if (detailModel != null) {
                    detailModel.useStatus = 1;
                }
            }

            // Reports the highlighted item before the list is handed to the base view.
            if (listener != null && ListUtils.getItem(detailModels, index) != null) {
                listener.onBackpackItemSelected(ListUtils.getItem(detailModels, index));
            }
            onDataSuccess(detailModels);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }

    public interface OnBackpackItemListener {
        void onBackpackItemSelected(BackpackDetailModel detailModel);
    }

    public void setOnBackpackItemListener(OnBackpackItemListener listener) {
        this.listener = listener;
    }

    public OnBackpackItemListener listener;

    /**
     * Does nothing when the adapter has not been created yet.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public BackpackModel getBackpackModel() {
        return backpackModel;
    }

}
