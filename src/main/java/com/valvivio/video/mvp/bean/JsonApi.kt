/*
 * Generic response envelope: a required string retval, an optional payload of type T and an
 * optional error string.
 */
package com.valvivio.video.mvp.bean

class JsonApi<T> {
    var retval: String = ""
    var retinfo: T? = null
    var reterr: String? = null
    /**
     * The only constructor, so retval must always be given.
     */
    constructor(retval: String, retinfo: T? = null, reterr: String? = null) {
        this.retval = retval
        this.retinfo = retinfo
        this.reterr = reterr
    }

    override fun toString(): String {
        return "JsonApi(retval='$retval', retinfo=$retinfo, reterr=$reterr)"
    }
}
