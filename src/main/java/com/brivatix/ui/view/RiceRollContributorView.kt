/*
 * Shows three contributor slots, each with an avatar, a frame and a nickname, plus an optional
 * title and background. The constructor reads the XML attributes first, then inflates the layout,
 * fills every slot with the default avatar and nickname, and wires the avatar clicks.
 * setContributor later overwrites one slot by position and stores that slot's uid and stealth flag
 * in fields. The click handlers read those fields, so a click reports whatever was set last. A
 * stealth slot shows the configured stealth avatar and nickname when they exist and falls back to
 * the real ones when they don't.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.brivatix.ui.R
import de.hdodenhof.circleimageview.CircleImageView

class RiceRollContributorView : ConstraintLayout {
    /**
     * These values are read once from the XML attributes in initAttribute. Each one stays null
     * when its attribute is absent, and the null ones are skipped when the defaults are applied.
     */
    private var mViewBackground: Drawable? = null
    private var mDefaultAvatar: Drawable? = null
    private var mStealthAvatar: Drawable? = null
    private var mDefaultTitle: String? = null
    private var mDefaultNickname: String? = null
    private var mStealthNickname: String? = null

    /**
     * Per-slot state written by setContributor and read when an avatar is clicked; a slot whose
     * uid is still null ignores clicks.
     */
    private var mUid1th: String? = null
    private var mUid2th: String? = null
    private var mUid3th: String? = null
    private var isStealth1th = false
    private var isStealth2th = false
    private var isStealth3th = false
    private var mOnContributorClickListener: OnContributorClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // This must run before the defaults below are applied, because those defaults come from
        // the fields it fills.
        initAttribute(context, attrs)
        // 加载布局
        val inflater = LayoutInflater.from(context)
        // Passing attachToRoot as true makes the inflated children part of this view, so the plain
        // findViewById calls in setContributor can find them.
        val view = inflater.inflate(R.layout.view_rice_roll_contributor, this, true)

        mDefaultAvatar?.let {
            val mCivAvatar1 = view.findViewById<CircleImageView>(R.id.civ_avatar_1)
            mCivAvatar1?.setImageDrawable(it)
            val mCivAvatar2 = view.findViewById<CircleImageView>(R.id.civ_avatar_2)
            mCivAvatar2?.setImageDrawable(it)
            val mCivAvatar3 = view.findViewById<CircleImageView>(R.id.civ_avatar_3)
            mCivAvatar3?.setImageDrawable(it)
        }
        mDefaultNickname?.let {
            val mTvNickname1 = view.findViewById<AppCompatTextView>(R.id.tv_nickname_1)
            mTvNickname1?.text = it
            val mTvNickname2 = view.findViewById<AppCompatTextView>(R.id.tv_nickname_2)
            mTvNickname2?.text = it
            val mTvNickname3 = view.findViewById<AppCompatTextView>(R.id.tv_nickname_3)
            mTvNickname3?.text = it
        }
        mViewBackground?.let {
            view.findViewById<ConstraintLayout>(R.id.cl_bg)?.background = it
        }
        // 标题
        if (mDefaultTitle.isNullOrBlank()) {
            view.findViewById<AppCompatTextView>(R.id.title)?.visibility = View.GONE
        } else {
            view.findViewById<AppCompatTextView>(R.id.title)?.visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.title)?.text = mDefaultTitle
        }


        // 贡献者
        view.findViewById<CircleImageView>(R.id.civ_avatar_1)?.setOnClickListener {
            // The click is forwarded only when both the slot's uid and the listener are non-null.
            // Both are read at click time, so a uid or listener set after construction still takes
            // effect.
            mUid1th?.takeIf {
                mOnContributorClickListener != null
            }?.also {
                mOnContributorClickListener?.onContributorClick(it, isStealth1th)
            }
        }
        view.findViewById<CircleImageView>(R.id.civ_avatar_2)?.setOnClickListener {
            mUid2th?.takeIf {
                mOnContributorClickListener != null
            }?.also {
                mOnContributorClickListener?.onContributorClick(it, isStealth2th)
            }
        }
        view.findViewById<CircleImageView>(R.id.civ_avatar_3)?.setOnClickListener {
            mUid3th?.takeIf {
                mOnContributorClickListener != null
            }?.also {
                mOnContributorClickListener?.onContributorClick(it, isStealth3th)
            }
        }
    }

    private fun initAttribute(context: Context?, attributes: AttributeSet?) {
        context?.also {
            // Reads the attributes declared for this view from the XML tag; every getter below
            // must run before recycle.
            val typedArray = context.obtainStyledAttributes(attributes, R.styleable.RiceRollContributorView)
            typedArray?.also {
                mDefaultAvatar = it.getDrawable(R.styleable.RiceRollContributorView_rice_roll_contributor_view_default_avatar)
                mDefaultNickname = it.getString(R.styleable.RiceRollContributorView_rice_roll_contributor_view_default_nickname)
                mStealthAvatar = it.getDrawable(R.styleable.RiceRollContributorView_rice_roll_contributor_view_stealth_avatar)
                mStealthNickname = it.getString(R.styleable.RiceRollContributorView_rice_roll_contributor_view_stealth_nickname)
                mViewBackground = it.getDrawable(R.styleable.RiceRollContributorView_rice_roll_contributor_view_bg)
                mDefaultTitle = it.getString(R.styleable.RiceRollContributorView_rice_roll_contributor_view_title)
                // Returns the TypedArray to the framework; it must not be read after this call.
                it.recycle()
            }
        }

    }

    /**
     * A position of 0, 1 or 2 selects a slot, and any other value changes nothing. Avatars are
     * decoded by Glide at 100 by 100 pixels. headFrame is applied even when null, which clears an
     * earlier frame. For example, position 1 with isStealth false loads the avatar into the second
     * circle and shows the given nickname.
     */
    fun setContributor(position: Int, uid: String?, avatar: String?, nickname: String?, headFrame: Drawable?, isStealth: Boolean) {
        if (position == 0) {
            // 第一个
            mUid1th = uid
            isStealth1th = isStealth
            findViewById<AppCompatImageView>(R.id.iv_avatar_frame_1)?.setImageDrawable(headFrame)
            if (isStealth) {
                // In stealth mode the configured stealth drawable wins. Without one, the real
                // avatar is loaded as in the normal branch. The nickname likewise falls back to
                // the real nickname when no stealth nickname attribute was set.
                mStealthAvatar?.also {
                    findViewById<CircleImageView>(R.id.civ_avatar_1)?.setImageDrawable(it)
                }?: kotlin.run {
                    Glide.with(this).asDrawable().load(avatar).override(100)
                            .into(findViewById<CircleImageView>(R.id.civ_avatar_1))
                }
                findViewById<AppCompatTextView>(R.id.tv_nickname_1)?.also {
                    it.text = mStealthNickname ?: nickname
                }
            } else {
                Glide.with(this).asDrawable().load(avatar).override(100)
                        .into(findViewById<CircleImageView>(R.id.civ_avatar_1))
                findViewById<AppCompatTextView>(R.id.tv_nickname_1)?.also {
                    it.text = nickname
                }
            }
        } else if(position == 1) {
            // 第二个
            mUid2th = uid
            isStealth2th = isStealth
            findViewById<AppCompatImageView>(R.id.iv_avatar_frame_2)?.setImageDrawable(headFrame)
            if (isStealth) {
                mStealthAvatar?.also {
                    findViewById<CircleImageView>(R.id.civ_avatar_2)?.setImageDrawable(it)
                }?: kotlin.run {
                    // Calling override before load here gives the same 100-pixel request as in the
                    // other slots.
                    Glide.with(this).asDrawable().override(100).load(avatar)
                            .into(findViewById<CircleImageView>(R.id.civ_avatar_2))
                }
                findViewById<AppCompatTextView>(R.id.tv_nickname_2)?.also {
                    it.text = mStealthNickname ?: nickname
                }
            } else {
                Glide.with(this).asDrawable().load(avatar).override(100)
                        .into(findViewById<CircleImageView>(R.id.civ_avatar_2))
                findViewById<AppCompatTextView>(R.id.tv_nickname_2)?.also {
                    it.text = nickname
                }
            }

        } else if(position == 2) {
            // 第三个
            mUid3th = uid
            isStealth3th = isStealth
            findViewById<AppCompatImageView>(R.id.iv_avatar_frame_3)?.setImageDrawable(headFrame)
            if (isStealth) {
                mStealthAvatar?.also {
                    findViewById<CircleImageView>(R.id.civ_avatar_3)?.setImageDrawable(it)
                }?: kotlin.run {
                    Glide.with(this).asDrawable().load(avatar).override(100)
                            .into(findViewById<CircleImageView>(R.id.civ_avatar_3))
                }
                findViewById<AppCompatTextView>(R.id.tv_nickname_3)?.also {
                    it.text = mStealthNickname ?: nickname
                }
            } else {
                Glide.with(this).asDrawable().load(avatar).override(100)
                        .into(findViewById<CircleImageView>(R.id.civ_avatar_3))
                findViewById<AppCompatTextView>(R.id.tv_nickname_3)?.also {
                    it.text = nickname
                }
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnContributorClickListener(listener: OnContributorClickListener) {
        mOnContributorClickListener = listener
    }

    interface OnContributorClickListener {
        /**
         * The uid is declared nullable, but this view only calls it with a non-null uid.
         */
        fun onContributorClick(uid: String?, isStealth: Boolean)
    }
}
