/*
 * Shows the user's skill settings in a pull-to-refresh list, below a rounded ad banner and
 * shortcuts to order settings, help pages, boss matching and skill applications. The skill list is
 * fetched on every onResume and on each refresh, and its callbacks close both the refresh spinner
 * and the loading dialog that init opens. Banner items are fetched in init and again on refresh,
 * then filtered to those whose time window contains the current time. They are kept in tableList
 * so a banner click can look up its link. onStart and onStop resume and pause autoplay, and
 * onDestroy nulls the banner so late responses skip it.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.pet.PetAction2601;
import com.briladex.play.action.pet.PetAction2602;
import com.briladex.play.action.pet.PetAction2605;
import com.briladex.play.action.pet.PetAction2606;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.applygod.ApplyGodListActivity;
import com.briladex.play.activity.matchboss.MatchBossUserActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.model.TableListModel;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/go/skillList")
public class SkillListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private Banner banner;
    private SkillListAdapter skillAdapter;
    /**
     * Holds only the items currently given to the banner, in banner order, so a click position
     * indexes it directly. It is null until the first successful table load.
     */
    private ArrayList<TableListModel> tableList;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx68";
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_skill_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        findViewById(R.id.lay_setting).setOnClickListener(this);
        findViewById(R.id.lay_method).setOnClickListener(this);
        findViewById(R.id.lay_boss).setOnClickListener(this);
        findViewById(R.id.tv_antic).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        refreshLayout=findViewById(R.id.smart_refrsh_layout);
        recyclerView = findViewById(R.id.recyclerview);
        banner = findViewById(R.id.banner);
        // The height keeps a 69:24 width-to-height ratio over the screen width minus 30dp of
        // margins. For example, a 1080px screen at density 3 loses 90px, giving 990 * 24 / 69 ≈
        // 344px.
        LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int margin = DensityUtils.dpToPx(mContext, 30.0F);
        bannerLayoutParams.height = (int) (((ScreenUtils.getScreenWidth(mContext) - margin) * 24) / 69f);
        banner.setLayoutParams(bannerLayoutParams);
        // View outlines and clipping to them need API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            roundBannerCorners();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        skillAdapter = new SkillListAdapter(this);
        recyclerView.setAdapter(skillAdapter);

        // This dialog is dismissed by the skill list callbacks, not the table callback. The
        // matching skill list request starts in onResume.
        showBaseLoadingDialog();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against a click whose position lies beyond the current list.
                if (tableList != null && tableList.size() > position) {
                    TableListModel tableListModel = tableList.get(position);
                    // When this check returns true, the click is dropped and no link is opened.
                    if (IdCardManager.getInstance().checkAdExchangeFail()) {
                        return;
                    }
                    RouterHelper.openUrlWithType(mContext, tableListModel.getLinkUrl(), tableListModel.getLinkType());
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               // Both requests run at the same time, and only the skill list callbacks finish the
               // refresh animation.
               loadSkillList();
               loadTables();
            }
        });
        loadTables();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void roundBannerCorners(){
        //圆角
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius 15 is in pixels, so the rounding looks smaller on denser screens.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
            }
        });
        banner.setClipToOutline(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
        loadSkillList();
    }

    /**
     * Called from onResume and from pull-to-refresh, so returning from a settings page shows fresh
     * data.
     */
    private void loadSkillList() {
        UserPresenter skillSettingPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
        skillSettingPresenter.orderSettingList(new HttpCallback() {
            @Override
            public void onSuccess(Object respBean) {
                onSkillListLoaded((ServiceSkillsRespBean) respBean);
            }

            @Override
            public void onFailure(HttpError error) {
                // The refresh animation and the dialog are closed on failure too, so neither keeps
                // spinning.
                refreshLayout.finishRefresh();
                dismissBaseLoadingDialog();
                if(error==null||StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast("获取技能列表失败");
                }else{
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    public void onSkillListLoaded(ServiceSkillsRespBean respBean) {
        refreshLayout.finishRefresh();
        dismissBaseLoadingDialog();
        if (respBean != null && respBean.getData() != null) {
            skillAdapter.setSkills(respBean.getData());
            skillAdapter.notifyDataSetChanged();
            // The flag is saved before the event fires, so the guide event is sent only while the
            // stored flag is still unset.
            if (!AppSettings.getInstance().isHasShowSkillGuide()) {
                AppSettings.getInstance().setHasShowSkillGuide(true);
                PetAction2606 action2606 = new PetAction2606();
                action2606.onEvent(MXApplication.get());
            }
        } else {
            ToastUtils.showToast("获取技能列表失败");
        }
    }

    protected void loadTables() {
        ServicePresenter servicePresenter = new ServicePresenter(MXApplication.get().getApplicationContext());
        // Requests only the skill-setting ad slot.
        int[] types = {TableListsReqBean.MXAdvertSkillSet};
        servicePresenter.tableLists(types, new HttpCallback() {
            @Override
            public void onSuccess(Object respBean) {
                onTableListLoaded((TableListRespBean) respBean);
            }

            // A failed table request is ignored, and the banner keeps whatever it last showed.
            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    public void onTableListLoaded(TableListRespBean tableListRespBean) {
        int resultCode = tableListRespBean.getResultCode();

        // banner is null after onDestroy, so a response that arrives after the page closed is
        // dropped.
        if (resultCode == 0 && banner != null) {
            //缓存结果
            ArrayList<TableListModel> tableList = new ArrayList<>();
            List<TableListModel> models = tableListRespBean.getData();
            // Uses the application's clock. Both bounds are inclusive, so an item is shown at
            // exactly its start and end millisecond.
            long now = MXApplication.get().getTimeMillis();
            for (TableListModel model : models) {
                if (model.getStartTime() <= now && model.getEndTime() >= now) {
                    tableList.add(model);
                }
            }
            // The field is replaced as a whole, so a click always indexes the list the banner was
            // last given.
            this.tableList = tableList;
            // An empty result hides the banner instead of leaving an empty slot.
            if (ListUtils.isNotEmpty(SkillListActivity.this.tableList)) {
                banner.setVisibility(View.VISIBLE);
                banner.setImageLoader(new TableGlideImageLoader());
                banner.setImages(SkillListActivity.this.tableList);
                // Pages every 3000 ms with a centered circle indicator.
                banner.setDelayTime(3000);
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                banner.setIndicatorGravity(BannerConfig.CENTER);
                banner.start();
            } else {
                banner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The banner passes each item given to setImages back here as path. Items are therefore
     * TableListModel objects whose image URL is read directly, and any other type is ignored.
     */
    private class TableGlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (path instanceof TableListModel) {
                // Skips the memory cache and decodes as RGB_565, which takes half the memory per
                // pixel of ARGB_8888.
                GlideUtils.loadImgFromUrl(context, ImageLoadConfig.xlargeSize, ((TableListModel) path).getImageUrl(), imageView,
                        new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Where a branch has a tracking action, it logs that action before starting the next
        // screen.
        if (v.getId() == R.id.lay_setting) {
            PetAction2601 page1 = new PetAction2601();
            page1.onEvent(SkillListActivity.this);
            startActivity(new Intent(SkillListActivity.this, OrderSettingActivity.class));
        } else if (v.getId() == R.id.lay_method) {
            Intent intent = new Intent(SkillListActivity.this, WebViewActivity.class);
            // WebViewActivity reads the page to open from this extra key.
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.getMoreOrderUrl);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_antic) {
            PetAction2602 action2602 = new PetAction2602();
            action2602.onEvent(SkillListActivity.this);
            Intent intent = new Intent(SkillListActivity.this, WebViewActivity.class);
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.skillUrl);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_add) {
            PetAction2605 action2605 = new PetAction2605();
            action2605.onEvent(SkillListActivity.this);
            startActivity(new Intent(SkillListActivity.this, ApplyGodListActivity.class));
        } else if (v.getId() == R.id.lay_boss) {
            startActivity(new Intent(SkillListActivity.this, MatchBossUserActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Autoplay stops here, and the field is nulled so a table response arriving afterwards
        // leaves the banner alone.
        super.onDestroy();
        if (banner != null) {
            banner.stopAutoPlay();
            banner = null;
        }
    }

    @Override
    protected void onStop() {
        // Autoplay runs only between onStart and onStop, so it is paused while the page is hidden.
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }
}
