/*
 * Fills one row of a message group list with the entry whose layout is item_message_group. Each
 * onUpdateViews call fetches the whole message group list from IApi and picks one group from the
 * response. When FlavorUtils.isFuRong() is true it matches id 20, 6 or 0; otherwise it matches
 * only id 0. updateView then writes the icon, title, subtitle, time and unread badge into the
 * views that onBindViews captured, so onBindViews must run first. The matched icon is also kept
 * for getMessageEntityIcon.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.MessageFollowUser;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;

import java.util.List;

/**
 * 小秘书
 */

public class LiveChatSecretaryAdapterItem implements AdapterItem<LiveChatManager.TempSecretary> {
    private TextView titleTv;
    private ImageView logoIv;
    private TextView subtitleTv;
    private TextView dataTimeTv;
    private TextView unreadCountTv;

    private Context mContext;
    /**
     * Written only inside the network callback, so it stays null until a response with a matching
     * group arrives, and is then replaced on each later match.
     */
    private String iconString;

    public LiveChatSecretaryAdapterItem(Context context) {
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
    public void onUpdateViews(final LiveChatManager.TempSecretary message, int i) {
        // A new request starts on every bind. The views are filled later, when the response
        // arrives, not during this call.
        IApi.INSTANCE
                .messageGroupList()
                .subscribe(new SimpleObserver<NewMessageGroupEntityArray>() {
                    @Override
                    public void onNext(NewMessageGroupEntityArray data) {
                        if (data != null) {
                            NewMessageGroupEntityArray.MessageEntity messageEntity = null;
                            List<NewMessageGroupEntityArray.MessageEntity> messageEntityList = data.getList();
                            // The loop never breaks, so the last matching entity in list order
                            // wins. With the flavor check true and ids [20, 6, 3], the group with
                            // id 6 is used.
                            for (NewMessageGroupEntityArray.MessageEntity entity : messageEntityList) {
                                if (FlavorUtils.isFuRong()) {
                                    // 富融   20,6,0
                                    if (entity.getId() == 20 || entity.getId() == 6 || entity.getId() == 0) {
                                        iconString = entity.getIcon();
                                        messageEntity = entity;
                                    }
                                } else if (entity.getId() == 0) {
                                    iconString = entity.getIcon();
                                    messageEntity = entity;
                                }
                            }
                            // When nothing matches, the row keeps whatever the views already
                            // showed.
                            if (messageEntity != null) {
                                updateView(messageEntity, message.isIgnoreUnread());
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // On failure only the error message is reported and the views stay
                        // unchanged.
                        RequestUtil.handleRequestFailed(e.getMessage());
                    }
                });

    }

    private void updateView(NewMessageGroupEntityArray.MessageEntity entity, boolean isIgnoreUnread) {
        UserUtil.loadUserPhoto(mContext, entity.getIcon(), logoIv);
        titleTv.setText(entity.getTitle());
        // Type 0 shows the latest content's text and type 1 shows the latest user's remark name.
        // Any other type leaves the subtitle text as it was.
        if (entity.getType() == 0) {
            if (entity.getLatestContent() != null && entity.getLatestContent().getData() != null) {
                subtitleTv.setText(entity.getLatestContent().getData().getText());
            } else {
                subtitleTv.setText("");
            }
        } else if (entity.getType() == 1) {
            MessageFollowUser user = null;
            if (entity.getLatestContent() != null) {
                user = entity.getLatestContent().getData();
            }
            if (user != null) {
                subtitleTv.setText(UserUtil.getUserRemark(mContext, user.getName(), user.getNickname()));
            } else {
                subtitleTv.setText("");
            }
        }
        // Clears every compound drawable on the subtitle, so no icon from an earlier state remains
        // beside the text.
        subtitleTv.setCompoundDrawables(null, null, null, null);
        dataTimeTv.setText(DateTimeUtil.getFormatDate(entity.getUpdateTime(), "MM/dd HH:mm"));

        // This changes the entity itself, not just the display, so the badge below hides for this
        // response.
        if (isIgnoreUnread) {
            entity.setUnread(0);
        }

        // The badge text is capped: 150 unread shows "99+", 7 shows "7", and 0 or less hides the
        // badge.
        if (entity.getUnread() > 0) {
            String unread = "";
            if (entity.getUnread() > 99) {
                unread = "99+";
            } else {
                unread = unread + entity.getUnread();
            }
            unreadCountTv.setText(unread);
            unreadCountTv.setVisibility(View.VISIBLE);
        } else {
            unreadCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the icon of the group matched in the latest response, or null if no response has
     * matched yet.
     */
    public String getMessageEntityIcon() {
        return iconString;
    }


}
