/*
 * Builds the header row of the recommendation feed: a rounded, auto-scrolling carousel beside a
 * gift-rank strip. The constructor sizes both parts from the screen width, clips the carousel
 * corners and starts one gift-rank request whose result fills the horizontal rank list. Each bind
 * gives the carousel the adapter's table list, or a one-element list when that is empty. Clicking
 * a carousel page reports an ad event and opens its link. Clicking the rank strip reports events
 * and opens the gift rank after login.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.chatroom.tab.view.RecommendAdapter;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.ad.AdShowRequest;
import com.briladex.play.ad.AdSkipRequest;
import com.briladex.play.model.TableListModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

/**
 * description：首页推荐
 */
public class BannerHolder extends SimpleHolder {
    private Banner banner;
    private View rankLayout;
    private RecyclerView rankList;
    /**
     * Kept so each bind and carousel click reads the adapter's current table list.
     */
    private RecommendAdapter recommendAdapter;

    public BannerHolder(View itemView, RecommendAdapter adapter) {
        super(itemView);
        this.recommendAdapter = adapter;
        rankLayout = itemView.findViewById(R.id.lay_rank);
        rankList = itemView.findViewById(R.id.rank_list);
        banner = itemView.findViewById(R.id.banner);
        // 屏幕宽度-图片左右的边距
        int padding = DensityUtils.dpToPx(itemView.getContext(), 45);
        // 图片的实际宽度
        int imageWidth = ScreenUtils.getScreenWidth(itemView.getContext()) - padding;
        // banner的实际宽度
        int bannerWidth = imageWidth * 4 / 5;
        // banner的实际高度(banner资源的原始宽度:270，高度:94)
        int bannerHeight = bannerWidth * 94 / 270;
        // Example: a 1080px screen at density 3 gives padding 135, imageWidth 945, bannerWidth 756
        // and bannerHeight 756*94/270 = 263 after integer division. Multiplying first matters,
        // since 94/270 alone would truncate to 0.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        bannerParams.width = bannerWidth;
        bannerParams.height = bannerHeight;
        banner.setLayoutParams(bannerParams);
        // The strip takes the remaining fifth, 945/5 = 189px in that example, so carousel and
        // strip together fill imageWidth.
        RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) rankLayout.getLayoutParams();
        rankParams.width = imageWidth / 5;
        // rankLayout的高度跟banner的实际高度一样
        rankParams.height = bannerHeight;
        rankLayout.setLayoutParams(rankParams);

        // Horizontal with stackFromEnd false, so the first rank entry sits at the start of the
        // strip.
        LinearLayoutManager giftRankLayoutManager = new LinearLayoutManager(rankList.getContext(), LinearLayoutManager.HORIZONTAL, false);
        giftRankLayoutManager.setStackFromEnd(false);
        rankList.setLayoutManager(giftRankLayoutManager);

        setupRoundedCorners();

        // Runs in the constructor, so the rank is fetched once per created holder and not again
        // when that holder is rebound.
        loadGiftRank();
    }

    /**
     * 裁剪view的圆角
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupRoundedCorners() {
        // Android asks for the outline from the view's current size, so the 15px rounding follows
        // later size changes. setClipToOutline then clips the carousel's drawing to that shape.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15.0f);
            }
        };
        banner.setOutlineProvider(viewOutlineProvider);
        banner.setClipToOutline(true);
    }

    @Override
    public void bind(Object item, int position) {
        bindBanner((RecommendModel) item, position);
    }


    public void bindBanner(RecommendModel model, int position) {
        model.getShowName();
        // 代码里面控制圆角
        banner.setImageLoader(new TableGlideImageLoader(ImageLoadConfig.XLARGE_SIZE, 15));
        if (ListUtils.isNotEmpty(recommendAdapter.getTableList())) {
            banner.setImages(recommendAdapter.getTableList());
        } else {
            // With no table data the carousel still gets one element, the integer 1.
            // TableGlideImageLoader draws only TableListModel entries, so that page gets no image.
            ArrayList<Object> objects = new ArrayList<>();
            objects.add(1);
            banner.setImages(objects);
        }
        // Pages advance every 3000 ms.
        banner.setDelayTime(3000);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked index is looked up in the current table list, and the null check
                // skips pages without a matching TableListModel.
                TableListModel tableModel = ListUtils.get(recommendAdapter.getTableList(), position);
                if (tableModel != null) {
                    AdShowRequest adShowRequest = new AdShowRequest();
                    adShowRequest.setAdId(tableModel.getAdId());
                    // The ad event is sent before the IdCardManager check, so it is reported even
                    // when that check stops navigation.
                    adShowRequest.onEvent(banner.getContext());
                    if (IdCardManager.getInstance().checkAdExchangeFail()) {
                        return;
                    }
                    RouterHelper.openUrlWithType(banner.getContext(), tableModel.getLinkUrl(), tableModel.getLinkType());
                }

            }
        });

        // The skip event and the StatReporter call run first. The stat call is wrapped so an
        // exception there cannot stop the click from reaching the login-guarded gift rank route.
        rankLayout.setOnClickListener(v -> {
            new AdSkipRequest().onEvent(v.getContext());
            try {
                StatReporter.getInstance().onClick("", "mx3", "mx3_2", "mx3_2_2", "", 0L, null);
            } catch (Exception e) {
            }
            LoginGuard.requireLogin(v.getContext(), () -> RouterHelper.openGiftRank());
        });
    }

    private void loadGiftRank() {
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(MXApplication.get());
        chatRoomPresenter.loadGiftRankAll(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                renderGiftRank((GiftRankAllRespBean) data);
            }

            public void renderGiftRank(GiftRankAllRespBean respBean) {
                // The rank list gets a new adapter only when resultCode is 0, data exists and
                // content is non-empty. Any other response leaves rankList with whatever adapter
                // it already had.
                if (respBean.getResultCode() == 0) {
                    if (respBean.hasData()) {
                        GiftRankAllRespBean.DataBean dataBean = respBean.getData();
                        ArrayList<GiftRankListModel> giftRankList = dataBean.getContent();
                        if (ListUtils.isNotEmpty(giftRankList)) {
                            GiftRankAdapter giftRankAdapter = new GiftRankAdapter(rankList.getContext());
                            giftRankAdapter.setItems(giftRankList);
                            rankList.setAdapter(giftRankAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    /**
     * Draws only TableListModel paths, resized to the given size. The options round corners by
     * roundingRadius, bypass Glide's memory cache and prefer RGB_565 decoding, which uses 2 bytes
     * per pixel instead of 4.
     */
    private static class TableGlideImageLoader extends ImageLoader {
        private ImageLoadConfig.ImageSize2 resize;
        private int roundingRadius;

        TableGlideImageLoader(ImageLoadConfig.ImageSize2 resize, int roundingRadius) {
            this.resize = resize;
            this.roundingRadius = roundingRadius;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (path instanceof TableListModel) {
                RequestOptions requestOptions2 = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius));
                requestOptions2.skipMemoryCache(true);
                requestOptions2.format(DecodeFormat.PREFER_RGB_565);
                GlideUtils.loadImgFromUrl(context, resize, ((TableListModel) path).getImageUrl(), imageView, requestOptions2);
            }
        }
    }
}
