package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.GiftAllBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板一页的礼物格子：图片、名称、价格，选中的礼物加边框。
 * 点击由 GridView 的 OnItemClickListener 处理（见 GiftPagerAdapter），结果经 OnGiftViewClickCallBack 回调。
 */
public class GiftGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GiftAllBean.GiftsBean> mData = new ArrayList<>();
    private final OnGiftViewClickCallBack mCallBack;
    /**
     * 2 为浅色底（个人主页、短视频），其余为直播间深色底
     */
    private final int mLoadType;

    public GiftGridAdapter(Context context, OnGiftViewClickCallBack callBack, int loadType) {
        mContext = context;
        mCallBack = callBack;
        mLoadType = loadType;
    }

    public void setData(List<GiftAllBean.GiftsBean> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GiftAllBean.GiftsBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_grid, parent, false);
            holder = new ViewHolder();
            holder.giftIv = convertView.findViewById(R.id.gift_iv);
            holder.nameTv = convertView.findViewById(R.id.gift_name);
            holder.priceTv = convertView.findViewById(R.id.gift_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftAllBean.GiftsBean gift = mData.get(position);
        Glide.with(mContext).load(gift.getPic()).into(holder.giftIv);
        holder.nameTv.setText(gift.getName());
        holder.nameTv.setTextColor(mLoadType == 2 ? ContextCompat.getColor(mContext, R.color.color_3) : Color.WHITE);
        holder.priceTv.setText(String.valueOf(gift.getCost()));
        if (gift.isCheck()) {
            GradientDrawable selected = new GradientDrawable();
            selected.setCornerRadius(mContext.getResources().getDisplayMetrics().density * 6);
            selected.setStroke(Math.round(mContext.getResources().getDisplayMetrics().density * 1.5f),
                    ContextCompat.getColor(mContext, R.color.app_primary_color));
            convertView.setBackground(selected);
        } else {
            convertView.setBackground(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView giftIv;
        TextView nameTv;
        TextView priceTv;
    }

    /**
     * 点击礼物格子的回调
     */
    public interface OnGiftViewClickCallBack {
        void onGiftViewItemClick(GiftAllBean.GiftsBean giftsBean);
    }
}
