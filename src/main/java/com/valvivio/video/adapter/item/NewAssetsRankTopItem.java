/*
 * Renders a header block with three ranked users, reading list entries at indices 2, 3 and 4 into
 * the first, second and third slots. onBindViews looks up every view once and applies
 * flavor-specific backgrounds, and it must run before onUpdateViews, which dereferences those
 * fields. onUpdateViews first resets all three slots and then fills them in order, stopping at the
 * first index the list does not reach. Each slot shows a nickname, gender, level badges, a coin
 * line and, on non-consume lists, a live icon. Avatar taps go through one shared listener to an
 * optional OnTop3ClickListener.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class NewAssetsRankTopItem implements AdapterItem<NewAssetsRankUserEntity> {
    /**
     * Held by reference from the constructor and read again on every onUpdateViews, so entries the
     * owner changes show up on the next update.
     */
    private List<NewAssetsRankUserEntity> mTopList;

    /**
     * Index of the entry drawn in the first slot; the second and third slots read SHOW_TOP_NUMBER
     * + 1 and + 2, so a list of 5 fills all three slots with indices 2, 3 and 4.
     */
    public static final int SHOW_TOP_NUMBER = 2;
    public static final int PINNED_HEADER_COUNT = 2;
    private View headerTootView;

    AppCompatImageView mIvRankRostrum;
    AppCompatImageView mIvHalo;
    CircleImageView firstAvatar;
    ImageView firstAnchorLevel;
    TextView firstGender;
    View firstContainer;
    ImageView firstLivingIcon;
    ImageView firstVipLevel;
    ImageView firstNobleLevel;
    TextView firstLevel;

    CircleImageView secondAvatar;
    ImageView secondAnchorLevel;
    TextView secondGender;
    View secondContainer;
    ImageView secondLivingIcon;
    ImageView secondVipLevel;
    ImageView secondNobleLevel;
    TextView secondLevel;

    CircleImageView thirdAvatar;
    ImageView thirdAnchorLevel;
    TextView thirdGender;
    View thirdContainer;
    ImageView thirdLivingIcon;
    ImageView thirdVipLevel;
    ImageView thirdNobleLevel;
    TextView thirdLevel;
    TextView firstName;
    TextView firstECoin;

    TextView secondName;
    TextView secondECoin;

    TextView thirdName;
    TextView thirdECoin;
    private View rankingFirstLayout;
    private View rankingFirstProfileFrame;
    private View rankingSecondLayout;
    private View rankingSecondProfileFrame;
    private View rankingThirdLayout;
    private View rankingThirdProfileFrame;
    private ImageView headerDesc;
    private Context mContext;
    /**
     * When true, entries flagged stealth still show their real nickname, avatar and info rows
     * instead of the mystery-man placeholder.
     */
    private boolean isRich;
    private OnTop3ClickListener mTop3ClickListener;
    /**
     * Off until isHideNicknameStart(true) is called; it only affects names written by later
     * onUpdateViews calls.
     */
    private boolean isHideNicknameStart = false;

    public NewAssetsRankTopItem(Context context, List<NewAssetsRankUserEntity> list, boolean isRich) {
        this.isRich = isRich;
        mContext = context;
        mTopList = list;
    }

    @Override
    public int getLayoutResId() {
        // The flavor check runs each time the layout id is requested, so both layouts must declare
        // every view id that onBindViews looks up.
        if (FlavorUtils.isSupportYouShouFunction()) {
            return R.layout.layout_top_assets_rank_item_ys;
        }
        return R.layout.layout_top_assets_rank_item;
    }

    @Override
    public void onBindViews(View root) {
        // Every lookup below is stored in a field; onUpdateViews and the two image setters use
        // these fields and do nothing useful until this method has run.
        headerDesc = root.findViewById(R.id.top_three_desc);
        headerTootView = root.findViewById(R.id.top_three_layout);
        mIvRankRostrum = root.findViewById(R.id.iv_rank_rostrum);
        mIvHalo = root.findViewById(R.id.iv_halo);
        firstContainer = root.findViewById(R.id.rl_assets_rank_first);
        secondContainer = root.findViewById(R.id.rl_assets_rank_second);
        thirdContainer = root.findViewById(R.id.rl_assets_rank_third);
        firstAvatar = (CircleImageView) root.findViewById(R.id.riv_ranking_first_avatar);
        secondAvatar = (CircleImageView) root.findViewById(R.id.riv_ranking_second_avatar);
        thirdAvatar = (CircleImageView) root.findViewById(R.id.riv_ranking_third_avatar);
        // All three avatars share one listener, which tells them apart by view id.
        firstAvatar.setOnClickListener(clickListener);
        secondAvatar.setOnClickListener(clickListener);
        thirdAvatar.setOnClickListener(clickListener);
        firstName = root.findViewById(R.id.tv_ranking_user_name_first);
        secondName = root.findViewById(R.id.tv_ranking_user_name_second);
        thirdName = root.findViewById(R.id.tv_ranking_user_name_third);
        firstGender = root.findViewById(R.id.ranking_user_name_gender_first_tv);
        secondGender = root.findViewById(R.id.ranking_user_name_gender_second_tv);
        thirdGender = root.findViewById(R.id.ranking_user_name_gender_third_tv);

        firstLevel = root.findViewById(R.id.user_level_first_tv);
        secondLevel = root.findViewById(R.id.user_level_second_tv);
        thirdLevel = root.findViewById(R.id.user_level_third_tv);

        firstAnchorLevel = root.findViewById(R.id.user_anchor_level_first_iv);
        secondAnchorLevel = root.findViewById(R.id.user_anchor_level_second_iv);
        thirdAnchorLevel = root.findViewById(R.id.user_anchor_level_third_iv);

        firstVipLevel = root.findViewById(R.id.user_vip_level_first_iv);
        secondVipLevel = root.findViewById(R.id.user_vip_level_second_iv);
        thirdVipLevel = root.findViewById(R.id.user_vip_level_third_iv);

        firstNobleLevel = root.findViewById(R.id.user_vip_noble_first_iv);
        secondNobleLevel = root.findViewById(R.id.user_vip_noble_second_iv);
        thirdNobleLevel = root.findViewById(R.id.user_vip_noble_third_iv);


        firstECoin = root.findViewById(R.id.tv_ranking_user_coin_first);
        secondECoin = root.findViewById(R.id.tv_ranking_user_coin_second);
        thirdECoin = root.findViewById(R.id.tv_ranking_user_coin_third);


        rankingFirstLayout = root.findViewById(R.id.ranking_first_info_layout);
        rankingSecondLayout = root.findViewById(R.id.ranking_second_info_layout);
        rankingThirdLayout = root.findViewById(R.id.ranking_third_info_layout);

        rankingFirstProfileFrame = root.findViewById(R.id.ranking_first_profile_frame);
        rankingSecondProfileFrame = root.findViewById(R.id.ranking_second_profile_frame);
        rankingThirdProfileFrame = root.findViewById(R.id.ranking_third_profile_frame);

        // Coin text is forced to white here, overriding whatever colour the layout declares.
        if (root.getContext() != null) {
            firstECoin.setTextColor(root.getContext().getResources().getColor(R.color.white));
            secondECoin.setTextColor(root.getContext().getResources().getColor(R.color.white));
            thirdECoin.setTextColor(root.getContext().getResources().getColor(R.color.white));
        }
        firstLivingIcon = root.findViewById(R.id.first_living);
        secondLivingIcon = root.findViewById(R.id.second_living);
        thirdLivingIcon = root.findViewById(R.id.third_living);

        // The Qz branch is tested first, so if both flavor checks return true only the Qz
        // background is used, and the halo image is left as the layout defines it.
        if (FlavorUtils.isQz()) {
            headerTootView.setBackgroundResource(R.drawable.qz_top_three_bg);

            // Resource id 0 clears the rostrum image rather than loading a drawable.
            mIvRankRostrum.setImageResource(0);
            headerDesc.setVisibility(View.GONE);
        } else if (FlavorUtils.isSupportYouShouFunction()) {
            headerTootView.setBackgroundResource(R.drawable.youshou_top_three_bg);
            mIvRankRostrum.setImageResource(R.mipmap.bg_rank_rostrum_ys);

            headerDesc.setImageResource(R.mipmap.bg_rank_rostrum_bottom_ys);

            mIvHalo.setImageResource(R.mipmap.icon_bg_assets_rank_top_ys);
        }

    }

    /**
     * 获取显示的昵称
     */
    private String getShowNickname(String nickName) {
        // Replaces only the first character, so "Alice" becomes "**lice" and a one-letter name
        // becomes "**"; null or empty names are returned unchanged.
        if (isHideNicknameStart && !TextUtils.isEmpty(nickName)) {
            return "**" + nickName.substring(1);
        }
        return nickName;
    }

    @Override
    public void onUpdateViews(NewAssetsRankUserEntity model, int position) {
        // With a null list the views keep whatever the previous update left in them.
        if (mTopList == null) {
            return;
        }

        firstContainer.setVisibility(View.VISIBLE);
        secondContainer.setVisibility(View.VISIBLE);
        thirdContainer.setVisibility(View.VISIBLE);


        // Both labels are read from resources on every update and placed above the coin amount in
        // each slot.
        String strECoinCount = mContext.getResources().getString(R.string.contribute_e_coin_count);
        String strRiceRollCount = mContext.getResources().getString(R.string.get_rice_roll_count);
        // This flag comes from the model passed in, not from each entry, and only picks the coin
        // label; the per-slot badge checks below use each entry's own type.
        boolean isConsumeList = false;
        // 判断是否是消费榜
        if ("consume".equals(model.getType())
                || "monthconsume".equals(model.getType())
                || "weekconsume".equals(model.getType())
                || "yearconsume".equals(model.getType())) {
            isConsumeList = true;
        }
        // Reset all three slots before filling so a recycled header shows no leftovers from an
        // earlier list; badges go INVISIBLE to keep their space, while the anchor and live icons
        // go GONE.
        firstName.setText("");
        firstAvatar.setImageResource(R.drawable.ic_default_bg);

        secondName.setText("");
        secondAvatar.setImageResource(R.drawable.ic_default_bg);

        thirdName.setText("");
        thirdAvatar.setImageResource(R.drawable.ic_default_bg);

        firstECoin.setText("");
        secondECoin.setText("");
        thirdECoin.setText("");
        firstLevel.setVisibility(View.INVISIBLE);
        firstVipLevel.setVisibility(View.INVISIBLE);
        firstNobleLevel.setVisibility(View.INVISIBLE);
        firstGender.setVisibility(View.INVISIBLE);
        firstAnchorLevel.setVisibility(View.GONE);
        firstLivingIcon.setVisibility(View.GONE);
        firstAvatar.setBorderColor(0);
        rankingFirstLayout.setVisibility(View.VISIBLE);

        secondLevel.setVisibility(View.INVISIBLE);
        secondVipLevel.setVisibility(View.INVISIBLE);
        secondNobleLevel.setVisibility(View.INVISIBLE);
        secondGender.setVisibility(View.INVISIBLE);
        secondAnchorLevel.setVisibility(View.GONE);
        secondLivingIcon.setVisibility(View.GONE);
        secondAvatar.setBorderColor(0);
        rankingSecondLayout.setVisibility(View.VISIBLE);

        thirdLevel.setVisibility(View.INVISIBLE);
        thirdVipLevel.setVisibility(View.INVISIBLE);
        thirdNobleLevel.setVisibility(View.INVISIBLE);
        thirdGender.setVisibility(View.INVISIBLE);
        thirdAnchorLevel.setVisibility(View.GONE);
        thirdLivingIcon.setVisibility(View.GONE);
        thirdAvatar.setBorderColor(0);
        rankingThirdLayout.setVisibility(View.VISIBLE);
        // The first slot needs index 2 to exist, so any list of size 2 or less leaves all slots in
        // their reset state and returns.
        if (mTopList.size() > 2) {
            firstContainer.setVisibility(View.VISIBLE);
            rankingFirstLayout.setVisibility(View.VISIBLE);
            rankingFirstProfileFrame.setVisibility(View.VISIBLE);
            firstAvatar.setBorderColor(Color.parseColor("#FFC31D"));
            // Index 2 of the list fills the first slot.
            NewAssetsRankUserEntity topTwoModel = mTopList.get(SHOW_TOP_NUMBER);
            // 设置昵称
            firstName.setText(getShowNickname(topTwoModel.getNickname()));
            UserUtil.setGender(firstGender, topTwoModel.getGender());
            firstLevel.setVisibility(View.VISIBLE);
            firstVipLevel.setVisibility(View.VISIBLE);
            firstNobleLevel.setVisibility(View.VISIBLE);
            firstGender.setVisibility(View.VISIBLE);
            // Kind codes are passed as in the rest of this file; setUserLevel may also change
            // visibility, so the explicit VISIBLE calls just above run before it.
            UserUtil.setUserLevel(firstLevel, 1, topTwoModel.getLevel());
            UserUtil.setUserLevel(firstVipLevel, 2, topTwoModel.getVipLevel());
            UserUtil.setUserLevel(firstNobleLevel, 5, topTwoModel.getNobelLevel());
            // 消费榜显示贵族等级，其他榜显示主播等级和直播状态
            if (("consume".equals(topTwoModel.getType())
                    || "monthconsume".equals(topTwoModel.getType())
                    || "weekconsume".equals(topTwoModel.getType())
                    || "yearconsume".equals(topTwoModel.getType()))) {
                // On consume lists the noble badge set VISIBLE above is hidden again when the
                // level is 0 or less, and anchor and live details stay hidden.
                firstNobleLevel.setVisibility(topTwoModel.getNobelLevel() > 0 ? View.VISIBLE : View.GONE);
                firstAnchorLevel.setVisibility(View.GONE);
                firstLivingIcon.setVisibility(View.GONE);
            } else {
                // On other lists the noble badge is always hidden and the anchor badge shows only
                // for a level above 0, so a level of 0 leaves it GONE.
                firstNobleLevel.setVisibility(View.GONE);
                UserUtil.setUserLevel(firstAnchorLevel, 3, topTwoModel.getAnchorLevel());
                firstAnchorLevel.setVisibility(topTwoModel.getAnchorLevel() > 0 ? View.VISIBLE : View.GONE);
                // 是否在线
                if (topTwoModel.getLive() != null && !TextUtils.isEmpty(topTwoModel.getLive().getVid())) {
                    // An entry counts as live only when its live object exists and carries a
                    // non-empty vid.
                    firstLivingIcon.setVisibility(View.VISIBLE);
                    if (mContext != null) {
                        // The live icon drawable depends on the flavor and is loaded through Glide
                        // each time.
                        int drawableId = R.drawable.ic_on_living;
                        if (FlavorUtils.isSupportYouShouFunction()) {
                            drawableId = R.drawable.ic_attention_living_green;
                        }
                        Glide.with(mContext).load(drawableId).into(firstLivingIcon);
                    }
                } else {
                    firstLivingIcon.setVisibility(View.GONE);
                }
            }
            // 设置top1主播头像
            if (topTwoModel.getStealth() && !isRich) {
                // The stealth override runs after the nickname was set, so it replaces it; it also
                // hides the live icon, the info row and the profile frame, and clears the border.
                firstName.setText(R.string.mystery_man);
                firstAvatar.setImageResource(R.drawable.ic_mystery_man);
                firstAvatar.setBorderColor(0);
                firstLivingIcon.setVisibility(View.GONE);
                rankingFirstLayout.setVisibility(View.GONE);
                rankingFirstProfileFrame.setVisibility(View.GONE);
            } else {
                // Only non-stealth entries, or any entry when isRich is set, get their photo
                // loaded from the logo URL.
                UserUtil.loadUserPhoto(mContext, topTwoModel.getLogoUrl(), firstAvatar);
            }
            if (isConsumeList) {
                // The coin text is the label, a line break, then the raw riceCoin value, so a
                // value of 1200 shows as the label with 1200 on the next line.
                firstECoin.setText(strECoinCount + "\n" + mTopList.get(SHOW_TOP_NUMBER).getRiceCoin());
            } else {
                firstECoin.setText(strRiceRollCount + "\n" + mTopList.get(SHOW_TOP_NUMBER).getRiceCoin());
            }
        } else {
            // Stop here so the later slots are never read from a list that cannot reach them.
            return;
        }
        // The second slot needs index 3, so the list must have at least 4 entries.
        if (SHOW_TOP_NUMBER + 1 < mTopList.size()) {
            secondContainer.setVisibility(View.VISIBLE);
            rankingSecondLayout.setVisibility(View.VISIBLE);
            rankingSecondProfileFrame.setVisibility(View.VISIBLE);
            secondAvatar.setBorderColor(Color.parseColor("#B1B1B1"));
            NewAssetsRankUserEntity topThreeModel = mTopList.get(SHOW_TOP_NUMBER + 1);
            // 设置昵称
            secondName.setText(getShowNickname(topThreeModel.getNickname()));
            UserUtil.setGender(secondGender, topThreeModel.getGender());

            secondLevel.setVisibility(View.VISIBLE);
            secondVipLevel.setVisibility(View.VISIBLE);
            secondNobleLevel.setVisibility(View.VISIBLE);
            secondGender.setVisibility(View.VISIBLE);
            // level 1
            UserUtil.setUserLevel(secondLevel, 1, topThreeModel.getLevel());
            // vip level 2
            UserUtil.setUserLevel(secondVipLevel, 2, topThreeModel.getVipLevel());
            UserUtil.setUserLevel(secondNobleLevel, 5, topThreeModel.getNobelLevel());
            // 消费榜显示贵族等级，其他榜显示主播等级和直播状态
            if ("consume".equals(topThreeModel.getType())
                    || "monthconsume".equals(topThreeModel.getType())
                    || "weekconsume".equals(topThreeModel.getType())
                    || "yearconsume".equals(topThreeModel.getType())) {
                secondNobleLevel.setVisibility(topThreeModel.getNobelLevel() > 0 ? View.VISIBLE : View.GONE);
                secondAnchorLevel.setVisibility(View.GONE);
                secondLivingIcon.setVisibility(View.GONE);
            } else {
                secondNobleLevel.setVisibility(View.GONE);
                UserUtil.setUserLevel(secondAnchorLevel, 3, topThreeModel.getAnchorLevel());
                secondAnchorLevel.setVisibility(topThreeModel.getAnchorLevel() > 0 ? View.VISIBLE : View.GONE);
                // 是否在线
                if (topThreeModel.getLive() != null && !TextUtils.isEmpty(topThreeModel.getLive().getVid())) {
                    secondLivingIcon.setVisibility(View.VISIBLE);
                    if (mContext != null) {
                        int drawableId = R.drawable.ic_on_living;
                        if (FlavorUtils.isSupportYouShouFunction()) {
                            drawableId = R.drawable.ic_attention_living_green;
                        }
                        Glide.with(mContext).load(drawableId).into(secondLivingIcon);
                    }
                } else {
                    secondLivingIcon.setVisibility(View.GONE);
                }
            }
            // In this slot the coin text is written before the stealth check, which leaves it
            // shown even for a mystery-man entry, as in the first slot.
            if (isConsumeList) {
                secondECoin.setText(strECoinCount + "\n" + mTopList.get(SHOW_TOP_NUMBER + 1).getRiceCoin());
            } else {
                secondECoin.setText(strRiceRollCount + "\n" + mTopList.get(SHOW_TOP_NUMBER + 1).getRiceCoin());
            }
            // 设置top2主播头像
            if (topThreeModel.getStealth() && !isRich) {
                secondName.setText(R.string.mystery_man);
                secondAvatar.setImageResource(R.drawable.ic_mystery_man);
                secondAvatar.setBorderColor(0);
                secondLivingIcon.setVisibility(View.GONE);
                rankingSecondLayout.setVisibility(View.GONE);
                rankingSecondProfileFrame.setVisibility(View.GONE);
            } else {
                UserUtil.loadUserPhoto(mContext, topThreeModel.getLogoUrl(), secondAvatar);
            }
        } else {
            return;
        }
        // The third slot needs index 4, so a list of size 4 fills two slots and leaves this one in
        // its reset state.
        if (SHOW_TOP_NUMBER + 2 < mTopList.size()) {
            thirdContainer.setVisibility(View.VISIBLE);
            rankingThirdLayout.setVisibility(View.VISIBLE);
            rankingThirdProfileFrame.setVisibility(View.VISIBLE);
            thirdAvatar.setBorderColor(Color.parseColor("#DF8F59"));
            NewAssetsRankUserEntity topFourModel = mTopList.get(SHOW_TOP_NUMBER + 2);
            // 设置昵称
            thirdName.setText(getShowNickname(topFourModel.getNickname()));
            UserUtil.setGender(thirdGender, topFourModel.getGender());
            thirdLevel.setVisibility(View.VISIBLE);
            thirdVipLevel.setVisibility(View.VISIBLE);
            thirdNobleLevel.setVisibility(View.VISIBLE);
            thirdGender.setVisibility(View.VISIBLE);
            // level 1
            UserUtil.setUserLevel(thirdLevel, 1, topFourModel.getLevel());
            // vip level 2
            UserUtil.setUserLevel(thirdVipLevel, 2, topFourModel.getVipLevel());
            UserUtil.setUserLevel(thirdNobleLevel, 5, topFourModel.getNobelLevel());
            // 消费榜显示贵族等级，其他榜显示主播等级和直播状态
            if ("consume".equals(topFourModel.getType())
                    || "monthconsume".equals(topFourModel.getType())
                    || "weekconsume".equals(topFourModel.getType())
                    || "yearconsume".equals(topFourModel.getType())) {
                thirdNobleLevel.setVisibility(topFourModel.getNobelLevel() > 0 ? View.VISIBLE : View.GONE);
                thirdAnchorLevel.setVisibility(View.GONE);
                thirdLivingIcon.setVisibility(View.GONE);
            } else {
                thirdNobleLevel.setVisibility(View.GONE);
                UserUtil.setUserLevel(thirdAnchorLevel, 3, topFourModel.getAnchorLevel());
                thirdAnchorLevel.setVisibility(topFourModel.getAnchorLevel() > 0 ? View.VISIBLE : View.GONE);
                // 是否在线
                if (topFourModel.getLive() != null && !TextUtils.isEmpty(topFourModel.getLive().getVid())) {
                    if (mContext != null) {
                        int drawableId = R.drawable.ic_on_living;
                        if (FlavorUtils.isSupportYouShouFunction()) {
                            drawableId = R.drawable.ic_attention_living_green;
                        }
                        Glide.with(mContext).load(drawableId).into(thirdLivingIcon);
                    }
                    // Here the icon is made visible only after the Glide load is started, so the
                    // icon shows even when mContext is null and nothing is loaded.
                    thirdLivingIcon.setVisibility(View.VISIBLE);
                } else {
                    thirdLivingIcon.setVisibility(View.GONE);
                }
            }
            if (isConsumeList) {
                thirdECoin.setText(strECoinCount + "\n" + mTopList.get(SHOW_TOP_NUMBER + 2).getRiceCoin());
            } else {
                thirdECoin.setText(strRiceRollCount + "\n" + mTopList.get(SHOW_TOP_NUMBER + 2).getRiceCoin());
            }
            // 设置top3主播头像
            if (topFourModel.getStealth() && !isRich) {
                thirdName.setText(R.string.mystery_man);
                thirdAvatar.setImageResource(R.drawable.ic_mystery_man);
                thirdAvatar.setBorderColor(0);
                thirdLivingIcon.setVisibility(View.GONE);
                rankingThirdLayout.setVisibility(View.GONE);
                rankingThirdProfileFrame.setVisibility(View.GONE);
            } else {
                UserUtil.loadUserPhoto(mContext, topFourModel.getLogoUrl(), thirdAvatar);
            }
        } else {
            return;
        }
    }

    @Override
    public void onSetViews() {

    }

    /**
     * Taps are dropped silently while no OnTop3ClickListener is set, so the listener may be
     * attached before or after binding.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTop3ClickListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.riv_ranking_first_avatar:
                    mTop3ClickListener.onFirstClick();
                    break;
                case R.id.riv_ranking_second_avatar:
                    mTop3ClickListener.onSecondClick();
                    break;
                case R.id.riv_ranking_third_avatar:
                    mTop3ClickListener.onThirdClick();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Has no effect before onBindViews because the view field is still null; calling it afterwards
     * replaces the flavor image chosen there.
     */
    public void setRankRostrumImage(int resId) {
        if (mIvRankRostrum != null) {
            mIvRankRostrum.setImageResource(resId);
        }
    }


    /**
     * Like the rostrum setter, this only works after onBindViews, and a later onBindViews on the
     * Youshou flavor overwrites the image again.
     */
    public void setFirstHaloImage(int resId) {
        if (mIvHalo != null) {
            mIvHalo.setImageResource(resId);
        }
    }

    /**
     * Replacing or clearing the listener takes effect on the next tap, since the avatars keep the
     * shared click listener.
     */
    public void setOnTop3ClickListener(OnTop3ClickListener topClickListener) {
        this.mTop3ClickListener = topClickListener;
    }

    /**
     * Changing this flag does not redraw anything; the masked or full names appear only after the
     * next onUpdateViews.
     */
    public void isHideNicknameStart(boolean isHideNicknameStart) {
        this.isHideNicknameStart = isHideNicknameStart;
    }

    /**
     * The callbacks carry no entry, so the receiver must map the first, second and third slots to
     * list indices 2, 3 and 4 itself.
     */
    public interface OnTop3ClickListener {
        /**
         * top1点击回调
         */
        void onFirstClick();

        /**
         * top2点击回调
         */
        void onSecondClick();

        /**
         * top3点击回调
         */
        void onThirdClick();
    }
}
