package com.valvivio.video.activity_new.activity.message;

import com.valvivio.video.activity.list.NewMessageQueueListActivity;

/**
 * 消息页的小秘书 / 系统通知分组（extra_message_group_id / extra_message_group_name / extra_message_group_icon），
 * 就是消息分组列表页。
 */
public class SecretaryActivity extends NewMessageQueueListActivity {
}
