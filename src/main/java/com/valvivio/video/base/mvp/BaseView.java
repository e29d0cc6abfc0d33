package com.valvivio.video.base.mvp;

import android.content.Context;

/**
 * MVP 的 View 层
 */
public interface BaseView {

    Context getContext();
}
