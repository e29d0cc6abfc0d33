/*
 * Shows a list of users that is loaded page by page and can be refreshed or extended.
 * initRecyclerView creates the backing list and the adapter. onLoadData requests one page, and its
 * callback either replaces the list (refresh) or appends to it (load more). The callback then
 * reports results through onLoadSuccess, onLoadError and finishLoad. initRecyclerView must have
 * run before any load callback arrives, because the callback uses mUsers and mUserRvAdapter.
 */
package com.valvivio.video.activity_new.activity.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.activity_new.item.UserRvAdapter;
import com.valvivio.video.bean.NewUserEntityArray;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiHelper;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseRefreshListActivity {
    /**
     * Holds every user shown so far. A refresh resets it and a load more appends to it.
     */
    private List<UserEntity> mUsers;
    private UserRvAdapter mUserRvAdapter;

    @Override
    protected void onLoadData(final boolean isLoadMore, int page) {
        // Asks for 20 users per page; the page number comes in from the caller.
        ApiHelper.setFriends(this, page, 20, new LotusCallback<NewUserEntityArray>() {
            @Override
            public void onSuccess(Response<NewUserEntityArray> response) {
                NewUserEntityArray entityArray = response.body();
                // A null body skips the list update and onLoadSuccess, so only onFinish runs.
                if (entityArray != null) {
                    // With 25 users shown and 20 returned, a refresh leaves 20 and a load more
                    // leaves 45.
                    if (!isLoadMore) {
                        mUsers.clear();
                    }
                    List<UserEntity> newUsers = new ArrayList<>();
                    // An empty or null list adds nothing but still reaches onLoadSuccess.
                    if (entityArray.getList() != null && entityArray.getList().size() > 0) {
                        for (int i = 0; i < entityArray.getList().size(); i++) {
                            // Only name, nickname, gender, signature, logo url and certification
                            // are copied into each new UserEntity.
                            UserEntity userEntity = new UserEntity();
                            userEntity.setName(entityArray.getList().get(i).getName());
                            userEntity.setNickname(entityArray.getList().get(i).getNickname());
                            userEntity.setGender(entityArray.getList().get(i).getGender());
                            userEntity.setSignature(entityArray.getList().get(i).getSignature());
                            userEntity.setLogourl(entityArray.getList().get(i).getLogoUrl());
                            userEntity.setCertification(entityArray.getList().get(i).getCertification());
                            newUsers.add(userEntity);
                        }
                    }
                    mUsers.addAll(newUsers);
                    // The same mUsers instance is passed to the adapter after every page.
                    mUserRvAdapter.setList(mUsers);
                    // Passes the response's next and count on, together with whether this was a
                    // load more.
                    onLoadSuccess(isLoadMore, entityArray.getNext(), entityArray.getCount());
                }
            }

            @Override
            public void onLotusError(int retCode, String msg) {
                super.onLotusError(retCode, msg);
                onLoadError(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishLoad(isLoadMore);
            }
        });
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Both objects are created here, so they exist only once initRecyclerView has run.
        mUsers = new ArrayList<>();
        mUserRvAdapter = new UserRvAdapter(this, 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mUserRvAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setmEmptyRes(R.drawable.ic_no_firends);
        setRecyclerTitle(R.string.friends);
    }
}
