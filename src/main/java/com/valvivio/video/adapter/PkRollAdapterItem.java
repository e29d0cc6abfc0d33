/*
 * Renders one row of the PK contribution ranking: avatar, name, score, VIP and noble level icons,
 * guardian badge and rank marker. The base adapter calls onBindViews once per row view to build
 * the ButterKnife holder, then onUpdateViews for each model bound to that row. Because rows are
 * recycled, each bind resets everything that a branch may have changed, such as visibility and
 * backgrounds, before setting it again.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.pk.PkRollListEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

public class PkRollAdapterItem implements AdapterItem<PkRollListEntity> {
    private Context mContext;
    /**
     * Set by onBindViews; onUpdateViews relies on it having run first.
     */
    ViewHolder viewHolder;

    public PkRollAdapterItem(Context context) {
        this.mContext = context;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_pk_roll_layout;
    }

    @Override
    public void onBindViews(View view) {
        viewHolder = new ViewHolder(view);
    }


    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(PkRollListEntity model, int position) {
        viewHolder.userGuardLevelTv.setText(model.getGuardianLevel() + "");
        // Stealth rows show the mystery avatar and name instead of the user's own.
        if (model.isListStealth()) {
            viewHolder.contributePhoto.setImageResource(R.drawable.ic_mystery_man);
            viewHolder.pkName.setText(R.string.mystery_man);
        } else {
            UserUtil.showUserPhoto(mContext, model.getLogoUrl(), viewHolder.contributePhoto);
            viewHolder.pkName.setText(model.getNickname());
        }
        // Reset to visible on every bind because the last else branch hides them; a recycled row
        // would otherwise stay hidden.
        viewHolder.userGuardLevelTv.setVisibility(View.VISIBLE);
        viewHolder.pkGuard.setVisibility(View.VISIBLE);
        viewHolder.pkContribution.setText(String.valueOf(model.getScore()));
        // The same level helper fills both icons, with a different first argument for the VIP
        // level and the noble level.
        UserUtil.setUserLevelDrawable(mContext, 2, model.getVipLevel(), viewHolder.userVipLevel);
        UserUtil.setUserLevelDrawable(mContext, 5, model.getNobelLevel(), viewHolder.userVipNoble);

        // Guardian types 3, 2 and 1 each pick a badge and level background pair; any other value
        // hides both views.
        if (model.getGuardianType() == 3) {
            viewHolder.pkGuard.setBackgroundResource(R.drawable.ic_guard_love1);
            viewHolder.userGuardLevelTv.setBackgroundResource(R.drawable.ic_guard_love_level);
        } else if (model.getGuardianType() == 2) {
            viewHolder.pkGuard.setBackgroundResource(R.drawable.ic_guard_live1);
            viewHolder.userGuardLevelTv.setBackgroundResource(R.drawable.ic_guard_live_level);
        } else if (model.getGuardianType() == 1) {
            viewHolder.pkGuard.setBackgroundResource(R.drawable.ic_guard_normal1);
            viewHolder.userGuardLevelTv.setBackgroundResource(R.drawable.ic_guard_normal_level);
        } else {
            viewHolder.userGuardLevelTv.setVisibility(View.GONE);
            viewHolder.pkGuard.setVisibility(View.GONE);
        }

        // The first three positions show a medal background and no text; from position 3 on the
        // background is cleared, since a recycled top-three row would keep its medal, and the
        // 1-based rank is shown, so position 3 shows "4".
        if (position >= 3) {
            viewHolder.pkRoll.setBackground(null);
            viewHolder.pkRoll.setText(String.valueOf(position + 1));
        } else {
            viewHolder.pkRoll.setText("");
            int[] resources = {R.drawable.ic_pk_roll1, R.drawable.ic_pk_roll2, R.drawable.ic_pk_roll3};
            if (position >= 0 && position < resources.length) {
                viewHolder.pkRoll.setBackgroundResource(resources[position]);
            }
        }
    }

    /**
     * Fields are filled by the generated ViewHolder binding class through ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.pk_roll)
        TextView pkRoll;
        @BindView(R.id.contribute_photo)
        MyUserPhoto contributePhoto;
        @BindView(R.id.pk_guard)
        ImageView pkGuard;
        @BindView(R.id.pk_name)
        TextView pkName;
        @BindView(R.id.user_vip_level)
        ImageView userVipLevel;
        @BindView(R.id.user_vip_noble)
        ImageView userVipNoble;
        @BindView(R.id.user_guard_level_tv)
        TextView userGuardLevelTv;
        @BindView(R.id.pk_contribution)
        TextView pkContribution;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
