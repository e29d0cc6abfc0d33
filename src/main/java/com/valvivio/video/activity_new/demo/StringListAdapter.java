/*
 * An adapter for String items on top of CommonAdapter, using a view holder stored in each row
 * view's tag.
 */
package com.valvivio.video.activity_new.demo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valvivio.video.adapter.base_adapter.CommonAdapter;

public class StringListAdapter extends CommonAdapter<String> {

    public StringListAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A new row view gets a fresh VH set as its tag. A recycled convertView gives back the VH
        // stored earlier, so every row's tag must hold a VH or the cast fails.
        if (convertView == null) {
            convertView = new View(mContext);
            holder = new VH();
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        return null;
    }

    static class VH{

    }
}
