/*
 * Serializable style tag whose identity is its id alone.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * A play-style tag on a game skill card.
 */
public class GameStyleModel implements Serializable {

    private int id;
    private String styleName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // styleName is ignored, so two tags with the same id but different names are equal.
        // hashCode returning the id keeps HashSet and HashMap lookups consistent with this.
        return id == ((GameStyleModel) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
