package com.valvivio.video.fragment.version_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.activity_new.activity.NotificationTrendActivity;
import com.valvivio.video.activity_new.activity.message.InviteFriendsActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.activity.message.MyFriendsActivity;
import com.valvivio.video.activity_new.activity.message.NewFriendsActivity;
import com.valvivio.video.activity_new.activity.message.SecretaryActivity;
import com.valvivio.video.activity_new.item.MessageRvAdapter;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.NewMessageGroupEntityArray.MessageEntity;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.view_new.EmptyLayout;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息标签：消息分组（新朋友、通知、小秘书等）列表，点进对应的分组页；标题栏可进入找朋友与好友列表。
 */
public class MessageFragment extends BaseFragment {

    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(com.qzlemontea.R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(com.qzlemontea.R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(com.qzlemontea.R.id.iv_common_back)
    AppCompatImageView ivCommonBack;
    @BindView(R.id.iv_title_fun)
    AppCompatImageView iv_title_fun;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.view_space)
    View view_space;
    @BindView(R.id.fl_common_title)
    FrameLayout fl_common_title;

    private Unbinder mUnbinder;
    private final List<Object> mAllData = new ArrayList<>();
    private MessageRvAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    private void initViews() {
        setStatusHeight(view_space);
        tvCommonTitle.setText(R.string.tab_title_message);
        ivCommonBack.setVisibility(View.GONE);
        emptyLayout.set(R.drawable.ic_no_firends, getString(R.string.empty_no_data_title));
        emptyLayout.setVisibility(View.GONE);
        mAdapter = new MessageRvAdapter(mActivity, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < mAllData.size() && mAllData.get(position) instanceof MessageEntity) {
                    openGroup((MessageEntity) mAllData.get(position));
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMessageGroups();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessageGroups();
    }

    private void loadMessageGroups() {
        IApi.INSTANCE.messageGroupList().subscribe(new SimpleObserver<NewMessageGroupEntityArray>() {
            @Override
            public void onNext(NewMessageGroupEntityArray data) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                mAllData.clear();
                int unread = 0;
                if (data != null && data.getList() != null) {
                    for (MessageEntity entity : data.getList()) {
                        mAllData.add(entity);
                        unread += entity.getUnread();
                    }
                    Collections.reverse(mAllData);
                }
                mAdapter.setList(mAllData);
                tvMessage.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                tvMessage.setText(getString(R.string.message_fragment_unread, unread));
                emptyLayout.setVisibility(mAllData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onError(ApiException e) {
                if (isAdded() && getView() != null) {
                    emptyLayout.setVisibility(mAllData.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (isAdded() && getView() != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private void openGroup(MessageEntity message) {
        message.setUnread(0);
        Intent intent;
        if (message.getType() == 1) {
            intent = new Intent(mActivity, NewFriendsActivity.class);
        } else if (message.getType() == 5) {
            intent = new Intent(mActivity, NotificationTrendActivity.class);
        } else if (message.getType() == 3 || message.getType() == 4) {
            // 客服、游戏等入口在消息页里
            startActivity(new Intent(mActivity, MessageActivity.class));
            return;
        } else {
            intent = new Intent(mActivity, SecretaryActivity.class);
            intent.putExtra("extra_message_group_icon", message.getIcon());
        }
        intent.putExtra("extra_message_group_id", message.getId());
        intent.putExtra("extra_message_group_name", message.getTitle());
        startActivity(intent);
    }

    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.iv_title_fun, R.id.iv_title_friends})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            mActivity.onBackPressed();
        } else if (id == R.id.iv_title_fun) {
            startActivity(new Intent(mActivity, InviteFriendsActivity.class));
        } else if (id == R.id.iv_title_friends) {
            startActivity(new Intent(mActivity, MyFriendsActivity.class));
        }
    }
}
