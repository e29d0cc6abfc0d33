/*
 * List operations an adapter exposes: get, replace, append, remove one position, or clear.
 */
package com.valvivio.video.adapter.base_adapter;

import java.util.List;

public interface ICommonAdapter<T> {

    List<T> getList();

    void setList(List<T>  list);

    void addList(List<T> list);

    void remove(int position);

    void removeAll();
}
