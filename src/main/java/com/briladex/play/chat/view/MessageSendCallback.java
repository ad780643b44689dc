package com.briladex.play.chat.view;

import com.briladex.play.utils.LogUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Tracks one outgoing IM message through an SDK send request and reports the outcome to a
 * ChatMessageListManager. setMessage has to run before the result arrives, because it adds the
 * message to the list and both result handlers refresh whatever message is stored at that point.
 */
public class MessageSendCallback implements RequestCallback<Void> {

	private IMMessage message;
	private ChatMessageListManager listener;
	
	public MessageSendCallback(){
		
	}
	
	public MessageSendCallback(ChatMessageListManager listener) {
		super();
		this.listener = listener;
	}

	public IMMessage getMessage() {
		return message;
	}

	public void setMessage(IMMessage message) {
		this.message = message;
		if(listener != null && message != null) {
			listener.addMessage(message);
		}
	}
	
	/**
	 * The success value is ignored; the stored message is simply refreshed in the list.
	 */
	public void notifyFinished(Void success) {
		if(listener != null) {
			listener.refreshMessage(getMessage());
		}
	}
	
	@Override
	public void onSuccess(Void aVoid) {
		notifyFinished(aVoid);
	}

	@Override
	public void onFailed(int code) {
		// The factory is given the failure code and the message before the refresh, so the redrawn
		// row reflects the failed send.
		ChatMessageFactory.handleSendStatus(code, getMessage());
		if(listener != null) {
			listener.refreshMessage(getMessage());
		}
	}

	@Override
	public void onException(Throwable throwable) {
		// Only logs; the list is not refreshed on an exception.
		LogUtils.logLong("SimpleRequestCallback", "onException" + throwable.getMessage());
	}

}
