/*
 * Shows the feed as a vertical pager with one full-screen video per page. The list, start position
 * and page number come from FendVideoStore. A single FullScreenVideoView is moved into whichever
 * page the ViewPagerLayoutManager selects, and playPosition wires that page's controls and starts
 * playback. Lifecycle callbacks and RxBus PlaybackEvents pause, resume or stop that same view.
 */
package com.briladex.play.fend.video.tiktok.fragment;

import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.event.ad.AdEvent;
import com.briladex.play.fend.video.FendVideoStore;
import com.briladex.play.fend.video.network.FendVideoApi;
import com.briladex.play.fend.video.network.FendVideoModel;
import com.briladex.play.fend.video.network.FendVideoService;
import com.briladex.play.fend.video.tiktok.adapter.VideoAdapter;
import com.briladex.play.fend.video.tiktok.base.BaseFragment;
import com.briladex.play.fend.video.tiktok.event.PlaybackEvent;
import com.briladex.play.fend.video.tiktok.util.RxBus;
import com.briladex.play.fend.video.tiktok.view.FullScreenVideoView;
import com.briladex.play.fend.video.tiktok.view.LikeView;
import com.briladex.play.fend.video.tiktok.view.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.briladex.play.fend.video.tiktok.view.viewpagerlayoutmanager.ViewPagerListener;
import com.briladex.play.stat.StatReporter;

public class RecommendFragment extends BaseFragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Position restored from the store. The pager scrolls there first and plays it once layout
     * finishes.
     */
    private int startPosition;
    /**
     * Last page already loaded. The next request asks for page + 1, and page only advances on
     * success.
     */
    private int page = 1;
    /**
     * Set while a load-more request is in flight, so further page selections don't send another
     * one.
     */
    private boolean loading;

    private VideoAdapter adapter;
    private ViewPagerLayoutManager layoutManager;
    private FullScreenVideoView videoView;

    private TextView nicknameView;
    private TextView titleView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_recomment;
    }

    /**
     * -1 means nothing is playing yet, so the first playPosition call never returns early.
     */
    private int playingPosition = -1;
    private ImageView lastCover;

    @Override
    protected void initViews() {

        // Read before the adapter is built, so the scroll, the paging and the list all resume from
        // the store's state.
        startPosition = FendVideoStore.getInstance().getCurrentPos();
        page          = FendVideoStore.getInstance().getPage();

        nicknameView = rootView.findViewById(R.id.tv_nickname);
        titleView = rootView.findViewById(R.id.title);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refreshlayout);

        // The adapter keeps this list reference. addItems later appends through getItems() and
        // then notifies the adapter of the inserted range.
        adapter = new VideoAdapter(getActivity(), FendVideoStore.getInstance().getItems());

        recyclerView.setAdapter(adapter);
        // One video view serves the whole pager; attachVideoView moves it into each selected page.
        videoView = new FullScreenVideoView(getActivity());
        initPager();
        initRefresh();

        // Posting a PlaybackEvent on the bus starts or pauses the current video.
        RxBus.getInstance().toObservable(PlaybackEvent.class)
                .subscribe(event -> {
                    if (event.isPlaying()) videoView.start();
                    else videoView.pause();
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }

    private void initPager() {
        layoutManager = new ViewPagerLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Scrolls before the listener is set. The start page is played from onInitComplete,
        // because playPosition needs the page's view to be laid out.
        recyclerView.scrollToPosition(startPosition);

        layoutManager.setOnViewPagerListener(new ViewPagerListener() {

            @Override
            public void onInitComplete() {
                playPosition(startPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                playPosition(position);

                new AdEvent().onEvent(MXApplication.get());

                // Loads more once the selection is within the last 10 items. With 30 items,
                // selecting position 21 (21 > 20) requests 20 more from the page after the current
                // one. A failure adds nothing, and the next qualifying selection asks again.
                if (!loading && position > FendVideoStore.getInstance().getItems().size() - 10) {
                    loading = true;
                    new FendVideoApi().loadVideoList(page + 1, 20, new HttpCallback<FendVideoService.FendVideoListEntity>() {
                        @Override
                        public void onSuccess(FendVideoService.FendVideoListEntity entity) {
                            loading = false;
                            // page moves only after a successful reply, so a retry after a failure
                            // requests the same page number.
                            page++;
                            addItems(entity);
                        }
                        private void addItems(FendVideoService.FendVideoListEntity entity) {
                            // A null entity, data or list leaves the list untouched, and loading
                            // has already been cleared.
                            if (entity != null && entity.getData() != null && entity.getData().getList() != null ) {
                                // Insertion starts at the old size: with 30 items and 20 returned,
                                // rows 30 to 49 are announced as inserted.
                                int start = FendVideoStore.getInstance().getItems().size();
                                FendVideoStore.getInstance().getItems().addAll(entity.getData().getList());
                                adapter.notifyItemRangeInserted(start, entity.getData().getList().size());
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            loading = false;
                        }
                    });
                }
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.color_link);
        // Nothing is reloaded. A CountDownTimer with a single 1000 ms interval only clears the
        // refresh indicator when it finishes.
        refreshLayout.setOnRefreshListener(() -> new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                refreshLayout.setRefreshing(false);
            }
        }.start());
    }

    private void playPosition(int position) {
        // Reselecting the playing page does nothing, so onInitComplete and onPageSelected can both
        // report the same position without restarting the video.
        if (position == playingPosition) return;

        View itemView = layoutManager.findViewByPosition(position);
        // The page may not be laid out yet. Returning before playingPosition is set lets a later
        // call for the same position try again.
        if (itemView == null) return;

        StatReporter.getInstance().reportCustom("", "mx108", "mx108_1", "mx108_1_10", "", 0L, null);

        ViewGroup containerView = itemView.findViewById(R.id.rl_container);

        LikeView likeView = containerView.findViewById(R.id.likeview);
        ImageView playIcon = containerView.findViewById(R.id.iv_play);
        ImageView coverView = containerView.findViewById(R.id.iv_cover); //封面

        playIcon.setAlpha(0.4f);
        // Tapping the page toggles between pause and play based on the view's current state, and
        // reports a different stat event for each.
        likeView.setOnPlayPauseListener(() -> {
            if (videoView.isPlaying()) {
                StatReporter.getInstance().reportCustom("", "mx108", "mx108_1", "mx108_1_12", "", 0L, null);
                // 暂停
                videoView.pause();
                playIcon.setVisibility(View.VISIBLE);
            } else {
                StatReporter.getInstance().reportCustom("", "mx108", "mx108_1", "mx108_1_11", "", 0L, null);
                //播放
                videoView.start();
                playIcon.setVisibility(View.GONE);
            }
        });

        likeView.setOnLikeListener(new LikeView.LikeListener() {
            @Override
            public void onLike() {
            }
        });

        playingPosition = position;

        attachVideoView(containerView);
        playVideo(playingPosition, coverView);
    }

    private void attachVideoView(ViewGroup container) {
        // A view can have only one parent, so addView would throw IllegalStateException if the
        // video view were still inside the previous page.
        ViewGroup parent = (ViewGroup) videoView.getParent();

        if (parent != null) parent.removeView(videoView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Index 0 draws the video before the container's other children, so they stay on top of
        // it.
        container.addView(videoView, 0, layoutParams);
    }

    private void playVideo(int postion, final ImageView coverView) {

        // postion must be a valid index into the store's list, or get throws
        // IndexOutOfBoundsException.
        final FendVideoModel videoModel = FendVideoStore.getInstance().getItems().get(postion);
        videoView.setVideoPath(FendVideoStore.getInstance().getItems().get(postion).getVideoUrl());
        videoView.requestFocus();
        videoView.start();

        nicknameView.setText("@" + videoModel.getNickname());
        titleView.setText(videoModel.getContent());

        // Each prepared video loops. Its cover is hidden when a 200 ms timer, started on
        // preparation, finishes, and that cover is then remembered in lastCover.
        videoView.setOnPreparedIListener(mp -> {
            mp.setLooping(true);

            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    coverView.setVisibility(View.GONE);
                    lastCover = coverView;
                }
            }.start();
        });
    }

}
