/*
 * Supplies the comment section's own layouts for the loading, error and empty states by overriding
 * the three view factories of DefaultLoadingView, which calls them and shows the result.
 */
package com.briladex.play.activity.skill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.utils.ViewUtils;

public class CommentDefaultLoadingView extends DefaultLoadingView{


    public CommentDefaultLoadingView(Context context) {
        super(context);
    }

    public CommentDefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createLoadingView(){
        View view = View.inflate(getContext(), R.layout.loading_comment_loading, null);
        // Stores the progress bar in the inherited progress field so the base class can drive it.
        progress = (ProgressBar) ViewUtils.findView(view, android.R.id.progress);
        return view;
    }

    @Override
    protected View createErrorView(){
        View view = View.inflate(getContext(), R.layout.loading_comment_error, null);
        View refreshView = view.findViewById(R.id.refresh);
        // The error layout may lack a refresh button; when it has one, its clicks go to this
        // view's inherited click handling.
        if(refreshView!=null){
            refreshView.setOnClickListener(this);
        }
        return view;
    }


    @Override
    protected View createEmptyView() {
        return View.inflate(getContext(), R.layout.loading_comment_empty, null);
    }
}
