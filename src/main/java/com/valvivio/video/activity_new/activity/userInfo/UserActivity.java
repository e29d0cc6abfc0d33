package com.valvivio.video.activity_new.activity.userInfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.list.SelectPersonalImageActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.NewUserCenterRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.bean.solo.PersonalImageArrayEntity;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.utils.MineCenterUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页（extra_user_id）：头像、昵称、关注 / 粉丝，资料、动态、写真三个标签。
 * 自己的主页可编辑资料、上传写真、发动态；别人的主页可关注、私信、一对一私聊。
 */
public class UserActivity extends BaseInjectActivity {

    private static final int TAB_DATA = 0;
    private static final int TAB_ACTIVITY = 1;
    private static final int TAB_VIDEO = 2;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapseToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.iv_go_back)
    ImageView mIvBack;
    @BindView(R.id.status_view)
    Space mSpaceStatus;
    @BindView(R.id.iv_mine_share)
    ImageView mIvShare;
    @BindView(R.id.common_header)
    LinearLayout mLLHeader;
    @BindView(R.id.iv_user_photo)
    ImageView mIvImageLogo;
    @BindView(R.id.iv_mine_edit)
    ImageView mIvEdit;
    @BindView(R.id.tv_mine_nickname)
    TextView mTvUserNickname;
    @BindView(R.id.rv_data_list)
    RecyclerView mRvDataList;
    @BindView(R.id.tv_mine_user_auth)
    TextView mTvUserAuth;
    @BindView(R.id.icon_mine_state)
    ImageView mIvUserState;
    @BindView(R.id.tv_user_follow)
    TextView mTvUserFollowCount;
    @BindView(R.id.ll_user_follow_info)
    LinearLayout mLlUserFollowInfo;
    @BindView(R.id.tv_follow_state)
    CheckedTextView mIvUserFollow;
    @BindView(R.id.tv_user_fans)
    TextView mTvUserFansCount;
    @BindView(R.id.tv_mine_index_data)
    ImageView mIvIndexData;
    @BindView(R.id.tv_mine_state_data)
    TextView mTvLabelData;
    @BindView(R.id.tv_mine_index_activity)
    ImageView mIvIndexActivity;
    @BindView(R.id.tv_mine_state_activity)
    TextView mTvLabelActivity;
    @BindView(R.id.tv_mine_index_video)
    ImageView mIvIndexVideo;
    @BindView(R.id.tv_mine_state_video)
    TextView mTvLabelVideo;
    @BindView(R.id.iv_user_add_video)
    ImageView mIvAddVideo;
    @BindView(R.id.iv_user_send_activity)
    ImageView mIvAddActivity;
    @BindView(R.id.ll_mine_layout)
    View mUserMineBtn;
    @BindView(R.id.ll_user_layout)
    View mUserOtherBtn;
    @BindView(R.id.tv_user_age)
    AppCompatTextView tvUserAge;
    @BindView(R.id.ll_user_sex_bg)
    LinearLayout llUserSexBg;
    @BindView(R.id.iv_user_sex)
    AppCompatImageView ivUserSex;

    private String mUserNumber;
    private boolean mIsSelf;
    private User mUser;
    private int mCurrentTab = TAB_DATA;
    private NewUserCenterRvAdapter mAdapter;
    private final List<Object> mActivityList = new ArrayList<>();
    private final List<Object> mImageList = new ArrayList<>();

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mUserNumber = intent.getStringExtra("extra_user_id");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user;
    }

    @Override
    protected void initViews() {
        if (TextUtils.isEmpty(mUserNumber)) {
            finish();
            return;
        }
        setStatusHeight(mSpaceStatus);
        mIsSelf = UserUtil.isUserSelf(mUserNumber);
        mIvEdit.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
        mIvUserFollow.setVisibility(mIsSelf ? View.GONE : View.VISIBLE);
        mUserMineBtn.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
        mUserOtherBtn.setVisibility(mIsSelf ? View.GONE : View.VISIBLE);

        mAdapter = new NewUserCenterRvAdapter(mActivity);
        mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mRvDataList.setAdapter(mAdapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(mUserNumber)) {
            return;
        }
        loadUserInfo();
        loadActivityList();
        loadImageList();
    }

    private void loadUserInfo() {
        ApiHelper.userinfoFull(this, mUserNumber, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity entity = response.body();
                if (isFinishing() || entity == null || entity.getUser() == null) {
                    return;
                }
                mUser = entity.getUser();
                showUser();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private void showUser() {
        UserUtil.loadUserPhoto(mActivity, mUser.getLogourl(), mIvImageLogo);
        mTvUserNickname.setText(mUser.getNickname());
        mTvUserAuth.setVisibility(mUser.getIs_cert() == 1 ? View.VISIBLE : View.GONE);
        mIvUserState.setVisibility(mUser.getLiving() == 1 ? View.VISIBLE : View.GONE);
        mTvUserFollowCount.setText(String.valueOf(mUser.getFollow_count()));
        mTvUserFansCount.setText(String.valueOf(mUser.getFans_count()));
        UserUtil.setFindGender(mActivity, llUserSexBg, tvUserAge, ivUserSex, mUser.getGender(), mUser.getBirthday());
        showFollowState(mUser.getFollowed() == 1);
        if (mCurrentTab == TAB_DATA) {
            selectTab(TAB_DATA);
        }
    }

    private void showFollowState(boolean followed) {
        mIvUserFollow.setChecked(followed);
        mIvUserFollow.setText(followed ? R.string.user_activity_followed : R.string.user_activity_follow);
    }

    /**
     * 动态列表（与个人主页动态同一接口）
     */
    private void loadActivityList() {
        OkGo.<PageBean<UserTrendsEntity>>post(ApiConstant.getLotusUserActivity())
                .tag(this)
                .params("start", 0)
                .params("count", 20)
                .params("name", mUserNumber)
                .params("cursor", 0)
                .executeLotus(new LotusCallback<PageBean<UserTrendsEntity>>() {
                    @Override
                    public void onSuccess(Response<PageBean<UserTrendsEntity>> response) {
                        PageBean<UserTrendsEntity> body = response.body();
                        if (isFinishing()) {
                            return;
                        }
                        mActivityList.clear();
                        if (body != null && body.getList() != null) {
                            mActivityList.addAll(body.getList());
                        }
                        if (mCurrentTab == TAB_ACTIVITY) {
                            mAdapter.setList(mActivityList);
                        }
                    }
                });
    }

    /**
     * 写真列表
     */
    private void loadImageList() {
        OkGo.<PersonalImageArrayEntity>post(ApiConstant.getLotusUserShowList())
                .tag(this)
                .params("name", mUserNumber)
                .params("start", "0")
                .params("count", 20)
                .executeLotus(new LotusCallback<PersonalImageArrayEntity>() {
                    @Override
                    public void onSuccess(Response<PersonalImageArrayEntity> response) {
                        PersonalImageArrayEntity body = response.body();
                        if (isFinishing()) {
                            return;
                        }
                        mImageList.clear();
                        if (body != null && body.getImages() != null) {
                            mImageList.addAll(body.getImages());
                        }
                        if (mCurrentTab == TAB_VIDEO) {
                            mAdapter.setList(mImageList);
                        }
                    }
                });
    }

    private void selectTab(int tab) {
        mCurrentTab = tab;
        mIvIndexData.setVisibility(tab == TAB_DATA ? View.VISIBLE : View.INVISIBLE);
        mIvIndexActivity.setVisibility(tab == TAB_ACTIVITY ? View.VISIBLE : View.INVISIBLE);
        mIvIndexVideo.setVisibility(tab == TAB_VIDEO ? View.VISIBLE : View.INVISIBLE);
        mTvLabelData.setSelected(tab == TAB_DATA);
        mTvLabelActivity.setSelected(tab == TAB_ACTIVITY);
        mTvLabelVideo.setSelected(tab == TAB_VIDEO);
        if (tab == TAB_DATA) {
            mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 1));
            List<Object> list = new ArrayList<>();
            if (mUser != null) {
                list.add(mUser);
            }
            mAdapter.setList(list);
        } else if (tab == TAB_ACTIVITY) {
            mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 1));
            mAdapter.setList(mActivityList);
        } else {
            mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 3));
            mAdapter.setList(mImageList);
        }
    }

    @OnClick({R.id.iv_go_back, R.id.iv_mine_share, R.id.iv_mine_edit, R.id.tv_follow_state, R.id.iv_user_add_video,
            R.id.iv_user_send_activity, R.id.ll_user_data_tab, R.id.ll_user_activity_tab, R.id.ll_user_video_tab,
            R.id.iv_user_chat, R.id.iv_user_solo_req, R.id.ll_user_follow, R.id.ll_user_fans})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.iv_mine_share:
                if (mUser != null) {
                    MineCenterUtil.showSharePanel(mActivity, mUser);
                }
                break;
            case R.id.iv_mine_edit:
                if (mUser != null) {
                    MineCenterUtil.editUserInfo(mActivity, mUser);
                }
                break;
            case R.id.tv_follow_state:
                follow();
                break;
            case R.id.iv_user_add_video:
                startActivity(new Intent(mActivity, SelectPersonalImageActivity.class));
                break;
            case R.id.iv_user_send_activity:
                startActivity(new Intent(mActivity, PulishDynamicActivity.class));
                break;
            case R.id.ll_user_data_tab:
                selectTab(TAB_DATA);
                break;
            case R.id.ll_user_activity_tab:
                selectTab(TAB_ACTIVITY);
                break;
            case R.id.ll_user_video_tab:
                selectTab(TAB_VIDEO);
                break;
            case R.id.iv_user_chat:
                chat();
                break;
            case R.id.iv_user_solo_req:
                soloRequest();
                break;
            case R.id.ll_user_follow:
                MineCenterUtil.startUserPage(mActivity, AttentionActivity.class, mUserNumber);
                break;
            case R.id.ll_user_fans:
                MineCenterUtil.startUserPage(mActivity, FansActivity.class, mUserNumber);
                break;
            default:
                break;
        }
    }

    private void follow() {
        if (mUser == null) {
            return;
        }
        final boolean follow = !mIvUserFollow.isChecked();
        ApiUtil.userFollow(mActivity, mUserNumber, follow, new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                if (!isFinishing()) {
                    showFollowState(follow);
                }
            }
        });
    }

    private void chat() {
        if (mUser == null || TextUtils.isEmpty(mUser.getNew_imuser())) {
            return;
        }
        long roomId = ChatRoomUtil.createOrQueryRoom("2", mUser.getNew_imuser(), YZBApplication.getNewImuser());
        Intent intent = new Intent(mActivity, SingleChatActivity.class);
        intent.putExtra("key_im_user", mUser.getNew_imuser());
        intent.putExtra("key_im_nickname", mUser.getNickname());
        intent.putExtra("key_room_id", roomId);
        startActivity(intent);
    }

    /**
     * 向该主播发起一对一私聊：查到主播的私聊信息后进入等待接通页
     */
    private void soloRequest() {
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.soloInfo(this, "", mUserNumber, new LotusCallback<SoloEntity>() {
            @Override
            public void onSuccess(Response<SoloEntity> response) {
                SoloEntity soloEntity = response.body();
                if (isFinishing() || soloEntity == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, LiveWaitingCallActivity.class);
                intent.putExtra("data", soloEntity);
                startActivity(intent);
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(mActivity, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }
}
