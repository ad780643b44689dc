/*
 * Pages the gift list eight per page in two rows of four, like the function list, but slot 0 of
 * the whole sequence is a free-gift cell, so gift i sits in slot i + 1. The free cell registers
 * callbacks on the GiftFreeTimer singleton; they update its countdown, sold-out and free states.
 * When the timer finishes, it also posts a GiftFreeTipEvent and re-announces the selection if a
 * free cell holds it. The selection is kept in curretItemView as a GiftBaseItemView and is matched
 * again by getGiftModel when pages are rebuilt.
 */
package com.briladex.play.chatroom.base.view.giftmenu.giftlist;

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
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeModel;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeReceiveView;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuPresenter;
import com.briladex.play.common.gift.GiftClickListener;
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.base.GiftBaseView;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.sdk.event.GiftFreeTipEvent;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class GiftListView extends GiftBaseView<ArrayList<GiftModel>> {

    private MViewPager view_pager;
    private DotIndicator indicator;
    /**
     * Held as the base type because it may be either a GiftItemView or the GiftFreeReceiveView.
     */
    private GiftBaseItemView curretItemView;
    private GiftClickListener<GiftModel> onSelectListener;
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
        // Only pages 1 to count-1 are jumped to at once; before bindView the index is only stored
        // for initGiftData.
        if(index > 0 && view_pager != null && view_pager.getAdapter() != null && view_pager.getAdapter().getCount() > index)
            view_pager.showPage(index);
    }

    @Override
    public void onPageHide() {

    }

    public void setOnSelectListener(GiftClickListener<GiftModel> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public GiftListView(Context context) {
        this(context,null);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // Each load makes a new presenter and returns its gift-list Observable, called with 3 as
        // given.
        return new GiftMenuPresenter(MXApplication.get().getApplicationContext()).getGiftList(3);
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_gift_pager,null);
    }

    @Override
    protected void bindView(View view, ArrayList<GiftModel> totalGiftList) {
        initView(view);
        // initView must come first, since initGiftData uses the pager and indicator.
        initGiftData(totalGiftList);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    private void initView(View view) {
        view_pager = (MViewPager) view.findViewById(R.id.view_pager);
        indicator = (DotIndicator) view.findViewById(R.id.indicator);
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
            }
        });
    }

    //第一个位置显示GiftFreeView
    private void initGiftData(final ArrayList<GiftModel> totalGiftList) {
        // One extra slot for the free cell: 15 gifts give count 16 and 2 pages, 16 gifts give 17
        // and 3 pages, and an empty list still gives one page holding only the free cell.
        final int count = ListUtils.getSize(totalGiftList) + 1;
        final int pageCount = count / 8 + (count % 8 == 0 ? 0 : 1);
        indicator.setCount(pageCount);
        view_pager.setAdapter(new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int page) {
                LinearLayout parentLayout = new LinearLayout(context);
                parentLayout.setWeightSum(2);
                parentLayout.setOrientation(LinearLayout.VERTICAL);
                for(int i = 0 ; i < 2 ; i++){
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    layoutLP.weight = 1;
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.setWeightSum(4);
                    // This is a slot index, not a list index; e.g. page 1, row 0 starts at slot 8,
                    // which is gift 7.
                    int firstIndexOfContain = i * 4 + page * 8;
                    firstIndexOfContain = firstIndexOfContain > 0 ? firstIndexOfContain : 0;
                    int endIndexOfContain = Math.min(firstIndexOfContain + 4, count);
                    for (; firstIndexOfContain < endIndexOfContain; firstIndexOfContain++) {
                        GiftBaseItemView giftItemView;
                        // Slot 0 occurs only in page 0's first row, so only that page holds a free
                        // cell.
                        if(firstIndexOfContain == 0){
                            giftItemView = createGiftFreeItem(context);
                        } else {
                            // Subtracts one to skip the free slot, so slot 1 is the first gift.
                            giftItemView = createGiftItem(context,totalGiftList.get(firstIndexOfContain - 1));
                        }
                        // The free cell's model may be null, which the check below handles.
                        GiftModel model = giftItemView.getGiftModel();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        layout.addView(giftItemView, layoutParams);
                        // Restores the highlight on the rebuilt cell whose model equals the
                        // selected one, and tells the listener again.
                        if (curretItemView != null) {
                            GiftModel curretModel = curretItemView.getGiftModel();
                            if (model != null && model.equals(curretModel)) {
                                setSelectGift(giftItemView,model);
                                if(onSelectListener != null) onSelectListener.oneClick(giftItemView,model);
                            }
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
        view_pager.showPage(index);
    }

    private GiftItemView createGiftItem(Context context, GiftModel giftModel) {
        final GiftItemView giftItemView = new GiftItemView(context);
        giftItemView.bindModel(giftModel);
        giftItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlight first, then notify, so the listener sees the new selection already
                // drawn.
                setSelectGift(giftItemView,giftModel);
                if(onSelectListener != null) onSelectListener.oneClick(giftItemView, giftModel);
            }
        });

        // A double tap sends doubleClick; the click listener may also run, since the item view
        // ignores the detector's result.
        giftItemView.setGestureDetector(new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if(onSelectListener != null) onSelectListener.doubleClick(giftItemView,giftModel);
                return true;
            }
        }));
        return giftItemView;
    }

    private GiftFreeReceiveView createGiftFreeItem(Context context) {
        final GiftFreeReceiveView freeView = new GiftFreeReceiveView(context);
            // Each callback below writes to the freeView made in this call.
            GiftFreeTimer.getInstance().setListener(new GiftFreeTimer.ListenerAdapter() {
            @Override
            public void onUpdate(GiftFreeModel giftFreeModel) {
                freeView.setGiftFreeModel(giftFreeModel);
            }

            @Override
            public void onStart(long time, GiftFreeModel giftFreeModel) {
                freeView.setTimeText(time);
            }

            @Override
            public void onNoGift(GiftFreeModel giftFreeModel) {
                freeView.showSoldOutState();
            }

            @Override
            public void onTick(long time) {
                freeView.setTimeText(time);
            }

            @Override
            public void onFinished(GiftFreeModel giftFreeModel) {
                // On finish the cell shows its free state. If the selection is any free cell
                // (checked by type, not by instance), it is highlighted and announced again so the
                // listener gets its current model.
                EventBus.getDefault().post(new GiftFreeTipEvent());
                freeView.showFreeState();
                if(curretItemView instanceof GiftFreeReceiveView){
                    if (curretItemView.getGiftModel() != null) {
                        setSelectGift(curretItemView, curretItemView.getGiftModel());
                        if(onSelectListener != null) onSelectListener.oneClick(curretItemView, curretItemView.getGiftModel());
                    }
                }
            }
        });
        freeView.setOnClickListener(v -> {
            // v is freeView itself; its model is read at click time, so it reflects the latest
            // timer update.
            GiftFreeReceiveView view = (GiftFreeReceiveView)v;
            setSelectGift(freeView, view.getGiftModel());
            if(onSelectListener != null) onSelectListener.oneClick(freeView, view.getGiftModel());
        });
        freeView.setGestureDetector(new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // The model is read at tap time, like the click handler above.
                if(onSelectListener != null) onSelectListener.doubleClick(freeView,freeView.getGiftModel());
                return true;
            }
        }));
        // Called after the listener is set, so any state the timer reports now reaches this new
        // cell.
        GiftFreeTimer.getInstance().notifyState();
        return freeView;
    }

    private void setSelectGift(GiftBaseItemView itemView,GiftModel giftModel){
        // Clears the previous highlight, draws the new one, and records the new cell; a null
        // itemView leaves nothing selected.
        if (curretItemView != null)
            curretItemView.setSelectBackground(-1);
        if (itemView != null)
            itemView.setSelectBackground(R.drawable.bg_gift_backpack_select_yellow);
        curretItemView = itemView;
    }
}
