package com.valvivio.video.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.utils.MineCenterUtil;
import com.valvivio.video.view.MyUserPhoto;

import www.linwg.org.lib.LCardView;

/**
 * 个人中心页（首页“我的”标签）：个人信息卡片，返回、设置、分享、个人主页、消息入口。
 */
public class FootheelsMyCenterFragment extends BaseFragment {

    @BindView(R.id.my_user_photo)
    MyUserPhoto myUserPhoto;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(com.qzlemontea.R.id.user_gender_tv)
    TextView userGenderTv;
    @BindView(com.qzlemontea.R.id.user_title_tv)
    TextView userTitleTv;
    @BindView(com.qzlemontea.R.id.user_level_tv)
    TextView userLevelTv;
    @BindView(com.qzlemontea.R.id.user_vip_level_iv)
    ImageView userVipLevelIv;
    @BindView(R.id.user_anchor_level_iv)
    ImageView userAnchorLevelIv;
    @BindView(R.id.user_noble_level_iv)
    ImageView userNobleLevelIv;
    @BindView(R.id.mine_id)
    TextView mineId;
    @BindView(R.id.mine_fans)
    TextView mineFans;
    @BindView(R.id.mine_attention)
    TextView mineAttention;
    @BindView(R.id.mine_friends)
    TextView mineFriends;
    @BindView(R.id.official_cert_level_name)
    TextView certificationTv;
    @BindView(R.id.my_center_listview)
    RecyclerView mLeftLl;
    @BindView(R.id.iv_go_back)
    AppCompatImageView ivBack;
    @BindView(R.id.mine_settings)
    AppCompatImageView ivSetting;
    @BindView(R.id.mine_share)
    AppCompatImageView ivShare;
    @BindView(R.id.iv_message_unread)
    AppCompatImageView ivUnread;
    @BindView(R.id.status_view)
    Space mSpaceStatus;
    @BindView(R.id.fu_rong_my_center_layout)
    View rootLayout;
    @BindView(R.id.fu_rong_my_center_head_bg)
    ImageView headBg;
    @BindView(R.id.cardview)
    LCardView lCardView;
    @BindView(R.id.cardview1)
    LCardView lCardView1;
    @BindView(R.id.iv_message_icon)
    AppCompatImageView messageIcon;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_footheels_my_center, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setStatusHeight(mSpaceStatus);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @OnClick({R.id.iv_go_back, R.id.mine_settings, R.id.mine_share, R.id.cardview, R.id.message_layout})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            mActivity.onBackPressed();
        } else {
            MineCenterUtil.openMineEntry(mActivity, view.getId());
        }
    }
}
