/*
 * A footer view for paged lists that switches between loading, error and end states. It shows a
 * spinning CircleProgress with text, or the text alone. Only the error state takes taps: a tap
 * puts the footer back into loading and then asks the DataRetryHandler to fetch again. The three
 * texts come from string resources and can be replaced through the setters.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.ui.R;
import com.briladex.play.ui.data.progress.CircleProgress;

public class DefaultLoadMoreView extends LinearLayout implements LoadMoreView{
	private CircleProgress progress;
	private TextView text;
	private CharSequence loadingText,errorText,endText;
	private DataRetryHandler handler;
	 
	public DefaultLoadMoreView(Context context,AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		loadingText = getResources().getText(R.string.list_more_loading);
		errorText = getResources().getText(R.string.list_more_error);
		endText = getResources().getText(R.string.list_more_end);
		// The layout is inflated into this view first, because the progress and text children can
		// only be found once it is attached.
		inflate(context, R.layout.default_load_more_view, this);
		progress = (CircleProgress)findViewById(android.R.id.progress);  
		text = (TextView)findViewById(android.R.id.text1);  
	}

	/**
	 * These setters only store the text, so the footer keeps its current text until the next state
	 * call.
	 */
	public void setLoadingText(CharSequence loadingText) {
		this.loadingText = loadingText;
	}

	public void setErrorText(CharSequence errorText) {
		this.errorText = errorText;
	}
	
	public void setEndText(CharSequence endText) {
		this.endText = endText;
	}

	@Override
	public void setOnLoadMoreRetryHandler(DataRetryHandler onLoadMoreRetryHandler) {
		this.handler = onLoadMoreRetryHandler;
	}
   
	@Override
	public void onLoading() {
		// Removing the listener means taps while a page is loading cannot start a second retry.
		setOnClickListener(null);
		progress.setVisibility(VISIBLE);
		progress.setProgress(100);
		progress.start();
		text.setText(loadingText);
	}
	 
	@Override
	public void onError() {
		// The tap switches to loading before it calls the handler, so progress appears at once and
		// the listener that onLoading clears cannot fire twice.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoading(); 
				handler.doDataRetry();
			}
		});
		progress.setVisibility(GONE);
		progress.setProgress(0);
		progress.stop();
		text.setText(errorText);
	}
	
	@Override
	public void onEnd() {
		// The end state takes no taps; the footer shows the end text.
		setOnClickListener(null);
		// Android's setOnClickListener marks a view clickable even when the listener is null, so
		// clickable has to be turned off after it.
		setClickable(false);
		progress.setVisibility(GONE);
		progress.setProgress(0);
		progress.stop();
		text.setText(endText);
	}
}
