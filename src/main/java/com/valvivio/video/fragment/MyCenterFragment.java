package com.valvivio.video.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.mzule.activityrouter.router.Routers;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.FreeFlowWebViewActivity;
import com.valvivio.video.activity.NobleCenterActivity;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.MyFansGroupActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.activity.message.InviteFriendsActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.activity.message.MyFriendsActivity;
import com.valvivio.video.activity_new.activity.message.UserGuardActivity;
import com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity;
import com.valvivio.video.adapter.LeftCenterAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.NewUserEntityArray;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.activity.ChangeCoverWallActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import www.linwg.org.lib.LCardView;

/**
 * 我的（qz 首页第四个 tab）：个人信息卡片、粉丝/关注数、服务端下发的功能列表，以及设置、消息、贵族、粉丝团入口。
 */
public class MyCenterFragment extends BaseFragment {

    public static final int REQUEST_CODE_BIND_PHONE = 111;

    @BindView(R.id.my_user_photo)
    MyUserPhoto myUserPhoto;
    @BindView(R.id.mine_share)
    ImageView mineShare;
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
    @BindView(com.qzlemontea.R.id.user_info_ll)
    LinearLayout userInfoLl;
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
    @BindView(R.id.unread_message)
    TextView unreadMessage;
    @BindView(R.id.mine_image_manager)
    View mineImageManager;
    @BindView(R.id.ll_message)
    View llMessage;
    @BindView(R.id.icon_vip)
    ImageView iconVip;
    @BindView(R.id.review_mask)
    TextView maskAvatarTv;
    @BindView(R.id.nick_review_state)
    TextView maskNameTv;
    @BindView(R.id.fans_layout)
    ViewGroup fansLayout;
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.my_center_bg)
    View headerBg;
    @BindView(R.id.cardview)
    LCardView lCardView;
    @BindView(R.id.mine_fans_desc)
    TextView mineFansDesc;
    @BindView(R.id.mine_attention_desc)
    TextView mineAttentionDesc;
    @BindView(R.id.qz_arrow)
    ImageView qzArrow;

    protected static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;

    private Unbinder unbinder;
    private View mView;
    private Preferences mPref;
    private LeftCenterAdapter mLeftCenterAdapter;
    private final List<PersonalListEntity> mPersonalListEntityList = new ArrayList<>();
    private BottomSheet mSharePanel;
    protected int mShareType;
    protected String huaWeiUrl = "";
    protected String certificationUrl;
    protected String phoneBind;
    private Dialog mConfirmBindPhoneDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_center, container, false);
        unbinder = ButterKnife.bind(this, mView);
        mPref = Preferences.getInstance(getActivity());
        initViews();
        initSharePanel();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        getPersonalListData();
        showUnreadMessage();
    }

    private void initViews() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onResume();
            }
        });
        mLeftCenterAdapter = new LeftCenterAdapter(getActivity(), mPersonalListEntityList,
                NetworkUtil.isNetworkAvailable(getActivity()));
        mLeftLl.setAdapter(mLeftCenterAdapter);
        mLeftLl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                click(mPersonalListEntityList.get(position));
            }
        });
        // 粉丝、关注、好友三个数字各自打开对应列表
        View.OnClickListener countClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mPref.getUserNumber();
                Intent intent;
                if (v == mineFans || v == mineFansDesc) {
                    intent = new Intent(mActivity, FansActivity.class);
                } else if (v == mineAttention || v == mineAttentionDesc) {
                    intent = new Intent(mActivity, AttentionActivity.class);
                } else {
                    intent = new Intent(mActivity, MyFriendsActivity.class);
                }
                intent.putExtra("extra_user_id", number);
                startActivity(intent);
            }
        };
        mineFans.setOnClickListener(countClick);
        mineFansDesc.setOnClickListener(countClick);
        mineAttention.setOnClickListener(countClick);
        mineAttentionDesc.setOnClickListener(countClick);
        mineFriends.setOnClickListener(countClick);
        maskAvatarTv.setVisibility(View.GONE);
        maskNameTv.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_settings:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.mine_share:
                mSharePanel.show();
                break;
            case R.id.mine_message:
                startActivity(new Intent(mActivity, MessageActivity.class));
                break;
            case R.id.mine_noble:
                startActivity(new Intent(mActivity, NobleCenterActivity.class));
                break;
            case R.id.mine_fans_group:
                startActivity(new Intent(mActivity, MyFansGroupActivity.class));
                break;
            case R.id.mine_image_manager:
                startActivity(new Intent(mActivity, ChangeCoverWallActivity.class));
                break;
            case R.id.cardview:
                Intent intent = new Intent(mActivity, UserCenterActivity.class);
                intent.putExtra("extra_user_id", mPref.getUserNumber());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 私信未读数由消息页写入 unread_message_count
     */
    private void showUnreadMessage() {
        int count = mPref.getInt("unread_message_count", 0);
        if (count > 0) {
            unreadMessage.setVisibility(View.VISIBLE);
            unreadMessage.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            unreadMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 更新我的信息
     */
    private void updateUserInfo() {
        final String userId = mPref.getUserNumber();
        final String sessionId = mPref.getSessionId();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)) {
            mRefreshLayout.finishRefresh();
            return;
        }
        ApiHelper.userinfoFull(MyCenterFragment.this, userId, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                final UserFullEntity userFullEntity = response.body();
                if (!isAdded() || userFullEntity == null || userFullEntity.getUser() == null) {
                    return;
                }
                User user = userFullEntity.getUser();
                ChatUserUtil.saveUserinfoToCache(user);
                YZBApplication.setUser(user);
                mPref.setUserNumber(user.getName());
                initUserInfo(user, userFullEntity.getNicknameCreting());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isAdded() && mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private void initUserInfo(User user, boolean isNameVerifying) {
        if (getActivity() == null || getActivity().isFinishing() || user == null) {
            return;
        }
        UserUtil.showUserPhoto(getActivity(), user.getLogourl(), myUserPhoto);
        myUserPhoto.setIsVip(user.getVip());
        mineName.setText(user.getNickname());
        mineId.setText("ID:" + user.getName());
        maskNameTv.setVisibility(isNameVerifying ? View.VISIBLE : View.GONE);
        iconVip.setVisibility(user.getVip() == 1 ? View.VISIBLE : View.GONE);
        UserUtil.setGender(userGenderTv, user.getGender(), user.getBirthday());
        UserUtil.setUserLevel(userAnchorLevelIv, 3, user.getAnchor_level());
        UserUtil.setUserLevel(userNobleLevelIv, 5, user.getNoble_level());
        if (TextUtils.isEmpty(user.getTitle_name())) {
            userLevelTv.setVisibility(View.VISIBLE);
            userTitleTv.setVisibility(View.GONE);
            UserUtil.setUserLevel(userLevelTv, 1, user.getLevel());
        } else {
            userLevelTv.setVisibility(View.GONE);
            userTitleTv.setVisibility(View.VISIBLE);
            userTitleTv.setBackground(UserUtil.getUserTitleDrawable(getContext(), user.getTitle_color()));
            userTitleTv.setText(user.getTitle_name());
        }
        UserUtil.setUserLevel(userVipLevelIv, 2, user.getVip_level());
        UserUtil.setCertification(getContext(), certificationTv, user.getCertification());
        mineFans.setText(String.valueOf(user.getFans_count()));
        mineAttention.setText(String.valueOf(user.getFollow_count()));
        // 好友数：与好友列表（MyFriendsActivity）同一接口的总数
        ApiHelper.setFriends(this, 0, 1, new LotusCallback<NewUserEntityArray>() {
            @Override
            public void onSuccess(Response<NewUserEntityArray> response) {
                if (isAdded() && response.body() != null) {
                    mineFriends.setText(String.valueOf(response.body().getCount()));
                }
            }
        });
    }

    /**
     * 功能列表
     */
    private void getPersonalListData() {
        ApiHelper.getInstance(getActivity()).getPersonalListData(new MyRequestCallBack<PersonalListEntityArray>() {
            @Override
            public void onSuccess(PersonalListEntityArray personalListEntityArray) {
                if (!isAdded() || personalListEntityArray == null || personalListEntityArray.getPersonal_info() == null) {
                    return;
                }
                mPersonalListEntityList.clear();
                mPersonalListEntityList.addAll(personalListEntityArray.getPersonal_info());
                mLeftCenterAdapter.setDataList(mPersonalListEntityList);
                for (PersonalListEntity personalInfo : mPersonalListEntityList) {
                    if (getString(R.string.attestation_name).equals(personalInfo.getTitle())) {
                        mPref.putString("key_param_certifacation_url", personalInfo.getUrl());
                    }
                }
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    private void click(PersonalListEntity personal) {
        if (personal == null) {
            return;
        }
        String url = personal.getUrl() == null ? "" : personal.getUrl();
        String title = personal.getTitle();
        boolean isShare = personal.isIs_share();

        if (TextUtils.equals(title, getString(R.string.tab_title_message))) {
            startActivity(new Intent(mActivity, MessageActivity.class));
        } else if (url.equals(getString(R.string.e_coin_cash_in))) {
            StatisticsUtil.statisticEvent("nav_left_cach_in");
            startActivity(new Intent(mActivity, CashInActivityEx.class));
        } else if (url.equals(getString(R.string.my_profit))) {
            StatisticsUtil.statisticEvent("nav_left_profile");
            startActivity(new Intent(mActivity, MyProfitNewActivity.class));
        } else if (TextUtils.equals(title, getString(R.string.free_flow))) {
            Intent intent = new Intent(getContext(), FreeFlowWebViewActivity.class);
            intent.putExtra("extra_free_flow_url", url);
            startActivityForResult(intent, 7021);
        } else if (personal.getType() == 100) {
            startActivity(new Intent(mActivity, UserGuardActivity.class));
        } else if (personal.getType() == 101) {
            StatisticsUtil.statisticEvent("message_friends_search_btn");
            startActivity(new Intent(mActivity, InviteFriendsActivity.class));
        } else {
            if (personal.getRedirect() == 1) {
                url = huaWeiUrl;
            }
            if (url.startsWith("oupai://")) {
                Intent intent = Routers.resolve(getActivity(), url);
                if (intent != null) {
                    intent.putExtra("extra_title", title);
                    startActivity(intent);
                }
            } else if (url.startsWith("http") || url.startsWith("www.")) {
                if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.attestation_name))) {
                    phoneBind = mPref.getString("key_param_phone_bind");
                    certificationUrl = mPref.getString("key_param_certifacation_url");
                    if ("0".equals(phoneBind)) {
                        showBindPhoneDialog();
                        return;
                    }
                }
                WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                        .withUrl(url).withShowShare(isShare).withType(14).withTitle(title));
            } else if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.flow_cash)) && TextUtils.isEmpty(url)) {
                SingleToast.show(getActivity(), R.string.huawei_not_bind_phone_tip);
            }
        }
    }

    private void showBindPhoneDialog() {
        if (mConfirmBindPhoneDialog == null) {
            mConfirmBindPhoneDialog = DialogUtil.getBindPhoneDialog(getActivity(), REQUEST_CODE_BIND_PHONE, certificationUrl);
        }
        mConfirmBindPhoneDialog.show();
    }

    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(mActivity).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mShareType = i;
                        User user = YZBApplication.getUser_2();
                        String logoUrl = user.getLogourl();
                        String shareUrl = ShareDialogUtils.addAppName(user.getShare_url());
                        String[] desc = Utils.getShareTitleAndDescript(getActivity(),
                                4, mineName.getText().toString(), "", user.getName(), "");
                        if (mShareType == SHARE_TYPE_COPY) {
                            Utils.copyToClipboard(mActivity, desc[1] + shareUrl);
                        } else {
                            shareUserInfo(desc[0], desc[1], shareUrl, logoUrl);
                        }
                    }
                }).build();
    }

    private void shareUserInfo(final String shareTitle, final String desc, final String url, String logoUrl) {
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask<Object, Integer, String>() {
            @Override
            protected String doInBackground(Object... params) {
                if (params != null && params.length > 0 && params[0] != null) {
                    return Utils.getLocalImagePath(params[0].toString());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                if (getActivity() == null) {
                    return;
                }
                String logoPath = TextUtils.isEmpty(imagePath)
                        ? getActivity().getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME : imagePath;
                Utils.shareContent(mActivity, mShareType, new ShareContentWebpage(shareTitle, desc, url, logoPath), "video");
                dismissLoadingDialog();
            }
        }.execute(logoUrl);
    }
}
