/*
 * Shows a guard ranking for one id, with the current user's badge status in the header. The
 * constructor inflates the layout, and initViews wires the views, sizes the header, sets the
 * commit button's visibility and action, and starts the first load. loadData requests the protect
 * ranking; bindData puts the first three entries in podium slots with privilege icons and the rest
 * in a list adapter. setDataBean, called from outside, fills the header text and decides what the
 * commit button posts. Unlike the card view, it has no timer.
 */
package com.briladex.play.chatroom.base.dialog.rank;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.guard.network.DismissEvent;
import com.briladex.play.chatroom.base.guard.view.GiftRankAdapter;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.event.BadgeShowEvent;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.corenet.network.respbean.GiftRankProtectRespBean;
import com.briladex.play.sdk.event.GiftEvent;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class BadgeRankItemView extends RelativeLayout
{
    private Activity activity;
    private long userId;
    /**
     * Null means the user has no badge; it controls both the header text and the event the commit
     * button posts.
     */
    private BadgeMyRespBean.DataBean badgeData;

    private StateView stateView;
    private RecyclerView recyclerView;
    private GiftRankAdapter rankAdapter;
    private ArrayList<GiftRankListModel> restList;

    private View headerLayout;
    private View top1Layout;
    private View top2Layout;
    private View top3Layout;

    private RoundedImageView avatarTop1;
    private RoundedImageView avatarTop2;
    private RoundedImageView avatarTop3;

    private TextView countTop1;
    private TextView countTop2;
    private TextView countTop3;

    private TextView nameTop1;
    private TextView nameTop2;
    private TextView nameTop3;

    private ImageView picTop1;
    private ImageView picTop2;
    private ImageView picTop3;

    private TextView badgeTitle;
    private TextView badgeDesc;
    private TextView badgeCommit;
    private UserHeadView userHead;

    public BadgeRankItemView(Activity activity, long userId)
    {
        super(activity);

        this.activity = activity;
        this.userId = userId;
        inflate(getContext(), R.layout.lay_guard_rank, this);
        initViews();
    }

    private void initViews()
    {
        // Hides the background image that the shared rank layout would otherwise show.
        findViewById(R.id.img_top_bg).setVisibility(View.GONE);
        stateView = (StateView) findViewById(R.id.stateView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        headerLayout = findViewById(R.id.lay_top_header);
        top1Layout = findViewById(R.id.lay_top1);
        top2Layout = findViewById(R.id.lay_top2);
        top3Layout = findViewById(R.id.lay_top3);

        avatarTop1 = (RoundedImageView) findViewById(R.id.avatar_top1);
        avatarTop2 = (RoundedImageView) findViewById(R.id.avatar_top2);
        avatarTop3 = (RoundedImageView) findViewById(R.id.avatar_top3);

        countTop1 = (TextView) findViewById(R.id.count_top1);
        countTop2 = (TextView) findViewById(R.id.count_top2);
        countTop3 = (TextView) findViewById(R.id.count_top3);

        nameTop1 = (TextView) findViewById(R.id.name_top1);
        nameTop2 = (TextView) findViewById(R.id.name_top2);
        nameTop3 = (TextView) findViewById(R.id.name_top3);

        picTop1 = (ImageView) findViewById(R.id.img_pic1);
        picTop2 = (ImageView) findViewById(R.id.img_pic2);
        picTop3 = (ImageView) findViewById(R.id.img_pic3);

        badgeTitle = (TextView) findViewById(R.id.badge_title);
        badgeDesc = (TextView) findViewById(R.id.badge_desc);
        badgeCommit = (TextView) findViewById(R.id.badge_commit);
        userHead = (UserHeadView) findViewById(R.id.avatar);


        // Slots start INVISIBLE so their space is kept; bindData makes each one visible when an
        // entry exists for it.
        top1Layout.setVisibility(View.INVISIBLE);
        top2Layout.setVisibility(View.INVISIBLE);
        top3Layout.setVisibility(View.INVISIBLE);

        // Fixes the header at 200 dp converted to pixels. The cast requires the header's parent in
        // the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        params.height = ScreenUtils.dpToPx(activity, 200.0F);
        headerLayout.setLayoutParams(params);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rankAdapter = new GiftRankAdapter(activity);
        recyclerView.setAdapter(rankAdapter);

        restList = new ArrayList<>();

        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadData(true);
            }
        });
        // The commit button is shown only when the app setting returns 1; any other value hides
        // it.
        if(AppSettings.getInstance().getChatBadgeSwitch() == 1)
        {
            badgeCommit.setVisibility(View.VISIBLE);
        }else{
            badgeCommit.setVisibility(View.GONE);
        }
        // The listener reads badgeData at click time. It always posts DismissEvent first; then it
        // posts a GiftEvent with isAll set and tab 103 when a badge exists, or a BadgeShowEvent
        // when none does.
        badgeCommit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DismissEvent());
                if(badgeData != null)
                {
                    GiftEvent event = new GiftEvent();
                    event.isAll = true;
                    event.tabId = 103;
                    EventBus.getDefault().post(event);
                }
                else
                {
                    EventBus.getDefault().post(new BadgeShowEvent());
                }
            }
        });
        loadData(true);
    }

    /**
     * The user head is refreshed on every call from UserSettings, passing 0L as the id. The texts
     * switch between the badge's name and formatted value and the prompt to open one. The button
     * label changes to match the event the click listener will post.
     */
    public void setDataBean(@Nullable BadgeMyRespBean.DataBean dataBean)
    {
        this.badgeData = dataBean;
        userHead.setUserAvatarSvga(0L, UserSettings.getInstance().getAvatarUrl(), UserSettings.getInstance().getHeadFrame());
        if(dataBean != null)
        {
            badgeTitle.setText("本厅" + dataBean.getBadgeName());
            badgeDesc.setText("守护分 " + CountFormatter.formatWanLong(dataBean.getBadgeVal()));
            badgeCommit.setText("冲榜");
        }
        else
        {
            badgeTitle.setText("立即开通守护");
            badgeDesc.setText("守护您心中的TA");
            badgeCommit.setText("开通");
        }
    }

    /**
     * No null guard is needed on stateView here, because initViews binds it before the first call.
     */
    public void loadData(boolean showStateView)
    {
        if(showStateView)
        {
            stateView.showLoading();
        }
        // The request is keyed by the id given to the constructor, and the callbacks update the
        // views directly.
        new ChatRoomPresenter(MXApplication.get()).loadGiftRankProtect(userId, new HttpCallback<GiftRankProtectRespBean>() {
            @Override
            public void onSuccess(GiftRankProtectRespBean response) {
                bindData(response);
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure only the retry state is shown; any podium or list content bound
                // earlier stays in place.
                stateView.showRetry();
            }
        });
    }

    /**
     * Success requires a result code of 0 and non-null data. The data is the ranked list itself,
     * with no wrapper holding an end time.
     */
    private void bindData(GiftRankProtectRespBean response)
    {
        if(response.getResultCode() == 0 && response.getData() != null)
        {
            ArrayList<GiftRankListModel> rankListModels = response.getData();

            int size = ListUtils.getSize(rankListModels);
            if(size > 0)
            {
                stateView.hide();

                top1Layout.setVisibility(View.VISIBLE);
                bindTop1(rankListModels.get(0));

                if(size > 1)
                {
                    top2Layout.setVisibility(View.VISIBLE);
                    bindTop2(rankListModels.get(1));
                }

                if(size > 2)
                {
                    top3Layout.setVisibility(View.VISIBLE);
                    bindTop3(rankListModels.get(2));
                }

                // For example, with four entries only index 3 goes into the list below the podium.
                if(size > 3)
                {
                    restList.clear();
                    for(int i = 3; i < size; i++)
                    {
                        restList.add(rankListModels.get(i));
                    }
                    rankAdapter.setItems(restList);
                }
            }
            else
            {
                stateView.showNoData();
            }
        }
        else
        {
            stateView.showRetry();
        }
    }

    /**
     * A null model returns early. The count shows the badge value through
     * CountFormatter.formatWan. The privilege icon view is made visible and loaded with the
     * entry's icon URL, and no click handler is attached.
     */
    public void bindTop1(final GiftRankListModel model)
    {
        if(model == null)
        {
            return;
        }

        GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarTop1);
        countTop1.setText(CountFormatter.formatWan(model.getBadgeVal()));
        nameTop1.setText(model.getNickName());
        picTop1.setVisibility(View.VISIBLE);
        GlideUtils.loadImgFromUrl(activity, model.getPrivilegeIcon(), picTop1);
    }

    /**
     * Same binding as bindTop1, using the second slot's views.
     */
    public void bindTop2(final GiftRankListModel model)
    {
        if(model == null)
        {
            return;
        }

        GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarTop2);
        countTop2.setText(CountFormatter.formatWan(model.getBadgeVal()));
        nameTop2.setText(model.getNickName());
        picTop2.setVisibility(View.VISIBLE);
        GlideUtils.loadImgFromUrl(activity, model.getPrivilegeIcon(), picTop2);
    }

    /**
     * Same binding as bindTop1, using the third slot's views.
     */
    public void bindTop3(final GiftRankListModel model)
    {
        if(model == null)
        {
            return;
        }

        GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarTop3);
        countTop3.setText(CountFormatter.formatWan(model.getBadgeVal()));
        nameTop3.setText(model.getNickName());
        picTop3.setVisibility(View.VISIBLE);
        GlideUtils.loadImgFromUrl(activity, model.getPrivilegeIcon(), picTop3);
    }
}
