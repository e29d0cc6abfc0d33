/*
 * A loading indicator that always uses the line-spin fade indicator, set by its class name at
 * construction.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import com.wang.avi.AVLoadingIndicatorView

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AVLoadingIndicatorView(context, attrs) {

    init {
        setIndicator("com.wang.avi.indicators.LineSpinFadeLoaderIndicator")
    }
}
