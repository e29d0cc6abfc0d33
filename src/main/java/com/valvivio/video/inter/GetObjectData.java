package com.valvivio.video.inter;

/**
 * 回传一个数据
 */
public interface GetObjectData<T> {
    void getData(T data);
}
