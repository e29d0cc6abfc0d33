/*
 * Shows a ranked contributor list in a RecyclerView. Rows ranked 1 to 3 use a larger front layout,
 * and every later row uses a compact layout. getItemViewType turns each bean's index into the view
 * type, and onCreateViewHolder picks the layout and holder from that type. onBindViewHolder then
 * casts the holder after checking the same index again, so the two checks must stay in step. Two
 * listeners set from outside receive row clicks and spike button clicks, and the adapter-wide
 * isShowSpike flag decides for every row whether its spike layout or its normal layout is visible.
 */
package com.valvivio.video.adapter_new;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class ContributorAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds the reference it was given. It must be non-null before the RecyclerView asks for the
     * item count, since getItemCount calls size() on it directly.
     */
    private List<ContributorListBean> list;
    /**
     * The three top-rank type constants equal the rank index they stand for, so a row's view type
     * is always its index value.
     */
    private final int ITEM_TYPE_SECOND = 2;//前3
    private final int ITEM_TYPE_FIRST = 1;
    private final int ITEM_TYPE_THIRD = 3;
    private int mPosition = 1;
    public OnItemClickListener onItemClickListener;

    /**
     * Changing the flag re-binds every row, because each row reads it during binding to choose
     * between its normal and spike layouts.
     */
    public void setSpikeStatus(boolean spikeStatus) {
        isShowSpike = spikeStatus;
        notifyDataSetChanged();
    }

    private boolean isShowSpike;


    /**
     * Stores the context for inflating and for Glide loads, and keeps the given list as the data
     * source without notifying.
     */
    public ContributorAdapter(Context context, List<ContributorListBean> data) {
        mContext = context;
        list = data;

    }

    /**
     * Replaces the whole list and re-binds everything; there is no finer-grained change notice.
     */
    public void setDataList(List<ContributorListBean> data) {
        list = data;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        if (viewType == ITEM_TYPE_FIRST || viewType == ITEM_TYPE_SECOND || viewType == ITEM_TYPE_THIRD) {//第一、二、三
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_rice_roll_contributor_front, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(viewType - 1);
                    }
                }
            });
            return new TopThreeViewHolder(view);
        } else {//第四以后
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_rice_roll_contributor, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(viewType - 1);
                    }
                }
            });
            return new CustomBaseHolder(view);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public OnSpikeListClickListener spikeListClickListener;

    public void setOnSpikeListClickListener(OnSpikeListClickListener spikeListClickListener) {
        this.spikeListClickListener = spikeListClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The bean is read before the layout branch; position comes from the RecyclerView and must
        // be below list.size().
        ContributorListBean mData = list.get(position);
        // Uses the same index test as getItemViewType, so the cast below matches the holder type
        // created for this index.
        if (mData.getIndex() == 1 || mData.getIndex() == 2 || mData.getIndex() == 3) {
            TopThreeViewHolder topThreeViewHolder = (TopThreeViewHolder) holder;
            // Badges are hidden and the frame and info row are shown first, because a recycled
            // holder may still carry another user's state.
            topThreeViewHolder.iv_vip.setVisibility(View.INVISIBLE);
            topThreeViewHolder.iv_fan.setVisibility(View.INVISIBLE);
            topThreeViewHolder.mAvatarFrame.setVisibility(View.VISIBLE);
            topThreeViewHolder.userInfoLayout.setVisibility(View.VISIBLE);

            if (mData.getIndex() == 1) {
                topThreeViewHolder.mRankingIv.setImageResource(R.drawable.icon_con_rank_first);
                // Glide loads the stored string as the frame image. An empty value, or a failed
                // load through error(), falls back to the bundled first-place frame.
                String first = Preferences.getInstance().getString("living_contribution_list_1", "");
                if (TextUtils.isEmpty(first)) {
                    topThreeViewHolder.mAvatarFrame.setImageResource(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_1);
                } else {
                    Glide.with(mContext).load(first).error(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_1).into(topThreeViewHolder.mAvatarFrame);
                }
            } else if (mData.getIndex() == 2) {
                topThreeViewHolder.mRankingIv.setImageResource(R.drawable.icon_con_rank_second);
                String second = Preferences.getInstance().getString("living_contribution_list_2", "");
                if (TextUtils.isEmpty(second)) {
                    topThreeViewHolder.mAvatarFrame.setImageResource(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_1);
                } else {
                    Glide.with(mContext).load(second).error(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_1).into(topThreeViewHolder.mAvatarFrame);
                }
            } else if (mData.getIndex() == 3) {
                topThreeViewHolder.mRankingIv.setImageResource(R.drawable.icon_con_rank_third);
                String third = Preferences.getInstance().getString("living_contribution_list_3", "");
                if (TextUtils.isEmpty(third)) {
                    topThreeViewHolder.mAvatarFrame.setImageResource(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_1);
                } else {
                    Glide.with(mContext).load(third).error(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_1).into(topThreeViewHolder.mAvatarFrame);
                }
            }
            // The name, value texts, badges and levels below are set for every top-three row; the
            // stealth check afterwards overrides the name and photo.
            topThreeViewHolder.mContributorTv.setText(mData.getUser().getNickname());
            // Concatenating with "" turns the numeric value into text. The next line formats the
            // same value through the rice_rank_count string resource.
            topThreeViewHolder.mContributeValue.setText("" + mData.getValue());
            topThreeViewHolder.mContributeTv.setText(String.format(mContext.getString(R.string.rice_rank_count), mData.getValue()));
            topThreeViewHolder.mMyUserPhoto.setIsVip(mData.getUser().getCert());
            UserUtil.setGender(topThreeViewHolder.mUserGenderTv, mData.getUser().getGender());
            // The second argument selects which level kind is drawn: 1 for the user level and 2
            // for the VIP level image.
            UserUtil.setUserLevel(topThreeViewHolder.mUserLevelTv, 1, mData.getUser().getLevel());
            UserUtil.setUserLevel(topThreeViewHolder.mUserVipLevelIv, 2, mData.getUser().getVipLevel());
            topThreeViewHolder.mUserAuthorIv.setVisibility(View.GONE);
            UserUtil.setNobelLevel(mData.getUser(), topThreeViewHolder.mUserNobleIv);
            topThreeViewHolder.mUserLevelTv.setText("" + mData.getUser().getLevel());

            // For stealthy users, the name and photo become the mystery placeholder and the info
            // row is hidden. Glide's pending frame request is cleared before the frame is blanked,
            // so a late load cannot paint the rank frame back over it.
            if (mData.getUser().getStealth()) {
                topThreeViewHolder.mContributorTv.setText(R.string.mystery_man);
                topThreeViewHolder.mMyUserPhoto.setImageResource(R.drawable.ic_mystery_man);
                Glide.with(mContext).clear(topThreeViewHolder.mAvatarFrame);
                topThreeViewHolder.mAvatarFrame.setImageResource(0);
                topThreeViewHolder.userInfoLayout.setVisibility(View.GONE);
            } else {
                UserUtil.showUserPhoto(mContext, mData.getUser().getLogoUrl(), topThreeViewHolder.mMyUserPhoto);
            }
            // A new listener is set on every bind, so the button passes the bean now shown in this
            // holder rather than one from an earlier bind.
            topThreeViewHolder.mSpikeTvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (spikeListClickListener != null)
                        spikeListClickListener.startSpike(mData);
                }
            });
            // The spike layout shows only when the adapter-wide flag is on and this contributor
            // can be surpassed. Both branches set both views, so a recycled holder never keeps the
            // other state.
            if (isShowSpike && mData.getCanSurpass()) {
                topThreeViewHolder.normalLayout.setVisibility(View.GONE);
                topThreeViewHolder.spikeLayout.setVisibility(View.VISIBLE);
            } else {
                topThreeViewHolder.normalLayout.setVisibility(View.VISIBLE);
                topThreeViewHolder.spikeLayout.setVisibility(View.GONE);
            }


        } else {
            CustomBaseHolder customBaseHolder = (CustomBaseHolder) holder;
            // In compact rows the frame starts invisible, and only the decoration branches below
            // make it visible again.
            customBaseHolder.iv_vip.setVisibility(View.INVISIBLE);
            customBaseHolder.iv_fan.setVisibility(View.INVISIBLE);
            customBaseHolder.mAvatarFrame.setVisibility(View.INVISIBLE);
            customBaseHolder.userInfoLayout.setVisibility(View.VISIBLE);

            // The decorations are exclusive and checked in this order: guardian type, then user
            // pendant, then noble level, then fans group. A user with guardianType 2 and a pendant
            // gets only the guardian frame.
            if (mData.getUser().getGuardianType() > 0) {
                customBaseHolder.mAvatarFrame.setVisibility(View.VISIBLE);
                // Guardian types 3 and 2 have their own preference keys and default drawables, and
                // any other positive type uses the ui_guard_1 key. When the key is empty, the
                // bundled drawable and two fixed numbers go to frameRelativeold; otherwise the
                // stored file name does.
                if (mData.getUser().getGuardianType() == 3) {
                    String fileName = Preferences.getInstance().getString("ui_guard_3", "");
                    if (TextUtils.isEmpty(fileName)) {
                        UserUtil.frameRelativeold(customBaseHolder.mAvatarFrame, customBaseHolder.mMyUserPhoto, R.drawable.ic_guard_love_new, 304, 369);

                    } else {
                        UserUtil.frameRelativeold(mContext, customBaseHolder.mAvatarFrame, customBaseHolder.mMyUserPhoto, fileName);
                    }
                } else if (mData.getUser().getGuardianType() == 2) {
                    String fileName = Preferences.getInstance().getString("ui_guard_2", "");
                    if (TextUtils.isEmpty(fileName)) {
                        UserUtil.frameRelativeold(customBaseHolder.mAvatarFrame, customBaseHolder.mMyUserPhoto, R.drawable.ic_guard_live_new, 276, 368);

                    } else {
                        UserUtil.frameRelativeold(mContext, customBaseHolder.mAvatarFrame, customBaseHolder.mMyUserPhoto, fileName);
                    }
                } else {
                    String fileName = Preferences.getInstance().getString("ui_guard_1", "");
                    if (TextUtils.isEmpty(fileName)) {
                        UserUtil.frameRelativeold(customBaseHolder.mAvatarFrame, customBaseHolder.mMyUserPhoto, R.drawable.ic_guard_normal_new, 304, 369);

                    } else {
                        UserUtil.frameRelativeold(mContext, customBaseHolder.mAvatarFrame, customBaseHolder.mMyUserPhoto, fileName);
                    }
                }
                customBaseHolder.mMyUserPhoto.setIsVip(0);
            } else if (mData.getUser().getUserPendant() > 0) {
                // The pendant id itself, turned into text, is the preference key. With no stored
                // frame for that id, the frame stays invisible.
                String localFrame = Preferences.getInstance().getString(String.valueOf(mData.getUser().getUserPendant()), "");
                if (TextUtils.isEmpty(localFrame)) {
                    customBaseHolder.mAvatarFrame.setVisibility(View.INVISIBLE);
                } else {
                    customBaseHolder.mAvatarFrame.setVisibility(View.VISIBLE);
                    UserUtil.frameRelative(mContext, customBaseHolder.mAvatarFrame, customBaseHolder.mMyUserPhoto, localFrame, mData.getUser().getUserPendant());
                }
            } else if (mData.getUser().getNobleLevel() > 0) {
                // The noble level, badge view, photo and frame are all handed to
                // UserUtil.showNoble, which decides their look.
                UserUtil.showNoble(mData.getUser().getNobleLevel(), customBaseHolder.iv_vip, customBaseHolder.mMyUserPhoto, customBaseHolder.mAvatarFrame);

            } else if (mData.getUser().getFansGroupType() > 0) {
                // The fans badge is shown only in this last branch, after the reset above hid it.
                customBaseHolder.iv_fan.setVisibility(View.VISIBLE);
                UserUtil.showFans(mData.getUser().getFansGroupType(), customBaseHolder.iv_fan);
            }
            // Unlike the top three, which show a rank image, compact rows print the index as text.
            customBaseHolder.mRankingTv.setText("" + mData.getIndex());
            customBaseHolder.mContributorTv.setText(mData.getUser().getNickname());
            customBaseHolder.mContributeValue.setText("" + mData.getValue());
            customBaseHolder.contribute_tv.setText(String.format(mContext.getString(R.string.rice_rank_count), mData.getValue()));
            customBaseHolder.mMyUserPhoto.setIsVip(mData.getUser().getCert());
            UserUtil.setGender(customBaseHolder.mUserGenderTv, mData.getUser().getGender());
            UserUtil.setUserLevel(customBaseHolder.mUserLevelTv, 1, mData.getUser().getLevel());
            UserUtil.setUserLevel(customBaseHolder.mUserVipLevelIv, 2, mData.getUser().getVipLevel());

            customBaseHolder.mUserLevelTv.setText("" + mData.getUser().getLevel());
            // Stealth hides the badges again, since a decoration branch above may already have
            // shown them for this user.
            if (mData.getUser().getStealth()) {
                customBaseHolder.mContributorTv.setText(R.string.mystery_man);
                customBaseHolder.mMyUserPhoto.setImageResource(R.drawable.ic_mystery_man);
                customBaseHolder.mAvatarFrame.setImageResource(0);
                customBaseHolder.iv_vip.setVisibility(View.INVISIBLE);
                customBaseHolder.iv_fan.setVisibility(View.INVISIBLE);
                customBaseHolder.userInfoLayout.setVisibility(View.GONE);
            } else {
                UserUtil.showUserPhoto(mContext, mData.getUser().getLogoUrl(), customBaseHolder.mMyUserPhoto);
            }
            customBaseHolder.mUserAuthorIv.setVisibility(View.GONE);
            UserUtil.setNobelLevel(mData.getUser(), customBaseHolder.mUserNobleIv);
            // Set on every bind for the same reason as in the top-three branch, so the callback
            // gets the current bean.
            customBaseHolder.mSpikeTv.setOnClickListener(view -> {
                if (spikeListClickListener != null)
                    spikeListClickListener.startSpike(mData);

            });
            if (isShowSpike && mData.getCanSurpass()) {
                customBaseHolder.normalLayout.setVisibility(View.GONE);
                customBaseHolder.spikeLayout.setVisibility(View.VISIBLE);
            } else {
                customBaseHolder.normalLayout.setVisibility(View.VISIBLE);
                customBaseHolder.spikeLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Row clicks are delivered through this listener; with none set, clicks are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getIndex() == 1) {
            return ITEM_TYPE_FIRST;
        } else if (list.get(position).getIndex() == 2) {
            return ITEM_TYPE_SECOND;
        } else if (list.get(position).getIndex() == 3) {
            return ITEM_TYPE_THIRD;
        }
        return list.get(position).getIndex();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the views of the front layout used for ranks 1 to 3, each looked up once when the
     * holder is made.
     */
    public class TopThreeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_vip;
        private ImageView iv_fan;
        private AppCompatImageView mAvatarFrame;
        private ImageView mRankingIv;
        private TextView mContributorTv;
        private TextView mUserGenderTv;
        private TextView mContributeValue;
        private MyUserPhoto mMyUserPhoto;
        private TextView mUserLevelTv;
        private ImageView mUserVipLevelIv;
        private ImageView mUserAuthorIv;
        private ImageView mUserNobleIv;
        private TextView mContributeTv;
        private TextView contributeHintLabel;
        private LinearLayout normalLayout;
        private LinearLayout spikeLayout;
        private TextView mSpikeTvBtn;
        private final View userInfoLayout;


        public TopThreeViewHolder(View itemView) {
            super(itemView);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            iv_fan = itemView.findViewById(R.id.iv_fan);
            mAvatarFrame = itemView.findViewById(com.qzlemontea.R.id.iv_avatar_frame);
            mRankingIv = itemView.findViewById(com.qzlemontea.R.id.ranking_iv);
            mContributorTv = itemView.findViewById(com.qzlemontea.R.id.contributor_tv);
            mUserGenderTv = itemView.findViewById(com.qzlemontea.R.id.user_gender_tv);
            mContributeValue = itemView.findViewById(com.qzlemontea.R.id.contribute_value);
            mMyUserPhoto = itemView.findViewById(com.qzlemontea.R.id.contribute_photo);
            mUserLevelTv = itemView.findViewById(com.qzlemontea.R.id.user_level_tv);
            mUserVipLevelIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
            mUserAuthorIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_author_iv);
            mUserNobleIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_noble_iv);
            mContributeTv = itemView.findViewById(com.qzlemontea.R.id.contribute_tv);
            mSpikeTvBtn = itemView.findViewById(com.qzlemontea.R.id.spikeItem);
            normalLayout = itemView.findViewById(com.qzlemontea.R.id.normalList_ll);
            spikeLayout = itemView.findViewById(com.qzlemontea.R.id.spikeList_ll);
            contributeHintLabel = itemView.findViewById(R.id.contribute_hint_label);
            userInfoLayout = itemView.findViewById(com.qzlemontea.R.id.user_info_ll);
        }


    }

    /**
     * Holds the views of the compact layout for later ranks, with a text rank field in place of
     * the rank image.
     */
    public class CustomBaseHolder extends RecyclerView.ViewHolder {
        private ImageView iv_vip;
        private ImageView iv_fan;
        private TextView mRankingTv;
        private AppCompatImageView mAvatarFrame;
        private TextView mContributorTv;
        private TextView mUserGenderTv;
        private TextView mContributeValue;
        private MyUserPhoto mMyUserPhoto;
        private TextView mUserLevelTv;
        private ImageView mUserVipLevelIv;
        private ImageView mUserAuthorIv;
        private ImageView mUserNobleIv;
        private LinearLayout normalLayout;
        private LinearLayout spikeLayout;
        private TextView mSpikeTv;
        private TextView contribute_tv;
        private final View userInfoLayout;


        public CustomBaseHolder(View itemView) {
            super(itemView);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            iv_fan = itemView.findViewById(R.id.iv_fan);
            mRankingTv = itemView.findViewById(com.qzlemontea.R.id.ranking_tv);
            mAvatarFrame = itemView.findViewById(com.qzlemontea.R.id.iv_avatar_frame);
            mContributorTv = itemView.findViewById(com.qzlemontea.R.id.contributor_tv);
            mUserGenderTv = itemView.findViewById(com.qzlemontea.R.id.user_gender_tv);
            userInfoLayout = itemView.findViewById(com.qzlemontea.R.id.user_info_ll);
            mContributeValue = itemView.findViewById(com.qzlemontea.R.id.contribute_value);
            mMyUserPhoto = itemView.findViewById(com.qzlemontea.R.id.contribute_photo);
            mUserLevelTv = itemView.findViewById(com.qzlemontea.R.id.user_level_tv);
            mUserVipLevelIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
            mUserAuthorIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_author_iv);
            mUserNobleIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_noble_iv);
            mSpikeTv = itemView.findViewById(R.id.spikeTv);
            contribute_tv = itemView.findViewById(com.qzlemontea.R.id.contribute_tv);
            normalLayout = itemView.findViewById(com.qzlemontea.R.id.normalList_ll);
            spikeLayout = itemView.findViewById(com.qzlemontea.R.id.spikeList_ll);
        }


    }

    /**
     * Receives viewType - 1 from the row click handler, not the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the bean of the row whose spike button was tapped.
     */
    public interface OnSpikeListClickListener {
        void startSpike(ContributorListBean mData);
    }
}
