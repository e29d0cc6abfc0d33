package com.valvivio.video.view.gift;

import com.valvivio.video.view.gift.action.Action;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 待播放的礼物动作队列，由 Dispatcher 放入，由 Fetcher 在后台线程取出。
 */
public abstract class ActionQueue {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private static class Entry implements Comparable<Entry> {
        final Action action;
        final int priority;
        final long sequence;

        Entry(Action action, int priority) {
            this.action = action;
            this.priority = priority;
            this.sequence = SEQUENCE.incrementAndGet();
        }

        @Override
        public int compareTo(Entry o) {
            if (priority != o.priority) {
                return priority > o.priority ? -1 : 1;
            }
            return Long.compare(sequence, o.sequence);
        }
    }

    private final PriorityBlockingQueue<Entry> mQueue = new PriorityBlockingQueue<>();
    /**
     * 最近放入的动作属于哪一串（送礼人+礼物），同一串连送进同一个队列
     */
    private volatile String mLastKey;

    /**
     * 排队用的优先级，数值大的先取出
     */
    protected abstract int priorityOf(Action action);

    public void add(Action action, String key) {
        mLastKey = key;
        mQueue.offer(new Entry(action, priorityOf(action)));
    }

    /**
     * 取出一个动作，没有时阻塞
     */
    public Action take() throws InterruptedException {
        return mQueue.take().action;
    }

    /**
     * 取出一个动作，最多等待 timeoutMs 毫秒，超时返回 null
     */
    public Action poll(long timeoutMs) throws InterruptedException {
        Entry entry = mQueue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        return entry == null ? null : entry.action;
    }

    public String getLastKey() {
        return mLastKey;
    }

    public int size() {
        return mQueue.size();
    }

    public void clear() {
        mQueue.clear();
        mLastKey = null;
    }

    /**
     * 通知条队列，按放入顺序
     */
    public static class NotificationQueue extends ActionQueue {
        @Override
        protected int priorityOf(Action action) {
            return 0;
        }
    }

    /**
     * 大动画队列，优先级高的先播，同优先级按放入顺序
     */
    public static class AnimationQueue extends ActionQueue {
        @Override
        protected int priorityOf(Action action) {
            return action.getPriority();
        }
    }
}
