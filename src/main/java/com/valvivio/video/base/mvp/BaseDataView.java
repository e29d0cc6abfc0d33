package com.valvivio.video.base.mvp;

/**
 * 加载一份数据的 View
 */
public interface BaseDataView<T> extends BaseNetWorkView {

    void onLoadData(T data);
}
