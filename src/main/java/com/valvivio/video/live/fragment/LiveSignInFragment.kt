/*
 * Shows a daily sign-in dialog that loads the user's weekly sign-in state, draws it as a
 * four-column grid and lets the user sign in once. onActivityCreated builds the grid over the
 * shared mList, then requests sign-in info. updateView fills mList and the header and button. The
 * button click reads mIsSigned. While it is false, the click calls startSign, whose success result
 * either switches the dialog to a reward panel or closes it and opens a gift dialog. Once it is
 * true, the click only dismisses.
 */
package com.valvivio.video.live.fragment

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.adapter.NewLiveSignInAdapter
import com.valvivio.video.bean.live_new.LiveSignEntity
import com.valvivio.video.bean.live_new.LiveSignResultEntity
import com.valvivio.video.bean.live_new.SignInfoEntity
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.MyRequestCallBack
import com.valvivio.video.net.RequestUtil
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.view.live.GradientColorTextView

class LiveSignInFragment : DialogFragment() {

    private lateinit var mSignAdapter: NewLiveSignInAdapter
    private val mList = ArrayList<LiveSignEntity>()
    private var mIsSigned = false
    private var mVideoId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The !! throws if the framework passes a null inflater.
        return inflater?.inflate(R.layout.live_dialog_live_sign_in, container, false)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoTitle_Dialog)
        // Without a "vid" argument mVideoId stays empty and is sent as is by startSign.
        arguments.get("vid")?.toString()?.let { mVideoId = it }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the window always spans the full width and is only as tall as
        // its content.
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
        // Back presses and outside touches cannot close the dialog, so dismiss() from the button
        // or startSign is the only exit.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter holds mList itself, so updateView only has to fill the list and call
        // notifyDataSetChanged.
        mSignAdapter = NewLiveSignInAdapter(activity, mList)
        view.findViewById<RecyclerView>(R.id.rv_sign).layoutManager = GridLayoutManager(activity, 4)
        view.findViewById<RecyclerView>(R.id.rv_sign).adapter = mSignAdapter
        view.findViewById<TextView>(R.id.btn_sign).setOnClickListener { if (mIsSigned) dismiss() else startSign() }
        // Must come after the adapter is assigned, because the lateinit mSignAdapter is used in
        // updateView.
        requestSignData()
    }

    private fun updateView(result: SignInfoEntity) {
        // This flag decides what the button does next: dismiss when true, sign in when false.
        mIsSigned = result.user.check_in
        if (result.user.check_in) {
            view.findViewById<TextView>(R.id.tv_title).text =
                getString(R.string.what_day, result.user.month)
            view.findViewById<TextView>(R.id.btn_sign)
                .setBackgroundResource(R.drawable.ic_signed_btn)
            view.findViewById<TextView>(R.id.btn_sign).text =
                getString(R.string.already_sign_in)
        } else {
            view.findViewById<TextView>(R.id.tv_title).text =
                getString(R.string.sign_every_day)
            view.findViewById<TextView>(R.id.btn_sign)
                .setBackgroundResource(R.drawable.ic_live_sign_btn)
            view.findViewById<TextView>(R.id.btn_sign).text =
                getString(R.string.sign_in)
        }
        // Each element is parsed with toInt(), so a non-numeric entry throws
        // NumberFormatException.
        val time = result.string
        // number of days already signed in the current week
        val signedDays = if (result.user.week >= 7 && result.user.week % 7 == 0) {
            7
        } else if (result.user.week > 7) {
            result.user.week % 7
        } else {
            result.user.week
        }
        // The first signedDays entries are marked signed; signedDays 3 marks indices 0 to 2.
        for (i in time.indices) {
            // Entries are appended to mList without clearing it first.
            mList.add(LiveSignEntity(1, time[i].toInt(), i < signedDays))
        }
        // The closing type-2 entry is flagged only once all seven days are done (signedDays 7).
        mList.add(LiveSignEntity(2, 0, signedDays > 6))
        mSignAdapter.notifyDataSetChanged()
    }

    private fun requestSignData() {
        ApiHelper.getInstance(activity).gLiveSignInfo(object: MyRequestCallBack<SignInfoEntity>(){
            override fun onSuccess(result: SignInfoEntity?) {
               // A null result leaves the grid empty and the button in its default state.
               result?.run {
                 updateView(this)
               }
            }

            override fun onFailure(msg: String?) {
                RequestUtil.handleRequestFailed(msg)
            }
        })
    }

    /**
     * On type 1, the grid is hidden and the reward panel is shown with the earned exp_num.
     * mIsSigned is then set, so the next click only dismisses.
     */
    private fun startSign() {
        ApiHelper.getInstance(activity).gLiveSignIn(mVideoId, object : MyRequestCallBack<LiveSignResultEntity>(){
            override fun onSuccess(result: LiveSignResultEntity?) {
              if (result != null && result.type == 1) {
                  view.findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                  view.findViewById<LinearLayout>(R.id.ll_signItem).visibility = View.GONE
                  view.findViewById<LinearLayout>(R.id.ll_signDetail).visibility = View.VISIBLE
                  view.findViewById<GradientColorTextView>(R.id.tv_experience).text =
                      getString(R.string.add_experience, result.exp_num)
                  mIsSigned = true
                  view.findViewById<TextView>(R.id.btn_sign).text = getString(R.string.oks)
                  view.findViewById<TextView>(R.id.tv_title).text =
                      getString(R.string.what_day, result.month)
              } else {
                  // Any other type, or a null result, closes this dialog first. The gift dialog
                  // then gets tool_name and tool_img, which can be null.
                  dismiss()
                  DialogUtil.showSignGiftDialog(
                      activity,
                      result?.tool_name,
                      result?.tool_img
                  )
              }
            }

            override fun onFailure(msg: String?) {
                RequestUtil.handleRequestFailed(msg)
            }
        })
    }
}
