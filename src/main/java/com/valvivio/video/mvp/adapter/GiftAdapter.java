package com.valvivio.video.mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.GiftAllBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼弹窗中的礼物格子：图片、名称、价格，选中的礼物加边框。点击时由 OnClickListener 决定能否选中。
 */
public class GiftAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List<GiftAllBean.GiftsBean> mList = new ArrayList<>();
    /**
     * 当前选中的位置，-1 为未选中
     */
    public int lastPosition = -1;
    private OnClickListener mOnClickListener;

    public void setList(List<GiftAllBean.GiftsBean> list) {
        mList = list == null ? new ArrayList<GiftAllBean.GiftsBean>() : list;
        lastPosition = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck()) {
                lastPosition = i;
                break;
            }
        }
    }

    public List<GiftAllBean.GiftsBean> getList() {
        return mList;
    }

    /**
     * 清除选中
     */
    public void cleanSelect() {
        for (GiftAllBean.GiftsBean gift : mList) {
            gift.setCheck(false);
        }
        lastPosition = -1;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final GiftAllBean.GiftsBean gift = mList.get(position);
        Context context = holder.itemView.getContext();
        ImageView giftIv = holder.itemView.findViewById(R.id.gift_iv);
        TextView nameTv = holder.itemView.findViewById(R.id.gift_name);
        TextView priceTv = holder.itemView.findViewById(R.id.gift_price);
        Glide.with(context).load(gift.getPic()).into(giftIv);
        nameTv.setText(gift.getName());
        nameTv.setTextColor(Color.WHITE);
        priceTv.setText(String.valueOf(gift.getCost()));
        boolean checked = position == lastPosition || gift.isCheck();
        if (checked) {
            GradientDrawable selected = new GradientDrawable();
            float density = context.getResources().getDisplayMetrics().density;
            selected.setCornerRadius(density * 6);
            selected.setStroke(Math.round(density * 1.5f), ContextCompat.getColor(context, R.color.app_primary_color));
            holder.itemView.setBackground(selected);
        } else {
            holder.itemView.setBackground(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mOnClickListener != null && !mOnClickListener.click(gift)) {
                    return;
                }
                if (lastPosition >= 0 && lastPosition < mList.size()) {
                    mList.get(lastPosition).setCheck(false);
                }
                gift.setCheck(true);
                lastPosition = current;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 点击礼物，返回是否允许选中
     */
    public interface OnClickListener {
        boolean click(GiftAllBean.GiftsBean item);
    }
}
