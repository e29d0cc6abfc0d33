package com.brivatix.network.interfaces

interface ILoading {
    fun onLoadingShow()

    fun onLoadingDismiss()
}
