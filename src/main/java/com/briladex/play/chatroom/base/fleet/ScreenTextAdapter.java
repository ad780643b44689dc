/*
 * Lists filter strings in alternating row colours and marks the one equal to selectedText. Texts
 * come from setTexts and are read through ListUtils, which also supplies the item count. Tapping a
 * row stores its text as selected, redraws all rows and reports the tapped position to the
 * listener.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class ScreenTextAdapter extends RecyclerView.Adapter {
	private ArrayList<String> texts;
	private OnTextSelectListener listener;
	private String selectedText;
	private Context context;

	public ScreenTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the list reference without notifying, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setTexts(ArrayList<String> texts) {
		this.texts = texts;
	}

	public void setOnTextSelectListener(OnTextSelectListener listener) {
		this.listener = listener;
	}

	public void setSelectedText(String text) {
		this.selectedText = text;
	}

	interface OnTextSelectListener {
		void onTextSelected(int position);
	}

	public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
		return BaseViewHolder2.create(context, parent, R.layout.lay_fleet_screen_text);
	}

	public void bindText(BaseViewHolder2 vaultViewHolder2, int position) {
		TextView tv = (TextView) vaultViewHolder2.findView(R.id.tv_name);
		// Odd positions get color_f6 and even ones white; for example, positions 0 and 2 are white
		// and 1 and 3 use color_f6.
		if (position % 2 == 1) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.color_f6));
		} else {
			tv.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		final String text = getText(position);
		// A null text leaves the holder's previous text, colour and click listener in place.
		if (text != null) {
			tv.setText(text);

			// Selection is matched by string value, so duplicate texts would all be highlighted.
			if (text.equals(selectedText)) {
				tv.setTextColor(0xfff4ae00);
			} else {
				tv.setTextColor(0xff242629);
			}

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// notifyDataSetChanged only schedules rebinds, so selectedText is already
					// updated when the rows redraw.
					notifyDataSetChanged();
					selectedText = text;
					if (listener != null) {
						listener.onTextSelected(position);
					}
				}
			});
		}
	}

	private String getText(int position) {
		return ListUtils.getItem(texts, position);
	}

	@Override
	public int getItemCount() {
		return ListUtils.getSize(texts);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindText((BaseViewHolder2) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
