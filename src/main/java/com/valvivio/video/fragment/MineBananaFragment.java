/*
 * Shows the signed-in user's profile header and a three-column grid of menu entries, and routes
 * taps on them. onCreateView inflates and binds the layout, clears the stored unread-message
 * count, then sets up the grid and the share panel. Each onResume, and each pull-to-refresh,
 * reloads the user profile and the menu list through ApiHelper; both callbacks check isAdded
 * before touching views. A tapped grid entry is dispatched by its URL, title or type to a native
 * screen, a router-resolved deep link or a web view. The identity-verification entry is gated on a
 * phone-bind flag stored in Preferences.
 */
package com.valvivio.video.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.mzule.activityrouter.router.Routers;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.FreeFlowWebViewActivity;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.InviteFriendsActivity;
import com.valvivio.video.activity_new.activity.message.UserGuardActivity;
import com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity;
import com.valvivio.video.activity_new.item.BananaCenterRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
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

public class MineBananaFragment extends BaseFragment {

    /**
     * Handed to the bind-phone dialog built in showBindPhoneDialog.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 111;

    @BindView(R.id.my_user_photo)
    MyUserPhoto myUserPhoto;
    @BindView(R.id.mine_share)
    ImageView mineShare;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_id)
    TextView mineId;
    @BindView(R.id.mine_fans)
    TextView mineFans;
    @BindView(R.id.mine_attention)
    TextView mineAttention;
    @BindView(R.id.official_cert_level_name)
    TextView certificationTv;
    /**
     * Set in onCreateView and used in onDestroyView, which clears the bound views; callbacks that
     * arrive later must check isAdded before using them.
     */
    Unbinder unbinder;
    @BindView(R.id.space_status)
    View space_status;
    @BindView(com.qzlemontea.R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(com.qzlemontea.R.id.user_vip_level_iv)
    ImageView userVipLevelIv;
    @BindView(R.id.user_anchor_level_iv)
    ImageView userAnchorLevelIv;
    @BindView(R.id.user_noble_level_iv)
    ImageView userNobleLevelIv;
    @BindView(com.qzlemontea.R.id.user_level_tv)
    TextView userLevelTv;
    @BindView(com.qzlemontea.R.id.user_title_tv)
    TextView userTitleTv;
    @BindView(com.qzlemontea.R.id.user_info_ll)
    LinearLayout userInfoLl;
    @BindView(R.id.rv_personal)
    RecyclerView mRecyclerView;
    @BindView(com.qzlemontea.R.id.user_gender_tv)
    TextView userGenderTv;


    /**
     * Compared in the share panel listener against the id of the clicked item; a match copies the
     * share text instead of sharing it.
     */
    protected static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;
    /**
     * Holds the menu entries. The same list object is handed to the adapter, and the item click
     * listener reads it by position, so it is refilled in place rather than replaced.
     */
    private List<PersonalListEntity> mPersonalListEntityList;
    private BananaCenterRvAdapter mLeftCenterAdapter;
    private BottomSheet mSharePanel;
    /**
     * Set by the share panel listener before shareUserInfo runs, and read in its onPostExecute to
     * pick the share target.
     */
    protected int mShareType;
    protected String huaWeiUrl = "";
    /**
     * Read from Preferences in click and getCertificationUrl, and captured by the bind-phone
     * dialog when it is first created.
     */
    protected String certificationUrl;
    protected String phoneBind;

    private Dialog mConfirmBindPhoneDialog;
    private Preferences mPref;
    private View mView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mycenter_banana_layout, container, false);
        unbinder = ButterKnife.bind(this, mView);
        mPref = Preferences.getInstance(getActivity());
        // Resets the stored unread-message counter to 0 each time the view is created.
        mPref.putInt("unread_message_count", 0);
        initViews();
        initSharePanel();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so coming back from settings or a web page refreshes the
        // header and the grid.
        updateUserInfo();
        getPersonalListData();
    }

    @OnClick({R.id.mine_settings, R.id.mine_share, R.id.fl_center})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_settings:
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                mActivity.startActivity(setting);

                break;
            case R.id.mine_share:
                mSharePanel.show();
                break;
            case R.id.fl_center:
                String number = Preferences.getInstance(mActivity).getUserNumber();
                Intent intent = new Intent(mActivity, UserCenterActivity.class);
                // Opens the user center for the signed-in user, using the user number stored in
                // Preferences.
                intent.putExtra("extra_user_id", number);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取身份认证链接
     *
     * @param personal_info
     */
    private void getCertification(List<PersonalListEntity> personal_info) {
        // Stores the URL of the entry whose title equals the attestation string. If several
        // entries match, the last one wins; if none match, the stored value stays as it was.
        for (PersonalListEntity personalInfo : personal_info) {
            if (personalInfo.getTitle().equals(getString(R.string.attestation_name))) {
                Preferences.getInstance(getActivity()).putString("key_param_certifacation_url", personalInfo.getUrl());
            }
        }
    }

    /**
     * 获取左侧的列表数据
     */
    private void getPersonalListData() {
        ApiHelper.getInstance(getActivity()).getPersonalListData(new MyRequestCallBack<PersonalListEntityArray>(){
            @Override
            public void onSuccess(PersonalListEntityArray personalListEntityArray) {
                // The response can arrive after the fragment has been detached, so isAdded is
                // checked before views or resources are used.
                if (personalListEntityArray == null) return;
                if (!isAdded()) return;
                if (personalListEntityArray != null && personalListEntityArray.getPersonal_info() != null) {
                    // Clearing and refilling the shared list keeps the adapter and the click
                    // listener reading the same data, which setList then shows.
                    mPersonalListEntityList.clear();
                    mPersonalListEntityList.addAll(personalListEntityArray.getPersonal_info());
                    mLeftCenterAdapter.setList(mPersonalListEntityList);
                    // Saves the verification URL so that click and getCertificationUrl can read it
                    // later from Preferences.
                    getCertification(mPersonalListEntityList);
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    private void initUserInfo(User user) {
        // Skips rendering when the host activity is gone or finishing, or when there is no user.
        if (getActivity() == null || getActivity().isFinishing() || user == null) {
            return;
        }
        UserUtil.showUserPhoto(getActivity(), user.getLogourl(), myUserPhoto);
        mineId.setText("ID:" + user.getName());
        mineName.setText(user.getNickname());
        UserUtil.setGender(userGenderTv, user.getGender(), user.getBirthday());
        myUserPhoto.setIsVip(user.getVip());
        UserUtil.setUserLevel(userAnchorLevelIv, 3, user.getAnchor_level());
        UserUtil.setUserLevel(userNobleLevelIv, 5, user.getNoble_level());
        // With no title name, the numeric level text is shown; otherwise a title badge, coloured
        // by the user's title colour, replaces it.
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
        // The counts are concatenated with an empty string so that setText receives text and not
        // an int resource id.
        mineFans.setText("" + user.getFans_count());
        mineAttention.setText("" + user.getFollow_count());

    }

    /**
     * 更新我的信息(用户信息)
     */
    private void updateUserInfo() {
        final String userId = Preferences.getInstance(YZBApplication.getApp()).getUserNumber();
        final String sessionId = Preferences.getInstance(YZBApplication.getApp()).getSessionId();
        // Fetches the profile only when a stored user number and session id both exist; otherwise
        // the else branch ends the refresh at once so the spinner does not stay.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId)) {
            ApiHelper.userinfoFull(MineBananaFragment.this, userId, new LotusCallback<UserFullEntity>() {
                @Override
                public void onSuccess(Response<UserFullEntity> response) {
                    final UserFullEntity userFullEntity = response.body();
                    if (!isAdded() || userFullEntity == null || userFullEntity.getUser() == null) {
                        return;
                    }
                    User user = userFullEntity.getUser();
                    // Caches the user for chat, makes it the app-wide user and writes its name
                    // back as the stored user number; this is the same value shown after "ID:".
                    ChatUserUtil.saveUserinfoToCache(user);
                    YZBApplication.setUser(user);
                    mPref.setUserNumber(user.getName());
                    initUserInfo(user);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs on success and failure alike. The isAdded check stops refresh_layout
                    // from being used after onDestroyView has cleared it.
                    if (isAdded()) {
                        refresh_layout.finishRefresh();
                    }
                }
            });
        } else {
            refresh_layout.finishRefresh();
        }
    }

    private void initViews() {
        // Only pull-to-refresh is used; load-more stays disabled.
        refresh_layout.setEnableLoadMore(false);
        setStatusHeight(space_status);
        mPersonalListEntityList = new ArrayList<>();
        mLeftCenterAdapter = new BananaCenterRvAdapter(getActivity());
        mRecyclerView.setAdapter(mLeftCenterAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mLeftCenterAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<PersonalListEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, PersonalListEntity data, int position) {
                // Reads from mPersonalListEntityList by position rather than using the data
                // argument.
                click(mPersonalListEntityList.get(position));
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 10dp on every side, so two neighbouring cells end up 20dp apart
                // (10dp right of one plus 10dp left of the other).
                int itemSpace = DensityUtil.dp2px(10);
                outRect.left = outRect.right = DensityUtil.dp2px(10);
                outRect.top = outRect.bottom = itemSpace;
            }
        });
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses the resume logic: user info and the menu list are both
                // reloaded, and the refresh is finished in updateUserInfo.
                onResume();
            }
        });

    }

    private void click(PersonalListEntity personal) {
        if (personal == null) {
            return;
        }
        // A null URL becomes empty, so the equals and startsWith checks below cannot throw.
        String url = personal.getUrl() == null ? "" : personal.getUrl();
        String title = personal.getTitle();
        int redirect = personal.getRedirect();
        boolean is_share = personal.isIs_share();

        // Checks run in order: the cash-in URL, the profit URL, the free-flow title, type 100,
        // type 101, and finally a generic URL dispatch.
        if (url.equals(getString(R.string.e_coin_cash_in))) {
            StatisticsUtil.statisticEvent("nav_left_cach_in");
            startActivity(new Intent(getActivity(), CashInActivityEx.class));
        } else if (url.equals(getString(R.string.my_profit))) {
            StatisticsUtil.statisticEvent("nav_left_profile");
            Intent intent = new Intent(getActivity(), MyProfitNewActivity.class);
            startActivity(intent);
        } else if (personal.getTitle().equals(getString(R.string.free_flow))) {
            Intent intent = new Intent(getContext(), FreeFlowWebViewActivity.class);
            intent.putExtra("extra_free_flow_url", personal.getUrl());
            startActivityForResult(intent, 7021);
        } else if (personal.getType() == 100) {
            startActivity(new Intent(mActivity, UserGuardActivity.class));

        } else if (personal.getType() == 101) {
            StatisticsUtil.statisticEvent("message_friends_search_btn");
            startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
        } else {
            Intent intent = null;
            // For entries with redirect equal to 1, huaWeiUrl is used instead of the entry's own
            // URL.
            if (redirect == 1) {
                url = huaWeiUrl;
            }
            // Deep links with this scheme are resolved by the router. If nothing resolves, intent
            // stays null and the tap does nothing.
            if (url.startsWith("oupai://")) {
                intent = Routers.resolve(getActivity(), url);
                if (intent != null) {
                    intent.putExtra("extra_title", title);
                }
            } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("www.")) {
                // For the verification entry: a flag of "1" with a stored URL opens the web view;
                // "0" asks the user to bind a phone; any other value, including a missing one,
                // falls through to getCertificationUrl.
                if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.attestation_name))) {
                    phoneBind = mPref.getString("key_param_phone_bind");
                    certificationUrl = mPref.getString("key_param_certifacation_url");
                    if (!TextUtils.isEmpty(phoneBind) && phoneBind.equals("1") && !TextUtils.isEmpty(certificationUrl)) {
                        WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(url)
                                .withShowShare(is_share).withType(14).withTitle(title));
                    } else if (!TextUtils.isEmpty(phoneBind) && phoneBind.equals("0")) {
                        showBindPhoneDialog();
                    } else {
                        getCertificationUrl(url, is_share, title);

                    }
                } else {
                    WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(url)
                            .withShowShare(is_share).withType(14).withTitle(title));
                }

            } else {
                // A URL with no recognised scheme opens nothing; only the flow-cash entry with an
                // empty URL shows a toast explaining that a phone must be bound.
                if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.flow_cash)) && TextUtils.isEmpty(url)) {
                    SingleToast.show(getActivity(), R.string.huawei_not_bind_phone_tip);
                }
                return;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * 显示绑定手机号的dialog
     */
    private void showBindPhoneDialog() {
        // The dialog is built once and then reused, so it keeps the certificationUrl it was
        // created with even if the stored value changes later.
        if (mConfirmBindPhoneDialog == null) {
            mConfirmBindPhoneDialog = DialogUtil.getBindPhoneDialog(getActivity(), REQUEST_CODE_BIND_PHONE, certificationUrl);
        }
        mConfirmBindPhoneDialog.show();
    }

    /**
     * 获取身份认证的链接
     *
     * @param url
     * @param is_share
     * @param title
     */
    private void getCertificationUrl(String url, boolean is_share, String title) {
        certificationUrl = mPref.getString("key_param_certifacation_url");
        phoneBind = mPref.getString("key_param_phone_bind");
        // Opens the given url in the web view only when a verification URL has been stored by
        // getCertification; otherwise the tap has no visible effect.
        if (!TextUtils.isEmpty(certificationUrl)) {
            WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(url)
                    .withShowShare(is_share).withType(14).withTitle(title));
        }
    }

    private void shareUserInfo(final String shareTitle, String desc, final String url, String shareUrl) {
        // The loading dialog is dismissed in onPostExecute, after the share has been started.
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask<Object, Integer, String>() {
            @Override
            protected String doInBackground(Object... params) {
                // The share panel passes the user's logo URL as shareUrl; it arrives here as
                // params[0] and is resolved to a local image path on a background thread.
                if (params != null && params.length > 0)
                    return Utils.getLocalImagePath(params[0].toString());
                return "";
            }

            @Override
            protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                String logoPath = "";
                // When no local image is found, the app's logo file in its files directory is used
                // as the thumbnail.
                if (TextUtils.isEmpty(imagePath)) {
                    logoPath = YZBApplication.getApp().getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                } else {
                    logoPath = imagePath;
                }
                ShareContentWebpage webpageContent = new ShareContentWebpage(shareTitle, desc, url, logoPath);
                Utils.shareContent(mActivity, mShareType, webpageContent,"video");
                dismissLoadingDialog();
            }
        }.execute(shareUrl);

    }

    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(mActivity).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i is the id of the chosen panel item. It is stored in mShareType so that
                        // shareUserInfo can later hand it to Utils.shareContent.
                        mShareType = i;
                        String logoUrl = YZBApplication.getUser_2().getLogourl();
                        String shareUrl = YZBApplication.getUser_2().getShare_url();
                        String[] desc = Utils.getShareTitleAndDescript(getActivity(),
                                4, mineName.getText().toString(),
                                "", YZBApplication.getUser_2().getName(), "");
                        // desc[0] is used as the share title and desc[1] as the description;
                        // copying joins the description with the share URL.
                        shareUrl = ShareDialogUtils.addAppName(shareUrl);
                        if (mShareType == SHARE_TYPE_COPY) {
                            Utils.copyToClipboard(mActivity, desc[1] + shareUrl);
                        } else {
                            shareUserInfo(desc[0], desc[1], shareUrl, logoUrl);
                        }
                    }
                }).build();
    }

}
