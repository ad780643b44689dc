/*
 * Backpack tab of the gift menu: it loads the room's backpack gifts through the presenter, then
 * lays them out in a ViewPager with eight cells per page (two rows of four) and a dot indicator.
 * Showing the tab triggers a new load, and roomId must be set beforehand because the data request
 * reads it. Selection state lives in curretBackPackItemView. When pages are rebuilt, the item
 * equal to the previous selection is selected again, and listeners are told of single clicks and
 * double taps. refreshGiftNum lowers the selected item's count after a send and reloads once it
 * runs out.
 */
package com.briladex.play.chatroom.base.view.giftmenu.backpack;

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
import com.briladex.play.chatroom.base.view.giftmenu.model.BackPackModel;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuPresenter;
import com.briladex.play.common.gift.GiftClickListener;
import com.briladex.play.common.gift.base.GiftBaseView;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class GiftBackPackView extends GiftBaseView<ArrayList<BackPackModel>> {

    private MViewPager view_pager;
    private DotIndicator indicator;
    private int index;
    private long roomId;
    private GiftClickListener<BackPackModel> onSelectListener;
    /**
     * The currently selected cell, or null. It may belong to a page that has since been rebuilt;
     * only its model is used to restore the selection.
     */
    private GiftBackPackItemView curretBackPackItemView;

    @Override
    public void onPageInit() {

    }

    @Override
    public void onPageShow() {
        // The data is reloaded every time the tab becomes visible.
        startLoad();
    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void setIndex(int index) {
        this.index = index;
        // Jumps only when the index is above zero and the pager already has that page; otherwise
        // the stored index is used by showPage at the end of initGiftData.
        if (index > 0 && view_pager != null && view_pager.getAdapter() != null
                && view_pager.getAdapter().getCount() > index) {
            view_pager.showPage(index);
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setOnSelectListener(GiftClickListener<BackPackModel> listener) {
        this.onSelectListener = listener;
    }

    public GiftBackPackView(Context context) {
        this(context, null);
    }

    public GiftBackPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback httpCallback) {
        // The request depends only on roomId; the passed callback is not used here.
        return new GiftMenuPresenter(MXApplication.get().getApplicationContext()).getBackPackGifts(roomId);
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_gift_pager, null);
    }

    @Override
    protected void bindView(View rootView, ArrayList<BackPackModel> data) {
        // initView must run first, because initGiftData uses the pager and indicator it finds.
        initView(rootView);
        initGiftData(data);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading view fills the tab and is centered.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    private void initView(View rootView) {
        view_pager = (MViewPager) rootView.findViewById(R.id.view_pager);
        indicator = (DotIndicator) rootView.findViewById(R.id.indicator);
        // Keeps the dot indicator in step with the page being shown.
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
            }
        });
    }

    private void initGiftData(final ArrayList<BackPackModel> list) {
        final int count = ListUtils.getSize(list);
        final int pager_count = 2;
        int item_count = 4;
        // Ceiling of count divided by eight. For example, 10 items give 1 + 1 = 2 pages, 16 give
        // 2, and 0 give 0.
        final int pageCount = (count / (pager_count * item_count)) + (count % (pager_count * item_count) != 0 ? 1 : 0);
        indicator.setCount(pageCount);
        view_pager.setAdapter(new BasePagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            protected View getView(Context context, int pos) {
                LinearLayout parent = new LinearLayout(context);
                parent.setWeightSum(pager_count);
                parent.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < pager_count; i++) {
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.setWeightSum(4);
                    // The row's first item index: row i of page pos starts at i*4 + pos*8. With 10
                    // items, page 1 row 0 covers items 8 to 9, and row 1 starts at 12, so its loop
                    // is skipped and the row stays empty.
                    int start = i * 4 + pos * pager_count * 4;
                    if (start <= 0) start = 0;
                    // Clamped to count so the last row can be partly filled.
                    int end = Math.min(start + 4, count);
                    for (int j = start; j < end; j++) {
                        final GiftBackPackItemView view = new GiftBackPackItemView(context);
                        final BackPackModel giftModel = list.get(j);
                        view.bindModel(giftModel);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selects the cell before notifying the listener, so the listener
                                // sees the new selection.
                                setSelectGift(view, giftModel);
                                if (onSelectListener != null) {
                                    onSelectListener.oneClick(view, giftModel);
                                }
                            }
                        });
                        // The gesture detector only reports double taps; onDown returns true so
                        // the detector keeps getting the rest of the gesture.
                        view.setGestureDetector(new GestureDetector(getContext(),
                                new GestureDetector.SimpleOnGestureListener() {
                                    @Override
                                    public boolean onDown(MotionEvent e) {
                                        return true;
                                    }

                                    @Override
                                    public boolean onDoubleTap(MotionEvent e) {
                                        if (onSelectListener != null) {
                                            onSelectListener.doubleClick(view, giftModel);
                                        }
                                        return true;
                                    }
                                }));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;
                        layout.addView(view, params);
                        // When a page is rebuilt, the cell whose model equals the previously
                        // selected one (by BackPackModel.equals) is selected again and reported as
                        // a click.
                        if (curretBackPackItemView != null && giftModel.equals(curretBackPackItemView.getBackPackModel())) {
                            setSelectGift(view, giftModel);
                            if (onSelectListener != null) {
                                onSelectListener.oneClick(view, giftModel);
                            }
                        }
                    }

                    // Each row gets equal height through weight 1 within the parent's weight sum
                    // of 2, so a page keeps two rows even when one is empty.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    params.weight = 1;
                    parent.addView(layout, params);
                }
                return parent;
            }
        });
        view_pager.showPage(index);
    }

    private void setSelectGift(GiftBackPackItemView view, BackPackModel model) {
        // The old cell goes back to the unselected look before the new one is highlighted.
        if (curretBackPackItemView != null) curretBackPackItemView.setSelectBackground(-1);
        if (view != null) view.setSelectBackground(R.drawable.bg_gift_backpack_select_yellow);
        curretBackPackItemView = view;
    }

    public void refreshGiftNum(int num) {
        if (curretBackPackItemView != null && curretBackPackItemView.getBackPackModel() != null) {
            // Subtracts the sent amount in place: a count of 3 with num 1 becomes 2.
            curretBackPackItemView.getBackPackModel().itemCount = curretBackPackItemView.getBackPackModel().itemCount - num;
            curretBackPackItemView.rebind();
            // rebind resets the look to unselected, so the selected background is applied again.
            curretBackPackItemView.setSelectBackground(R.drawable.bg_gift_backpack_select_yellow);
            // Once the count reaches zero or below, the selection is cleared and the data
            // reloaded, so the empty item is no longer shown.
            if (curretBackPackItemView.getBackPackModel().itemCount <= 0) {
                curretBackPackItemView = null;
                refresh();
            }
        }
    }
}
