/*
 * Serializable interest tag type carrying an icon, a name and its list of items, with equality and
 * hashing based only on tagType so it can key the selection maps.
 */
package com.briladex.play.activity.interest.network;

import android.support.annotation.Nullable;

import com.briladex.play.common.model.InterestItemModel;

import java.io.Serializable;
import java.util.ArrayList;

public class InterestTagModel implements Serializable {
    // 个性类型
    private int tagType;

    // 类型名字
    private String typeName;

    // 图标
    private String icon;

    // 标签列表
    private ArrayList<InterestItemModel> tagList;

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<InterestItemModel> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<InterestItemModel> tagList) {
        this.tagList = tagList;
    }

    /**
     * Two models with tagType 3 are equal even when their names or tag lists differ, so a model
     * from a new fetch finds the entry stored under an older one.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof InterestTagModel)) {
            return false;
        }

        return ((InterestTagModel) obj).tagType == this.tagType;
    }

    /**
     * Returns tagType so equal models share a hash, as HashMap keys require.
     */
    @Override
    public int hashCode() {
        return tagType;
    }
}
