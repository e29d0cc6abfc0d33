/*
 * Wraps one Boolean that says whether a notice button should be shown.
 */
package com.valvivio.video.bean.event

data class ShowNoticeBtnEvent (val show: Boolean)
