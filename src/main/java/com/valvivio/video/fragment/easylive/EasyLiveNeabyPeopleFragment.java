/*
 * Loads users near the device's fine location page by page into peopleList, which keeps growing
 * across load-more calls. Each page request sends the largest distance seen so far as mindistance,
 * then merges the users, removes repeated names and passes the whole list to the adapter. Without
 * the location permission, loading ends at once and a location-specific empty layout is shown.
 * Tapping a user opens the user center, with the name as the user id.
 */
package com.valvivio.video.fragment.easylive;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.easylive.EasyLiveNearbyPeopleRvAdapter;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.bean.UsersArrayEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasyLiveNeabyPeopleFragment extends BaseRefreshListFragment {

    private EasyLiveNearbyPeopleRvAdapter mAdapter;
    private LocationUtil.Location mLocation;
    /**
     * Never null. It is cleared only on a refresh whose response carries a users list, so an empty
     * response keeps the previous users.
     */
    private List<NearByUsersEntity> peopleList = new ArrayList<>();

    // Removes later entries whose user name already appears earlier in the list.
    @Override
    protected void removeDuplicateData(List list) {
        // j walks downward, so a removal only shifts entries that were already checked. Example:
        // names [a,b,a,c,b]: i=0 removes index 2 giving [a,b,c,b], and i=1 removes index 3 giving
        // [a,b,c].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                NearByUsersEntity later = (NearByUsersEntity) list.get(j);
                NearByUsersEntity earlier = (NearByUsersEntity) list.get(i);
                if (later.getName().equals(earlier.getName())) list.remove(j);
            }
        }
    }
    @Override
    protected void onLoadData(final boolean isLoadMore, int nextPage) {

        // Checked before LocationUtil is read, so no request is sent without the permission.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finishLoad(false);
            showEmptyLayout();
            return;
        }
        // Read fresh on every load, so later pages use the current position rather than the one
        // from the first page.
        mLocation = LocationUtil.getFineLocation();
        OkGo.<UsersArrayEntity>get(ApiConstant.getGetPeopleNearby())
                .tag(mActivity)
                .params("mindistance", nextPage)
                .params("gps_longitude", mLocation.longtitude)
                .params("gps_latitude", mLocation.latitude)
                .params("count", "20")
                .execute(new RetInfoCallback<UsersArrayEntity>() {
                    @Override
                    public void onSuccess(Response<UsersArrayEntity> response) {
                        try {
                            UsersArrayEntity usersArrayEntity = response.body();
                            // size is the list length before merging and num is the length after
                            // removing duplicates. Equal values mean the page added no new user.
                            int size = 0 ;
                            int num = 0;
                            List<Integer> list = new ArrayList<>();
                            if (usersArrayEntity != null) {
                                if (isAdded()) {
                                    if (usersArrayEntity.getUsers() != null) {
                                        if (!isLoadMore) {
                                            peopleList.clear();
                                        }
                                        size = peopleList.size();
                                        peopleList.addAll(usersArrayEntity.getUsers());
                                    }
                                    // Runs over the whole accumulated list, so a user already
                                    // shown on an earlier page is dropped from the new page.
                                    removeDuplicateData(peopleList);
                                    num = peopleList.size();
                                    if (peopleList != null && !peopleList.isEmpty()) {
                                        mAdapter.setList(peopleList);
                                        for (int i = 0; i < peopleList.size(); i++) {
                                            list.add(peopleList.get(i).getDistance());
                                        }
                                    }

                                }
                            }
                            // The largest distance loaded so far is the start of the next page.
                            if (!list.isEmpty() && size != num) {
                                int step = Collections.max(list);
                                onLoadSuccess(isLoadMore, step, usersArrayEntity.count);
                            } else {
                                // Also reached when the body is null or the fragment is detached,
                                // because list then stays empty.
                                onLoadSuccess(isLoadMore, 0, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<UsersArrayEntity> response) {
                        super.onError(response);
                        // Transport failures and server error codes (onErrorInfo below) both end
                        // in onLoadError.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        onLoadError(isLoadMore);
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure, so the loading indicator always stops.
                        finishLoad(isLoadMore);

                    }


                });

    }
    @Override
    protected void showEmptyLayout() {
        super.showEmptyLayout();
        // Replaces the base empty content with the location icon and text. This is also what the
        // permission check shows.
        mEmptyLayout.set(R.drawable.icon_empty_location, getString(R.string.empty_location));
    }


    @Override
    protected void initRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mAdapter= new EasyLiveNearbyPeopleRvAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<NearByUsersEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, NearByUsersEntity item, int position) {
                // The user name doubles as the user id, and entries without a name do nothing when
                // tapped.
                if (!TextUtils.isEmpty(item.getName())) {
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    intent.putExtra("extra_user_id",item.getName());
                    startActivity(intent);
                }
            }
        });

        startLoadData();
    }
}
