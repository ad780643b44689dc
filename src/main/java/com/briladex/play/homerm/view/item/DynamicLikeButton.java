/*
 * Turns a ScanAnimationView into a like toggle for one post held in a HomeRmListModel. After login
 * is confirmed, a click disables the button and paints the expected state at once. It then sends a
 * thumbs-up or cancel request through DynamicPresenter. On a zero result code, the captured
 * model's state and count are changed and a DynamicLikeEvent is posted on the default EventBus.
 * updateStatus receives such events on the main thread, copies state and count when the post id
 * matches, redraws and notifies the LikeListener. A failed request re-enables the button and
 * redraws from the unchanged model.
 */
package com.briladex.play.homerm.view.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.view.ScanAnimationView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.dynamic.network.DynamicPresenter;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.play.event.DynamicLikeEvent;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.EventBusUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.TaskUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicLikeButton extends ScanAnimationView implements Bindable {
  /**
   * Set by bindModel and read by the click handler, the request methods and refreshView.
   * setLoading, setCanceling and refreshView all assume it is non-null.
   */
  protected HomeRmListModel model;
  /**
   * Shown instead of a number when the count is zero or less.
   */
  private String likeLabel = "赞";
  private LikeListener likeListener;

  @Override public void bind(Object model) {
    bindModel((HomeRmListModel) model);
  }

  public void setLikeListener(LikeListener listener) {
    likeListener = listener;
  }

  public DynamicLikeButton(Context context) {
    this(context, null);
  }

  public DynamicLikeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupClick(context, attrs);
    // Registers this view through EventBusUtils as soon as it is built, so updateStatus can
    // receive DynamicLikeEvent.
    EventBusUtils.registerEventBus(context, this);
  }

  private void setupClick(Context context, @Nullable AttributeSet attrs) {
    this.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // Clicks are ignored until a model with a positive dynamicId is bound.
        if (model == null || model.dynamicId <= 0) {
          return;
        }
        // A thumbsUpState of 1 sends an unlike; any other state sends a like.
        toggleLike(model.thumbsUpState == 1);
      }
    });
  }

  public void bindModel(HomeRmListModel itemModel) {
    if (itemModel == null) {
      return;
    }
    model = itemModel;
    refreshView();
  }

  void toggleLike(final boolean liked) {
    LoginGuard.requireLogin(getContext(), new Runnable() {
      @Override public void run() {
        dispatchLike(liked);
      }
    });
  }

  private void dispatchLike(boolean liked) {
    // The button stays disabled until a response arrives, so repeated taps cannot start a second
    // request. Both onSuccess and onFailure re-enable it.
    setEnabled(false);
    if (liked) {
      sendUnlike();
    } else {
      sendLike();
    }
  }

  protected void sendLike() {
    setLoading();
    // Captures the model now bound so the response updates the post that was liked, even if the
    // button is rebound to another model meanwhile.
    final HomeRmListModel likedModel = model;
    DynamicPresenter presenter = new DynamicPresenter();
    presenter.thumbsUp(model.dynamicId, new HttpCallback<NoDataRespBean>() {

      @Override public void onSuccess(NoDataRespBean result) {
        handleResult(result);
      }

      public void handleResult(NoDataRespBean result) {
        TaskUtils.runOnMain(new Runnable() {
          @Override public void run() {
            setEnabled(true);
          }
        });
        // Only a zero result code changes the model. The count is raised locally rather than read
        // from the server, so 12 becomes 13.
        if (result != null && result.getResultCode() == 0) {
          likedModel.thumbsUpState = 1;
          likedModel.thumbsUpCount = likedModel.thumbsUpCount + 1;
          DynamicLikeEvent event = new DynamicLikeEvent();
          event.setItemModel(likedModel);
          // If this button is registered, its own updateStatus also receives this event; it copies
          // the same values back, redraws and calls the listener.
          EventBus.getDefault().post(event);
        }
      }

      @Override public void onFailure(HttpError error) {
        // The model was never changed, so refreshView replaces the text and selection shown by
        // setLoading with the model's stored state.
        TaskUtils.runOnMain(new Runnable() {
          @Override public void run() {
            setEnabled(true);
            refreshView();
          }
        });
      }
    });
  }

  protected void sendUnlike() {
    setCanceling();
    final HomeRmListModel unlikedModel = model;
    DynamicPresenter presenter = new DynamicPresenter();
    presenter.cancelThumbsUp(model.dynamicId, new HttpCallback<NoDataRespBean>() {
      @Override public void onSuccess(NoDataRespBean result) {
        handleResult(result);
      }

      public void handleResult(NoDataRespBean result) {
        TaskUtils.runOnMain(new Runnable() {
          @Override public void run() {
            setEnabled(true);
          }
        });
        if (result != null && result.getResultCode() == 0) {
          unlikedModel.thumbsUpState = 0;
          // The decrement has no floor; refreshView shows likeLabel whenever the count is zero or
          // below.
          unlikedModel.thumbsUpCount = unlikedModel.thumbsUpCount - 1;
          DynamicLikeEvent event = new DynamicLikeEvent();
          event.setItemModel(unlikedModel);
          EventBus.getDefault().post(event);
        }
      }

      @Override public void onFailure(HttpError error) {
        TaskUtils.runOnMain(new Runnable() {
          @Override public void run() {
            setEnabled(true);
            refreshView();
          }
        });
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void updateStatus(DynamicLikeEvent event) {
    if (model == null) return;
    HomeRmListModel updateModel = event.getItemModel();
    // A null model in the event maps to id 0, which the positive-id check below rejects.
    long updateItemId = updateModel == null ? 0 : updateModel.dynamicId;
    // Matching on dynamicId lets every subscribed button that shows the same post pick up the
    // change.
    if (updateItemId > 0 && model.dynamicId == updateItemId) {
      model.thumbsUpCount = updateModel.thumbsUpCount;
      model.thumbsUpState = updateModel.thumbsUpState;
      refreshView();
      if (likeListener != null) {
        likeListener.onLikeChanged(updateModel);
      }
    }
  }

  /**
   * Shows the liked state at once while the like request runs; a failure restores it.
   */
  private void setLoading() {
    setSelected(true);
    // Negative counts count as 0 before adding 1, so a stored -2 shows 1 and a stored 12 shows 13.
    setText(CountFormatter.formatWan(Math.max(model.thumbsUpCount, 0) + 1));
  }

  /**
   * Shows the unliked state at once while the unlike request runs; a failure restores it.
   */
  private void setCanceling() {
    setSelected(false);
    // A count of 1 gives 0, so likeLabel is shown; a count of 5 shows 4.
    int count = model.thumbsUpCount - 1;
    setText(count <= 0 ? likeLabel : CountFormatter.formatWan(count));
  }

  private void refreshView() {
    setSelected(model.thumbsUpState == 1);
    setText(model.thumbsUpCount <= 0 ? likeLabel : CountFormatter.formatWan(model.thumbsUpCount));
  }

  /**
   * Called from updateStatus after a matching event has been copied into this button's model.
   */
  public interface LikeListener {
    void onLikeChanged(HomeRmListModel model);
  }
}
