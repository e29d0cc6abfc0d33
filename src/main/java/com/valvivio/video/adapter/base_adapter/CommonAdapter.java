/*
 * Backs a BaseAdapter with an internal list that it owns, and keeps the context and inflater so
 * subclasses can build the row views. Each mutator that changes the list then calls
 * notifyDataSetChanged so the attached view redraws.
 */
package com.valvivio.video.adapter.base_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter implements ICommonAdapter<T>{
    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mData;


    public CommonAdapter(Context context) {
        mData=new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null rather than an IndexOutOfBoundsException.
        if (position<mData.size()){
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public void setList(List<T> list){
        // A null list is ignored, so the current rows stay; an empty list clears them.
        if (list==null){
            return;
        }
        mData.clear();
        // addList makes the single notifyDataSetChanged call that covers both the clear and the
        // add.
        addList(list);
    }

    @Override
    public void remove(int index) {
       if (index<mData.size()){
           mData.remove(index);
           notifyDataSetChanged();
       }
    }

    @Override
    public void addList(List<T> list) {
        if (list!=null){
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list; changes made through it are not shown until
     * notifyDataSetChanged is called.
     */
    public List<T> getList(){
        return mData;
    }

    public void removeAll(){
        mData.clear();
        notifyDataSetChanged();
    }

    public void addItem(int pos, T t) {
        mData.add(pos, t);
        notifyDataSetChanged();
    }
}
