/*
 * Loads the list of RatioModel levels and shows the current maoqiu balance. The levels are laid
 * out in pages of six (two rows of three) with a dot indicator. Tapping a level makes it the
 * single selected item, and the charge button opens a ChargeMaoqiuTypeDialog for that level. The
 * view registers on EventBus when built and refreshes the balance on each ChatRoomToggleEvent.
 * unregister() drops the registration, and ChargeMaoqiuDialog calls it on dismiss.
 */
package com.briladex.play.activity.charge;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.respbean.RatioRespBean;
import com.briladex.play.model.RatioModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;

public class ChargeMaoqiuView extends SimpleDataView<RatioRespBean.DataBean> {
    private TextView tv_maoqiu;

    // giftview-start
    private MViewPager view_pager;
    private DotIndicator indicator;
    /**
     * The selected item view. It stays null until page 0 is built, which selects the first level.
     */
    private ChargeMaoqiuItemView curretItemView;
    // giftview-end

    // select-item-start
    private SelectListener onSelectListener;

    public String pageCode() {
        if (getContext() instanceof BaseActivity) {
            return ((BaseActivity) getContext()).getPageCode();
        }
        return "";
    }

    public String extSourceId() {
        if (getContext() instanceof BaseActivity) {
            return ((BaseActivity) getContext()).extSourceId();
        }
        return "";
    }

    public void setOnSelectListener(SelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface SelectListener {
        void onSelect(RatioModel ratio);
    }
    // select-item-end

    public ChargeMaoqiuView(Context context) {
        this(context, null);
    }

    public ChargeMaoqiuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no matching unregister on detach, so the owner has to call unregister().
        EventBus.getDefault().register(this);
        setClipChildren(false);
    }

    /**
     * Guarded by isRegistered, so a second call does nothing.
     */
    public void unregister(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new AccountPresenter().maoqiuRatioList();
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_charge_maoqiu_pager, null);
    }

    @Override
    protected void bindView(View v, RatioRespBean.DataBean data) {
        // A null payload leaves the inflated layout unbound, with no listeners and no pager
        // adapter.
        if(data == null){
            return ;
        }
        initView(v);
        initGiftData(data.getRatioList());
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new ChargeMaoqiuLoadingView(context);
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        // Full width and wrap height, aligned to the bottom and lifted 45dp above it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dip2px(context, 45f);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    private void initView(View v){

        // maoqiu-start
        tv_maoqiu = (TextView) v.findViewById(R.id.tv_maoqiu);
        // maoqiu-end

        // charge-start
        TextView tv_charge = (TextView)v.findViewById(R.id.tv_charge);
        tv_charge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while no item is selected, for example when the level list is
                // empty.
                if(curretItemView == null){
                    return ;
                }
                ChargeMaoqiuTypeDialog dialog = ChargeMaoqiuTypeDialog.create(v.getContext(), curretItemView.getRatioModel());
                dialog.show();
            }
        });
        // charge-end

        // giftview-start
        view_pager = (MViewPager) v.findViewById(R.id.view_pager);
        indicator = (DotIndicator) v.findViewById(R.id.indicator);
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
            }
        });
        // Fills in the balance as soon as the text view exists, covering events that arrived
        // before the data did.
        updateMaoqiu();
    }

    /**
     * tv_maoqiu is null before initView, so calls made before the data arrives are skipped.
     */
    public void updateMaoqiu(){
        if(tv_maoqiu != null){
            tv_maoqiu.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getMaoqiu()));
        }
    }

    private void initGiftData(final ArrayList<RatioModel> list){
        final int count = ListUtils.size(list);
        final int pageSize = 6;
        // Rounds up: 7 levels give 7/6 + 1 = 2 pages, 12 give 2 and 0 give 0.
        final int pageCount = count / pageSize + (count % pageSize == 0 ? 0 : 1);
        final int margin = DensityUtils.dip2px(getContext(), 7f);
        indicator.setCount(pageCount);
        view_pager.setAdapter(new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setWeightSum(2f);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                for (int row = 0; row < 2; row++) {
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.setWeightSum(3f);
                    // Index of the first level in this row. For example, page 1, row 1 gives 3 + 6
                    // = 9.
                    int curPos = row * 3 + position * 6;
                    curPos = Math.max(curPos, 0);
                    // The end is capped at count. With 7 levels, page 1 row 0 holds index 6 alone,
                    // and row 1 stays empty but still takes half the height.
                    for (int i = curPos, gi = Math.min(curPos + 3, count); i < gi; i++) {
                        ChargeMaoqiuItemView itemView = new ChargeMaoqiuItemView(context);
                        final RatioModel model= list.get(i);
                        itemView.setRatioModel(model);
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSelectGift((ChargeMaoqiuItemView)v, model);
                            }
                        });
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                        params.weight = 1f;
                        params.setMargins(margin, margin, margin, margin);
                        layout.addView(itemView, params);
                        // Selects the first level as soon as page 0's view is built, so a default
                        // exists before any tap.
                        if (i == 0 && position == 0) {
                            setSelectGift(itemView, model);
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    layoutParams.weight = 1;
                    linearLayout.addView(layout, layoutParams);
                }
                return linearLayout;
            }

            @Override
            public int getCount() {
                return pageCount;
            }
        });
        view_pager.showPage(0);
    }

    /**
     * Reports the click with levelId and swallows any reporting error, so selection still
     * proceeds.
     */
    private void setSelectGift(ChargeMaoqiuItemView itemView, RatioModel model) {
        try{
            JSONObject jo = new JSONObject();
            jo.put("levelId", model.getLevelId());
            StatReporter.getInstance().onClick(extSourceId(), pageCode(),"mx106_1", "mx106_1_21", "", 0L,jo);
        }catch(Exception ignored){}
        // Clears the previous item before marking the new one, so at most one item shows as
        // selected.
        if (curretItemView != null) {
            curretItemView.setSelected(false);
        }
        if (itemView != null) {
            itemView.setSelected(true);
        }
        curretItemView = itemView;
        if (onSelectListener != null) {
            onSelectListener.onSelect(model);
        }
    }


    /**
     * Main-thread delivery lets the balance text be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event){
        updateMaoqiu();
    }



}
