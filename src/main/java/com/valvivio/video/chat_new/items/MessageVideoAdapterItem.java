/*
 * Binds video chat messages. It parses the message JSON into a ChatMediaEntity and makes the
 * thumbnail view open ChatDisplayVideoActivity with the video URL. It then fills the thumbnail off
 * the UI thread. loadFisrtTimeImage builds a frame on a ThreadPoolManager worker and posts it back
 * through the Activity's runOnUiThread. A per-call tag token makes a reused ImageView accept only
 * the bitmap from its latest request. Own messages first show a rounded image from the local file
 * path and also get a long-press handler; received messages use the same view id without one.
 */
package com.valvivio.video.chat_new.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.chat_new.activity.ChatDisplayVideoActivity;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.VideoUtils;
import com.valvivio.video.utils.thread.ThreadPoolManager;

public class MessageVideoAdapterItem extends BaseMessageAdapterItem {
    public MessageVideoAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener) {
        super(context, onChatItemClickListener);
    }

    private void loadFisrtTimeImage(final String url, final ImageView iv){
        // Each call stores a fresh object under the R.id.iv_sender_content tag key. Example: bind
        // A then bind B on the same view; if A's frame finishes last, the tag already holds B's
        // token, so A's bitmap is dropped.
        final Object token = new Object();
        iv.setTag(R.id.iv_sender_content, token);
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; MINI_KIND asks for the smaller of the MediaStore
                // thumbnail sizes.
                final Bitmap bitmap = VideoUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                if(bitmap!=null){
                    // Posting back needs an Activity, so with any other Context the generated
                    // bitmap is simply discarded.
                    if(mContext instanceof Activity){
                        ((Activity)mContext).runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                if (iv.getTag(R.id.iv_sender_content) == token) {
                                    iv.setImageBitmap(bitmap);
                                }
                            }
                        });

                    }

                }
            }
        });
    }
    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, ChatMessageEntity data, final int position, boolean isMySelfSend) {
        // A null result means nothing is bound or made clickable for this message.
        final ChatMediaEntity mediaEntity = GsonUtil.fromJson(data.getMessage_content(), ChatMediaEntity.class);
        if (mediaEntity != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer opens only when the host is a SingleChatActivity; elsewhere taps
                    // do nothing.
                    if (mContext instanceof SingleChatActivity) {
                        Intent intent = new Intent(mContext, ChatDisplayVideoActivity.class);
                        intent.putExtra("key_path", mediaEntity.getUrl());
                        mContext.startActivity(intent);
                    }
                }
            };
            if (isMySelfSend) {
                // The local file image shows first; loadFisrtTimeImage below may replace it once
                // the frame built from the URL is ready.
                if (!TextUtils.isEmpty(mediaEntity.getFilePath())) {
                    holder.loadImageRound(R.id.iv_sender_content, mediaEntity.getFilePath());
                }

                ImageView iv = (ImageView) holder.findViewById(R.id.iv_sender_content);
                iv.setOnClickListener(onClickListener);
                loadFisrtTimeImage(mediaEntity.getUrl(), iv);
                iv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Consumes the long press and reports the position captured at bind time.
                        mOnChatItemClickListener.onMessageLongClick(position);
                        return true;
                    }
                });
            } else {
                // Received videos reuse the iv_sender_content id and get a click handler but no
                // long-press handler.
                ImageView iv = (ImageView) holder.findViewById(R.id.iv_sender_content);
                iv.setOnClickListener(onClickListener);
                loadFisrtTimeImage(mediaEntity.getUrl(), iv);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_video;
    }
}
