/*
 * Shared cache of up to 50 gift bitmaps keyed by gift id.
 */
package com.valvivio.video.mvp.view.graffiti

import android.graphics.Bitmap
import android.util.LruCache

object GraffitiObject{
     var giftMap= LruCache<Int,Bitmap>(50)
}
