/*
 * Holds one option in the chat's extra-send list: a title plus a type code. getDrawableRes maps
 * each of the six DRAWABLE_ constants to its icon resource.
 */
package com.valvivio.video.chat_new.object;

import com.ccvideo.R;

public class ChatSendExtra {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    /**
     * Type codes understood by getDrawableRes; the values 1 to 6 must stay distinct because the
     * chain below matches on them.
     */
    public static final int DRAWABLE_RED_ENVELOP = 1;
    public static final int DRAWABLE_IMAGE = 2;
    public static final int DRAWABLE_VIDEO = 3;
    public static final int DRAWABLE_ACCOUNT = 4;
    public static final int DRAWABLE_GIFT = 5;
    public static final int DRAWABLE_REPORT = 6;

    public ChatSendExtra(String title, int type) {
        this.title = title;
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Checks the type against each constant in turn; for example, type 3 returns the video icon.
     * Any unmatched type returns 0, which Android treats as no resource.
     */
    public int getDrawableRes() {
        if(type == DRAWABLE_RED_ENVELOP) {
            return R.drawable.iocn_chat_new_red_envelop;
        }
        else if(type == DRAWABLE_IMAGE) {
            return R.drawable.iocn_chat_new_image;
        }
        else if(type == DRAWABLE_VIDEO){
            return R.drawable.iocn_chat_new_video;
        }
        else if(type == DRAWABLE_ACCOUNT){
            return R.drawable.icon_chat_new_transfer_account;
        }
        else if(type == DRAWABLE_GIFT){
            return R.drawable.icon_chat_new_send_gift;
        }
        else if (type == DRAWABLE_REPORT) {
            return R.drawable.ic_report;
        }
        return 0;
    }

    /**
     * Changing the type also changes what getDrawableRes returns on its next call.
     */
    public void setType(int type) {
        this.type = type;
    }
}
