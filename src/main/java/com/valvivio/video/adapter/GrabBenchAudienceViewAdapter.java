/*
 * Fills the audience-side rank rows from GrabBenchList entries. In this layout idText holds the
 * seat number and numberText holds the user's name. Occupied seats show the name and load the
 * avatar with Glide. Empty seats hide the name and avatar with INVISIBLE so the row keeps its
 * size. As with the anchor list, setList does not notify.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.serverparam.GrabBenchList;

import java.util.List;

public class GrabBenchAudienceViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 聊天列表
     */
    private List<GrabBenchList> list;


    public GrabBenchAudienceViewAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrabBenchAudienceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grab_bench_audience_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows until setList supplies one.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrabBenchAudienceViewHolder h = (GrabBenchAudienceViewHolder) holder;
        if (list.get(position).hasUser) {
            // Both views are made visible again because a recycled holder may come from an
            // empty-seat row that hid them.
            h.numberText.setVisibility(View.VISIBLE);
            h.avatarImage.setVisibility(View.VISIBLE);

            // Seat number into idText and name into numberText, matching this layout's use of
            // those views.
            h.idText.setText("" + list.get(position).no);
            h.numberText.setText(list.get(position).name);
            Glide.with(h.avatarImage.getContext()).load(list.get(position).logoUrl).into(h.avatarImage);
        } else {
            // A seat number of 0 is shown as a blank space.
            if (list.get(position).no == 0) {
                h.idText.setText(" ");
            } else {
                h.idText.setText("" + list.get(position).no);
            }
            // INVISIBLE rather than GONE keeps the space, so empty and occupied rows line up.
            h.numberText.setVisibility(View.INVISIBLE);
            h.avatarImage.setVisibility(View.INVISIBLE);
            h.avatarImage.setImageResource(R.color.colorB78F83);
        }
    }

    /**
     * 设置排位榜名单
     *
     * @param list 排位榜名单
     */
    public void setList(List<GrabBenchList> list) {
        // Stores the reference only; the caller must refresh the adapter afterwards.
        this.list = list;
    }

    /**
     * 抢板凳聊天列表
     */
    static class GrabBenchAudienceViewHolder extends RecyclerView.ViewHolder {
        TextView idText;
        TextView numberText;
        ImageView avatarImage;

        private GrabBenchAudienceViewHolder(@NonNull View itemView) {
            super(itemView);

            idText = itemView.findViewById(R.id.id);
            numberText = itemView.findViewById(R.id.number);
            avatarImage = itemView.findViewById(R.id.avatar);
        }
    }
}
