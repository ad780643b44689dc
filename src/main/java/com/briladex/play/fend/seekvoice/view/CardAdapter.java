/*
 * Abstract data source for CardSlidePanel. Subclasses supply the card layout, the item count and
 * the binding of an item to a card view, and may hook in after binding or change the drag area.
 * Observers are kept in a DataSetObservable, and refreshCards notifies all of them; a panel
 * answers by rebinding its cards from position 0.
 */
package com.briladex.play.fend.seekvoice.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;

/**
 * Feeds a CardSlidePanel: the layout of one card, how many cards there are and how a card is
 * bound. refreshCards tells the panel to start over from the first card.
 */
public abstract class CardAdapter {

    /**
     * Holds every registered observer. CardSlidePanel.setAdapter unregisters from its previous
     * adapter, so one panel listens to at most one adapter.
     */
    private final DataSetObservable observable = new DataSetObservable();

    /** Layout inflated into each card. */
    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract Object getItem(int position);

    /** Fills the card view with the item at position. */
    public abstract void bindView(View view, int position);

    /** Called after a card was bound and laid out in the stack of size cards. */
    public void onPostBind(View view, int position, int size) {
    }

    /** Area of the card that takes the drag; the whole card by default. */
    public Rect getContentRect(View view) {
        // Uses the view's frame in parent coordinates. The panel only checks the result for null
        // before capturing a card, so an override returning null blocks dragging.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public void refreshCards() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
