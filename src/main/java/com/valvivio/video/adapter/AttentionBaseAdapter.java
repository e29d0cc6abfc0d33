/*
 * Adapter for a list of followed users; each row shows avatar, nickname, ID, a check toggle and a
 * live badge. The check state is stored on each AttentionEntity, so it survives row recycling, and
 * getCheckedId joins the names of all checked entries. Tapping the check flips that flag and then
 * calls the listener passed to the constructor. Tapping the avatar opens the live stream when the
 * user is live, otherwise the user's profile.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonAdapter;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

public class AttentionBaseAdapter extends CommonAdapter<AttentionEntity> {
    private Context context;
    private View.OnClickListener listener;

    public AttentionBaseAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Reuses the holder stored in the row's tag when a recycled view is passed in, so
        // findViewById runs only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attention, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AttentionEntity entity = getList().get(position);
        UserUtil.loadUserPhoto(context, entity.getLogourl(),viewHolder.ivHeader);
        viewHolder.tvId.setText("ID:" + entity.getName());
        viewHolder.tvName.setText(entity.getNickname());
        // The checked icon depends on the product flavor; the unchecked icon is the same in all
        // flavors.
        if (entity.isCheck())
            if (FlavorUtils.isQz()) {
                viewHolder.ivCheck.setImageResource(R.drawable.qz_checked);
            } else {
                viewHolder.ivCheck.setImageResource(R.drawable.ic_checked);
            }
        else
            viewHolder.ivCheck.setImageResource(R.drawable.ic_check);

        // Counts as live only when status is 1 and permission is 0 or 7; the avatar click handler
        // tests the same condition.
        if (entity.getLiving() != null && entity.getLiving().getStatus() == 1 &&
                (entity.getLiving().getPermission() == 7 || entity.getLiving().getPermission() == 0)) {
            viewHolder.ivLiving.setVisibility(View.VISIBLE);
            if (context != null) {
                // The green background is applied only in that flavor; other flavors keep the
                // layout's own background.
                if(FlavorUtils.isSupportYouShouFunction()){
                    viewHolder.ivLiving.setBackgroundResource(R.drawable.btn_attention_live_green_ys);
                }
                Glide.with(context).load(FlavorUtils.isSupportYouShouFunction() ?
                        R.drawable.ic_attention_living : R.drawable.icon_recommend_living).into(viewHolder.ivLiving);
            }
        } else {
            viewHolder.ivLiving.setVisibility(View.GONE);
        }

        // Handlers are replaced on each bind and capture this bind's position, so they act on the
        // entity now shown in the row.
        viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and redraws the icon itself instead of rebinding, then
                // tells the outside listener, which can read getCheckedId at that point.
                getList().get(position).setCheck(!getList().get(position).isCheck());
                if (getList().get(position).isCheck()){
                    if (FlavorUtils.isQz()) {
                        viewHolder.ivCheck.setImageResource(R.drawable.qz_checked);
                    } else {
                        viewHolder.ivCheck.setImageResource(R.drawable.ic_checked);
                    }
                }

                else
                    viewHolder.ivCheck.setImageResource(R.drawable.ic_check);
                listener.onClick(v);
            }
        });

        viewHolder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getList().get(position).getLiving() != null && getList().get(position).getLiving().getStatus() == 1 &&
                        (getList().get(position).getLiving().getPermission() == 0 || getList().get(position).getLiving().getPermission() == 7)) {
                    // Opens the stream with the live entry's vid and permission.
                    Utils.watchVideo(context, getList().get(position).getLiving().getVid(), getList().get(position).getLiving().getPermission());
                } else {
                    UserUtil.showUserInfo(context, getList().get(position).getName());
                }
            }
        });


        return convertView;
    }

    protected static class ViewHolder {
        View view;

        ImageView ivCheck;
        ImageView ivHeader;
        TextView tvName;
        TextView tvId;
        ImageView ivLiving;

        public ViewHolder(View view) {
            this.view = view;
            ivCheck = (ImageView) view.findViewById(R.id.attention_iv_check);
            ivHeader = (ImageView) view.findViewById(R.id.attention_iv_head);
            tvName = (TextView) view.findViewById(R.id.attention_tv_name);
            tvId = (TextView) view.findViewById(R.id.attention_tv_id);
            ivLiving = (ImageView) view.findViewById(R.id.icon_living_flag);
        }
    }

    /**
     * Comma-separated names of checked entries in list order: with names a and c checked this
     * builds "a,c," and cuts the trailing comma to give "a,c". With nothing checked it returns an
     * empty string.
     */
    public String getCheckedId() {
        String result = "";
        for (int i = 0; i < getList().size(); i++) {
            if (getList().get(i).isCheck())
                result += getList().get(i).getName() + ",";
        }
        if (result.length()>0)
            result = result.substring(0,result.length()-1);
        return result;
    }
}
