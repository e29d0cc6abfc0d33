/*
 * Backs a ListView of PersonalListEntity rows. Each row shows a title cut to eight characters, an
 * icon, an optional stacked row of guard avatars and, for the message entry only, an unread
 * marker. getView reuses views through a ViewHolder kept in the view tag. Every branch therefore
 * sets visibility both ways, which clears state left by the recycled row. setDataList swaps the
 * backing list and refreshes.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.view.PileLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 左侧名字和头像的适配器
 */

public class LeftCenterAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalListEntity> personalListEntityList;
    private Bitmap bitmap;
    private boolean mNetworkAvailable;

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return personalListEntityList == null ? 0 : personalListEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return personalListEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    public void setDataList(List<PersonalListEntity> personalListEntityList) {
        this.personalListEntityList = personalListEntityList;
        notifyDataSetChanged();
    }

    public LeftCenterAdapter(Context context, List<PersonalListEntity> personalListEntityList, boolean networkAvailable) {
        this.context = context;
        this.personalListEntityList = personalListEntityList;
        mNetworkAvailable = networkAvailable;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the holder only for new views; recycled views hand back the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left_center_view, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonalListEntity personalListEntity = personalListEntityList.get(position);
        String title = personalListEntity.getTitle();
        // Titles longer than eight characters are cut to their first eight; for example, a
        // ten-character title shows only its first eight. Null or shorter titles are set
        // unchanged.
        if (personalListEntity.getTitle() != null && personalListEntity.getTitle().length() > 8) {
            viewHolder.commonTv.setText(personalListEntity.getTitle().substring(0, 8));
        } else {
            viewHolder.commonTv.setText(personalListEntity.getTitle());
        }

        List<GuardUserInfoEntity> guardedPeoples = personalListEntity.getGuarded_peoples();
        if (guardedPeoples != null && guardedPeoples.size() > 0) {
            List<String> list = new ArrayList<>();
            viewHolder.pilelayout.setParms(R.color.white, 34, 34);
            for (int i = 0; i < personalListEntity.getGuarded_peoples().size(); i++) {
                list.add(personalListEntity.getGuarded_peoples().get(i).getLogourl());
            }
            // The logo URLs are collected in guard-list order and then reversed before being
            // handed to the layout, which is also set to right-to-left.
            Collections.reverse(list);
            viewHolder.pilelayout.setUrls(list);
            viewHolder.pilelayout.setRightToLeft(true);
            viewHolder.pilelayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pilelayout.setVisibility(View.GONE);
        }

        // The message entry is recognised by comparing its title with the localised
        // tab_title_message string. It gets a fixed icon and shows the unread marker only when
        // getUnRead is above zero.
        if (context.getString(R.string.tab_title_message).equals(personalListEntity.getTitle())) {
            viewHolder.commontIv.setImageResource(R.drawable.icon_message);
            if (personalListEntity.getUnRead() > 0) {
                viewHolder.ivUnRead.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivUnRead.setVisibility(View.GONE);
            }
        } else {
            // Every other entry loads its thumb image and always hides the unread marker.
            ImageUtil.load(context, viewHolder.commontIv, personalListEntity.getThumb());
            viewHolder.ivUnRead.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView commonTv;
        ImageView commontIv;
        PileLayout pilelayout;
        ImageView ivUnRead;

        public ViewHolder(View view) {
            commonTv = (TextView) view.findViewById(R.id.mall);
            commontIv = (ImageView) view.findViewById(R.id.mall_iv);
            pilelayout = (PileLayout) view.findViewById(R.id.pilelayout);
            ivUnRead = (ImageView) view.findViewById(R.id.iv_message_unread);
        }
    }
}
