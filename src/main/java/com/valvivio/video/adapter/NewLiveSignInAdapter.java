/*
 * Binds one row of a sign-in calendar per LiveSignEntity in the given list. The layout is inflated
 * in onCreateViewHolder, and onBindViewHolder looks up the row's views and styles them. Type 1
 * entries show a number text and a background, while every other type shows a gift image instead.
 * Whether the entry is signed picks the colored or gray drawable and the day label's color.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.live_new.LiveSignEntity;

import java.util.List;

public class NewLiveSignInAdapter extends RecyclerView.Adapter<NewLiveSignInAdapter.LiveSignInHolder> {

    private Context mContext;
    private List<LiveSignEntity> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * Keeps the caller's list by reference, so changes the caller makes to that list show up once
     * the adapter is notified.
     */
    public NewLiveSignInAdapter(Context context, List<LiveSignEntity> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(LiveSignInHolder viewHolder, int position) {
        // The holder caches no views, so every bind looks up all five child views again with
        // findViewById.
        View view = viewHolder.itemView;
        LiveSignEntity signEntity = mList.get(position);
        LinearLayout ll_experience = view.findViewById(R.id.ll_experience);
        TextView tv_signExperienceNum = view.findViewById(R.id.tv_signExperienceNum);
        TextView tv_signExperience = view.findViewById(R.id.tv_signExperience);
        ImageView iv_spacialGift = view.findViewById(R.id.iv_spacialGift);
        TextView tv_signDay = view.findViewById(R.id.tv_signDay);
        // Only type 1 counts as an experience entry; any other type value takes the gift branch.
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // other branch's state.
        if (signEntity.getType() == 1) {
            tv_signExperienceNum.setVisibility(View.VISIBLE);
            tv_signExperience.setVisibility(View.VISIBLE);
            iv_spacialGift.setVisibility(View.GONE);
            // Fills the add_some format string with the entry's number.
            tv_signExperienceNum.setText(mContext.getString(R.string.add_some, signEntity.getNumber()));
            if(signEntity.isSigned()){
                ll_experience.setBackgroundResource(R.drawable.shape_sign_bg);
            }else{
                ll_experience.setBackgroundResource(R.drawable.shape_sign_gray_bg);
            }
        } else {
            tv_signExperienceNum.setVisibility(View.GONE);
            tv_signExperience.setVisibility(View.GONE);
            iv_spacialGift.setVisibility(View.VISIBLE);
            if(signEntity.isSigned()){
                iv_spacialGift.setImageResource(R.drawable.ic_sign_gift);
            }else{
                iv_spacialGift.setImageResource(R.drawable.ic_sign_gift_gray);
            }
        }
        // The day label color depends only on the signed flag and is set for both kinds of entry.
        if(signEntity.isSigned()) {
            tv_signDay.setTextColor(mContext.getResources().getColor(R.color.day));
        }else{
            tv_signDay.setTextColor(mContext.getResources().getColor(R.color.color_9));
        }
        // Day labels are numbered from the adapter position, not from entity data, so position 0
        // shows day 1 and position 6 shows day 7.
        tv_signDay.setText(mContext.getString(R.string.what_day1,position+1));
    }

    @Override
    public LiveSignInHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot so RecyclerView can attach the row itself while the
        // parent's layout params still apply.
        return new LiveSignInHolder(mLayoutInflater.inflate(R.layout.item_new_live_sign, parent, false));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class LiveSignInHolder extends RecyclerView.ViewHolder {
        public LiveSignInHolder(View itemView) {
            super(itemView);
        }
    }

}
