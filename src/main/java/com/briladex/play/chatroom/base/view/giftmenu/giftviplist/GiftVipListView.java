/*
 * Shows a room's gift list as swipeable pages of eight gifts, two rows of four, with a dot
 * indicator that follows the current page. Each time the page is shown it starts a load, and
 * createDataMiner requests the list for the current roomId, so setRoomId has to come before
 * loading. The constructor registers the view with EventBus so that a badge purchase reloads the
 * list, and the owner must call unregister to drop that registration. Tapping a gift highlights it
 * and reports it to onSelectListener, and double-tapping reports a double click. curretItemView
 * holds the one highlighted item across page rebuilds.
 */
package com.briladex.play.chatroom.base.view.giftmenu.giftviplist;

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
import com.briladex.play.chatroom.base.badge.network.BuyBadgeEvent;
import com.briladex.play.chatroom.base.view.giftmenu.giftlist.GiftItemView;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuPresenter;
import com.briladex.play.common.gift.GiftClickListener;
import com.briladex.play.common.gift.base.GiftBaseView;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class GiftVipListView extends GiftBaseView<ArrayList<GiftModel>> {
    private MViewPager view_pager;
    private DotIndicator indicator;
    /**
     * Page that initGiftData opens after binding. Nothing in this class assigns it, so it stays at
     * the Java default of 0.
     */
    private int index;
    private long roomId;
    private GiftClickListener<GiftModel> onSelectListener;
    /**
     * Item that is highlighted now, or null. Pages that are rebuilt compare their models against
     * its model to restore the highlight.
     */
    private GiftItemView curretItemView;

    @Override
    public void onPageShow() {
        // A load starts on every show, not only the first one.
        startLoad();
    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageInit() {

    }

    /**
     * Any BuyBadgeEvent reloads the list. MAIN thread mode keeps refresh on the UI thread, which
     * matters because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyBadgeEvent(BuyBadgeEvent event){
        refresh();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setOnSelectListener(GiftClickListener<GiftModel> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public GiftVipListView(Context context) {
        this(context, null);
    }

    public GiftVipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this line, so every instance is registered and stays registered
        // until unregister is called.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        // The isRegistered check lets unregister be called more than once without unregistering
        // twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // The presenter is built on the application context. The request uses the roomId held now
        // and type 3, and the Observable is returned without being subscribed. The callback
        // argument is not used.
        return new GiftMenuPresenter(MXApplication.get().getApplicationContext()).getRoomGiftList(roomId, 3);
    }

    @Override
    public void setIndex(int index) {
        // Only moves when the index is above 0, the pager exists and the index is below the page
        // count. With 3 pages, index 3 is ignored, and so is any call made before data is bound.
        if (index > 0) {
            if (view_pager != null) {
                if (view_pager.getAdapter() != null && view_pager.getAdapter().getCount() > index) {
                    view_pager.showPage(index);
                }
            }
        }
    }

    @Override
    protected View createView(Context context) {
        // The layout must contain the view_pager and indicator ids that initView looks up.
        View view = inflate(getContext(), R.layout.view_gift_pager, null);
        return view;
    }

    @Override
    protected void bindView(View view, ArrayList<GiftModel> data) {
        // initView must run first, because initGiftData uses the indicator and view_pager fields
        // that it sets.
        initView(view);
        initGiftData(data);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        NoIconLoadingView view = new NoIconLoadingView(context);
        return view;
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        // The loading view fills the whole area and is centred in it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private void initView(View view) {
        view_pager = (MViewPager) view.findViewById(R.id.view_pager);
        indicator = (DotIndicator) view.findViewById(R.id.indicator);
        // Keeps the indicator dot on the page the user swiped to.
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
            }
        });
    }

    private void initGiftData(final ArrayList<GiftModel> data) {
        final int count = ListUtils.getSize(data);
        // Rounds up the division by eight: 16 gifts give 2 pages, 17 give 3, and 0 gives 0 pages.
        final int pageCount = count / 8 + (count % 8 == 0 ? 0 : 1);
        indicator.setCount(pageCount);
        view_pager.setAdapter(new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                LinearLayout layout = new LinearLayout(context);
                // Two rows with equal weight share the page height.
                layout.setWeightSum(2);
                layout.setOrientation(LinearLayout.VERTICAL);
                int line = 2;
                for (int i = 0; i < line; i++) {
                    LinearLayout horizontalLayout = new LinearLayout(context);
                    horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                    horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
                    horizontalLayout.setWeightSum(4);

                    int horizontalCount = 4;
                    // First gift for row i of this page. For page 1, row 1 it is 1*4 + 1*8 = 12.
                    int index = i * horizontalCount + position * 8;
                    index = index > 0 ? index : 0;
                    // Clamps the row to the list end. With 14 gifts, page 1 row 1 shows indices 12
                    // and 13, and row 0 of any later page would be empty.
                    int end = Math.min(index + horizontalCount, count);
                    for (; index < end; index++) {
                        GiftItemView itemView = new GiftItemView(context);
                        final GiftModel model = data.get(index);
                        itemView.bindModel(model);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap moves the highlight to this item first, then tells the
                                // listener.
                                setSelectGift(itemView, model);
                                if (onSelectListener != null) {
                                    onSelectListener.oneClick(itemView, model);
                                }
                            }
                        });
                        itemView.setGestureDetector(new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onDown(MotionEvent e) {
                                // Returning true from onDown keeps the detector receiving the
                                // gesture, so it can recognise the double tap.
                                return true;
                            }

                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                if (onSelectListener != null) {
                                    onSelectListener.doubleClick(itemView, model);
                                }
                                return true;
                            }

                        }));
                        // Width 0 with weight 1 out of a weight sum of 4 makes each cell a quarter
                        // of the row. A short last row therefore leaves empty space instead of
                        // stretching its gifts.
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;
                        horizontalLayout.addView(itemView, params);
                        // The adapter can create a page again for a gift that was already
                        // selected. When the model equals the selected one, the new view takes the
                        // highlight and the listener receives oneClick again.
                        if (curretItemView != null && model.equals(curretItemView.getGiftModel())) {
                            setSelectGift(itemView, model);
                            if (onSelectListener != null) {
                                onSelectListener.oneClick(itemView, model);
                            }
                        }
                    }
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    params.weight = 1;
                    layout.addView(horizontalLayout, params);
                }
                return layout;
            }

            @Override
            public int getCount() {
                return pageCount;
            }
        });
        // Opens the page held in index each time data is bound.
        view_pager.showPage(index);
    }

    /**
     * Clears the old highlight by passing -1 and marks the new item with the yellow background.
     * Passing a null itemView clears the selection.
     */
    private void setSelectGift(GiftItemView itemView, GiftModel model) {
        if (curretItemView != null) {
            curretItemView.setSelectBackground(-1);
        }
        if (itemView != null) {
            itemView.setSelectBackground(R.drawable.bg_gift_backpack_select_yellow);
        }
        curretItemView = itemView;
    }
}
