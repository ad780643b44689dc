/*
 * Shows a bottom-sheet dialog for choosing a movie to play in a room. It starts on a browse list
 * (MovieVideoSelectView) and slides to a search result list (MovieListView) when the keyboard's
 * search action fires. It slides back when the search text is cleared. Both lists share one click
 * listener that routes to selectMovie. selectMovie reports a click stat, keyed by which list is
 * visible, and then asks MoviePresenter.playMovie to start the movie. A success result closes the
 * dialog; show() reports a display stat before opening.
 */
package com.briladex.play.chatroom.base.movie;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.movie.service.MovieListItem;
import com.briladex.play.chatroom.base.movie.service.MoviePresenter;
import com.briladex.play.chatroom.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.KeyboardUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.json.JSONObject;

public class MovieSelectDialog extends DialogView {

    private long roomId;
    private MovieListView movieListView;
    /**
     * roomId is stored before initViews runs, because initViews wires the item clicks that send it
     * and also starts the first browse load.
     */
    public MovieSelectDialog(Context context, long roomId) {
        super(context, R.style.DialogThemeDefalutTran, com.briladex.play.R.layout.dialog_movie_select);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        this.roomId = roomId;
        initViews();
    }

    public static MovieSelectDialog newInstance(Context context, long roomId){

        return new MovieSelectDialog(context, roomId);
    }

    private void initViews() {
        View view = getView();
        RelativeLayout layContent = (RelativeLayout) view.findViewById(com.briladex.play.R.id.lay_content);

        ClearableEditTextWithIcon searchInput = (ClearableEditTextWithIcon) view.findViewById(com.briladex.play.R.id.et_input);

        movieListView = (MovieListView) view.findViewById(com.briladex.play.R.id.search_list);

        // One listener serves both lists. selectMovie tells them apart afterwards by the
        // visibility of movieListView, not by which view raised the click.
        RecyclerViewBaseAdapter.OnItemClickListener<MovieListItem> itemClickListener = (v, movieListItem, position) -> selectMovie(roomId, movieListItem);

        movieListView.setOnItemClickListener(itemClickListener);


        MovieVideoSelectView movieSelectView = (MovieVideoSelectView) view.findViewById(com.briladex.play.R.id.movie_select);

        movieSelectView.setOnItemClickListener(itemClickListener);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the box while results are shown triggers the slide back to the
                // browse list. Typing or partial deletion leaves the current view alone and does
                // not re-query.
                if(TextUtils.isEmpty(s) && movieListView.getVisibility() == View.VISIBLE){

                    TransitionManager.beginDelayedTransition(layContent, new Slide(Gravity.RIGHT));
                    movieListView.setVisibility(View.GONE);
                    movieSelectView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Returning true consumes the search action, including the empty-input case that only
        // shows a toast. Any other IME action returns false so the default handling still runs.
        searchInput.setOnEditorActionListener((textView, action, event) -> {
            if(action == EditorInfo.IME_ACTION_SEARCH){
                String movieName = searchInput.getText().toString();
                if(TextUtils.isEmpty(movieName)){
                    ToastUtils.showToast("请输入搜索内容");
                    return true;
                }

                KeyboardUtils.hideKeyboard(textView);

                // The name is set before startLoad or refresh below, so whichever of them runs
                // queries with the newly entered text.
                movieListView.setName(movieName);

                // Stat failures are caught and ignored here and in every other report in this
                // class, so reporting can never block the search or the selection.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", movieName);
                    StatReporter.getInstance().onClick("", "mx117", "mx117_1", "mx117_1_7", "", 0L, jsonObject);
                } catch (Exception ex) {
                }

                // GONE means this is the first search since browsing. It then reports a show stat,
                // swaps views with a slide and does a fresh load. A repeat search while results
                // are visible falls through to refresh instead.
                if(movieListView.getVisibility() == View.GONE) {
                    try {
                        StatReporter.getInstance().reportShow("", "mx117", "mx117_1", "mx117_1_6", "", 0L, null);
                    } catch (Exception ex) {
                    }
                    TransitionManager.beginDelayedTransition(layContent, new Slide(Gravity.RIGHT));
                    movieListView.setVisibility(View.VISIBLE);
                    movieSelectView.setVisibility(View.GONE);
                    movieListView.startLoad();
                    return true;
                }
                movieListView.refresh();
                return true;
            }
            return false;
        });
        // The browse list loads once when the dialog is built. The search list loads only on
        // demand.
        movieSelectView.startLoad();

        view.findViewById(com.briladex.play.R.id.iv_close).setOnClickListener(v -> dismiss());

    }

    private void selectMovie(long roomId, MovieListItem item) {
        if(item == null) return;

        // GONE means the tap came from the browse list, which gets event mx117_1_8. A tap on the
        // search results gets mx117_1_5. Both events carry the movie name.
        int visibility = movieListView.getVisibility();
        try {
            if(visibility == View.GONE){

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", item.name);
                StatReporter.getInstance().onClick("", "mx117", "mx117_1", "mx117_1_8", "", 0L, jsonObject);
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", item.name);
                StatReporter.getInstance().onClick("", "mx117", "mx117_1", "mx117_1_5", "", 0L, jsonObject);

            }
        }catch (Exception ex){
        }

        new MoviePresenter(context).playMovie(roomId, item.movieId, new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                handleResult((ResultEntity) t);
            }

            // The server message is toasted whatever the result code. Only resultCode 0 closes the
            // dialog, so a refusal leaves it open for another pick.
            public void handleResult(ResultEntity result) {
                if(result != null) {
                    ToastUtils.showToast(result.getMessage());
                    if (result.getResultCode() == 0) {
                        MovieSelectDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Failures with no message show nothing, so the dialog stays silent and open.
                if(error != null && !StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * The show stat is sent on every call, before the base class displays the dialog.
     */
    @Override
    public DialogView show() {
        try {
            StatReporter.getInstance().reportShow("", "mx117", "mx117_1", "mx117_1_3", "", 0L, null);
        }catch (Exception ex){
        }

        return super.show();
    }

}
