/*
 * Shows a paged list of the fans of the user named by the "extra_user_id" extra, fetched from the
 * fans endpoint. initViews sets the title, the empty-state text and a start-live button, and
 * closes the screen when no user id was passed. initRecyclerView creates the shared mUsers list
 * and the adapter. Each onLoadData call posts one page request whose callback turns the entries
 * into UserEntity objects, replaces or extends mUsers, and reports paging state to the base class.
 * When the user views their own empty fan list, the empty-state button is shown.
 */
package com.valvivio.video.activity_new.activity.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.LivePrepareActivity;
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

public class FansActivity extends BaseRefreshListActivity {
    private UserRvAdapter mUserRvAdapter;
    private List<UserEntity> mUsers;
    private String mName;
    /**
     * Stored user number, compared with mName to tell whether the list belongs to the current
     * user.
     */
    private String mSelfName;
    Preferences mPreferences;

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mUsers = new ArrayList<>();
        mUserRvAdapter = new UserRvAdapter(this, 2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mUserRvAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setRecyclerTitle(R.string.fans);
        setmEmptyRes(R.drawable.personal_follow_empty);
        setmEmptyText(R.string.no_fans_tips);
        mSelfName = Preferences.getInstance(this).getUserNumber();
        mName = getIntent().getStringExtra("extra_user_id");
        mPreferences = Preferences.getInstance(this);
        TextView btnEmpty = mEmptyLayout.getmBtnEmpty();
        btnEmpty.setText(R.string.live_start);
        // Opens the live-preparation screen from the empty state.
        btnEmpty.setOnClickListener((View view) -> {
            startActivity(new Intent(FansActivity.this.getApplicationContext(), LivePrepareActivity.class));
        });
        // Without a user id there is nothing to request, so the activity finishes.
        if (TextUtils.isEmpty(mName)) {
            finish();
        }

    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int currentPage) {
        Map<String, String> params = new HashMap<>();
        // Unlike the followers request, no session id is sent, only the name and paging values.
        params.put("name", mName);
        // The offset comes from the base class's mCurrentPageStart, with 20 rows per page.
        params.put("start", mCurrentPageStart + "");
        params.put("count", "20");

        PostRequest<FansEntityArray> postRequest = OkGo.<FansEntityArray>post(ApiConstant.getLotusUserFans()).tag(this);
        postRequest.params(params)
                .executeLotus(new LotusCallback<FansEntityArray>() {

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<FansEntityArray> response) {
                        FansEntityArray fansEntityArray = response.body();
                        // Stops if the activity is closing or the body is missing; onFinish still
                        // closes the load state.
                        if (isFinishing() || fansEntityArray == null) {
                            return;
                        }
                        // A refresh replaces rows and load-more appends them, so 20 rows followed
                        // by a page of 3 gives 23.
                        if (!isLoadMore) {
                            mUsers.clear();
                        }
                        if (fansEntityArray.getList() != null && fansEntityArray.getList().size() > 0) {
                            for (int i = 0; i < fansEntityArray.getList().size(); i++) {
                                NewUserEntity newUserEntity = fansEntityArray.getList().get(i);
                                UserEntity userEntity = new UserEntity();
                                // Boolean flags become 1 or 0 for UserEntity.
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
                        // Hands the server's next offset and total count to the base class for
                        // paging.
                        onLoadSuccess(isLoadMore, fansEntityArray.getNext(), fansEntityArray.getCount());
                        // Shows the start-live button only when the list is both the user's own
                        // and empty, for example the user's own name with zero fans.
                        if ((mUsers.size() == 0) && mSelfName.equals(mName)) {
                            mEmptyLayout.getmBtnEmpty().setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<FansEntityArray> response) {
                        super.onError(response);
                        // Marks the load as failed after the default error handling.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the refresh or load-more state after either outcome.
                        finishLoad(isLoadMore);
                    }
                });
    }
}
