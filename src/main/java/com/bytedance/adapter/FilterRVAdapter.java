package com.bytedance.adapter;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ICheckAvailableCallback;
import com.bytedance.model.FilterItem;
import com.bytedance.utils.CommonUtils;
import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.Preferences;

import java.util.List;

/**
 * Shows filter entries. The selected position is restored from the "byte_dance_filter_position"
 * preference and is 0 when that preference is absent.
 */
public class FilterRVAdapter extends SelectRVAdapter<FilterRVAdapter.ViewHolder> {
    private List<FilterItem> mFilterList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(FilterItem item, int position);
    }

    private int mType;
    private SparseIntArray mSelectMap;

    private ICheckAvailableCallback mCheckAvailableCallback;
    private Preferences sp;

    public FilterRVAdapter(List<FilterItem> list, OnItemClickListener listener) {
        mFilterList = list;
        mListener = listener;
        mType = 327680;
        sp = Preferences.getInstance(YZBApplication.getApp());
        mSelect = sp.getInt("byte_dance_filter_position", 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false)
        );
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterItem item = mFilterList.get(position);

        // When the selection is 0, no row is highlighted, row 0 included. Otherwise only the
        // selected row's two labels use the accent color.
        if (mSelect == 0) {
            holder.value.setTextColor(Color.WHITE);
            holder.tv.setTextColor(Color.WHITE);
        }else {
            if (mSelect == position) {
                holder.value.setTextColor(Color.parseColor("#FF667C"));
                holder.tv.setTextColor(Color.parseColor("#FF667C"));
            } else {
                holder.value.setTextColor(Color.WHITE);
                holder.tv.setTextColor(Color.WHITE);
            }
        }

        // Truncates intensity to a whole percent. For example, 0.755 shows as "75%".
        int value = (int)(item.intensity * 100f);
        holder.value.setText((value) + "%");
        // Row 0 keeps its space in the layout, but its percentage is hidden.
        holder.value.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        holder.iv.setImageResource(item.icon);

        holder.tv.setText(item.title);

        holder.ll.setOnClickListener( view -> {
            if(CommonUtils.isFastClick()) return;
            // Availability is always checked against the fixed id 327680, whatever item was
            // tapped.
            if ( mCheckAvailableCallback!=null
                    && !mCheckAvailableCallback.checkAvailable(327680)
            ) {
                return;
            }
            // Tapping the row that is already selected does nothing. Row 0 always reaches the
            // listener and is never made the selection.
            if(mSelect != position || position == 0) {
                mListener.onItemClick(item, position);
                if (position != 0) {
                    setSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        TextView value;
        TextView tv;
        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll_item_filter);
            iv = itemView.findViewById(R.id.iv_item_filter);
            tv = itemView.findViewById(R.id.tv_item_filter_name);
            value = itemView.findViewById(R.id.tv_item_filter_value);
        }
    }

    public void setCheckAvailableCallback(ICheckAvailableCallback checkAvailable) {
        mCheckAvailableCallback = checkAvailable;
    }

    /**
     * The current selection index stays as it is, even when the new list is shorter.
     */
    public void setFilterList(List<FilterItem> filterList) {
        mFilterList = filterList;
        notifyDataSetChanged();
    }

    /**
     * Returns null when the selection is 0. Any other selection must be a valid index into the
     * current list.
     */
    public FilterItem getSelectedFilterItem() {
        if (mSelect == 0) return null;
        return mFilterList.get(mSelect);
    }

    public void setSelectMap(SparseIntArray selectMap) {
        mSelectMap = selectMap;
    }
}
