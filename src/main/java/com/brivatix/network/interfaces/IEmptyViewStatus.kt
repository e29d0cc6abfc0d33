package com.brivatix.network.interfaces

interface IEmptyViewStatus {
    fun onLoadingShow()

    fun onLoadingDismiss()

    fun onError(e: Throwable)

    fun onFail(message: String?)
}
