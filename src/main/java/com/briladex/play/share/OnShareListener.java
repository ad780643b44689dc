/*
 * Callbacks reporting a share's completion, cancellation or error message.
 */
package com.briladex.play.share;

public interface OnShareListener {

	public void onComplete(Object response);

	public void onCancel();

	public void onError(String error);
    
}
