/*
 * Shows the guild management list in a vertical RecyclerView with a state layout for the empty
 * case. onCreate binds views, attaches the adapter, and only then asks the presenter for data. The
 * presenter answers through notifyList or showEmptyState.
 */
package com.valvivio.video.mvp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.GuildManagementAdapter;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.bean.GuildManagementBean;
import com.valvivio.video.mvp.contract.GuildManagementContract;
import com.valvivio.video.mvp.presenter.GuildManagementPresenter;

import java.util.List;

public class GuildManagementActivity extends MVPBaseActivity<GuildManagementContract.IView, GuildManagementPresenter> implements GuildManagementContract.IView {
    private GuildManagementAdapter adapter;
    private RecyclerView recyclerView;

    private void initData() {
        adapter = new GuildManagementAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData needs the
        // RecyclerView found there.
        setContentView(R.layout.activity_guild_management);
        initView();
        initData();
        // Requested last so that notifyList always finds the adapter attached.
        mPresenter.getGuildManager();

    }

    @Override
    public void notifyList(List<GuildManagementBean> list) {
        adapter.setData(list);
    }

    @Override
    public void showEmptyState() {
        // The base class switches to the empty state first; the hint text and image are then
        // customised for this screen.
        super.showEmptyState();
        mStateLayout.setEmptyHintText(getString(R.string.empty_no_data_title));
        mStateLayout.setEmptyImageRes(R.drawable.icon_empty_guild_management);
    }

    private void initView() {
        initStateLayout(R.id.state_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }
}
