/*
 * Shows a list of recommended users for one topic id inside the base refresh-list fragment. The
 * topic id travels in the fragment arguments. It is read back when the RecyclerView is set up, and
 * that setup also starts the first load. Results build up in mUsers, which is handed to the
 * adapter after each response. Load-more is turned off, and onLoadSuccess is overridden to keep
 * only the error flag and the next start offset.
 */
package com.valvivio.video.activity_new.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.activity_new.item.UserRvAdapter;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.net.ApiConstant;

import java.util.ArrayList;
import java.util.List;

public class InterestFragment extends BaseRefreshListFragment {

    private static final String ARG_TOPIC_ID = "topic_id";

    private long mTopicId;

    /**
     * The id goes into the arguments bundle as well as the field. A fragment re-created by the
     * framework keeps only its arguments, not field values.
     */
    public static InterestFragment newInstance(long topId) {

        InterestFragment interestFragment = new InterestFragment();
        interestFragment.mTopicId = topId;
        Bundle args = new Bundle();
        args.putLong(ARG_TOPIC_ID, topId);
        interestFragment.setArguments(args);
        return interestFragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView rv) {
        if (getArguments() != null) {
            // The current field value is the fallback if the argument is absent.
            mTopicId = getArguments().getLong(ARG_TOPIC_ID, mTopicId);
        }
        mUsers = new ArrayList<>();
        mUserRvAdapter = new UserRvAdapter(getActivity(), 4);
        // The layout manager and adapter go on mRecyclerView, not on the rv parameter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mUserRvAdapter);
        // Paging is disabled, so only a refresh (loadMore false) reloads the list.
        mRefreshLayout.setEnableLoadMore(false);
        onLoadData(false, 0);
    }

    @Override
    protected void onLoadSuccess(boolean loadMore, int next, int pageCount) {
        mLoadError = false;
        if (next >= 0) {
            mCurrentPageStart = next;
        }
    }

    /**
     * Holds the users shown so far. The same instance is passed to the adapter on every response.
     */
    private List<UserEntity> mUsers;
    private UserRvAdapter mUserRvAdapter;

    @Override
    protected void onLoadData(final boolean loadMore, final int rollToken) {
        GetRequest<UserEntityArray> userEntityArrayGetRequest = OkGo.<UserEntityArray>get(ApiConstant.getRecommendUsers())
                .tag(this)
                .params("type", mTopicId);
        userEntityArrayGetRequest.execute(new RetInfoCallback<UserEntityArray>() {

            @Override
            public void onSuccess(Response<UserEntityArray> response) {
                UserEntityArray userEntityArray = response.body();

                // Responses that arrive after the fragment is detached are dropped.
                if (!isAdded() || userEntityArray == null) {
                    return;
                }
                // A refresh clears the previous users before the new ones are added.
                if (!loadMore) {
                    mUsers.clear();
                }
                if (userEntityArray.getUsers() != null) {
                    mUsers.addAll(userEntityArray.getUsers());
                }
                mUserRvAdapter.setList(mUsers);
                onLoadSuccess(loadMore, userEntityArray.getNext(), userEntityArray.getCount());
            }

            @Override
            public void onError(Response<UserEntityArray> response) {
                super.onError(response);
                // Error handling goes to the base class. onFinish still runs afterwards.
                onLoadError(loadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishLoad(loadMore);
            }
        });
    }

}
