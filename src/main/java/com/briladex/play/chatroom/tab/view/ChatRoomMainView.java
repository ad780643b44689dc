/*
 * Builds the chat room home screen: it loads the list of room-type tabs and, once a non-empty list
 * arrives, wires a tab bar and a view pager. The tab with room type -1 gets a
 * ChatRoomRecommendView page and the other tabs get ChatRoomItemView pages. After the pager is set
 * up, one request fetches three groups of promotional entries, keeps those that are current by the
 * application clock, and hands them to the recommend page, a bottom banner and a popup dialog.
 * toggleTabAnimation enlarges the selected tab and shrinks the previous one, and currentTab
 * remembers the enlarged tab.
 */
package com.briladex.play.chatroom.tab.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.model.ChatRoomHomeTabListRespBean;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.dialog.AdDialog;
import com.briladex.play.ad.AdLoadRequest;
import com.briladex.play.model.HomeRoomTabModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ViewUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/* 聊天室主界面 */
public class ChatRoomMainView extends SimpleDataView<ArrayList<HomeRoomTabModel>> {

    private MViewPager viewPager;

	private ImageView icon_search;

	private SmartTabLayout tab_layout;

	private BasePagerAdapter mViewPagerAdapter;

	/**
	 * Room type that marks the recommend tab; pageListMap is keyed by room type, so this value
	 * also looks up the recommend page.
	 */
	private final int recommend = -1;

	private Banner bottom_banner;

	private BaseActivity mActivity;

	private static final float SCALE_SIZE = 1.4f;

	/**
	 * Tab view currently scaled to SCALE_SIZE; it is scaled back to 1.0 when another tab is
	 * selected.
	 */
	private View currentTab;

	/**
	 * Pages keyed by room type, filled as the adapter creates them; a tab whose model is null is
	 * stored under -2.
	 */
	private HashMap<Integer, Page> pageListMap = new HashMap<>();

	private ArrayList<HomeRoomTabModel> tabModels;

	/**
	 * Position of the recommend tab, set only when the adapter builds that page; it stays 0
	 * otherwise, and the delayed task opens this position.
	 */
	private int curIndex;

	/**
	 * Latest filtered hot entries; a recommend page created after they arrive receives them
	 * through its constructor.
	 */
	private ArrayList<TableListModel> models;

	public ChatRoomMainView(Context context) {
		super(context);
		mActivity = (BaseActivity) context;
	}

	@Override
	protected Observable createDataMiner(HttpCallback call) {
		return new ChatRoomPresenter(MXApplication.get()).homeTabListObservable();
	}

	@Override
	protected View createView(Context context) {
		return inflate(getContext(), R.layout.view_chat_room_main, null);
	}

	@Override
	public HttpCallback createDefaultDataCall() {
		return new TabListCallback();
	}

	@Override
	protected void bindView(View view, ArrayList<HomeRoomTabModel> tabs) {
		// With no tabs nothing is wired, so the pager, tab bar and banner fields stay null.
		if (ListUtils.isEmpty(tabs)) {
			return;
		}
		initView(view, tabs);
	}

	private void initView(View view, final ArrayList<HomeRoomTabModel> tabs) {
		tabModels = tabs;
		icon_search = (ImageView) view.findViewById(R.id.icon_search);
		viewPager = (MViewPager) view.findViewById(R.id.viewpager);
		tab_layout = (SmartTabLayout) view.findViewById(R.id.tab_layout);
		bottom_banner = (Banner)view.findViewById(R.id.bottom_banner);

		icon_search.setOnClickListener((View v) -> {
			// Search first fires an ad load request, then opens search with an empty query through
			// LoginGuard.requireLogin.
			new AdLoadRequest().onEvent(mActivity);
			LoginGuard.requireLogin(mActivity, () -> RouterHelper.openSearch(""));
		});

		mViewPagerAdapter = new BasePagerAdapter() {

			@Override
			protected View getView(Context context, int position) {
				// A null model from ListUtils.getItem falls through to a placeholder item page of
				// room type -2.
				HomeRoomTabModel model = ListUtils.getItem(tabs, position);
				if (model != null) {
					if (model.getRoomType() == recommend) {
						curIndex = position;
						// The page gets whatever hot entries have arrived so far; models is still
						// null if getTableList has not answered yet.
						ChatRoomRecommendView recommendView = new ChatRoomRecommendView(mActivity,models);
						pageListMap.put(model.getRoomType(), recommendView);
						return recommendView;
					}else{
						ChatRoomItemView itemView= new ChatRoomItemView(mActivity,model.getRoomType());
						pageListMap.put(model.getRoomType(), itemView);
						return itemView;
					}
				}else{
					ChatRoomItemView itemView = new ChatRoomItemView(mActivity,-2);
					pageListMap.put(-2, itemView);
					return itemView;
				}
			}

			@Override
			public int getCount() {
				return ListUtils.size(tabs);
			}


			@Nullable
			@Override
			public CharSequence getPageTitle(int position) {
                HomeRoomTabModel model = ListUtils.getItem(tabs, position);
                // Tabs without a model get an empty title instead of null.
                if(model == null) return "";
				return model.getTypeName();
			}
		};

		tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Only a selection drives the scale animation; scrolling and scroll-state changes
				// do nothing.
				toggleTabAnimation(tab_layout, position);


			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager.setAdapter(mViewPagerAdapter);
		tab_layout.setViewPager(viewPager);
		// Runs 200 ms later, after the adapter and tab bar are attached; index 0 is animated
		// directly, because a standard ViewPager raises no selection event when asked to show the
		// page it is already on.
		TaskUtils.runOnMainDelayed(() -> {
			viewPager.showPage(curIndex);
			if(curIndex == 0){
				toggleTabAnimation(tab_layout,0);
			}
		},200L);
		// The promotional request starts only after the pager exists, so its result can find the
		// recommend page in pageListMap if that page has been created.
		getTableList();
	}

	/**
	 * Jumps to the first tab whose room type is -1; before binding, tabModels is null, the size is
	 * 0 and the loop does nothing.
	 */
	public void setCurrentItem() {
		int size = ListUtils.size(tabModels);
		for (int i = 0; i < size; i++) {
			if (ListUtils.getItem(tabModels,i) != null && ListUtils.getItem(tabModels,i).getRoomType() ==  recommend) {
				viewPager.showPage(i);
				break;
			}
		}
	}

	protected void getTableList() {
		// One request covers all three ad locations; the results are split back by each entry's
		// location.
		new ServicePresenter(MXApplication.get().getApplicationContext()).tableLists(new int[]{TableListsReqBean.MXAdvertCRHomeList, TableListsReqBean.MXAdvertCRHomePop, TableListsReqBean.MXAdvertCRHomeMiniWindow}, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				handleTableList((TableListRespBean) o);
			}

			public void handleTableList(TableListRespBean tableListRespBean) {
				// A non-zero result code leaves the banner, popup and recommend page untouched, as
				// does a failure below.
				if (tableListRespBean.getResultCode() == 0) {
					ArrayList<TableListModel> hotList = new ArrayList<>();
					ArrayList<TableListModel> popupList = new ArrayList<>();
					ArrayList<TableListModel> bottomList = new ArrayList<>();
					// An entry is kept only while the clock lies within its start and end times,
					// both ends included; with the clock at 1000, an entry running 900 to 1200
					// passes and one running 1100 to 1500 is skipped.
					long l = MXApplication.get().getTimeMillis();
					for (TableListModel model : tableListRespBean.getData()) {
						if (model.getStartTime() > l || model.getEndTime() < l) {
							continue;
						}
						if (model.getLocation() == TableListsReqBean.MXAdvertCRHomeList) {
							hotList.add(model);
						} else if (model.getLocation() == TableListsReqBean.MXAdvertCRHomePop) {
							popupList.add(model);
						} else if (model.getLocation() == TableListsReqBean.MXAdvertCRHomeMiniWindow) {
							bottomList.add(model);
						}
					}
					models = hotList;

					// If the recommend page is not built yet, the lookup returns null and the
					// instanceof check skips it.
					Page page = pageListMap.get(recommend);
					if(page instanceof ChatRoomRecommendView){
						((ChatRoomRecommendView) page).setModels(hotList);
					}

					getBottomBannerList(bottomList);
					// A dialog is constructed for the popup entries even when that list is empty.
					new AdDialog(getContext(), popupList);
				}
			}

			@Override
			public void onFailure(HttpError httpError) {

			}
		});
	}


	/**
	 * With entries, the banner cycles every 3000 ms with a centered circle indicator; otherwise it
	 * is set INVISIBLE, which keeps its layout space.
	 */
	private void getBottomBannerList(ArrayList<TableListModel> bottomList) {

		if(ListUtils.isNotEmpty(bottomList)){
			bottom_banner.setVisibility(View.VISIBLE);
			bottom_banner.setImageLoader(new TableGlideImageLoader(ImageLoadConfig.smallSize));
			bottom_banner.setImages(bottomList);
			bottom_banner.setDelayTime(3000);
			bottom_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
			bottom_banner.setIndicatorGravity(BannerConfig.CENTER);
			bottom_banner.start();
		}else{
			bottom_banner.setVisibility(View.INVISIBLE);
		}
	}

	private void toggleTabAnimation(SmartTabLayout tabLayout, int index) {
		if (currentTab != null) {
			// Uses the laid-out size and falls back to a measured size before layout; halving with
			// >> 1 gives the pivot, so a 120×40 tab scales about (60, 20).
			int width = currentTab.getWidth() <= 0 ? ViewUtils.measuredWidth(currentTab) : currentTab.getWidth();
			int height = currentTab.getHeight() <= 0 ? ViewUtils.measuredHeight(currentTab) : currentTab.getHeight();

			// Animates from the tab's current scale back to 1.0, so the old tab shrinks from
			// wherever its animation stopped.
			ViewAnimator.getInstance().scaleAround(currentTab,
					width >> 1,
					height >> 1,
					currentTab.getScaleX(),
					currentTab.getScaleY(),
					1.0f,
					1.0f);
		}

		// The newly selected tab becomes currentTab and is scaled from its current scale up to
		// 1.4.
		currentTab = tabLayout.getTabAt(index);
		int width = currentTab.getWidth() <= 0 ? ViewUtils.measuredWidth(currentTab) : currentTab.getWidth();
		int height = currentTab.getHeight() <= 0 ? ViewUtils.measuredHeight(currentTab) : currentTab.getHeight();

		ViewAnimator.getInstance().scaleAround(currentTab,
				width >> 1,
				height >> 1,
				currentTab.getScaleX(),
				currentTab.getScaleY(),
				SCALE_SIZE,
				SCALE_SIZE);
	}


	/**
	 * Banner image loader that draws only TableListModel items, loading their image URL at the
	 * given size with the memory cache skipped and RGB_565 decoding; any other object leaves the
	 * ImageView unchanged.
	 */
	private static class TableGlideImageLoader extends ImageLoader {

		private ImageLoadConfig.ImageSize2 resize;

		TableGlideImageLoader(ImageLoadConfig.ImageSize2 resize) {
			this.resize = resize;
		}

		@Override
		public void displayImage(Context context, Object obj, ImageView imageView) {
			if (obj instanceof TableListModel) {
				GlideUtils.loadImgFromUrl(context, resize, ((TableListModel) obj).getImageUrl(), imageView, new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
			}
		}
	}

	/**
	 * A null body, a non-zero result code and an empty tab list are all reported as errors, so
	 * onDataSuccess only gets a non-empty list.
	 */
	private class TabListCallback extends HttpCallback {
		@Override
		public void onSuccess(Object o) {
			handleTabList((ChatRoomHomeTabListRespBean) o);
		}

		public void handleTabList(ChatRoomHomeTabListRespBean chatRoomHomeTabListRespBean) {
			if (chatRoomHomeTabListRespBean == null || chatRoomHomeTabListRespBean.getResultCode() != 0
					|| ListUtils.isEmpty(chatRoomHomeTabListRespBean.getData())) {
				onDataError(new HttpError());
				return;
			}
			onDataSuccess(chatRoomHomeTabListRespBean.getData());
		}

		@Override
		public void onFailure(HttpError httpError) {
			onDataError(httpError);
		}
	}
}
