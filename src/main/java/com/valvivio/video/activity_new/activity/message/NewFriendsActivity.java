package com.valvivio.video.activity_new.activity.message;

import com.valvivio.video.activity.list.NewMessageQueueListActivity;

/**
 * 消息页的“新朋友”分组（extra_message_group_id / extra_message_group_name），就是消息分组列表页。
 */
public class NewFriendsActivity extends NewMessageQueueListActivity {
}
