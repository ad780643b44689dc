/*
 * Shows a user's skill labels in a horizontal list through SkillListAdapter, along with the uid
 * and name of the user they belong to. refresh clears any expanded items and redraws the list.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.common.model.UserSkillLabelsModel;

import java.util.ArrayList;

public class SkillView extends LinearLayout {

    private RecyclerView recyclerView;
    private SkillListAdapter adapter;

    public SkillView(Context context) {
        this(context, null);
    }

    public SkillView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_msg_skill, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_skill);
        // The false argument keeps left-to-right order rather than reversing it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SkillListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化技能数据
     *
     * @param uid
     * @param userName
     * @param userLabels
     */
    public void bindData(long uid, String userName, ArrayList<UserSkillLabelsModel> userLabels) {
        // The adapter receives both the labels and the owner's uid and name, and the view is made
        // visible even when the list is empty.
        adapter.setSkills(userLabels);
        adapter.setTarget(uid, userName);
        this.setVisibility(VISIBLE);
    }

    public void refresh(){
        // The adapter is created in initView, so this check only matters if refresh runs before
        // construction finishes.
        if(adapter != null){
            adapter.clearExpanded();
            adapter.notifyDataSetChanged();
        }
    }
}
