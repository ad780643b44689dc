/*
 * Shows a room's topics grouped into tabbed pages and lets the user open one. The loader fetches
 * the groups through the presenter, and bindView builds a pager with one recycler list per group,
 * linked to a tab strip. Tapping a topic sends an open request for the stored room, and a
 * successful reply fires the owner's close listener.
 */
package com.briladex.play.chatroom.base.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import rx.Observable;

public class ChatRoomTopicListView extends SimpleDataView<ArrayList<ChatRoomTopicRespBean>> {
    /**
     * Optional; both places that call it check for null, so without a listener the list simply
     * never closes itself.
     */
    private OnCloseListener onClickClose;
    /**
     * Set only by startLoad(long); it stays 0 if loading is started another way, and openTopic
     * sends whatever is stored.
     */
    private long roomId;

    public void setOnClickClose(OnCloseListener onClickClose) {
        this.onClickClose = onClickClose;
    }

    /**
     * Stores the room first so that later topic opens carry it, then starts the inherited load.
     */
    public void startLoad(long roomId) {
        this.roomId = roomId;
        startLoad();
    }

    public ChatRoomTopicListView(Context context) {
        this(context, null);
    }

    public ChatRoomTopicListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // The list request carries no room id; roomId only matters when a topic is opened.
        return new ChatRoomTopicPresenter(getContext()).listTopics();
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_chatroom_topic_list, null);
    }

    @Override
    protected void bindView(View view, ArrayList<ChatRoomTopicRespBean> data) {
        // Skips building pages when the view or data is missing, which lets getCount and
        // getPageTitle index data without null checks.
        if (view == null || data == null) {
            return;
        }

        initView(view, data);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new TopicLoadingView(context);
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        // The loading state spans the width, hugs its content height and is pinned to the bottom,
        // lifted 45dp above it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dp2px(context, 45.0F);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    private void initView(View rootView, final ArrayList<ChatRoomTopicRespBean> data) {
        MViewPager viewPager = (MViewPager) rootView.findViewById(R.id.view_pager);
        SmartTabLayout tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_layout);
        ImageView closeIV = (ImageView) rootView.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(v -> {
            if (onClickClose != null) {
                onClickClose.onClose();
            }
        });

        viewPager.setAdapter(new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                // Each page shows the topics of the group at its position and gets its own fresh
                // recycler and adapter.
                ArrayList<TopicBean> beans = data.get(position).getContents();
                MRecyclerView mRecyclerView = new MRecyclerView(context);
                RecyclerViewUtil.asList(mRecyclerView, 0);
                ChatRoomTopicAdapter roomTopicAdapter = new ChatRoomTopicAdapter();
                // A row tap opens the topic by its id; the item is cast to TopicBean, matching
                // what the adapter holds.
                roomTopicAdapter.setOnItemClickListener((view, bean, position1) -> {
                    openTopic(((TopicBean) bean).getTopicId());
                }).setItemBgSelector(0);
                mRecyclerView.setAdapter(roomTopicAdapter);
                roomTopicAdapter.dataSetAndNotify(beans);
                return mRecyclerView;
            }

            @Override
            public int getCount() {
                return ListUtils.getSize(data);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab label is the group's type name after a hash, e.g. a type named Music
                // shows as "# Music".
                return "# " + data.get(position).getTypeName();
            }
        });
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Asks the server to open the chosen topic in the stored room. Any non-null reply has its
     * message toasted, only a success also fires the close listener, a null reply is ignored, and
     * a transport failure just toasts the error and leaves the list open.
     */
    private void openTopic(int topicId) {
        new ChatRoomTopicPresenter(getContext()).openTopic(roomId, topicId, new HttpCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity respBean) {
                handleResult(respBean);
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToast(error.getMessage());
            }

            public void handleResult(ResultEntity respBean) {
                if (respBean != null) {
                    if (respBean.isSuccess() && onClickClose != null) {
                        onClickClose.onClose();
                    }
                    ToastUtils.showToast(respBean.getMessage());
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClose();
    }
}
