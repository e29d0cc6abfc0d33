package com.valvivio.video.view.gift;

import android.text.TextUtils;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.type.Type;

import java.util.Map;
import java.util.Set;

/**
 * 把礼物动作分到队列：通知条进两个通知队列之一（同一送礼人同一礼物的连送进同一个，否则进较空的一个），
 * 大动画进动画队列。
 */
public class Dispatcher {

    private final Map<Type, Set<ActionQueue>> mActionQueues;

    public Dispatcher(Map<Type, Set<ActionQueue>> actionQueues) {
        mActionQueues = actionQueues;
    }

    private static String keyOf(ChatGiftEntity entity) {
        if (entity == null) {
            return "";
        }
        return (TextUtils.isEmpty(entity.getNk()) ? "" : entity.getNk()) + "#" + entity.gdid;
    }

    /**
     * @param count         同一动作放入的次数
     * @param giftCountType normal、lianSong、remoteLianSong
     */
    public synchronized void dispatch(ChatGiftEntity entity, Action action, int count, String giftCountType) {
        if (action == null || mActionQueues == null) {
            return;
        }
        Set<ActionQueue> queues = mActionQueues.get(action.getType());
        if (queues == null || queues.isEmpty()) {
            return;
        }
        String key = keyOf(entity);
        ActionQueue target = null;
        for (ActionQueue queue : queues) {
            if (key.equals(queue.getLastKey())) {
                target = queue;
                break;
            }
        }
        if (target == null) {
            for (ActionQueue queue : queues) {
                if (target == null || queue.size() < target.size()) {
                    target = queue;
                }
            }
        }
        for (int i = 0; i < Math.max(1, count); i++) {
            target.add(action, key);
        }
    }

    public synchronized void clear() {
        if (mActionQueues == null) {
            return;
        }
        for (Set<ActionQueue> queues : mActionQueues.values()) {
            for (ActionQueue queue : queues) {
                queue.clear();
            }
        }
    }
}
