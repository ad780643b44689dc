/*
 * Tag value holding an id and a display name. Equality and the hash code depend on the id alone,
 * so tags can be matched in lists and sets.
 */
package com.briladex.play.fend.cp.network;

import java.io.Serializable;

/**
 * A CP declaration tag.
 */
public class LabelModel  implements Serializable {

    private long tagId;
    private String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LabelModel)) return false;
        // The name is ignored: two tags with tagId 7 are equal even if their names differ.
        return tagId == ((LabelModel) o).tagId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits with the same formula as Long.hashCode, which keeps it
        // consistent with equals.
        return (int) (tagId ^ (tagId >>> 32));
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
