/*
 * Shows a horizontal strip of topic entries inside a list row. Tapping a topic opens
 * CategoryVideoListActivity for it. The topic list and a topic type are handed in at construction,
 * and the inner VideoCategoryAdapter is created and filled right away. onBindViews wires the
 * RecyclerView and the click handler. onUpdateViews re-pushes that same list reference, so changes
 * the caller makes to it appear after the next update.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity.version_new.CategoryVideoListActivity;
import com.valvivio.video.adapter.VideoCategoryAdapter;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.bean.TopicEntity;

import java.util.List;

public class VideoCategoryItem implements AdapterItem {
    private Context mContext;
    private VideoCategoryAdapter mAdapter;
    private RecyclerView mCategoryRecyclerView;
    private List<TopicEntity> mTopicList;
    private int type;

    private static final long ID_VIDEO_TOPIC_HOT = 0;

    public VideoCategoryItem(Context context, List<TopicEntity> topicList, int topicType) {
        // Only the application context is kept. Starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, which the click handler sets.
        this.mContext = context.getApplicationContext();
        mTopicList = topicList;
        type = topicType;
        mAdapter = new VideoCategoryAdapter(mContext, VideoCategoryAdapter.TYPE_CATEGORY_SHOW, -10000L);
        // The list is handed over before any view exists, so the adapter already has data when
        // onBindViews attaches it.
        mAdapter.setList(mTopicList);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_video_category;
    }

    @Override
    public void onBindViews(View root) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryRecyclerView = (RecyclerView) root.findViewById(R.id.lv_video_category);
        mCategoryRecyclerView.setLayoutManager(layoutManager);
        mCategoryRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off, so this horizontal list does not take part in nested
        // scrolling with the list that contains the row.
        mCategoryRecyclerView.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<TopicEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, TopicEntity topicEntity, int position) {
                Intent intent = new Intent(mContext, CategoryVideoListActivity.class);
                intent.putExtra("extra_topic_id", topicEntity.getId());
                // This passes the topicType given to the constructor, not a value from the tapped
                // entity.
                intent.putExtra("extra_topic_live", type);
                // This flag is required here because mContext is the application context, not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_topic_title", topicEntity.getTitle());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // The model and position are ignored. The adapter is refreshed from the list held since
        // construction, and notifyDataSetChanged redraws every topic cell.
        mAdapter.setList(mTopicList);
        mAdapter.notifyDataSetChanged();
    }

}
