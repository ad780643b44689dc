/*
 * Renders each fleet as a list row and turns the row's action buttons into team requests. Binding
 * fills in the leader's avatar and name, the team title and a game/mode/server line. It then picks
 * which buttons show by comparing the logged-in user's uid with the leader and the member list.
 * Tapping a row sets selectedFleet, notifies the listener and redraws all rows so only the
 * matching one is highlighted. Join, leave, recruit, start and disband each call
 * FleetTeamPresenter with the adapter's uid and the team id, show the activity's loading dialog
 * first, hide it in either callback, and toast the server message or a fixed text on failure.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.fleet.network.FleetModel;
import com.briladex.play.chatroom.base.fleet.network.FleetTeamPresenter;
import com.briladex.play.chatroom.base.fleet.network.SeatModel;
import com.briladex.play.chatroom.base.fleet.network.UserModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class FleetListAdapter extends RecyclerViewBaseAdapter {
	private Context context;
	/**
	 * Uid sent with every team request. It is kept separately from UserSettings' uid, which is
	 * what bindFleetItem uses to choose the buttons.
	 */
	private long uid;
	private FleetList.FleetSelectListener selectListener;
	/**
	 * Compared with equals in bindFleetItem to choose the highlighted background. While it is
	 * null, no row is highlighted.
	 */
	private FleetModel selectedFleet;

	public void setSelectListener(FleetList.FleetSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public FleetListAdapter(Context context, long uid) {
		this.context = context;
		this.uid = uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Only stores the value. Callers must refresh the list for the highlight to move.
	 */
	public void setSelectedFleet(FleetModel fleet) {
		this.selectedFleet = fleet;
	}

	@Override
	protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fleet_list, parent, false);
		return new FleetItemHolder(layout);
	}

	@Override
	protected void onBindDataViewHolder(SimpleViewHolder holder, Object t, int position) {
		bindFleetItem(holder, (FleetModel) t, position);
	}

	/**
	 * Returns early for a null fleet or a null leader, which leaves a recycled holder showing
	 * whatever it showed before.
	 */
	protected void bindFleetItem(SimpleViewHolder holder, final FleetModel fleet, int position) {
		FleetItemHolder itemHolder = (FleetItemHolder) holder;
		if (fleet == null || fleet.getTeamLeader() == null) {
			return;
		}
		itemHolder.avatar.setUserAvatar(0, fleet.getTeamLeader().getAvatarUrl());
		itemHolder.nameView.setText(fleet.getTeamLeader().getNickName());
		itemHolder.titleView.setText(fleet.getTeamName());
		// For example, game "X", mode 0 and server "S" give X, then the mode-0 label, then S,
		// joined by slashes. A null game name becomes "null/" through string concatenation.
		StringBuffer sb = new StringBuffer().append(fleet.getGameName() + "/");
		// Mode 0 selects the first label. Every other value, including unknown ones, gets the
		// second.
		if (fleet.getGameMod() == 0) {
			sb.append("排位模式/");
		} else {
			sb.append("娱乐模式/");
		}
		sb.append(fleet.getGameServerName());
		itemHolder.descView.setText(sb.toString());

		// Probe seat that holds only the current user's uid, so the membership check below depends
		// on SeatModel equality matching on that user.
		SeatModel seatModel = new SeatModel();
		UserModel userModel = new UserModel();
		userModel.setUid(UserSettings.getInstance().getUid());
		seatModel.setTeamUser(userModel);

		// The leader sees recruit, start and dismiss; a member sees only leave; anyone else sees
		// only join. The complete and depart buttons are hidden in all three branches.
		if (fleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()) {
			//队长
			itemHolder.joinView.setVisibility(View.GONE);
			itemHolder.leaveView.setVisibility(View.GONE);
			itemHolder.recruitView.setVisibility(View.VISIBLE);
			itemHolder.startView.setVisibility(View.VISIBLE);
			itemHolder.dismissView.setVisibility(View.VISIBLE);
			itemHolder.completeView.setVisibility(View.GONE);
			itemHolder.departView.setVisibility(View.GONE);
		} else {
			// getTeamMember must be non-null here, otherwise this throws.
			if (fleet.getTeamMember().contains(seatModel)) {
				itemHolder.joinView.setVisibility(View.GONE);
				itemHolder.leaveView.setVisibility(View.VISIBLE);
				itemHolder.departView.setVisibility(View.GONE);
				itemHolder.recruitView.setVisibility(View.GONE);
				itemHolder.startView.setVisibility(View.GONE);
				itemHolder.dismissView.setVisibility(View.GONE);
				itemHolder.completeView.setVisibility(View.GONE);
			} else {
				itemHolder.joinView.setVisibility(View.VISIBLE);
				itemHolder.leaveView.setVisibility(View.GONE);
				itemHolder.recruitView.setVisibility(View.GONE);
				itemHolder.startView.setVisibility(View.GONE);
				itemHolder.dismissView.setVisibility(View.GONE);
				itemHolder.completeView.setVisibility(View.GONE);
				itemHolder.departView.setVisibility(View.GONE);
			}
		}

		// Every visibility and background is set on each bind because holders are recycled;
		// skipping a branch would carry another row's state over.
		if (fleet.equals(selectedFleet)){
			itemHolder.layMain.setBackgroundResource(R.drawable.bg_fleet_item_select);
		}else {
			itemHolder.layMain.setBackgroundResource(R.drawable.bg_backpack_unselect);
		}

		// Listeners are rebound on each bind so they capture the fleet this holder currently
		// shows.
		itemHolder.layMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedFleet = fleet;
				if (selectListener != null) {
					selectListener.onFleetSelected(selectedFleet);
                }
				// A full redraw is needed because the previously highlighted row must also switch
				// back to the unselected background.
				notifyDataSetChanged();
			}
		});

		itemHolder.joinView.setOnClickListener(v -> joinFleet(fleet));
		itemHolder.leaveView.setOnClickListener(v -> leaveFleet(fleet));
		itemHolder.recruitView.setOnClickListener(v -> recruitMembers(fleet));
		// The start button goes through departFleet, which sends teamStart.
		itemHolder.startView.setOnClickListener(v -> departFleet(fleet));
		itemHolder.dismissView.setOnClickListener(v -> disbandFleet(fleet));
		itemHolder.completeView.setOnClickListener(v -> confirmComplete());
	}

	/**
	 * 加入车队
	 */
	private void joinFleet(FleetModel fleet) {
		showLoading();
		// A zero result code only hides the loading dialog. Nothing in this adapter is refreshed,
		// so the row changes only when new data is set.
		new FleetTeamPresenter().joinTeam(uid, fleet.getTeamId(), null, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				// Casts the payload to NoDataRespBean; any other type would throw
				// ClassCastException.
				handleResult((NoDataRespBean) o);
			}

			public void handleResult(NoDataRespBean result) {
				hideLoading();
				// A null result or a nonzero code counts as failure. A non-empty server message is
				// shown, otherwise the fixed join-failure text.
				if (result == null || result.getResultCode() != 0) {
					if (result != null && !StringUtils.isEmpty(result.getMessage())) {
						ToastUtils.showToast(result.getMessage());
					} else {
						ToastUtils.showToast("加入失败");
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {
				// Loading is hidden in both callbacks so the dialog closes whichever way the
				// request ends.
				hideLoading();
				if (error != null && !StringUtils.isEmpty(error.getMessage())) {
					ToastUtils.showToast(error.getMessage());
				} else {
					ToastUtils.showToast("加入失败");
				}
			}
		});
	}

	/**
	 * 离开车队
	 */
	private void leaveFleet(FleetModel fleet) {
		// Asks for confirmation first. The request is sent only from the right button; the left
		// button gets no listener here.
		AlertDialog.create(context).setContent("是否下车？")
				.setLeftButtonTitle("取消")
				.setRightButtonTitle("确定")
				.setRightButtonClicklistener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showLoading();
						new FleetTeamPresenter().leaveTeam(uid, fleet.getTeamId(), new HttpCallback() {
							@Override
							public void onSuccess(Object o) {
								handleResult((NoDataRespBean) o);
							}

							public void handleResult(NoDataRespBean result) {
								hideLoading();
								if (result == null || result.getResultCode() != 0) {
									if (result != null && !StringUtils.isEmpty(result.getMessage())) {
										ToastUtils.showToast(result.getMessage());
									} else {
										ToastUtils.showToast("下车失败");
									}
								}
							}

							@Override
							public void onFailure(HttpError error) {
								hideLoading();
								if (error != null && !StringUtils.isEmpty(error.getMessage())) {
									ToastUtils.showToast(error.getMessage());
								} else {
									ToastUtils.showToast("下车失败");
								}
							}
						});
					}
				}).show();
	}

	/**
	 * 招募车队成员
	 */
	private void recruitMembers(FleetModel fleet) {
		showLoading();
		// Calls publicity, with the same result handling as joining but the recruit fallback text.
		new FleetTeamPresenter().publicity(uid, fleet.getTeamId(), new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				handleResult((NoDataRespBean) o);
			}

			public void handleResult(NoDataRespBean result) {
				hideLoading();
				if (result == null || result.getResultCode() != 0) {
					if (result != null && !StringUtils.isEmpty(result.getMessage())) {
						ToastUtils.showToast(result.getMessage());
					} else {
						ToastUtils.showToast("招募失败");
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {
				hideLoading();
				if (error != null && !StringUtils.isEmpty(error.getMessage())) {
					ToastUtils.showToast(error.getMessage());
				} else {
					ToastUtils.showToast("招募失败");
				}
			}
		});
	}

	/**
	 * Sends teamStart for this fleet. Success and failure feedback follow the same pattern as the
	 * other requests.
	 */
	private void departFleet(FleetModel fleet) {
		showLoading();
		new FleetTeamPresenter().teamStart(uid, fleet.getTeamId(), new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				handleResult((NoDataRespBean) o);
			}

			public void handleResult(NoDataRespBean result) {
				hideLoading();
				if (result == null || result.getResultCode() != 0) {
					if (result != null && !StringUtils.isEmpty(result.getMessage())) {
						ToastUtils.showToast(result.getMessage());
					} else {
						ToastUtils.showToast("发车失败");
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {
				hideLoading();
				if (error != null && !StringUtils.isEmpty(error.getMessage())) {
					ToastUtils.showToast(error.getMessage());
				} else {
					ToastUtils.showToast("发车失败");
				}
			}
		});
	}

	/**
	 * Gated by a confirmation dialog like leaveFleet, then sends destroyTeam.
	 */
	private void disbandFleet(FleetModel fleet) {
		AlertDialog.create(context).setContent("确认要解散车队吗？")
				.setLeftButtonTitle("取消")
				.setRightButtonTitle("确定")
				.setRightButtonClicklistener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showLoading();
						new FleetTeamPresenter().destroyTeam(uid, fleet.getTeamId(), new HttpCallback() {
							@Override
							public void onSuccess(Object o) {
								handleResult((NoDataRespBean) o);
							}

							public void handleResult(NoDataRespBean result) {
								hideLoading();
								if (result == null || result.getResultCode() != 0) {
									if (result != null && !StringUtils.isEmpty(result.getMessage())) {
										ToastUtils.showToast(result.getMessage());
									} else {
										ToastUtils.showToast("解散失败");
									}
								}
							}

							@Override
							public void onFailure(HttpError error) {
								hideLoading();
								if (error != null && !StringUtils.isEmpty(error.getMessage())) {
									ToastUtils.showToast(error.getMessage());
								} else {
									ToastUtils.showToast("解散失败");
								}
							}
						});
					}
				}).show();
	}

	private void confirmComplete() {
		AlertDialog.create(context).setContent("确认要服务完成吗？")
				.setLeftButtonTitle("取消")
				.setRightButtonTitle("确定")
				.setRightButtonClicklistener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}).show();
	}

	/**
	 * Only a BaseActivity context can show the dialog; any other context skips it silently.
	 * hideLoading makes the same check, so show and hide stay paired.
	 */
	private void showLoading() {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showBaseLoadingDialog();
		}
	}

	private void hideLoading() {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).dismissBaseLoadingDialog();
		}
	}

	/**
	 * Looks up every row view once, when the holder is created, so binding avoids repeated
	 * findViewById calls.
	 */
	static class FleetItemHolder extends SimpleViewHolder {
		View layMain;
		View divider;
		UserHeadView avatar;
		TextView nameView;
		TextView joinView;
		TextView leaveView;
		TextView recruitView;
		TextView startView;
		TextView dismissView;
		TextView completeView;
		TextView departView;
		TextView titleView;
		TextView descView;

		public FleetItemHolder(View itemView) {
			super(itemView);
			layMain = itemView.findViewById(R.id.lay_main);
			// The divider id comes from the chatroom module's R, while the other ids come from the
			// app's R.
			divider = itemView.findViewById(com.briladex.play.chatroom.R.id.line);
			avatar = itemView.findViewById(R.id.avatar);
			nameView = itemView.findViewById(R.id.tv_name);
			joinView = itemView.findViewById(R.id.tv_into);
			leaveView = itemView.findViewById(R.id.tv_off);
			recruitView = itemView.findViewById(R.id.tv_recruit);
			startView = itemView.findViewById(R.id.tv_start);
			dismissView = itemView.findViewById(R.id.tv_dismiss);
			completeView = itemView.findViewById(R.id.tv_complete);
			departView = itemView.findViewById(R.id.tv_depart);
			titleView = itemView.findViewById(R.id.tv_title);
			descView = itemView.findViewById(R.id.tv_desc);
		}
	}
}
