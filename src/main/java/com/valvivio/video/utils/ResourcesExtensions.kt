/*
 * Finds a resource id by name among the drawable or mipmap resources of the context's package;
 * getIdentifier returns 0 when nothing matches.
 */
package com.valvivio.video.utils

import android.content.Context
import android.content.res.Resources

fun Resources.getDrawableResourceByName(context: Context, idName: String): Int {
    return getIdentifier(idName, "drawable",
            context.packageName)
}
fun Resources.getMipmapResourceByName(context: Context, idName: String): Int {
    return getIdentifier(idName, "mipmap",
            context.packageName)
}
