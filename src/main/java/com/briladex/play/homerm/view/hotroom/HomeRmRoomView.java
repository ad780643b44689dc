/*
 * Builds a vertical section with a title, a "more" link and a three-column grid of rooms fetched
 * over HTTP. The constructor inflates the layout and attaches a HotRoomAdapter to the grid. When
 * bind receives a HomeRmListModel, bindModel sets the title and starts a fetch only if the tag's
 * isStartLoad flag is still false. The fetch callback hides the whole section on failure, a null
 * result, a nonzero result code or an empty room list. Otherwise it shows the section and hands
 * the rooms to the adapter. The "more" link asks the hosting MainActivity to refresh its chat
 * rooms.
 */
package com.briladex.play.homerm.view.hotroom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.homerm.service.HomeRmHotRoom;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.homerm.service.HomeRmPresenter;
import com.briladex.play.homerm.service.HomeRmService;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

//推荐房间
public class HomeRmRoomView extends LinearLayout implements Bindable {
  private TextView titleView;
  /**
   * Created once in the constructor and reused; each successful fetch replaces its data through
   * dataSetAndNotify.
   */
  private HotRoomAdapter adapter;

  @Override public void bind(Object model) {
    // The cast assumes a HomeRmListModel; any other model throws ClassCastException.
    bindModel((HomeRmListModel) model);
  }

  public HomeRmRoomView(Context context) {
    this(context, null);
  }

  public HomeRmRoomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setOrientation(LinearLayout.VERTICAL);
    inflate(getContext(), R.layout.home_hotroom_view, this);

    RecyclerView recycler_room = findViewById(R.id.recycler_room);
    titleView = findViewById(R.id.tv_name);
    TextView tv_more = findViewById(R.id.tv_more);
    // The click only acts when the view's context is a MainActivity; in any other host it does
    // nothing.
    tv_more.setOnClickListener(v -> {
      Context ctxt = v.getContext();
      if (ctxt instanceof MainActivity) {
        MainActivity mctxt = (MainActivity) ctxt;
        mctxt.refreshChatRoom();
      }
    });

    RecyclerViewUtil.asGrid(recycler_room, null, 3, new GridDivider(3, 0, false));
    adapter = new HotRoomAdapter();
    recycler_room.setAdapter(adapter);
  }

  public void loadHotRooms() {
    new HomeRmPresenter().fetchHotRooms(new HttpCallback<HomeRmService.HomeHotRoomList>() {
      @Override public void onSuccess(HomeRmService.HomeHotRoomList result) {
        onHotRoomsLoaded(result);
      }

      public void onHotRoomsLoaded(HomeRmService.HomeHotRoomList result) {
        // Each of the three early returns hides the entire section, title and "more" link
        // included, rather than leaving an empty grid on screen.
        if (result == null) {
          setVisibility(View.GONE);
          return;
        }
        if (result.getResultCode() != 0) {
          setVisibility(View.GONE);
          return;
        }
        ArrayList<HomeRmHotRoom> rooms = result.getData();
        if (!ListUtils.isNotEmpty(result.getData())) {
          setVisibility(View.GONE);
          return;
        }
        // Visibility is set back to VISIBLE because an earlier load may have hidden this view.
        setVisibility(View.VISIBLE);
        adapter.dataSetAndNotify(rooms);
      }

      @Override public void onFailure(HttpError error) {
        setVisibility(View.GONE);
      }
    });
  }

  public void bindModel(HomeRmListModel itemModel) {
    // A model without a tag leaves the title and grid untouched and starts no fetch.
    if (itemModel == null || itemModel.home_rm_tag == null) {
      return;
    }
    titleView.setText(itemModel.home_rm_tag.name);

    // The flag is stored on the tag object, so binding the same model again does not fetch again;
    // only a tag whose flag is still false triggers a load.
    if (!itemModel.home_rm_tag.isStartLoad) {
      itemModel.home_rm_tag.isStartLoad = true;
      loadHotRooms();
    }
  }
}
