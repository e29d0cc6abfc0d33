/*
 * Renders a RecyclerView of daily sign-in entries, each with a score and a day title. Each row is
 * styled by comparing its day with currentDay and by its status. Only past days whose status is
 * not 3 show the re-sign label and get a click handler, which passes the day and row views to
 * OnItemClickListener. All other rows clear their click handler. ButterKnife binds each holder's
 * views and colour when the holder is created.
 */
package com.valvivio.video.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.bean.userinfo.TaskSign;

import java.util.List;

public class LiveSignInAdapter extends RecyclerView.Adapter<LiveSignInAdapter.LiveSignInHolder> {
    private OnItemClickListener listener;

    /**
     * Public and read directly on each bind, so replacing or changing it only shows once the
     * adapter is notified.
     */
    public List<TaskSign> taskSigns;
    /**
     * The day number that rows are compared against; it is set only in the constructor.
     */
    private int currentDay;

    @NonNull
    @Override
    public LiveSignInHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LiveSignInHolder(inflater.inflate(R.layout.item_sign, parent, false));
    }


    public LiveSignInAdapter(int day, List<TaskSign> taskSign) {
        this.currentDay = day;
        this.taskSigns = taskSign;
    }

    @Override
    public int getItemCount() {
        return taskSigns == null ? 0 : taskSigns.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final LiveSignInHolder holder, int position) {
        final TaskSign data = taskSigns.get(position);
        // Hidden first so a recycled holder never keeps the label from an earlier re-signable row;
        // only one branch turns it back on.
        holder.reSignLabel.setVisibility(View.GONE);
        // For status 3, rows up to currentDay get white score text on the ffa946 background and
        // fe9210 day text. Later rows get black text on fff9e4. Neither kind is clickable.
        if (data.status == 3) {
            // 不可补签也不可签
            holder.score.setText("+" + data.score);
            holder.day.setText(data.title);
            if (data.day <= currentDay) {
                holder.score.setTextColor(Color.WHITE);
                holder.day.setTextColor(holder.fe9210);
                holder.score.setBackgroundResource(R.drawable.shape_ffa946_solid_5);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.score.setTextColor(Color.BLACK);
                holder.day.setTextColor(Color.BLACK);
                holder.score.setBackgroundResource(R.drawable.shape_fff9e4_solid_5);
                holder.itemView.setOnClickListener(null);
            }
        } else {
            holder.score.setText("+" + data.score);
            holder.day.setText(data.title);
            // Example with currentDay 5: day 5 is plain and not clickable. Days 1 to 4 show the
            // label, with the e8e8e8 score background, and become clickable. Day 6 onward is
            // plain.
            if (data.day <= currentDay) { //当前天数之前的
                holder.score.setTextColor(Color.BLACK);
                if (data.day == currentDay) {
                    holder.reSignLabel.setVisibility(View.GONE);
                    holder.day.setTextColor(Color.BLACK);
                    holder.score.setBackgroundResource(R.drawable.shape_fff9e4_solid_5);
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.reSignLabel.setVisibility(View.VISIBLE);
                    holder.day.setTextColor(holder.fe9210);
                    holder.score.setBackgroundResource(R.drawable.shape_e8e8e8_solid_5);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at click time, so one set after binding still
                            // receives taps.
                            if (listener != null) {
                                listener.itemClicked(data.day, holder.itemView, holder.score, holder.reSignLabel);
                            }
                        }
                    });
                }
            } else {
                holder.reSignLabel.setVisibility(View.GONE);
                holder.score.setTextColor(Color.BLACK);
                holder.day.setTextColor(Color.BLACK);
                holder.score.setBackgroundResource(R.drawable.shape_fff9e4_solid_5);
                holder.itemView.setOnClickListener(null);
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * signView and reSignTextView are the row's score view and re-sign label view.
         */
        void itemClicked(int day, View itemview, AppCompatTextView signView, AppCompatTextView reSignTextView);
    }


    public static class LiveSignInHolder extends RecyclerView.ViewHolder {
        @BindColor(R.color.fe9210)
        int fe9210;
        @BindView(R.id.item_sign_score)
        AppCompatTextView score;
        @BindView(R.id.item_sign_day)
        AppCompatTextView day;
        @BindView(R.id.item_sign_bu_qian)
        AppCompatTextView reSignLabel;

        public LiveSignInHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
