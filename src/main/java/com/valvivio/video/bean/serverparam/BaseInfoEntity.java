package com.valvivio.video.bean.serverparam;

import com.valvivio.video.mvp.bean.TrtcConfig;

import java.util.List;

/**
 * The app settings the server hands out at start: texts, page addresses, switches and option
 * lists, kept in the preferences.
 */
public class BaseInfoEntity {
    public List<Integer> liveRightMenu;
    public List<Integer> beautyOpt;
    public List<ShareEntity> shareButtonList;
    public List<ShareEntity> shareInfoList;
    public List<String> livePresetCommentList;
    public List<CertificationEntity> certModelList;
    public List<String> recommendTag;
    public List<String> giftSendingOptionList;
    public List<BoostOption> wishBoostOptionList;
    public int[] battleOptionList;
    public Object wxAsset;
    public TrtcConfig trtcConfig;

    public int trwLmt;
    public int quickGiftID;
    public int freeGiftID;
    public int videoMinDuration;

    public String videoPmDesc;
    public String registerAwardDesc;
    public String userQualificationUrl;
    public String homeGuideContent;
    public String homeGuideUrl;
    public String renameDesc;
    public String userCertUrl;
    public String contactURL;
    public String earnFAQURL;
    public String coinFAQURL;
    public String usageSpecificationURL;
    public String myLevelURL;
    public String cashoutinfo;
    public String dcoinShareURL;
    public String playgroundURL;
    public String gmShopURL;
    public String pspMD5;
    public String agoraAppID;
    public String agoraIeasyAppID;
    public String chatRPSign;
    public String chatTASign;
    public String aclocationDesc;
    public String pkSign;
    public String micSign;
    public String videoPbHash;
    public String videoPyHash;
    public String ybDesc;
    public String androidMd5;
    public String pPalDesc;
    public String meiqiaAccessKey;
    public String cardMD5;
    public String exCoinDesc;
    public String topUpAgreementURL;
    public String pkBg;
    public String myTaskURL;
    public String myTitleURL;
    public String myAchievementURL;
    public String specShareUrl;
    public String trendDesc;
    public String shortVideoDesc;
    public String authSign;
    public String lotteryShowURL;
    public String roomChargeDesc;
    public String rankClick;
    public String fansClubSign;
    public String mlDesc;
    public String liveBroadcastDesc;
    public String bigWheelURL;
    public String slideDesc;
    public String wishDesc;
    public String broadcastChannel;
    public String broadcastSocketChannel;
    public String replayPbHash;
    public String videoPsHash;
    public String videoNpsHash;
    public String rcPath;
    public String coverWallDescUrl;
    public String defaultCoverWall;

    /**
     * An amount of coins a viewer may give to help a wish.
     */
    public static class BoostOption {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
