/*
 * Serializable interest tag identified by its int id.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * One interest tag a user can pick; two items are equal when their tag ids are.
 */
public class InterestItemModel implements Serializable {

    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // tagName plays no part, so a set of picked tags holds at most one item per id even when
        // the names differ.
        return tagId == ((InterestItemModel) o).tagId;
    }

    @Override
    public int hashCode() {
        // Returning the id matches equals: equal items always hash alike.
        return tagId;
    }

}
