/*
 * Supplies rows for a guild management list. setData replaces the list and refreshes the view, the
 * row count follows that list, and each row is inflated from guild_management_item with its child
 * views looked up once and kept in a holder.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.GuildManagementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of the guild management list.
 */
public class GuildManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so the count is 0 before setData is called.
     */
    private List<GuildManagementBean> mList = new ArrayList<>();

    /**
     * Keeps the given list by reference without copying it. A null list would make getItemCount
     * throw.
     */
    public void setData(List<GuildManagementBean> list) {
        mList = list;
        // Redraws everything because no per-item change information is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuildManagementHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guild_management_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so it holds no reference to the adapter. Each inflated row looks up its views once
     * here and reuses them while it is recycled.
     */
    private static class GuildManagementHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView userNameText;
        TextView titleText;
        TextView timeText;
        LinearLayout liveStatusLayout;
        ImageView liveImage;

        private GuildManagementHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head_image);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            titleText = (TextView) itemView.findViewById(R.id.title);
            timeText = (TextView) itemView.findViewById(R.id.time);
            liveStatusLayout = (LinearLayout) itemView.findViewById(R.id.live_status_layout);
            liveImage = (ImageView) itemView.findViewById(R.id.live_image);
        }
    }
}
