/*
 * Lists replies under a trend. getItemViewType marks replies that lack user info as empty rows.
 * getAdapterItem builds either a ReplyAdapterItem carrying the viewer's name and comment-click
 * callback, or a ReplyEmptyAdapterItem.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valvivio.video.activity_new.item.ReplyAdapterItem;
import com.valvivio.video.activity_new.item.ReplyEmptyAdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.ReplyEntity;

public class ReplyRvAdapter extends CommonBaseRvAdapter<ReplyEntity> {
    private Context mContext;
    /**
     * These ids are local to this adapter; 11 and 13 only need to differ.
     */
    private static final int TYPE_REPLIES = 11;
    private static final int TYPE_EMPTY = 13;
    private String name;

    private ReplyAdapterItem.OnReplyCommentClick commentClick;

    @Override
    protected IAdapterViewItem<ReplyEntity> getAdapterItem(int viewType) {
        // name and commentClick are copied into the item when it is created, so setName or
        // setCommentClick only reach items built afterwards.
        if (viewType == TYPE_REPLIES) {
            ReplyAdapterItem adapterItem = new ReplyAdapterItem(mContext, name);
            adapterItem.setName(name);
            adapterItem.setOnReplyCommentClick(commentClick);
            return adapterItem;
        }
            // Any type other than TYPE_REPLIES, not only TYPE_EMPTY, gets the empty item.
            return new ReplyEmptyAdapterItem(mContext);
    }

    public ReplyRvAdapter(Context context,String name) {
        super(context);
        this.mContext = context;
        this.name=name;
    }

    /**
     * 自己的名字
     * @param name
     */
    public void setName(String name) {
        this.name=name;
    }

    /**
     * 设置Item的 type
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Non-ReplyEntity elements and entities that have user info both fall through to
        // TYPE_REPLIES.
        Object object = getList().get(position);
        if (object instanceof ReplyEntity){
            if (((ReplyEntity)object).getUserInfo()==null){
                return TYPE_EMPTY;
            }
        }
        return TYPE_REPLIES;
    }
    public void setCommentClick(ReplyAdapterItem.OnReplyCommentClick commentClick) {
        this.commentClick=commentClick;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommonBaseRVHolder<ReplyEntity> holder) {
        // Only defers to the base class.
        super.onViewDetachedFromWindow(holder);
    }

}
