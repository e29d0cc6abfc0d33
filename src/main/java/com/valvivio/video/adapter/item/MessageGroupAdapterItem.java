package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.MessageFollowUser;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.UserUtil;

/**
 * 消息分组（通知类消息）一行：图标、标题、最近一条内容、时间与未读数
 */
public class MessageGroupAdapterItem implements AdapterItem<NewMessageGroupEntityArray.MessageEntity> {
    private TextView titleTv;
    private ImageView logoIv;
    private TextView subtitleTv;
    private TextView dataTimeTv;
    private TextView unreadCountTv;

    private Context mContext;

    public MessageGroupAdapterItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_group;
    }

    @Override
    public void onBindViews(View view) {
        logoIv = (ImageView) view.findViewById(R.id.msg_logo_iv);
        titleTv = (TextView) view.findViewById(R.id.msg_title_tv);
        subtitleTv = (TextView) view.findViewById(R.id.msg_subtitle_tv);
        dataTimeTv = (TextView) view.findViewById(R.id.msg_date_time_tv);
        unreadCountTv = (TextView) view.findViewById(R.id.msg_unread_count_tv);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(NewMessageGroupEntityArray.MessageEntity entity, int position) {
        UserUtil.loadUserPhoto(mContext, entity.getIcon(), logoIv);
        titleTv.setText(entity.getTitle());
        // 0：文字消息，显示最近内容；1：关注消息，显示最近关注者
        MessageFollowUser user = entity.getLatestContent() == null ? null : entity.getLatestContent().getData();
        if (user == null) {
            subtitleTv.setText("");
        } else if (entity.getType() == 1) {
            subtitleTv.setText(UserUtil.getUserRemark(mContext, user.getName(), user.getNickname()));
        } else {
            subtitleTv.setText(user.getText());
        }
        dataTimeTv.setText(DateTimeUtil.getFormatDate(entity.getUpdateTime(), "MM/dd HH:mm"));
        if (entity.getUnread() > 0) {
            unreadCountTv.setText(entity.getUnread() > 99 ? "99+" : String.valueOf(entity.getUnread()));
            unreadCountTv.setVisibility(View.VISIBLE);
        } else {
            unreadCountTv.setVisibility(View.GONE);
        }
    }
}
