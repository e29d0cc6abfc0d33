/*
 * Turns each publish event from a zeus Subscription into an IMReceiveEntity. The payload bytes are
 * decoded to a String, empty ones are dropped, and the text is logged and parsed by GsonUtil. The
 * result goes to the subclass's onReceive.
 */
package com.valvivio.video.chat.message;

import android.text.TextUtils;

import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;

import zeus.PublishEvent;
import zeus.PublishHandler;
import zeus.Subscription;

public abstract class ChatPublishHandler implements PublishHandler {
    @Override
    public void onPublish(Subscription sub, PublishEvent event) {
        byte[] data = event.getData();

        String msg = new String(data);
        if (TextUtils.isEmpty(msg))
            return;
        Logger.i("ttt", msg);

        IMReceiveEntity chatInfo = GsonUtil.fromJson(msg, IMReceiveEntity.class);
        onReceive(chatInfo);
    }

    public abstract void onReceive(IMReceiveEntity chatInfo);

}
