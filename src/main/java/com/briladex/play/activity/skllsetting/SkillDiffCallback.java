/*
 * Drives DiffUtil so that only rows whose skill id equals targetId are redrawn. Old and new sizes
 * come from the same list, and every pair of positions counts as the same item, so only content
 * changes are reported, never moves, inserts or removals. setTargetId must be called before each
 * calculateDiff.
 */
package com.briladex.play.activity.skllsetting;

import android.support.v7.util.DiffUtil;

import com.briladex.play.common.model.SkillModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class SkillDiffCallback extends DiffUtil.Callback {
    /**
     * Stores the list reference passed in, so later changes to that list show in both sizes.
     */
    final private ArrayList<SkillModel> skills;
    private long targetId;

    public SkillDiffCallback(ArrayList<SkillModel> skills) {
        this.skills = skills;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public int getOldListSize() {
        if (ListUtils.isEmpty(skills)) {
            return 0;
        } else {
            return skills.size();
        }
    }

    @Override
    public int getNewListSize() {
        if (ListUtils.isEmpty(skills)) {
            return 0;
        } else {
            return skills.size();
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SkillModel skill = skills.get(newItemPosition);
        // Matches the skill id against targetId, which refreshItem sets from getSkillId, so only
        // that row redraws.
        return skill.getSkillId() != targetId;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
