/*
 * Shows recorded playback videos in a two-column staggered grid, paged by BaseRefreshListFragment
 * through onLoadData and a page index. Each page from loadVideoList is appended to the adapter's
 * data list, the paging result is handed to the base class, and then a topics request runs. On a
 * fresh load, that request inserts a placeholder entry with localType TYPE_CATEGORY at index 0,
 * and the adapter draws it as a category row; every other entry is drawn as a video tile. Appended
 * videos become visible only when the topics callback notifies the adapter.
 */
package com.valvivio.video.fragment.youshou

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.callback.RetInfoCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity_new.base.BaseRefreshListFragment
import com.valvivio.video.adapter.VideoCategoryAdapter
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.TopicEntity
import com.valvivio.video.bean.video.VideoEntity
import com.valvivio.video.bean.video.VideoEntityArray
import com.valvivio.video.fragment.youshou.builder.VideoCategoryAdapterBuilder
import com.valvivio.video.fragment.youshou.holder.VideoCategoryViewHolder
import com.valvivio.video.fragment.youshou.utils.FilterUtils
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.Utils

class YSPlaybackFragment : BaseRefreshListFragment() {
    /**
     * Its data and videoCategoryList are the state that both requests write into.
     */
    private val mAdapter = VideoListAdapter()

    override fun onLoadData(isLoadMore: Boolean, pageIndex: Int) {
        if (!isLoadMore) {
            // A fresh load starts from an empty list, and load-more appends to it. Clearing
            // happens before the request and is notified, so the list stays empty until the new page arrives.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }
        loadPlaybackVideo(isLoadMore, pageIndex)
    }

    override fun initRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.run {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = mAdapter
        }
        // The first load starts only after the layout manager and adapter are attached.
        startLoadData()
    }

    private fun loadPlaybackVideo(isLoadMore: Boolean, pageIndex: Int) {
        ApiHelper.getInstance(mActivity)
            .loadVideoList(mActivity, "0", false,
                pageIndex, object : RetInfoCallback<VideoEntityArray>() {
                    override fun onSuccess(response: Response<VideoEntityArray?>?) {
                        response?.body()?.let {
                            // No notify happens here; the notify calls in loadVideoCategory's
                            // callback, in onSuccess and in enableErrorToast, display these rows.
                            mAdapter.data.addAll(it.videos)
                            // next and count are passed to the base class together with the
                            // load-more flag.
                            onLoadNoLimitSuccess(isLoadMore, it.next, it.count)
                            loadVideoCategory(isLoadMore)
                        }
                    }

                    override fun onError(response: Response<VideoEntityArray?>?) {
                        super.onError(response)
                        // Both error paths report failure to the base class with the same
                        // load-more flag.
                        onLoadError(isLoadMore)
                    }

                    override fun onErrorInfo(retval: String?, reterr: String?) {
                        super.onErrorInfo(retval, reterr)
                        onLoadError(isLoadMore)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Called on every outcome, so finishLoad is always reached for this page.
                        finishLoad(isLoadMore)
                    }
                })
    }

    private fun loadVideoCategory(isLoadMore: Boolean) {
        ApiHelper.getVideoTopics(mActivity, object : LotusCallback<List<TopicEntity>>() {
            override fun onSuccess(response: Response<List<TopicEntity>>?) {
                response?.body()?.let {
                    val topicList = it as List<TopicEntity>?
                    if (topicList != null && !isLoadMore) {
                        mAdapter.videoCategoryList.clear()
                        mAdapter.videoCategoryList.addAll(FilterUtils.filterHotVideoCategory(topicList))
                        mAdapter.data.add(0, VideoEntity().apply {
                            localType = TYPE_CATEGORY
                        })
                    }
                }
                // Notifies even for a null body or a load-more, so the videos appended earlier
                // still appear.
                mAdapter.notifyDataSetChanged()
            }

            // Also notifies the grid, and returning false keeps the error toast off for this
            // request.
            override fun enableErrorToast(): Boolean {
                mAdapter.notifyDataSetChanged()
                return false
            }
        })
    }

    inner class VideoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val data: MutableList<VideoEntity> = arrayListOf()
        val videoCategoryList: MutableList<TopicEntity> = mutableListOf()
        /**
         * Built once and given videoCategoryList itself; that list is then refilled in place with
         * clear and addAll, not replaced, so this adapter keeps the same list instance.
         */
        private val mVideoCategoryAdapter: VideoCategoryAdapter by lazy {
            VideoCategoryAdapterBuilder.buildVideoCategoryAdapter(requireContext(), videoCategoryList, 0)
        }


        /**
         * The row type is the entity's localType, so only the placeholder entry reports
         * TYPE_CATEGORY.
         */
        override fun getItemViewType(position: Int): Int {
            return data[position].localType
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == TYPE_CATEGORY) {
                return VideoCategoryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_video_category, parent, false)
                )
            } else {
                return VideoViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.youshou_video_back_item, parent, false)
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every category row binds to the one shared category adapter.
            if (holder is VideoCategoryViewHolder) {
                (holder as? VideoCategoryViewHolder)?.initVideoCategoryData(mVideoCategoryAdapter)
            } else {
                initVideoData(holder, position)
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        private fun initVideoData(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? VideoViewHolder)?.let {
                val videoEntity = data[position]
                val thumb = videoEntity.thumb
                GlideUtil.load(it.mIvThumb, thumb, R.mipmap.ys_default_profile)
                var nickName = videoEntity.nickname
                // Names of 10 or more characters keep their first 9 characters plus "...":
                // "abcdefghijkl" becomes "abcdefghi...", while a 9-character name is shown
                // unchanged.
                nickName = if (!TextUtils.isEmpty(nickName) && nickName.length >= 10) {
                    "${nickName.subSequence(0, 9)}..."
                } else videoEntity.nickname
                it.tvAnchorName.text = nickName
                it.tvViewedCount.text = videoEntity.watch_count.toString()
                // Only a permission of 7 shows the pay badge; any other value hides it again,
                // which resets a recycled holder.
                if (videoEntity.permission == 7) it.ivPayHint.visibility = View.VISIBLE else {
                    it.ivPayHint.visibility = View.GONE
                }
                // Inside this listener, it is the clicked View, so it.context comes from the tile.
                // While the app reports isPrepareSolo, a toast is shown and playback is skipped.
                // If getApp returns null, the check is passed over and the video opens.
                holder.itemView.setOnClickListener {
                    YZBApplication.getApp()?.run {
                        if (isPrepareSolo) {
                            SingleToast.show(
                                this@YSPlaybackFragment.mActivity,
                                R.string.solo_waiting_cant_watching
                            )
                            return@setOnClickListener
                        }
                    }
                    Utils.watchVideo(
                        it.context,
                        videoEntity.videoEntity2,
                        false,
                        0,
                        true,
                        true
                    )
                }
            }
        }

        inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mIvThumb: ImageView = itemView.findViewById(R.id.iv_video_thumb)
            val tvAnchorName: TextView = itemView.findViewById(R.id.tv_anchor_name)
            val tvViewedCount: TextView = itemView.findViewById(R.id.tv_video_watch_count)
            val ivPayHint: View = itemView.findViewById(R.id.iv_live_pay)
        }
    }

    companion object {
        /**
         * Compared with localType in getItemViewType and onCreateViewHolder to pick the category
         * layout.
         */
        const val TYPE_CATEGORY = 1
    }
}
