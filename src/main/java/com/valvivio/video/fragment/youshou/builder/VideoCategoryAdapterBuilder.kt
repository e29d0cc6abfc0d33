package com.valvivio.video.fragment.youshou.builder

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.valvivio.video.activity.version_new.CategoryVideoListActivity
import com.valvivio.video.adapter.VideoCategoryAdapter
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.bean.TopicEntity

/**
 * 首页横向分类标签条的适配器：标签来自调用方持有的列表，点击进入该分类的视频列表。
 */
object VideoCategoryAdapterBuilder {

    /**
     * topicLive：传给分类列表页的 extra_topic_live（0 回放，1 直播）。
     * 调用方之后就地修改 topicList，适配器每次挂到列表上时都会按它刷新。
     */
    @JvmStatic
    fun buildVideoCategoryAdapter(context: Context, topicList: MutableList<TopicEntity>, topicLive: Int): VideoCategoryAdapter {
        val appContext = context.applicationContext
        val adapter = object : VideoCategoryAdapter(appContext, VideoCategoryAdapter.TYPE_CATEGORY_SHOW, -10000L) {
            override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                super.onAttachedToRecyclerView(recyclerView)
                setList(ArrayList(topicList))
            }
        }
        adapter.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<TopicEntity> {
            override fun onItemClick(holder: CommonBaseRVHolder<*>?, topicEntity: TopicEntity, position: Int) {
                val intent = Intent(appContext, CategoryVideoListActivity::class.java)
                intent.putExtra("extra_topic_id", topicEntity.id)
                intent.putExtra("extra_topic_live", topicLive)
                intent.putExtra("extra_topic_title", topicEntity.title)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                appContext.startActivity(intent)
            }
        })
        return adapter
    }
}
