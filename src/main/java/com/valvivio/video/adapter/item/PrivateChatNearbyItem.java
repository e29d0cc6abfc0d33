/*
 * Fills one row of the nearby private-chat list from a OneToOneEntity. onBindViews looks up the
 * row's child views into fields. onUpdateViews then writes the entity's photo, status icon, live
 * marker, nickname, distance and gender/age badge into those fields. The fields stay null until
 * onBindViews has run, so it must come before any onUpdateViews call; onSetViews does nothing.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;

public class PrivateChatNearbyItem extends AbstractAdapterItem<OneToOneEntity> {
    //缩略图
    private ImageView mIvThumb;
    //用户状态
    private ImageView mIvState;
    //地址
    private TextView mTvAddr;
    //用户昵称
    private TextView mTvUserNickname;
    //用户年龄
    private TextView mTvUserAge;
    //直播标志
    private ImageView mIvLive;

    public PrivateChatNearbyItem(Context context) {
        super(context);
    }

    @Override
    public void onUpdateViews(OneToOneEntity entity, int position) {
        if (null != mContext) {
            if (FlavorUtils.isSupportYouShouFunction()) {
                // The flavor check only changes the default image resource passed in; both
                // branches round the corners with radius 10 and center-crop the logo URL.
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getLogourl(), R.mipmap.ys_default_profile);
            } else {
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getLogourl(), R.drawable.ic_default_bg);
            }
        }

        // Status 1 shows the free icon and 3 the busy icon; any other value sets resource 0, which
        // clears the image so a recycled row keeps no stale icon.
        if (entity.getStatus() == 1) {
            mIvState.setImageResource(R.drawable.icon_private_state_free);
        } else if (entity.getStatus() == 3) {
            mIvState.setImageResource(R.drawable.icon_private_state_busy);
        } else {
            mIvState.setImageResource(0);
        }

        //判断是否有图片地址，有则表示视频，显示直播标志，没有则不显示
        if (!TextUtils.isEmpty(entity.getImage_url())) {
            mIvLive.setVisibility(View.VISIBLE);
        } else {
            mIvLive.setVisibility(View.GONE);
        }

        //设置昵称,大于6个字符缩略
        String nickname = entity.getNickname();
        // Only the first four characters are kept before the "...": "abcdefgh" becomes "abcd...",
        // while a six-character name is shown whole and a null name goes straight to setText.
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 6) {
            nickname = nickname.substring(0, 4) + "...";
        }
        mTvUserNickname.setText(nickname);
        mTvAddr.setText(entity.getDistance());
        int age;
        if (TextUtils.isEmpty(entity.getBirthday())) {
            age = 0;
        }else {
            age = DateTimeUtil.getAge(entity.getBirthday());
        }
        // Only the exact string "male" gets the male styling; null, empty or any other gender
        // falls to the female branch.
        if ("male".equals(entity.getGender())) {
            Drawable male = ContextCompat.getDrawable(mContext, R.drawable.icon_sex_man_samall);
            if (male != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; a freshly loaded drawable has empty bounds and would not
                // show.
                male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                // The background changes only when the icon loads, so a null drawable leaves the
                // previous background and icon in place.
                mTvUserAge.setBackgroundResource(R.drawable.shape_private_chat_item_male);
                mTvUserAge.setCompoundDrawables(male, null, null, null);
            }
            // An empty birthday shows as age 0. A negative result from getAge leaves the text
            // empty.
            if (age >= 0) {
                mTvUserAge.setText(String.valueOf(age));
            } else {
                mTvUserAge.setText("");
            }
        } else {
            Drawable female = ContextCompat.getDrawable(mContext, R.drawable.icon_sex_woman_samall);
            if (female != null) {
                female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                mTvUserAge.setBackgroundResource(R.drawable.selector_notice_subscribe_btn);
                mTvUserAge.setCompoundDrawables(female, null, null, null);
            }
            if (age >= 0) {
                mTvUserAge.setText(String.valueOf(age));
            } else {
                mTvUserAge.setText("");
            }

        }
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        // Every id looked up here must exist in item_recycler_private_chat_nearby, the layout
        // returned by getLayoutResId.
        mIvThumb = get(R.id.riv_thumb);
        mIvState = get(R.id.iv_private_state);
        mTvAddr = get(R.id.tv_private_address);
        mTvUserNickname = get(R.id.tv_private_username);
        mTvUserAge = get(R.id.tv_sex_and_age);
        mIvLive = get(R.id.iv_live);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_recycler_private_chat_nearby;
    }
}
