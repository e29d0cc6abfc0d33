package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

/**
 * 粉丝团列表一行：头像、昵称、粉丝团等级与名称、本月经验、陪伴天数。
 * 我加入的粉丝团（showRenew）显示“立即续费”，点击进入主播主页续费；点击一行进入该用户主页。
 */
public class FansGroupListAdapterItem implements AdapterItem<MineFansGroupEntity> {

    private final Context mContext;
    private View mRootView;
    private CircleImageView mLogoIv;
    private TextView mNicknameTv;
    private ImageView mLevelIv;
    private TextView mGroupNameTv;
    private TextView mMonthExpTv;
    private TextView mAccompanyTv;
    private TextView mRenewTv;

    public FansGroupListAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_fans_group_list;
    }

    @Override
    public void onBindViews(View rootView) {
        mRootView = rootView;
        mLogoIv = rootView.findViewById(R.id.iv_fans_logo);
        mNicknameTv = rootView.findViewById(R.id.tv_fans_nickname);
        mLevelIv = rootView.findViewById(R.id.iv_fans_group_level);
        mGroupNameTv = rootView.findViewById(R.id.tv_fans_group_name);
        mMonthExpTv = rootView.findViewById(R.id.tv_fans_month_exp);
        mAccompanyTv = rootView.findViewById(R.id.tv_fans_accompany);
        mRenewTv = rootView.findViewById(R.id.tv_fans_renew);
        GradientDrawable renewBg = new GradientDrawable();
        renewBg.setColor(ContextCompat.getColor(mContext, R.color.fans_violet));
        renewBg.setCornerRadius(mContext.getResources().getDisplayMetrics().density * 12);
        mRenewTv.setBackground(renewBg);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(final MineFansGroupEntity model, int position) {
        if (model.getStealth()) {
            mLogoIv.setImageResource(R.drawable.ic_mystery_man);
            mNicknameTv.setText(R.string.mystery_man);
        } else {
            UserUtil.loadUserPhoto(mContext, model.getLogoUrl(), mLogoIv);
            mNicknameTv.setText(TextUtils.isEmpty(model.getNickName()) ? model.getName() : model.getNickName());
        }
        UserUtil.showFansTypeLevel(model.getLevel(), mLevelIv);
        mGroupNameTv.setText(model.getGroupName());
        mMonthExpTv.setText(mContext.getString(R.string.fans_month_exp, model.getExpOfMonth()));
        mAccompanyTv.setText(mContext.getString(R.string.fans_accompany_day, model.getAccompanyDay()));
        mRenewTv.setVisibility(model.getShowRenew() ? View.VISIBLE : View.GONE);
        mRenewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUser(model.getName());
            }
        });
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.getStealth()) {
                    openUser(model.getName());
                }
            }
        });
    }

    private void openUser(String name) {
        UserUtil.showUserInfo(mContext, name);
    }
}
