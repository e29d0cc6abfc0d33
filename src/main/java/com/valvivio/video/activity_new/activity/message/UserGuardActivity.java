/*
 * Shows a paged list of the users guarding an account and lets the viewer follow or unfollow a
 * listed user, renew a guard, or open another user's profile. onLoadData overrides the
 * refresh-list base: each page either replaces or extends the adapter's rows, and the outcome goes
 * back through onLoadSuccess, onLoadError and finishLoad. The account comes from the launching
 * intent and falls back to the name from YZBApplication.getUser_2(). A follow change patches one
 * row in place, while a successful renewal reloads the whole list and stores the returned asset
 * balances in Preferences.
 */
package com.valvivio.video.activity_new.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.activity_new.item.GuardRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.guard.GuardUserEntity;
import com.valvivio.video.bean.guard.GuardUserInfoArrayEntity;
import com.valvivio.video.bean.pay.BuyGuardResult;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.SingleToast;

import java.lang.ref.WeakReference;

public class UserGuardActivity extends BaseRefreshListActivity {

    /**
     * Account whose guardians are listed; sent as the "name" parameter of every page request.
     */
    private String mUserName;
    private GuardRvAdapter mGuardListRvAdapter;
    Preferences mPreferences;
    private String mExtraTitle;
    /**
     * Defaults to true when the intent lacks the extra; it picks the "mine" title wording and is
     * handed to the adapter.
     */
    private boolean isFromMy = true;
    private String mName;
    /**
     * Used on row clicks to tell the signed-in user's own row from others.
     */
    private Preferences mPref;

    @Override
    protected void onLoadData(final boolean isLoadMore, int offset) {
        // The start offset comes from the base field mCurrentPageStart, each page asks for 20
        // entries, and the request is tagged with this activity.
        PostRequest<GuardUserInfoArrayEntity> request = OkGo.<GuardUserInfoArrayEntity>post(ApiConstant.getLotusGuardianList())
                .tag(this).params("name", mUserName)
                .params("start", mCurrentPageStart)
                .params("count", 20);
        request.executeLotus(new LotusCallback<GuardUserInfoArrayEntity>() {

            @Override
            public void onSuccess(Response<GuardUserInfoArrayEntity> response) {
                GuardUserInfoArrayEntity infoArrayEntity = response.body();
                // A finishing activity or empty body skips all list updates, but onFinish still
                // runs, so finishLoad is still called.
                if (isFinishing() || infoArrayEntity == null) return;
                // The title is rebuilt from the server's total on every page, so it tracks the
                // current count unless an intent title overrides it.
                setGuardTitle(infoArrayEntity.getTotal());
                // A refresh replaces the rows, while load-more appends to them.
                if (!isLoadMore) {
                    mGuardListRvAdapter.setList(infoArrayEntity.getList());
                } else {
                    mGuardListRvAdapter.addList(infoArrayEntity.getList());
                }
                // Passes the server's next and count values so the base can track paging state.
                onLoadSuccess(isLoadMore, infoArrayEntity.getNext(), infoArrayEntity.getCount());
            }

            @Override
            public void onError(Response<GuardUserInfoArrayEntity> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Placed in onFinish so the refresh or load-more indicator is stopped after both
                // success and error.
                finishLoad(isLoadMore);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPref = Preferences.getInstance(this);
        Intent intent = getIntent();
        setmEmptyText(R.string.no_guard);
        setmEmptyRes(R.drawable.ic_no_guard);
        isFromMy = intent.getBooleanExtra("extra_is_from_my", true);
        //外层传入了username则优先使用传入的username
        mUserName = intent.getStringExtra("extra_user_id");
        if (TextUtils.isEmpty(mUserName)) {
            // An empty or missing extra_user_id means the current user's own guardians are shown.
            mUserName = YZBApplication.getUser_2().getName();
        }
        mExtraTitle = intent.getStringExtra("extra_title");
        // Without an intent title, a zero-count title is shown until the first page reports the
        // real total.
        if (!TextUtils.isEmpty(mExtraTitle)) {
            setRecyclerTitle(mExtraTitle);
        } else {
            setGuardTitle(0);
        }
        mPreferences = Preferences.getInstance(this);
        // Sets the label of the button shown with the empty-list state.
        mEmptyLayout.getmBtnEmpty().setText(R.string.live_start);

        if (TextUtils.isEmpty(mName)) {
            mName = Preferences.getInstance(this).getUserNumber();
        }

        // Row buttons report only a position, which the two handlers use to look up the entry in
        // the adapter's list.
        mGuardListRvAdapter.setOnOperateListener(new GuardRvAdapter.OnOperateListener() {
            @Override
            public void onFollowAction(int pos) {
                requestFollow(pos);
            }

            @Override
            public void onRechargeAction(int pos) {
                requestRecharge(pos);
            }
        });

        mGuardListRvAdapter.setOnItemClickListener((holder, visitUserInfo, p) -> {
            if (visitUserInfo != null && !TextUtils.isEmpty(visitUserInfo.getName())) {
                // Clicking your own row shows a toast instead of opening your own profile page.
                if (mPref.getUserNumber().equals(visitUserInfo.getName())) {
                    SingleToast.show(mActivity, R.string.this_is_self);
                } else {
                    Intent intent1 = new Intent(mActivity, UserCenterActivity.class);
                    intent1.putExtra("extra_user_id", visitUserInfo.getName());
                    startActivity(intent1);
                }
            }
        });
    }

    /**
     * 设置守护用户列表Title
     *
     * @param total 守护人数
     */
    private void setGuardTitle(int total) {
        // The base wording depends on isFromMy, and the count is appended through the
        // txt_guard_person_count format; any total of zero or below is shown as 0, so total 5
        // appends 5 and total -2 appends 0.
        String title = "";
        if (isFromMy) {
            title = getString(R.string.txt_guard_person_mine);
        } else {
            title = getString(R.string.txt_guard_person);
        }

        if (total > 0) {
            title = title + String.format(getString(R.string.txt_guard_person_count), total);
        } else {
            title = title + String.format(getString(R.string.txt_guard_person_count), 0);
        }

        // An intent title wins over the computed one, so the count text is dropped in that case.
        if (!TextUtils.isEmpty(mExtraTitle)) {
            title = mExtraTitle;
        }
        setRecyclerTitle(title);
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Created here rather than in initViews because initViews uses mGuardListRvAdapter right
        // after super.initViews(); isFromMy is read from the intent here so the adapter gets the
        // caller's value.
        isFromMy = getIntent().getBooleanExtra("extra_is_from_my", true);
        mGuardListRvAdapter = new GuardRvAdapter(this, isFromMy);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mGuardListRvAdapter);
    }

    /**
     * 请求关注/取关行为
     *
     * @param pos 列表位置
     */
    private void requestFollow(int pos) {
        // The row's current followed flag decides whether a follow or an unfollow request is sent.
        GuardUserEntity data = (GuardUserEntity) mGuardListRvAdapter.getList().get(pos);
        if (!data.isFollowed()) {
            ApiHelper.setFollow(mActivity, data.getName(),"", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity entity = response.body();
                    // The flag flips and the row redraws only when the server returns true; a
                    // false result changes nothing and shows no message.
                    if (entity != null && entity.getData()) {
                        data.setFollowed(true);
                        SingleToast.show(mActivity, R.string.msg_follow_success);
                        mGuardListRvAdapter.notifyItemChanged(pos);
                    }
                }

                @Override
                public void onLotusError(int error, String message) {
                    super.onLotusError(error, message);
                    SingleToast.show(mActivity, R.string.msg_follow_failed);
                }
            });
        } else {
            // Mirrors the follow branch with the opposite flag and messages.
            ApiHelper.setUnFollow(mActivity, data.getName(), "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity entity = response.body();
                    if (entity != null && entity.getData()) {
                        data.setFollowed(false);
                        SingleToast.show(mActivity, R.string.msg_unfollow_success);
                        mGuardListRvAdapter.notifyItemChanged(pos);
                    }
                }

                @Override
                public void onLotusError(int error, String message) {
                    super.onLotusError(error, message);
                    // Shown after the superclass error handling; only server-side errors reach
                    // this toast.
                    SingleToast.show(mActivity, R.string.msg_unfollow_failed);
                }
            });
        }
    }

    /**
     * 守护节目续费
     */
    private void requestRecharge(int pos) {
        // Renewal sends the row's guardian id, with to_user and vid both set to the row's user
        // name.
        GuardUserEntity entity = (GuardUserEntity) mGuardListRvAdapter.getList().get(pos);
        GetRequest<BuyGuardResult> request = OkGo.<BuyGuardResult>get(ApiConstant.getBuyGuard())
                .tag(this).params("guardianid", "" + entity.getGuardianId())
                .params("to_user", "" + entity.getName())
                .params("vid", "" + entity.getName());
        request.execute(new JsonCallBack<BuyGuardResult>() {

            @Override
            public void onSuccess(Response<BuyGuardResult> response) {
                BuyGuardResult result = response.body();
                if (isFinishing() || result == null) return;
                // On "ok" the list is reloaded so renewed guard data shows, and the returned
                // barley and e-coin balances are written to the asset preference keys.
                if ("ok".equals(result.getRetval())) {
                    loadData();
                    BuyGuardResultEntity bean = result.getRetinfo();
                    // Balances are stored only when retinfo is present; the success toast appears
                    // either way.
                    if (bean != null) {
                        Preferences
                                .getInstance(mActivity)
                                .putLong("key_param_asset_barley_account",
                                        bean.getBarley());
                        Preferences
                                .getInstance(mActivity)
                                .putLong("key_param_asset_e_coin_account",
                                        bean.getEcoin());
                    }
                    SingleToast.show(mActivity, getString(R.string.xufei_success));
                } else if ("E_ECOIN_NOT_ENOUGH".equals(result.getRetval())) {
                    DialogUtil.showYiCoinShortageDialog(new WeakReference<Activity>(mActivity));
                } else if ("E_ASSET_ECOIN_NOT_ENOUGH".equals(result.getRetval())) {
                    DialogUtil.showYiCoinShortageDialog(new WeakReference<Activity>(mActivity));
                } else {
                    // Any other result code shows the server's error text as given.
                    SingleToast.show(mActivity, result.getReterr());
                }
            }

            @Override
            public void onError(Response<BuyGuardResult> response) {
                super.onError(response);
                // Transport or parsing failures show a generic network error toast, and the list
                // is left as it was.
                SingleToast.show(mActivity, getString(R.string.Network_error));
            }
        });
    }
}
