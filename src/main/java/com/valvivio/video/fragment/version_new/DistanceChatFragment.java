/*
 * Shows nearby users in a two-column grid, paged by distance from the device's fine location.
 * initRecyclerView builds the adapter and then starts the first load. Each onLoadData call sends
 * the current location and a minimum distance to the nearby-people endpoint, merges the returned
 * users into peopleList, drops repeated names and pushes the list to the adapter. The result goes
 * back to the base class through onLoadSuccess. Without location permission no request is made,
 * and a location-specific empty layout is shown.
 */
package com.valvivio.video.fragment.version_new;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.DistanceChatAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.bean.UsersArrayEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DistanceChatFragment extends BaseRefreshListFragment {

    /**
     * Holds every user shown so far across pages; it is cleared only on a refresh, so load-more
     * pages accumulate here.
     */
    private List<NearByUsersEntity> peopleList = new ArrayList<>();
    private DistanceChatAdapter mAdapter;
    private LocationUtil.Location mLocation;

    @Override
    protected void onLoadData(final boolean isLoadMore, int minDistance) {
        // Without fine-location permission no request is sent, and finishLoad receives false
        // whatever isLoadMore is.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finishLoad(false);
            showEmptyLayout();
        } else {
            mLocation = LocationUtil.getFineLocation();
            // "mindistance" sends minDistance. A successful load hands the largest distance
            // in the list to onLoadSuccess.
            OkGo.<UsersArrayEntity>get(ApiConstant.getGetPeopleNearby())
                    .tag(mActivity)
                    .params("mindistance", minDistance)
                    .params("gps_longitude", mLocation.longtitude)
                    .params("gps_latitude", mLocation.latitude)
                    .params("count", "20")
                    .execute(new RetInfoCallback<UsersArrayEntity>() {
                        @Override
                        public void onErrorInfo(String retInfo, String retCode) {
                            super.onErrorInfo(retInfo, retCode);
                            // Both failure callbacks report through onLoadError with the same
                            // isLoadMore flag and leave peopleList untouched.
                            onLoadError(isLoadMore);
                        }

                        @Override
                        public void onError(Response<UsersArrayEntity> response) {
                            super.onError(response);
                            onLoadError(isLoadMore);
                        }

                        @Override
                        public void onSuccess(Response<UsersArrayEntity> response) {
                            try {
                                UsersArrayEntity usersArray = response.body();
                                int oldCount = 0, newCount = 0;
                                List<Integer> distanceList = new ArrayList<>();
                                // A response that arrives after the fragment is detached leaves
                                // distanceList empty, so it ends as onLoadSuccess(isLoadMore, 0, 0).
                                if (usersArray != null && isAdded()) {
                                    if (usersArray.getUsers() != null) {
                                        if (!isLoadMore) {
                                            peopleList.clear();
                                        }
                                        // The size is taken after the optional clear, so on a
                                        // refresh oldCount is 0 and on load-more it is the
                                        // previous total.
                                        oldCount = peopleList.size();
                                        peopleList.addAll(usersArray.getUsers());
                                    }
                                    // Deduplication runs over the whole merged list, so a page
                                    // made only of names already shown leaves newCount equal to
                                    // oldCount. Example: 20 users are held and a page of 20
                                    // arrives with 5 repeated names, so newCount becomes 35 and
                                    // the load counts as having grown.
                                    removeDuplicateData(peopleList);
                                    newCount = peopleList.size();
                                    if (peopleList != null && !peopleList.isEmpty()) {
                                        mAdapter.setList(peopleList);
                                        // Distances come from the entire list, not just the new
                                        // page, so the maximum passed on covers every page loaded.
                                        for (int j = 0; j < peopleList.size(); j++) {
                                            distanceList.add(peopleList.get(j).getDistance());
                                        }
                                    }
                                }
                                if (!distanceList.isEmpty()) {
                                    // Equal counts mean the page added no new name, so zeros are
                                    // passed instead of a distance and count.
                                    if (oldCount == newCount) {
                                        //已经到最后了
                                        onLoadSuccess(isLoadMore, 0, 0);
                                    } else {
                                        onLoadSuccess(isLoadMore, Collections.max(distanceList), usersArray.count);
                                    }
                                } else {
                                    onLoadSuccess(isLoadMore, 0, 0);
                                }
                            } catch (Exception e) {
                                // Any exception here is only printed, and onLoadSuccess is skipped
                                // for this response.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs on both the success and failure paths, so the loading indicator
                            // is closed either way.
                            finishLoad(isLoadMore);
                        }
                    });
        }
    }

    @Override
    protected void removeDuplicateData(List data) {
        // Keeps the first entry for each name. For each position j, later entries are scanned from
        // the end back to j+1 and removed when their name matches. Scanning backwards means a
        // removal only shifts entries already checked. Example: A, B, A, C, B becomes A, B, C.
        // getName() must not be null, or the equals call throws.
        for (int j = 0; j < data.size() - 1; j++) {
            for (int i = data.size() - 1; i > j; i--) {
                NearByUsersEntity entityNew = (NearByUsersEntity) data.get(i);
                NearByUsersEntity entityOld = (NearByUsersEntity) data.get(j);
                if (entityNew.getName().equals(entityOld.getName())) {
                    data.remove(i);
                }
            }
        }
    }

    @Override
    protected void showEmptyLayout() {
        super.showEmptyLayout();
        // Set after the base call so the location icon and text replace what the base empty layout
        // shows.
        mEmptyLayout.set(R.drawable.icon_empty_location, getString(R.string.empty_location));
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The adapter is created here, before any load, because onSuccess writes into mAdapter.
        recyclerView.setAdapter(mAdapter = new DistanceChatAdapter(mActivity));
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<NearByUsersEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, NearByUsersEntity item, int position) {
                // The name doubles as the user id passed to UserCenterActivity; items with an
                // empty name ignore the click.
                if (!TextUtils.isEmpty(item.getName())) {
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", item.getName());
                    startActivity(intent);
                }
            }
        });
        // Placed last so the layout manager, adapter and click listener are in place before data
        // is requested.
        startLoadData();
    }
}
