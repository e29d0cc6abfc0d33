/*
 * A screen-capture hint component whose x and y offsets are supplied when it is built instead of
 * being fixed values.
 */
package com.brivatix.guide.component

import android.view.LayoutInflater
import android.view.View
import com.brivatix.guide.R
import com.kongqw.guide.Component

/**
 * 直播间截屏引导
 */
class LiveRoomScreenCaptureGuide(private val xOffset: Int, private val yOffset: Int) : Component {

    override fun getView(inflater: LayoutInflater): View? {
        return inflater.inflate(R.layout.view_live_room_screen_capture_guide, null)
    }

    /**
     * GuideLiveRoomScreenCaptureHelper supplies a negative y value computed from the target view's
     * screen position. With a screen height of 2000, a view at y 1800 and padding 6, that value is
     * -103.
     */
    override fun getYOffset(): Int {
        return yOffset
    }

    override fun getXOffset(): Int {
        return xOffset
    }

    override fun getAnchor(): Int {
        return 1
    }

    override fun getFitPosition(): Int {
        return 16
    }
}
