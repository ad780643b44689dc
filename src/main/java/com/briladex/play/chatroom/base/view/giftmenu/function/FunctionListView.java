/*
 * Pages function items through a ViewPager, eight per page in two rows of four, with a single
 * highlighted cell. onPageInit starts the inherited load, and createDataMiner supplies the
 * Observable from GiftMenuPresenter. bindView receives the list, calls initView to wire the pager
 * and dot indicator, then initData to build the adapter; initData needs both views, so the order
 * matters. The adapter builds each page's cells on request, sends taps and double taps to
 * onSelectListener, and uses curretItemView to restore the highlight when a page is rebuilt.
 */
package com.briladex.play.chatroom.base.view.giftmenu.function;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuPresenter;
import com.briladex.play.common.gift.GiftClickListener;
import com.briladex.play.common.gift.base.GiftBaseView;
import com.briladex.play.common.gift.model.FunctionModel;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class FunctionListView extends GiftBaseView<ArrayList<FunctionModel>> {
    private MViewPager view_pager;
    private DotIndicator indicator;
    /**
     * Cell that carries the highlight. It is matched by model, not by instance, so the highlight
     * survives when a page's views are built again.
     */
    private FunctionItemView curretItemView;
    private GiftClickListener<FunctionModel> onSelectListener;
    /**
     * Page asked for through setIndex; initData shows it after setting the adapter, and it
     * defaults to page 0.
     */
    private int index;

    @Override
    public void onPageInit() {
        startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void setIndex(int index) {
        this.index = index;
        // Before bindView the pager is null, so the index is only stored. Afterwards it jumps at
        // once, but only for pages 1 to count-1; out-of-range values are only stored.
        if(index > 0 && view_pager != null && view_pager.getAdapter() != null && view_pager.getAdapter().getCount() > index)
            view_pager.showPage(index);
    }

    @Override
    public void onPageHide() {

    }

    public void setOnSelectListener(GiftClickListener<FunctionModel> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public FunctionListView(Context context) {
        this(context,null);
    }

    public FunctionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // A new presenter on the application context is made for each load; the Observable it
        // returns is what the base view subscribes to.
        return new GiftMenuPresenter(MXApplication.get().getApplicationContext()).getFunctionItems();
    }

    @Override
    protected View createView(Context context) {
        // Inflated with no parent; the base view decides where the content goes.
        return inflate(getContext(), R.layout.view_gift_pager,null);
    }

    @Override
    protected void bindView(View view, ArrayList<FunctionModel> totalList) {
        // initView must run before initData, which reads view_pager and indicator.
        initView(view);
        initData(totalList);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        // The loading view fills the whole area and is centred in it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    private void initView(View view) {
        view_pager = (MViewPager) view.findViewById(R.id.view_pager);
        indicator = (DotIndicator) view.findViewById(R.id.indicator);
        // Keeps the indicator dots in step with swipes.
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
            }
        });
    }

    private void initData(final ArrayList<FunctionModel> totalList) {
        final int count = ListUtils.getSize(totalList);
        // Ceiling division by 8: 16 items give 2 pages, 17 give 2 + 1 = 3, and 0 give 0 pages.
        final int pageCount = count / 8 + (count % 8 == 0 ? 0 : 1);
        indicator.setCount(pageCount);
        view_pager.setAdapter(new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int page) {
                LinearLayout parentLayout = new LinearLayout(context);
                // Two rows of weight 1 split the height equally. Each row has a weight sum of 4,
                // so each cell takes a quarter of the width even when a row is part full.
                parentLayout.setWeightSum(2);
                parentLayout.setOrientation(LinearLayout.VERTICAL);
                for(int i = 0 ; i < 2 ; i++){
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    layoutLP.weight = 1;
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.setWeightSum(4);
                    // Index of the first item in this row, e.g. page 1, row 1 gives 4 + 8 = 12,
                    // covering items 12 to 15.
                    int firstIndexOfContain = i * 4 + page * 8;
                    firstIndexOfContain = firstIndexOfContain > 0 ? firstIndexOfContain : 0;
                    // Capped at count so the last row may be short: with 17 items, page 2 row 0
                    // holds only item 16, and row 1 starts at 20, so it stays empty.
                    int endIndexOfContain = Math.min(firstIndexOfContain + 4, count);
                    for (; firstIndexOfContain < endIndexOfContain; firstIndexOfContain++) {
                        FunctionItemView itemView = new FunctionItemView(context);
                        final FunctionModel model = totalList.get(firstIndexOfContain);
                        itemView.bindModel(model);
                        // A tap moves the highlight to this cell first, then notifies the
                        // listener.
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSelectGift(itemView,model);
                                if(onSelectListener != null) onSelectListener.oneClick(itemView,model);
                            }
                        });

                        // Double taps are reported as doubleClick. FunctionItemView ignores the
                        // detector's result, so the click listener can fire for the same taps as
                        // well.
                        itemView.setGestureDetector(new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
                            @Override
                            public boolean onDown(MotionEvent e) {
                                return true;
                            }

                            @Override
                            public boolean onDoubleTap(MotionEvent event) {
                                if(onSelectListener != null) onSelectListener.doubleClick(itemView,model);
                                return true;
                            }
                        }));
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.weight = 1;
                        layout.addView(itemView, layoutParams1);
                        // When a rebuilt page holds the selected model, the new cell takes the
                        // highlight and the listener is told again, since the old cell instance is
                        // no longer shown.
                        if (curretItemView != null && model.equals(curretItemView.getFunctionModel())) {
                            setSelectGift(itemView,model);
                            if(onSelectListener != null) onSelectListener.oneClick(itemView,model);
                        }
                    }
                    parentLayout.addView(layout,layoutLP);
                }
                return parentLayout;
            }

            @Override
            public int getCount() {
                return pageCount;
            }
        });
        // Shows the stored page; without a setIndex call this is page 0.
        view_pager.showPage(index);
    }

    private void setSelectGift(FunctionItemView itemView,FunctionModel model) {
        // Clears the old highlight before drawing the new one; a null itemView just clears it and
        // leaves no selection.
        if (curretItemView != null)
            curretItemView.setSelectBackground(-1);
        if (itemView != null)
            itemView.setSelectBackground(R.drawable.bg_gift_backpack_select_yellow);
        curretItemView = itemView;
    }
}
