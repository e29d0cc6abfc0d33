/*
 * A generic RecyclerView adapter over a list it owns; subclasses supply an IAdapterViewItem for
 * each view type, and that item inflates and binds the rows. getItemViewType returns the position
 * itself, so onCreateViewHolder asks getAdapterItem for an item with the position as the viewType.
 * On bind, the optional click and long-click listeners are attached to the whole row, and then the
 * holder's item binds the data. The list mutators change the list and call notifyDataSetChanged.
 */
package com.valvivio.video.adapter.base_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseRvAdapter<T> extends RecyclerView.Adapter<CommonBaseRVHolder<T>> implements ICommonAdapter<T>{
    public Context mContext;
    public final List<T> mData;

    public CommonBaseRvAdapter(Context context) {
        mData=new ArrayList<>();
        mContext = context;
    }

    @Override
    public void onBindViewHolder(final CommonBaseRVHolder<T> holder, int position) {
        final T data = mData.get(position);
        // The listener closures capture this bind's data and position, and each bind replaces
        // them, so a holder that is bound again gets the new values.
        if (mOnItemClickListener!=null) {
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder, data, position);
                }
            });
        }
        if (mOnItemLongClickListener!=null){
            holder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(holder, data, position);
                }
            });
        }

        // Binding is delegated to the item that onCreateViewHolder chose for this holder's view
        // type.
        holder.getItem().onBindData(holder, data, position);
    }

    @Override
    public CommonBaseRVHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonBaseRVHolder<>(mContext, parent, getAdapterItem(viewType));
    }

    protected abstract IAdapterViewItem<T> getAdapterItem(int viewType);

    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so a holder is reused only for the same
        // position, and getAdapterItem receives values from 0 to getItemCount() - 1.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void addList(List<T> list) {
       if (list!=null){
           mData.addAll(list);
           notifyDataSetChanged();
       }
    }

    @Override
    public void setList(List<T> list) {
        // Unlike addList, a null list here clears the rows and still notifies.
        mData.clear();
        if (list!=null){
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertToHeader(T t) {
        if (t!=null){
            mData.add(0,t);
            notifyDataSetChanged();
        }
    }

    public void insertToHeaderList(List<T> list) {
        if (list!=null){
            mData.addAll(0,list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void remove(int index) {
        if (index<mData.size()){
            mData.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addItem(int position,T data) {
        // A position equal to size appends; larger positions are ignored without notifying.
        if (position<=mData.size()){
            mData.add(position,data);
            notifyDataSetChanged();
        }
    }

    public List<T> getList(){
        return mData;
    }

    public T getLast(){
        if (mData.size()>0){
            return mData.get(mData.size()-1);
        }
        return null;
    }

    /**
     * Unlike addItem(int, T), this appends with no check and accepts null.
     */
    public void addItem(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    private OnItemLongClickListener<T> mOnItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener){
        this.mOnItemLongClickListener = listener;
    }

    private OnItemClickListener<T> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(CommonBaseRVHolder holder,
                         T data,
                         int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(CommonBaseRVHolder holder,
                                T data,
                                int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
