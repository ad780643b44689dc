/*
 * Loads the gift list from the server and lays it out as a paged grid of 8 gifts per page, 2 rows
 * of 4, with a dot indicator following the current page. onPageInit starts the base class's
 * loading, which uses the observable from createDataMiner; bindView then finds the pager views and
 * builds the pages. One gift is highlighted at a time through curretItemView, and each selection,
 * whether from a tap or from a page being rebuilt, is reported to the GiftClickListener; a double
 * tap is reported separately.
 */
package com.briladex.play.chatroom.view.gift;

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

import com.briladex.play.chatroom.R;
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

import rx.Observable;

public class MsgGiftListView extends GiftBaseView<ArrayList<GiftModel>> {

    private MViewPager view_pager;
    private DotIndicator indicator;
    private GiftClickListener onSelectListener;

    /**
     * The highlighted cell; pages rebuilt by the pager compare their gifts against its model to
     * restore the highlight.
     */
    private MsgGiftItemView curretItemView;

    @Override
    public void onPageInit() {
        startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    public void setOnSelectListener(GiftClickListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    public MsgGiftListView(Context context) {
        this(context,null);
    }

    public MsgGiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // Type 1 requests the list; the observable is returned unsubscribed for the base class to
        // run.
        return  new MsgGiftPresenter(getContext()).list(1);
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_msg_gift_pager,null);
    }

    @Override
    protected void bindView(View view, ArrayList<GiftModel> giftList ) {
        initView(view);
        initGiftData(giftList);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        // The loading view fills the area and is centred in it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    private void initView(View view){
        view_pager = (MViewPager) view.findViewById(R.id.view_pager);
        indicator = (DotIndicator) view.findViewById(R.id.indicator);

        // Keeps the dots in step with swipes.
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            public void onPageSelected(int position) {
                indicator.setPosition(position);
            }
        });
    }


    private void initGiftData(ArrayList<GiftModel> giftList){

        // The page count rounds up: 19 gifts give mod 3 and count 2 + 1 = 3 pages; an empty list
        // gives 0 pages.
        final int size = ListUtils.size(giftList);
        final int mod = size % 8;
        final int count = size / 8 + (mod == 0 ? 0 : 1);
        indicator.setCount(count);

        view_pager.setAdapter(new BasePagerAdapter() {

            @Override
            protected View getView(final Context context, int position) {
                LinearLayout fragment = new LinearLayout(context);
                fragment.setWeightSum(2);
                fragment.setOrientation(LinearLayout.VERTICAL);

                for(int i=0;i<2;i++){
                    LinearLayout row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setWeightSum(4);
                    int index = 0 ;
                    // Row i of page position starts at i*4 + position*8, e.g. page 1 row 1 starts
                    // at 12.
                    index = i * 4 + position * 8;
                    if(index<=0)index=0;
                    int rowEnd = index +4;
                    int maxEnd = size;
                    // Clamps the row to the list end. With 19 gifts, page 2 row 0 runs from 16 to
                    // 19 (three gifts) and row 1 starts at 20, so its loop is skipped and the row
                    // stays empty.
                    rowEnd = Math.min(rowEnd,maxEnd);
                    for(;index<rowEnd;index++){
                        final GiftModel giftModel = giftList.get(index);
                        final MsgGiftItemView giftView = createGiftItem(context,giftModel);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        row.addView(giftView,layoutParams);
                        // A rebuilt page restores the highlight on the cell whose model equals the
                        // selected one and reports it again.
                        if(curretItemView!=null){
                            if(giftModel.equals(curretItemView.getGiftModel())){
                                setSelectGift(giftView,giftModel);
                                if(onSelectListener!=null)
                                    onSelectListener.oneClick(giftView,giftModel);
                            }
                        }else if(index==0 && position == 0){
                            setSelectGift(giftView,giftModel);
                            if(onSelectListener!=null)
                                onSelectListener.oneClick(giftView,giftModel);
                        }
                    }
                    // Each row takes half the page height through the weight sum of 2.
                    LinearLayout.LayoutParams rowLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
                    rowLay.weight = 1;
                    fragment.addView(row,rowLay);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        view_pager.showPage(0);
    }

    private MsgGiftItemView createGiftItem(final Context context, GiftModel giftModel){
        final MsgGiftItemView itemView = new MsgGiftItemView(context);
        itemView.bind(giftModel);
        // A single tap highlights the cell and reports oneClick.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectGift(itemView,giftModel);

                if(onSelectListener!=null){
                    onSelectListener.oneClick(itemView,giftModel);
                }
            }

        });

        // onDown returns true so the detector keeps tracking the gesture and can recognise the
        // second tap.
        itemView.setGestureDetector(new GestureDetector(getContext() ,new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(onSelectListener!=null){
                    onSelectListener.doubleClick(itemView,giftModel);
                }
                return true;
            }
        }));
        return itemView;
    }


    /**
     * Clears the previous cell's highlight before marking the new one; a null view only clears.
     */
    private void setSelectGift(MsgGiftItemView view, GiftModel giftModel){
        if(curretItemView!=null){
            curretItemView.setSelectBackground(0xFFFFFFFF);
        }
        if(view!=null){
            view.setSelectBackground(R.drawable.bg_gift_backpack_select_yellow);
        }
        curretItemView = view;
    }

}
