/*
 * Shows a list of recommended users, either as a horizontal strip or a three-column grid, and
 * reports taps on a user and on a user's follow button. The caller fills it with
 * setRecommendUserList, which hides the whole container when there is nothing to show. A follow
 * tap marks the item as following, redraws it and notifies the follow listener. The caller then
 * reports the outcome through setFollowStatus, which either removes the user or restores the
 * follow button. setLayoutManagerType must be used to switch layouts, because it changes both the
 * recycler's layout manager and the item sizing in the adapter.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.animation.AlphaInAnimation
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivatix.ui.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class RecommendUserView : ConstraintLayout, OnItemChildClickListener, OnItemClickListener {
    /**
     * setFollowStatus searches and edits this adapter's data list directly.
     */
    val mRecommendUserListAdapter = RecommendUserListAdapter()
    private var mOnFollowListener: OnFollowListener? = null
    private var mOnRecommendUserClickListener: OnRecommendUserClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_recommend_user, this, true)
        view?.apply {
            findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
            // A horizontal layout is the default, which matches the adapter's starting type of 1.
            findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = mRecommendUserListAdapter
        }
        mRecommendUserListAdapter.setOnItemClickListener(this)
        // The follow button's id must be registered here, or onItemChildClick is never called for
        // it.
        mRecommendUserListAdapter.addChildClickViewIds(R.id.ib_add_follow)
        mRecommendUserListAdapter.setOnItemChildClickListener(this)
    }

    fun setLayoutManagerType(layoutManagerType: Int) {
        // Only 1 gives the horizontal list; any other value, such as 0 or 2, gives the grid.
        findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = if (layoutManagerType == 1) {
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            GridLayoutManager(context, 3)
        }
        mRecommendUserListAdapter.setLayoutManagerType(layoutManagerType)
    }

    fun setRecommendUserList(userList: ArrayList<RecommendUserInfo>?) {
        // On null or empty input only the container is hidden, and the adapter keeps whatever
        // items it already had.
        if (userList.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.constraint_layout)?.visibility = GONE
            return
        }
        findViewById<ConstraintLayout>(R.id.constraint_layout)?.visibility = VISIBLE
        mRecommendUserListAdapter.setNewInstance(userList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val recommendUserInfo = mRecommendUserListAdapter.getItem(position)
        recommendUserInfo?.apply { mOnRecommendUserClickListener?.onRecommendUserClick(this) }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ib_add_follow -> {
                mRecommendUserListAdapter.getItem(position)?.apply {
                    // The flag is set and the item redrawn before the listener runs, so convert
                    // hides the button at once; setFollowStatus later confirms or reverts this.
                    this.isFollowing = true
                    mRecommendUserListAdapter.notifyItemChanged(position)
                    mOnFollowListener?.onFollow(position, this)
                }
            }
        }
    }

    fun setOnFollowListener(listener: OnFollowListener?) {
        mOnFollowListener = listener
    }

    fun setOnRecommendUserClickListener(listener: OnRecommendUserClickListener) {
        mOnRecommendUserClickListener = listener
    }

    fun setFollowStatus(recommendUserInfo: RecommendUserInfo, isFollowSuccess: Boolean) {
        var index = -1
        // Users are matched by name, and the loop never breaks, so if several items share a name
        // the last one is chosen.
        mRecommendUserListAdapter.data.forEachIndexed { i, s ->
            if (recommendUserInfo.name == s.name) {
                index = i
            }
        }
        if (-1 == index) {
            return
        }
        if (isFollowSuccess) {
            // On success the followed user leaves the list; on failure its flag is cleared and the
            // redraw shows the follow button again.
            mRecommendUserListAdapter.data.removeAt(index)
            mRecommendUserListAdapter.notifyItemRemoved(index)
            // Removing the last user hides the container, just as an empty list does.
            if (mRecommendUserListAdapter.data.isEmpty()) {
                findViewById<ConstraintLayout>(R.id.constraint_layout)?.visibility = GONE
            }
        } else {
            mRecommendUserListAdapter.data.getOrNull(index)?.apply {
                isFollowing = false
            }
            mRecommendUserListAdapter.notifyItemChanged(index)
        }
    }

    inner class RecommendUserListAdapter : BaseQuickAdapter<RecommendUserInfo, BaseViewHolder>(R.layout.item_recommenduser_user_list, null) {
        /**
         * A value of 1 gives fixed-size cards; any other value makes each card fill its grid cell.
         */
        private var type = 1
        override fun convert(baseViewHolder: BaseViewHolder, recommendUserInfo: RecommendUserInfo) {
            // The cast works because RecyclerView item layout params extend MarginLayoutParams.
            val params = baseViewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = dp2px(5f).toInt()
            params.bottomMargin = dp2px(5f).toInt()
            params.marginEnd = dp2px(5f).toInt()
            params.marginStart = dp2px(5f).toInt()
            if (type == 1) {
                // In the horizontal strip each card is 95 by 134 dp; in the grid it is full cell
                // width and 145 dp tall.
                params.width = dp2px(95f).toInt()
                params.height = dp2px(134f).toInt()
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = dp2px(145f).toInt()
            }
            baseViewHolder.itemView.layoutParams = params
            baseViewHolder.getView<CircleImageView>(R.id.iv_cover)?.let {
                ImageUtils.showAvatar(it, recommendUserInfo.avatar)
            }
            //是否直播
            recommendUserInfo.live?.apply {
                baseViewHolder.getView<ConstraintLayout>(R.id.ll_living)?.visibility = VISIBLE
                baseViewHolder.getView<AppCompatImageView>(R.id.iv_living)?.let { ImageUtils.showGif(it, R.drawable.gif_living) }
            } ?: let {
                // apply returns its non-null receiver, so this branch runs only when live is null;
                // it resets the badge on recycled holders.
                baseViewHolder.getView<ConstraintLayout>(R.id.ll_living)?.visibility = GONE
            }
            baseViewHolder.getView<AppCompatTextView>(R.id.tv_nickname)?.text = recommendUserInfo.nickname
            // Both branches set visibility because a reused holder may still carry the previous
            // item's state.
            if (recommendUserInfo.isFollowing) {
                baseViewHolder.getView<AppCompatTextView>(R.id.ib_add_follow)?.visibility = GONE
            } else {
                baseViewHolder.getView<AppCompatTextView>(R.id.ib_add_follow)?.visibility = VISIBLE
            }
        }

        init {
            adapterAnimation = AlphaInAnimation()
            // Items fade in every time they are bound, not only on their first appearance.
            this.isAnimationFirstOnly = false
        }

        fun setLayoutManagerType(layoutManagerType: Int) {
            this.type = layoutManagerType
            // Every item is rebound so that convert applies the new size.
            notifyDataSetChanged()
        }

        private fun dp2px(value: Float): Float {
            // Converts dp to pixels using the screen density, so 5 dp at density 2 gives 10 px;
            // callers truncate the result with toInt.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
        }
    }

    /**
     * onFollow receives the position at tap time and an item that is already marked as following.
     */
    interface OnFollowListener {
        /**
         * 关注
         */
        fun onFollow(position: Int, recommendUserInfo: RecommendUserInfo)

        /**
         * 刷新
         */
        fun onRecommendRefresh()
    }

    interface OnRecommendUserClickListener {
        fun onRecommendUserClick(recommendUserInfo: RecommendUserInfo)
    }

    /**
     * Within this view only the presence of this object is read, to show the live badge.
     */
    class RecommendUserLiveInfo {
        var vid: String? = null
        var watchingCount: String? = null
        var cover: String? = null
        var perm: String? = null
    }

    class RecommendUserInfo {
        var nickname: String? = null
        var name: String? = null
        var avatar: String? = null
        var live: RecommendUserLiveInfo? = null
        var isFollowing = false
    }
}
