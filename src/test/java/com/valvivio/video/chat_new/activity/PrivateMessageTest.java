package com.valvivio.video.chat_new.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;
import com.valvivio.video.view_new.media2.IjkVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.SocialApi;
import backend.Store;

/** Private messages, from the message centre to the chat, over the IM websocket and the IM API. */
public class PrivateMessageTest extends AppTest {

    private static Store store() {
        return SocialRun.store();
    }

    private static SocialApi social() {
        return SocialApi.of(store());
    }

    /** Signed in as name, on the home screen the login opens, its IM websocket listening. */
    private void home(String name) {
        SocialRun.logIn(name);
        SocialRun.start(SocialRun.intent(HomeTabActivity.class));
        assertTrue("the app's IM websocket subscribes its channel", mRun.waitFor(() -> social().online(name), 30_000));
    }

    private String lastContent(String from, String to) {
        List<SocialApi.Message> messages = social().conversation(from, to);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).content;
    }

    @Test
    public void messageReachesTheOtherUserAndTheReplyIsStored() {
        home("10003");
        // 老周 (10004) writes; the IM server pushes it to 糖糖's app
        social().send(store().user("10004"), store().user("10003"), "0", "明天一起去钓鱼吗");
        SocialRun.start(SocialRun.intent(MessageActivity.class));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("明天一起去钓鱼吗"), 20_000));

        SocialRun.tap(mRun.current(), "明天一起去钓鱼吗");
        assertTrue(mRun.waitForActivity(SingleChatActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("明天一起去钓鱼吗") && mRun.texts().contains("老周"), 10_000));

        mRun.type("et_chat_message_content", "好呀，几点出发");
        mRun.tap("bt_chat_msg_send");
        assertTrue(mRun.waitFor(() -> "好呀，几点出发".equals(lastContent("10004", "10003")), 10_000));
        SocialApi.Message reply = social().conversation("10004", "10003").get(1);
        assertEquals("10003", reply.from);
        assertTrue(mRun.texts().contains("好呀，几点出发"));

        // while the chat is open, the next message comes in over the websocket
        social().send(store().user("10004"), store().user("10003"), "0", "早上六点");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("早上六点"), 10_000));
    }

    @Test
    public void aMessageWithASensitiveWordIsRefusedAndNotStored() {
        SocialRun.logIn("10003");
        SocialRun.start(SocialRun.intent(MessageActivity.class));
        mRun.waitForActivity(MessageActivity.class.getName(), 10_000);
        com.valvivio.video.chat_new.ChatUtil.openChatRoomById(mRun.current(), "im10002", "");
        assertTrue(mRun.waitForActivity(SingleChatActivity.class.getName(), 10_000));
        mRun.settle(2000);
        int before = social().conversation("10003", "10002").size();

        mRun.type("et_chat_message_content", "帮你代开发票");
        mRun.tap("bt_chat_msg_send");
        assertTrue(mRun.waitFor(() -> "消息含有敏感词，发送失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(before, social().conversation("10003", "10002").size());
        assertEquals("", ((EditText) mRun.view("et_chat_message_content")).getText().toString());
    }

    @Test
    public void aMessageSentJustBeforeLeavingTheChatIsKept() {
        SocialRun.logIn("10003");
        SocialRun.start(SocialRun.intent(MessageActivity.class));
        mRun.waitForActivity(MessageActivity.class.getName(), 10_000);
        com.valvivio.video.chat_new.ChatUtil.openChatRoomById(mRun.current(), "im10002", "");
        assertTrue(mRun.waitForActivity(SingleChatActivity.class.getName(), 10_000));
        mRun.settle(2000);
        mRun.type("et_chat_message_content", "晚点再聊");
        mRun.tap("bt_chat_msg_send");
        mRun.current().onBackPressed();
        assertTrue(mRun.waitForActivity(MessageActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> "晚点再聊".equals(lastContent("10003", "10002")), 10_000));
        mRun.settle(1000);

        com.valvivio.video.chat_new.ChatUtil.openChatRoomById(mRun.current(), "im10002", "");
        assertTrue(mRun.waitForActivity(SingleChatActivity.class.getName(), 10_000));
        assertTrue("the sent message is still in the chat", mRun.waitFor(() -> mRun.texts().contains("晚点再聊"), 10_000));
    }

    @Test
    public void aChatVideoPlaysOnFromWhereItIsSeeked() {
        SocialRun.logIn("10003");
        SocialRun.start(SocialRun.intent(ChatDisplayVideoActivity.class)
                .putExtra(ChatDisplayVideoActivity.KEY_PATH, "https://video.streamhub.example/chat/10004-1.mp4"));
        assertTrue(mRun.waitForActivity(ChatDisplayVideoActivity.class.getName(), 10_000));
        IjkVideoView video = (IjkVideoView) mRun.view("ijk_player");
        assertTrue(mRun.waitFor(video::isPlaying, 10_000));
        video.seekTo(30_000);
        assertTrue("the position runs on from the seek", mRun.waitFor(() -> video.getCurrentPosition() > 30_000, 5_000));
    }
}
