/*
 * Sits in the chat header and shows either the peer's skill labels or their game cards, along with
 * a user card loaded over HTTP. bindData chooses which list to show and stores the app bar and
 * scroll target that the two runnables later change. toggleScrollMode posts one runnable to the
 * main thread: hiding switches the target to plain scroll flags and pushes the app bar fully off
 * screen, and showing restores exit-until-collapsed, resets the lists and scrolls the message list
 * to the bottom. The visible flag keeps repeated calls in the same direction from doing anything.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.TaskUtils;

import java.util.ArrayList;

public class SkillGameView extends LinearLayout {

    private SkillView skillView;
    private GameView gameView;
    private UserCardView userCardView;
    private AppBarLayout appBarLayout;
    private View scrollTarget;
    /**
     * Optional; when set, showing the header also scrolls the chat list to its newest message.
     */
    private ChatMessageListManager helper;
    /**
     * Starts true because the header begins expanded; it is only changed inside the two runnables.
     */
    private boolean visible = true;

    public SkillGameView(Context context) {
        this(context, null);
    }

    public SkillGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_msg_skill_game, this);
        skillView = (SkillView) findViewById(R.id.lay_skill);
        gameView = (GameView) findViewById(R.id.lay_game);
        userCardView = (UserCardView) findViewById(R.id.lay_user_card);
    }


    public void setHelper(ChatMessageListManager helper) {
        this.helper = helper;
    }


    /**
     * 获取用户名片信息
     */
    public void loadUserCard(long uid) {
        // Only a successful response with result code 0 that has data fills the card; network
        // failures and non-zero codes are ignored, so the card stays as it was.
        new UserPresenter(MXApplication.get()).userCard(uid, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                ChatUserCardRespBean cardBean = (ChatUserCardRespBean) o;
                handleCard(cardBean);
            }

            private void handleCard(ChatUserCardRespBean cardBean) {
                if (cardBean == null || cardBean.getResultCode() != 0) {
                    return;
                }
                if (cardBean.hasData()) {
                    userCardView.bindData(cardBean.getData());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }

    /**
     * 初始化技能数据
     *
     * @param uid
     * @param userName
     * @param userLabels
     */
    public void bindData(long uid, String userName,
                         AppBarLayout appBarLayout, View scrollTarget,
                         ArrayList<UserSkillLabelsModel> userLabels, ArrayList<SkillCardModel> gameCards) {
        // These references must be set before toggleScrollMode has any effect, because both
        // runnables return early while they are null.
        this.appBarLayout = appBarLayout;
        this.scrollTarget = scrollTarget;
        // Skill labels take priority: game cards are shown only when there are no labels.
        if (ListUtils.isNotEmpty(userLabels)) {
            this.setVisibility(VISIBLE);
            skillView.setVisibility(VISIBLE);
            gameView.setVisibility(GONE);
            skillView.bindData(uid, userName, userLabels);
        } else if (ListUtils.isNotEmpty(gameCards)) {
            this.setVisibility(VISIBLE);
            skillView.setVisibility(GONE);
            gameView.setVisibility(VISIBLE);
            gameView.showGame(uid, userName, gameCards);
        } else {
            // With neither list, both children are hidden but this view's own visibility is not
            // changed.
            skillView.setVisibility(GONE);
            gameView.setVisibility(GONE);
        }
    }

    public void toggleScrollMode(boolean scroll) {
        // Any pending show or hide is cancelled first, so only the latest request runs when calls
        // arrive quickly.
        TaskUtils.removeMainCallbacks(showRunnable);
        TaskUtils.removeMainCallbacks(hideRunnable);
        if (scroll) {
            TaskUtils.runOnMain(hideRunnable);
        } else {
            TaskUtils.runOnMain(showRunnable);
        }
    }

    /**
     * 使用AppbarLayout在滚动时的特效隐藏和显示技能信息
     */

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when already shown, so repeated show requests do not refresh or scroll
            // again.
            if (scrollTarget == null || visible) {
                return;
            }
            visible = true;
            AppBarLayout.LayoutParams scrollLayoutParams = (AppBarLayout.LayoutParams) scrollTarget.getLayoutParams();
            // Exit-until-collapsed lets the header expand again; the lists are then refreshed,
            // which for the skill list clears expanded items.
            scrollLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            scrollTarget.setLayoutParams(scrollLayoutParams);
            skillView.refresh();
            gameView.refresh();
            if (helper != null) {
                helper.scrollToBottom();
            }
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when already hidden or before bindData has supplied both views.
            if (appBarLayout == null || scrollTarget == null || !visible) {
                return;
            }
            visible = false;
            AppBarLayout.LayoutParams scrollLayoutParams = (AppBarLayout.LayoutParams) scrollTarget.getLayoutParams();
            // Plain scroll flags let the target scroll away completely; the behavior's offset is
            // then set to minus the app bar height, so a 300-pixel app bar moves to -300 at once.
            scrollLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            scrollTarget.setLayoutParams(scrollLayoutParams);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-appBarLayout.getHeight());
            }
        }
    };

}
