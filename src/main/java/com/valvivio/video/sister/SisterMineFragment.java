package com.valvivio.video.sister;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.CenterUserInfoActivity;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity.NobleCenterActivity;
import com.valvivio.video.activity_new.activity.ContributorRankActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.item.SisterCenterRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.ContributorTopEntityArray;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.solo.PersonalImageArrayEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.List;

/**
 * “我的”标签：资料、签名、标签、作品 / 写真 / 粉丝 / 关注数、贡献榜前三、功能入口，以及开播、编辑资料、分享。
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

    protected static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;

    private Unbinder mUnbinder;
    private SisterCenterRvAdapter mAdapter;
    private BottomSheet mSharePanel;
    private User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sister_mine, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mAdapter = new SisterCenterRvAdapter(mActivity);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRecyclerView.setAdapter(mAdapter);
        initSharePanel();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        String userNumber = YZBApplication.getSp().getUserNumber();
        if (TextUtils.isEmpty(userNumber)) {
            return;
        }
        loadUserInfo(userNumber);
        loadContributors(userNumber);
        loadImageCount(userNumber);
        ApiHelper.getInstance(mActivity).getPersonalListData(new MyRequestCallBack<PersonalListEntityArray>() {
            @Override
            public void onSuccess(PersonalListEntityArray result) {
                if (isAdded() && result != null) {
                    mAdapter.setList(result.getPersonal_info());
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void loadUserInfo(String userNumber) {
        ApiHelper.userinfoFull(this, userNumber, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity entity = response.body();
                if (!isAdded() || entity == null || entity.getUser() == null) {
                    return;
                }
                mUser = entity.getUser();
                YZBApplication.setUser(mUser);
                ChatUserUtil.saveUserinfoToCache(mUser);
                showUser();
            }
        });
    }

    private void showUser() {
        UserUtil.loadUserPhoto(mActivity, mUser.getLogourl(), ivLogo);
        tvNikeName.setText(mUser.getNickname());
        tvUserId.setText("ID:" + mUser.getName());
        tvSignature.setText(mUser.getSignature());
        UserUtil.setGender(userGenderTv, mUser.getGender(), mUser.getBirthday());
        UserUtil.setConstellation(tv_constellation, mUser.getBirthday());
        UserUtil.setUserLevel(userAnchorLevelIv, 3, mUser.getAnchor_level());
        UserUtil.setUserLevel(userNobleLevelIv, 5, mUser.getNoble_level());
        UserUtil.setUserLevel(userVipLevelIv, 2, mUser.getVip_level());
        if (TextUtils.isEmpty(mUser.getTitle_name())) {
            userLevelTv.setVisibility(View.VISIBLE);
            userTitleTv.setVisibility(View.GONE);
            UserUtil.setUserLevel(userLevelTv, 1, mUser.getLevel());
        } else {
            userLevelTv.setVisibility(View.GONE);
            userTitleTv.setVisibility(View.VISIBLE);
            userTitleTv.setBackground(UserUtil.getUserTitleDrawable(mActivity, mUser.getTitle_color()));
            userTitleTv.setText(mUser.getTitle_name());
        }
        UserUtil.setCertification(mActivity, officialCertLevelName, mUser.getCertification());
        tvViewVideo.setText(String.valueOf(mUser.getLiving_count() + mUser.getAudio_count()));
        tvViewFans.setText(String.valueOf(mUser.getFans_count()));
        tvViewFollow.setText(String.valueOf(mUser.getFollow_count()));
        mFlowlayout.removeAllViews();
        List<TagEntity> tags = mUser.getTags();
        if (tags != null) {
            for (TagEntity tag : tags) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, mFlowlayout, false);
                ((TextView) view.findViewById(R.id.tv_tag)).setText(tag.getTagname());
                mFlowlayout.addView(view);
            }
        }
    }

    /**
     * 写真数量
     */
    private void loadImageCount(String userNumber) {
        OkGo.<PersonalImageArrayEntity>post(ApiConstant.getLotusUserShowList()).tag(this)
                .params("name", userNumber).params("start", "0").params("count", 1)
                .executeLotus(new LotusCallback<PersonalImageArrayEntity>() {
                    @Override
                    public void onSuccess(Response<PersonalImageArrayEntity> response) {
                        if (isAdded() && response.body() != null) {
                            tvViewImage.setText(String.valueOf(response.body().getCount()));
                        }
                    }
                });
    }

    /**
     * 贡献榜前三名头像
     */
    private void loadContributors(String userNumber) {
        ApiHelper.getContributorList(this, userNumber, 0, 3, new RetInfoCallback<ContributorTopEntityArray>() {
            @Override
            public void onSuccess(Response<ContributorTopEntityArray> response) {
                ContributorTopEntityArray body = response.body();
                if (!isAdded()) {
                    return;
                }
                List<UserEntity> users = body == null ? null : body.getUsers();
                CircleImageView[] avatars = {ivList1, ivList2, ivList3};
                FrameLayout[] frames = {flList1, flList2, flList3};
                for (int i = 0; i < avatars.length; i++) {
                    if (users != null && i < users.size()) {
                        frames[i].setVisibility(View.VISIBLE);
                        UserUtil.loadUserPhoto(mActivity, users.get(i).getLogourl(), avatars[i]);
                    } else {
                        frames[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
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
            case R.id.fans_layout: {
                Intent intent = new Intent(mActivity, FansActivity.class);
                intent.putExtra("extra_user_id", userNumber);
                startActivity(intent);
                break;
            }
            case R.id.tab_view_follow: {
                Intent intent = new Intent(mActivity, AttentionActivity.class);
                intent.putExtra("extra_user_id", userNumber);
                startActivity(intent);
                break;
            }
            case R.id.ll_gift_list: {
                Intent intent = new Intent(mActivity, ContributorRankActivity.class);
                intent.putExtra("extra_user_id", userNumber);
                startActivity(intent);
                break;
            }
            case R.id.ib_share:
                if (mUser != null) {
                    mSharePanel.show();
                }
                break;
            case R.id.ib_edit:
                if (mUser != null) {
                    Intent intent = new Intent(mActivity, CenterUserInfoActivity.class);
                    intent.putExtra("extra_is_register", false);
                    intent.putExtra("nickname", mUser.getNickname());
                    intent.putExtra("headimgurl", mUser.getLogourl());
                    intent.putExtra("sex", mUser.getGender());
                    intent.putExtra("city", mUser.getLocation());
                    intent.putExtra("description", mUser.getSignature());
                    intent.putExtra("birthday", mUser.getBirthday());
                    startActivity(intent);
                }
                break;
            case R.id.tab_view_video: {
                Intent intent = new Intent(mActivity, UserVideoActivity.class);
                intent.putExtra("extra_type", 0);
                startActivity(intent);
                break;
            }
            case R.id.tab_view_image: {
                Intent intent = new Intent(mActivity, UserVideoActivity.class);
                intent.putExtra("extra_type", 1);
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

    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(mActivity).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String shareUrl = ShareDialogUtils.addAppName(mUser.getShare_url());
                        String[] desc = Utils.getShareTitleAndDescript(mActivity, 4, mUser.getNickname(), "", mUser.getName(), "");
                        if (which == SHARE_TYPE_COPY) {
                            Utils.copyToClipboard(mActivity, desc[1] + shareUrl);
                        } else {
                            String logoPath = mActivity.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                            Utils.shareContent(mActivity, which, new ShareContentWebpage(desc[0], desc[1], shareUrl, logoPath), "video");
                        }
                    }
                }).build();
    }
}
