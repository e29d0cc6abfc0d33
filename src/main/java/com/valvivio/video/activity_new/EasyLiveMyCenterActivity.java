package com.valvivio.video.activity_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.LeftCenterAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页（首页左上角头像进入）：个人信息卡片、粉丝 / 关注数、服务端下发的功能列表、设置、分享、消息。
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

    protected static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;

    private final List<PersonalListEntity> mPersonalList = new ArrayList<>();
    private LeftCenterAdapter mAdapter;
    private BottomSheet mSharePanel;
    private Preferences mPref;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_easy_live_my_center;
    }

    @Override
    protected void initViews() {
        mPref = Preferences.getInstance(mActivity);
        setStatusHeight(mSpaceStatus);
        mAdapter = new LeftCenterAdapter(mActivity, mPersonalList, NetworkUtil.isNetworkAvailable(mActivity));
        mLeftLl.setAdapter(mAdapter);
        mLeftLl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(mPersonalList.get(position));
            }
        });
        View.OnClickListener countClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, v == mineFans ? FansActivity.class : AttentionActivity.class);
                intent.putExtra("extra_user_id", mPref.getUserNumber());
                startActivity(intent);
            }
        };
        mineFans.setOnClickListener(countClick);
        mineAttention.setOnClickListener(countClick);
        initSharePanel();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivUnread.setVisibility(mPref.getInt("unread_message_count", 0) > 0 ? View.VISIBLE : View.GONE);
        updateUserInfo();
        getPersonalListData();
    }

    @OnClick({R.id.iv_go_back, R.id.mine_settings, R.id.mine_share, R.id.cardview, R.id.message_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.mine_settings:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.mine_share:
                mSharePanel.show();
                break;
            case R.id.cardview: {
                Intent intent = new Intent(mActivity, UserCenterActivity.class);
                intent.putExtra("extra_user_id", mPref.getUserNumber());
                startActivity(intent);
                break;
            }
            case R.id.message_layout:
                startActivity(new Intent(mActivity, MessageActivity.class));
                break;
            default:
                break;
        }
    }

    private void updateUserInfo() {
        String userId = mPref.getUserNumber();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ApiHelper.userinfoFull(this, userId, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity entity = response.body();
                if (isFinishing() || entity == null || entity.getUser() == null) {
                    return;
                }
                User user = entity.getUser();
                ChatUserUtil.saveUserinfoToCache(user);
                YZBApplication.setUser(user);
                showUser(user);
            }
        });
    }

    private void showUser(User user) {
        UserUtil.showUserPhoto(mActivity, user.getLogourl(), myUserPhoto);
        myUserPhoto.setIsVip(user.getVip());
        mineName.setText(user.getNickname());
        mineId.setText("ID:" + user.getName());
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
        mineFans.setText(String.valueOf(user.getFans_count()));
        mineAttention.setText(String.valueOf(user.getFollow_count()));
    }

    private void getPersonalListData() {
        ApiHelper.getInstance(mActivity).getPersonalListData(new MyRequestCallBack<PersonalListEntityArray>() {
            @Override
            public void onSuccess(PersonalListEntityArray result) {
                if (isFinishing() || result == null || result.getPersonal_info() == null) {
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

    /**
     * 功能项：应用内路由或网页
     */
    private void openItem(PersonalListEntity item) {
        String url = item.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("oupai://")) {
            Intent intent = com.github.mzule.activityrouter.router.Routers.resolve(mActivity, url);
            if (intent != null) {
                intent.putExtra("extra_title", item.getTitle());
                startActivity(intent);
            }
        } else if (url.startsWith("http") || url.startsWith("www.")) {
            WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                    .withUrl(url).withShowShare(item.isIs_share()).withType(14).withTitle(item.getTitle()));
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
                        String[] desc = Utils.getShareTitleAndDescript(mActivity, 4, mineName.getText().toString(), "", user.getName(), "");
                        if (which == SHARE_TYPE_COPY) {
                            Utils.copyToClipboard(mActivity, desc[1] + shareUrl);
                        } else {
                            String logoPath = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                            Utils.shareContent(mActivity, which, new ShareContentWebpage(desc[0], desc[1], shareUrl, logoPath), "video");
                        }
                    }
                }).build();
    }
}
