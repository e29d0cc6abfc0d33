/*
 * Shows one message group as a pull-to-refresh list of messages. The group's name, id and icon
 * come from intent extras. Every onStart reloads the first page of 20 messages through ApiHelper.
 * Each page is merged into mList, which the adapter displays. Except for group 1, the list is then
 * scrolled to its last row. A successful response also clears the "is_ignore_update" preference
 * and broadcasts an intent to hide the new-message icon. Every pause posts an EventBus message
 * with code 10.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ccvideo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valvivio.video.adapter.NewMessageQueueAdapter;
import com.valvivio.video.base.BaseListActivity;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewMessageQueueListActivity extends BaseListActivity {

    /**
     * Group id whose pages keep server order and are not scrolled to the bottom.
     */
    private static final long NEW_FRIEND_GROUP_ID = 1;

    private NewMessageQueueAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen.
     */
    private List<NewMessageItemEntityArray.ItemsEntity> mList;
    private long mMessageGroupId;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_message_queue);

        String title = getIntent().getStringExtra("extra_message_group_name");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        mMessageGroupId = getIntent().getLongExtra("extra_message_group_id", -1);
        String url = getIntent().getStringExtra("extra_message_group_icon");
        if(mMessageGroupId < 0) {
            SingleToast.show(NewMessageQueueListActivity.this, R.string.msg_error);
            finish();
        }
        mList = new ArrayList<>();
        mAdapter = new NewMessageQueueAdapter(this);
        mAdapter.setData(mList);
        mAdapter.setItemIconUrl(url);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = mPullToRefreshListView.getRefreshableView();
                // Header views in the ListView count toward position, so they are subtracted to
                // get the mList index. For example, with one header, position 1 maps to index 0.
                int index = position - listView.getHeaderViewsCount();
                NewMessageItemEntityArray.ItemsEntity.ContentEntity contentEntity = mList.get(index).getContent();
                // Only content of type 2 opens a profile, looked up by the content data's name;
                // taps on other types do nothing.
                if (contentEntity.getType() == 2) {
                    UserUtil.showUserInfo(getApplicationContext(), contentEntity.getData().getName());
                }
            }
        });
        disableAutoLoadMore();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first page is reloaded on every start, not just on create, so returning to the
        // screen replaces the list with fresh data.
        loadData(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new EventBusMessage(10));
    }

    @Override
    protected void onRefreshComplete(int itemCount) {
        // After finish() the views may be gone, so late callbacks stop here.
        if (isFinishing()) {
            return;
        }
        mPullToRefreshListView.onRefreshComplete();
        // The empty view needs both an empty list and a zero count from the response. Otherwise
        // the list allows only pull-down refresh, with no pull-up loading.
        if (isListViewEmpty() && itemCount == 0) {
            mEmptyView.setTitle(getString(R.string.empty_title));
            mEmptyView.showEmptyView();
        } else {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }


    private void scrollMyListViewToBottom() {
        // Posting defers the selection until the list has processed the adapter change, so
        // getCount() - 1 lands on the real last row.
        mPullToRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.getRefreshableView()
                        .setSelection(mAdapter.getCount() - 1);
            }
        });
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        // A first load, or a load-more with no positive cursor, starts at 0. Otherwise the cursor
        // from the last response is used; for example, isLoadMore with mNextPageIndex 20 requests
        // from 20.
        int nextPageIndex = 0;
        if(isLoadMore && mNextPageIndex > 0)
            nextPageIndex = mNextPageIndex;

        ApiHelper.getInstance(this).getMessageItemList( nextPageIndex, 20,mMessageGroupId + "", new MyRequestCallBack<NewMessageItemEntityArray>() {


            @Override
            public void onSuccess(NewMessageItemEntityArray result) {
                if (result != null) {
                    if (!isFinishing()) {
                        List<NewMessageItemEntityArray.ItemsEntity> list = result.getItems();
                        if(mMessageGroupId != NEW_FRIEND_GROUP_ID) {  //倒序排序，除了新的朋友
                            Collections.reverse(list);
                        }
                        // A refresh replaces the list, while a load-more appends the new page
                        // after the rows already shown.
                        if (!isLoadMore) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // Stores the server's cursor for the next load-more request.
                        mNextPageIndex = result.getNext();
                        if(mAdapter.getCount() > 0 && mMessageGroupId != NEW_FRIEND_GROUP_ID)
                            scrollMyListViewToBottom();
                    }
                }
                // This runs even for a null result, which counts as zero items.
                onRefreshComplete(result == null ? 0 : result.getCount());
                // These two steps run after every successful callback, even one with a null result
                // or one arriving while the activity finishes.
                Preferences.getInstance(getApplicationContext()).putBoolean("is_ignore_update", false);
                sendBroadcast(new Intent("action_hide_new_message_icon"));
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                onRefreshComplete(0);
            }

            @Override
            public void onFailure(String resultMsg) {
                RequestUtil.handleRequestFailed(resultMsg);
                onRequestFailed(resultMsg);
            }
        });
    }
}
