/*
 * Loading view whose empty state shows a button for adding music; a tap calls openAddMusic on the
 * hosting RoomMusicActivity.
 */
package com.briladex.play.chatroom.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;

public class MusicLoadingView extends DefaultLoadingView {
    public MusicLoadingView(Context context) {
        this(context, null);
    }

    public MusicLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createEmptyView() {
        View view = View.inflate(getContext(), R.layout.loading_music_state_empty, null);
        TextView addButton = view.findViewById(R.id.add_music);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The tap does nothing when the button's context is not that activity itself, for
                // example when it is a wrapping context.
                if (context instanceof RoomMusicActivity) {
                    ((RoomMusicActivity) context).openAddMusic();
                }
            }
        });
        return view;
    }
}
