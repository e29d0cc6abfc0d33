/*
 * Binds follow-list rows with a user head image, a nickname and a frame animation, and exposes
 * start and pause for that animation. mAnimationDrawable is replaced on every onBindData, so start
 * and pause act only on the drawable of the row bound last.
 */
package com.valvivio.video.adapter_new.item;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.MultiTypeContentEntity;

public class SisterFollowAdapterItem implements IAdapterViewItem<MultiTypeContentEntity> {
    private ImageView mIvLivingAnim;
    private AnimationDrawable mAnimationDrawable;

    @Override
    public void onBindView(CommonBaseRVHolder<MultiTypeContentEntity> holder) {
        mIvLivingAnim = holder.findViewById(R.id.iv_living_anim);
    }

    /**
     * Does nothing until onBindData has created a drawable.
     */
    public void start(){
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    public void pause(){
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onBindData(CommonBaseRVHolder<MultiTypeContentEntity> holder, MultiTypeContentEntity bean, int position) {
        MultiContentEntity contentEntity = bean.getContent();
        // Without content the row keeps its previous image, nickname and animation, and
        // mAnimationDrawable is left unchanged.
        if (contentEntity == null) {
            return;
        }
        holder.loadImage(R.id.iv_user_head, contentEntity.getLogourl());
        holder.setText(R.id.tv_user_nickname, contentEntity.getNickname());
        // A new drawable is made on each bind and not started here, so it animates only after
        // start is called. The cast needs the resource to be an animation list.
        mAnimationDrawable = (AnimationDrawable) ContextCompat.getDrawable(holder.getContext(), R.drawable.anim_sister_living);
        mIvLivingAnim.setImageDrawable(mAnimationDrawable);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_sister_follow_list;
    }
}
