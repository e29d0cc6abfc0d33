/*
 * Gives each distinct item object a small integer type, numbered 0, 1, 2 in first-seen order; an
 * object seen before gets its earlier number back.
 */
package com.valvivio.video.adapter.base.util;

import android.util.SparseArray;

public class AdapterItemUtil {
	
	private SparseArray<Object> typeSArr = new SparseArray<>();

	/**
	 * 获取AdapterItem类型
	 * @param item	AdapterItem对象
	 * @return		AdapterItem类型
	 */
	public int getIntType(Object item){
		int index = typeSArr.indexOfValue(item);
		if (index == -1) {
			int key = typeSArr.size();
			typeSArr.put(key, item);
			return key;
		} else {
			return index;
		}
	}
	
}
