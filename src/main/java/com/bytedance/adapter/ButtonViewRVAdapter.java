package com.bytedance.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ButtonView;
import com.bytedance.ICheckAvailableCallback;
import com.bytedance.model.ButtonItem;
import com.bytedance.utils.CommonUtils;
import com.ccvideo.R;

import java.util.List;

/**
 * Shows ButtonItem entries as ButtonView cells. The base class tracks which single position is
 * selected.
 */
public class ButtonViewRVAdapter extends SelectRVAdapter<ButtonViewRVAdapter.ViewHolder> {

    private List<ButtonItem> mItemList;
    private OnItemClickListener mListener;
    private SparseArray<Float> mProgressMap;
    private SparseIntArray mSelectMap;

    private int mType;

    private ICheckAvailableCallback mCheckAvailableCallback;

    public interface OnItemClickListener {
        void onItemClick(ButtonItem item, int position);
    }

    public ButtonViewRVAdapter(List<ButtonItem> list, OnItemClickListener listener) {
        this(list, listener, 0);
        mSelect = 1;
    }

    public ButtonViewRVAdapter(List<ButtonItem> list, OnItemClickListener listener, int select) {
        mItemList = list;
        mListener = listener;
        mSelect = select;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_button_item, parent, false)
        );
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ButtonItem item = mItemList.get(position);
        holder.bv.setIcon(item.icon);
        holder.bv.setTitle(item.title);
        holder.bv.setDesc(item.desc);

        // Every bind redraws the selected state, so a recycled cell never keeps an old highlight.
        holder.bv.change(mSelect == position);

        holder.bv.setVisible(position);

        // Converts node.value to a whole percent by truncating. For example, 0.5 shows as "50%"
        // and 0.255 shows as "25%".
        int value = (int) (item.node.value * 100f);
        if (value == 160) value = 100;
        holder.bv.setItemValue(value + "%");

        // The steps run in order: throttle fast clicks, check availability by node id, notify the
        // listener, then update the selection. A blocked click does none of the later steps.
        holder.itemView.setOnClickListener(view -> {
            if (CommonUtils.isFastClick()) return;
            if (mCheckAvailableCallback != null && !mCheckAvailableCallback.checkAvailable(item.node.id))
                return;
            mListener.onItemClick(item, position);
            // Position 0 still reaches the listener, but it never becomes the selected cell.
            if (position != 0) {
                setSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Replaces the data and the selection together with one full refresh. The select value is not
     * checked against the new list size.
     */
    public void setItemList(List<ButtonItem> itemList, int select) {
        mSelect = select;
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Returns the second item. Returns null when the list is null or has fewer than two entries.
     */
    public ButtonItem getPosition_1() {
        return mItemList != null && mItemList.size() >= 2 ? mItemList.get(1) : null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ButtonView bv;

        ViewHolder(View itemView) {
            super(itemView);
            // The root view of item_button_item must be a ButtonView. Otherwise this cast throws.
            bv = (ButtonView) itemView;
        }
    }

    public void setCheckAvailableCallback(ICheckAvailableCallback checkAvailable) {
        mCheckAvailableCallback = checkAvailable;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setProgressMap(SparseArray<Float> progressMap) {
        mProgressMap = progressMap;
    }

    public void setSelectMap(SparseIntArray selectMap) {
        mSelectMap = selectMap;
    }
}
