/*
 * Carousel for the main home-list ad slot. Binding a HomeRmListModel triggers at most one fetch
 * per tag. Ads whose time window contains the app's current time are shown in the Banner with its
 * built-in circle indicator. A tap reports a click statistic and Event200101, then opens the ad's
 * link unless the ID-card check blocks it. A failed request or an empty result hides the view.
 */
package com.briladex.play.homerm.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageSize;
import com.briladex.play.common.util.image.ImageSize.ImageSize2;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.event.ad.Event200101;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

/**
 * BANNER界面
 */
public class HomeRmAdbannerView extends LinearLayout implements Bindable {
	@Override
	public void bind(Object data) {
		// Goes through refresh, so ads load once per tag rather than on every bind.
		refresh((HomeRmListModel) data);
	}

	private final Banner banner;
	/**
	 * The ads currently given to the banner, indexed by click position; showBanner replaces it
	 * each time.
	 */
	private ArrayList<TableListModel> items;

	public HomeRmAdbannerView(Context context) {
		this(context,null);
	}
	
	public HomeRmAdbannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.home_adbanner_view, this);
		banner=(Banner) findViewById(R.id.banner);
		banner.setOnBannerListener(new OnBannerListener(){
			@Override
			public void OnBannerClick(int position) {
				// Clicks that arrive before any list was shown, or that carry a position beyond
				// the list, are ignored.
				if (items != null && items.size() > position) {				
					// Statistics failures are swallowed, so they cannot block the ad event or the
					// navigation.
					try {
						StatReporter.getInstance().onClick("","","","","",0,null);
					}catch (Exception e){
					}
					TableListModel tableListModel = items.get(position);
					//上报统计数据
					Event200101 event=new Event200101();
					event.setAdId(tableListModel.getAdId());
					event.onEvent(getContext());
					// A blocked click is still counted by the event above; only opening the link
					// is skipped.
					if(IdCardManager.getInstance().checkAdExchangeFail()){
						return;
					}
					RouterHelper.openUrlWithType(getContext(), tableListModel.getLinkUrl(), tableListModel.getLinkType());
				}

			}
		});
	}
	public void getTableList(){
		// Requests only the home-list ad slot.
		int[] locations={TableListsReqBean.MXAdvertACPHomeList};
		new ServicePresenter(MXApplication.get().getApplicationContext()).tableLists(locations, new HttpCallback(){

			@Override
			public void onSuccess(Object entity) {
				handleResponse((TableListRespBean) entity);
			}
			@Override
			public void onFailure(HttpError error) {
				// A network failure hides the view, while a nonzero result code leaves visibility
				// unchanged.
				setVisibility(GONE);
			}
			
			public void handleResponse(TableListRespBean response){
				if (response != null && response.getResultCode() == 0) {
					ArrayList<TableListModel> list0 = new ArrayList<>();
				     // Inclusive time window: an ad with start 1000 and end 2000 shows at both
				     // 1000 and 2000.
				     long timeStamp=MXApplication.get().getTimeMillis();
				    for (TableListModel tableListModel : response.getData()) {
                       // The location check drops entries for any other slot.
                       if(tableListModel.getStartTime()<=timeStamp && tableListModel.getEndTime()>=timeStamp && tableListModel.getLocation()==TableListsReqBean.MXAdvertACPHomeList){
                    	   list0.add(tableListModel);
                       }
                       
    				}
					showBanner(list0); 
				}
			}
		});
	}
	private void showBanner(ArrayList<TableListModel> list){
		items=list;
		if(ListUtils.isNotEmpty(items)){
			setVisibility(VISIBLE);
			// Large 460 image size with a 45-pixel corner radius, unlike the bottom banner's small
			// square images.
			banner.setImageLoader(new TableGlideImageLoader(ImageSize.large_460,45));
			banner.setImages(items);
			banner.setDelayTime(3500);
			// Uses Banner's own circle indicator, centered, since this view has no separate
			// indicator.
			banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
			banner.setIndicatorGravity(BannerConfig.CENTER);
			banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageScrollStateChanged(int state) {}
				@Override
				public void onPageSelected(int position) {

				}
			});
			banner.start();
		}else{
			setVisibility(GONE);
		}
	}

	public void refresh(HomeRmListModel data){
		// Requires data and data.home_rm_tag to be non-null. The flag lives on the bound tag, not
		// on the view, so rebinding to the same tag never fetches again, while a new tag fetches
		// once.
		if (!data.home_rm_tag.isStartLoad) {
			data.home_rm_tag.isStartLoad = true;
			getTableList();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(banner!=null){
			// startAutoPlay runs while the delay is 1 ms, and the 3500 ms interval is restored
			// right after; the short value affects only what the Banner reads during that call.
			banner.setDelayTime(1);
			banner.startAutoPlay();
			banner.setDelayTime(3500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(banner!=null){
			// Autoplay stops while the view is off-window.
			banner.stopAutoPlay();
		}
	}
	/**
	 * Banner image loader for TableListModel entries: each image is loaded by URL at the given
	 * size with rounded corners.
	 */
	private static class TableGlideImageLoader extends com.youth.banner.loader.ImageLoader{
		private static final long serialVersionUID = 1968643619500706953L;
		private ImageSize2 resize;
		private int roundingRadius;
		TableGlideImageLoader(ImageSize2 resize, int roundingRadius) {
			this.resize=resize;
			this.roundingRadius=roundingRadius;
		}

		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			// Other object types are ignored, leaving the ImageView as it was.
			if (path instanceof TableListModel) {
				// The options ask for rounded corners, no in-memory cache, and RGB_565 decoding (2
				// bytes per pixel instead of 4, no alpha).
				RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius));
				options.skipMemoryCache(true);
				options.format(DecodeFormat.PREFER_RGB_565);
				GlideUtils.loadImgFromUrl(context, resize,((TableListModel) path).getImageUrl(), imageView,options);
			}
		}
	}

}
