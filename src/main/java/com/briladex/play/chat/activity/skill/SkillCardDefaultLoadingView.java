/*
 * Loading view for the skill card list that swaps in a skill-card-specific empty-state layout,
 * while keeping the rest of DefaultLoadingView's behaviour.
 */
package com.briladex.play.chat.activity.skill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;

/**
 * 功能描述：自定义默认加载View
 */
public class SkillCardDefaultLoadingView extends DefaultLoadingView {
    public SkillCardDefaultLoadingView(Context context) {
        super(context);
    }

    public SkillCardDefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createEmptyView() {
        // Inflated with no parent, so the base class decides where the empty view is attached.
        return View.inflate(getContext(), R.layout.default_loading_skill_card_state_empty, null);
    }
}
