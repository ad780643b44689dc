/*
 * Horizontally paged recommendation section. bindModel sets the title and starts fetchGuessLikes
 * only once per tag, tracked by the tag's isStartLoad flag. A response with result code 0 and a
 * non-empty list shows the section and builds a ViewPager whose pages each stack up to three
 * HomeRmGuessLikeItem rows. Any other outcome, including a network failure, hides the whole
 * section.
 */
package com.briladex.play.homerm.view.guesslike;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.homerm.service.HomeRmGuessLike;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.homerm.service.HomeRmPresenter;
import com.briladex.play.homerm.service.HomeRmService;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class HomeRmGuessLikeView extends LinearLayout implements Bindable {
    private ViewPager viewPager;
    private TextView titleView;

    public HomeRmGuessLikeView(Context context) {
        this(context, null);
    }

    public HomeRmGuessLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.home_guesslike_view, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleView = (TextView) findViewById(R.id.tv_name);
    }

    public void loadGuessLikes() {
        new HomeRmPresenter().fetchGuessLikes(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleGuessLikeList((HomeRmService.HomeGuessLikeList) o);
            }

            public void handleGuessLikeList(HomeRmService.HomeGuessLikeList guessLikeList) {
                // A null response, a non-zero result code or an empty list all fall through to
                // hiding the section.
                if (guessLikeList != null && guessLikeList.getResultCode() == 0) {
                    ArrayList<HomeRmGuessLike> guessLikes = (ArrayList) guessLikeList.getData();
                    if (ListUtils.isNotEmpty(guessLikes)) {
                        setVisibility(View.VISIBLE);
                        setGuessLikes(guessLikes);
                        return;
                    }
                }
                setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpError error) {
                setVisibility(View.GONE);
            }
        });
    }

    private void setGuessLikes(ArrayList<HomeRmGuessLike> guessLikes) {
        // pageCount is count divided by three, rounded up: 7 items give 2 + 1 = 3 pages, while 6
        // give 2. The dp spacings are converted to pixels once per data set and captured by the
        // adapter.
        int count = ListUtils.size(guessLikes),
                pageCount = (count / 3) + (count % 3 == 0 ? 0 : 1),
                spacingSmall = DensityUtils.dp2px(getContext(), 5), spacingMedium = DensityUtils.dp2px(getContext(), 10),
                spacingLarge = DensityUtils.dp2px(getContext(), 15),
                itemHeight = DensityUtils.dp2px(getContext(), 65);

        viewPager.setAdapter(new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setOrientation(VERTICAL);
                itemLayout.setBackgroundResource(R.drawable.bg_play_home_card);
                itemLayout.setPadding(spacingLarge, spacingSmall, spacingLarge, spacingMedium);
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // Page p holds items from 3p up to, but not including, min(3p + 3, count). With 7
                // items, page 2 holds only index 6.
                int maxIndex = Math.min(((position * 3) + 3), count);
                for (int i = position * 3; i < maxIndex; i++) {
                    HomeRmGuessLikeItem item = new HomeRmGuessLikeItem(context);
                    item.setOrientation(HORIZONTAL);
                    item.setGravity(Gravity.CENTER_VERTICAL);
                    item.bindGuessLike(guessLikes.get(i));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = itemHeight;
                    layoutParams.setMargins(spacingMedium, spacingLarge, spacingMedium, 0);
                    itemLayout.addView(item, layoutParams);

                }
                return itemLayout;
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public float getPageWidth(int position) {
                // Each page takes 92% of the pager width, so the edge of the next page is visible.
                return 0.92f;
            }
        });
        // Returns to the first page after the adapter is replaced.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void bind(Object o) {
        bindModel((HomeRmListModel) o);
    }

    public void bindModel(HomeRmListModel model) {
        if (model == null || model.home_rm_tag == null) {
            return;
        }
        titleView.setText(model.home_rm_tag.name);
        // The flag is set before the request, so a failed fetch is not retried by later binds of
        // the same tag and the section stays hidden.
        if (!model.home_rm_tag.isStartLoad) {
            model.home_rm_tag.isStartLoad = true;
            loadGuessLikes();
        }
    }
}
