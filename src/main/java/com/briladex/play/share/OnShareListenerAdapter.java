/*
 * Empty OnShareListener implementation, so callers override only the callbacks they need.
 */
package com.briladex.play.share;

public class OnShareListenerAdapter implements OnShareListener {
	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(String error) {
	}
}
