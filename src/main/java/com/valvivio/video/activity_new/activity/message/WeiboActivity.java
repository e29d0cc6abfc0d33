/*
 * Shows the user's Weibo friends as a searchable, letter-indexed list, and walks the user through
 * linking a Weibo account when the server reports none is linked. onLoadData fetches the whole
 * friend list, and assembleContactList turns the reply into a ContactUserList kept in
 * mContactFriendList. The search box filters that object's filter list, and the letter sidebar
 * scrolls to rows through the adapter. When the fetch fails with E_AUTH_NO_WEIBO, a login button
 * starts the SDK login. Its credentials then go to requestSnsLoginUserData for a server check and
 * to bindingAuth for binding, after which loadData reloads. onActivityResult must pass results to
 * the saved SSO handler for the SDK login to complete.
 */
package com.valvivio.video.activity_new.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.valvivio.share.model.PlatformActionListener;
import com.valvivio.share.weibo.WeiboLoginManager;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.activity_new.item.ContactsAdapter;
import com.valvivio.video.bean.user.ContactUserList;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.WeiboUserEntity;
import com.valvivio.video.bean.user.WeiboUserEntityArray;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.LetterSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboActivity extends BaseRefreshListActivity {

    @BindView(R.id.et_invite_keywords)
    EditText etInviteKeywords;
    @BindView(R.id.iv_invite_delete)
    ImageView ivInviteDelete;
    @BindView(R.id.invate_space)
    Space invateSpace;
    @BindView(R.id.tv_invate_cancel)
    TextView tvInvateCancel;
    @BindView(R.id.invite_top)
    View mInviteTop;
    @BindView(R.id.friend_letter_sidBar)
    LetterSideBar mLetterSideBar;
    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;

    /**
     * A new manager is created on each tap of the login button, and the last one is released in
     * onDestroy.
     */
    private WeiboLoginManager mWeiboLoginManager;

    /**
     * Read from WeiboLoginManager just after login starts; it stays null until then, so
     * onActivityResult forwards nothing before a login.
     */
    private SsoHandler mSsoHandler;
    private ContactsAdapter mAdapter;
    /**
     * Starts as an empty list so the search listeners work before the first load. Each successful
     * load replaces it, and it holds both the full list and the reused filter list.
     */
    protected ContactUserList mContactFriendList;

    @Override
    protected void initViews() {
        super.initViews();
        setStatusHeight(mStatusSpace);
        mContactFriendList = new ContactUserList();
        tvCommonTitle.setText(R.string.weibo_friends);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        setmEmptyRes(R.drawable.ic_no_firends);
        mAdapter = new ContactsAdapter(this, ContactsAdapter.TYPE_SINA);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        DefaultItemDecoration dividerDecoration = new DefaultItemDecoration(ContextCompat.getColor(this, R.color.white), 100, Utils.Dp2Px(this, 20));
        mRecyclerView.addItemDecoration(dividerDecoration);
        // Tapping the search box enters search mode: the top header and spacer hide and the cancel
        // text shows. The tv_invate_cancel case in onClick reverses this.
        etInviteKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInviteTop.setVisibility(View.GONE);
                tvInvateCancel.setVisibility(View.VISIBLE);
                invateSpace.setVisibility(View.GONE);
            }
        });
        etInviteKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key filters at once and returns true to consume the
                // action. Other editor actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInputMethod();
                    String inviteKeyWords = etInviteKeywords.getText().toString();
                    filterUserList(inviteKeyWords);
                    mAdapter.setData(mContactFriendList.getFriendFilter());
                    return true;
                }
                return false;
            }
        });

        etInviteKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text re-filters on every edit, e.g. typing "an" keeps only friends
                // whose contact name contains "an". Clearing the box hides the delete icon and
                // gives the adapter the full list again.
                if (s.toString().length() >= 1) {
                    ivInviteDelete.setVisibility(View.VISIBLE);
                    String inviteKeyWords = etInviteKeywords.getText().toString();
                    filterUserList(inviteKeyWords);
                    mAdapter.setData(mContactFriendList.getFriendFilter());
                } else {
                    ivInviteDelete.setVisibility(View.GONE);
                    List<UserEntity> userEntityList = mContactFriendList.getAllFriend();
                    mAdapter.setData(userEntityList);
                }
            }
        });
        mLetterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                Logger.d("mLetterSideBar", "onTouchingLetterChanged  letter: " + letter);
                // A null letter, or a letter whose section lookup returns -1, leaves the scroll
                // position unchanged.
                if (letter == null) {
                    return;
                }
                // Only the first character of the reported letter is used to find the first row of
                // its section.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                if (position == -1) {
                    return;
                }
                mRecyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    protected void onLoadData(boolean isLoadMore, int pageNo) {
        loadContactFriends();
    }

    /**
     * Turns the empty view into a login prompt. Nothing happens until the user taps its button.
     */
    private void loginFromWeibo() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        Button emptyButton = mEmptyLayout.getmBtnEmpty();
        emptyButton.setText(R.string.login);
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the SDK's credential bundle goes straight to the server check. The
                // no-app, error and cancel callbacks do nothing, so the prompt stays on screen.
                mWeiboLoginManager = new WeiboLoginManager(mActivity);
                mWeiboLoginManager.login(new PlatformActionListener() {
                    @Override
                    public void onNoPlatform() {

                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        requestSnsLoginUserData(bundle);
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Must be read after login() so that onActivityResult can pass the SDK's result
                // back to it.
                mSsoHandler = WeiboLoginManager.getSsoHandler();
            }
        });
    }

    @Override
    protected void initRecyclerView(RecyclerView mRecyclerView) {

    }

    /**
     * Fetches friends from offset 0 with a count of 10000 in a single request, retried once and
     * tagged with this activity.
     */
    private void loadContactFriends() {
        Map<String, String> map = new HashMap<>();
        map.put("start", "0");
        map.put("count", "10000");

        OkGo.<WeiboUserEntityArray>get(ApiConstant.getWeiboFindFriends())
                .tag(this)
                .params(map)
                .retryCount(1)
                .execute(new RetInfoCallback<WeiboUserEntityArray>() {

                    @Override
                    public void onSuccess(Response<WeiboUserEntityArray> response) {
                        dismissLoadingDialog();
                        WeiboUserEntityArray weiboUserEntities = response.body();
                        // A missing body or an empty user list returns early, so the previous list
                        // and the empty view stay as they are.
                        if (weiboUserEntities == null || weiboUserEntities.getUsers() == null || weiboUserEntities.getUsers().size() == 0)
                            return;
                        mContactFriendList = assembleContactList(weiboUserEntities);
                        if (mContactFriendList != null) {
                            // A userNull retval with next of 0 hides the sidebar and search box.
                            // Any other result shows the sidebar, hides the empty view and fills
                            // the adapter with all friends.
                            if ("userNull".equals(mContactFriendList.getRetval()) && mContactFriendList.getNext() == 0) {
                                mLetterSideBar.setVisibility(View.GONE);
                                etInviteKeywords.setVisibility(View.GONE);
                            } else {
                                mLetterSideBar.setVisibility(View.VISIBLE);
                                mEmptyLayout.setVisibility(View.GONE);
                                updateListBy(mContactFriendList.getAllFriend());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<WeiboUserEntityArray> response) {
                        super.onError(response);
                        dismissLoadingDialog();
                        onLoadError(false);
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        // Views are touched only on the UI thread. The empty button is hidden
                        // first and shown again only by loginFromWeibo for E_AUTH_NO_WEIBO.
                        // E_SERVICE_WEIBO shows the import error instead, and other codes get only
                        // the base handling.
                        runOnUiThread(() -> {
                            dismissLoadingDialog();
                            super.onErrorInfo(errorCode, errorMessage);
                            mEmptyLayout.getmBtnEmpty().setVisibility(View.GONE);
                            if ("E_AUTH_NO_WEIBO".equals(errorCode)) {
                                loginFromWeibo();
                            } else if ("E_SERVICE_WEIBO".equals(errorCode)) {
                                loginFromWeiboError();
                            }
                            // Records the error code as the current list's retval.
                            if (mContactFriendList != null) {
                                mContactFriendList.setRetval(errorCode);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Runs on every outcome, so the loading dialog closes and
                        // finishLoad(false) is called whether the fetch succeeded or failed.
                        super.onFinish();
                        dismissLoadingDialog();
                        finishLoad(false);
                    }

                });
    }

    /**
     * list must not be null. An empty list is swapped for a fresh ArrayList before it reaches the
     * adapter, and the adapter is told to redraw either way.
     */
    protected void updateListBy(List<UserEntity> list) {
        if (list.size() <= 0) {
            mAdapter.setData(new ArrayList<>());
        } else {
            mAdapter.setData(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the import error text in the empty view. Unlike loginFromWeibo it wires up no button.
     */
    private void loginFromWeiboError() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.show(getApplicationContext().getString(R.string.import_sina_error));
    }

    /**
     * Second step of linking: sends the same SDK bundle to the bind endpoint with the given source
     * as type, and reloads the friend list when the server answers ok.
     */
    private void bindingAuth(String source, Bundle values) {
        String openId = values.getString("openid");
        String refreshToken = values.getString("refreshtoken");
        String accessToken = values.getString("accesstoken");
        // A missing expiresin key reads as 0 from the Bundle, and expires_in is only sent when the
        // value is positive.
        long expires = values.getLong("expiresin");

        Map<String, String> map = new HashMap<>();
        map.put("type", source);
        map.put("token", openId);
        map.put("unionid", "");
        map.put("access_token", accessToken);
        map.put("refresh_token", refreshToken);
        if (0 < expires) {
            map.put("expires_in", expires + "");
        }
        map.put("password", Utils.getMD5(""));

        OkGo.<BaseEntity>get(ApiConstant.getUserAuthBind())
                .params(map)
                .tag(this)
                .execute(new JsonCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        // Replies that arrive once the activity is finishing are dropped.
                        // E_AUTH_MERGE_CONFLICTS shows the conflict message in the empty view,
                        // relabels its button and toasts. Any other retval is toasted as is.
                        if (!isFinishing()) {
                            if (entity != null) {
                                if ("ok".equals(entity.getRetval())) {
                                    loadData();
                                } else if ("E_AUTH_MERGE_CONFLICTS".equals(entity.getRetval())) {
                                    mEmptyLayout.show(getResources().getString(R.string.msg_error_auth_conflicts));
                                    mEmptyLayout.getmBtnEmpty().setText(R.string.change_account);
                                    SingleToast.show(getApplicationContext(), R.string.msg_error_auth_conflicts);
                                } else {
                                    SingleToast.show(getApplicationContext(), entity.getRetval());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * First step after SDK login: asks the check endpoint about the credentials, with type fixed
     * to sina. Only an ok reply moves on to bindingAuth, which gets the same bundle.
     */
    private void requestSnsLoginUserData(Bundle userInfo) {
        if (isFinishing())
            return;
        // The dialog opened here is closed in this request's onFinish on every outcome.
        showLoadingDialog(R.string.loading_data, false, true);
        String type = "sina";
        String openId = userInfo.getString("openid");
        String unionid = userInfo.getString("unionid");
        String refreshtoken = userInfo.getString("refreshtoken");
        final String accessToken = userInfo.getString("accesstoken");
        // A missing expiresin key reads as 0, so expires_in is left out of the request below.
        long expires = userInfo.getLong("expiresin");

        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("token", openId);
        map.put("unionid", unionid);
        map.put("access_token", accessToken);
        map.put("refresh_token", refreshtoken);
        if (0 < expires) {
            map.put("expires_in", expires + "");
        }

        OkGo.<BaseEntity>get(ApiConstant.getUserAuthCheck())
                .params(map)
                .tag(this)
                .execute(new JsonCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if (!isFinishing()) {
                            if (entity != null) {
                                if ("ok".equals(entity.getRetval())) {
                                    bindingAuth("sina", userInfo);
                                } else if ("E_AUTH_MERGE_CONFLICTS".equals(entity.getRetval())) {
                                    mEmptyLayout.show(getResources().getString(R.string.msg_error_auth_conflicts));
                                    mEmptyLayout.getmBtnEmpty().setText(R.string.change_account);
                                    SingleToast.show(getApplicationContext(), R.string.msg_error_auth_conflicts);
                                } else {
                                    SingleToast.show(getApplicationContext(), entity.getRetval());
                                }
                            }
                        }
                    }

                    // On success, bindingAuth's request has already been started, so the dialog
                    // closes before that bind reply arrives.
                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        super.onFinish();
                    }
                });
    }

    /**
     * Rebuilds the filter list in place, so the list object the adapter holds is refilled too. It
     * is cleared, then every friend whose contact name contains keyWord is added in the full
     * list's order. Matching is a case-sensitive substring test.
     */
    void filterUserList(String keyWord) {
        mContactFriendList.getFriendFilter().clear();
        for (int i = 0; i < mContactFriendList.getAllFriend().size(); i++) {
            UserEntity userEntity = mContactFriendList.getAllFriend().get(i);
            if (userEntity.getContact_name().contains(keyWord)) {
                mContactFriendList.getFriendFilter().add(userEntity);
            }
        }
    }

    @Override
    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.iv_invite_delete, R.id.tv_invate_cancel})
    public void onClick(View v) {
        // Dispatches the clicks routed here by the view binding: back, clear-search and
        // cancel-search.
        switch (v.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            case R.id.iv_invite_delete:
                // Setting empty text fires afterTextChanged, which hides the delete icon and
                // restores the full list.
                etInviteKeywords.setText("");
                etInviteKeywords.requestFocus();
                break;
            case R.id.tv_invate_cancel:
                // Leaves search mode by undoing the search-box click: header and spacer return and
                // cancel hides. Clearing the text also resets the list through the text watcher.
                mInviteTop.setVisibility(View.VISIBLE);
                tvInvateCancel.setVisibility(View.GONE);
                invateSpace.setVisibility(View.VISIBLE);
                etInviteKeywords.setText("");
                finishLoad(false);
                hideInputMethod();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last login manager and drops the reference so it is not released twice.
        if (mWeiboLoginManager != null) {
            mWeiboLoginManager.release();
            mWeiboLoginManager = null;
        }
    }

    /**
     * Converts server entries into UserEntity records and puts each into all friends and into at
     * most one bucket by type: 0 registered, 1 unregistered, 2 followed. Other types appear only
     * in all friends, e.g. types 0, 2 and 5 give three in all friends, one registered and one
     * followed. Null input or an empty list yields empty lists with retval userNull.
     */
    private ContactUserList assembleContactList(WeiboUserEntityArray weiboUserEntities) {
        ContactUserList contactUserList = new ContactUserList();
        List<UserEntity> all_friend = new ArrayList<>();
        List<UserEntity> registered = new ArrayList<>();
        List<UserEntity> unregistered = new ArrayList<>();
        List<UserEntity> followed = new ArrayList<>();

        contactUserList.setAllFriend(all_friend);
        contactUserList.setRegistered(registered);
        contactUserList.setUnregistered(unregistered);
        contactUserList.setFollowed(followed);

        if (weiboUserEntities != null && weiboUserEntities.getUsers().size() > 0) {
            for (WeiboUserEntity weiboFriend : weiboUserEntities.getUsers()) {
                UserEntity friend = new UserEntity();
                friend.setContact_name(weiboFriend.getWeibo_nick());
                friend.setType(weiboFriend.getType());
                // Type 1 entries take only the Weibo nickname and logo. Every other type also
                // copies the profile fields: logo, signature, remarks, gender and name.
                if (1 == friend.getType()) {
                    friend.setLogourl(weiboFriend.getWeibo_logo());
                } else {
                    friend.setLogourl(weiboFriend.getLogourl());
                    friend.setSignature(weiboFriend.getSignature());
                    friend.setRemarks(weiboFriend.getRemarks());
                    friend.setGender(weiboFriend.getGender());
                    friend.setName(weiboFriend.getName());
                }
                all_friend.add(friend);
                if (friend.getType() == 0) {
                    registered.add(friend);
                } else if (1 == friend.getType()) {
                    unregistered.add(friend);
                } else if (2 == friend.getType()) {
                    followed.add(friend);
                }
            }
        } else {
            contactUserList.setRetval("userNull");
        }
        return contactUserList;
    }

}
