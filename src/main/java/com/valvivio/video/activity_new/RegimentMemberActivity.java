/*
 * Lists the members of one anchor's fan group in pages of 20. The anchor is named by the
 * extra_user_id intent extra. It fills BaseRefreshListActivity's initViews, initRecyclerView and
 * onLoadData hooks: each response is appended to the adapter's list, stamped with the group name
 * and level, and reported back through onLoadSuccess, onLoadError and finishLoad.
 */
package com.valvivio.video.activity_new;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter_new.FansGroupRvAdapter;
import com.valvivio.video.bean.FansMemberEntity;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegimentMemberActivity extends BaseRefreshListActivity {
    private String mName;
    private List<MineFansGroupEntity> memberList;
    private FansGroupRvAdapter mAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        setRecyclerTitle(R.string.fans_member);
        setmEmptyRes(R.drawable.icon_empty_fans);
        setmEmptyText(R.string.mine_empty_fans);
        // This extra is sent as anchorName in every request. When it is empty, finish is called.
        mName = getIntent().getStringExtra("extra_user_id");
        if (TextUtils.isEmpty(mName)) {
            finish();
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // memberList is the adapter's backing list, so later loads must change it in place.
        memberList = new ArrayList<>();
        mAdapter = new FansGroupRvAdapter(this, memberList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int start) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", mName);
        params.put("count", "20");
        // start is the offset this method receives. For example, start=0 with count 20 asks for
        // the first twenty members.
        params.put("start", "" + start);
        ApiHelper.fansMemberList(this, params, new LotusCallback<FansMemberEntity>() {
            @Override
            public void onSuccess(Response<FansMemberEntity> response) {
                FansMemberEntity memberEntity = response.body();
                if (memberEntity != null && !isFinishing()) {
                    // A fresh load clears the old members and notifies the adapter before the new
                    // page is appended.
                    if (!isLoadMore) {
                        memberList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (memberEntity.getMemberList() != null && memberEntity.getMemberList().getList() != null) {
                        memberList.addAll(memberEntity.getMemberList().getList());
                        // The loop stamps every member in the list, including those from earlier
                        // pages, with this response's group name and level.
                        for (MineFansGroupEntity entity : memberList) {
                            entity.setGroupName(memberEntity.getGroupName());
                            entity.setLevel(memberEntity.getLevel());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Passes the response's next offset and count on to the shared paging
                        // logic.
                        onLoadSuccess(false, memberEntity.getMemberList().getNext(), memberEntity.getMemberList().getCount());
                    }
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // Reports the failure together with the load-more flag before showing the toast.
                onLoadError(isLoadMore);
                SingleToast.show(mActivity, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishLoad(isLoadMore);
                // After every request, whether it succeeded or failed, an empty list shows the
                // empty layout set up in initViews.
                if (memberList.size() == 0) {
                    mEmptyLayout.show();
                }
            }
        });
    }
}
