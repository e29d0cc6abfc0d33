/*
 * Shows NewComment objects, all as the same CommentAdapterItem row, and gives each row a stable id
 * equal to the comment's id.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CommentAdapterItem;
import com.valvivio.video.bean.socket.NewComment;

import java.util.List;

public class CommentRcvAdapter extends CommonRcvAdapter<NewComment> {
    private Context mContext;
    private List<NewComment> mNewComments;
    /**
     * Handed to each row when the row is created, so it must be set before rows are built if those
     * rows are to use it.
     */
    private CommentAdapterItem.OnItemViewClickListener mOnItemClickListener;

    public CommentRcvAdapter(Context context, List<NewComment> newComments) {
        super(newComments);
        mContext = context;
        mNewComments = newComments;
    }



    @Override
    public AdapterItem<NewComment> getItemView(Object type) {
        CommentAdapterItem adapterItem = new CommentAdapterItem(mContext);
        adapterItem.setOnItemViewClickListener(mOnItemClickListener);
        return adapterItem;
    }

    @Override
    public long getItemId(int position) {
        // Reads from the same list given to the base class, so this position matches the displayed
        // element.
        return mNewComments.get(position).getId();
    }

    /**
     * Public wrapper that redraws every row through notifyDataSetChanged.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void setOnCommentViewClickListener(CommentAdapterItem.OnItemViewClickListener listener) {
        mOnItemClickListener = listener;
    }
}
