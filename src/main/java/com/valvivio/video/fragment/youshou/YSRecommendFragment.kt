/*
 * Shows a paged two-column staggered feed of videos held in the data list, loaded from one of two
 * endpoints chosen by the is_recommend argument. The base refresh-list class calls onLoadData. The
 * recommend path appends each page and, on the first page, inserts a cached banner entry after the
 * request finishes. The other path appends videos and then, on the first page, may put a category
 * entry at the top using a topics request. Banner and category rows are plain VideoEntity objects
 * marked by localType 1 and 2.
 */
package com.valvivio.video.fragment.youshou

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.callback.RetInfoCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity_new.base.BaseRefreshListFragment
import com.valvivio.video.adapter_new.YSRecommendAdapter
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.BannerInfoEntity
import com.valvivio.video.bean.TopicEntity
import com.valvivio.video.bean.video.VideoEntity
import com.valvivio.video.bean.video.VideoEntityArray
import com.valvivio.video.db.Preferences
import com.valvivio.video.fragment.youshou.utils.FilterUtils
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.FlavorUtils
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.Utils
import com.valvivio.video.view_new.MyStaggeredGridLayoutManager

class YSRecommendFragment : BaseRefreshListFragment() {
    /**
     * Backing list handed to the adapter. It holds videos plus any banner entry, and each change
     * to it is followed by a notify on the adapter.
     */
    val data = ArrayList<VideoEntity>()

    companion object {
        @JvmStatic
        fun newInstance(isRecommend: Boolean): YSRecommendFragment {
            val args = Bundle()
            args.putBoolean("is_recommend", isRecommend)
            val fragment = YSRecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var isRecommend: Boolean = false

    override fun initView() {
        super.initView()
        // Needs arguments from newInstance: a missing Bundle or key yields null, and the cast to
        // Boolean then throws.
        isRecommend = arguments?.get("is_recommend") as Boolean
        startLoadData()
    }

    override fun onLoadData(isLoadMore: Boolean, startIndex: Int) {
        // A refresh empties the list and redraws at once, so stale items are not shown while the
        // first page loads.
        if (!isLoadMore) {
            data.clear()
            adapter.notifyDataSetChanged()
        }
        firstGetVideosAndgetAd(isLoadMore, startIndex)
    }

    /**
     * Created on first use, so onLoadData and initRecyclerView both reach this one instance. A tap
     * on a video is refused with a toast while the application's isPrepareSolo flag is set.
     */
    private val adapter by lazy {
        YSRecommendAdapter(data, object : YSRecommendAdapter.OnYSRecommendItemClickListener {
            override fun videoItemClicked(video: VideoEntity) {
                if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo) {
                    SingleToast.show(mActivity, R.string.solo_waiting_cant_watching)
                    return
                }

                Utils.watchVideo(mActivity, video.videoEntity2, true, 0L, true, true)
            }
        }, 1)
    }

    override fun initRecyclerView(mRecyclerView: RecyclerView?) {
        mRecyclerView?.apply {
            setHasFixedSize(true)

            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@YSRecommendFragment.adapter
        }
    }

    private fun loadBanner() {
        val json = Preferences.getInstance().getString("key_cached_carousel_info_json", "")
        if (!json.isNullOrEmpty()) {
            val banners = Gson().fromJson<List<BannerInfoEntity>>(json, object : TypeToken<List<BannerInfoEntity>>() {

            }.type)
            if (banners != null && banners.isNotEmpty()) {
                if (banners.size == 1) {
                    // With exactly one banner the layout manager is swapped for
                    // MyStaggeredGridLayoutManager; with more, the one set in initRecyclerView
                    // stays.
                    mRecyclerView.layoutManager = MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                }
                val video = VideoEntity()
                // banner item
                video.localType = 1
                video.banners.addAll(banners)
                // The banner takes second place when more than two items exist, otherwise the end:
                // with 10 videos it lands at index 1, with 2 videos at index 2.
                if (data.size > 2) {
                    data.add(1, video)
                } else {
                    data.add(video)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Both branches report paging through onLoadNoLimitSuccess with the response's next and count,
     * send errors to onLoadError and call finishLoad from onFinish.
     */
    private fun firstGetVideosAndgetAd(isLoadMore: Boolean, startIndex: Int) {
        if (isRecommend) {
            ApiHelper.getInstance(mActivity).loadHotVideoList(context, startIndex, object : RetInfoCallback<VideoEntityArray>() {
                override fun onSuccess(response: Response<VideoEntityArray>?) {
                    val entity = response?.body()
                    entity?.let {
                        data.addAll(it.videos)
                        // On the first page loadBanner in onFinish notifies the adapter again
                        // when a cached banner list is found.
                        adapter.notifyDataSetChanged()
                        onLoadNoLimitSuccess(isLoadMore, it.next, it.count)
                    }
                }

                override fun onError(response: Response<VideoEntityArray>?) {
                    super.onError(response)
                    onLoadError(isLoadMore)
                }

                override fun onErrorInfo(retval: String?, reterr: String?) {
                    super.onErrorInfo(retval, reterr)
                    onLoadError(isLoadMore)
                }

                // Runs after success or error alike. On a refresh the cached banner is therefore
                // added even when the video request failed, and it then sits alone in the cleared
                // list.
                override fun onFinish() {
                    super.onFinish()
                    finishLoad(isLoadMore)
                    if (!isLoadMore) {
                        loadBanner()
                    }
                }
            })
        } else {
            ApiHelper.getInstance(mActivity).ysHotVideoList(context, startIndex, object : RetInfoCallback<VideoEntityArray>() {
                override fun onSuccess(response: Response<VideoEntityArray>?) {
                    val entity = response?.body()
                    entity?.let {
                        data.addAll(it.videos)
                        onLoadNoLimitSuccess(isLoadMore, it.next, it.count)
                        // This branch does not notify here; the appended videos appear when
                        // loadVideoCategory notifies.
                        loadVideoCategory(isLoadMore)
                    }
                }

                override fun onError(response: Response<VideoEntityArray>?) {
                    super.onError(response)
                    onLoadError(isLoadMore)
                }

                override fun onErrorInfo(retval: String?, reterr: String?) {
                    super.onErrorInfo(retval, reterr)
                    onLoadError(isLoadMore)
                }

                override fun onFinish() {
                    super.onFinish()
                    finishLoad(isLoadMore)
                }
            })
        }
    }

    /**
     * With the YouShou flavor only a redraw happens. Otherwise topics are fetched, and on the
     * first page the category list is replaced by the filtered topics and a localType 2 entry is
     * put at index 0 of the adapter's data.
     */
    private fun loadVideoCategory(isLoadMore: Boolean) {
        if (FlavorUtils.isYouShou()) {
            adapter.notifyDataSetChanged()
        } else {
            ApiHelper.getVideoTopics(mActivity, object : LotusCallback<List<TopicEntity>>() {
                // Notifies the adapter and returns false; apart from onSuccess, this is the only
                // place the topics callback redraws the list.
                override fun enableErrorToast(): Boolean {
                    adapter.notifyDataSetChanged()
                    return false
                }

                override fun onSuccess(response: Response<List<TopicEntity>>?) {
                    response?.body()?.let {
                        if (!isLoadMore) {
                            adapter.videoCategoryList.clear()
                            adapter.videoCategoryList.addAll(FilterUtils.filterHotVideoCategory(it))
                            // category item
                            adapter.data.add(0, VideoEntity().apply {
                                localType = 2
                            })
                        }
                    }
                    // Redraws even when the body is null or on later pages, which shows the videos
                    // appended before this request.
                    adapter.notifyDataSetChanged()
                }
            })
        }
    }

}
