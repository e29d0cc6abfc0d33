/*
 * Serializable cover entry; the secondary constructors build zero-id placeholders, and the second
 * one also sets type.
 */
package com.valvivio.video.bean

import java.io.Serializable

data class CoverWall(var id: Int, var cover: String?, var auditStatus: Int, var active: Boolean) : Serializable {
    var type = 0

    constructor(cover: String?) : this(0, cover, 0, false) {}
    constructor(type: Int = 0) : this(0, "", 0, false) {
        this.type = type
    }
}
