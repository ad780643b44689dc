/*
 * Maps a selection change onto GiftDiffCallback's two ids. setSelectedId stores the previous
 * selection as the first id and markSelected stores the tapped gift as the second, both over the
 * gift list given to the constructor.
 */
package com.briladex.play.action.capsulestation;

import com.briladex.play.action.capsulestation.network.CsGiftModel;

import java.util.ArrayList;

/**
 * Diff of a prize's gift list when the chosen gift changes: only the rows of the previous and the
 * new selection rebind.
 */
public class PrizeDiffCallback extends GiftDiffCallback {

    public PrizeDiffCallback(ArrayList<CsGiftModel> gifts) {
        super(gifts);
    }

    /** The id selected before the tap. */
    public void setSelectedId(long selectedId) {
        setFirstId(selectedId);
    }

    /** The id selected by the tap. */
    public void markSelected(long itemId) {
        setSecondId(itemId);
    }
}
