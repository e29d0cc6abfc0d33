/*
 * A static guide overlay component that inflates the assignment hint layout with fixed placement
 * values and zero offsets.
 */
package com.brivatix.guide.component

import android.view.LayoutInflater
import android.view.View
import com.brivatix.guide.R
import com.kongqw.guide.Component

/**
 * 直播间作业组件
 */
class LiveRoomAssignmentComponent1 : Component {

    override fun getView(inflater: LayoutInflater): View? {
        // With a null parent, the root's layout_ attributes are not applied.
        val view: View = inflater.inflate(R.layout.view_live_room_assignment_component_1, null)
        return view
    }

    override fun getAnchor(): Int {
        return 2
    }

    override fun getFitPosition(): Int {
        return 32
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 0
    }
}
