/*
 * Acts as one pager page wrapping a skill list inflated from a layout, with the skill id given at
 * construction. Loading starts only when the pager calls onPageInit; showing and hiding the page
 * do nothing.
 */
package com.briladex.play.homerm.view.godskill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.PageRecyclerView;

public class GodSkillView extends LinearLayout implements PageRecyclerView {
    private GodSkillList skillList;
    private String skillId;

    public GodSkillView(Context context, String skillId) {
        super(context);
        this.skillId = skillId;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_god_skill, this);
        skillList = findViewById(R.id.list);
    }

    @Override
    public RecyclerView getPageRecyclerView() {
        // The list is found by id during construction, so this is null only if the layout lacks
        // that id.
        if (skillList != null) {
            return skillList.getRecyclerView();
        }
        return null;
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageInit() {
        // Loads with the id stored at construction; unlike getPageRecyclerView, there is no null
        // check on the list here.
        skillList.startLoad(skillId);
    }
}
