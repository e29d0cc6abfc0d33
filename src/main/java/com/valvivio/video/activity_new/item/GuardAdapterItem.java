/*
 * Fills one guardian row of item_user_guard_layout for GuardRvAdapter. The guardian type, 1, 2 or
 * 3, picks the badge image, the style of the level text and a label string. A badge URL cached in
 * Preferences under a key for that type is loaded with Glide when present; otherwise a bundled
 * drawable is shown. The isFromeMy flag is fixed at construction and chooses one of two row modes:
 * a deadline with a recharge button, or the plain label with a follow checkbox. Taps only report
 * the row position to the OnOperateListener handed in by the adapter.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.guard.GuardUserEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

public class GuardAdapterItem implements IAdapterViewItem<GuardUserEntity> {
    private Context mContext;
    /**
     * True selects the deadline and recharge mode, false the follow mode; the constructor always
     * overwrites this default.
     */
    private boolean isFromeMy = true;
    /**
     * May be null; both click handlers check for null first, so taps then do nothing.
     */
    GuardRvAdapter.OnOperateListener mOnOperateListener;

    public GuardAdapterItem(Context context, boolean isFromeMy, GuardRvAdapter.OnOperateListener onOperateListener) {
        this.mContext = context;
        this.isFromeMy = isFromeMy;
        this.mOnOperateListener = onOperateListener;
    }

    /**
     * Nothing is cached here because onBindData looks up every view again on each bind.
     */
    @Override
    public void onBindView(CommonBaseRVHolder<GuardUserEntity> holder) {
    }

    @Override
    public void onBindData(final CommonBaseRVHolder<GuardUserEntity> holder, final GuardUserEntity entity, final int position) {
        //设置数据
        TextView guardLevel = (TextView) holder.findViewById(R.id.user_guard_level_tv);
        // Holds the label text; every branch below assigns it before it is used.
        String time = null;
        // Appending "" turns the numeric level into text, so level 5 shows as "5".
        guardLevel.setText(entity.getGuardianLevel() + "");
        String vipValue;
        // Types 1, 2 and 3 each follow the same pattern with their own preference key, fallback
        // drawable, label string, background and text colour. Any other value hides the level
        // text, empties the label and sets the badge with resource id 0.
        if (1 == entity.getGuardianType()) {
            vipValue = Preferences.getInstance().getString("my_guard_level_1", "");
            // An empty or missing preference means no remote badge is known, so the local drawable
            // is set directly without Glide.
            if (TextUtils.isEmpty(vipValue)) {
                holder.setImage(R.id.tv_guard_list_level_image, R.drawable.ic_guard_normal1);
            } else {
                ImageView imageView = (ImageView) holder.findViewById(R.id.tv_guard_list_level_image);
                if (imageView != null) {
                    // error() shows the same local drawable when the URL fails to load.
                    Glide.with(mContext).load(vipValue).error(R.drawable.ic_guard_normal1).into(imageView);
                }
            }
            time = holder.getContext().getString(R.string.silent_guard);
            guardLevel.setVisibility(View.VISIBLE);
            guardLevel.setBackgroundResource(R.drawable.ic_guard_normal_level);
            guardLevel.setTextColor(holder.getContext().getResources().getColor(R.color.guard_normal));
        } else if (2 == entity.getGuardianType()) {
            vipValue = Preferences.getInstance().getString("my_guard_level_2", "");
            if (TextUtils.isEmpty(vipValue)) {
                holder.setImage(R.id.tv_guard_list_level_image, R.drawable.ic_guard_live1);
            } else {
                ImageView imageView = (ImageView) holder.findViewById(R.id.tv_guard_list_level_image);
                if (imageView != null) {
                    Glide.with(mContext).load(vipValue).error(R.drawable.ic_guard_live1).into(imageView);
                }
            }
            time = holder.getContext().getString(R.string.life_guard);
            guardLevel.setBackgroundResource(R.drawable.ic_guard_live_level);
            guardLevel.setTextColor(holder.getContext().getResources().getColor(R.color.guard_live));
            guardLevel.setVisibility(View.VISIBLE);
        } else if (3 == entity.getGuardianType()) {
            vipValue = Preferences.getInstance().getString("my_guard_level_3", "");
            if (TextUtils.isEmpty(vipValue)) {
                holder.setImage(R.id.tv_guard_list_level_image, R.drawable.ic_guard_love1);
            } else {
                ImageView imageView = (ImageView) holder.findViewById(R.id.tv_guard_list_level_image);
                if (imageView != null) {
                    Glide.with(mContext).load(vipValue).error(R.drawable.ic_guard_love1).into(imageView);
                }
            }
            time = holder.getContext().getString(R.string.love_guard);
            guardLevel.setBackgroundResource(R.drawable.ic_guard_love_level);
            guardLevel.setTextColor(holder.getContext().getResources().getColor(R.color.guard_love));
            guardLevel.setVisibility(View.VISIBLE);
        } else {
            // Every branch writes the badge, the level visibility and the label, so a recycled row
            // never keeps values from an earlier guardian type.
            holder.setImage(R.id.tv_guard_list_level_image, 0);
            guardLevel.setVisibility(View.GONE);
            time = "";
        }
        //根据渠道选择默认头像
        if (FlavorUtils.isSupportYouShouFunction()) {
            holder.loadImage(R.id.tv_guard_list_headimg, entity.getLogoUrl(), R.mipmap.ys_default_profile);
        } else {
            holder.loadImage(R.id.tv_guard_list_headimg, entity.getLogoUrl(), R.drawable.ic_default_bg);
        }
        holder.setText(R.id.tv_guard_list_name, entity
                .getNickname());
        // This id comes from com.qzlemontea.R, unlike the com.ccvideo.R ids used elsewhere.
        TextView level = (TextView) holder.findViewById(com.qzlemontea.R.id.user_level_new_tv);
        UserUtil.setUserLevel(level, 1, entity.getLevel());
        View recharge = holder.findViewById(R.id.iv_user_guard_recharge);
        CheckBox follow = (CheckBox) holder.findViewById(R.id.iv_user_guard_follow);
        TextView timeText = (TextView) holder.findViewById(R.id.tv_guard_list_time);
        if (isFromeMy) {
            //我的守护

            time = time + String.format(holder.getContext().getString(R.string.txt_guard_deadline), DateTimeUtil.getDeadlineTime(entity.getExpireTime()));
            // The deadline text is computed again and passed as the one substring that setColorBg
            // colours with R.color.day inside the full label; each array holds one entry to match
            // it.
            Utils.setColorBg(mContext, timeText, time, new String[]{DateTimeUtil.getDeadlineTime(entity.getExpireTime()) + ""}, new int[]{R.color.day}, new int[]{0}, new int[]{12});

            // Both buttons get an explicit visibility on every bind, so recycled rows show the
            // right one.
            recharge.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
            recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnOperateListener != null) {
                        // Reports the position captured at bind time, so the row must be rebound
                        // if items move before a tap.
                        mOnOperateListener.onRechargeAction(position);

                    }
                }
            });
        } else {
            //守护我的

            holder.setText(R.id.tv_guard_list_time, time);
            recharge.setVisibility(View.GONE);
            // The follow checkbox is hidden on the current user's own row, found by comparing
            // names with YZBApplication.getUser_2(). Otherwise its checked state is set from
            // isFollowed() in both cases, so a recycled checkbox is reset.
            if (!YZBApplication.getUser_2().getName().equals(entity.getName())) {
                follow.setVisibility(View.VISIBLE);
                if (entity.isFollowed()) {
                    follow.setChecked(true);
                } else {
                    follow.setChecked(false);
                }
            } else {
                follow.setVisibility(View.GONE);
            }

            // A tap toggles the CheckBox's own checked state. The entity is left unchanged here;
            // only the position is reported.
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onFollowAction(position);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        // Layout inflated for every row this item binds.
        return R.layout.item_user_guard_layout;
    }
}
