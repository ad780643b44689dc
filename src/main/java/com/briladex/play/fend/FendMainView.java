/*
 * Hosts the home feed tabs. The tab configuration is requested through FendMainPresenter, and
 * bindView sorts it by order, keeps the shown tabs whose tabId is known, and builds one page per
 * tab in a view pager linked to a SmartTabLayout. Selecting a tab through the pager, the tab strip
 * or the navigation bar callback changes the visible page, the enlarged tab label and whether the
 * create button shows. The create button opens a creator for the current tab after login, and on
 * the news tab it also pulls up to three pages of news, uploads them and caches what fails to
 * upload. Events from outside are routed to the matching page and kept in event until the pages
 * exist.
 */
package com.briladex.play.fend;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.common.event.FendEvent;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.cp.CpSetActivity;
import com.briladex.play.fend.cp.CpView;
import com.briladex.play.fend.dynamic.DynamicCreateActivity;
import com.briladex.play.fend.dynamic.DynamicView;
import com.briladex.play.fend.seekvoice.SeekingVoiceCreateActivity;
import com.briladex.play.fend.seekvoice.SeekingVoiceView;
import com.briladex.play.fend.sound.SoundView;
import com.briladex.play.fend.toutiao.ToutiaoView;
import com.briladex.play.fend.toutiao.network.NewsDataBean;
import com.briladex.play.fend.toutiao.network.NewsModel;
import com.briladex.play.fend.toutiao.network.NewsPresenter;
import com.briladex.play.fend.toutiao.network.NewsRespBean;
import com.briladex.play.fend.video.AutoPlayView;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.SayHiUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.ViewUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;

/**
 * Listens for clicks on the create button, and for HorizontalNavigationBar channel picks, which
 * arrive in select.
 */
public class FendMainView extends SimpleDataView<ArrayList<FendConfigModel>> implements View.OnClickListener, HorizontalNavigationBar.OnChannelSelectListener {
    private View lay_create;
    private MViewPager viewPager;
    private SmartTabLayout tab_layout;
    private ArrayList<FendConfigModel> datas;
    /**
     * Tab type ids from the server config; only configs whose tabId is one of these six become
     * pages.
     */
    private static final int dynamic = 1;//动态
    private static final int cp = 2;//cp
    private static final int seeking_voice = 3;//找听友
    private static final int fend_video = 4;//视频
    private static final int tou_tiao = 5;//头条
    private static final int sound = 6;//声音
    private BasePagerAdapter mViewPagerAdapter;
    /**
     * Pager index, within the kept tab list, of the tab marked selected; it keeps its earlier
     * value, 0 at first, if no kept tab is selected.
     */
    private int curIndex;
    /**
     * Last page number getNewsItemList may reach: page 1 leads to 2, then 3, and page 3 fetches no
     * further.
     */
    private final int max_index = 3;
    private BaseActivity mActivity;
    /**
     * Tab label currently enlarged by toggleTabAnimation, shrunk back when another tab is chosen;
     * null before the first selection.
     */
    private View currentTab;
    /**
     * Scale of the selected tab label; a 100px-wide tab grows to 140px around its center.
     */
    private static final float SCALE_SIZE = 1.4f;

    public FendMainView(Context context) {
        super(context);
        // Both constructors set mActivity, since the pages are built from mActivity.
        mActivity = (BaseActivity) context;
    }

    public FendMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (BaseActivity) context;
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new FendMainPresenter(getContext()).loadFendMain();
    }

    @Override
    protected View createView(Context ctx) {
        return View.inflate(getContext(), R.layout.fragment_fend, null);
    }

    /**
     * An empty list leaves the layout unbound, with no listeners, no adapter and viewPager still
     * null, which onResume, onPause and backToTop check for.
     */
    @Override
    protected void bindView(View view, ArrayList<FendConfigModel> datas) {
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        initView(view, datas);
    }

    /**
     * Finds the child views, filters and orders the tabs, wires the pager and tab strip, then
     * shows the starting tab after a delay.
     */
    private void initView(View view, ArrayList<FendConfigModel> data) {
        lay_create = view.findViewById(R.id.lay_create);
        viewPager = (MViewPager) view.findViewById(R.id.viewpager);
        tab_layout = (SmartTabLayout) view.findViewById(R.id.tab_layout);
        lay_create.setOnClickListener(this);
        //默认按照order排序，order从小到大
        Collections.sort(data, (fendModel1, fendModel2) -> fendModel1.order - fendModel2.order);
        ArrayList<String> titles = new ArrayList<>();
        final int size = ListUtils.size(data);
        // datas is rebuilt and j counts only kept tabs, so curIndex is a pager index. For sorted
        // configs [dynamic shown, tabId 9 shown, cp shown and selected] the kept list is [dynamic,
        // cp] and curIndex is 1, not 2; if several kept tabs are selected, the last one wins.
        datas = new ArrayList<>();
        for (int i = 0, j = 0; i < size; i++) {
            FendConfigModel m = data.get(i);
            if (m.show && (m.tabId == dynamic || m.tabId == cp || m.tabId == seeking_voice || m.tabId == fend_video || m.tabId == tou_tiao || m.tabId == sound)) {
                if (m.selected) {
                    curIndex = j;
                }
                datas.add(m);
                titles.add(m.tabName);
                ++j;
            }
        }
        // Creates one page view per kept tab, chosen by tabId. Every page gets mActivity, and the
        // dynamic and video pages also get 50dp converted to pixels.
        mViewPagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context ctx, int p) {
                FendConfigModel m = datas.get(p);
                if (m.tabId == dynamic) {
                    return new DynamicView(mActivity, ScreenUtils.dpToPx(mActivity, 50.0f));
                } else if (m.tabId == cp) {
                    return new CpView(mActivity);
                } else if (m.tabId == seeking_voice) {
                    return new SeekingVoiceView(mActivity);
                } else if (m.tabId == fend_video) {
                    return new AutoPlayView(mActivity, ScreenUtils.dpToPx(mActivity, 50.0f));
                } else if (m.tabId == tou_tiao) {
                    return new ToutiaoView(mActivity);
                } else if (m.tabId == sound) {
                    return new SoundView(mActivity);
                }
                return new DynamicView(mActivity, ScreenUtils.dpToPx(mActivity, 50.0f));
            }

            @Override
            public int getCount() {
                return ListUtils.size(datas);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int p) {
                // A null from ListUtils.get yields an empty title rather than an exception.
                FendConfigModel m = ListUtils.get(datas, p);
                if (m == null) {
                    return "";
                } else {
                    return m.tabName;
                }
            }
        };
        // The create button shows for dynamic, cp and seeking-voice pages and is hidden for video,
        // news and sound pages.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < 0 || position >= size) {
                    return;
                }
                FendConfigModel m = datas.get(position);
                if (m.tabId == fend_video || m.tabId == tou_tiao || m.tabId == sound) {
                    lay_create.setVisibility(View.GONE);
                } else {
                    lay_create.setVisibility(View.VISIBLE);
                }
            }
        });
        // Page changes reported through the tab strip move the enlarged label to the newly
        // selected tab.
        tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                toggleTabAnimation(tab_layout, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter goes on the pager before setViewPager, because the tab strip builds its tabs
        // from the pager's adapter.
        viewPager.setAdapter(mViewPagerAdapter);
        tab_layout.setViewPager(viewPager);
        SayHiUtils.fetchSayHiText();
        // The 200 ms delay lets the pager and tab strip lay out before the starting page is shown.
        // Page 0 is the pager's first page, so no page change selects it and its label is enlarged
        // directly. An event stored by an earlier selectFendEvent call is replayed 200 ms after
        // that.
        TaskUtils.runOnMainDelayed(() -> {
            viewPager.showPage(curIndex);
            if (curIndex == 0) {
                toggleTabAnimation(tab_layout, 0);
            }
            if (event != null) {
                TaskUtils.runOnMainDelayed(() -> selectFendEvent(event), 200L);
            }
        }, 200L);
    }

    /**
     * Scales the previous tab back to 1.0 and the tab at pos up to SCALE_SIZE, each around its own
     * center and starting from its current scale. A tab not yet laid out reports 0 width or
     * height, so it is measured instead; a 120x48 tab pivots at 60,24, since >> 1 halves.
     */
    private void toggleTabAnimation(SmartTabLayout tab, int pos) {
        if (null != currentTab) {
            int width = currentTab.getWidth();
            if (width <= 0) {
                width = ViewUtils.measureWidth(currentTab);
            }
            int height = currentTab.getHeight();
            if (height <= 0) {
                height = ViewUtils.measureHeight(currentTab);
            }
            ViewAnimator.getInstance().scaleAround(currentTab, width >> 1, height >> 1,
                    currentTab.getScaleX(), currentTab.getScaleY(), 1.0f, 1.0f);
        }
        currentTab = tab.getTabAt(pos);
        int width = currentTab.getWidth();
        if (width <= 0) {
            width = ViewUtils.measureWidth(currentTab);
        }
        int height = currentTab.getHeight();
        if (height <= 0) {
            height = ViewUtils.measureHeight(currentTab);
        }
        ViewAnimator.getInstance().scaleAround(currentTab, width >> 1, height >> 1,
                currentTab.getScaleX(), currentTab.getScaleY(), SCALE_SIZE, SCALE_SIZE);

    }

    /**
     * Forwards resume only to the page now showing; before binding there is no pager and nothing
     * happens.
     */
    public void onResume() {
        if (viewPager != null) {
            Page p = viewPager.getCurrentPageItem();
            if (p != null) {
                p.onPageShow();
            }
        }
    }

    /**
     * Mirrors onResume: only the page now showing is told it is hidden.
     */
    public void onPause() {
        if (viewPager != null) {
            Page p = viewPager.getCurrentPageItem();
            if (p != null) {
                p.onPageHide();
            }
        }
    }

    /**
     * Fetches news from offset, sends the parsable items to the server, then chains to the next
     * page. page counts from 1: a call with page 1 can lead to pages 2 and 3, each one's offset
     * taken from the behot_time of the previous response's last item.
     */
    private void getNewsItemList(int page, long offset) {
        NewsPresenter newsPresenter = new NewsPresenter();
        newsPresenter.loadNewsFeed("news_game ", offset, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleNewsResponse((NewsRespBean) o);
            }

            public void handleNewsResponse(NewsRespBean value) {
                ArrayList<NewsDataBean> newsBeans = value.getData();
                // An empty response falls back to the list cached after an earlier failed upload.
                // Storing null under the same key then empties the cache, so those items are not
                // read again unless another upload fails.
                if (ListUtils.isEmpty(newsBeans)) {//为空时读缓存
                    CacheData data = CacheFacade.getInstance().get("toutiao_list");
                    if (null != data && null != data.getData()) {
                        newsBeans = (ArrayList<NewsDataBean>) data.getData();
                        CacheFacade.getInstance().put(new CacheData("toutiao_list", null));//删除缓存
                    }
                }
                if (ListUtils.isNotEmpty(newsBeans)) {
                    ArrayList<NewsDataBean> data = new ArrayList<NewsDataBean>();
                    // Items whose content does not parse to NewsModel are dropped; the rest get
                    // the group_id read from their parsed content.
                    for (NewsDataBean bean : newsBeans) {
                        NewsModel model = FastJson.parse(bean.getContent(), NewsModel.class);
                        if (model != null) {
                            bean.setGroup_id(model.getGroup_id());
                            data.add(bean);
                        }
                    }
                    newsPresenter.uploadNewsData(data, new HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleNoDataResponse((NoDataRespBean) o);
                        }

                        public void handleNoDataResponse(NoDataRespBean bean1) {
                            // A null reply or any non-zero result code counts as a failed upload,
                            // so the items are kept in the cache for the next fetch.
                            if (bean1 == null || bean1.getResultCode() != 0) {
                                CacheFacade.getInstance().put(new CacheData("toutiao_list", data));// 缓存至本地
                            }
                        }

                        @Override
                        public void onFailure(HttpError err) {
                            CacheFacade.getInstance().put(new CacheData("toutiao_list", data));// 缓存至本地
                        }
                    });
                    // Paging looks at the server's own list, not the cached fallback, so an empty
                    // response never fetches further pages.
                    if (page < max_index && value.isHas_more_to_refresh() && ListUtils.isNotEmpty(value.getData())) {
                        NewsModel mo = FastJson.parse(ListUtils.getLast(value.getData()).getContent(), NewsModel.class);
                        if (mo != null) {
                            // behot_time is read as a number and becomes the next page's offset.
                            long max_time = Long.valueOf(mo.getBehot_time());
                            getNewsItemList(page + 1, max_time);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError err) {
                FendMainView.this.onDataError(err);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until tabs are bound. The current tab is read inside the login callback,
        // so it is whichever page shows once login is done.
        final int size = ListUtils.size(datas);
        if (size <= 0) {
            return;
        }
        if (v.getId() == R.id.lay_create) {
            LoginGuard.requireLogin(getContext(), () -> {
                int index = viewPager.getCurrentItem();
                if (index < 0 || index >= size) {
                    return;
                }
                FendConfigModel m = datas.get(index);
                if (m.tabId == cp) {
                    Intent intent = new Intent(getContext(), CpSetActivity.class);
                    getContext().startActivity(intent);
                } else if (m.tabId == seeking_voice) {
                    Intent intent = new Intent(getContext(), SeekingVoiceCreateActivity.class);
                    getContext().startActivity(intent);
                } else if (m.tabId == dynamic) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_5", "", 0L, null);
                    Intent intent = new Intent(getContext(), DynamicCreateActivity.class);
                    getContext().startActivity(intent);
                } else if (m.tabId == fend_video) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_9", "", 0L, null);
                    ToastUtils.showToast("还不支持创建哦");
                } else if (m.tabId == tou_tiao) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_14", "", 0L, null);
                    ToastUtils.showToast("还不支持创建哦");
                    // On the news tab the toast is shown and a news fetch also starts from the
                    // current time in seconds; a clock reading of 5,000,000 ms gives offset 5,000.
                    getNewsItemList(1, MXApplication.get().getTimeMillis() / 1000);
                }
            });
        }
    }

    @Override
    public void select(int position) {
        //保持分段控件和下面的viewpager同步
        viewPager.showPage(position);
        FendConfigModel m = ListUtils.get(datas, position);
        if (m != null) {
            try {
                if (m.tabId == cp) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_1", "", 0L, null);
                } else if (m.tabId == seeking_voice) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_2", "", 0L, null);
                } else if (m.tabId == dynamic) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_3", "", 0L, null);
                } else if (m.tabId == fend_video) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_6", "", 0L, null);
                } else if (m.tabId == tou_tiao) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_13", "", 0L, null);
                } else if (m.tabId == sound) {
                    StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_16", "", 0L, null);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Last event passed to selectFendEvent; it is never cleared, and initView replays it once the
     * pages exist.
     */
    private FendEvent event;

    /**
     * Switches to the first tab whose tabId matches the event and hands the event to that page,
     * taken through the adapter's getCachedView. Only video, news and sound pages receive the
     * event; other matching pages are just shown. The event is stored before the search, so it is
     * kept even when no tab matches yet.
     */
    public void selectFendEvent(FendEvent event) {
        /**
         * 找到相应的fend view并切换，并把事件交给该fend view
         */
        if (event == null) {
            return;
        }
        this.event = event;
        final int size = ListUtils.size(datas);
        for (int i = 0; i < size; ++i) {
            FendConfigModel m = ListUtils.get(datas, i);
            if (m != null && m.tabId == event.tabId) {
                viewPager.showPage(i);
                View v = mViewPagerAdapter.getCachedView(getContext(), i);
                if (v instanceof Page) {
                    Page p = (Page) v;
                    if (p instanceof AutoPlayView) {
                        ((AutoPlayView) p).handleFendEvent(event);
                    } else if (p instanceof ToutiaoView) {
                        ((ToutiaoView) p).reloadFromEvent(event);
                    } else if (p instanceof SoundView) {
                        ((SoundView) p).reloadFromEvent(event);
                    }
                }
                break;
            }
        }
    }

    /**
     * Scrolls the current page to its top for dynamic, cp, video, news and sound pages; a
     * seeking-voice page or a missing pager is left as is.
     */
    public void backToTop() {
        if (viewPager == null) {
            return;
        }
        final Page p = viewPager.getCurrentPageItem();
        if (p instanceof DynamicView) {
            ((DynamicView) p).scrollToTop();
        } else if (p instanceof CpView) {
            ((CpView) p).scrollToTop();
        } else if (p instanceof AutoPlayView) {
            ((AutoPlayView) p).scrollToTop();
        } else if (p instanceof ToutiaoView) {
            ((ToutiaoView) p).scrollToTop();
        } else if (p instanceof SoundView)  {
            ((SoundView) p).scrollToTop();
        }
    }
}
