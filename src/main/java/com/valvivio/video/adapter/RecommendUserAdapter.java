/*
 * Shows recommended users, each with avatar, remark or nickname, gender mark, signature, an
 * optional recommendation reason and a follow checkbox. The checkbox drawable depends on the list
 * type and on whether the user already follows back. getView works out the box's state from three
 * sources: the entity's followed value, its selected flag, and mFollows, a per-adapter map from
 * nickname to the last click on that user. A checked-change listener keeps selected in step with
 * the box, and a click listener writes followed and mFollows, so an unfollow click survives row
 * recycling.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendUserAdapter extends BaseAdapter {

    /**
     * Chooses the drawable for users who are not yet fans: this type uses btn_follow_unfollow, and
     * any other type uses btn_mutual_follow.
     */
    public static final int FIRST_RECOMMEND_LIST = 1;//首次推荐列表
    public static final int RECOMMEND_LIST = 2;//推荐列表
    private int mListType;
    private List<UserEntity> mRecommendUsers;
    private final Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Keyed by nickname, so two users with the same nickname share one entry; binding only looks
     * at an entry whose value is false.
     */
    private Map<String, Boolean> mFollows = new HashMap<>();

    public RecommendUserAdapter(Context context, int listType) {
        mListType = listType;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mRecommendUsers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mRecommendUsers.size();
    }

    public void setData(List<UserEntity> recommendUsers) {
        // Takes the caller's list by reference and redraws.
        mRecommendUsers = recommendUsers;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mRecommendUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        UserEntity user = mRecommendUsers.get(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_recommend_user, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.myUserPhoto = (MyUserPhoto) convertView.findViewById(R.id.my_user_photo);
            viewHolder.followCb = (CheckBox) convertView.findViewById(R.id.follow_cb);
            viewHolder.nicknameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
            viewHolder.signatureTv = (TextView) convertView.findViewById(R.id.signature_tv);
            viewHolder.recommendReasonTv = (TextView) convertView.findViewById(R.id.recommend_reason_tv);
            viewHolder.followCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The entity comes from the tag set on each bind, so a listener attached once
                    // at inflation still updates the user the row currently shows; a null tag is
                    // skipped.
                    UserEntity userEntity = (UserEntity) buttonView.getTag();
                    if (userEntity != null) {
                        userEntity.setSelected(isChecked);
                    }
                }
            });
            viewHolder.dividerTv = (TextView) convertView.findViewById(R.id.divider_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set before any setChecked below, because setChecked fires the listener above, which
        // writes isChecked into this user's selected flag.
        viewHolder.followCb.setTag(user);
        viewHolder.myUserPhoto.setIsVip(user.getVip());
        if ((mRecommendUsers != null && position == mRecommendUsers.size())
                || (mRecommendUsers == null && position == 0)) {
            if (mRecommendUsers != null && mRecommendUsers.size() > 0) {
                viewHolder.dividerTv.setVisibility(View.VISIBLE);
                viewHolder.dividerTv.setText(R.string.top_recommend_user);
            }
        } else if (position != 0) {
            viewHolder.dividerTv.setVisibility(View.GONE);
        }

        UserUtil.showUserPhoto(mContext, user.getLogourl(), viewHolder.myUserPhoto);
        viewHolder.signatureTv.setText(user.getSignature());
        String remark = UserUtil.getUserRemark(mContext, user.getName(), user.getNickname());
        viewHolder.nicknameTv.setText(remark);
        UserUtil.setGender(viewHolder.nicknameTv, user.getGender());

        // The reason line is hidden when the reason is null or empty, so a recycled row does not
        // show a previous user's reason.
        if (!TextUtils.isEmpty(user.getRecommend_reason())) {
            viewHolder.recommendReasonTv.setVisibility(View.VISIBLE);
            viewHolder.recommendReasonTv.setText(user.getRecommend_reason());
        } else {
            viewHolder.recommendReasonTv.setVisibility(View.GONE);
        }

        // Your own row hides the checkbox with INVISIBLE, which still keeps the space the checkbox
        // takes up.
        if (Preferences.getInstance(mContext).getUserNumber().equals(user.getName())) {
            viewHolder.followCb.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.followCb.setVisibility(View.VISIBLE);
            // A faned value of 1 gets the mutual-fans drawable whatever the list type.
            if (user.getFaned() != 1) {
                if (mListType == FIRST_RECOMMEND_LIST) {
                    viewHolder.followCb.setBackgroundResource(R.drawable.btn_follow_unfollow);
                } else {
                    viewHolder.followCb.setBackgroundResource(R.drawable.btn_mutual_follow);
                }
            } else {
                viewHolder.followCb.setBackgroundResource(R.drawable.btn_mutual_fans);
            }

            // For a user not yet followed, an earlier unfollow click decides the state. For
            // example, followed 0 with a false map entry for the nickname shows unchecked, while
            // no entry or a true entry falls back to the selected flag. A followed value of 1
            // always shows checked.
            if (user.getFollowed() != 1) {
                if (mFollows.containsKey(user.getNickname()) && !mFollows.get(user.getNickname()))
                    viewHolder.followCb.setChecked(false);
                else {
                    viewHolder.followCb.setChecked(user.isSelected());
                }
            } else {
                viewHolder.followCb.setChecked(true);
            }
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.followCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs after the toggle, so isChecked already holds the new state; followed
                    // and the map entry record it, and the checked-change listener has already set
                    // selected as well.
                    if (finalViewHolder.followCb.isChecked()) {//关注
                        user.setFollowed(1);
                        mFollows.put(user.getNickname(), true);
                    } else {//取消关注
                        user.setFollowed(0);
                        mFollows.put(user.getNickname(), false);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        MyUserPhoto myUserPhoto;
        CheckBox followCb;
        TextView nicknameTv;
        TextView signatureTv;
        TextView dividerTv;
        TextView recommendReasonTv;
    }
}
