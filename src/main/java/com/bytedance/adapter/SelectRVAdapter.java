package com.bytedance.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter that holds one selected position.
 */
public abstract class SelectRVAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected int mSelect = RecyclerView.NO_POSITION;

    /**
     * Repaints only the old and new rows. Selecting the current position again does nothing.
     */
    public void setSelect(int select) {
        if (mSelect != select) {
            int oldSelect = mSelect;
            mSelect = select;
            notifyItemChanged(oldSelect);
            notifyItemChanged(mSelect);
        }
    }

    public int getSelect() {
        return mSelect;
    }

}
