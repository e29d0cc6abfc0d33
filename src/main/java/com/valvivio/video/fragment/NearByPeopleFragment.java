/*
 * Lists nearby users in a RecyclerView, loaded page by page through the refresh-list base class.
 * initRecyclerView attaches the adapter and starts the first load. Each onLoadData call reads the
 * current location and sends a GET with that position, a minimum distance and a count of 20. It
 * merges the reply into peopleList, removes repeated names and reports the outcome back to the
 * base class.
 */
package com.valvivio.video.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter_new.NearByPeopleRvAdapter;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.bean.UsersArrayEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearByPeopleFragment extends BaseRefreshListFragment {

    private NearByPeopleRvAdapter mAdapter;

    private LocationUtil.Location mLocation;

    /**
     * Holds every user loaded since the last refresh. The adapter is given this same list, and a
     * refresh clears it before the new page is added.
     */
    private List<NearByUsersEntity> peopleList = new ArrayList<>();

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mAdapter = new NearByPeopleRvAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);

        startLoadData();
    }

    @Override
    protected void removeDuplicateData(List list) {
        // Keeps the first user with each name and removes later ones, scanning from the end so a
        // removal does not shift indices still to be checked. For names [a, b, a, c, b], the pass
        // for i = 0 gives [a, b, c, b] and the pass for i = 1 gives [a, b, c]. An empty or
        // one-item list skips the loop.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                NearByUsersEntity nearByUsersEntity = (NearByUsersEntity) list.get(j);
                NearByUsersEntity nearByUsersEntity2 = (NearByUsersEntity) list.get(i);
                if (nearByUsersEntity.getName().equals(nearByUsersEntity2.getName())) {
                    list.remove(j);
                }
            }
        }
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int mindistance) {
        // The location is read again on every load, so each page uses the device's position at
        // that moment.
        mLocation = LocationUtil.getFineLocation();

        GetRequest getRequest = OkGo.get(ApiConstant.getGetPeopleNearby());
        getRequest.tag(mActivity).
                params("mindistance", mindistance).
                params("gps_longitude", mLocation.longtitude).
                params("gps_latitude", mLocation.latitude).
                params("count", "20");

        getRequest.execute(new RetInfoCallback<UsersArrayEntity>() {
            @Override
            public void onSuccess(Response<UsersArrayEntity> response) {

                int size = 0;
                int newSize = 0;
                List<Integer> disList = new ArrayList<>();
                UsersArrayEntity usersArray = response.body();
                if (usersArray != null && isAdded()) {
                    if (usersArray.getUsers() != null) {
                        if (!isLoadMore) {
                            peopleList.clear();
                        }

                        // size is the count before this page is added. Compared with newSize after
                        // deduplication, it shows whether the page brought anyone new.
                        size = peopleList.size();
                        peopleList.addAll(usersArray.getUsers());

                    }
                    removeDuplicateData(peopleList);
                    newSize = peopleList.size();
                    if (peopleList != null && !peopleList.isEmpty()) {
                        mAdapter.setList(peopleList);

                        for (int i = 0; i < peopleList.size(); i++) {
                            disList.add(peopleList.get(i).getDistance());
                        }
                    }
                }
                // With 20 users listed and a reply of 20 repeated names, size and newSize are both
                // 20, so 0 and 0 are reported. A null body or a detached fragment also ends here.
                // Otherwise the largest distance among all listed users and the server's count are
                // passed on.
                if (disList.isEmpty() || size == newSize) {
                    onLoadSuccess(isLoadMore, 0, 0);
                } else {
                    onLoadSuccess(isLoadMore, Collections.max(disList), usersArray.count);
                }
            }

            @Override
            public void onError(Response<UsersArrayEntity> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                onLoadError(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called from onFinish, so it comes in addition to onLoadSuccess or onLoadError
                // for the same request.
                finishLoad(isLoadMore);
            }
        });
    }
}
