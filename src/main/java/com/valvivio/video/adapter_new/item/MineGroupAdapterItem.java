/*
 * Binds one fans-group summary entity into a header row: avatar, level badge, group name, monthly
 * rank, monthly experience, member count and a pile of member logos. onBindViews looks up the
 * views once and attaches click listeners that do not depend on the entity. onUpdateViews fills
 * the views and stores the signed-in user's name in anchorName. The member listeners read
 * anchorName when clicked, so they pass whatever value the latest onUpdateViews stored. The rename
 * listener is rebuilt on every update so that it captures the current entity.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.FansGroupRankActivity;
import com.valvivio.video.activity_new.RegimentMemberActivity;
import com.valvivio.video.activity_new.RenameFansActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.PileLayout;

public class MineGroupAdapterItem implements AdapterItem<MineFansGroupEntity> {
    private Context mContext;
    private AppCompatImageView icFansLevel;
    private AppCompatImageView icMoreMember;
    private AppCompatTextView tvGroupName;
    private AppCompatTextView tvMonthExp;
    private AppCompatTextView tvMember;
    private AppCompatTextView tvMonthRank;
    private CircleImageView userLogo;
    private PileLayout fansTopThreeList;
    /**
     * Written in onUpdateViews and read by the member-list click listeners as the "extra_user_id"
     * extra; it stays null until the first update.
     */
    private String anchorName;
    private ViewGroup changeLayout;
    private ViewGroup memberLayout;
    private ViewGroup rankLayout;
    private ViewGroup expLayout;


    public MineGroupAdapterItem(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViews(View view) {
        userLogo = (CircleImageView) view.findViewById(R.id.ic_anchor_logo);
        icFansLevel = (AppCompatImageView) view.findViewById(R.id.ic_fans_level);
        tvGroupName = (AppCompatTextView) view.findViewById(R.id.tv_fans_group_name);
        fansTopThreeList = (PileLayout) view.findViewById(R.id.fans_list);
        tvMonthExp = (AppCompatTextView) view.findViewById(R.id.tv_month_exp);
        tvMonthRank = (AppCompatTextView) view.findViewById(R.id.tv_month_rank);
        tvMember = (AppCompatTextView) view.findViewById(R.id.tv_member);
        rankLayout = (ViewGroup)view.findViewById(com.qzlemontea.R.id.rank_layout);
        memberLayout = (ViewGroup) view.findViewById(R.id.member_layout);
        changeLayout = (ViewGroup) view.findViewById(R.id.change_name_layout);
        icMoreMember = (AppCompatImageView) view.findViewById(R.id.iv_openFansList);
        expLayout = (ViewGroup) view.findViewById(R.id.month_exp_layout);

        // The logo pile, the more-members arrow and the member-count area all open the same member
        // list, keyed by anchorName.
        fansTopThreeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        RegimentMemberActivity.class).putExtra("extra_user_id", anchorName));
            }
        });

        icMoreMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        RegimentMemberActivity.class).putExtra("extra_user_id", anchorName));
            }
        });
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        RegimentMemberActivity.class).putExtra("extra_user_id", anchorName));
            }
        });
        // The rank and monthly-experience areas both open the rank screen with no extras.
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        FansGroupRankActivity.class));
            }
        });
        expLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        FansGroupRankActivity.class));
            }
        });
    }

    /**
     * Left empty; all filling happens in onUpdateViews.
     */
    @Override
    public void onSetViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_fans_head;
    }

    @Override
    public void onUpdateViews(MineFansGroupEntity model, int position) {

        UserUtil.loadUserPhoto(mContext, model.getLogoUrl(), userLogo);
        UserUtil.showFansTypeLevel(model.getLevel(), icFansLevel);
        // Taken from the signed-in user rather than from the model, so every row passes the same
        // id to the member list.
        anchorName = YZBApplication.getUser_2().getName();
        tvGroupName.setText(model.getGroupName());
        // Concatenating with "" turns the number into text; passing a plain int to setText would
        // be read as a string resource id.
        tvMonthRank.setText(model.getMonthRank() + "");
        tvMonthExp.setText(model.getExpOfMonth() + "");
        tvMember.setText(model.getMemberCount() + "");
        // With a null or empty logo list the pile is not touched at all, so it keeps whatever it
        // last showed.
        if (model.getLogoList() != null && model.getLogoList().size()>0) {
            fansTopThreeList.setRightToLeft(true);
            fansTopThreeList.setParms(R.color.bg_yellow, 24, 24);
            fansTopThreeList.setUrls(model.getLogoList());
        }

        // Rebuilt on each update because the anonymous listener captures this call's model.
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fid of 0 shows a cannot-rename toast instead of opening the rename screen; any
                // other value passes the current group name along.
                if (model.getFid()==0){
                    SingleToast.show(mContext,R.string.cannot_rename);
                }else
                mContext.startActivity(new Intent(mContext,
                        RenameFansActivity.class).putExtra("fans_group_name", model.getGroupName()));
            }
        });

    }
}
