package com.valvivio.video.net;

import com.brivatix.network.NetworkConfig;
import com.brivatix.network.util.HostUtils;
import com.valvivio.video.app.YZBApplication;

/**
 * 接口地址。每个地址 = 所属网关的 host + 以方法名命名的路径：
 * 去掉开头的 get（以及网关名 Lotus / Im），按驼峰拆开、小写、用 "/" 连接，
 * 例如 getSmsSend() -> getHost() + "sms/send"，getLotusUserInfo() -> getLotusHost() + "user/info"。
 * host 由 HostUtils 经 Zeus 解析，测试/正式环境由 NetworkConfig.isDebug 决定。
 */
public class ApiConstant {

    /**
     * 手机号前面的国家区号，形如 "86_"，切换国家时由 Utils 修改
     */
    public static String VALUE_COUNTRY_CODE = "86_";

    private static boolean isTest() {
        YZBApplication app = YZBApplication.getApp();
        return app != null && NetworkConfig.isDebug(app);
    }

    /**
     * 老接口 host，以 "/" 结尾
     */
    public static String getHost() {
        return isTest() ? HostUtils.getTestHost() : HostUtils.getHost();
    }

    /**
     * 消息接口 host，以 "/" 结尾
     */
    public static String getImHost() {
        return isTest() ? HostUtils.getIMTestHost() : HostUtils.getIMHost();
    }

    /**
     * PK 接口 host，以 "/" 结尾
     */
    private static String getPkHost() {
        return isTest() ? HostUtils.getPKTestHost() : HostUtils.getPKHost();
    }

    /**
     * Lotus 网关 host，以 "/" 结尾
     */
    public static String getLotusHost() {
        return (isTest() ? HostUtils.getLotusTestHost() : HostUtils.getLotusHost()) + "/";
    }

    /**
     * 是否 Lotus 网关的地址（RequestHelper 据此给请求签名）
     */
    static boolean isLotusUrl(String url) {
        return url != null && url.startsWith(getLotusHost());
    }

    /**
     * 日志上报地址，以 "?" 结尾，后面直接拼参数
     */
    public static String getAppStatHost() {
        return isTest() ? HostUtils.getLogTestHost() : HostUtils.getLogHost();
    }

    /* ---------------- 老接口（appgw，HostUtils.getHost） ---------------- */
    public static String getActivityInfo() {
        return getHost() + "activity/info";
    }
    public static String getActivityVideoList() {
        return getHost() + "activity/video/list";
    }
    public static String getALIAUTH() {
        return getHost() + "aliauth";
    }
    public static String getAlipayBind() {
        return getHost() + "alipay/bind";
    }
    public static String getAlipayCashOut() {
        return getHost() + "alipay/cash/out";
    }
    public static String getAlipayPrepare() {
        return getHost() + "alipay/prepare";
    }
    public static String getALIUSERINFO() {
        return getHost() + "aliuserinfo";
    }
    public static String getAsset() {
        return getHost() + "asset";
    }
    public static String getAuthPhoneChange() {
        return getHost() + "auth/phone/change";
    }
    public static String getBarleyRecord() {
        return getHost() + "barley/record";
    }
    public static String getBulletScreen() {
        return getHost() + "bullet/screen";
    }
    public static String getBuyGuard() {
        return getHost() + "buy/guard";
    }
    public static String getBuyNoble() {
        return getHost() + "buy/noble";
    }
    public static String getBuyPack() {
        return getHost() + "buy/pack";
    }
    public static String getBuyPackOption() {
        return getHost() + "buy/pack/option";
    }
    public static String getBuyProduct() {
        return getHost() + "buy/product";
    }
    public static String getCashOut() {
        return getHost() + "cash/out";
    }
    public static String getCashOutRecord() {
        return getHost() + "cash/out/record";
    }
    public static String getCashOutTotal() {
        return getHost() + "cash/out/total";
    }
    public static String getCheckNickname() {
        return getHost() + "check/nickname";
    }
    public static String getCheckUserSetPassword() {
        return getHost() + "check/user/set/password";
    }
    public static String getContactFriends() {
        return getHost() + "contact/friends";
    }
    public static String getContactRemovePhone() {
        return getHost() + "contact/remove/phone";
    }
    public static String getContactUpdatePhone() {
        return getHost() + "contact/update/phone";
    }
    public static String getContactUploadPhone() {
        return getHost() + "contact/upload/phone";
    }
    public static String getContributorTop() {
        return getHost() + "contributor/top";
    }
    public static String getCooperationList() {
        return getHost() + "cooperation/list";
    }
    public static String getCooperationVideoList() {
        return getHost() + "cooperation/video/list";
    }
    public static String getCreateRedPack() {
        return getHost() + "create/red/pack";
    }
    public static String getDeleteTrendsMessage() {
        return getHost() + "delete/trends/message";
    }
    public static String getDeviceOnline() {
        return getHost() + "device/online";
    }
    public static String getFriendCircle() {
        return getHost() + "friend/circle";
    }
    public static String getFriendLike() {
        return getHost() + "friend/like";
    }
    public static String getGetAllLiveHotList() {
        return getHost() + "get/all/live/hot/list";
    }
    public static String getGetAssetsRankList() {
        return getHost() + "get/assets/rank/list";
    }
    public static String getGetChatSchedule() {
        return getHost() + "get/chat/schedule";
    }
    public static String getGetContributor() {
        return getHost() + "get/contributor";
    }
    public static String getGetEasyliveDiscoverLatestList() {
        return getHost() + "get/easylive/discover/latest/list";
    }
    public static String getGetEasyliveDiscoverRecommendList() {
        return getHost() + "get/easylive/discover/recommend/list";
    }
    public static String getGetFriendsOneToOne() {
        return getHost() + "get/friends/one/to/one";
    }
    public static String getGetHighDefTopicList() {
        return getHost() + "get/high/def/topic/list";
    }
    public static String getGetHighDefVideoList() {
        return getHost() + "get/high/def/video/list";
    }
    public static String getGetImAvaiable() {
        return getHost() + "get/im/avaiable";
    }
    public static String getGetInviteCode() {
        return getHost() + "get/invite/code";
    }
    public static String getGetLivingActivity() {
        return getHost() + "get/living/activity";
    }
    public static String getGetNobleInfo() {
        return getHost() + "get/noble/info";
    }
    public static String getGetParamPersonalList() {
        return getHost() + "get/param/personal/list";
    }
    public static String getGetPayRecord() {
        return getHost() + "get/pay/record";
    }
    public static String getGetPeopleNearby() {
        return getHost() + "get/people/nearby";
    }
    public static String getGetPersonalOneToOne() {
        return getHost() + "get/personal/one/to/one";
    }
    public static String getGetRefreshToken() {
        return getHost() + "get/refresh/token";
    }
    public static String getGetRoomInfo() {
        return getHost() + "get/room/info";
    }
    public static String getGetSoloQuestionBuy() {
        return getHost() + "get/solo/question/buy";
    }
    public static String getGetSoloQuestionList() {
        return getHost() + "get/solo/question/list";
    }
    public static String getGetSoloRandomMatch() {
        return getHost() + "get/solo/random/match";
    }
    public static String getGetUserCertification() {
        return getHost() + "get/user/certification";
    }
    public static String getGetUserPackageTool() {
        return getHost() + "get/user/package/tool";
    }
    public static String getGetUseTool() {
        return getHost() + "get/use/tool";
    }
    public static String getGetVideoNearby() {
        return getHost() + "get/video/nearby";
    }
    public static String getGetWatchByTicket() {
        return getHost() + "get/watch/by/ticket";
    }
    public static String getGetWeixinpayControl() {
        return getHost() + "get/weixinpay/control";
    }
    public static String getGFightSeat() {
        return getHost() + "g/fight/seat";
    }
    public static String getGLiveSignIn() {
        return getHost() + "g/live/sign/in";
    }
    public static String getGLiveSignInfo() {
        return getHost() + "g/live/sign/info";
    }
    public static String getGroupInform() {
        return getHost() + "group/inform";
    }
    public static String getGroupRedPack() {
        return getHost() + "group/red/pack";
    }
    public static String getHotLiveList() {
        return getHost() + "hot/live/list";
    }
    public static String getInitPassword() {
        return getHost() + "init/password";
    }
    public static String getInviteUser() {
        return getHost() + "invite/user";
    }
    public static String getLiveFreez() {
        return getHost() + "live/freez";
    }
    public static String getLiveNoticeAdd() {
        return getHost() + "live/notice/add";
    }
    public static String getMessageAllread() {
        return getHost() + "message/allread";
    }
    public static String getMessageGroupList() {
        return getHost() + "message/group/list";
    }
    public static String getMessageItemList() {
        return getHost() + "message/item/list";
    }
    public static String getMicApply() {
        return getHost() + "mic/apply";
    }
    public static String getMicCancel() {
        return getHost() + "mic/cancel";
    }
    public static String getMicChoose() {
        return getHost() + "mic/choose";
    }
    public static String getMicStartConfirm() {
        return getHost() + "mic/start/confirm";
    }
    public static String getMicStop() {
        return getHost() + "mic/stop";
    }
    public static String getMicUserConfirm() {
        return getHost() + "mic/user/confirm";
    }
    public static String getOpenRedPack() {
        return getHost() + "open/red/pack";
    }
    public static String getPackageToolRecords() {
        return getHost() + "package/tool/records";
    }
    public static String getPayRecordeDelete() {
        return getHost() + "pay/recorde/delete";
    }
    public static String getRechargeRecord() {
        return getHost() + "recharge/record";
    }
    public static String getRechargeTotal() {
        return getHost() + "recharge/total";
    }
    public static String getRecommendHotUserList() {
        return getHost() + "recommend/hot/user/list";
    }
    public static String getRecommendHotusers() {
        return getHost() + "recommend/hotusers";
    }
    public static String getRecommendUsers() {
        return getHost() + "recommend/users";
    }
    public static String getSmsSend() {
        return getHost() + "sms/send";
    }
    public static String getSmsVerify() {
        return getHost() + "sms/verify";
    }
    public static String getTopicVideoList() {
        return getHost() + "topic/video/list";
    }
    public static String getUpdateGps() {
        return getHost() + "update/gps";
    }
    public static String getUpdateHeartBeat() {
        return getHost() + "update/heart/beat";
    }
    public static String getUserAuthBind() {
        return getHost() + "user/auth/bind";
    }
    public static String getUserAuthCheck() {
        return getHost() + "user/auth/check";
    }
    public static String getUserAuthUnbind() {
        return getHost() + "user/auth/unbind";
    }
    public static String getUsercenterBuyGift() {
        return getHost() + "usercenter/buy/gift";
    }
    public static String getUserEditRemarks() {
        return getHost() + "user/edit/remarks";
    }
    public static String getUserEditSetting() {
        return getHost() + "user/edit/setting";
    }
    public static String getUserInform() {
        return getHost() + "user/inform";
    }
    public static String getUserManagerList() {
        return getHost() + "user/manager/list";
    }
    public static String getUserNearBy() {
        return getHost() + "user/near/by";
    }
    public static String getUserRecommendList() {
        return getHost() + "user/recommend/list";
    }
    public static String getUserRemarks() {
        return getHost() + "user/remarks";
    }
    public static String getUserReportReason() {
        return getHost() + "user/report/reason";
    }
    public static String getUserResetPassword() {
        return getHost() + "user/reset/password";
    }
    public static String getUserReward() {
        return getHost() + "user/reward";
    }
    public static String getUserSetTag() {
        return getHost() + "user/set/tag";
    }
    public static String getUserSettingInfo() {
        return getHost() + "user/setting/info";
    }
    public static String getUserTagList() {
        return getHost() + "user/tag/list";
    }
    public static String getUserUpdatePassword() {
        return getHost() + "user/update/password";
    }
    public static String getVideoInform() {
        return getHost() + "video/inform";
    }
    public static String getVideoPaySwitch() {
        return getHost() + "video/pay/switch";
    }
    public static String getVideoRemove() {
        return getHost() + "video/remove";
    }
    public static String getWatchInteraction() {
        return getHost() + "watch/interaction";
    }
    public static String getWatchLivePay() {
        return getHost() + "watch/live/pay";
    }
    public static String getWeiboFindFriends() {
        return getHost() + "weibo/find/friends";
    }
    public static String getYSHotVideoUrl() {
        return getHost() + "ys/hot/video/url";
    }

    /* ---------------- Lotus 网关（gw，HostUtils.getLotusHost） ---------------- */
    public static String bindAccount() {
        return getLotusHost() + "bind/account";
    }
    public static String buyGuardianAdvance() {
        return getLotusHost() + "buy/guardian/advance";
    }
    public static String getCoverWallList() {
        return getLotusHost() + "cover/wall/list";
    }
    public static String getcustomHeadList() {
        return getLotusHost() + "custom/head/list";
    }
    public static String getDeleteCoverWall() {
        return getLotusHost() + "delete/cover/wall";
    }
    public static String getDeleteCustomHead() {
        return getLotusHost() + "delete/custom/head";
    }
    public static String getGetContributorSetting() {
        return getLotusHost() + "get/contributor/setting";
    }
    public static String getGetContributorSurpassinfo() {
        return getLotusHost() + "get/contributor/surpassinfo";
    }
    public static String getGrabSeatUrl() {
        return getLotusHost() + "grab/seat/url";
    }
    public static String getLotusAddNotice() {
        return getLotusHost() + "add/notice";
    }
    public static String getLotusAdvertisementList() {
        return getLotusHost() + "advertisement/list";
    }
    public static String getLotusAnchorAccept() {
        return getLotusHost() + "anchor/accept";
    }
    public static String getLotusAnchorCancel() {
        return getLotusHost() + "anchor/cancel";
    }
    public static String getLotusAnchorConfirm() {
        return getLotusHost() + "anchor/confirm";
    }
    public static String getLotusAnchorStart() {
        return getLotusHost() + "anchor/start";
    }
    public static String getLotusAnchorTask() {
        return getLotusHost() + "anchor/task";
    }
    public static String getLotusAnchorTaskAward() {
        return getLotusHost() + "anchor/task/award";
    }
    public static String getLotusAnchorUpdateHeartbeat() {
        return getLotusHost() + "anchor/update/heartbeat";
    }
    public static String getLotusAppUnionAccount() {
        return getLotusHost() + "app/union/account";
    }
    public static String getLotusAssets() {
        return getLotusHost() + "assets";
    }
    public static String getLotusAuthorGuardianList() {
        return getLotusHost() + "author/guardian/list";
    }
    public static String getLotusAvatar() {
        return getLotusHost() + "avatar";
    }
    public static String getLotusBaseAssets() {
        return getLotusHost() + "base/assets";
    }
    public static String getLotusBaseInfo() {
        return getLotusHost() + "base/info";
    }
    public static String getLotusCarousels() {
        return getLotusHost() + "carousels";
    }
    public static String getLotusCashCardBind() {
        return getLotusHost() + "cash/card/bind";
    }
    public static String getLotusCashInfo() {
        return getLotusHost() + "cash/info";
    }
    public static String getLotusCashRecordDetail() {
        return getLotusHost() + "cash/record/detail";
    }
    public static String getLotusCashRecordList() {
        return getLotusHost() + "cash/record/list";
    }
    public static String getLotusChangeGroupName() {
        return getLotusHost() + "change/group/name";
    }
    public static String getLotusChangeLivingPrice() {
        return getLotusHost() + "change/living/price";
    }
    public static String getLotusCheckPermission() {
        return getLotusHost() + "check/permission";
    }
    public static String getLotusCheckSession() {
        return getLotusHost() + "check/session";
    }
    public static String getLotusCheckUpdate() {
        return getLotusHost() + "check/update";
    }
    public static String getLotusCountdownGift() {
        return getLotusHost() + "countdown/gift";
    }
    public static String getLotusDeleteMyReply() {
        return getLotusHost() + "delete/my/reply";
    }
    public static String getLotusDeleteMyTrends() {
        return getLotusHost() + "delete/my/trends";
    }
    public static String getLotusDeleteNotice() {
        return getLotusHost() + "delete/notice";
    }
    public static String getLotusDeleteUserImage() {
        return getLotusHost() + "delete/user/image";
    }
    public static String getLotusFanGroupOptions() {
        return getLotusHost() + "fan/group/options";
    }
    public static String getLotusFansGroupRank() {
        return getLotusHost() + "fans/group/rank";
    }
    public static String getLotusFollow() {
        return getLotusHost() + "follow";
    }
    public static String getLotusFollowTrendsList() {
        return getLotusHost() + "follow/trends/list";
    }
    public static String getLotusFriends() {
        return getLotusHost() + "friends";
    }
    public static String getLotusGameList() {
        return getLotusHost() + "game/list";
    }
    public static String getLotusGetRenameCard() {
        return getLotusHost() + "get/rename/card";
    }
    public static String getLotusGiftWeekly() {
        return getLotusHost() + "gift/weekly";
    }
    public static String getLotusGrabBenchGrab() {
        return getLotusHost() + "grab/bench/grab";
    }
    public static String getLotusGrabBenchPermission() {
        return getLotusHost() + "grab/bench/permission";
    }
    public static String getLotusGrabBenchStart() {
        return getLotusHost() + "grab/bench/start";
    }
    public static String getLotusGroupDescription() {
        return getLotusHost() + "group/description";
    }
    public static String getLotusGroupMemberList() {
        return getLotusHost() + "group/member/list";
    }
    public static String getLotusGuardianimage() {
        return getLotusHost() + "guardianimage";
    }
    public static String getLotusGuardianLevelDescription() {
        return getLotusHost() + "guardian/level/description";
    }
    public static String getLotusGuardianList() {
        return getLotusHost() + "guardian/list";
    }
    public static String getLotusGuardianOpenedPeoples() {
        return getLotusHost() + "guardian/opened/peoples";
    }
    public static String getLotusGuardianOptions() {
        return getLotusHost() + "guardian/options";
    }
    public static String getLotusGuildManager() {
        return getLotusHost() + "guild/manager";
    }
    public static String getLotusInitResource() {
        return getLotusHost() + "init/resource";
    }
    public static String getLotusInitSendGraffiti() {
        return getLotusHost() + "init/send/graffiti";
    }
    public static String getLotusJoinFanGroup() {
        return getLotusHost() + "join/fan/group";
    }
    public static String getLotusLiveHeatbeats() {
        return getLotusHost() + "live/heatbeats";
    }
    public static String getLotusLivePrepare() {
        return getLotusHost() + "live/prepare";
    }
    public static String getLotusLiveStart() {
        return getLotusHost() + "live/start";
    }
    public static String getLotusLiveStop() {
        return getLotusHost() + "live/stop";
    }
    public static String getLotusLivingMessage() {
        return getLotusHost() + "living/message";
    }
    public static String getLotusLogin() {
        return getLotusHost() + "login";
    }
    public static String getLotusLogout() {
        return getLotusHost() + "logout";
    }
    public static String getLotusMessageTrendsListDelete() {
        return getLotusHost() + "message/trends/list/delete";
    }
    public static String getLotusMultiFollow() {
        return getLotusHost() + "multi/follow";
    }
    public static String getLotusMyGroups() {
        return getLotusHost() + "my/groups";
    }
    public static String getLotusMysterIndetify() {
        return getLotusHost() + "myster/indetify";
    }

    public static String getLotusMysterIndetifyInfo() {
        return getLotusHost() + "myster/indetify/info";
    }
    public static String getLotusNoticeList() {
        return getLotusHost() + "notice/list";
    }
    public static String getLotusNoticeSubscribe() {
        return getLotusHost() + "notice/subscribe";
    }
    public static String getLotusOssConfig() {
        return getLotusHost() + "oss/config";
    }
    public static String getLotusOssToken() {
        return getLotusHost() + "oss/token";
    }
    public static String getLotusPayDisparityPrice() {
        return getLotusHost() + "pay/disparity/price";
    }
    public static String getLotusPaypalGetToken() {
        return getLotusHost() + "paypal/get/token";
    }
    public static String getLotusPersonalImage() {
        return getLotusHost() + "personal/image";
    }
    public static String getLotusPkList() {
        return getLotusHost() + "pk/list";
    }
    public static String getLotusPlayerAnchorTask() {
        return getLotusHost() + "player/anchor/task";
    }
    public static String getLotusPublishTrends() {
        return getLotusHost() + "publish/trends";
    }
    public static String getLotusRank() {
        return getLotusHost() + "rank";
    }
    public static String getLotusRechargeFirstInfo() {
        return getLotusHost() + "recharge/first/info";
    }
    public static String getLotusRedEnevlopeWar() {
        return getLotusHost() + "red/enevlope/war";
    }
    public static String getLotusRegister() {
        return getLotusHost() + "register";
    }
    public static String getLotusReplyTrendsComment() {
        return getLotusHost() + "reply/trends/comment";
    }
    public static String getLotusRoomJoin() {
        return getLotusHost() + "room/join";
    }
    public static String getLotusRoomKnock() {
        return getLotusHost() + "room/knock";
    }
    public static String getLotusRoommanagerDelete() {
        return getLotusHost() + "roommanager/delete";
    }
    public static String getLotusRoommanagerList() {
        return getLotusHost() + "roommanager/list";
    }
    public static String getLotusRoommanagerSet() {
        return getLotusHost() + "roommanager/set";
    }
    public static String getLotusRoomWatch() {
        return getLotusHost() + "room/watch";
    }
    public static String getLotusSearch() {
        return getLotusHost() + "search";
    }
    public static String getLotusSetDefault() {
        return getLotusHost() + "set/default";
    }
    public static String getLotusSetDefaultImage() {
        return getLotusHost() + "set/default/image";
    }
    public static String getLotusShortVideoComment() {
        return getLotusHost() + "short/video/comment";
    }
    public static String getLotusShortVideoCommentLike() {
        return getLotusHost() + "short/video/comment/like";
    }
    public static String getLotusShortVideoCommentList() {
        return getLotusHost() + "short/video/comment/list";
    }
    public static String getLotusShortVideoCommentReply() {
        return getLotusHost() + "short/video/comment/reply";
    }
    public static String getLotusShortVideoCreate() {
        return getLotusHost() + "short/video/create";
    }
    public static String getLotusShortVideoDelete() {
        return getLotusHost() + "short/video/delete";
    }
    public static String getLotusShortVideoLike() {
        return getLotusHost() + "short/video/like";
    }
    public static String getLotusShortVideoList() {
        return getLotusHost() + "short/video/list";
    }
    public static String getLotusShortVideoPay() {
        return getLotusHost() + "short/video/pay";
    }
    public static String getLotusShortVideoShare() {
        return getLotusHost() + "short/video/share";
    }
    public static String getLotusShortVideoUserList() {
        return getLotusHost() + "short/video/user/list";
    }
    public static String getLotusShortVideoWatch() {
        return getLotusHost() + "short/video/watch";
    }
    public static String getLotusSignInformationUrl() {
        return getLotusHost() + "sign/information/url";
    }
    public static String getLotusSignUrl() {
        return getLotusHost() + "sign/url";
    }
    public static String getLotusSoloInfo() {
        return getLotusHost() + "solo/info";
    }
    public static String getLotusSoloJoinChannelConfirm() {
        return getLotusHost() + "solo/join/channel/confirm";
    }
    public static String getLotusSoloList() {
        return getLotusHost() + "solo/list";
    }
    public static String getLotusSoloStop() {
        return getLotusHost() + "solo/stop";
    }
    public static String getLotusSoloUserAntiRemove() {
        return getLotusHost() + "solo/user/anti/remove";
    }
    public static String getLotusSoloUserCall() {
        return getLotusHost() + "solo/user/call";
    }
    public static String getLotusSoloUserCallAnti() {
        return getLotusHost() + "solo/user/call/anti";
    }
    public static String getLotusSoloUserInfo() {
        return getLotusHost() + "solo/user/info";
    }
    public static String getLotusSoloUserUpdateHeartbeat() {
        return getLotusHost() + "solo/user/update/heartbeat";
    }
    public static String getLotusSplashScreen() {
        return getLotusHost() + "splash/screen";
    }
    public static String getLotusStartFansTask() {
        return getLotusHost() + "start/fans/task";
    }
    public static String getLotusSubscribe() {
        return getLotusHost() + "subscribe";
    }
    public static String getLotusSystemTime() {
        return getLotusHost() + "system/time";
    }
    public static String getLotusTopicList() {
        return getLotusHost() + "topic/list";
    }
    public static String getLotusTrendsCommentList() {
        return getLotusHost() + "trends/comment/list";
    }
    public static String getLotusTrendsInfo() {
        return getLotusHost() + "trends/info";
    }
    public static String getLotusTrendsList() {
        return getLotusHost() + "trends/list";
    }
    public static String getLotusTrendsSupport() {
        return getLotusHost() + "trends/support";
    }
    public static String getLotusUnfollow() {
        return getLotusHost() + "unfollow";
    }
    public static String getLotusUnsubscribe() {
        return getLotusHost() + "unsubscribe";
    }
    public static String getLotusUserActivity() {
        return getLotusHost() + "user/activity";
    }
    public static String getLotusUserEditInfo() {
        return getLotusHost() + "user/edit/info";
    }
    public static String getLotusUserFans() {
        return getLotusHost() + "user/fans";
    }
    public static String getLotusUserFollowers() {
        return getLotusHost() + "user/followers";
    }
    public static String getLotusUserInfo() {
        return getLotusHost() + "user/info";
    }
    public static String getLotusUserLogo() {
        return getLotusHost() + "user/logo";
    }
    public static String getLotusUserShowList() {
        return getLotusHost() + "user/show/list";
    }
    public static String getLotusUserSimpleInfo() {
        return getLotusHost() + "user/simple/info";
    }
    public static String getLotusUserVideoList() {
        return getLotusHost() + "user/video/list";
    }
    public static String getLotusVideoPermission() {
        return getLotusHost() + "video/permission";
    }
    public static String getLotusVideoThumb() {
        return getLotusHost() + "video/thumb";
    }
    public static String getNotStartLiving() {
        return getLotusHost() + "not/start/living";
    }
    public static String getOnlinePK() {
        return getLotusHost() + "online/pk";
    }
    public static String getSetCoverWall() {
        return getLotusHost() + "set/cover/wall";
    }
    public static String getSetCustomHead() {
        return getLotusHost() + "set/custom/head";
    }
    public static String getSetLiveCover() {
        return getLotusHost() + "set/live/cover";
    }
    public static String getStartLiving() {
        return getLotusHost() + "start/living";
    }
    public static String getUploadCoverWall() {
        return getLotusHost() + "upload/cover/wall";
    }
    public static String getUploadCustomHead() {
        return getLotusHost() + "upload/custom/head";
    }
    public static String modifyUnionIDPassword() {
        return getLotusHost() + "modify/union/id/password";
    }
    public static String resetUnionIDPassword() {
        return getLotusHost() + "reset/union/id/password";
    }
    public static String setUnionIDPassword() {
        return getLotusHost() + "set/union/id/password";
    }
    public static String unbindAccount() {
        return getLotusHost() + "unbind/account";
    }

    /* ---------------- 消息接口（msg，HostUtils.getIMHost） ---------------- */
    public static String getImDeleteHistory() {
        return getImHost() + "delete/history";
    }
    public static String getImGetMessageNotify() {
        return getImHost() + "get/message/notify";
    }
    public static String getImMarkAllMessage() {
        return getImHost() + "mark/all/message";
    }
    public static String getImReadMsg() {
        return getImHost() + "read/msg";
    }
    public static String getImSendMsg() {
        return getImHost() + "send/msg";
    }
    public static String getImSyncHistoryMsg() {
        return getImHost() + "sync/history/msg";
    }
    public static String getImUserChatHistoryList() {
        return getImHost() + "user/chat/history/list";
    }

    /* ---------------- PK 接口（appgw/mgs，HostUtils.getPKHost） ---------------- */
    public static String getGetPkClose() {
        return getPkHost() + "get/pk/close";
    }
    public static String getGetPkConfig() {
        return getPkHost() + "get/pk/config";
    }
    public static String getGetPkGuessAssets() {
        return getPkHost() + "get/pk/guess/assets";
    }
    public static String getGetPkGuessBets() {
        return getPkHost() + "get/pk/guess/bets";
    }
    public static String getGetPkGuessHisList() {
        return getPkHost() + "get/pk/guess/his/list";
    }
    public static String getGetPkGuessRule() {
        return getPkHost() + "get/pk/guess/rule";
    }
    public static String getGetPkHeartbeat() {
        return getPkHost() + "get/pk/heartbeat";
    }
    public static String getGetPkIniinfo() {
        return getPkHost() + "get/pk/iniinfo";
    }
    public static String getGetPkMatchConfirm() {
        return getPkHost() + "get/pk/match/confirm";
    }
    public static String getGetPkMatchReady() {
        return getPkHost() + "get/pk/match/ready";
    }
    public static String getGetPkMatchRefuse() {
        return getPkHost() + "get/pk/match/refuse";
    }
    /**
     * 开始随机匹配 PK
     */
    public static String getGetPkMatch() {
        return getPkHost() + "get/pk/match";
    }
    /**
     * 取消匹配或邀请
     */
    public static String getGetPkMatchCancel() {
        return getPkHost() + "get/pk/match/cancel";
    }
    /**
     * 邀请指定主播 PK
     */
    public static String getPostPkAssign() {
        return getPkHost() + "post/pk/assign";
    }
    /**
     * PK 中一方的贡献榜
     */
    public static String getGetPkRankList() {
        return getPkHost() + "get/pk/rank/list";
    }
    public static String getGetPkPermission() {
        return getPkHost() + "get/pk/permission";
    }
    public static String getGetPkResult() {
        return getPkHost() + "get/pk/result";
    }
    public static String getGetPkRevengeApply() {
        return getPkHost() + "get/pk/revenge/apply";
    }
    public static String getGetPkRevengeCancel() {
        return getPkHost() + "get/pk/revenge/cancel";
    }
    public static String getGetPkRevengeConfirm() {
        return getPkHost() + "get/pk/revenge/confirm";
    }
    public static String getGetPkRules() {
        return getPkHost() + "get/pk/rules";
    }
    public static String getPostPkAssignAccept() {
        return getPkHost() + "post/pk/assign/accept";
    }
    public static String getPostPkAssignReject() {
        return getPkHost() + "post/pk/assign/reject";
    }
    public static String getPostPkToggleMode() {
        return getPkHost() + "post/pk/toggle/mode";
    }

    /* ---------------- 直播间聊天服务器的路径（ApiHelper 拼上聊天服务器的 ip:port） ---------------- */
    public static String getChatComment() {
        return "chat/comment";
    }
    public static String getChatCommentMore() {
        return "chat/comment/more";
    }
    public static String getChatLeave() {
        return "chat/leave";
    }
    public static String getChatLiveOwnerShutUp() {
        return "chat/live/owner/shut/up";
    }
    public static String getChatStatus() {
        return "chat/status";
    }
}
