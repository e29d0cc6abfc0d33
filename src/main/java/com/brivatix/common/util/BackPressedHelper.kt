/*
 * Tells single and double back presses apart by the time since the last recorded press, and
 * forwards each to one registered listener. A listener must be added before backPressed does
 * anything; with none, presses are ignored and no time is stored.
 */
package com.brivatix.common.util

object BackPressedHelper {
    // 定义两次单击的时间间隔
    private var INTERVAL_TIME: Long = 1000

    // 记录上一次单击的时间
    private var lastPressTime: Long = 0
    fun addOnBackPressedClickListener(listener: OnBackPressedClickListener) {
        mOnBackPressedClickListener = listener
    }

    fun removeOnBackPressedClickListener() {
        mOnBackPressedClickListener = null
    }

    fun backPressed() {
        val currentTime = System.currentTimeMillis()
        // Presses more than 1000 ms apart count as single; for example, presses at 5000 and 5800
        // give a double click, because the first press stored 5000.
        if (currentTime - lastPressTime > INTERVAL_TIME) {
            // 表示只有一次单击
            if (mOnBackPressedClickListener != null) {
                val consumed = mOnBackPressedClickListener!!.onSingleClick()
                // A consumed single click leaves lastPressTime as it is, so the next press is
                // measured against the older time.
                if (!consumed) {
                    lastPressTime = currentTime
                }
            }
        } else {
            // 表示双击
            if (mOnBackPressedClickListener != null) {
                // lastPressTime is not reset here, so a further quick press within the interval of
                // the stored time also counts as a double click.
                mOnBackPressedClickListener!!.onDoubleClick()
            }
        }
    }

    private var mOnBackPressedClickListener: OnBackPressedClickListener? = null

    interface OnBackPressedClickListener {
        /**
         * 单击按钮
         *
         * @return 返回true，表示事件被消费，不会再更新上一次的点击时间
         */
        fun onSingleClick(): Boolean

        /**
         * 双击按钮
         */
        fun onDoubleClick()
    }
}
