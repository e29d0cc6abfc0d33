/*
 * Binds a list of ShowMoreBean entries into a grid of function items for a recorder's "more"
 * panel, each with an icon, a title, a red dot and a check mark. onCreateViewHolder inflates
 * item_recorder_more and keeps the parent's context. onBindViewHolder clears the checked look on
 * every bind, then turns it on for beans whose clickPosition is 8, 9 or 13, or 20 when showSeat is
 * true. Taps go to the registered listener together with the title and check icon views, so the
 * caller can change the checked look directly.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.utils.Logger;

import java.util.List;

/**
 * 功能描述：直播窗口，更多功能适配器
 */
public class RecorderMoreDialogAdapter extends RecyclerView.Adapter<RecorderMoreDialogAdapter.MoreDialogViewHolder> {

    private final List<ShowMoreBean> lists;
    /**
     * Fixed at construction. It decides whether the entry with clickPosition 20 is drawn as
     * checked.
     */
    private final boolean showSeat;
    private OnRecorderMoreItemClickedListener listener;
    /**
     * Set from the parent view group each time a holder is created.
     */
    private Context context;

    public RecorderMoreDialogAdapter(List<ShowMoreBean> lists, boolean showSeat) {
        this.lists = lists;
        this.showSeat = showSeat;
        Logger.e("抢座位", "RecorderMoreDialogAdapter --> " + showSeat);
    }

    @Override
    public MoreDialogViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_recorder_more, viewGroup, false);
        return new MoreDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreDialogViewHolder holder, int position) {
        final ShowMoreBean bean = lists.get(position);
        if (bean != null) {
            holder.redHot.setVisibility(bean.isShow ? View.VISIBLE : View.GONE);
            holder.checkedTextView.setText(bean.name);
            // The checked look is reset first because holders are recycled. Without this, a holder
            // last bound to a checked entry would keep its check mark on an unchecked one.
            holder.checkedTextView.setChecked(false);
            holder.checkIconIV.setVisibility(View.GONE);
            // Example: clickPosition 9 is checked whatever showSeat is, while 20 is checked only
            // when showSeat was passed as true. Any other value stays unchecked.
            if (bean.clickPosition == 8 || bean.clickPosition == 9 || bean.clickPosition == 13) {
                holder.checkedTextView.setChecked(true);
                holder.checkIconIV.setVisibility(View.VISIBLE);
            }
            if (bean.clickPosition == 20 && showSeat) {
                holder.checkedTextView.setChecked(true);
                holder.checkIconIV.setVisibility(View.VISIBLE);
            }
            // imageUrl is passed as a drawable resource id, not loaded as a URL.
            holder.iconIV.setImageResource(bean.imageUrl);
            // The listener is read at bind time, so rows bound before
            // setOnRecorderMoreItemClickedListener get no click handler until they are bound
            // again. The lambda also keeps the position from bind time.
            if (listener != null) {
                holder.itemView.setOnClickListener(view ->
                        listener.recorderMoreItemClicked(position, bean, holder.checkedTextView, holder.checkIconIV)
                );
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero items instead of failing.
        return lists == null ? 0 : lists.size();
    }

    public static class MoreDialogViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckedTextView checkedTextView;
        View redHot;
        AppCompatImageView iconIV;
        AppCompatImageView checkIconIV;

        public MoreDialogViewHolder(View itemView) {
            super(itemView);
            checkedTextView = itemView.findViewById(R.id.item_recorder_text_view);
            redHot = itemView.findViewById(R.id.item_recorder_red_hot);
            iconIV = itemView.findViewById(R.id.item_recorder_image);
            checkIconIV = itemView.findViewById(R.id.item_recorder_select);
        }
    }

    /**
     * Returns the adapter's own list reference, so changes made through it need a notify call
     * before they appear.
     */
    public List<ShowMoreBean> getLists() {
        return lists;
    }

    public void setOnRecorderMoreItemClickedListener(OnRecorderMoreItemClickedListener listener) {
        this.listener = listener;
    }

    public interface OnRecorderMoreItemClickedListener {
        /**
         * @param index            具体某一个四宫格功能坐标
         * @param bean             被点击的功能项
         * @param checkedTextView  标题
         * @param appCompatImageView  点亮按钮
         */
        void recorderMoreItemClicked(int index, ShowMoreBean bean, AppCompatCheckedTextView checkedTextView, AppCompatImageView appCompatImageView);
    }
}
