package com.valvivio.video.bean.video2;

/** 观看前的准备信息 (付费, 房主) */
public class VideoPrepareEntity {
    private String vid;
    private String playUrl;
    private int permission;
    private boolean living;
    private boolean manager;
    private OwnerEntity owner;
    private PayInfoEntity payInfo;

    public String getVid() {
        return vid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPermission() {
        return permission;
    }

    public boolean isLiving() {
        return living;
    }

    public boolean isManager() {
        return manager;
    }

    public OwnerEntity getOwner() {
        return owner;
    }

    public PayInfoEntity getPayInfo() {
        return payInfo;
    }

    /** 收费房间的价格和余额 */
    public static class PayInfoEntity {
        private long ecoin;
        private long price;
        private int ticket;
        private int useTicket;
        private boolean showTicket;
        private String ticketSharlUrl;

        public long getEcoin() {
            return ecoin;
        }

        public long getPrice() {
            return price;
        }

        public int getTicket() {
            return ticket;
        }

        public int getUseTicket() {
            return useTicket;
        }

        public boolean isShowTicket() {
            return showTicket;
        }

        public String getTicketSharlUrl() {
            return ticketSharlUrl;
        }
    }

    public static class OwnerEntity {
        private String name;
        private String nick;
        private String logourl;

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public String getLogourl() {
            return logourl;
        }
    }
}
