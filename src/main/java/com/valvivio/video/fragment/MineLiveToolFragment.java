package com.valvivio.video.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.mzule.activityrouter.router.Routers;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.activity.userInfo.UserActivity;
import com.valvivio.video.adapter.LeftCenterAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseBindFragment;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * “我的”标签（直播工具版）：个人信息、关注 / 粉丝、服务端下发的功能列表、设置与分享。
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

    protected static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;

    private final List<PersonalListEntity> mPersonalList = new ArrayList<>();
    private LeftCenterAdapter mAdapter;
    private BottomSheet mSharePanel;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_live_tool;
    }

    @Override
    protected void initViews() {
        setStatusHeight(mSpaceStatus);
        mAdapter = new LeftCenterAdapter(mActivity, mPersonalList, NetworkUtil.isNetworkAvailable(mActivity));
        mRvFuncList.setAdapter(mAdapter);
        mRvFuncList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(mPersonalList.get(position));
            }
        });
        initSharePanel();
    }

    @Override
    protected void loadData() {
        updateUserInfo();
        ApiHelper.getInstance(mActivity).getPersonalListData(new MyRequestCallBack<PersonalListEntityArray>() {
            @Override
            public void onSuccess(PersonalListEntityArray result) {
                if (!isAdded() || result == null || result.getPersonal_info() == null) {
                    return;
                }
                mPersonalList.clear();
                mPersonalList.addAll(result.getPersonal_info());
                mAdapter.setDataList(mPersonalList);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void updateUserInfo() {
        String userId = YZBApplication.getSp().getUserNumber();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ApiHelper.userinfoFull(this, userId, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity entity = response.body();
                if (!isAdded() || entity == null || entity.getUser() == null) {
                    return;
                }
                User user = entity.getUser();
                YZBApplication.setUser(user);
                ChatUserUtil.saveUserinfoToCache(user);
                showUser(user);
            }
        });
    }

    private void showUser(User user) {
        UserUtil.loadUserPhoto(mActivity, user.getLogourl(), mIvUserHead);
        mTvUserNickname.setText(user.getNickname());
        mTvUserId.setText("ID:" + user.getName());
        mTvUserFollow.setText(String.valueOf(user.getFollow_count()));
        mTvUserFans.setText(String.valueOf(user.getFans_count()));
        ivVip.setVisibility(user.getVip() == 1 ? View.VISIBLE : View.GONE);
        UserUtil.setGender(userGenderTv, user.getGender(), user.getBirthday());
        UserUtil.setUserLevel(userAnchorLevelIv, 3, user.getAnchor_level());
        UserUtil.setUserLevel(userNobleLevelIv, 5, user.getNoble_level());
        UserUtil.setUserLevel(userVipLevelIv, 2, user.getVip_level());
        if (TextUtils.isEmpty(user.getTitle_name())) {
            userLevelTv.setVisibility(View.VISIBLE);
            userTitleTv.setVisibility(View.GONE);
            UserUtil.setUserLevel(userLevelTv, 1, user.getLevel());
        } else {
            userLevelTv.setVisibility(View.GONE);
            userTitleTv.setVisibility(View.VISIBLE);
            userTitleTv.setBackground(UserUtil.getUserTitleDrawable(mActivity, user.getTitle_color()));
            userTitleTv.setText(user.getTitle_name());
        }
        UserUtil.setCertification(mActivity, certificationTv, user.getCertification());
    }

    private void openItem(PersonalListEntity item) {
        String url = item.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("oupai://")) {
            Intent intent = Routers.resolve(mActivity, url);
            if (intent != null) {
                intent.putExtra("extra_title", item.getTitle());
                startActivity(intent);
            }
        } else if (url.startsWith("http") || url.startsWith("www.")) {
            WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                    .withUrl(url).withShowShare(item.isIs_share()).withType(14).withTitle(item.getTitle()));
        }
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
                mSharePanel.show();
                break;
            case R.id.ll_user_panel: {
                Intent intent = new Intent(mActivity, UserActivity.class);
                intent.putExtra("extra_user_id", userNumber);
                startActivity(intent);
                break;
            }
            case R.id.ll_user_follow: {
                Intent intent = new Intent(mActivity, AttentionActivity.class);
                intent.putExtra("extra_user_id", userNumber);
                startActivity(intent);
                break;
            }
            case R.id.ll_user_fans: {
                Intent intent = new Intent(mActivity, FansActivity.class);
                intent.putExtra("extra_user_id", userNumber);
                startActivity(intent);
                break;
            }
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
                        User user = YZBApplication.getUser_2();
                        String shareUrl = ShareDialogUtils.addAppName(user.getShare_url());
                        String[] desc = Utils.getShareTitleAndDescript(mActivity, 4, mTvUserNickname.getText().toString(), "", user.getName(), "");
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
