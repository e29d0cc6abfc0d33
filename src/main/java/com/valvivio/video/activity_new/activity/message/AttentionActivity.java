/*
 * Shows a paged list of users fetched from the followers endpoint for a given user name. initViews
 * resolves that name from the "extra_user_id" intent extra, falling back to the stored user
 * number. initRecyclerView creates the backing list and adapter, and onLoadData depends on both
 * methods having run. Each load posts one page request. Its callback converts the returned entries
 * into UserEntity objects, replaces or extends the shared mUsers list, and reports paging state
 * and failures back to the base refresh-list activity.
 */
package com.valvivio.video.activity_new.activity.message;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.activity_new.item.UserRvAdapter;
import com.valvivio.video.bean.NewUserEntity;
import com.valvivio.video.bean.user.FansEntityArray;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionActivity extends BaseRefreshListActivity {
    private UserRvAdapter mUserRvAdapter;
    /**
     * Backing list shared with the adapter; it is cleared on a first load or refresh and appended
     * to on load-more.
     */
    private List<UserEntity> mUsers;
    /**
     * User name whose followers are requested; set in initViews before any load.
     */
    private String mName;
    Preferences mPreferences;


    public AttentionActivity() {
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int currentPage) {
        Map<String, String> params = new HashMap<>();
        // A non-empty session id is sent as is; an empty one is replaced by the fixed guest value.
        String session_id = mPreferences.getSessionId();
        if (!"".equals(session_id)) {
            params.put("sessionid", session_id);
        } else {
            params.put("sessionid", "guestSessionid");
        }
        params.put("name", mName);
        // The offset comes from the base class's mCurrentPageStart, and the page size is fixed at
        // 20.
        params.put("start", mCurrentPageStart + "");
        params.put("count", "20");
        if (!mName.equalsIgnoreCase("")) {
            params.put("name", mName);
        }
        // Tagged with the activity so OkGo groups the request under it.
        PostRequest<FansEntityArray> postRequest = OkGo.<FansEntityArray>post(ApiConstant.getLotusUserFollowers()).tag(this);
        postRequest.params(params)
                .executeLotus(new LotusCallback<FansEntityArray>() {

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<FansEntityArray> response) {
                        FansEntityArray fansEntityArray = response.body();
                        // Skips all list work if the activity is closing or the body is missing;
                        // the load state is still closed in onFinish.
                        if (isFinishing() || fansEntityArray == null) {
                            return;
                        }
                        // A refresh replaces the list while load-more appends to it, so a first
                        // page of 20 followed by a page of 5 leaves 25 rows.
                        if (!isLoadMore) {
                            mUsers.clear();
                        }
                        if (fansEntityArray.getList() != null && fansEntityArray.getList().size() > 0) {
                            for (int i = 0; i < fansEntityArray.getList().size(); i++) {
                                NewUserEntity newUserEntity = fansEntityArray.getList().get(i);
                                UserEntity userEntity = new UserEntity();
                                // Boolean flags from the server model become 1 or 0 in UserEntity.
                                userEntity.setFaned(newUserEntity.isFaned() ? 1 : 0);
                                userEntity.setLogourl(newUserEntity.getLogoUrl());
                                userEntity.setName(newUserEntity.getName());
                                userEntity.setNickname(newUserEntity.getNickname());
                                userEntity.setGender(newUserEntity.getGender());
                                userEntity.setFollowed(newUserEntity.isFollowed() ? 1 : 0);
                                mUsers.add(userEntity);
                            }
                        }
                        mUserRvAdapter.setList(mUsers);
                        // Passes the server's next offset and total count to the base class, which
                        // keeps the paging state.
                        onLoadSuccess(isLoadMore, fansEntityArray.getNext(), fansEntityArray.getCount());

                    }

                    @Override
                    public void onError(Response<FansEntityArray> response) {
                        super.onError(response);
                        // Runs after the default error handling so the base class can mark this
                        // page as failed.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the refresh or load-more state whichever of success or error ran.
                        finishLoad(isLoadMore);
                    }
                });
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mUsers = new ArrayList<>();
        mUserRvAdapter = new UserRvAdapter(this, 5);
        // Configures the inherited mRecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mUserRvAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setRecyclerTitle(R.string.follow);
        mName = getIntent().getStringExtra("extra_user_id");
        mPreferences = Preferences.getInstance(this);
        TextView btnEmpty = mEmptyLayout.getmBtnEmpty();
        btnEmpty.setText(R.string.live_start);
        // With no user id in the intent, the list falls back to the stored user number.
        if (TextUtils.isEmpty(mName)) {
            mName = Preferences.getInstance(this).getUserNumber();
        }
    }


}
