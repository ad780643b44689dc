/*
 * Fetches prompt data from the server and turns it into the single bottom prompt strip kept by
 * PromptHolder. show reuses the holder's view, or builds one from the application context, then
 * binds the data, sets full-width bottom params and refreshes. The refresh adds the view to
 * whatever frame was attached. hide re-applies the view's own visibility rule.
 */
package com.briladex.play.prompt;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briladex.play.common.util.ApplicationHolder;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.prompt.network.PromptPresenter;
import com.briladex.play.prompt.network.PromptRespBean;

/**
 * 入口及管理类
 */
public class PromptManager {


    public static void fetchPrompt() {
        new PromptPresenter()
                .fetchPrompt(new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((PromptRespBean) result);
                    }

                    private void handleResponse(PromptRespBean result) {
                        // Only a response with result code 0 and non-null data reaches show.
                        // Failures are ignored, so any prompt already shown stays as it is.
                        if (result != null && result.getResultCode() == 0 && result.getData() != null) {
                            show(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                    }
                });
    }


    public static void show(PromptRespBean.DataBean data) {
        if (data == null) {
            return;
        }
        PromptView promptView;
        // instanceof also rules out null, so when the holder has no view a new one is created.
        if (PromptHolder.getInstance().getPromptView() instanceof PromptView) {
            promptView = PromptHolder.getInstance().getPromptView();

        } else {
            promptView = new PromptView(ApplicationHolder.getApplication());
        }
        promptView.bind(data);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM;
        PromptHolder.getInstance()
                .setPromptView(promptView)
                .setLayoutParams(params)
                .refresh();
    }

    public static void hide() {
        // This does not always hide the strip: updateVisibility shows or hides it from the bound
        // data and the login state. For example, after login a prompt without a route URL goes
        // away.
        if (PromptHolder.getInstance().getPromptView() instanceof PromptView) {
            PromptView promptView = PromptHolder.getInstance().getPromptView();
            promptView.updateVisibility();
        }
    }
}
