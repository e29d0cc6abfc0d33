/*
 * Callback for clicks and long clicks on card view items, passing the parent, the clicked view,
 * its data item and its position.
 */
package com.valvivio.video.view.swipecardview;

import android.view.View;
import android.view.ViewGroup;

/**
 * click listener for items of card view
 */
public interface CardViewItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T item, int position);

    /**
     * Adapter with empty defaults, so subclasses override only the callbacks they need;
     * onItemLongClick returns false unless overridden.
     */
    abstract class AbstractCardViewItemClickListener<T> implements CardViewItemClickListener<T> {

        @Override
        public void onItemClick(ViewGroup parent, View view, T item, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, T item, int position) {
            return false;
        }
    }
}
