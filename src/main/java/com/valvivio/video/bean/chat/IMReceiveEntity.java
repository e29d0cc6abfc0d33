package com.valvivio.video.bean.chat;

import com.valvivio.video.bean.swipe.SwipeBean;

/**
 * A message pushed over the IM channel. module says which part is set: "privateletter"
 * (pl_message), "solo" (one of the call parts), "sysMessage" or "broadcast" (slide_message).
 */
public class IMReceiveEntity {

    private String module;
    private PrivateLetter pl_message;
    private UserCall user_call;
    private AnchorAccept anchor_accept;
    private Object anchor_refuse;
    private Object anchor_cancel;
    private Object user_run_out;
    private Object push_stop;
    private Object join_channel;
    private Object anchor_offline;
    private StopSolo stop_solo;
    public SlideMessage slide_message;

    public String getModule() {
        return module;
    }

    public PrivateLetter getPl_message() {
        return pl_message;
    }

    public UserCall getUser_call() {
        return user_call;
    }

    public AnchorAccept getAnchor_accept() {
        return anchor_accept;
    }

    public Object getAnchor_refuse() {
        return anchor_refuse;
    }

    public Object getAnchor_cancel() {
        return anchor_cancel;
    }

    public Object getUser_run_out() {
        return user_run_out;
    }

    public Object getPush_stop() {
        return push_stop;
    }

    public Object getJoin_channel() {
        return join_channel;
    }

    public Object getAnchor_offline() {
        return anchor_offline;
    }

    public StopSolo getStop_solo() {
        return stop_solo;
    }

    /**
     * A user (name in user) asks the anchor for a one-to-one call.
     */
    public static class UserCall {
        private String user;

        public String getUser() {
            return user;
        }
    }

    /**
     * The anchor user accepted the call solo_id; type is the RTC type of the call.
     */
    public static class AnchorAccept {
        private String solo_id;
        private String user;
        private int is_followed;
        private String type;

        public String getSolo_id() {
            return solo_id;
        }

        public String getUser() {
            return user;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The call with user has been stopped.
     */
    public static class StopSolo {
        private String user;

        public String getUser() {
            return user;
        }
    }

    public static class SlideMessage {
        public SwipeBean.SwipeItemUser content;
    }
}
