/*
 * Renders a custom chat message that carries a voice clip, and plays the clip when the item is
 * tapped. Binding, clicking and the status refresh each parse the attachment's data string into
 * SeekingAudioDataModel again, and no field keeps the parsed result. bindContentView first updates
 * the alert and progress indicators. It then shows the voice row with the clip length in whole
 * seconds. onItemClick passes the clip URL to the shared SoundPlayer, and that player's callbacks
 * update the same duration label and wave view.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.SeekingAudioDataModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.StringUtils;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

public class MsgViewHolderSeekingAudio extends MsgViewHolderBase {


	public MsgViewHolderSeekingAudio(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	/**
	 * One label serves two purposes: it shows the stored clip length, and during playback it shows
	 * elapsed seconds.
	 */
	private TextView voice_duration;
	private SoundWavesView sound_waves;
	private View lay_voice;

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_seeking_audio;
	}

	@Override
	protected void inflateContentView() {
		voice_duration = (TextView) findViewById(R.id.voice_duration);
		sound_waves = (SoundWavesView) findViewById(R.id.sound_waves);
		lay_voice = findViewById(R.id.lay_voice);
	}

	@Override
	protected void bindContentView() {
		// Called before the early returns, so the progress and alert indicators are updated even
		// when the attachment or its data can't be parsed.
		refreshStatus();
		BaseCustomMsgModel baseCustomMsgModel = (BaseCustomMsgModel) message.getAttachment();
		if (baseCustomMsgModel == null) {
			return;
		}
		final SeekingAudioDataModel seekingAudioDataModel = FastJson.parse(baseCustomMsgModel.getData(), SeekingAudioDataModel.class);
		if (seekingAudioDataModel == null) {
			return;
		}
		// An empty URL hides the whole voice row and writes no duration, so the label keeps
		// whatever text it held before.
		if (StringUtils.isEmpty(seekingAudioDataModel.getVoiceUrl())) {
			lay_voice.setVisibility(View.GONE);
		}else {
			lay_voice.setVisibility(View.VISIBLE);
			// Integer division truncates milliseconds to seconds, and the result is capped at
			// three digits. For example, 65432 gives "65s", 999 gives "0s", and 1200000 gives
			// 1200, which becomes "999s".
			long duration = seekingAudioDataModel.getVoiceDuration() / 1000;
			if(duration > 999){
				duration = 999;
			}
			voice_duration.setText(duration + "s");
		}
	}

	@Override
	protected void onItemClick(View itemView) {
		BaseCustomMsgModel baseCustomMsgModel = (BaseCustomMsgModel) message.getAttachment();
		if (baseCustomMsgModel == null) {
			return;
		}
		// Parsed again here instead of read from a field, so a click always uses the message
		// currently bound to this holder.
		final SeekingAudioDataModel seekingAudioDataModel = FastJson.parse(baseCustomMsgModel.getData(), SeekingAudioDataModel.class);
		if (seekingAudioDataModel == null) {
			return;
		}
		// Playback goes through the SoundPlayer singleton, and the listener below writes straight
		// into this holder's label and wave view.
		SoundPlayer.getInstance().play(itemView.getContext(), seekingAudioDataModel.getVoiceUrl(), new SoundPlayer.PlaybackListener() {
			@Override
			public void onTimePosition(int playTime) {
				// Applies the same truncation and 999 cap as bindContentView, here to the play
				// time the player reports.
				int duration = playTime / 1000;
				if(duration > 999){
					duration = 999;
				}
				voice_duration.setText(duration + "s");
			}

			@Override
			public void onCompletion() {
				// When playback completes, the label changes from elapsed time back to the full
				// clip length before the waves stop.
				long duration = seekingAudioDataModel.getVoiceDuration() / 1000;
				if(duration > 999){duration = 999;}
				voice_duration.setText(duration + "s");
				sound_waves.stopWaves();
			}

			@Override
			public void onStartPlay() {
				sound_waves.beginWaves();
			}
		});

	}

	@Override
	protected int leftBackground() {
		return 0;
	}

	@Override
	protected int rightBackground() {
		return 0;
	}

	// 刷新状态
	private void refreshStatus() {
		BaseCustomMsgModel baseCustomMsgModel = (BaseCustomMsgModel) message.getAttachment();
		MsgStatusEnum msgStatusEnum = message.getStatus();
		final AttachStatusEnum status = message.getAttachStatus();
		if (baseCustomMsgModel != null) {
			SeekingAudioDataModel seekingAudioDataModel = FastJson.parse(baseCustomMsgModel.getData(), SeekingAudioDataModel.class);
			// Alert visibility changes only when the data parses and its voice URL is empty; in
			// every other case the button keeps its current state.
			if (seekingAudioDataModel != null && TextUtils.isEmpty(seekingAudioDataModel.getVoiceUrl())) {
				if (status == AttachStatusEnum.fail || msgStatusEnum == MsgStatusEnum.fail) {
					alertButton.setVisibility(View.VISIBLE);
				} else {
					alertButton.setVisibility(View.GONE);
				}
			}
		}

		// Depends only on the message and attachment status, so it runs even when the attachment
		// is missing or unparseable.
		if (msgStatusEnum == MsgStatusEnum.sending || status == AttachStatusEnum.transferring) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}


}
