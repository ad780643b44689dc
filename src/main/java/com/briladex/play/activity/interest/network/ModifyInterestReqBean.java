/*
 * Request body carrying two integer id lists, tagIds and interests.
 */
package com.briladex.play.activity.interest.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import java.util.ArrayList;

public class ModifyInterestReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> tagIds;
    private ArrayList<Integer> interests;

    public ArrayList<Integer> getTagIds() {
        return tagIds;
    }

    /**
     * Keeps the caller's list; a list never set stays null, since there is no default.
     */
    public void setTagIds(ArrayList<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public ArrayList<Integer> getInterests() {
        return interests;
    }

    public void setInterests(ArrayList<Integer> interests) {
        this.interests = interests;
    }
}
