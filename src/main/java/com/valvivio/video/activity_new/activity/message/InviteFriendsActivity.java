package com.valvivio.video.activity_new.activity.message;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity_new.SearchResultActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.fragment.InterestFragment;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.fragment.NearByPeopleFragment;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.io.File;

/**
 * 找朋友：按昵称 / ID 搜索用户；通讯录、微博好友、兴趣推荐、附近的人；邀请 QQ / 微信好友。
 */
public class InviteFriendsActivity extends BaseInjectActivity {

    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(R.id.et_invite_keywords)
    EditText etInviteKeywords;
    @BindView(R.id.iv_invite_delete)
    ImageView ivInviteDelete;
    @BindView(R.id.friends_category)
    LinearLayout mFriendsCategoryView;
    @BindView(R.id.invate_space)
    Space invateSpace;
    @BindView(R.id.tv_invate_cancel)
    TextView tvInvateCancel;
    @BindView(R.id.invite_top)
    View mInviteTop;
    @BindView(R.id.ll_find_qq)
    View mLLFindQQ;
    @BindView(R.id.ll_find_weibo)
    View mLlFindWeibo;
    @BindView(R.id.ll_find_wechat)
    View mLlFindWeChat;

    /**
     * 当前显示在分类下方的列表（兴趣推荐 / 附近的人），为空时显示分类
     */
    private Fragment mContentFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initViews() {
        setStatusHeight(invateSpace);
        tvCommonTitle.setText(R.string.invite_friend);
        ivInviteDelete.setVisibility(View.GONE);
        tvInvateCancel.setVisibility(View.GONE);
        etInviteKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivInviteDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        etInviteKeywords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvInvateCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etInviteKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.iv_invite_delete, R.id.tv_invate_cancel, R.id.ll_find_qq,
            R.id.ll_find_weibo, R.id.ll_find_wechat, R.id.ll_find_interest, R.id.ll_find_locate, R.id.ll_find_ohone})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                onBackPressed();
                break;
            case R.id.iv_invite_delete:
                etInviteKeywords.setText("");
                break;
            case R.id.tv_invate_cancel:
                etInviteKeywords.setText("");
                etInviteKeywords.clearFocus();
                hideInputMethod(etInviteKeywords);
                tvInvateCancel.setVisibility(View.GONE);
                break;
            case R.id.ll_find_ohone:
                startActivity(new Intent(mActivity, ContactsActivity.class));
                break;
            case R.id.ll_find_weibo:
                startActivity(new Intent(mActivity, WeiboActivity.class));
                break;
            case R.id.ll_find_interest:
                showContent(InterestFragment.newInstance(0), getString(R.string.invite_find_interest));
                break;
            case R.id.ll_find_locate:
                showContent(new NearByPeopleFragment(), getString(R.string.invite_find_nearby));
                break;
            case R.id.ll_find_qq:
                invite(R.id.menu_share_qq);
                break;
            case R.id.ll_find_wechat:
                invite(R.id.menu_share_weixin);
                break;
            default:
                break;
        }
    }

    private void search() {
        String keyword = etInviteKeywords.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            SingleToast.show(mActivity, R.string.search_keyword_empty);
            return;
        }
        hideInputMethod(etInviteKeywords);
        Intent intent = new Intent(mActivity, SearchResultActivity.class);
        intent.putExtra("extra_contact_name", keyword);
        // 只搜用户
        intent.putExtra("extra_video_type", "1");
        startActivity(intent);
    }

    private void showContent(Fragment fragment, String title) {
        mContentFragment = fragment;
        tvCommonTitle.setText(title);
        mInviteTop.setVisibility(View.GONE);
        mFriendsCategoryView.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_invite_content, fragment).commit();
    }

    /**
     * 取服务端的邀请文案 / 链接，分享给 QQ 或微信好友
     */
    private void invite(final int shareType) {
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(mActivity).inviteUser(new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                String title = getString(R.string.invite_friend);
                String desc = getString(R.string.share_to_contact_friends) + YZBApplication.getUser_2().getName();
                String url = TextUtils.isEmpty(result) ? YZBApplication.getUser_2().getShare_url() : result;
                String logoPath = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                Utils.shareContent(mActivity, shareType, new ShareContentWebpage(title, desc, url, logoPath), "invite");
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                SingleToast.show(mActivity, R.string.share_failed);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mContentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mContentFragment).commit();
            mContentFragment = null;
            tvCommonTitle.setText(R.string.invite_friend);
            mInviteTop.setVisibility(View.VISIBLE);
            mFriendsCategoryView.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }
}
