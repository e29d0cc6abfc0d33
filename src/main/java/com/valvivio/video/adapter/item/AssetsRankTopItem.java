/*
 * Renders three ranking slots from the list given to the constructor, filling them from list
 * indices 3, 4 and 5 rather than from the model passed in. onBindViews looks up and caches every
 * slot view and must run before onUpdateViews, which reads those fields. On each update,
 * onUpdateViews first resets all three slots to a blank state, then fills them in order and stops
 * at the first index the list does not reach. From the model passed in it uses only the type, to
 * choose the count label for all slots. Taps on the avatars go through one shared click listener
 * to an optional OnTop3ClickListener.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class AssetsRankTopItem implements AdapterItem<RankUserEntity> {
    public static final int PINNED_HEADER_COUNT = 3;
    public static final int SHOW_TOP_NUMBER = 3;
    /**
     * Each slot has the same ten views: container, avatar, name, gender, level, VIP, noble and
     * anchor badges, coin text and live icon. They stay null until onBindViews assigns them, and
     * onUpdateViews would throw a NullPointerException before that.
     */
    ImageView firstAnchorLevel;
    CircleImageView firstAvatar;
    View firstContainer;
    TextView firstECoin;
    TextView firstGender;
    TextView firstLevel;
    ImageView firstLivingIcon;
    TextView firstName;
    ImageView firstNobleLevel;
    ImageView firstVipLevel;
    ImageView secondAnchorLevel;
    CircleImageView secondAvatar;
    View secondContainer;
    TextView secondECoin;
    TextView secondGender;
    TextView secondLevel;
    ImageView secondLivingIcon;
    TextView secondName;
    ImageView secondNobleLevel;
    ImageView secondVipLevel;
    ImageView thirdAnchorLevel;
    CircleImageView thirdAvatar;
    View thirdContainer;
    TextView thirdECoin;
    TextView thirdGender;
    TextView thirdLevel;
    ImageView thirdLivingIcon;
    TextView thirdName;
    ImageView thirdNobleLevel;
    ImageView thirdVipLevel;
    /**
     * This stays null until setOnTop3ClickListener is called; until then, avatar taps are ignored.
     */
    private OnTop3ClickListener mTop3ClickListener;
    /**
     * One instance serves all three avatars and picks the callback by the id of the tapped view.
     * Any other id falls through to default and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AssetsRankTopItem.this.mTop3ClickListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.riv_ranking_first_avatar:
                    AssetsRankTopItem.this.mTop3ClickListener.onFirstClick();
                    return;
                case R.id.riv_ranking_second_avatar:
                    AssetsRankTopItem.this.mTop3ClickListener.onSecondClick();
                    return;
                case R.id.riv_ranking_third_avatar:
                    AssetsRankTopItem.this.mTop3ClickListener.onThirdClick();
                    return;
                default:
                    return;
            }
        }
    };
    private Context mContext;
    /**
     * The reference is stored without copying, so changes the caller makes to this list show on
     * the next onUpdateViews.
     */
    private List<RankUserEntity> mTopList;

    /**
     * The three callbacks are called one per slot, in slot order. They carry no entry, so the
     * receiver must look up the entry at the slot's list index itself.
     */
    public interface OnTop3ClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }

    public AssetsRankTopItem(Context context, List<RankUserEntity> list) {
        this.mContext = context;
        this.mTopList = list;
    }

    @Override
    public void onBindViews(View view) {
        this.firstContainer = view.findViewById(R.id.rl_assets_rank_first);
        this.secondContainer = view.findViewById(R.id.rl_assets_rank_second);
        this.thirdContainer = view.findViewById(R.id.rl_assets_rank_third);
        this.firstAvatar = (CircleImageView) view.findViewById(R.id.riv_ranking_first_avatar);
        this.secondAvatar = (CircleImageView) view.findViewById(R.id.riv_ranking_second_avatar);
        this.thirdAvatar = (CircleImageView) view.findViewById(R.id.riv_ranking_third_avatar);
        this.firstAvatar.setOnClickListener(this.clickListener);
        this.secondAvatar.setOnClickListener(this.clickListener);
        this.thirdAvatar.setOnClickListener(this.clickListener);
        this.firstName = (TextView) view.findViewById(R.id.tv_ranking_user_name_first);
        this.secondName = (TextView) view.findViewById(R.id.tv_ranking_user_name_second);
        this.thirdName = (TextView) view.findViewById(R.id.tv_ranking_user_name_third);
        this.firstGender = (TextView) view.findViewById(R.id.ranking_user_name_gender_first_tv);
        this.secondGender = (TextView) view.findViewById(R.id.ranking_user_name_gender_second_tv);
        this.thirdGender = (TextView) view.findViewById(R.id.ranking_user_name_gender_third_tv);
        this.firstLevel = (TextView) view.findViewById(R.id.user_level_first_tv);
        this.secondLevel = (TextView) view.findViewById(R.id.user_level_second_tv);
        this.thirdLevel = (TextView) view.findViewById(R.id.user_level_third_tv);
        this.firstAnchorLevel = (ImageView) view.findViewById(R.id.user_anchor_level_first_iv);
        this.secondAnchorLevel = (ImageView) view.findViewById(R.id.user_anchor_level_second_iv);
        this.thirdAnchorLevel = (ImageView) view.findViewById(R.id.user_anchor_level_third_iv);
        this.firstVipLevel = (ImageView) view.findViewById(R.id.user_vip_level_first_iv);
        this.secondVipLevel = (ImageView) view.findViewById(R.id.user_vip_level_second_iv);
        this.thirdVipLevel = (ImageView) view.findViewById(R.id.user_vip_level_third_iv);
        this.firstNobleLevel = (ImageView) view.findViewById(R.id.user_vip_noble_first_iv);
        this.secondNobleLevel = (ImageView) view.findViewById(R.id.user_vip_noble_second_iv);
        this.thirdNobleLevel = (ImageView) view.findViewById(R.id.user_vip_noble_third_iv);
        this.firstECoin = (TextView) view.findViewById(R.id.tv_ranking_user_coin_first);
        this.secondECoin = (TextView) view.findViewById(R.id.tv_ranking_user_coin_second);
        this.thirdECoin = (TextView) view.findViewById(R.id.tv_ranking_user_coin_third);
        this.firstLivingIcon = (ImageView) view.findViewById(R.id.first_living);
        this.secondLivingIcon = (ImageView) view.findViewById(R.id.second_living);
        this.thirdLivingIcon = (ImageView) view.findViewById(R.id.third_living);
    }

    /**
     * The click listener reads this field when a tap happens, so it can be set before or after
     * onBindViews.
     */
    public void setOnTop3ClickListener(OnTop3ClickListener onTop3ClickListener) {
        this.mTop3ClickListener = onTop3ClickListener;
    }

    @Override
    public void onUpdateViews(RankUserEntity rankUserEntity, int i) {
        if (this.mTopList == null) {
            return;
        }
        // Containers stay visible even when their slot has no entry; such a
        // slot shows a default avatar and blank text.
        this.firstContainer.setVisibility(View.VISIBLE);
        this.secondContainer.setVisibility(View.VISIBLE);
        this.thirdContainer.setVisibility(View.VISIBLE);
        // contributeLabel labels send rankings, which show getCostecoin(). riceRollLabel labels the
        // others, which show getAccumriceroll().
        String contributeLabel = this.mContext.getResources().getString(R.string.contribute_e_coin_count);
        String riceRollLabel = this.mContext.getResources().getString(R.string.get_rice_roll_count);
        // The label is decided once from the model passed in. The badge choice below uses each
        // entry's own type, so the two can differ if entry types are mixed.
        boolean isSendRank = true;
        // Starts as VISIBLE and is only lowered to GONE for the third slot.
        int thirdNobleVisibility = View.VISIBLE;
        // Only these four types count as send rankings. Any other type, null included, gets the
        // riceRollLabel, because "x".equals(null) is false.
        if (!"send".equals(rankUserEntity.getType()) && !"monthsend".equals(rankUserEntity.getType()) && !"weeksend".equals(rankUserEntity.getType()) && !"yearsend".equals(rankUserEntity.getType())) {
            isSendRank = false;
        }
        // Reset name and avatar so a reused view never shows an earlier user. The default avatar
        // image depends on the build flavor check.
        this.firstName.setText("");
        if (FlavorUtils.isSupportYouShouFunction()) {
            this.firstAvatar.setImageResource(R.mipmap.ys_default_profile);
        } else {
            this.firstAvatar.setImageResource(R.drawable.ic_default_bg);
        }
        this.secondName.setText("");
        if (FlavorUtils.isSupportYouShouFunction()) {
            this.secondAvatar.setImageResource(R.mipmap.ys_default_profile);
        } else {
            this.secondAvatar.setImageResource(R.drawable.ic_default_bg);
        }
        this.thirdName.setText("");
        if (FlavorUtils.isSupportYouShouFunction()) {
            this.thirdAvatar.setImageResource(R.mipmap.ys_default_profile);
        } else {
            this.thirdAvatar.setImageResource(R.drawable.ic_default_bg);
        }
        this.firstECoin.setText("");
        this.secondECoin.setText("");
        this.thirdECoin.setText("");
        // INVISIBLE keeps the badge's space in the layout. The anchor badge uses GONE
        // and takes no space.
        this.firstLevel.setVisibility(View.INVISIBLE);
        this.firstVipLevel.setVisibility(View.INVISIBLE);
        this.firstNobleLevel.setVisibility(View.INVISIBLE);
        this.firstGender.setVisibility(View.INVISIBLE);
        this.firstAnchorLevel.setVisibility(View.GONE);
        this.secondLevel.setVisibility(View.INVISIBLE);
        this.secondVipLevel.setVisibility(View.INVISIBLE);
        this.secondNobleLevel.setVisibility(View.INVISIBLE);
        this.secondGender.setVisibility(View.INVISIBLE);
        this.secondAnchorLevel.setVisibility(View.GONE);
        this.thirdLevel.setVisibility(View.INVISIBLE);
        this.thirdVipLevel.setVisibility(View.INVISIBLE);
        this.thirdNobleLevel.setVisibility(View.INVISIBLE);
        this.thirdGender.setVisibility(View.INVISIBLE);
        this.thirdAnchorLevel.setVisibility(View.GONE);
        this.firstLivingIcon.setVisibility(View.GONE);
        this.secondLivingIcon.setVisibility(View.GONE);
        this.thirdLivingIcon.setVisibility(View.GONE);
        // The three slots show the list entries at positions 3, 4 and 5
        if (this.mTopList.size() <= 3) {
            return;
        }
        this.firstContainer.setVisibility(View.VISIBLE);
        // With a list of size 4, only this slot fills. The second and third slots keep the blank
        // state set above.
        RankUserEntity firstEntry = this.mTopList.get(3);
        UserUtil.loadUserPhoto(this.mContext, firstEntry.getLogourl(), this.firstAvatar);
        this.firstName.setText(firstEntry.getNickname());
        UserUtil.setGender(this.firstGender, firstEntry.getGender());
        // The level, VIP and noble badges and the gender are made visible before their values are
        // set. The type check just below may hide the noble badge again.
        this.firstLevel.setVisibility(View.VISIBLE);
        this.firstVipLevel.setVisibility(View.VISIBLE);
        this.firstNobleLevel.setVisibility(View.VISIBLE);
        this.firstGender.setVisibility(View.VISIBLE);
        UserUtil.setUserLevel(this.firstLevel, 1, firstEntry.getLevel());
        UserUtil.setUserLevel(this.firstVipLevel, 2, firstEntry.getVip_level());
        UserUtil.setUserLevel(this.firstNobleLevel, 5, firstEntry.getNoble_level());
        // Entries of a non-send type show the anchor badge and the live icon but hide the noble
        // badge. Entries of a send type do the reverse and show the noble badge only when the
        // noble level is above 0.
        if (!"send".equals(firstEntry.getType()) && !"monthsend".equals(firstEntry.getType()) && !"weeksend".equals(firstEntry.getType()) && !"yearsend".equals(firstEntry.getType())) {
            this.firstNobleLevel.setVisibility(View.GONE);
            UserUtil.setUserLevel(this.firstAnchorLevel, 3, firstEntry.getAnchor_level());
            // An anchor level of 0 or below hides the badge even though setUserLevel was just
            // called on it.
            this.firstAnchorLevel.setVisibility(firstEntry.getAnchor_level() > 0 ? View.VISIBLE : View.GONE);
            // A non-empty vid shows the live icon. Glide loads the icon drawable into it only when
            // there is a context.
            if (!TextUtils.isEmpty(firstEntry.getVid())) {
                this.firstLivingIcon.setVisibility(View.VISIBLE);
                if (this.mContext != null) {
                    Glide.with(this.mContext).load(Integer.valueOf(R.drawable.ic_on_living)).into(this.firstLivingIcon);
                }
            } else {
                this.firstLivingIcon.setVisibility(View.GONE);
            }
        } else {
            this.firstNobleLevel.setVisibility(firstEntry.getNoble_level() > 0 ? View.VISIBLE : View.GONE);
            this.firstAnchorLevel.setVisibility(View.GONE);
            this.firstLivingIcon.setVisibility(View.GONE);
        }
        if (isSendRank) {
            // The label and the count go on two lines. For example, a costecoin of 120 shows the
            // contribute label, a newline, then 120.
            this.firstECoin.setText(contributeLabel + "\n" + firstEntry.getCostecoin());
        } else {
            this.firstECoin.setText(riceRollLabel + "\n" + firstEntry.getAccumriceroll());
        }
        // This returns when the size is 4 or less. A list of size 5 fills the first two slots and
        // leaves the third one blank.
        if (4 >= this.mTopList.size()) {
            return;
        }
        this.secondContainer.setVisibility(View.VISIBLE);
        RankUserEntity secondEntry = this.mTopList.get(4);
        UserUtil.loadUserPhoto(this.mContext, secondEntry.getLogourl(), this.secondAvatar);
        this.secondName.setText(secondEntry.getNickname());
        UserUtil.setGender(this.secondGender, secondEntry.getGender());
        this.secondLevel.setVisibility(View.VISIBLE);
        this.secondVipLevel.setVisibility(View.VISIBLE);
        this.secondNobleLevel.setVisibility(View.VISIBLE);
        this.secondGender.setVisibility(View.VISIBLE);
        UserUtil.setUserLevel(this.secondLevel, 1, secondEntry.getLevel());
        UserUtil.setUserLevel(this.secondVipLevel, 2, secondEntry.getVip_level());
        UserUtil.setUserLevel(this.secondNobleLevel, 5, secondEntry.getNoble_level());
        if (!"send".equals(secondEntry.getType()) && !"monthsend".equals(secondEntry.getType()) && !"weeksend".equals(secondEntry.getType()) && !"yearsend".equals(secondEntry.getType())) {
            this.secondNobleLevel.setVisibility(View.GONE);
            UserUtil.setUserLevel(this.secondAnchorLevel, 3, secondEntry.getAnchor_level());
            this.secondAnchorLevel.setVisibility(secondEntry.getAnchor_level() > 0 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(secondEntry.getVid())) {
                this.secondLivingIcon.setVisibility(View.VISIBLE);
                if (this.mContext != null) {
                    Glide.with(this.mContext).load(Integer.valueOf(R.drawable.ic_on_living)).into(this.secondLivingIcon);
                }
            } else {
                this.secondLivingIcon.setVisibility(View.GONE);
            }
        } else {
            this.secondNobleLevel.setVisibility(secondEntry.getNoble_level() > 0 ? View.VISIBLE : View.GONE);
            this.secondAnchorLevel.setVisibility(View.GONE);
            this.secondLivingIcon.setVisibility(View.GONE);
        }
        if (isSendRank) {
            this.secondECoin.setText(contributeLabel + "\n" + secondEntry.getCostecoin());
        } else {
            this.secondECoin.setText(riceRollLabel + "\n" + secondEntry.getAccumriceroll());
        }
        // Entries past index 5 are never shown, because the method ends after the third slot.
        if (5 >= this.mTopList.size()) {
            return;
        }
        this.thirdContainer.setVisibility(View.VISIBLE);
        RankUserEntity thirdEntry = this.mTopList.get(5);
        UserUtil.loadUserPhoto(this.mContext, thirdEntry.getLogourl(), this.thirdAvatar);
        this.thirdName.setText(thirdEntry.getNickname());
        UserUtil.setGender(this.thirdGender, thirdEntry.getGender());
        this.thirdLevel.setVisibility(View.VISIBLE);
        this.thirdVipLevel.setVisibility(View.VISIBLE);
        this.thirdNobleLevel.setVisibility(View.VISIBLE);
        this.thirdGender.setVisibility(View.VISIBLE);
        UserUtil.setUserLevel(this.thirdLevel, 1, thirdEntry.getLevel());
        UserUtil.setUserLevel(this.thirdVipLevel, 2, thirdEntry.getVip_level());
        UserUtil.setUserLevel(this.thirdNobleLevel, 5, thirdEntry.getNoble_level());
        if (!"send".equals(thirdEntry.getType()) && !"monthsend".equals(thirdEntry.getType()) && !"weeksend".equals(thirdEntry.getType()) && !"yearsend".equals(thirdEntry.getType())) {
            this.thirdNobleLevel.setVisibility(View.GONE);
            UserUtil.setUserLevel(this.thirdAnchorLevel, 3, thirdEntry.getAnchor_level());
            this.thirdAnchorLevel.setVisibility(thirdEntry.getAnchor_level() > 0 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(thirdEntry.getVid())) {
                if (this.mContext != null) {
                    Glide.with(this.mContext).load(Integer.valueOf(R.drawable.ic_on_living)).into(this.thirdLivingIcon);
                }
                this.thirdLivingIcon.setVisibility(View.VISIBLE);
            } else {
                this.thirdLivingIcon.setVisibility(View.GONE);
            }
        } else {
            // This gives the same result as the ternaries in the other slots: GONE for a noble
            // level of 0 or below, otherwise VISIBLE.
            if (thirdEntry.getNoble_level() <= 0) {
                thirdNobleVisibility = View.GONE;
            }
            this.thirdNobleLevel.setVisibility(thirdNobleVisibility);
            this.thirdAnchorLevel.setVisibility(View.GONE);
            this.thirdLivingIcon.setVisibility(View.GONE);
        }
        if (isSendRank) {
            this.thirdECoin.setText(contributeLabel + "\n" + thirdEntry.getCostecoin());
            // The return keeps the send label from being overwritten by the riceRollLabel text below.
            return;
        }
        // This is reached only for other rankings.
        this.thirdECoin.setText(riceRollLabel + "\n" + thirdEntry.getAccumriceroll());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_top_assets_rank_item;
    }

    @Override
    public void onSetViews() {
    }
}
