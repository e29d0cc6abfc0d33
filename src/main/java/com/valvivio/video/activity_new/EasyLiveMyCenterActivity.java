package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.utils.MineCenterUtil;
import com.valvivio.video.view.MyUserPhoto;

/**
 * 个人中心页（首页左上角头像进入）：个人信息卡片，返回、设置、分享、个人主页、消息入口。
 */
public class EasyLiveMyCenterActivity extends BaseInjectActivity {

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
    ListView mLeftLl;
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

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_easy_live_my_center;
    }

    @Override
    protected void initViews() {
        setStatusHeight(mSpaceStatus);
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.iv_go_back, R.id.mine_settings, R.id.mine_share, R.id.cardview, R.id.message_layout})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            finish();
        } else {
            MineCenterUtil.openMineEntry(mActivity, view.getId());
        }
    }
}
