/*
 * A notice dialog whose OK button dismisses it and opens MovieSelectDialog for the same id, and
 * which reports a show statistic each time it is shown. Reporting failures are swallowed, so
 * statistics never stop the dialog from showing.
 */
package com.briladex.play.chatroom.base.movie;

import android.content.Context;

import com.briladex.play.chatroom.R;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;

public class MovieNoticeDialog extends DialogView {

    private long movieId;

    public static MovieNoticeDialog newInstance(Context context, long movieId) {
        return new MovieNoticeDialog(context, movieId);
    }

    public MovieNoticeDialog(Context context, long movieId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_movie_notice);
        // The id is stored before initOkButton runs, so the click listener always reads the value
        // passed here.
        this.movieId = movieId;
        initOkButton();
    }

    private void initOkButton() {
        getView().findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            MovieSelectDialog.newInstance(v.getContext(), movieId).show();
        });
    }

    @Override
    public DialogView show() {
        try {
            StatReporter.getInstance().reportShow("", "mx117", "mx117_1",
                    "mx117_1_2", "", 0, null);
        } catch (Exception ignored) {

        }
        return super.show();
    }
}
