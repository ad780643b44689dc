/*
 * Shows a horizontal list of quick-message strings fetched through ChatRoomPresenter, plus a
 * toggle that slides the list in or out. The arrow's rotation stores the open state: at 180 a
 * click plays the out animation, resets it to 0 and disables the adapter, and any other rotation
 * does the reverse. requestShortcuts reads textType at call time, so setTextType must come first.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.model.ShortcutRespBean;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class ChatRoomShortcutView extends RelativeLayout {

	private View toggleArea;
	private ImageView toggleArrow;
	private RecyclerView shortcutList;

	private ArrayList<String> shortcuts;
	private ShortcutAdapter adapter;
	/**
	 * Sent to loadShortcuts together with the forward type.
	 */
	private int textType;

	public int getTextType() {
		return textType;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public ChatRoomShortcutView(Context context) {
		this(context, null);
	}

	public ChatRoomShortcutView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.lay_chatroom_shortcut, this);
		initViews();
	}

	private void initViews() {
		toggleArea = findViewById(R.id.lay_shortcut_right);
		toggleArrow = (ImageView) findViewById(R.id.icon_shortcut_right);
		shortcutList = (RecyclerView) findViewById(R.id.recycler_shortcut);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		shortcutList.setLayoutManager(layoutManager);
		adapter = new ShortcutAdapter(getContext());
		shortcutList.setAdapter(adapter);

		toggleArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toggleArrow.getRotation() == 180) {
					setVisibilityWithAnimation(R.anim.set_chatroom_shortcut_out);
					toggleArrow.setRotation(0);
					adapter.setEnabled(false);
				} else {
					setVisibilityWithAnimation(R.anim.set_chatroom_shortcut_in);
					toggleArrow.setRotation(180);
					adapter.setEnabled(true);
				}
			}
		});

	}

	/**
	 * Fill-after keeps the list at the animation's final position, because the animation changes
	 * only how it is drawn.
	 */
	public void setVisibilityWithAnimation(int animRes) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), animRes);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		shortcutList.startAnimation(animation);
	}

	/**
	 * Creates a fresh presenter per call. Only a response with result code 0 replaces the stored
	 * list and rebinds; failures and other codes leave the current items as they are.
	 */
	public void requestShortcuts(int mForwardType, ShortcutAdapter.OnShortcutClickListener listener) {
		ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
		presenter.loadShortcuts(textType, mForwardType, new HttpCallback() {
			@Override
			public void onSuccess(Object data) {
				handleShortcuts((ShortcutRespBean) data);
			}

			public void handleShortcuts(ShortcutRespBean resp) {
				if (resp != null && resp.getResultCode() == 0) {
					shortcuts = resp.getData();
					setShortcut(listener);
				}
			}

			@Override
			public void onFailure(HttpError error) {

			}
		});
	}

	/**
	 * An empty or null result returns early, so the adapter keeps whatever it showed before.
	 * Otherwise the items and click listener are set and the list is refreshed.
	 */
	private void setShortcut(ShortcutAdapter.OnShortcutClickListener listener) {
		if (ListUtils.isEmpty(shortcuts)) {
			return;
		}
		adapter.setItems(shortcuts);
		adapter.setListener(listener);
		adapter.notifyDataSetChanged();
	}
}
