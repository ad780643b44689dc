/*
 * A pull-to-refresh grid of skills that fetches the skill tab list from HomePresenter, hands the
 * results to SkillMoreAdapter and opens an entry's action link on tap. SkillListCallback receives
 * the response and may put one locally built entry first. It then passes the list to
 * onDataSuccess, or an error to onDataError.
 */
package com.briladex.play.play.activity.skillmore;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.HomePresenter;
import com.briladex.play.corenet.network.respbean.SkillTabListRespBean;
import com.briladex.play.model.SkillTabListModel;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.text.StringHelper;

import java.util.ArrayList;

import rx.Observable;

public class SkillMoreList extends PTRListDataView<SkillTabListModel> {
    public SkillMoreList(Context context) {
        this(context, null);
    }

    public SkillMoreList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns with a 10dp gap between cells; load-more is turned off.
        asGrid(4, new GridDivider(4, DensityUtils.dpToPx(context, 10), true));
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    /**
     * Refresh and load-more both use this same request, and the presenter gets the application
     * context rather than the view's.
     */
    private Observable createObservable() {
        return new HomePresenter(MXApplication.get().getApplicationContext()).getSkillTabList();
    }

    @Override
    protected RecyclerViewBaseAdapter<SkillTabListModel, ?> createAdapter() {
        SkillMoreAdapter adapter = new SkillMoreAdapter();
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener((view, model, position) -> {
            // Entries with an empty action do nothing when tapped.
            if (!StringHelper.isEmpty(((SkillTabListModel) model).getAction())){
                RouterHelper.openUrl(getContext(),((SkillTabListModel) model).getAction());
            }
        });
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new SkillListCallback();
    }

    public class SkillListCallback extends HttpCallback {
        @Override
        public void onSuccess(Object result) {
            handleBean((SkillTabListRespBean) result);
        }

        public void handleBean(SkillTabListRespBean bean) {
            ArrayList<SkillTabListModel> data = bean.getData();
            // When the flash order switch is 1, a local entry with a drawable icon and no icon URL
            // is put at index 0, so it shows as the first cell and the adapter draws it from the
            // resource id. Any other switch value leaves the server list as it is.
            if(AppSettings.getInstance().getFlashOrderSwitch()==1) {
                SkillTabListModel model = new SkillTabListModel();
                model.setAction("briladex://app/go/grab");
                model.setSkillName("极速下单");
                model.setIcon_resid(R.drawable.icon_grab);
                data.add(0, model);
            }
            onDataSuccess(data);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }
}
