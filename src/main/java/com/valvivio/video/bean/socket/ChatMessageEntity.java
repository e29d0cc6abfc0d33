package com.valvivio.video.bean.socket;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.chat.ShutupMsgEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.link_mic.MicAssistConfirmEntity;
import com.valvivio.video.bean.link_mic.MicChannelEntity;
import com.valvivio.video.bean.link_mic.MicStartEntity;
import com.valvivio.video.bean.link_mic.MicStopEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.GrabBenchList;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.mvp.bean.ContributorListBean;

import java.io.Serializable;
import java.util.List;

/** 直播间的透传消息, 每条消息只带其中一项 */
public class ChatMessageEntity {
    public RedEnvelop popularRedPack; // 人气红包
    public RedEnvelop giftRedPack; // 计时红包, 红包雨, 限时红包
    public PkChipReward pk_guess_reward;
    public LivingShowSeat livingShowSeat;
    public SeatOrderChanged seatOrderChanged;
    public VideoModifyPrice video_modify_price;

    private BarrageEntity barrage;
    private AuthorMsg authormsg;
    private RunwayEntity runway;
    private TopRunway top_runway;
    private GuardInfo guardInfo;
    private GiftAwardEntity giftAward;
    private ExplosionlotteryEntity explosionlottery;
    private NobleOpenMessageEntity buy_noble_msg;
    private GuardianUpgradeEntity guardian_upgrade;
    private LevelMessageEntity level_msg;
    private VideoSwitchEntity videoswitch;
    private KickUserMessage kicked_out_room;
    private ShutupMsgEntity shutup;
    private OneToOneEntity solo_inform;
    private SoloQuestionEntity soloquestion;
    private MicApplyEntity micApplyEntity;
    private MicAssistConfirmEntity micAssistConfirmEntity;
    private MicChannelEntity micChannelEntity;
    private MicStartEntity micStartEntity;
    private MicStopEntity micStopEntity;
    private PkMatchEntity pk_match;
    private PkRefuseEntity pk_reject;
    private PkChannelEntity pk_channel;
    private PkInfoEntity pk_info;
    private PkScoreEntity pk_score;
    private PunishScoreEntity pk_punish_score;
    private PkCanncelPulishEntity cancel_punish;
    private PkTimeoutEntity pk_match_timeout;
    private PkExeceptionEntity pk_end_exception;
    private PkEndEntity pk_end;
    private PkResultEntity pk_result;
    private PkRevengeAcceptEntity pk_revenge_accept;
    private PkRevengeApplyEntity pk_revenge_apply;
    private PkMatchEntity pk_assign_invite;
    private PkAssignReject pk_assign_reject;
    private PkAssignConfirmTimeout pk_assign_confirm_timeout;
    private PkToggleMode pk_toggle_mode;
    private PkGuessPushEntity pk_guess_push;
    private PkGuessEndEntity pk_guess_end;
    private FansGroupTask fans_group_task;
    private FansGroupJoin fans_group_join;
    private GrabBench bench_start;
    private GrabBench bench_info;
    private GrabBench bench_result;
    private WishInfo wish_info;
    private WishReward wish_reward;
    private TaskMessageEntity task_complete;
    private AnchorTaskEntity anchor_task;
    private RefreshAnchorTaskEntity refresh_anchor_task;

    public BarrageEntity getBarrage() {
        return barrage;
    }

    public AuthorMsg getAuthormsg() {
        return authormsg;
    }

    public RunwayEntity getRunway() {
        return runway;
    }

    public TopRunway getTop_runway() {
        return top_runway;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public GiftAwardEntity getGiftAward() {
        return giftAward;
    }

    public ExplosionlotteryEntity getExplosionlottery() {
        return explosionlottery;
    }

    public NobleOpenMessageEntity getBuy_noble_msg() {
        return buy_noble_msg;
    }

    public GuardianUpgradeEntity getGuardian_upgrade() {
        return guardian_upgrade;
    }

    public LevelMessageEntity getLevel_msg() {
        return level_msg;
    }

    public VideoSwitchEntity getVideoswitch() {
        return videoswitch;
    }

    public KickUserMessage getKicked_out_room() {
        return kicked_out_room;
    }

    public ShutupMsgEntity getShutup() {
        return shutup;
    }

    public OneToOneEntity getSolo_inform() {
        return solo_inform;
    }

    public SoloQuestionEntity getSoloquestion() {
        return soloquestion;
    }

    public MicApplyEntity getMicApplyEntity() {
        return micApplyEntity;
    }

    public MicAssistConfirmEntity getMicAssistConfirmEntity() {
        return micAssistConfirmEntity;
    }

    public MicChannelEntity getMicChannelEntity() {
        return micChannelEntity;
    }

    public MicStartEntity getMicStartEntity() {
        return micStartEntity;
    }

    public MicStopEntity getMicStopEntity() {
        return micStopEntity;
    }

    public PkMatchEntity getPk_match() {
        return pk_match;
    }

    public PkRefuseEntity getPk_reject() {
        return pk_reject;
    }

    public PkChannelEntity getPk_channel() {
        return pk_channel;
    }

    public PkInfoEntity getPk_info() {
        return pk_info;
    }

    public PkScoreEntity getPk_score() {
        return pk_score;
    }

    public PunishScoreEntity getPk_punish_score() {
        return pk_punish_score;
    }

    public PkCanncelPulishEntity getCancel_punish() {
        return cancel_punish;
    }

    public PkTimeoutEntity getPk_match_timeout() {
        return pk_match_timeout;
    }

    public PkExeceptionEntity getPk_end_exception() {
        return pk_end_exception;
    }

    public PkEndEntity getPk_end() {
        return pk_end;
    }

    public PkResultEntity getPk_result() {
        return pk_result;
    }

    public PkRevengeAcceptEntity getPk_revenge_accept() {
        return pk_revenge_accept;
    }

    public PkRevengeApplyEntity getPk_revenge_apply() {
        return pk_revenge_apply;
    }

    public PkMatchEntity getPk_assign_invite() {
        return pk_assign_invite;
    }

    public PkAssignReject getPk_assign_reject() {
        return pk_assign_reject;
    }

    public PkAssignConfirmTimeout getPk_assign_confirm_timeout() {
        return pk_assign_confirm_timeout;
    }

    public PkToggleMode getPk_toggle_mode() {
        return pk_toggle_mode;
    }

    public PkGuessPushEntity getPk_guess_push() {
        return pk_guess_push;
    }

    public PkGuessEndEntity getPk_guess_end() {
        return pk_guess_end;
    }

    public FansGroupTask getFans_group_task() {
        return fans_group_task;
    }

    public FansGroupJoin getFans_group_join() {
        return fans_group_join;
    }

    public GrabBench getBench_start() {
        return bench_start;
    }

    public GrabBench getBench_info() {
        return bench_info;
    }

    public GrabBench getBench_result() {
        return bench_result;
    }

    public WishInfo getWish_info() {
        return wish_info;
    }

    public WishReward getWish_reward() {
        return wish_reward;
    }

    public TaskMessageEntity getTask_complete() {
        return task_complete;
    }

    public AnchorTaskEntity getAnchor_task() {
        return anchor_task;
    }

    public RefreshAnchorTaskEntity getRefresh_anchor_task() {
        return refresh_anchor_task;
    }

    /** 红包: type 6 限时红包, 7 计时红包, 8 红包雨 */
    public static class RedEnvelop implements Serializable, Comparable<RedEnvelop> {
        public String code; // 红包 id
        public int type;
        public String title;
        public String logoUrl;
        public long coin;
        public int multiple; // 人气红包的倍数
        public int duration; // 秒
        public long time; // 开抢时间
        public long endTime;

        /** 先开抢的排在前面 */
        @Override
        public int compareTo(RedEnvelop other) {
            return Long.compare(time, other.time);
        }
    }

    /** 弹幕 */
    public static class BarrageEntity {
        private String name;
        private String nickname;
        private String logo;
        private String content;
        private int level;
        private int vip_level;
        private int anchor_level;
        private int noble_level;
        private int guardian_type;
        private int only_barrage; // 1 只显示弹幕
        private boolean live_stealth;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLogo() {
            return logo;
        }

        public String getContent() {
            return content;
        }

        public int getLevel() {
            return level;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getAnchor_level() {
            return anchor_level;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public int getOnly_barrage() {
            return only_barrage;
        }

        public boolean isLive_stealth() {
            return live_stealth;
        }
    }

    /** 发给主播的系统消息 */
    public static class AuthorMsg {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    /** 全站跑道 (礼物, 超越): run_type 4 秒榜 */
    public static class RunwayEntity {
        public int level; // 1 低级背景
        public String number;
        public String hide_app_list; // 不显示的 app, 逗号分隔

        private String vid;
        private String from;
        private String to;
        private String run_msg;
        private String run_msg_format; // 含 #from# #to# #number#
        private String isroom; // "1" 在直播间
        private int goodsid;
        private int run_type;
        private int video_permission;
        private SurpassEntity data;

        public String getVid() {
            return vid;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getRun_msg() {
            return run_msg;
        }

        public String getRun_msg_format() {
            return run_msg_format;
        }

        public String getIsroom() {
            return isroom;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public int getRun_type() {
            return run_type;
        }

        public int getVideo_permission() {
            return video_permission;
        }

        public SurpassEntity getData() {
            return data;
        }
    }

    /** 超越 / 秒榜消息 */
    public static class SurpassEntity {
        public int level;
        public String number;
        public String tool_logo;

        private String vid;
        private String from;
        private String to;
        private String fromLogourl;
        private String run_msg_format;
        private String rankTypeText;
        private int rank;
        private int video_permission;
        private boolean stealth;

        public String getVid() {
            return vid;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public String getFromLogourl() {
            return fromLogourl;
        }

        public String getRun_msg_format() {
            return run_msg_format;
        }

        public String getRankTypeText() {
            return rankTypeText;
        }

        public int getRank() {
            return rank;
        }

        public int getVideo_permission() {
            return video_permission;
        }

        public boolean getStealth() {
            return stealth;
        }
    }

    /** 顶部跑道 (喇叭): type 1, 3, 4 */
    public static class TopRunway {
        private int type;
        private String nick_name;
        private String detail;

        public int getType() {
            return type;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getDetail() {
            return detail;
        }
    }

    /** 有人开通了守护 */
    public static class GuardInfo {
        private String user_name;
        private String nickname;
        private String guardian_title;
        private int guardian_type;

        public String getUser_name() {
            return user_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGuardian_title() {
            return guardian_title;
        }

        public int getGuardian_type() {
            return guardian_type;
        }
    }

    /** 幸运礼物中奖 */
    public static class GiftAwardEntity {
        private String name;
        private String ecoin;
        private int percentage;
        private boolean explosion;

        public String getName() {
            return name;
        }

        public String getEcoin() {
            return ecoin;
        }

        public int getPercentage() {
            return percentage;
        }

        public boolean isExplosion() {
            return explosion;
        }
    }

    /** 升级消息: level_type 1 用户等级, 2 VIP 等级 */
    public static class LevelMessageEntity {
        private String name;
        private int level_type;
        private int level;
        private boolean whole_room; // 全房间显示
        private boolean animation;
        private List<HtmlStyleEntity> msg_html;

        public String getName() {
            return name;
        }

        public int getLevel_type() {
            return level_type;
        }

        public int getLevel() {
            return level;
        }

        public boolean isWhole_room() {
            return whole_room;
        }

        public boolean isAnimation() {
            return animation;
        }

        public List<HtmlStyleEntity> getMsg_html() {
            return msg_html;
        }
    }

    /** 私聊提问 */
    public static class SoloQuestionEntity {
        private String title;
        private String content;
        private int price;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getPrice() {
            return price;
        }
    }

    /** 连麦申请, 带等待列表 */
    public static class MicApplyEntity {
        private List<MicWaitingUser> waitList;

        public List<MicWaitingUser> getWaitList() {
            return waitList;
        }
    }

    /** 粉丝团任务 */
    public static class FansGroupTask {
        private long expireAt;

        public long getExpireAt() {
            return expireAt;
        }
    }

    /** 加入粉丝团, type 为粉丝团等级 */
    public static class FansGroupJoin implements Serializable {
        private String name;
        private int type;
        private long taskExpireAt;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public long getTaskExpireAt() {
            return taskExpireAt;
        }
    }

    /** 抢板凳: 开始, 更新, 结果 */
    public static class GrabBench {
        public long startTime;
        public long endTime;
        public int benchId;
        public List<GrabBenchList> benchNoList;
    }

    /** 主播切换抢座位的开关 */
    public static class LivingShowSeat {
        public boolean showSeat;
    }

    /** 抢座位的前三名 */
    public static class SeatOrderChanged {
        public List<ContributorListBean> userRanks;
    }

    /** 主播的心愿礼物 */
    public static class WishInfo implements Parcelable, Serializable {
        private int wishId;
        private String giftName;
        private String giftPic;
        private long totalNum;
        private long currentNum;
        private long expireAt;
        private int boostPeople; // 助力人数
        private List<String> boostPeopleList; // 助力人的头像
        private boolean active;

        public static final Creator<WishInfo> CREATOR = new Creator<WishInfo>() {
            @Override
            public WishInfo createFromParcel(Parcel in) {
                return new WishInfo(in);
            }

            @Override
            public WishInfo[] newArray(int size) {
                return new WishInfo[size];
            }
        };

        protected WishInfo(Parcel in) {
            wishId = in.readInt();
            giftName = in.readString();
            giftPic = in.readString();
            totalNum = in.readLong();
            currentNum = in.readLong();
            expireAt = in.readLong();
            boostPeople = in.readInt();
            boostPeopleList = in.createStringArrayList();
            active = in.readByte() != 0;
        }

        public WishInfo() {
        }

        public int getWishId() {
            return wishId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPic() {
            return giftPic;
        }

        public long getTotalNum() {
            return totalNum;
        }

        public long getCurrentNum() {
            return currentNum;
        }

        public long getExpireAt() {
            return expireAt;
        }

        public int getBoostPeople() {
            return boostPeople;
        }

        public List<String> getBoostPeopleList() {
            return boostPeopleList;
        }

        public boolean isActive() {
            return active;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(wishId);
            dest.writeString(giftName);
            dest.writeString(giftPic);
            dest.writeLong(totalNum);
            dest.writeLong(currentNum);
            dest.writeLong(expireAt);
            dest.writeInt(boostPeople);
            dest.writeStringList(boostPeopleList);
            dest.writeByte((byte) (active ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /** 心愿达成的奖励, 与 PkChipReward 同样的字段 (按 JSON 转过去显示) */
    public static class WishReward {
        private PkChipReward.ChipReward reward;
        private List<String> users;
    }

    /** 主播任务更新 */
    public static class AnchorTaskEntity {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class RefreshAnchorTaskEntity {
        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}
