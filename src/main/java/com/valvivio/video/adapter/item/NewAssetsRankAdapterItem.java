/*
 * Binds one row of a user ranking list from a shared entity list. onBindViews caches the row's
 * views first, and onUpdateViews then fills them for each position. The entry is looked up at
 * position plus three in that list, and the item the adapter passes in is ignored. Each update
 * resets the views before filling them, then picks the coin label and badge by ranking type, and
 * picks the avatar decoration by pendant, noble level and certification. A static flag shared by
 * every instance masks the first character of each nickname.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * 用户榜的ListView Item
 */
public class NewAssetsRankAdapterItem implements AdapterItem<NewAssetsRankUserEntity> {
    /**
     * Used for colors and Glide loads; the Glide call is skipped when this is null.
     */
    private Context mContext;

    /**
     * Full ranking list. Rows index into it at an offset instead of using the item they are
     * handed.
     */
    private List<NewAssetsRankUserEntity> mRankUserEntities;

    private TextView mRankingNumberTv;
    private MyUserPhoto mRankingUserPhoto;
    private TextView mRankingUserName;
    private TextView mRankingUserRankTv;
    private TextView mRankingEconTv;
    private TextView mRankingGenderTv;

    private TextView mUserLevelTv;
    private ImageView mUserVipLevelIv;
    private ImageView mAnchorLevelIv;
    private ImageView userNobleIv, userLivingIv;
    private AppCompatImageView iv_avatar_frame, iv_gz;
    private View stateLayout;
    /**
     * When false, stealth entries are drawn as an anonymous user.
     */
    private boolean isRich;

    public NewAssetsRankAdapterItem(Context context, List<NewAssetsRankUserEntity> entities, boolean isRich) {
        mContext = context;
        mRankUserEntities = entities;
        this.isRich = isRich;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tab_person_ranking;
    }

    @Override
    public void onBindViews(View root) {
        mRankingNumberTv = root.findViewById(R.id.ranking_number_tv);
        mRankingUserPhoto = root.findViewById(R.id.ranking_user_photo);
        mRankingUserName = root.findViewById(R.id.ranking_user_name_tv);
        mRankingUserRankTv = root.findViewById(R.id.ranking_user_rank_tv);
        mRankingEconTv = root.findViewById(R.id.ranking_user_rank_ecoin_tv);
        mRankingGenderTv = root.findViewById(R.id.ranking_user_name_gender_tv);

        mUserLevelTv = root.findViewById(com.qzlemontea.R.id.user_level_tv);
        mUserVipLevelIv = root.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
        mAnchorLevelIv = root.findViewById(R.id.user_anchor_level_iv);
        userNobleIv = root.findViewById(com.qzlemontea.R.id.user_vip_noble_iv);
        userLivingIv = root.findViewById(R.id.flag_living);
        iv_avatar_frame = root.findViewById(com.qzlemontea.R.id.iv_avatar_frame);
        iv_gz = root.findViewById(R.id.iv_gz);
        stateLayout = root.findViewById(R.id.item_state_display);

        // On this flavor the live indicator uses a different view, which replaces the one found
        // above.
        if (FlavorUtils.isSupportYouShouFunction()) {
            userLivingIv = root.findViewById(R.id.flag_living_ys);
        }
    }

    /**
     * Writes a static field, so it changes masking for every instance, not just this one.
     */
    public void isHideNicknameStart(boolean start) {
        isHideNicknameStart = start;
    }

    private static boolean isHideNicknameStart = false;

    @Override
    public void onUpdateViews(NewAssetsRankUserEntity itemNone, int position) {
        // Position 0 reads entry 3, position 1 reads entry 4, and so on; positions past the list
        // end leave the row as it was.
        int entryIndex = position + 3;
        if (entryIndex >= mRankUserEntities.size()) return;
        NewAssetsRankUserEntity item = mRankUserEntities.get(entryIndex);
        // Clears visibility, photo, name weight and rank background so that nothing from a
        // previously bound entry lingers on this row.
        iv_avatar_frame.setVisibility(View.INVISIBLE);
        iv_gz.setVisibility(View.INVISIBLE);
        userLivingIv.setVisibility(View.INVISIBLE);
        mRankingUserPhoto.setImageBitmap(null);
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) mRankingUserName.getLayoutParams();
        nameParams.weight = 1;
        mRankingUserName.setLayoutParams(nameParams);
        stateLayout.setVisibility(View.VISIBLE);
        mRankingNumberTv.setText("");
        mRankingNumberTv.setText("   " + item.getRank() + "   ");
        mRankingNumberTv.setBackgroundResource(0);
        mRankingUserName.setText(getShowNickname(item.getNickname()));
        // The four consume types are shown with the contribution label and an optional noble
        // badge. Every other type is treated as an anchor ranking and gets the anchor level icon
        // instead.
        if ("consume".equals(item.getType()) || "monthconsume".equals(item.getType())
                || "weekconsume".equals(item.getType()) || "yearconsume".equals(item.getType())) {
            mRankingUserRankTv.setText(R.string.contribute_e_coin_count);
            mRankingEconTv.setText("" + item.getRiceCoin());
            mAnchorLevelIv.setVisibility(View.GONE);
            userNobleIv.setVisibility(View.GONE);
            // A noble level of zero or less hides the badge.
            if (item.getNobelLevel() > 0) {
                userNobleIv.setVisibility(View.VISIBLE);
                UserUtil.setUserLevel(userNobleIv, 5, item.getNobelLevel());
            } else {
                userNobleIv.setVisibility(View.GONE);
            }
        } else { // 是主播榜才显示
            mRankingUserRankTv.setText(R.string.get_rice_roll_count);
            mRankingEconTv.setText("" + item.getRiceCoin());
            UserUtil.setUserLevel(mAnchorLevelIv, 3, item.getAnchorLevel());
            mAnchorLevelIv.setVisibility(View.VISIBLE);
            userNobleIv.setVisibility(View.GONE);
        }
        // On this flavor rank numbers below ten are zero-padded, so rank 7 shows as "07". Ranks 10
        // and above keep the space-padded text set earlier.
        if (FlavorUtils.isSupportYouShouFunction()) {
            mRankingEconTv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            mRankingEconTv.setTextSize(14);
            mRankingEconTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            mRankingUserName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            mRankingEconTv.setTextSize(13);
            mRankingNumberTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_9));
            if (item.getRank() < 10) {
                mRankingNumberTv.setText("0" + item.getRank());
            }
        }

        // The live icon shows only when the entry has a live record with a non-empty vid.
        if (null != item.getLive() && !TextUtils.isEmpty(item.getLive().getVid())) {
            userLivingIv.setVisibility(View.VISIBLE);
            if (null != mContext) {
                Glide.with(mContext)
                        .asGif()
                        .load(FlavorUtils.isSupportYouShouFunction() ? R.drawable.ic_attention_living : R.drawable.ic_on_living)
                        .into(userLivingIv);
            }
        } else {
            userLivingIv.setVisibility(View.GONE);
        }
        // The pendant id is used as a preferences key. An empty stored string means there is no
        // frame data, so the frame stays hidden.
        if (item.getUserPendant() > 0) {
            String couponStr = Preferences.getInstance().getString(String.valueOf(item.getUserPendant()), "");
            if (TextUtils.isEmpty(couponStr)) {
                iv_avatar_frame.setVisibility(View.INVISIBLE);
            } else {
                iv_avatar_frame.setVisibility(View.VISIBLE);
                UserUtil.frameRelative(mContext, iv_avatar_frame, mRankingUserPhoto, couponStr, item.getUserPendant());
            }
        } else {
            iv_avatar_frame.setVisibility(View.INVISIBLE);
        }
        // Noble decoration is considered only when no pendant frame is showing, so the frame takes
        // priority.
        if ((iv_avatar_frame.getVisibility() != View.VISIBLE) && (item.getNobelLevel() > 0)) {
            UserUtil.showNoble(item.getNobelLevel(), iv_gz, mRankingUserPhoto, iv_avatar_frame);
        }
        // The certification mark is applied only when neither the frame nor the noble overlay
        // ended up visible. A cert above zero maps to 1, otherwise 0.
        if (iv_avatar_frame.getVisibility() != View.VISIBLE && iv_gz.getVisibility() != View.VISIBLE) {
            mRankingUserPhoto.setIsVip(item.getCert() > 0 ? 1 : 0);
        }
        // Stealth entries are anonymised unless this is the rich ranking: a fixed name and photo,
        // with every decoration and the live icon hidden.
        if(item.getStealth()&&!isRich){
            stateLayout.setVisibility(View.GONE);
            // The state area is gone, so the name takes weight 2 to fill the space. The reset near
            // the top puts it back to 1 for the next entry.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRankingUserName.getLayoutParams();
            params.weight = 2;
            mRankingUserName.setLayoutParams(params);

            mRankingUserName.setText(R.string.mystery_man);
            mRankingUserPhoto.setImageResource(R.drawable.ic_mystery_man);
            mRankingUserPhoto.setIsVip(0);
            iv_avatar_frame.setVisibility(View.INVISIBLE);
            iv_gz.setVisibility(View.INVISIBLE);
            userLivingIv.setVisibility(View.GONE);
        }else{
            UserUtil.showUserPhoto(mContext, item.getLogoUrl(), mRankingUserPhoto);
        }
        // Gender and both level fields are set for every entry, including anonymised ones.
        UserUtil.setGender(mRankingGenderTv, item.getGender());
        UserUtil.setUserLevel(mUserLevelTv, 1, item.getLevel());
        UserUtil.setUserLevel(mUserVipLevelIv, 2, item.getVipLevel());
        mUserLevelTv.setText("" + item.getLevel());
    }

    @Override
    public void onSetViews() {
    }

    /**
     * With masking on, the first character becomes two asterisks, so "Alice" shows as "**lice" and
     * "A" shows as "**". Null or empty names are returned unchanged.
     */
    private String getShowNickname(String oriNickName) {
        if (isHideNicknameStart && !TextUtils.isEmpty(oriNickName)) {
            return "**" + oriNickName.substring(1);
        }
        return oriNickName;
    }

}
