/*
 * Loads a list of tag strings and, once they arrive, turns them into a tab strip over a pager.
 * Each page is a movie list filtered by its tag as the category. Clicks in any of those lists go
 * to the listener held here. Each page reads that listener when it is built, so it should be set
 * before pages are created. Selecting a page reports a show event carrying that tab's name.
 */
package com.briladex.play.chatroom.base.movie;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.movie.service.MovieListItem;
import com.briladex.play.chatroom.base.movie.service.MoviePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;

/**
 * 播放视频 选择
 */
public class MovieVideoSelectView extends SimpleDataView<ArrayList<String>> {

    private RecyclerViewBaseAdapter.OnItemClickListener<MovieListItem> onItemClickListener;

    public void setOnItemClickListener(RecyclerViewBaseAdapter.OnItemClickListener<MovieListItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MovieVideoSelectView(Context context) {
        this(context, null);
    }

    public MovieVideoSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback call) {
        MoviePresenter presenter = new MoviePresenter(getContext());
        return presenter.loadTags(0);
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_movie_select, null);
    }

    @Override
    protected void bindView(View view, ArrayList<String> tabs) {
        // An empty or absent tag list leaves the view without a pager adapter. The count is
        // captured once, so the pager's page count stays fixed to this list.
        final int count = ListUtils.size(tabs);
        if (ListUtils.isEmpty(tabs)) {
            return;
        }
        SmartTabLayout tabLayout = view.findViewById(R.id.tab_layout);
        MViewPager viewPager = view.findViewById(R.id.view_pager);
        BasePagerAdapter pagerAdapter = new BasePagerAdapter() {

            @Override
            protected View getView(Context context, int position) {
                // Each page gets a fresh list view that starts loading its own first page as soon
                // as the pager asks for it.
                String category = tabs.get(position);
                MovieListView movieListView = new MovieListView(context);
                movieListView.setOnItemClickListener(MovieVideoSelectView.this.onItemClickListener);
                movieListView.setCategory(category);
                movieListView.startLoad();
                return movieListView;
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }
        };
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String category = tabs.get(position);
                // Any failure while building or sending the report is swallowed, so statistics
                // cannot interrupt page switching.
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("tab", category);
                    StatReporter.getInstance().reportShow("", "mx117", "mx117_1", "mx117_1_4", "", 0L, jo);
                } catch (Exception e) {
                }
            }
        });
        // The adapter is attached before the tab strip is linked, since SmartTabLayout builds its
        // tabs from the pager's adapter and its page titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.showPage(0);

    }
}
