/*
 * Keeps the app's local settings in one private SharedPreferences file, opened once by a single
 * eagerly built instance that every caller shares. Typed get and put wrappers cover primitives and
 * strings; objects and lists are stored as JSON text through GsonUtil, and beauty parameter maps
 * as base64 text of Java serialization. Login state lives in the user number and session id keys:
 * storageUserInfo writes them and logout removes them, so isLogin follows that pair. Some flags
 * and counters are stored per user by prefixing the current user's name to the base key. Each
 * write goes through apply, so memory updates at once and the disk write happens in the
 * background.
 */
package com.valvivio.video.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ShutUpListEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.UserUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地配置存储：key-value 存取、对象序列化存取
 */
public class Preferences {
	/**
	 * The constants below are only names of entries in the single preferences file, so changing a
	 * value makes earlier stored data unreachable under the new name, and two constants with the
	 * same value would read and write the same entry.
	 */
	public static final String TENCENT_APP_ID = "tencent_app_id";
	public static final String TENCENT_BIZ_ID = "tencent_biz_id";
	public static final String TENCENT_SDK_APP_ID = "tencent_sdk_app_id";
	public static final String OTHER_AUTHOR_NAME = "other_author_name";
	public static final String CUSTOM_PROFILE = "custom_profile";
	public static final String WISH_BOOST_OPTION_LIST = "wish_boost_option_list";
	/**
	 * Session id entry; isLogin requires it to be non-empty, setSessionId and getSessionId use it,
	 * and logout removes it.
	 */
	public static final String KEY_SESSION_ID = "sessionid";
	// 直播是否隐身, 初始值为false
	public static final String LIVE_STEALTH = "Live_Stealth";
	// 用户账号
	public static final String KEY_USER_NUMBER = "name";
	/**
	 * Written by storageUserInfo, read by getUserNickname with an empty-string default, and
	 * removed on logout.
	 */
	public static final String KEY_USER_NICKNAME = "nickname";
	/**
	 * Filled from the user's IM user field in storageUserInfo, read by getIMUser, and removed on
	 * logout.
	 */
	public static final String KEY_USER_IM_USER = "key_user_im_user";
	//打赏指引提示
	private static final String KEY_SEND_GIFT_GUIDE = "key_send_gift_guide";
    //购买守护提示
    public static final String KEY_SHOW_GUARD_TIP = "key_show_guard_tip";
    //送礼物提示
    public static final String KEY_SHOW_GIFT_TIP = "key_show_gift_tip";
    //分享提示
    public static final String KEY_SHOW_SHARE_TIP = "key_show_share_tip";
    //设置房管和禁言提示
    public static final String KEY_SHOW_HEAD_TIP = "key_show_head_tip";
    //连麦提示
    public static final String KEY_SHOW_LIVE_TIP = "key_show_live_tip";
    //是否显示关注提示
    public static final String KEY_SHOW_FOCUS_TIP = "key_show_focus_tip";
	public static final String KEY_MEI_QIA = "key_mei_qia";
	public static final String KEY_TESSA_YOU = "key_tessa_you";
	public static final String KEY_PAY_PAL = "key_pay_pal";
	public static final String KEY_LIVING_CHENGJIU = "key_living_chengjiu";

	public static List<ShutUpListEntity> shutUpList;
	public static final String KEY_LIVING_DALIY_TASK = "key_living_daliy_task";
	public static final String KEY_GUESS_BTES_OBJECTS = "key_guess_bets_objects";
	public static final String KEY_GUESS_BETS_AMOUNT = "key_guess_bets_amount";
	public static final String KEY_AGREE_UPDATE_ENCLOSURE = "key_agree_update_enclosure";
	public static final String KEY_NOTICE_ME_ADVISE = "key_notice_me_advise";
	public static final String KEY_PRIVATE_CHAT_ME_ADVISE = "key_private_chat_me_advise";

    /**
     * 当前远程版本
     */
    public static final String KEY_CURRENT_REMOTE_VERSION = "key_current_remote_version";
	// 是否开启直播美颜
	public static final String KEY_IS_LIVE_BEAUTY_ENABLED = "key_is_live_beauty_enabled";

	public static final String KEY_RECHARGE_PROTOCOL = "key_recharge_pro";

	public static final String KEY_IS_RECHARGE_SHOW = "key_is_recharge_show";

    public static final String KEY_PK_GUESS_ENABLE = "key_pk_guess_desc";
    public static final String KEY_SOLO_IN_LIVE_CHECKED = "key_solo_in_live_checked";
    public static final String KEY_LIVING_IM_CHECKED = "key_living_im_checked";
    /**
     * Removed on logout along with the other account-bound entries.
     */
    public static final String KEY_SOLO_ID = "key_solo_id";
    public static final String KEY_COUNTRY_NAME = "countryName";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_EXCHANGE_COINS = "key_exchange_coins";

    public static final String KEY_GAME_SCORE_SHOP = "key_game_score_shop";
    public static final String KEY_FANS_CLUB_CONTROL = "key_fans_club_control";
    public static final String KEY_MI_LIAO_CONTROL = "key_mi_liao_control";
    public static final String KEY_MEMEDA_GOOD_ID = "key_memeda";
    public static final String KEY_SHOW_WATCHER_SOLO_TIP = "key_show_watcher_solo_tip";
    public static final String KEY_SHOW_ANCHOR_SOLO_TIP = "key_show_anchor_solo_tip";
    public static final String KEY_NOT_NOTICE_ME = "key_not_notice";
    /**
     * 麦上状态
     */
    public static final String KEY_MIC_ENABLE = "key_mic_enable";
    /**
     * 直播顶部右边菜单
     */
    public static final String KEY_LIVING_RIGHT_MENU = "living_right_menu";

    public static final String KEY_BEAUTY_SIMPLE_SKIN = "key_beauty_simple_skin";
    public static final String KEY_BEAUTY_SIMPLE_WHITE = "key_beauty_simple_white";
    public static final String KEY_BEAUTY_SIMPLE_RED = "key_beauty_simple_red";

    public static final String KEY_ROOM_CHARGE_DESC = "key_room_charge_desc";

    public static final String KEY_CHAT_HB = "KEY_CHAT_HB";
    public static final String KEY_CHAT_ZZ = "KEY_CHAT_ZZ";
    public static final String BROADCAST_CHANNEL = "broadcast_channel";
    public static final String BROADCAST_BROADCAST_SOCKET_CHANNEL = "BROADCAST_SOCKET_CHANNEL";
    public static final String KEY_NOTICE_PUSH_NEW_CHAT = "key_notice_push_new_chat";
    public static final String KEY_ANCHOR_LOCATION = "KEY_ANCHOR_LOCATION";
    public static final String KEY_IM_PERSONAL_CHANNEL = "key_im_person_channel";
    public static final String KEY_FIRST_MESSAGE = "key_first_message";
    public static final String KEY_LIVE_AUTH_DESC = "key_live_auth_desc";
    public static final String KEY_COVER_WALL_SELECT_ID = "KEY_COVER_WALL_SELECT_ID";
    public static final String KEY_LIVING_TIPS_CONTROL = "key_living_tips_control";
    public static final String KEY_CHANGE_USER_NAME = "key_change_user_name";

    public static final String SHARE_BUTTON_LIST = "share_button_list";

    public static final String KEY_LIVING_CHEGNHAO = "key_living_chenhao";
    public static final String KEY_FROM_HOT_SOLO_SORT = "from_hot_solo_sort";
    /**
     * isLotteryEnable only checks whether this entry holds a non-empty string, so its content is
     * never parsed here.
     */
    public static final String KEY_LIVE_LUCKY_DRAW = "key_live_luck_draw";
    public static final String KEY_REGISTER_USER_IMAGE = "user_Image";

    public static final String KEY_NEW_DEVICES_TRACE = "key_new_devices_trace";
    /**
     * 缓存头像的url
     */
    public static final String KEY_CACHED_HEADER = "cache_header_json";

    public static final String KEY_IS_FIRST_OPEN_SOFTKEYBOARD = "key_first_open_softkeyboard";
    /**
     * 直播间倒计时礼物的id
     */
    public static final String KEY_COUNTDOWN_GIFT_ID = "key_countdown_gift_id";

    public static final String KEY_DSP_SUPERB = "dsp_superb";

    public static final String KEY_WISH_DESC = "key_wish_desc";
    public static final String KEY_TREND_DESC = "key_trend_desc";
    public static final String KEY_FIRST_RECHARGE_COUNT = "first_recharge_count";
    public static final String KEY_PARAM_AGORA_KEY_PK_MIC = "key_param_agora_app_key_pk_mic";
    public static final String KEY_PK_ENABLE = "key_pk_enable";
    public static final String KEY_HAVE_SHOW_4G_TIP = "key_have_show_4g_tip";

    public static final String KEY_PK_BG = "key_pk_bg";

    public static final String KEY_BIND_ALIPAY = "key_bind_alipay";
    public static final String KEY_APP_WITHDRAW = "key_app_withdraw";
    /**
     * 上次分享直播的类型
     */
    public static final String KEY_LAST_SHARE_LIVE_TYPE = "key_last_share_live_type";
    /**
     * 上次直播设置的话题标题
     */
    public static final String KEY_LIVE_PRE_LAST_SETTING_TOPIC_TITLE = "key_live_pre_last_setting_topic_title";
    public static final String KEY_ID_ACCOUNT_LIST = "key_id_account_list";
    public static final String KEY_CHANNEL_NAME = "key_channel_name";
    /**
     * 修改密码模块需要设置密码
     */
    public static final String KEY_USER_SET_PASSWORD = "user_set_password";
    public static final String KEY_IN_CHECKING = "key_in_checking";

    public static final String KEY_LAST_WATCH_PLAYBACK_VID = "last_watch_playback_vid";
    public static final String KEY_USER_SHOW_SET_PASSWORD = "user_show_set_password";
    public static final String KEY_USER_SHOW_SET_PASSWORD_DET = "user_show_set_password_detection";

    public static final String KEY_LOGIN_PHONE_NUMBER = "login_phone_number";
    public static final String KEY_LAST_WATCH_PLAYBACK_POSITION = "last_watch_playback_position";

    public static final String KEY_RECORD_ACTIVITY_IS_LIVE = "key_record_activity_is_live";
    public static final String KEY_PARAM_PRIVATE_MANAGER_LIST_JSON = "key_param_private_manager_list_json";

    public static final String KEY_LIVE_GAG_TIPS_DIALOG = "key_live_gag_tips_dialog";

    public static final String KEY_CHANNEL_ID = "key_channel_id";

    public static final String KEY_PARAM_AGORA_KEY = "key_param_agora_app_key";


    public static final String KEY_HOME_PAGE_VEDIO = "home_page_vedio";

    public static final String KEY_SHOW_HOME_LIVE_TIP_COUNT = "show_home_live_tip_count";

    /**
     *
     * 直播间的充值路径map
     */
    public static final String KEY_LIVE_ROOM_RECHARGE_PATH = "key_live_room_recharge_path";

    public static final String KEY_PARAM_USER_CASHOUT_INFO_URL = "key_param_user_cashout_info";
    public static final String KEY_PARAM_CERTIFICATION = "key_param_certification";

    public static final String IS_SHOW_TASK_RED = "IS_SHOW_TASK_RED";
    public static final String HOME_GUIDE_URL = "homeGuideUrl";
    public static final String HOME_GUIDE_CONTENT = "homeGuideContent";
    public static final String KEY_LAST_SOLO_PRICE = "key_last_set_solo_price";
    /**
     * Cleared on logout together with the first-recharge and recharge-reward flags.
     */
    public static final String KEY_APP_RECHARGE_FLAG = "key_app_recharge_flag";

    public static final String KEY_RANK_CLICK = "key_rank_click";
    public static final String KEY_SPECIAL_SHARE_RUL = "key_special_share_url";
    public static final String KEY_HAS_SHOW_PRIVACY_AGREEMENT = "key_has_show_privacy_agreement";

    public static final String IS_FIRST_JOIN_SLIDE = "is_first_join_slide";
    public static final String IS_FIRST_JOIN_PALYER = "IS_FIRST_JOIN_PALYER";
    public static final String IS_FIRST_JOIN_SOLO = "IS_FIRST_JOIN_SOLO";
    /**
     * Holds the base64 text made by mapToString; getBeautyParams decodes it back into a map.
     */
    public static final String KEY_ST_BEAUTY_PARAMS = "key_st_beauty_params";
    /**
     * 礼物列表
     */
    public static final String GIFT_LIST = "gift_list";
    /**
     * logout overwrites this with an empty string through putObject(key, null), so getObject on it
     * returns null afterwards.
     */
    public static final String TODAY_SIGN_INFO = "TODAY_SIGN_INFO";
    // 商城
    public static final String GOODS_FANCY = "goods_fancy";
    public static final String GOODS_LUXURY = "goods_luxury";

    public static final String GRAFFITI_CANVAS = "graffiti_canvas";

    public static final String KEY_HAVE_SHOW_PUSH_TIP = "key_have_show_push_tip";

    public static final String BEAUTY_SWITCH = "beauty_switch";

    //徽章
    public static final String BADGE_ICON = "badge_icon_";
    public static final String BADGE_COMMENT = "badge_comment_";

    /**
     * 贵族关联数据
     */
    public static final String NOBLE_LEVEL = "NOBLE_LEVEL";

    /*缓存礼物数据*/
    public static final String GIFT_LIST_TYPE = "gift_list_type";

    /**
     * 卖家，作者昵称
     */
    public static final String OTHER_AUTHOR_NICK_NAME = "other_author_nick_name";
    public static final String OTHER_AUTHOR_LOGOURL = "other_author_logourl";

    /**
     * Removed on logout, so a later read falls back to whatever default the caller gives.
     */
    public static final String KEY_FIRST_RECHARGE_FLAG = "key_first_recharge_flag";
    public static final String KEY_RECHARGE_REWARD_FLAG = "key_recharge_reward_flag";

    public static final String DO_NOT_DISTURB_MODE_SWITCH = "do_not_disturb_mode_switch";
    /**
     * 用户缓存的信息
     */

    public static final String KEY_CACHE_NEARBY_USERS_JSON = "cache_nearby_users_json";
    public static final String KEY_CACHE_LOCATION = "cache_location";

    public static final String KEY_CJ_PIC_PATH = "key_cj_pic_path";

    public static final String IS_FIRST_OPEN_GIFT = "is_first_open_gift_special";
    public static final String IS_FIRST_CLOSE_GIFT = "is_first_close_gift_special";

    public static final String GAME_RUNNY_TOGGLE = "game_runny_toggle";

    public static final String NEWER_BAG_GIFT_DESC = "newer_bag_gift_desc";
    public static final String VIDEO_CHECK_TO_PAY_DESC = "video_check_to_pay_desc";
    public static final String VIDEO_CHECK_TO_PUBLIC_DESC = "video_check_to_public_desc";

    /**
     * Private base name for a per-user counter; it is only used after getSplicingKey prefixes the
     * user name, so the bare key is never written here.
     */
    private static final String VIDEO_FLOAT_SHOW_COUNT = "video_float_show_count";

    public static final String KEY_LAST_REQUEST_PERMISSION_TIMESTAMP = "key_last_request_permission_timestamp";

    /**
     * 礼物动画开启关闭
     */
    public static final String IS_CLOSE_GIFT_EFFECTS = "is_close_gift_effects";

    /**
     * 福袋
     */
    public static final String IS_BLESS_BAG_GOT = "is_bless_bag_got";

    /**
     * 启动图标
     */
    public static final String LAUNCHER_ICON = "launcher_icon";
    public static final String FIRST_RECHARGE_AWARD_LIST = "first_recharge_award_list";


    public static final String ANCHOR_AUTHENTICATION = "anchor_authentication";//主播认证
    public static final String DIALOG_VIDEO_FLOAT_SHOWN = "dialog_video_float_shown";//视频直播悬浮窗对话框显示过了
    public static final String VIDEO_PS_HASH = "video_ps_hash";
    public static final String VIDEO_FLOAT_ENABLE = "video_float_enable";
    public static final String VIDEO_NPS_HASH = "video_nps_hash";
    public static final String REPLAY_PB_HASH = "replay_pb_hash";
    public static final String KEY_IS_FORCE_UPDATE = "is_force_update";
    public static final String KEY_PARAM_YB_ANDROID_TAG = "KEY_PARAM_YB_ANDROID_TAG";

    /***************************美颜设置*********************************/
    public static final String RESHAPE_NOSE_LONG = "reshape_nose_long";
    public static final String RESHAPE_SMILE_FOLDS = "reshape_smile_folds";
    public static final String RESHAPE_WHITEN_TEETH = "reshape_whiten_teeth";
    public static final String RESHAPE_BRIGHTEN_EYE = "reshape_brighten_eye";
    public static final String RESHAPE_REMOVE_POUCH = "reshape_remove_pouch";
    public static final String RESHAPE_SINGLE_TO_DOUBLE_EYELID = "reshape_single_to_double_eyelid";

    public static final String RESHAPE_EYE_ROTATE = "reshape_eye_rotate";
    public static final String RESHAPE_CHEEK = "reshape_cheek";
    public static final String RESHAPE_EYE_PLUMP = "reshape_eye_plump";
    public static final String RESHAPE_EYE_MOVE = "reshape_eye_move";
    public static final String RESHAPE_EYE_SPACING = "reshape_eye_spacing";
    public static final String RESHAPE_MOUTH_MOVE = "reshape_mouth_move";
    public static final String RESHAPE_MOUTH_SMILE = "reshape_mouth_smile";
    public static final String RESHAPE_JAW = "reshape_jaw";


    /**
     * 字节跳动参数
     */
    public static final String BYTE_DANCE_CHIN_VALUE = "byte_dance_chin_value";// 下巴
    public static final String BYTE_DANCE_FACE_CUT_VALUE = "byte_dance_face_cut_value";// 大小脸
    public static final String BYTE_DANCE_FACE_SMALL_VALUE = "byte_dance_face_small_value";// 小脸
    public static final String BYTE_DANCE_EYE_RESHAPE_VALUE = "byte_dance_eye_reshape_value";// 大眼
    public static final String BYTE_DANCE_WHITEN_VALUE = "byte_dance_whiten_value";// 美白
    public static final String BYTE_DANCE_MOUTH_ZOOM_VALUE = "byte_dance_mouth_zoom_value";// 嘴巴调整
    public static final String BYTE_DANCE_NOSE_LEAN_VALUE = "byte_dance_nose_lean_value";// 瘦鼻
    public static final String BYTE_DANCE_FOREHEAD_VALUE = "byte_dance_forehead_value";// 额头
    public static final String BYTE_DANCE_SHARPEN_VALUE = "byte_dance_sharpen_value";// 锐化
    public static final String BYTE_DANCE_SMOOTH_VALUE = "byte_dance_smooth_value";// 磨皮
    public static final String BYTE_DANCE_COMPOSER_VALUE = "byte_dance_composer_value";// 美型
    public static final String BYTE_DANCE_CHEEK_RESHAPE_VALUE = "byte_dance_cheek_reshape_value";
    public static final String BYTE_DANCE_COMPOSE_NODE = "byte_dance_compose_node";// 美型路径
    public static final String BYTE_DANCE_STICKER_PATH = "byte_dance_sticker_path";// 贴纸路径
    public static final String BYTE_DANCE_STICKER_POSITION = "byte_dance_sticker_position";// 贴纸位置
    public static final String BYTE_DANCE_FILTER_PATH = "byte_dance_filter_path";// 滤镜路径
    public static final String BYTE_DANCE_FILTER_POSITION = "byte_dance_filter_position";// 滤镜位置
    public static final String BYTE_DANCE_FILTER_VALUE = "byte_dance_filter_value";// 滤镜

    /**
     * 存放贵族评论样式与和头像边框
     */
    public static final String NOBLE_APPROACH_HINT_3 = "noble_approach_hint_3";
    public static final String NOBLE_APPROACH_HINT_4 = "noble_approach_hint_4";
    public static final String NOBLE_APPROACH_HINT_5 = "noble_approach_hint_5";
    public static final String NOBLE_APPROACH_HINT_6 = "noble_approach_hint_6";
    public static final String NOBLE_APPROACH_HINT_7 = "noble_approach_hint_7";
    public static final String NOBLE_AVATAR_POP_BOX_5 = "noble_avatar_pop_box_5";
    public static final String NOBLE_AVATAR_POP_BOX_6 = "noble_avatar_pop_box_6";
    public static final String NOBLE_AVATAR_POP_BOX_7 = "noble_avatar_pop_box_7";
    public static final String NOBLE_COMMENT_LABEL_3 = "noble_comment_label_3";
    public static final String NOBLE_COMMENT_LABEL_4 = "noble_comment_label_4";
    public static final String NOBLE_COMMENT_LABEL_5 = "noble_comment_label_5";
    public static final String NOBLE_COMMENT_LABEL_6 = "noble_comment_label_6";
    public static final String NOBLE_COMMENT_LABEL_7 = "noble_comment_label_7";
    public static final String NOBLE_COMMENT_LABEL_1 = "noble_comment_label_1";
    public static final String NOBLE_COMMENT_LABEL_2 = "noble_comment_label_2";
    public static final String NOBLE_CAR_3 = "noble_car_3";
    public static final String NOBLE_CAR_4 = "noble_car_4";
    public static final String NOBLE_CAR_5 = "noble_car_5";
    public static final String NOBLE_CAR_6 = "noble_car_6";
    public static final String NOBLE_CAR_7 = "noble_car_7";
    public static final String NOBLE_HEAD_LABEL_3 = "noble_head_label_3";
    public static final String NOBLE_HEAD_LABEL_4 = "noble_head_label_4";
    public static final String NOBLE_HEAD_LABEL_5 = "noble_head_label_5";
    public static final String NOBLE_HEAD_LABEL_6 = "noble_head_label_6";
    public static final String NOBLE_HEAD_LABEL_7 = "noble_head_label_7";
    public static final String NOBLE_HEAD_LABEL_1 = "noble_head_label_1";
    public static final String NOBLE_HEAD_LABEL_2 = "noble_head_label_2";
    public static final String UI_COMMENT_WEALTH_ICON_1 = "ui_comment_wealth_icon_1";
    public static final String UI_COMMENT_WEALTH_ICON_2 = "ui_comment_wealth_icon_2";
    public static final String UI_COMMENT_WEALTH_ICON_3 = "ui_comment_wealth_icon_3";
    public static final String UI_COMMENT_WEALTH_ICON_4 = "ui_comment_wealth_icon_4";
    public static final String UI_COMMENT_WEALTH_ICON_5 = "ui_comment_wealth_icon_5";
    public static final String UI_COMMENT_WEALTH_ICON_6 = "ui_comment_wealth_icon_6";
    public static final String UI_COMMENT_WEALTH_ICON_7 = "ui_comment_wealth_icon_7";
    public static final String UI_COMMENT_WEALTH_ICON_8 = "ui_comment_wealth_icon_8";
    public static final String UI_COMMENT_WEALTH_ICON_9 = "ui_comment_wealth_icon_9";
    public static final String UI_COMMENT_WEALTH_PREFIX = "ui_comment_wealth_prefix_";
    public static final String UI_COMMENT_NOBLE_PREFIX = "ui_comment_noble_prefix_";
    public static final String KEY_LAST_CHECK_UPDATE_TIME = "last_check_update_time";
    public static final String KEY_LAST_CHECK_GUARD_EXPIRE_TIME = "last_check_guard_expire_time";
    public static final String KEY_LAST_LIVE_INTERRUPT_PUSH_URL = "last_live_interrupt_push_url";
    public static final String KEY_LAST_LIVE_INTERRUPT_VID = "last_live_interrupt_vid";
    public static final String KEY_LAST_LIVE_INTERRUPT_PAY = "last_live_interrupt_pay";
    public static final String KEY_LAST_LIVE_IS_AUDIO_MODE = "last_live_is_audio_mode";
    public static final String LIVING_CONTRIBUTION_LIST_1 = "living_contribution_list_1";
    public static final String LIVING_CONTRIBUTION_LIST_2 = "living_contribution_list_2";
    public static final String LIVING_CONTRIBUTION_LIST_3 = "living_contribution_list_3";
    public static final String LIVING_CONTRIBUTION_ZONG_1 = "living_contribution_zong_1";
    public static final String LIVING_CONTRIBUTION_ZONG_2 = "living_contribution_zong_2";
    public static final String LIVING_CONTRIBUTION_ZONG_3 = "living_contribution_zong_3";

    public static final String KEY_PARAM_SOLO_REVERSE_CALL = "key_param_solo_reverse_call";
    public static final String KEY_PARAM_CONTACT_US_URL = "key_param_contact_info_url";

    public static final String KEY_PARAM_CERTIFICATION_URL = "key_param_certifacation_url";
    public static final String KEY_PARAM_PAY_FAQ_URL = "key_param_pay_faq_url";
    public static final String KEY_PARAM_ASSET_FAQ_URL = "key_param_asset_faq_url";
    public static final String KEY_PARAM_ASSET_BARLEY_ACCOUNT = "key_param_asset_barley_account";
    public static final String KEY_PARAM_ASSET_E_COIN_ACCOUNT = "key_param_asset_e_coin_account";
    public static final String KEY_PARAM_WX_ASSET_JSON = "key_param_wx_asset_json";

    public static final String KEY_PARAM_SWITCH_SAVE_DURATION = "key_param_switch_save_duration";
    /**
     * Set to true by logout only when kick is true, and reset to false by storageUserInfo on each
     * stored login.
     */
    public static final String KEY_IS_LOGOUT = "is_logout";

    public static final String KEY_PARAM_GAME_ROOM_URL = "key_param_game_room_url";
    public static final String KEY_FIRST_RECHARGE_INFO = "key_first_recharge_info";
    public static final String KEY_IS_NEW_DEVICES = "key_is_new_devices";

    /**
     * 个人中心
     */
    public static final String KEY_USER_FEED_BACK_TOKEN = "user_feed_back_token";

    public static final String KEY_IS_DEBUG_SERVER = "server_type";

    public static final String KEY_SHOW91_GAME = "key_show91_game";

    public static final String KEY_PARAM_RECOMMEND_TYPE = "key_param_recommend_type";

    public static final String KEY_PARAM_SCREEN_LIST_JSON = "key_param_screen_list_json";

    public static final String KEY_PARAM_COVERWALL_INFO_URL = "key_param_overwall_info_url";

    public static final String KEY_PARAM_COVERWALL_LIST_JSON = "KEY_PARAM_COVERWALL_LIST_JSON";

    public static final String KEY_PARAM_COVERWALL_DefaultCoverWall_URL = "KEY_PARAM_COVERWALL_DefaultCoverWall_URL";


    public static final String KEY_HEARTBEAT_INTERVAL = "heart_beat_interval";


    public static final String KEY_IS_HAVE_UNREAD_MESSAGE = "is_ignore_update";

    public static final String KEY_CACHED_USER_INFO_JSON = "cache_user_info_json";

    public static final String KEY_PARAM_GOODS_SEND_QUANTITY = "key_param_goods_send_quantity";

    public static final String KEY_SLIDE_DESC = "KEY_SLIDE_DESC";

    public static final String KEY_PARAM_FREE_USER_INFO_US_URL = "key_param_free_user_info_us_url";

    public static final String KEY_PARAM_TOPIC_LIST_JSON = "key_param_topic_list_json";

    public static final String KEY_PARAM_IMAGES_JSON = "key_param_image_json";
    public static final String KEY_PARAM_COMMENT_JSON = "key_param_comment_json";
    public static final String KEY_PARAM_SHARE_JSON = "key_param_share_json";


    public static final String KEY_PARAM_SHOW_FULL_GAME = "key_param_show_full_game";
    public static final String KEY_PARAM_USER_LEVEL_INFO_URL = "key_param_user_level_info_url";
    public static final String KEY_PARAM_PROMOTION_URL = "key_param_promotion_url";

    public static final String KEY_PARAM_COO_GOODS_JSON = "key_param_coo_goods_json";

    public static final String BUY_GUARD_AVATAR_1 = "buy_guard_avatar_1";
    public static final String BUY_GUARD_AVATAR_2 = "buy_guard_avatar_2";
    public static final String BUY_GUARD_AVATAR_3 = "buy_guard_avatar_3";

    public static final String KEY_LATEST_URL = "key_latest_url";
    public static final String KEY_LATEST_URL_PUBLISH = "key_latest_url_publish_publish";

    /**
     * Private base name of a per-user flag; isFirstRechargeCloseByUser and
     * setHasCloseFirstRechargeUserAction both go through getSplicingKey, so each user name has its
     * own entry.
     */
    private static final String FIRST_RECHARGE_CLOSE_BY_USER = "first_recharge_close_by_user";
    public static final String GUARD_LIST_1 = "guard_list_1";
    public static final String GUARD_LIST_2 = "guard_list_2";
    public static final String GUARD_LIST_3 = "guard_list_3";
    /**
     * logout writes false here rather than removing it, so after a logout the entry still exists
     * and isContains reports true.
     */
    public static final String IS_OPEN_CONVER = "is_open_conver";
    public static final String KEY_CACHED_CAROUSEL_INFO_JSON = "key_cached_carousel_info_json";
    public static final String KEY_FILTER_SELECT_MD5 = "key_filter_select_md5";
    public static final String KEY_FILTER_SELECT_VALUE = "key_filter_select_value";
    public static final String KEY_IM_TOKEN = "key_im_token";
    public static final String KEY_IM_TOKEN_ENABLE = "key_im_token_enable";
    public static final String KEY_IM_TOKEN_TIME = "key_im_token_time";
    public static final String KEY_IM_TOKEN_URL = "key_im_token_url";
    public static final String KEY_PARAM_ANCHOR_MANAGER_MAP_JSON = "key_param_anchor_manager_map_json";
    public static final String KEY_PARAM_PHONE_BIND = "key_param_phone_bind";
    public static final String KEY_PARAM_PRAISE_COUNT = "key_param_praise_count";
    public static final String KEY_PARAM_PRAISE_DATE = "key_param_praise_date";
    public static final String KEY_PARAM_PRAISE_TYPE = "key_param_praise_type";
    public static final String KEY_PARAM_ST_FILTER_LIST_JSON = "key_param_st_filter_list_json";
    public static final String KEY_PARAM_SUPER_MANAGER_LIST_JSON = "key_param_super_manager_list_json";
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    public static final String KEY_WS_BEST_IP_VALIDITY = "key_ws_best_ip_validity";
    public static final String LING_QU_BIG_BLESS_BAG_STATUS = "ling_qu_big_bless_bag_status";
    public static final String LIVING_ZONG_BANG_1 = "living_zong_bang_1";
    public static final String LIVING_ZONG_BANG_2 = "living_zong_bang_2";
    public static final String LIVING_ZONG_BANG_3 = "living_zong_bang_3";
    public static final String MY_GUARD_LEVEL_1 = "my_guard_level_1";
    public static final String MY_GUARD_LEVEL_2 = "my_guard_level_2";
    public static final String MY_GUARD_LEVEL_3 = "my_guard_level_3";
    /**
     * Name of the one preferences file behind every getter and setter here; clear wipes every
     * entry in it, including login state.
     */
    private static final String PREF_NAME = "appsys.local.dbfile";
    public static final String RECORDER_CHANGE_PRICE_TOGGLE = "recorder_change_price_toggle";
    public static final String UI_ANCHOR_PROFILE = "ui_anchor_profile";
    public static final String UI_COMMENT_GUARD_BG_COLOR_1 = "ui_comment_guard_bg_color_1";
    public static final String UI_COMMENT_GUARD_BG_COLOR_2 = "ui_comment_guard_bg_color_2";
    public static final String UI_COMMENT_GUARD_BG_COLOR_3 = "ui_comment_guard_bg_color_3";
    public static final String UI_COMMENT_GUARD_ICON_1 = "ui_comment_guard_icon_1";
    public static final String UI_COMMENT_GUARD_ICON_2 = "ui_comment_guard_icon_2";
    public static final String UI_COMMENT_GUARD_ICON_3 = "ui_comment_guard_icon_3";
    public static final String UI_COMMENT_NOBLE_BG_COLOR_3 = "ui_comment_noble_bg_color_3";
    public static final String UI_COMMENT_NOBLE_BG_COLOR_4 = "ui_comment_noble_bg_color_4";
    public static final String UI_COMMENT_NOBLE_BG_COLOR_5 = "ui_comment_noble_bg_color_5";
    public static final String UI_COMMENT_NOBLE_BG_COLOR_6 = "ui_comment_noble_bg_color_6";
    public static final String UI_COMMENT_NOBLE_BG_COLOR_7 = "ui_comment_noble_bg_color_7";
    public static final String UI_GUARD_1 = "ui_guard_1";
    public static final String UI_GUARD_2 = "ui_guard_2";
    public static final String UI_GUARD_3 = "ui_guard_3";
    public static final String UI_NIAN_BANG_1 = "ui_nian_bang_1";
    public static final String UI_NIAN_BANG_2 = "ui_nian_bang_2";
    public static final String UI_NIAN_BANG_3 = "ui_nian_bang_3";
    public static final String UI_NOBLE_1 = "ui_noble_1";
    public static final String UI_NOBLE_2 = "ui_noble_2";
    public static final String UI_NOBLE_3 = "ui_noble_3";
    public static final String UI_NOBLE_4 = "ui_noble_4";
    public static final String UI_NOBLE_5 = "ui_noble_5";
    public static final String UI_NOBLE_6 = "ui_noble_6";
    public static final String UI_NOBLE_7 = "ui_noble_7";
    public static final String UI_NOBLE_PROFILE = "ui_noble_profile_";
    public static final String UI_NOBLE_PROFILE_BG = "ui_noble_profile_bg_";
    public static final String UI_ZONG_BANG_1 = "ui_zong_bang_1";
    public static final String UI_ZONG_BANG_2 = "ui_zong_bang_2";
    public static final String UI_ZONG_BANG_3 = "ui_zong_bang_3";
    public static final String UNREAD_MESSAGE_COUNT = "unread_message_count";
    public static final String kEY_IM_CHAT_PANEL_EXITS = "key_im_chat_panel_exits";

    /**
     * Backing store opened once in the constructor; every method reads from it directly and writes
     * through a fresh Editor.
     */
    private SharedPreferences mSettings;

    /**
     * Private so instances are made only by the static field below; MODE_PRIVATE limits the file
     * to this app.
     */
    private Preferences(Context context) {
        mSettings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built eagerly when the class is first loaded, from the application object, so the first use
     * of Preferences must come after that application object is available, or the constructor
     * fails on getSharedPreferences.
     */
    private static Preferences mPreferences = new Preferences(YZBApplication.getApp());

    /**
     * Returns the same shared instance as the no-argument form; the context given here plays no
     * part in the result.
     */
    public static Preferences getInstance(Context context) {
        return mPreferences;
    }

    public static Preferences getInstance() {
        return mPreferences;
    }

    /**
     * Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException if
     * the key holds a different type, such as a string.
     */
    public int getInt(String key, int defaultValue) {
        return mSettings.getInt(key, defaultValue);
    }

    /**
     * True for any stored entry, even one holding an empty string, so entries written as "" by
     * clearChatingRoom or setDataList still count as present.
     */
    public boolean isContains(String key) {
        return mSettings.contains(key);
    }

    /**
     * Absent keys come back as an empty string, so callers can't tell a missing entry from one
     * saved as "" through this overload.
     */
    public String getString(String key) {
        return mSettings.getString(key, "");
    }

    /**
     * Each put commits its own Editor with apply: the in-memory value is visible to the next get
     * at once, while the disk write is queued in the background.
     */
    public void putInt(String key, int value) {
        Editor editor = mSettings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Saves the given value under the chat room key; clearChatingRoom later writes an empty string
     * to the same key instead of removing it.
     */
    public void putChatingRoomID(String key) {
        putString(kEY_IM_CHATING_ROO_ID, key);
    }

    /**
     * Declared after the methods that use it; static finals are set regardless of where they
     * appear in the class body.
     */
    public static final String kEY_IM_CHATING_ROO_ID = "key_im_chating_room_id";

    /**
     * Reads the cached header entry written by setLogoUrl, giving an empty string when nothing has
     * been cached yet.
     */
    public String getLogoUrl(String defaultValue) {
        return mSettings.getString(KEY_CACHED_HEADER, "");
    }

    public void setLogoUrl(String url) {
        Editor editor = mSettings.edit();
        editor.putString(KEY_CACHED_HEADER, url);
        editor.apply();
    }

    public void clearChatingRoom() {
        putString(kEY_IM_CHATING_ROO_ID, "");
    }

    /**
     * Shared by the chat room helpers, setUserNumber, setSessionId and storageUserInfo; a null
     * value is accepted by SharedPreferences and behaves like removing the key.
     */
    public void putString(String key, String value) {
        Editor editor = mSettings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Unlike getString(key), the caller picks the fallback, which getUserNumber, getSessionId and
     * getIMUser set to "".
     */
    public String getString(String key, String defaultValue) {
        return mSettings.getString(key, defaultValue);
    }

    /**
     * Used for stored timestamps and durations; getLong below returns the caller's default when
     * the key is absent.
     */
    public void putLong(String key, long value) {
        Editor editor = mSettings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return mSettings.getLong(key, defaultValue);
    }

    /**
     * The per-user flag helpers call this with a key from getSplicingKey, so one boolean entry
     * exists per user name.
     */
    public void putBoolean(String key, boolean value) {
        Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSettings.getBoolean(key, defaultValue);
    }

    /**
     * A float read with getFloat must have been stored with putFloat; reading it as an int or long
     * throws ClassCastException.
     */
    public void putFloat(String key, float value) {
        Editor editor = mSettings.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getFloat(String key, float defaultValue) {
        return mSettings.getFloat(key, defaultValue);
    }

    /**
     * Drops every entry in the file, including user number and session id, so isLogin returns
     * false afterwards; per-user keys for all users are erased too.
     */
    public void clear() {
        Editor editor = mSettings.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Unlike putting "", this deletes the entry, so isContains becomes false and getters return
     * their defaults; logout relies on this for the account keys.
     */
    public void remove(String key) {
        Editor editor = mSettings.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Defaults to false when the stealth flag was never written.
     */
    public boolean isLiveStealth() {
        return getBoolean(LIVE_STEALTH, false);
    }

    /**
     * Returns "" when no account is stored; together with the session id this decides isLogin.
     */
    public String getUserNumber() {
        return getString(KEY_USER_NUMBER, "");
    }

    /**
     * Only writes the preference; updateUserNumber below changes the in-memory user object
     * instead, so the two need to be called separately to keep both in step.
     */
    public void setUserNumber(String userNumber) {
        putString(KEY_USER_NUMBER, userNumber);
    }

    /**
     * Pairs with isLiveStealth; the flag is not touched by logout, so it survives across accounts.
     */
    public void putLiveStealth(boolean isLiveStealth) {
        putBoolean(LIVE_STEALTH, isLiveStealth);
    }

    public String getUserNickname() {
        return getString(KEY_USER_NICKNAME, "");
    }

    /**
     * Changes the name on the application's current user object and saves it through UserUtil;
     * when no user object exists it does nothing, and in neither case is KEY_USER_NUMBER written
     * here.
     */
    public void updateUserNumber(String userNumber) {
        User user = YZBApplication.getUser_2();
        if (user != null) {
            user.setName(userNumber);
            UserUtil.setUser(user);
        }
    }

    /**
     * Setting an empty session id is enough to make isLogin false while the user number stays.
     */
    public void setSessionId(String sessionId) {
        putString(KEY_SESSION_ID, sessionId);
    }

    public String getSessionId() {
        return getString(KEY_SESSION_ID, "");
    }

    /**
     * Returns "" when no IM user was stored by storageUserInfo or after logout removed it.
     */
    public String getIMUser() {
        return getString(KEY_USER_IM_USER, "");
    }

    /**
     * Writes the account fields one by one with separate apply calls, then clears the logout flag;
     * the noble level written here is not removed by logout, so it keeps the last account's value.
     */
    public void storageUserInfo(User user) {
        putString(KEY_USER_NUMBER, user.getName());
        putString(KEY_USER_NICKNAME, user.getNickname());
        putString(KEY_USER_IM_USER, user.getNew_imuser());
        putInt(NOBLE_LEVEL, user.getNoble_level());
        putBoolean(KEY_IS_LOGOUT, false);
    }

    /**
     * Goes through the shared instance rather than this, which is the same object; any non-empty
     * text counts as enabled, an absent or "" entry as disabled.
     */
    public boolean isLotteryEnable() {
        String jsonStr = Preferences.getInstance().getString(Preferences.KEY_LIVE_LUCKY_DRAW, "");
        return !TextUtils.isEmpty(jsonStr);
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // Both the user number and the session id must be non-empty; for example a stored number
        // with a removed session id gives false.
        return !TextUtils.isEmpty(getUserNumber()) && !TextUtils.isEmpty(getSessionId());
    }

    /**
     * 将map转换成String，用于保存美颜参数
     */
    public String mapToString(HashMap<Integer, Float> map) throws IOException {
        // Turns the map into Java serialization bytes, then base64 text using the DEFAULT flag,
        // which inserts line breaks; stringToMap decodes with the same flag, so the two must keep
        // matching flags.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(baos);
        os.writeObject(map);
        String base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        os.close();
        return base64;
    }

    /**
     * The kick flag only decides whether KEY_IS_LOGOUT is set to true; every other step runs for
     * both a normal and a kicked logout.
     */
    public void logout(boolean kick) {

        if (kick) {
            putBoolean(KEY_IS_LOGOUT, true);
        }
        // Removing the number and session id here is what makes isLogin return false from now on.
        remove(KEY_USER_NICKNAME);
        remove(KEY_USER_NUMBER);
        remove(KEY_SESSION_ID);
        remove(KEY_USER_IM_USER);
        remove(KEY_FIRST_RECHARGE_FLAG);
        remove(KEY_APP_RECHARGE_FLAG);
        remove(KEY_RECHARGE_REWARD_FLAG);
        remove(KEY_LAST_LIVE_INTERRUPT_VID);
        remove(KEY_SOLO_ID);
        remove(KEY_LAST_LIVE_INTERRUPT_PUSH_URL);
        // Writes an empty string, so a later getObject on this key returns null rather than the
        // previous day's object.
        putObject(TODAY_SIGN_INFO, null);
        putBoolean(IS_OPEN_CONVER, false);
        // Besides stored entries, logout also resets application state, closes the shared socket
        // client and clears cached remarks before signing the profile off in analytics.
        YZBApplication.getApp().setPrepareSolo(false);
        // 释放webSocket的连接关系
        WebSocketClient.getInstance(YZBApplication.getApp()).close();
        UserUtil.clearCachedRemarks(YZBApplication.getApp());
        MobclickAgent.onProfileSignOff();
    }

    /**
     * If serialization throws, the exception is printed and apply commits an editor with no
     * changes, so the previously stored beauty parameters stay as they were.
     */
    public void putBeautyParams(HashMap<Integer, Float> params) {
        Editor editor = mSettings.edit();
        try {
            editor.putString(KEY_ST_BEAUTY_PARAMS, mapToString(params));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * 将String转换成map，用来保存取出的美颜参数
     */
    @SuppressWarnings("unchecked")
    public HashMap<Integer, Float> stringToMap(String beautyParams) throws IOException, ClassNotFoundException {
        // Reverses mapToString: base64 decode, then Java deserialization with an unchecked cast.
        // An empty string decodes to zero bytes, and the ObjectInputStream constructor then throws
        // EOFException; text that is not valid base64 makes Base64.decode throw
        // IllegalArgumentException.
        byte[] base64Bytes = Base64.decode(beautyParams.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        HashMap<Integer, Float> beautyMap = (HashMap<Integer, Float>) ois.readObject();
        ois.close();
        return beautyMap;
    }

    /**
     * 保存List
     */
    public <T> void setDataList(String tag, List<T> datalist) {
        // A null or empty list is stored as "", which getDataList turns back into an empty list; a
        // non-empty list is stored as Gson JSON text.
        Editor editor = mSettings.edit();
        if (null == datalist || datalist.size() <= 0) {
            editor.putString(tag, "");
        } else {
            String strJson = GsonUtil.toJson(datalist);
            editor.putString(tag, strJson);
        }
        editor.apply();
    }

    /**
     * 获取美颜参数
     */
    public HashMap<Integer, Float> getBeautyParams() {
        // Reads "" when nothing was saved, which stringToMap rejects; because the catch covers
        // every Exception, an absent, empty or corrupt entry all give null, so callers must check
        // for null.
        String beautyParams = mSettings.getString(KEY_ST_BEAUTY_PARAMS, "");
        try {
            return stringToMap(beautyParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Serializable bound only limits which types are accepted; the value is stored as Gson
     * JSON text, and a null object is stored as "", which getObject reads as null.
     */
    public <T extends Serializable> void putObject(String key, T object) {
        Editor editor = mSettings.edit();

        String result = "";
        if (object == null) {
            result = "";
        } else {
            result = GsonUtil.toJson(object);
        }
        editor.putString(key, "");
        editor.putString(key, result);
        Logger.e("putObject", result);

        editor.apply();
    }

    /**
     * A missing key (null) or "" returns a new empty list; otherwise the JSON is parsed with an
     * element type fixed to ShutUpListEntity, whatever the tag.
     */
    public List<ShutUpListEntity> getDataList(String tag) {
        List<ShutUpListEntity> dataList = new ArrayList<>();
        String strJson = mSettings.getString(tag, null);
        if (TextUtils.isEmpty(strJson)) {
            return dataList;
        }
        // The anonymous TypeToken subclass keeps the generic List<ShutUpListEntity> type at
        // runtime, so Gson builds entries of that class instead of generic maps.
        Type listType = new TypeToken<List<ShutUpListEntity>>() {

        }.getType();
        dataList = GsonUtil.fromJson(strJson, listType);
        return dataList;
    }

    /**
     * Missing or "" entries give null without calling Gson; otherwise the text is parsed as the
     * given class, which needs to match the type that putObject saved.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String data = mSettings.getString(key, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        T t = GsonUtil.fromJson(data, clazz);
        Logger.e("getObject", data);
        return t;
    }

    /**
     * Per-user flag: it is read under the key built by getSplicingKey, so it defaults to false for
     * each user name until that user closes the prompt.
     */
    public boolean isFirstRechargeCloseByUser() {
        return getInstance().getBoolean(getSplicingKey(FIRST_RECHARGE_CLOSE_BY_USER), false);
    }

    /**
     * Marks the current user only; another account logging in on the same device still sees the
     * default false.
     */
    public void setHasCloseFirstRechargeUserAction() {
        getInstance().putBoolean(getSplicingKey(FIRST_RECHARGE_CLOSE_BY_USER), true);
    }

    /**
     * 以当前用户名作为前缀拼接key，用户名为空时返回原key
     */
    private String getSplicingKey(String key) {
        // For user name 1001 and base key first_recharge_close_by_user the result is
        // 1001_first_recharge_close_by_user; with an empty name the base key is used alone, so all
        // name-less states share one entry.
        String splicedKey = key;

        String userId = YZBApplication.getUser_2().getName();
        if (!TextUtils.isEmpty(userId)) {
            splicedKey = userId + "_" + key;
        }

        return splicedKey;
    }

    /**
     * 标记已显示过送礼指引
     */
    public void putHasShowSendGiftDialog() {
        // Writes true under the per-user key, so hasShowSendGiftDialog answers true only for the
        // same user name.
        getInstance().putBoolean(getSplicingKey(KEY_SEND_GIFT_GUIDE), true);
    }

    /**
     * 是否显示过送礼指引
     */
    public boolean hasShowSendGiftDialog() {
        // Builds the same spliced key as putHasShowSendGiftDialog; if the user name changed in
        // between, the lookup falls back to false.
        String splicingKey = getSplicingKey(KEY_SEND_GIFT_GUIDE);
        return getInstance().getBoolean(splicingKey, false);
    }

    /**
     * 悬浮授权框自增
     */
    public void increaseVideoFloatAuthCount() {
        // Reads then writes the per-user count without any lock, so two calls made at the same
        // moment can both read the same value and both store it plus one; for example a stored 2
        // becomes 3, and an absent count becomes 1.
        String key = getSplicingKey(VIDEO_FLOAT_SHOW_COUNT);
        putInt(key, getInt(key, 0) + 1);
    }

    /**
     * 悬浮授权框显示次数
     */
    public int getVideoFloatAuthCount() {
        // Returns 0 for a user whose count was never increased, reading the same spliced key that
        // increaseVideoFloatAuthCount writes.
        return getInt(getSplicingKey(VIDEO_FLOAT_SHOW_COUNT), 0);
    }

}
