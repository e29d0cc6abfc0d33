/*
 * Holds a user's name, nickname, logo URL and imUser as mutable strings.
 */
package com.valvivio.video.mvp.bean

data class User(
        var name: String,
        var nickname: String,
        var logoUrl: String,
        var imUser: String
)
