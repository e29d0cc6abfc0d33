package com.valvivio.video.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于 LiveData 的事件总线：按 key 取得同一个 LiveData。
 * 观察者只收到开始观察之后发出的值，不会收到观察之前的旧值。
 */
public class LiveDataBusX {

    private final Map<String, BusMutableLiveData<Object>> mBus = new HashMap<>();

    private static class Holder {
        private static final LiveDataBusX INSTANCE = new LiveDataBusX();
    }

    public static LiveDataBusX getInstance() {
        return Holder.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusMutableLiveData<Object> liveData = mBus.get(key);
        if (liveData == null) {
            liveData = new BusMutableLiveData<>();
            mBus.put(key, liveData);
        }
        return (MutableLiveData<T>) liveData;
    }

    private static class BusMutableLiveData<T> extends MutableLiveData<T> {

        private int mVersion = 0;

        @Override
        public void setValue(T value) {
            mVersion++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, new VersionObserver<>(this, observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(new VersionObserver<>(this, observer));
        }
    }

    /**
     * 只转发开始观察之后 setValue 的值
     */
    private static class VersionObserver<T> implements Observer<T> {
        private final BusMutableLiveData<?> mLiveData;
        private final Observer<? super T> mObserver;
        private final int mStartVersion;

        VersionObserver(BusMutableLiveData<?> liveData, Observer<? super T> observer) {
            mLiveData = liveData;
            mObserver = observer;
            mStartVersion = liveData.mVersion;
        }

        @Override
        public void onChanged(T t) {
            if (mLiveData.mVersion > mStartVersion) {
                mObserver.onChanged(t);
            }
        }
    }
}
