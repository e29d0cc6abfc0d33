/*
 * Subclass of BaseRefreshListActivity that only forwards the intent to its parent; its list setup
 * and page loading are empty, so it loads no data.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.activity_new.base.BaseRefreshListActivity;

public class MessageQueueListActivity extends BaseRefreshListActivity {
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void initRecyclerView(RecyclerView rcChatList) {
    }

    @Override
    protected void onLoadData(boolean isLoadMore, int page) {

    }


}
