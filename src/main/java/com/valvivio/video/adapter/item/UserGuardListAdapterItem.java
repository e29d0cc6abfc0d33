/*
 * Binds one GuardUserInfoEntity into a row of the guard list. The row shows a badge, colour and
 * label chosen by guardian type, plus an avatar, nickname and user level. The isFromMy flag, fixed
 * at construction, picks one of two row layouts. When it is true, the row shows a deadline and a
 * recharge button. Otherwise it shows a follow toggle, hidden on the logged-in user's own entry.
 * Taps go back through OnOperateListener as the row's position, so the owning adapter can look up
 * the entity and act on it.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.UserGuardListRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;

public class UserGuardListAdapterItem implements IAdapterViewItem<GuardUserInfoEntity> {

    /**
     * This may be null, so every click handler checks it before calling.
     */
    private UserGuardListRvAdapter.OnOperateListener mOnOperateListener;
    /**
     * This is fixed for the item's lifetime and decides which row variant onBindData draws.
     */
    private boolean isFromMy = false;

    public UserGuardListAdapterItem(boolean isMyGuard, UserGuardListRvAdapter.OnOperateListener onOperateListener) {
        this.isFromMy = isMyGuard;
        mOnOperateListener = onOperateListener;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<GuardUserInfoEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<GuardUserInfoEntity> holder, GuardUserInfoEntity guardUserInfoEntity, final int position) {
        // The level badge's look is chosen by guardian type below, but its text is always the raw
        // level number.
        TextView textLevelV = (TextView) holder.findViewById(R.id.user_guard_level_tv);
        int guard_level = guardUserInfoEntity.getGuardian_level();
        // This stays empty for any guardian type other than 1, 2 or 3. Those rows get no type
        // label before the deadline, or no label at all.
        String guardType = "";
        // The int is turned into a string first, because TextView.setText(int) would treat the
        // number as a string resource id.
        textLevelV.setText(guard_level + "");
        if (1 == guardUserInfoEntity.getGuardian_type()) {
            holder.setImage(R.id.tv_guard_list_level_image, R.drawable.icon_user_guard_list_1);
            guardType = holder.getContext().getString(R.string.silent_guard);
            textLevelV.setVisibility(View.VISIBLE);
            textLevelV.setBackgroundResource(R.drawable.ic_guard_normal_level);
            textLevelV.setTextColor(holder.getContext().getResources().getColor(R.color.guard_normal));
        } else if (2 == guardUserInfoEntity.getGuardian_type()) {
            holder.setImage(R.id.tv_guard_list_level_image, R.drawable.icon_user_guard_list_3);
            guardType = holder.getContext().getString(R.string.life_guard);
            textLevelV.setBackgroundResource(R.drawable.ic_guard_live_level);
            textLevelV.setTextColor(holder.getContext().getResources().getColor(R.color.guard_live));
            textLevelV.setVisibility(View.VISIBLE);
        } else if (3 == guardUserInfoEntity.getGuardian_type()) {
            holder.setImage(R.id.tv_guard_list_level_image, R.drawable.icon_user_guard_list_2);
            guardType = holder.getContext().getString(R.string.love_guard);
            textLevelV.setBackgroundResource(R.drawable.ic_guard_love_level);
            textLevelV.setTextColor(holder.getContext().getResources().getColor(R.color.guard_love));
            textLevelV.setVisibility(View.VISIBLE);
        } else {
            // Unknown guardian types get no type icon or label, and the level badge is hidden.
            holder.setImage(R.id.tv_guard_list_level_image, 0);
            textLevelV.setVisibility(View.GONE);
        }
        // Only the placeholder shown while the avatar loads, or if it fails, depends on the flavor
        // check. The avatar URL is the same in both branches.
        if (FlavorUtils.isSupportYouShouFunction()) {
            holder.loadImage(R.id.tv_guard_list_headimg, guardUserInfoEntity.getLogourl(), R.mipmap.ys_default_profile);
        } else {
            holder.loadImage(R.id.tv_guard_list_headimg, guardUserInfoEntity.getLogourl(), R.drawable.ic_default_bg);
        }
        holder.setText(R.id.tv_guard_list_name, guardUserInfoEntity.getNickname());
        UserUtil.setUserLevel((TextView) holder.findViewById(com.qzlemontea.R.id.user_level_new_tv), 1, guardUserInfoEntity.getLevel());
        final ImageView rechargeIv = (ImageView) holder.findViewById(R.id.iv_user_guard_recharge);
        final CheckedTextView followTv = (CheckedTextView) holder.findViewById(R.id.iv_user_guard_follow);
        // Rows are bound in one of two modes: with a recharge button and an expiry deadline, or
        // with a follow toggle and only the type label.
        if (isFromMy) {
            // The time line is the type label followed by txt_guard_deadline, formatted with the
            // deadline that DateTimeUtil derives from expire_time.
            holder.setText(R.id.tv_guard_list_time, guardType + String.format(holder.getContext().getString(R.string.txt_guard_deadline),
                    DateTimeUtil.getDeadlineTime(guardUserInfoEntity.getExpire_time())));
            rechargeIv.setVisibility(View.VISIBLE);
            followTv.setVisibility(View.GONE);
            // A new listener is set on every bind, and it captures the final position parameter. A
            // recycled view therefore always reports the position it was last bound to.
            rechargeIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onRechargeAction(position);
                    }
                }
            });
        } else {
            holder.setText(R.id.tv_guard_list_time, guardType);
            rechargeIv.setVisibility(View.GONE);
            // The logged-in user's name is compared with the entry's name, so users cannot follow
            // themselves from their own guard entry.
            if (!YZBApplication.getUser_2().getName().equals(guardUserInfoEntity.getName())) {
                followTv.setVisibility(View.VISIBLE);
                // Only the value 1 counts as followed, and any other value leaves the toggle
                // unchecked. The check state is set on every bind because views are recycled.
                if (1 == guardUserInfoEntity.getIs_followed())
                    followTv.setChecked(true);
                else
                    followTv.setChecked(false);
            } else {
                followTv.setVisibility(View.GONE);
            }
            // This listener is set even when the toggle is hidden. The listener turns the tap into
            // onFollowAction(position), so the adapter owner decides what following means.
            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onFollowAction(position);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_guard_list_layout;
    }
}
