/*
 * Shows the phone's contacts with a live name search and a letter sidebar for jumping to sections.
 * initViews sets up the views and then calls initData. initData asks for the contacts permission
 * and, on a pool thread, reads the phone contacts, posts them to mHandler and uploads them all.
 * handleMessage shows the phone list and starts loadContactFriends, whose server result comes back
 * as a second message that replaces the shown list. mContactFriendList holds the full, filtered,
 * registered and unregistered lists shared by the handler, the search and the network callback.
 */
package com.valvivio.video.activity_new.activity.message;

import android.Manifest;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.activity_new.item.ContactsAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.ContactUserEntityArray;
import com.valvivio.video.bean.user.ContactUserList;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.ContactsHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.permission.RxPermissions;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.LetterSideBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends BaseRefreshListActivity {

    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(R.id.et_invite_keywords)
    EditText etInviteKeywords;
    @BindView(R.id.iv_invite_delete)
    ImageView ivInviteDelete;
    /**
     * Message sent once the phone contacts have been read on the worker thread.
     */
    private static final int MSG_QUERY_CONTACT_COMPLETE = 1;
    /**
     * Message sent once the server's contacts have been stored in mServerContacts.
     */
    private static final int MSG_REQUEST_SERVER_CONTACT_COMPLETE = 2;

    private ContactsAdapter mAdapter;
    /**
     * Holds the full, filtered, registered and unregistered contact lists; the adapter is handed
     * these list instances directly.
     */
    protected ContactUserList mContactFriendList;
    /**
     * Accumulates every server contact except the user's own entry; nothing here clears it between
     * requests.
     */
    private List<UserEntity> mServerContacts;
    private BaseActivity.MyHandler mHandler;
    @BindView(R.id.invate_space)
    Space invateSpace;
    @BindView(R.id.tv_invate_cancel)
    TextView tvInvateCancel;
    @BindView(R.id.invite_top)
    View mInviteTop;
    @BindView(R.id.friend_letter_sidBar)
    LetterSideBar mLetterSideBar;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Either message ends the loading dialog opened in initData.
        dismissLoadingDialog();
        switch (msg.what) {
            case MSG_QUERY_CONTACT_COMPLETE:
                // A null result leaves the list untouched, and the server request is not started.
                if (msg.obj != null) {
                    mContactFriendList.getAllFriend().clear();
                    mContactFriendList.getAllFriend().addAll((List) msg.obj);
                    mAdapter.setData(mContactFriendList.getAllFriend());
                    // The server lookup starts only after the phone contacts are on screen.
                    loadContactFriends();
                }
                break;
            case MSG_REQUEST_SERVER_CONTACT_COMPLETE:
                // If the server returned nothing, the phone list stays shown.
                if (mServerContacts.size() != 0) {
                    mContactFriendList.getAllFriend().clear();
                    mContactFriendList.getAllFriend().addAll(mServerContacts);
                    // Drops the registered entries, so the shown list keeps the type 1 and type 2
                    // contacts. For example, server entries A (type 1), B (type 2) and C (type 0)
                    // leave A and B.
                    mContactFriendList.getAllFriend().removeAll(mContactFriendList.getRegistered());
                    mAdapter.setData(mContactFriendList.getAllFriend());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_contacts;
    }


    private void initData() {
        // The dialog stays up until handleMessage receives one of the two messages.
        showLoadingDialog(R.string.loading_data, false, true);
        RxPermissions rxPermissions = new RxPermissions(ContactsActivity.this);
        rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Reading and uploading the contacts run on a pool thread, off the main thread.
                ThreadPoolManager.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        //查询手机联系人 更新到服务器
                        List<UserEntity> phoneContact = ContactsHelper.getInstance().getPhoneContactList();
                        Message msg = Message.obtain();
                        msg.what = MSG_QUERY_CONTACT_COMPLETE;
                        msg.obj = phoneContact;
                        // Posts the phone list before the upload, so the list appears without
                        // waiting for the upload.
                        mHandler.sendMessage(msg);
                        //上传全部联系人
                        ContactsHelper.getInstance().uploadAllContacts();
                    }
                });
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();
        setStatusHeight(mStatusSpace);
        // Created before initData runs, since the worker thread and the network callback post to
        // it.
        mHandler = new BaseActivity.MyHandler<>(this);
        mServerContacts = new ArrayList<>();
        mContactFriendList = new ContactUserList();
        tvCommonTitle.setText(R.string.phone_contact_friends);
        // The list is not paged, so pull-to-refresh and load-more are both turned off and
        // onLoadData does nothing.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        if (FlavorUtils.isQz()) {
            setmEmptyRes(R.drawable.qz_no_data_placeholder);
        } else {
            setmEmptyRes(R.drawable.ic_no_author);
        }
        setmEmptyText(R.string.no_data);
        mAdapter = new ContactsAdapter(this, ContactsAdapter.TYPE_CONTACT);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.white), 100, Utils.Dp2Px(this, 20)));
        etInviteKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search field enters search mode: the top bar and spacer hide and the
                // cancel button shows. The cancel click reverses this.
                mInviteTop.setVisibility(View.GONE);
                tvInvateCancel.setVisibility(View.VISIBLE);
                invateSpace.setVisibility(View.GONE);
            }
        });
        etInviteKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action filters here. Returning true consumes it; any
                // other action is left to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideInputMethod();
                    String keywords = etInviteKeywords.getText().toString();
                    filterUserList(keywords);
                    mAdapter.setData(mContactFriendList.getFriendFilter());
                    return true;
                }
                return false;
            }
        });
        //监听输入框变化 实时过滤显示
        etInviteKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text filters the list and shows the clear icon. Empty text restores the full
                // list, including after setText("") from the cancel and delete clicks.
                if (editable.toString().length() >= 1) {
                    ivInviteDelete.setVisibility(View.VISIBLE);
                    String keywords = etInviteKeywords.getText().toString();
                    filterUserList(keywords);
                    mAdapter.setData(mContactFriendList.getFriendFilter());
                } else {
                    ivInviteDelete.setVisibility(View.GONE);
                    mAdapter.setData(mContactFriendList.getAllFriend());
                }
            }
        });
        mLetterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                Logger.d("mLetterSideBar", "onTouchingLetterChanged  letter: " + letter);
                if (letter == null) {
                    return;
                }
                // The adapter maps the letter's first character to a row; -1 means no contact
                // falls under that letter, so nothing scrolls.
                int index = mAdapter.getPositionForSection(letter.charAt(0));
                if (index != -1) {
                    mRecyclerView.scrollToPosition(index);
                }
            }
        });
        // Runs last so the handler, lists and adapter it relies on already exist.
        initData();
    }

    /**
     * Rebuilds the shared filter list in place with every contact whose name contains the
     * keywords. The match is case-sensitive, so "an" matches "Dan" but not "ANDY", and an empty
     * keyword matches everyone.
     */
    void filterUserList(String keywords) {
        mContactFriendList.getFriendFilter().clear();
        for (int i = 0; i < mContactFriendList.getAllFriend().size(); i++) {
            UserEntity userEntity = mContactFriendList.getAllFriend().get(i);
            if (userEntity.getContact_name().contains(keywords)) {
                mContactFriendList.getFriendFilter().add(userEntity);
            }
        }
    }


    /**
     * Fetches the server's contact-friends list for this device in one request of up to 10000
     * entries, retrying once on failure. Type 1 entries go to the unregistered list, and type 2
     * entries go to neither list. Any other type is marked not followed and goes to the registered
     * list. All three kinds go into mServerContacts, except the user's own entry, and a handler
     * message then builds the shown list.
     */
    private void loadContactFriends() {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(0));
        params.put("count", "10000");
        params.put("devid", PhoneUtils.getDeviceId(this));
        GetRequest<ContactUserEntityArray> request = OkGo.<ContactUserEntityArray>get(ApiConstant.getContactFriends()).tag(this);
        request.params(params).retryCount(1).
                execute(new RetInfoCallback<ContactUserEntityArray>() {
                    @Override
                    public void onSuccess(Response<ContactUserEntityArray> response) {
                        ContactUserEntityArray array = response.body();
                        if (array != null && array.getUsers().size() != 0) {
                            List<UserEntity> unregisteredList = new ArrayList<>();
                            List<UserEntity> registeredList = new ArrayList<>();
                            int size = array.getUsers().size();
                            for (int i = 0; i < size; i++) {
                                UserEntity entity = array.getUsers().get(i);
                                // Skips the current user's own entry when the names match.
                                if (!TextUtils.isEmpty(entity.getName()) &&
                                        YZBApplication.getUser_2().getName().equals(entity.getName())) {
                                    continue;
                                }
                                if (entity.getType() == 1) {
                                    unregisteredList.add(entity);
                                } else if (entity.getType() != 2) {
                                    entity.setFollowed(0);
                                    registeredList.add(entity);
                                }
                                mServerContacts.add(entity);
                            }
                            mContactFriendList.getUnregistered().addAll(unregisteredList);
                            mContactFriendList.getRegistered().addAll(registeredList);
                            // The handler clears and refills this list from mServerContacts, so
                            // the entries added here are replaced there.
                            mContactFriendList.getAllFriend().addAll(mServerContacts);
                            mHandler.sendEmptyMessage(MSG_REQUEST_SERVER_CONTACT_COMPLETE);
                        }
                    }
                });
    }


    /**
     * Left empty because the contacts are loaded by initData, not by the base class's paging.
     */
    @Override
    protected void onLoadData(boolean isLoadMore, int currentPage) {

    }

    /**
     * Left empty; the recycler is configured in initViews.
     */
    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * Handles the back, cancel and clear clicks wired by the view binding.
     */
    @Override
    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.tv_invate_cancel, R.id.iv_invite_delete})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (id == R.id.tv_invate_cancel) {
            mInviteTop.setVisibility(View.VISIBLE);
            tvInvateCancel.setVisibility(View.GONE);
            invateSpace.setVisibility(View.VISIBLE);
            // Clearing the text also restores the full list through the text watcher.
            etInviteKeywords.setText("");
            finishLoad(false);
            hideInputMethod();
        } else if (id == R.id.iv_invite_delete) {
            // Clears the text, which restores the full list, and keeps focus in the search field.
            etInviteKeywords.setText("");
            etInviteKeywords.requestFocus();
        }
    }
}
