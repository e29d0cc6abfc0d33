/*
 * Feeds a grid of at most four recommended accounts, each with a rounded avatar, nickname, an
 * optional live badge and an add-attention button. getView binds the entity at each position and
 * passes clicks to the caller: the button goes to AttentionGetInfo.getInfo and the avatar goes to
 * the optional RecommendLogoClickListener, so the caller decides what following and navigation do.
 * Flavor checks in FlavorUtils choose the avatar's default image and, in the view holder, the
 * button style.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.inter.AttentionGetInfo;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.FlavorUtils;

import java.util.List;

public class RecommendAttentionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference. setData replaces it without calling notifyDataSetChanged, so the owner
     * has to trigger the redraw.
     */
    private List<AttentionEntity> mList;
    private AttentionGetInfo attentionGetInfo;

    private RecommendLogoClickListener logoClickListener;

    public RecommendAttentionAdapter(Context context, List<AttentionEntity> list, AttentionGetInfo attentionGetInfo, RecommendLogoClickListener logoClickListener) {
        this.context = context;
        this.mList = list;
        this.attentionGetInfo = attentionGetInfo;
        this.logoClickListener = logoClickListener;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            // Caps the grid at four cells: a list of 10 shows 4, and a list of 3 shows 3.
            return mList.size() <= 4 ? mList.size() : 4;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_gridview_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AttentionEntity entity = mList.get(position);
        // Both flavors use corner radius 10; only the default image resource passed to the loader
        // differs.
        if (FlavorUtils.isSupportYouShouFunction()) {
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(viewHolder.ivHeader, 10, entity.getLogourl(), R.mipmap.ys_default_profile);
        } else {
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(viewHolder.ivHeader, 10, entity.getLogourl(), R.drawable.ic_default_bg);
        }

        viewHolder.tvName.setText(entity.getNickname());
        if (entity.getLiving() != null) {
            // The badge appears only when the living status is 1 and the permission is 7 or 0.
            // Every other case, including no living data, hides it, which also clears a badge left
            // on a recycled cell.
            if (entity.getLiving().getStatus() == 1 && (entity.getLiving().getPermission() == 7 || entity.getLiving().getPermission() == 0)) {
                //显示直播
                viewHolder.ivLiving.setVisibility(View.VISIBLE);
                if(context!=null){
                    Glide.with(context).load(R.drawable.icon_recommend_living).into(viewHolder.ivLiving);
                }

            } else {
                viewHolder.ivLiving.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivLiving.setVisibility(View.GONE);
        }
        viewHolder.ivAddAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionGetInfo.getInfo(entity);
            }
        });
        viewHolder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo listener may be null, and then avatar taps do nothing.
                if (logoClickListener != null) {
                    logoClickListener.LogoClick(entity);
                }
            }
        });
        return convertView;
    }

    protected static class ViewHolder {
        View view;
        TextView ivAddAttention;
        ImageView ivHeader;
        TextView tvName;

        ImageView ivLiving;

        /**
         * Views are looked up once per inflated cell and reused each time the grid recycles that
         * cell.
         */
        public ViewHolder(View view) {
            this.view = view;
            ivAddAttention = (TextView) view.findViewById(R.id.recommend_attention);

            // This restyle runs only when the holder is created, so it stays on the view for all
            // later binds; setPadding takes raw pixels, so the 24 and 6 are not scaled for screen
            // density.
            if (FlavorUtils.isQz()) {
                ivAddAttention.setText(R.string.attention);
                ivAddAttention.setPadding(24, 6, 24, 6);
                ivAddAttention.setTextColor(Color.WHITE);
                ivAddAttention.setBackgroundResource(R.drawable.qz_shape_purp_20radius_bg);
            }
            ivHeader = (ImageView) view.findViewById(R.id.recommend_photo);
            tvName = (TextView) view.findViewById(R.id.recommend_name);
            ivLiving = (ImageView) view.findViewById(R.id.icon_living_flag);
        }
    }

    public interface RecommendLogoClickListener {
        void LogoClick(AttentionEntity item);
    }

    public void setData(List<AttentionEntity> list) {
        this.mList = list;
    }
}
