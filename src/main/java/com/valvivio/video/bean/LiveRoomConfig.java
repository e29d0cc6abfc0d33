/*
 * Serializable settings for one live room: its id and name, three boolean flags (live, live room,
 * own room), and public nickname and logo fields. Setters store values as given, and toString
 * prints every field for logging.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

public class LiveRoomConfig implements Serializable {
        private String roomId;
        private String name;
        private boolean isLive;
        private boolean isLiveRoom;
        private boolean isSelfRoom;
        /**
         * nickName and logoUrl have no accessors, so callers read and write them directly.
         */
        public String nickName;
        public String logoUrl;

        public void setRoomId(String roomid) {
            this.roomId = roomid;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setLive(boolean islive) {
            this.isLive = islive;
        }

        public boolean isLive() {
            return isLive;
        }

        public void setLiveRoom(boolean isliveroom) {
            this.isLiveRoom = isliveroom;
        }

        public boolean isLiveRoom() {
            return isLiveRoom;
        }

        public void setSelfRoom(boolean isselfroom) {
            this.isSelfRoom = isselfroom;
        }

        public boolean isSelfRoom() {
            return isSelfRoom;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and null prints as 'null'; for example, roomId
            // "12" with no name gives roomId='12', name='null', and so on.
            return "LiveRoomConfig{" +
                    "roomId='" + roomId + '\'' +
                    ", name='" + name + '\'' +
                    ", isLive=" + isLive +
                    ", isLiveRoom=" + isLiveRoom +
                    ", isSelfRoom=" + isSelfRoom +
                    ", nickName='" + nickName + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    '}';
        }
    }
