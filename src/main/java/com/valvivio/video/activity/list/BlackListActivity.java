package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.BlackListAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.mvp.bean.SlideBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 黑名单：勾选后移出黑名单。
 */
public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    private final List<UserEntity> mList = new ArrayList<>();
    private BlackListAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.black_list_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.btn_black_list_remove).setOnClickListener(this);
        mEmptyView = findViewById(R.id.tv_black_list_empty);
        ListView listView = findViewById(R.id.lv_black_list);
        mAdapter = new BlackListAdapter(mActivity, mList);
        listView.setAdapter(mAdapter);
        loadBlackList();
    }

    private void loadBlackList() {
        OkGo.<UserEntityArray>post(ApiConstant.getLotusHost() + "black/list")
                .tag(this)
                .params("start", 0)
                .params("count", 200)
                .executeLotus(new LotusCallback<UserEntityArray>() {
                    @Override
                    public void onSuccess(Response<UserEntityArray> response) {
                        if (isFinishing()) {
                            return;
                        }
                        mList.clear();
                        UserEntityArray array = response.body();
                        if (array != null && array.getUsers() != null) {
                            mList.addAll(array.getUsers());
                        }
                        refresh();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.btn_black_list_remove) {
            removeSelected();
        }
    }

    private void removeSelected() {
        boolean hasSelected = false;
        for (Iterator<UserEntity> iterator = mList.iterator(); iterator.hasNext(); ) {
            final UserEntity user = iterator.next();
            if (!user.isSelected()) {
                continue;
            }
            hasSelected = true;
            IApi.INSTANCE.unblock(user.getName()).subscribe(new SimpleObserver<SlideBean>() {
                @Override
                public void onNext(SlideBean slideBean) {
                    if (!isFinishing()) {
                        mList.remove(user);
                        refresh();
                    }
                }

                @Override
                protected void onError(ApiException e) {
                    if (!isFinishing()) {
                        SingleToast.show(mActivity, e.getMessage());
                    }
                }
            });
        }
        if (!hasSelected) {
            SingleToast.show(mActivity, R.string.black_list_select);
        }
    }
}
