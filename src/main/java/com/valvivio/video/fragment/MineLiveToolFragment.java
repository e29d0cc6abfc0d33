package com.valvivio.video.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.activity.userInfo.UserActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseBindFragment;
import com.valvivio.video.utils.MineCenterUtil;
import com.valvivio.video.view.CircleImageView;

/**
 * “我的”标签（直播工具版）：个人信息，设置、分享、个人主页、关注 / 粉丝列表入口。
 */
public class MineLiveToolFragment extends BaseBindFragment {

    @BindView(R.id.space_status)
    Space mSpaceStatus;
    @BindView(R.id.iv_useer_head)
    CircleImageView mIvUserHead;
    @BindView(R.id.tv_user_nickname)
    AppCompatTextView mTvUserNickname;
    @BindView(R.id.tv_user_id)
    AppCompatTextView mTvUserId;
    @BindView(R.id.tv_user_follow)
    AppCompatTextView mTvUserFollow;
    @BindView(R.id.tv_user_fans)
    AppCompatTextView mTvUserFans;
    @BindView(R.id.rv_func_list)
    ListView mRvFuncList;
    @BindView(com.qzlemontea.R.id.user_gender_tv)
    AppCompatTextView userGenderTv;
    @BindView(com.qzlemontea.R.id.user_title_tv)
    AppCompatTextView userTitleTv;
    @BindView(com.qzlemontea.R.id.user_level_tv)
    AppCompatTextView userLevelTv;
    @BindView(com.qzlemontea.R.id.user_vip_level_iv)
    AppCompatImageView userVipLevelIv;
    @BindView(R.id.user_anchor_level_iv)
    AppCompatImageView userAnchorLevelIv;
    @BindView(R.id.user_noble_level_iv)
    AppCompatImageView userNobleLevelIv;
    @BindView(R.id.official_cert_level_name)
    AppCompatTextView certificationTv;
    @BindView(R.id.iv_vip)
    AppCompatImageView ivVip;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_live_tool;
    }

    @Override
    protected void initViews() {
        setStatusHeight(mSpaceStatus);
    }

    @Override
    protected void loadData() {
    }

    @OnClick({com.qzlemontea.R.id.iv_setting, R.id.iv_user_share, R.id.ll_user_panel, R.id.ll_user_follow, R.id.ll_user_fans})
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        String userNumber = YZBApplication.getSp().getUserNumber();
        switch (view.getId()) {
            case com.qzlemontea.R.id.iv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.iv_user_share:
                MineCenterUtil.showSharePanel(mActivity, YZBApplication.getUser_2());
                break;
            case R.id.ll_user_panel:
                MineCenterUtil.startUserPage(mActivity, UserActivity.class, userNumber);
                break;
            case R.id.ll_user_follow:
                MineCenterUtil.startUserPage(mActivity, AttentionActivity.class, userNumber);
                break;
            case R.id.ll_user_fans:
                MineCenterUtil.startUserPage(mActivity, FansActivity.class, userNumber);
                break;
            default:
                break;
        }
    }
}
