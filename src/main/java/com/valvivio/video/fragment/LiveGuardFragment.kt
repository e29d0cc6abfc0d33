/*
 * Inflates the fragment_live_guard layout and returns it as the fragment's view; initView runs
 * just before inflation and currently does nothing.
 */
package com.valvivio.video.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ccvideo.R
import com.valvivio.video.base.BaseFragment

class LiveGuardFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initView()
        return inflater.inflate(R.layout.fragment_live_guard, container, false)
    }

    private fun initView() {

    }

}
