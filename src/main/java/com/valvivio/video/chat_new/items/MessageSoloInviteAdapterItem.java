/*
 * Renders a chat message that carries a one-to-one invite, and turns a tap on a received invite
 * into a server lookup that may open the waiting-call screen. onBindChatContent parses the message
 * JSON into a ChatSoloEntity on each bind, and the click listener captures that entity. When
 * clicked, the listener passes the entity to requestSoloChat, unless the item was built with
 * fromLive set; in that case it shows a refusal toast instead. requestSoloChat calls
 * ApiHelper.soloInfo asynchronously and starts LiveWaitingCallActivity only for a reply that has a
 * name and a status of 1.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatSoloEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;

public class MessageSoloInviteAdapterItem extends BaseMessageAdapterItem {
    /**
     * Fixed at construction; when true, tapping a received invite shows the solo_in_live_forbid
     * toast and sends no request.
     */
    private boolean fromLive;
    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener) {
        // Defaults fromLive to false, so taps on received invites do request the invite.
        this(context, onChatItemClickListener, false);
    }

    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener, boolean fromLive) {
        super(context, onChatItemClickListener);
        this.fromLive = fromLive;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<ChatMessageEntity> holder) {

    }

    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, ChatMessageEntity data, int position, boolean isMySelfSend) {
        // May be null, which the checks below cover: the title is then left unset and taps do
        // nothing.
        final ChatSoloEntity chatSoloEntity = GsonUtil.fromJson(data.getMessage_content(), ChatSoloEntity.class);
        if(isMySelfSend) {
            // Your own invites show a fixed hint string instead of the title and get no click
            // handler.
            holder.setText(R.id.iv_sender_content, R.string.message_item_solo_hint);
        }
        else {
            if(chatSoloEntity != null) {
                holder.setText(R.id.msg_content, chatSoloEntity.getTitle());
            }
            // Set on every bind, so a reused holder's listener always captures the entity of the
            // message bound now.
            holder.findViewById(R.id.ll_solo_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chatSoloEntity != null){
                        if(!fromLive){
                            requestSoloChat(chatSoloEntity);
                        }
                        else{
                            SingleToast.show(mContext, R.string.solo_in_live_forbid);
                        }

                    }
                }
            });
        }
    }
    private void requestSoloChat(ChatSoloEntity chatSoloEntity) {
        if(chatSoloEntity == null) {
            return;
        }
        // Asynchronous: the result arrives later through one of the callback methods below, and an
        // empty string is passed as the third argument.
        ApiHelper.soloInfo(mContext, chatSoloEntity.getSoloId(), "", new LotusCallback<SoloEntity>() {

            @Override
            public void onSuccess(Response<SoloEntity> response) {
                SoloEntity data = response.body();

                // A reply with no body or an empty name is ignored, as is any status other than 1,
                // so the user sees nothing in those cases.
                if (data!= null && !TextUtils.isEmpty(data.getName())) {
                    if (data.getStatus() == 1) {
                        Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                        intent.putExtra("data", data);
                        mContext.startActivity(intent);
                        // The event is logged only after the waiting screen has been started.
                        StatisticsUtil.statisticEvent("one_to_one_invite_url");
                    }
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // Shows the message text exactly as the error callback delivers it.
                SingleToast.show(mContext, message);
            }

            @Override
            public void onError(Response<SoloEntity> response) {
                super.onError(response);
                // Any transport failure gets a generic network-error toast rather than the
                // response detail.
                SingleToast.show(mContext, R.string.Network_error);
            }
        });
    }


    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_solo_invitate;
    }

}
