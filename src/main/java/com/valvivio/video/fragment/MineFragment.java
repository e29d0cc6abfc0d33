/*
 * Shows the signed-in user's profile page: a header with avatar, nickname, gender and age badge,
 * ID, follow and fan counts and a certification badge, above a list of function entries supplied
 * by the server. initViews sets up the list, preferences and share panel, and click and loadData
 * rely on the fields it sets. loadData fetches the entry list and separately requests full user
 * info, which is stored in YZBApplication and the chat cache before it fills the header. Tapping
 * an entry routes by its URL to an in-app route, a web view or a bind-phone dialog. The share
 * button opens a grid panel that either copies text to the clipboard or shares a webpage with a
 * locally resolved image.
 */
package com.valvivio.video.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.mzule.activityrouter.router.Routers;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.activity.userInfo.UserActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter_new.MineFuncRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseBindFragment;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseBindFragment {

    /**
     * Request code passed to DialogUtil.getBindPhoneDialog when the bind-phone dialog is first
     * built.
     */
    public final static int REQUEST_CODE_BIND_PHONE = 111;

    @BindView(R.id.tv_user_fans)
    TextView mTvUserFans;
    @BindView(R.id.tv_user_follow)
    TextView mTvUserFollow;
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_user_nickname)
    TextView mTvUserNickname;
    @BindView(R.id.tv_user_auth)
    TextView mTvUserAuth;
    @BindView(R.id.iv_useer_head)
    ImageView mIvUserHead;
    @BindView(R.id.rv_func_list)
    RecyclerView mRvFuncList;
    @BindView(R.id.space_status)
    Space mSpaceStatus;
    /**
     * Backing list for the function entries; it is the list handed to the adapter, and item clicks
     * look entries up in it by position.
     */
    private List<PersonalListEntity> mPersonalListEntityList;
    private MineFuncRvAdapter mFuncRvAdapter;

    /**
     * Title that marks the certification entry in click; an entry with this title goes through the
     * phone-bind check before anything opens.
     */
    private static final String AUTH = "实名认证";
    private static final String CASH_IN = "账户充值";
    @BindView(R.id.iv_user_sex)
    AppCompatImageView ivUserSex;
    @BindView(R.id.ll_user_sex_bg)
    LinearLayout llUserSexBg;
    @BindView(R.id.tv_user_age)
    AppCompatTextView tvUserAge;

    private static final String SHARE = "分享赚钱";
    private BottomSheet mSharePanel;

    /**
     * Menu item id of the latest share choice; the share panel listener sets it, and
     * shareUserInfo's onPostExecute reads it later.
     */
    protected int mShareType;

    /**
     * Menu id of the copy-link item; a share choice equal to it copies text instead of sharing.
     */
    protected final static int SHARE_TYPE_COPY = R.id.menu_share_copy_url;

    /**
     * Both fields are reloaded from preferences on each certification click, so they hold the
     * stored values from that moment; phoneBind is compared with "1" and "0".
     */
    protected String certificationUrl;// 实名认证URL
    protected String phoneBind;// 是否绑定过手机号
    /**
     * Replaces an entry's URL when that entry's redirect flag is 1.
     */
    protected String huaWeiUrl = "";
    /**
     * Built on first need and then reused for every later request.
     */
    private Dialog mConfirmBindPhoneDialog;
    private Preferences mPref;
    private PersonalListEntity personalListEntity;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initViews() {
        setStatusHeight(mSpaceStatus);
        setStatusBarColor(R.color.my_center_tab);
        mPersonalListEntityList = new ArrayList<>();
        mRvFuncList.setLayoutManager(new LinearLayoutManager(mActivity));
        mFuncRvAdapter = new MineFuncRvAdapter(mActivity);
        mRvFuncList.setAdapter(mFuncRvAdapter);
        // The listener ignores the item argument and resolves the entry by position in
        // mPersonalListEntityList.
        mFuncRvAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<PersonalListEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder baseRVHolder, PersonalListEntity item, int position) {
                click(mPersonalListEntityList.get(position));
            }
        });
        // Must be set before any entry click, since click and getCertificationUrl read preferences
        // through it.
        mPref = Preferences.getInstance(getActivity());
        // Built once here; the share button only shows this instance.
        initSharePanel();
    }

    /**
     * Requests the full profile for the stored user number; only when the fragment is still
     * attached and the body is non-null does it publish the user and fill the header.
     */
    private void updateUserInfo() {
        String userId = Preferences.getInstance(getActivity()).getUserNumber();
        ApiHelper.userinfoFull(mActivity, userId, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity fullEntity = response.body();
                // Returns early if the fragment was detached while the request was in flight, so
                // the bound views are not touched.
                if (!isAdded()) {
                    return;
                }
                if (fullEntity != null) {
                    com.valvivio.video.bean.user.User user = fullEntity.getUser();
                    YZBApplication.setUser(user);
                    ChatUserUtil.saveUserinfoToCache(user);
                    initUserInfo(user);
                }
            }
        });

    }

    /**
     * Fetches the function list with the activity as request tag, then starts the user info
     * request right away without waiting for the list.
     */
    @Override
    protected void loadData() {
        GetRequest getRequest = OkGo.get(ApiConstant.getGetParamPersonalList());
        getRequest.tag(mActivity).execute(new RetInfoCallback<PersonalListEntityArray>() {
            @Override
            public void onSuccess(Response<PersonalListEntityArray> response) {
                PersonalListEntityArray personalListEntityArray = response.body();
                // A null body or a null entry list leaves the current entries unchanged.
                if (personalListEntityArray == null || personalListEntityArray.getPersonal_info() == null) {
                    return;
                }
                // Clearing and refilling keeps the same list instance that item clicks index into.
                mPersonalListEntityList.clear();
                mPersonalListEntityList.addAll(personalListEntityArray.getPersonal_info());
                mFuncRvAdapter.setList(mPersonalListEntityList);
                mFuncRvAdapter.notifyDataSetChanged();
            }

            // The error callbacks only defer to the superclass, so the previous list stays on
            // screen.
            @Override
            public void onErrorInfo(String ret, String msg) {
                super.onErrorInfo(ret, msg);
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onError(Response<PersonalListEntityArray> response) {
                super.onError(response);
                if (!isAdded()) {
                    return;
                }
            }
        });
        updateUserInfo();
    }

    /**
     * Opens the given entry URL, not the stored certification URL, in the web view, and only when
     * a certification URL is stored; otherwise it does nothing. It also refreshes phoneBind.
     */
    private void getCertificationUrl(String url, boolean isShare, String title) {
        certificationUrl = mPref.getString("key_param_certifacation_url");
        phoneBind = mPref.getString("key_param_phone_bind");
        if (!TextUtils.isEmpty(certificationUrl)) {
            WebViewIntentUtils.WebParamsHolder paramsHolder = WebViewIntentUtils.WebParamsHolder
                    .createWebParamsHolder()
                    .withUrl(url)
                    .withShowShare(isShare)
                    .withType(14)
                    .withTitle(title);
            WebViewIntentUtils.startWebViewProcess(mActivity, paramsHolder);
        }
    }

    /**
     * The certification badge shows only when getIs_cert() is exactly 1; a value of 0 or 2, for
     * example, hides it.
     */
    private void initUserInfo(User user) {
        UserUtil.loadUserPhoto(getActivity(), user.getLogourl(), mIvUserHead);
        mTvUserNickname.setText(user.getNickname());
        UserUtil.setFindGender(getActivity(), llUserSexBg, tvUserAge, ivUserSex, user.getGender(), user.getBirthday());
        // The shown ID is user.getName() with an "ID:" prefix, not the user number that navigation
        // passes.
        mTvUserId.setText("ID:" + user.getName());
        mTvUserFollow.setText(String.valueOf(user.getFollow_count()));
        mTvUserFans.setText(String.valueOf(user.getFans_count()));
        if (user.getIs_cert() == 1) {
            mTvUserAuth.setVisibility(View.VISIBLE);
        } else {
            mTvUserAuth.setVisibility(View.GONE);
        }
    }

    /**
     * In the listener, which is the chosen item's id; Utils.getShareTitleAndDescript builds an
     * array from the shown nickname and the user's name, with index 0 used as the title and index
     * 1 as the description.
     */
    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(mActivity).grid().title(R.string.share).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShareType = which;
                String shareImageUrl = YZBApplication.getUser_2().getLogourl();
                String shareUrl = YZBApplication.getUser_2().getShare_url();
                String shareTitle;
                String shareDescription;
                String[] shareTitleAndDescript = Utils.getShareTitleAndDescript(getActivity(), 4,
                        mTvUserNickname.getText().toString(),
                        "",
                        YZBApplication.getUser_2().getName(), "");

                // The URL passes through addAppName before both the copy path and the share path.
                shareUrl = ShareDialogUtils.addAppName(shareUrl);
                // Copy puts the description directly followed by the URL on the clipboard, with no
                // separator; every other choice shares a webpage.
                if (mShareType == SHARE_TYPE_COPY) {
                    shareDescription = shareTitleAndDescript[1];
                    Utils.copyToClipboard(mActivity, shareDescription + shareUrl);
                } else {
                    shareTitle = shareTitleAndDescript[0];
                    shareDescription = shareTitleAndDescript[1];
                    shareUserInfo(shareTitle, shareDescription, shareUrl, shareImageUrl);
                }
            }
        }).build();
    }

    /**
     * certificationUrl is captured when the dialog is created, so later changes to the field do
     * not reach the existing dialog.
     */
    private void showBindPhoneDialog() {
        if (mConfirmBindPhoneDialog == null) {
            mConfirmBindPhoneDialog = DialogUtil.getBindPhoneDialog(getActivity(), REQUEST_CODE_BIND_PHONE, certificationUrl);
        }
        mConfirmBindPhoneDialog.show();
    }

    /**
     * The generated binding forwards clicks from the five header views here; the profile, follow
     * and fans screens each receive the current user number as extra_user_id. Other ids do nothing
     * beyond the superclass call.
     */
    @OnClick({com.qzlemontea.R.id.iv_setting, R.id.iv_user_share, R.id.ll_user_panel, R.id.ll_user_follow, R.id.ll_user_fans})
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case com.qzlemontea.R.id.iv_setting:
                Intent intent = new Intent(mActivity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_user_share:
                mSharePanel.show();
                break;
            case R.id.ll_user_panel:
                Intent intent1 = new Intent(mActivity, UserActivity.class);
                intent1.putExtra("extra_user_id", YZBApplication.getSp().getUserNumber());
                startActivity(intent1);
                break;
            case R.id.ll_user_follow:
                Intent intent2 = new Intent(mActivity, AttentionActivity.class);
                intent2.putExtra("extra_user_id", YZBApplication.getSp().getUserNumber());
                startActivity(intent2);
                break;
            case R.id.ll_user_fans:
                Intent intent3 = new Intent(mActivity, FansActivity.class);
                intent3.putExtra("extra_user_id", YZBApplication.getSp().getUserNumber());
                startActivity(intent3);
                break;
        }
    }

    /**
     * A null entry is ignored and a null URL is treated as empty. Route-scheme URLs resolve to an
     * intent that starts at the end, web URLs open the in-app web view, and any other URL only
     * shows a toast in one case.
     */
    private void click(PersonalListEntity personalListEntity) {
        if (personalListEntity == null) {
            return;
        }
        String url = personalListEntity.getUrl() == null ? "" : personalListEntity.getUrl();
        String title = personalListEntity.getTitle();
        int redirect = personalListEntity.getRedirect();
        boolean isShare = personalListEntity.isIs_share();

        if (redirect == 1) {
            //跳转至华为流量充值的web页面
            url = huaWeiUrl;
        }

        Intent intent = null;
        // Route URLs resolve through the router; an unresolved URL yields null, and nothing
        // starts.
        if (url.startsWith("oupai://")) {
            intent = Routers.resolve(getActivity(), url);
            if (intent != null) {
                intent.putExtra("extra_title", title);
            }
        } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("www.")) {
            // For the certification entry, phoneBind "1" with a stored certification URL opens the
            // page directly, and "0" asks the user to bind a phone. Any other state, such as an
            // empty phoneBind, goes to getCertificationUrl, which opens the page only if a
            // certification URL is stored.
            if (!TextUtils.isEmpty(title) && title.equals(AUTH)) {
                phoneBind = mPref.getString("key_param_phone_bind");
                certificationUrl = mPref.getString("key_param_certifacation_url");
                if (!TextUtils.isEmpty(phoneBind) && phoneBind.equals("1") && !TextUtils.isEmpty(certificationUrl)) {
                    WebViewIntentUtils.WebParamsHolder paramsHolder = WebViewIntentUtils.WebParamsHolder
                            .createWebParamsHolder()
                            .withUrl(url)
                            .withShowShare(isShare)
                            .withType(14)
                            .withTitle(title);
                    WebViewIntentUtils.startWebViewProcess(mActivity, paramsHolder);
                } else if (!TextUtils.isEmpty(phoneBind) && phoneBind.equals("0")) {
                    showBindPhoneDialog();
                } else {
                    getCertificationUrl(url, isShare, title);
                }

            } else {
                WebViewIntentUtils.WebParamsHolder paramsHolder = WebViewIntentUtils.WebParamsHolder
                        .createWebParamsHolder()
                        .withUrl(url)
                        .withShowShare(isShare)
                        .withType(14)
                        .withTitle(title);
                WebViewIntentUtils.startWebViewProcess(mActivity, paramsHolder);
            }
        } else {
            // Only the flow-cash entry with an empty URL gives feedback; other entries with an
            // unrecognised URL are silently ignored.
            if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.flow_cash)) && TextUtils.isEmpty(url)) {
                SingleToast.show(getActivity(), R.string.huawei_not_bind_phone_tip);
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Resolves the image URL to a local file path on a background thread, then builds the webpage
     * share content on the main thread and passes it to Utils.shareContent with mShareType before
     * dismissing the loading dialog.
     */
    private void shareUserInfo(final String shareTitle, final String shareDescription, final String url, String shareImageUrl) {
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask<Object, Integer, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                String imagePath;
                if (objects != null && objects.length > 0) {
                    imagePath = objects[0].toString();
                    imagePath = Utils.getLocalImagePath(imagePath);
                } else {
                    imagePath = "";
                }
                return imagePath;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // When no local image path was obtained, it falls back to the file named by
                // FileUtil.LOGO_FILE_NAME in the app's files directory.
                if (TextUtils.isEmpty(s)) {
                    s = getActivity().getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                }
                ShareContentWebpage shareContent = new ShareContentWebpage(shareTitle, shareDescription, url, s);
                Utils.shareContent(mActivity, mShareType, shareContent, "video");
                dismissLoadingDialog();
            }
        }.execute(shareImageUrl);
    }
}
