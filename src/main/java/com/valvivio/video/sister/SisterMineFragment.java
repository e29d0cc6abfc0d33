package com.valvivio.video.sister;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity.NobleCenterActivity;
import com.valvivio.video.activity_new.activity.ContributorRankActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.utils.MineCenterUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.flowlayout.FlowLayout;

/**
 * “我的”标签：资料、签名、标签、作品 / 写真 / 粉丝 / 关注数、贡献榜前三，以及开播、复制 ID、编辑资料、分享和各列表入口。
 */
public class SisterMineFragment extends BaseFragment {

    @BindView(R.id.tv_live_room)
    AppCompatTextView tvLiveRoom;
    @BindView(R.id.tv_nike_name)
    AppCompatTextView tvNikeName;
    @BindView(R.id.tv_user_id)
    AppCompatTextView tvUserId;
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
    AppCompatTextView officialCertLevelName;
    @BindView(R.id.tv_signature)
    AppCompatTextView tvSignature;
    @BindView(R.id.tv_view_video)
    AppCompatTextView tvViewVideo;
    @BindView(R.id.tv_view_image)
    AppCompatTextView tvViewImage;
    @BindView(R.id.tv_view_fans)
    AppCompatTextView tvViewFans;
    @BindView(R.id.tv_view_follow)
    AppCompatTextView tvViewFollow;
    @BindView(R.id.iv_list1)
    CircleImageView ivList1;
    @BindView(R.id.fl_list1)
    FrameLayout flList1;
    @BindView(R.id.iv_list2)
    CircleImageView ivList2;
    @BindView(R.id.fl_list2)
    FrameLayout flList2;
    @BindView(R.id.iv_list3)
    CircleImageView ivList3;
    @BindView(R.id.fl_list3)
    FrameLayout flList3;
    @BindView(R.id.rv_info)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.flowlayout)
    FlowLayout mFlowlayout;
    @BindView(R.id.tab_fans_layoutout)
    View tabViewFans;
    @BindView(R.id.user_constellation_new_tv)
    AppCompatTextView tv_constellation;
    @BindView(R.id.fans_layout)
    ViewGroup fansLayout;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sister_mine, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @OnClick({R.id.tv_live_room, R.id.tv_user_id, R.id.fans_layout, R.id.ll_gift_list, R.id.ib_share, R.id.ib_edit,
            R.id.tab_view_video, R.id.tab_view_image, R.id.tab_view_follow, R.id.noble_center})
    public void onClick(View view) {
        String userNumber = YZBApplication.getSp().getUserNumber();
        switch (view.getId()) {
            case R.id.tv_live_room:
                startActivity(new Intent(mActivity, LivePrepareActivity.class));
                break;
            case R.id.tv_user_id:
                Utils.copyToClipboard(mActivity, userNumber);
                SingleToast.show(mActivity, R.string.sister_mine_id_copied);
                break;
            case R.id.fans_layout:
                MineCenterUtil.startUserPage(mActivity, FansActivity.class, userNumber);
                break;
            case R.id.tab_view_follow:
                MineCenterUtil.startUserPage(mActivity, AttentionActivity.class, userNumber);
                break;
            case R.id.ll_gift_list:
                MineCenterUtil.startUserPage(mActivity, ContributorRankActivity.class, userNumber);
                break;
            case R.id.ib_share:
                MineCenterUtil.showSharePanel(mActivity, YZBApplication.getUser_2());
                break;
            case R.id.ib_edit:
                MineCenterUtil.editUserInfo(mActivity, YZBApplication.getUser_2());
                break;
            case R.id.tab_view_video:
            case R.id.tab_view_image: {
                Intent intent = new Intent(mActivity, UserVideoActivity.class);
                intent.putExtra("extra_type", view.getId() == R.id.tab_view_video ? 0 : 1);
                startActivity(intent);
                break;
            }
            case R.id.noble_center:
                startActivity(new Intent(mActivity, NobleCenterActivity.class));
                break;
            default:
                break;
        }
    }
}
