package com.valvivio.video.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;
import com.valvivio.video.push.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.NotificationMessage;

/**
 * A push notification arrives (the test plays the JPush service, whose stand-in delivers
 * nothing), the app shows it, and tapping it (NotificationClickReceiver) opens what it points to.
 */
public class NotificationClickReceiverTest extends MeTest {

    /** The push service hands the app a notification whose custom content points to path; returns what the app shows. */
    private static Notification push(String title, String description, String path) throws Exception {
        JSONObject custom = new JSONObject().put("path", path).put("title", title).put("description", description);
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = new JSONObject().put("title", title).put("description", description)
                .put("custom_content", custom.toString()).toString();
        new PushMessageReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertTrue("no notification shown", !shown.isEmpty());
        return shown.get(shown.size() - 1);
    }

    private static void tap(Notification notification) throws PendingIntent.CanceledException {
        notification.contentIntent.send();
    }

    @Test
    public void tappingAWebPushOpensThePage() throws Exception {
        assertTrue(MeRun.signIn(mRun, "10001"));
        Notification notification = push("新年活动", "来领新年红包", "https://h5.streamhub.example/activity/newyear");
        assertEquals("新年活动", shadowOf(notification).getContentTitle().toString());
        assertEquals("来领新年红包", shadowOf(notification).getContentText().toString());
        tap(notification);
        MeRun.reach(mRun, "com.valvivio.video.activity.WebViewActivity");
        assertEquals("https://h5.streamhub.example/activity/newyear",
                shadowOf(((android.webkit.WebView) mRun.view("web_view"))).getLastLoadedUrl());
        MeRun.expect(mRun, "新年活动");
    }

    @Test
    public void tappingARoutePushOpensItsTab() throws Exception {
        assertTrue(MeRun.signIn(mRun, "10001"));
        tap(push("开播提醒", "阿杰 开播了", "oupai://hot"));
        MeRun.reach(mRun, "com.valvivio.flavor.activity.HomeTabActivity");
    }

    @Test
    public void tappingAPrivateMessagePushOpensTheChat() throws Exception {
        assertTrue(MeRun.signIn(mRun, "10001"));
        tap(push("私信", "阿杰：在吗", "oupai://im/single?conversation_id=im10002"));
        MeRun.reach(mRun, "com.valvivio.video.chat_new.activity.SingleChatActivity");
    }

    @Test
    public void loggedOutAPushOpensTheLogin() throws Exception {
        tap(push("开播提醒", "阿杰 开播了", "oupai://hot"));
        MeRun.reach(mRun, "com.valvivio.flavor.activity.LoginActivity");
    }

    @Test
    public void tappingASoloInvitePushOpensTheCallScreen() throws Exception {
        assertTrue(MeRun.signIn(mRun, "10001"));
        tap(push("私聊邀请", "甜甜邀请你视频聊天", "oupai://solo/start?solo_id=10302"));
        MeRun.reach(mRun, "com.valvivio.video.activity.LiveWaitingCallActivity");
        MeRun.expect(mRun, "甜甜");
    }
}
