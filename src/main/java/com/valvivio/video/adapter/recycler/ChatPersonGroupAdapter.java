/*
 * Shows a mixed message list in one recycler view and picks each row type from the element's
 * class. Message-group entities become notification rows, temporary secretary entries become
 * secretary rows, and private letters or any other element become chat rows. The view types are
 * boxed Integer constants that getItemView matches by reference, so it only recognises the exact
 * objects getItemViewType hands out. A long press records the row position so that getPosition can
 * report which row a context menu belongs to.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.view.View;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.LiveChatSecretaryAdapterItem;
import com.valvivio.video.adapter.item.MessageChatAdapterItem;
import com.valvivio.video.adapter.item.MessageGroupAdapterItem;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.live.LiveChatManager;

import java.util.List;

public class ChatPersonGroupAdapter extends CommonRcvAdapter {
    private static final Object ITEM_TYPE_NOTIFICATION = 1;
    private static final Object ITEM_TYPE_CHAT = 2;
    private static final Object ITEM_TYPE_GROUP = 3;
    private static final Object ITEM_TYPE_SECRETARY = 4;

    private String mAnchorName = "";
    private View.OnContextClickListener mOnContextClickListener;
    /**
     * Holds the secretary row created most recently, so getIcon reads from whichever one was built
     * last; it stays null until a secretary row is created.
     */
    private LiveChatSecretaryAdapterItem mLiveChatSecretaryAdapterItem = null;
    private int mPosition;
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener;
    private Context mContext;

    public ChatPersonGroupAdapter(Context context, List datas, String name) {
        super(datas);
        this.mContext = context;
        mAnchorName = name;
        // Stores the pressed position before returning false; getPosition returns this value,
        // which stays 0 until the first long press.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, int pos) {
                // 获取当前长按的item
                mPosition = pos;
                return false;
            }
        });
    }

    @Override
    public Object getItemViewType(Object object) {
        if (object instanceof NewMessageGroupEntityArray.MessageEntity) {
            return ITEM_TYPE_NOTIFICATION;
        } else if (object instanceof PrivateLetter) {
            return ITEM_TYPE_CHAT;
        } else if(object instanceof LiveChatManager.TempSecretary) {
            return ITEM_TYPE_SECRETARY;
        }
        // An element of any unrecognised class is shown as a chat row.
        return ITEM_TYPE_CHAT;
    }

    @Override
    public AdapterItem getItemView(Object type) {
        if (type == ITEM_TYPE_CHAT) {
            MessageChatAdapterItem messageChatAdapterItem = new MessageChatAdapterItem(mContext, mAnchorName);
            // The listener is copied when the row is created, so setOnCreateContextMenuListener
            // must be called before rows are built; rows that already exist keep the listener they
            // were given.
            messageChatAdapterItem.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
            return messageChatAdapterItem;
        } else if (type == ITEM_TYPE_NOTIFICATION) {
            return new MessageGroupAdapterItem(mContext);
        } else if (type == ITEM_TYPE_SECRETARY) {
            // Overwrites the stored reference each time a secretary row is created.
            mLiveChatSecretaryAdapterItem = new LiveChatSecretaryAdapterItem(mContext);
            return mLiveChatSecretaryAdapterItem;
        } else {
            MessageChatAdapterItem messageChatAdapterItem = new MessageChatAdapterItem(mContext, mAnchorName);
            messageChatAdapterItem.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
            return messageChatAdapterItem;
        }
    }

    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener onCreateContextMenuListener) {
        mOnCreateContextMenuListener = onCreateContextMenuListener;
    }

    public void setOnContextClickListener(View.OnContextClickListener onContextClickListener) {
        mOnContextClickListener = onContextClickListener;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Returns an empty string until a secretary row exists.
     */
    public String getIcon() {
        if (mLiveChatSecretaryAdapterItem != null) {
            return mLiveChatSecretaryAdapterItem.getMessageEntityIcon();
        } else {
            return "";
        }
    }
}
