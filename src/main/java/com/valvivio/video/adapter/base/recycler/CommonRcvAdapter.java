package com.valvivio.video.adapter.base.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.util.AdapterItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 的通用适配器：每种数据类型对应一个 AdapterItem。
 * 子类实现 getItemView(type)，多类型时覆写 getItemViewType(T) 返回类型键。
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.RcvAdapterItem> {

    private List<T> mDataList;
    private final AdapterItemUtil mUtil = new AdapterItemUtil();
    /**
     * int 类型 -> 类型键，onCreateViewHolder 用它创建 AdapterItem
     */
    private final SparseArray<Object> mItemTypes = new SparseArray<>();

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    protected CommonRcvAdapter(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : data;
    }

    public void setData(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object itemType = getItemViewType(mDataList.get(position));
        int intType = mUtil.getIntType(itemType);
        mItemTypes.put(intType, itemType);
        return intType;
    }

    /**
     * 数据对应的类型键，默认只有一种类型
     */
    public Object getItemViewType(T t) {
        return -1;
    }

    /**
     * 类型键对应的 AdapterItem
     */
    public abstract AdapterItem<T> getItemView(Object type);

    @Override
    public RcvAdapterItem onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem<T> item = getItemView(mItemTypes.get(viewType));
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        return new RcvAdapterItem(itemView, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RcvAdapterItem holder, int position) {
        holder.item.onUpdateViews(mDataList.get(position), position);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    return pos != RecyclerView.NO_POSITION && mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(v, pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * ViewHolder：创建时绑定 AdapterItem 的 view
     */
    public static class RcvAdapterItem extends RecyclerView.ViewHolder {

        protected AdapterItem item;

        public RcvAdapterItem(View itemView, AdapterItem item) {
            super(itemView);
            this.item = item;
            this.item.onBindViews(itemView);
            this.item.onSetViews();
        }

        public AdapterItem getItem() {
            return item;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
