/*
 * Lists topic strings in a ListView, each wrapped as "#topic# ". A row is marked selected and
 * recoloured when its text equals the topic title last saved under
 * key_live_pre_last_setting_topic_title in Preferences.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.db.Preferences;

public class LiveTopicSetAdapter extends BaseAdapter {
    private String[] mList;
    private Context context;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.length;
    }


    public LiveTopicSetAdapter(Context context, String[] mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return mList[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_pre_topic, parent, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String topic = mList[position];
        // The text view is looked up on every call and then stored in the holder, so the holder
        // saves only the object allocation, not the lookup.
        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.topic_title_tv);
        viewHolder.nameTv.setText("#" + topic + "# ");

        // The saved title is read from Preferences for every row, so a change there shows on the
        // next redraw. Both branches set the selected state and colour, so recycled rows are
        // reset.
        String preTopic = Preferences.getInstance(context).getString("key_live_pre_last_setting_topic_title");
        if (preTopic.equals(topic)) {
            viewHolder.nameTv.setSelected(true);
            viewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.live_topic_item_pressed_text_color));
        } else {
            viewHolder.nameTv.setSelected(false);
            viewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.live_topic_item_text_color));
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView nameTv;
    }
}
