/*
 * Pull-to-refresh grid of a room's cover images, hosted in CoverActivity. It fetches covers
 * through CoverPresenter, appends an add tile while there are fewer than ten uploaded covers, and
 * marks the room's current cover as selected. Its callback also pushes the uploaded count and the
 * current URL back to the hosting CoverActivity. Tapping the add tile opens that activity's
 * image-source dialog.
 */
package com.briladex.play.chatroom.cover;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class CoverList extends PTRListDataView<CoverImageModel> {

    public CoverList(Context context) {
        this(context, null);
    }

    public CoverList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All covers come in one request, so paging is off; the grid is three columns wide.
        setCanLoadMore(false);
        asGrid(3, new GridDivider(3, 0, false));
    }

    private long roomId;

    public void startLoad(long roomId) {
        // Stored before loading because every later refresh reads roomId through createObservable.
        this.roomId = roomId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback call) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback call) {
        return createObservable();
    }

    /**
     * Refresh and load-more both fetch the whole cover list for the stored roomId.
     */
    private Observable createObservable() {
        return new CoverPresenter(getContext()).fetchCovers(roomId);
    }

    @Override
    protected RecyclerViewBaseAdapter<CoverImageModel, ?> createAdapter() {
        CoverAdapter adapter = new CoverAdapter();
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                handleClick(view, (CoverImageModel) item, position);
            }

            public void handleClick(View view, CoverImageModel item, int position) {
                // The add tile has no image; it opens the source dialog only when this view sits
                // inside a CoverActivity.
                if (item.isAdd) { //添加图片

                    Context context = getContext();
                    if (context instanceof CoverActivity){
                        ((CoverActivity) context).showSourceDialog();
                    }

                } else {
                    // Notifying both the old and the new position rebinds just those two cells, so
                    // the highlight moves.
                    int oldPosition = adapter.selectedPosition;
                    adapter.selectedPosition = position;
                    adapter.notifyItemChanged(oldPosition);
                    adapter.notifyItemChanged(position);
                }
            }
        });
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new CoverListCallback();
    }

    /**
     * fetchCovers results arrive through either onNext or onSuccess, and both paths end in
     * handleCoverData.
     */
    private class CoverListCallback extends HttpCallback {

        @Override
        public void onNext(Object data) {
            handleResult((BaseDataEntity) data);
        }

        @Override
        public void onSuccess(Object data) {
            handleCoverData((BaseDataEntity<CoverModel>) data);
        }

        public void handleResult(BaseDataEntity<CoverModel> data) {
            if (data != null) {
                int resultCode = data.getResultCode();
                // Token and access failures are broadcast on EventBus, yet the data is still
                // processed below.
                if (resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            handleCoverData(data);
        }

        public void handleCoverData(BaseDataEntity<CoverModel> data) {
            CoverModel model = (data == null) ? null : data.getData();
            ArrayList<CoverImageModel> contentList = model != null ? model.content : null;

            String curUrl = model == null ? "" : model.curUrl;
            int size = ListUtils.size(contentList);
            int count = 0;
            int selectedPosition = 0;
            // Example: items [default A, default B, own C, own D] with curUrl equal to D's URL
            // give selectedPosition 3 and count 2. With no match, selectedPosition stays 0, and
            // with several matches the last one wins.
            for (int index = 0; index < size; index++) {
                CoverImageModel item = contentList.get(index);
                if (TextUtils.equals(curUrl, item.url)) {
                    selectedPosition = index;
                }
                if (!item.defaultImg) {
                    count++;
                }
            }

            // Below ten uploaded covers, an add tile is appended at the end. A null list becomes a
            // list holding only that tile, so below the limit the grid is never empty.
            if (count < 10) {
                if (contentList == null) {
                    contentList = new ArrayList<>();
                }
                CoverImageModel add = new CoverImageModel();
                add.isAdd = true;
                contentList.add(add);
            }

            // Pushes the count and the current URL to the activity, so its text, its buttons and
            // its delete guard stay in step with this load.
            Context context = getContext();
            if (context instanceof CoverActivity){
                ((CoverActivity)context).updateCoverCount(count);
                ((CoverActivity)context).coverUrl = curUrl;
            }

            // Set before onDataSuccess passes the new list on, so the adapter already has the
            // current URL and selection when the list arrives.
            if (adapter instanceof  CoverAdapter){
                ((CoverAdapter) adapter).currentUrl = curUrl;
                ((CoverAdapter) adapter).selectedPosition = selectedPosition;
            }

            onDataSuccess(contentList);

        }

        @Override
        public void onFailure(HttpError error) {
            // Failures go to the base class's error handling, with no cover-specific message.
            onDataError(error);
        }
    }

}
