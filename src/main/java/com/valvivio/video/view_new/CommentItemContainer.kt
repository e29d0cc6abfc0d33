/*
 * A RelativeLayout with no behaviour of its own. Its four constructors only forward to the
 * matching RelativeLayout constructors.
 */
package com.valvivio.video.view_new

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class CommentItemContainer : RelativeLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

}
