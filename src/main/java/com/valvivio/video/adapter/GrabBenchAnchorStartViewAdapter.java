/*
 * Fills rank list rows, one per GrabBenchList entry. For an entry with a user, the row shows the
 * seat number, avatar, nickname and ID. An empty seat shows a colour placeholder, the null_string
 * text and a masked ID. setList only swaps the list reference, so the caller has to notify the
 * adapter afterwards.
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

public class GrabBenchAnchorStartViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 排位榜名单
     */
    private List<GrabBenchList> list;

    public GrabBenchAnchorStartViewAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrabBenchAnchorStartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grab_bench_anchor_start_view_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList is
        // called.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrabBenchAnchorStartViewHolder h = (GrabBenchAnchorStartViewHolder) holder;
        // hasUser picks between showing the user and the empty-seat placeholder.
        if (list.get(position).hasUser) {
            // Concatenating with "" turns the numeric seat number into text.
            h.numberText.setText("" + list.get(position).no);
            Glide.with(h.imageView.getContext()).load(list.get(position).logoUrl).into(h.imageView);
            h.nameText.setText(list.get(position).nickname);
            h.idText.setText("ID:" + list.get(position).name);
        } else {
            // A seat number of 0 shows a single space instead of "0".
            if (list.get(position).no == 0) {
                h.numberText.setText(" ");
            } else {
                h.numberText.setText("" + list.get(position).no);
            }
            // Sets a colour resource as the image, so a recycled holder does not keep the avatar
            // of an occupied row.
            h.imageView.setImageResource(R.color.colorB78F83);
            h.nameText.setText(h.nameText.getContext().getString(R.string.null_string));
            h.idText.setText("ID:****");
        }


    }

    /**
     * 设置抢板凳名单
     *
     * @param list 抢板凳名单
     */
    public void setList(List<GrabBenchList> list) {
        // Keeps the caller's list reference without calling any notify method.
        this.list = list;
    }

    /**
     * 抢板凳聊天列表
     */
    static class GrabBenchAnchorStartViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        TextView idText;
        TextView numberText;

        private GrabBenchAnchorStartViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.user_name);
            idText = itemView.findViewById(R.id.id);
            numberText = itemView.findViewById(R.id.number);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
