/*
 * Builds and sends this app's requests to its backend, and gives each response to a callback that
 * the caller passes in. Instance methods are reached through the getInstance singleton. They fill
 * a string map, usually with the stored session id under "sessionid" (chat-server calls use
 * "sid"), and pass it to RequestHelper, which returns the reply as a string or parses it through
 * Gson into the class given. The static methods, and a few instance ones, call OkGo directly,
 * mostly as POSTs with executeLotus and camelCase keys, and this class adds no session parameter
 * to them. Two private location helpers read the current position, cache it in Preferences under
 * "cache_location", and fall back to that cache or to zeros. Their output is the base map for many
 * requests, so GPS data rides along with them. Most OkGo calls take a tag object that is attached
 * to the request.
 */
package com.valvivio.video.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.AnchorShoppingEntityArray;
import com.valvivio.video.bean.AssetsRankEntityArray;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.ContributorTopEntityArray;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.bean.CoverWall;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansMemberEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.FansRankEntityArray;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.GrabBenchGrabResponse;
import com.valvivio.video.bean.GrabBenchPermission;
import com.valvivio.video.bean.GuildManagementBean;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.LikeShortVideoResponse;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.MemberListEntity;
import com.valvivio.video.bean.MultiContentEntityArray;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.NewUserEntityArray;
import com.valvivio.video.bean.OnlinePK;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.RechargeInfoEntity;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.bean.ShortVideoDetails;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.StartFansTaskEntity;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.TagEntityArray;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.TrendsInfoEntity;
import com.valvivio.video.bean.TypeImageInfo;
import com.valvivio.video.bean.UserGiftRecordeArray;
import com.valvivio.video.bean.VideoCommentChildBean;
import com.valvivio.video.bean.VideoCommentParentBean;
import com.valvivio.video.bean.VideoPushBean;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardManager;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.bean.live_new.LiveSignResultEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.bean.pay.AliAuthBean;
import com.valvivio.video.bean.pay.AliAuthFinalBean;
import com.valvivio.video.bean.pay.AliPayPrepareEntity;
import com.valvivio.video.bean.pay.BuyFanResultEntity;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.bean.pay.CashInOptionEntityArray;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PayCommonRecordEntityArray;
import com.valvivio.video.bean.serverparam.BaseInfoEntity;
import com.valvivio.video.bean.socket.ChatCommentEntityArray;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.ServerInfoEntity;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.bean.solo2.AnchorCallEntity2;
import com.valvivio.video.bean.solo2.SoloArrayEntity;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.bean.solo2.SoloInfoEntity;
import com.valvivio.video.bean.solo2.SoloReverseCallEntity;
import com.valvivio.video.bean.solo2.UserCallEntity2;
import com.valvivio.video.bean.user.ContributorSettingListEntity;
import com.valvivio.video.bean.user.InviteCodeEntity;
import com.valvivio.video.bean.user.NewRiceRollContributorEntityArray;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.bean.userinfo.SignEntity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video.ReceiveNobleStatusEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.bean.video2.LiveParams;
import com.valvivio.video.bean.video2.LivePrepareEntity;
import com.valvivio.video.bean.video2.LiveRoomEntity2;
import com.valvivio.video.bean.video2.LiveStartEntity;
import com.valvivio.video.bean.video2.LiveStopEntity;
import com.valvivio.video.bean.video2.UserVideoArrayEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.bean.TrendReply;
import com.valvivio.video.push.PushHelper;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.LocationUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds two groups of calls. The instance group belongs to a lazily created singleton that keeps
 * the application context, the preferences and the shared RequestHelper. The static group needs no
 * instance and reaches the application through YZBApplication.getApp(), so it can be called before
 * or without getInstance.
 */
public class ApiHelper {

	/**
	 * Report kinds that commonReport accepts. Each kind picks both the key the reported id is sent
	 * under and the endpoint: 1 sends the id as "vid" to the video endpoint, 2 as "name" to the
	 * user endpoint, 3 as "groupid" to the group endpoint.
	 */
	public static final int REPORT_TYPE_VIDEO = 1;
	public static final int REPORT_TYPE_USER = 2;
	public static final int REPORT_TYPE_GROUP = 3;

	/**
	 * Log tag used when hashing a password fails in the password methods.
	 */
	private static final String TAG = "ApiHelper";
	/**
	 * Declared volatile so that the double-checked locking in getInstance cannot hand another
	 * thread a reference to a half-built object.
	 */
	private static volatile ApiHelper mInstance;
	/**
	 * Static, but assigned only in the private constructor, so it is set as soon as the singleton
	 * exists. Every instance method runs on that singleton, so it is already assigned when they
	 * use it.
	 */
	private static RequestHelper sRequestHelper;
	/**
	 * Application context, taken from whatever context the constructor receives, so the singleton
	 * keeps no reference to an Activity.
	 */
	private final Context mContext;
	/**
	 * Supplies the session id read by nearly every instance request, and stores the cached
	 * position used as the location fallback.
	 */
	private Preferences mPref;

	/**
	 * Called only from getInstance, which passes the application object, so the request helper and
	 * preferences are created from the application context.
	 */
	private ApiHelper(Context context) {
		mContext = context.getApplicationContext();
		sRequestHelper = RequestHelper.getInstance(context);
		mPref = Preferences.getInstance(context);
	}

	/**
	 * Forwards to RequestHelper.cancelRequest. Requests that this class sends straight through
	 * OkGo do not go through that helper.
	 */
	public void cancelRequest() {
		sRequestHelper.cancelRequest();
	}

	/**
	 * The context argument is never read. The instance is always built from
	 * YZBApplication.getApp(), so every caller gets the same object whatever context it passes.
	 * The first null test skips the lock once the instance exists. The second test, inside the
	 * lock, stops two threads that both saw null from creating two instances.
	 */
	public static ApiHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (ApiHelper.class) {
				if (mInstance == null) {
					mInstance = new ApiHelper(YZBApplication.getApp());
				}
			}
		}
		return mInstance;
	}

	/**
	 * Returns a new mutable HashMap with snake_case keys, which callers then add their own keys
	 * to. Example: a fix at 31.2, 121.5 gives gps_latitude "31.2" and gps_longitude "121.5" and
	 * caches "31.2,121.5". A later call with no fix splits that cached text back into the same two
	 * values. With neither a fix nor a cache, both values are "0".
	 */
	private Map<String, String> getLocationInfo() {
		Map<String, String> params = new HashMap<>();
		Location location = Utils.getLocation(mContext);
		// A live position wins over the cache. The cache is consulted only when Utils.getLocation
		// returns null.
		if (location != null) {
			params.put("gps_latitude", location.getLatitude() + "");
			params.put("gps_longitude", location.getLongitude() + "");
			// Uses the same preference key as getLocationInfoNew, so a fix read by either helper
			// serves as the fallback for both.
			mPref.putString("cache_location", location.getLatitude() + "," + location.getLongitude());
			// Runs only after a live position was read. When the cached or zero values are used,
			// the listener is left as it is.
			Utils.removeLocationListener(mContext);
		} else {
			String cacheLocation = mPref.getString("cache_location");
			// An empty or missing cache means no position has ever been stored, so zeros are sent
			// rather than leaving the keys out.
			if (TextUtils.isEmpty(cacheLocation)) {
				params.put("gps_latitude", "0");
				params.put("gps_longitude", "0");
			} else {
				// The cache holds "latitude,longitude", as written by both location helpers.
				// Element 0 is the latitude and element 1 the longitude.
				String[] latLng = cacheLocation.split(",");
				params.put("gps_latitude", latLng[0]);
				params.put("gps_longitude", latLng[1]);
			}
		}
		return params;
	}

	/**
	 * Extends the location map with push and device fields; deviceRegister is the only caller
	 * shown. Push id and app id are added only when they are not empty. channel_id, dev_token and
	 * push_app_key are always put.
	 */
	private Map<String , String> getExtPushInfo() {
		Map<String , String> params = getLocationInfo();
		String push_id = PushHelper.getInstance(mContext).getPushID();
		String app_id = PushHelper.getInstance(mContext).getAppID();
		// An empty push id leaves the key out entirely instead of sending an empty value.
		if(!TextUtils.isEmpty(push_id)){
			params.put("push_id", push_id);
		}
		if (!TextUtils.isEmpty(app_id)){
			params.put("app_id", PushHelper.getInstance(mContext).getAppID());
		}
		// The channel id is put without an emptiness check, unlike the two push fields above it.
		params.put("channel_id", PushHelper.getInstance(mContext).getChannelID());
		params.put("dev_token", PhoneUtils.getDeviceId(mContext));
		String phoneType = Utils.getPhoneModel();
		// Case-sensitive substring test on the phone model string. A model containing "Xiaomi" or
		// "HUAWEI" takes the first key value. Any other model, including one that spells those
		// names in lower case, takes the second.
		if (phoneType.contains("Xiaomi") ||phoneType.contains("HUAWEI")){
			params.put("push_app_key", "YOUR_PUSH_APP_ID");
		}else {
			params.put("push_app_key", "YOUR_PUSH_APP_KEY");
		}
		return params;
	}

	/**
	 * Nearby-user search built on the location map. mindistance and count are sent as decimal
	 * strings, and the reply is parsed into UserEntityArray.
	 */
	public void getNearByUsers(int mindistance, int count, MyRequestCallBack<UserEntityArray> callBack) {
		Map<String, String> params = getLocationInfo();
		params.put("sessionid", mPref.getSessionId());
		params.put("mindistance", mindistance + "");
		params.put("count", count + "");
		sRequestHelper.getAsGson(ApiConstant.getUserNearBy(), params, UserEntityArray.class, callBack);
	}

	/**
	 * Sent as an OkGo GET with a RetInfoCallback, so it skips RequestHelper and carries no session
	 * id. All of its params come from getExtPushInfo.
	 */
	public void deviceRegister(RetInfoCallback<DeviceEntity> callback){
		Map<String, String> params = getExtPushInfo();
		OkGo.<DeviceEntity>get(ApiConstant.getDeviceOnline()).params(params).execute(callback);
	}

	/**
	 * Reports the live or cached position for the current session. The reply reaches the callback
	 * as a raw string.
	 */
	public void updateGPSInfo(MyRequestCallBack<String> callBack) {
		Map<String, String> params = getLocationInfo();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsString(ApiConstant.getUpdateGps(), params, callBack);
	}

	/**
	 * Checks an SMS code against its sms_id. No session id is attached, so it can run before
	 * login.
	 */
	public void smsVerify(String smsId, String smsCode,String authType, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sms_id", smsId);
		params.put("sms_code", smsCode);
		params.put("authtype", authType);
		sRequestHelper.getAsString(ApiConstant.getSmsVerify(), params, callBack);
	}

	/**
	 * Each call draws a new Math.random() value. That same value goes into the MD5 input and into
	 * the "random" param, so the sign and the random value sent together always match. The phone
	 * gets the country-code prefix both in the hash input and in the "phone" value. type is sent
	 * as a decimal string.
	 */
	public void smsSend(String phone, int type, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		double random = Math.random();
		String md5_msg = Utils.getMD5("YOUR_SMS_SIGN_SALT" + random + ApiConstant.VALUE_COUNTRY_CODE+phone);
		params.put("phone", ApiConstant.VALUE_COUNTRY_CODE+phone);
		params.put("appkey", "valvivio");
		params.put("random",random+"");
		params.put("sign", md5_msg);
		params.put("type", type+"");
		sRequestHelper.getAsString(ApiConstant.getSmsSend(), params, callBack);
	}

	/**
	 * Hashes the new password to MD5 before sending. If Utils.getMD5 returns an empty string, the
	 * callback gets onFailure("Can not get md5") and no request is made. Only the country-prefixed
	 * phone identifies the account; no session id is sent.
	 */
	public void userResetPassword(String phone, String newpassword, MyRequestCallBack<String> callBack) {
		String password = Utils.getMD5(newpassword);
		if (password.isEmpty()) {
			Logger.e(TAG, "user register failed, md5 password is empty!");
			callBack.onFailure("Can not get md5");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("phone", ApiConstant.VALUE_COUNTRY_CODE + phone);
		params.put("password", password);
		sRequestHelper.postAsString(ApiConstant.getUserResetPassword(), params, callBack);
	}

	/**
	 * Asks the server to check a nickname, which is sent under the key "text" together with the
	 * session.
	 */
	public void checkNickname(String nickname, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("text", nickname);
		sRequestHelper.getAsString(ApiConstant.getCheckNickname(), params, callBack);
	}

	/**
	 * Sends the new number under "token", with the country-code prefix, the same form the
	 * phone-binding wrappers use for their token.
	 */
	public void changeBindPhone(String newPhone, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("token", ApiConstant.VALUE_COUNTRY_CODE + newPhone);
		sRequestHelper.getAsString(ApiConstant.getAuthPhoneChange(), params, callBack);
	}

	/**
	 * Uses a Hashtable rather than a HashMap. Hashtable throws NullPointerException on a null
	 * value, so a null session id fails here instead of being sent.
	 */
	public void getPersonalListData(
			MyRequestCallBack<PersonalListEntityArray> callBack) {
		Map<String ,String> params = new Hashtable<>();
		params.put("sessionid",mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getGetParamPersonalList(), params, PersonalListEntityArray.class,callBack);
	}

	/**
	 * Hashes both passwords first. If either hash comes back empty, the callback fails with "Can
	 * not get md5" and nothing is sent. Otherwise the two hashes go by POST as "old" and "new".
	 */
	public void userUpdatePassword(String oldPassword, String newPassword, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		String oldMD5 = Utils.getMD5(oldPassword);
		String newMD5 = Utils.getMD5(newPassword);
		if (oldMD5.isEmpty() || newMD5.isEmpty()) {
			Logger.e(TAG, "user update password failed, md5 password is empty!");
			callBack.onFailure("Can not get md5");
			return;
		}
		params.put("old", oldMD5);
		params.put("new", newMD5);
		sRequestHelper.postAsString(ApiConstant.getUserUpdatePassword(), params, callBack);
	}

	/**
	 * Phone-only wrapper around checkUserAuthBind. It passes empty strings for unionid and both
	 * tokens, and an expiry of -1 so that the expires_in key is left out.
	 */
	public void checkUserPhoneBind(String phone, MyRequestCallBack<String> callBack) {
		checkUserAuthBind("phone", ApiConstant.VALUE_COUNTRY_CODE + phone, "", "", "", -1, callBack);
	}

	/**
	 * Binding check for any account type. Each field is put as given, empty strings included.
	 * expires_in is added only when it is positive, so 0 and -1 both leave it out. Sent by GET
	 * with the session id.
	 */
	public void checkUserAuthBind(String type, String token, String unionid, String refresh_token, String accessToken,
								  long expires_in, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		params.put("token", token);
		params.put("unionid", unionid);
		params.put("access_token", accessToken);
		params.put("refresh_token", refresh_token);
		params.put("sessionid", mPref.getSessionId());
		// A positive expiry such as 7200 is sent as "7200". Zero or negative means the key is
		// absent.
		if (expires_in > 0) {
			params.put("expires_in", expires_in + "");
		}
		sRequestHelper.getAsString(ApiConstant.getUserAuthCheck(), params, callBack);
	}

	/**
	 * Phone wrapper around userAuthBind, with the same empty fields and -1 expiry as
	 * checkUserPhoneBind. The plain password is passed on and hashed there.
	 */
	public void bindPhone(String newPhone, String newPassword, MyRequestCallBack<String> callBack) {
		userAuthBind("phone", ApiConstant.VALUE_COUNTRY_CODE + newPhone, "", "", "", -1, newPassword, callBack);
	}

	/**
	 * Same field set as checkUserAuthBind, plus an MD5 of the password, sent by POST together with
	 * the session.
	 */
	public void userAuthBind(String type, String token, String unionid, String refresh_token,
							 String accessToken, long expires_in, String password, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		params.put("token", token);
		params.put("unionid", unionid);
		params.put("access_token", accessToken);
		params.put("refresh_token", refresh_token);
		if (expires_in > 0) {
			params.put("expires_in", expires_in + "");
		}
		params.put("password", Utils.getMD5(password));
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.postAsString(ApiConstant.getUserAuthBind(), params, callBack);
	}

	/**
	 * Loads the current session user's remarks into UserRemarks.
	 */
	public void getUserRemarks(MyRequestCallBack<UserRemarks> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getUserRemarks(), params, UserRemarks.class, callBack);
	}

	/**
	 * Paged recommendation list. Without a stored session it sends the literal "guestSessionid"
	 * instead of an empty one. Worked cases for type: gender 0 sends "0", gender 1 sends "1", and
	 * -1 (or any lower value) sends an empty string.
	 */
	public void getUserRecommendList(int gender, int start, int count, MyRequestCallBack<UserEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		String sessionid = mPref.getSessionId();
		// Compares with the empty string, so only a stored but empty session id triggers the guest
		// value.
		if (!sessionid.equalsIgnoreCase("")) {
			params.put("sessionid", sessionid);
		} else {
			params.put("sessionid", "guestSessionid");
		}
		params.put("start", start + "");
		params.put("count", count + "");
		params.put("type", gender > -1 ? gender + "" : "");
		sRequestHelper.getAsGson(ApiConstant.getUserRecommendList(), params, UserEntityArray.class, callBack);
	}

	/**
	 * Turns each flag into "1" or "0". The key pairing is exactly as written: pushPrivateMsg goes
	 * to "disturb", pushToLiving to "live_stealth" and pushToPeople to "list_stealth". Like the
	 * other Hashtable-based calls, it throws if the session id is null.
	 */
	public void userEditSetting(boolean publicLives, boolean publicSubscribes,
								boolean pushPrivateMsg, boolean pushToPeople,
								boolean pushToLiving, boolean noDisturbMode,
								boolean pickupAutoReply, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new Hashtable<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("live", publicLives ? "1" : "0");
		params.put("follow", publicSubscribes ? "1" : "0");
		params.put("disturb", pushPrivateMsg ? "1" : "0");
		params.put("no_disturb_mode", noDisturbMode ? "1" : "0");
		params.put("live_stealth", pushToLiving ? "1" : "0");
		params.put("list_stealth", pushToPeople ? "1" : "0");
		params.put("pickup_auto_reply", pickupAutoReply ? "1" : "0");
		sRequestHelper.getAsString(ApiConstant.getUserEditSetting(), params, callBack);
	}

	/**
	 * Sends tag under "name" and remarks under "remarks". Because this is a Hashtable, a null for
	 * either value throws instead of being sent.
	 */
	public void userEditRemarks(String tag, String remarks, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new Hashtable<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("name", tag);
		params.put("remarks", remarks);
		sRequestHelper.getAsString(ApiConstant.getUserEditRemarks(), params, callBack);
	}

	/**
	 * Reads the session user's settings into UserSettingEntity. Uses the same Hashtable pattern as
	 * the edit call.
	 */
	public void userSettingInfo(MyRequestCallBack<UserSettingEntity> callBack) {
		Map<String, String> params = new Hashtable<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getUserSettingInfo(), params, UserSettingEntity.class, callBack);
	}

	/**
	 * Paged list of an activity's videos, built on the location map so the position goes along
	 * with it.
	 */
	public void getActivityVideoList(String activityId, int start, int count, MyRequestCallBack<VideoEntityArray> callBack) {
		Map<String, String> params = getLocationInfo();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		params.put("activity_id", activityId);
		sRequestHelper.getAsGson(ApiConstant.getActivityVideoList(), params, VideoEntityArray.class, callBack);
	}

	/**
	 * Fetches one activity by id into ActivityEntity.
	 */
	public void getActivityInfo(String activityId, MyRequestCallBack<ActivityEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("activity_id", activityId);
		sRequestHelper.getAsGson(ApiConstant.getActivityInfo(), params, ActivityEntity.class, back);
	}

	/**
	 * collects is sent unchanged as "taglist", so the caller chooses its format.
	 */
	public void setUserTagList(String collects, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("taglist", collects);
		sRequestHelper.getAsString(ApiConstant.getUserSetTag(), params, callBack);
	}

	/**
	 * Loads the tag list for the session user.
	 */
	public void getUserTagList(MyRequestCallBack<TagEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getUserTagList(), params, TagEntityArray.class, callBack);
	}

	/**
	 * Sends a watch interaction for vid with the location attached. type is whatever string the
	 * caller chooses.
	 */
	public void userThumbsupOrTread(String vid, String type, MyRequestCallBack<String> callBack) {
		Map<String, String> params = getLocationInfo();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("type", type);
		sRequestHelper.getAsString(ApiConstant.getWatchInteraction(), params, callBack);
	}

	/**
	 * Topic video paging. The live flag is sent as "1" or "0"; start and count are sent as decimal
	 * strings.
	 */
	public void getTopicVideoList(String topicid, boolean live, int start, int count, MyRequestCallBack<VideoEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("topicid", topicid);
		params.put("start", start + "");
		params.put("count", count + "");
		params.put("live", live ? "1" : "0");
		sRequestHelper.getAsGson(ApiConstant.getTopicVideoList(), params, VideoEntityArray.class, callBack);
	}

	/**
	 * Paid-live request for vid, with the location fields attached.
	 */
	public void livePay(String vid, MyRequestCallBack<String> callBack) {
		Map<String, String> params = getLocationInfo();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		sRequestHelper.getAsString(ApiConstant.getWatchLivePay(), params, callBack);
	}

	/**
	 * Passes the contact JSON to the JSON overload of postAsString, next to a small map of session
	 * and device id. removePhoneContact and uploadPhoneContact have the same shape and differ only
	 * in endpoint.
	 */
	public void updatePhoneContact(JSONObject data, String deviceId, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("devid", deviceId);
		sRequestHelper.postAsString(ApiConstant.getContactUpdatePhone(), data, params, callBack);
	}

	/**
	 * Same request shape as updatePhoneContact, sent to the contact-remove endpoint.
	 */
	public void removePhoneContact(JSONObject removeContacts, String deviceId, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("devid", deviceId);
		sRequestHelper.postAsString(ApiConstant.getContactRemovePhone(), removeContacts, params, callBack);
	}

	/**
	 * Same request shape as updatePhoneContact, sent to the contact-upload endpoint.
	 */
	public void uploadPhoneContact(JSONObject data, String deviceId, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("devid", deviceId);
		sRequestHelper.postAsString(ApiConstant.getContactUploadPhone(), data, params, callBack);
	}

	/**
	 * Removes the video with the given vid for the current session.
	 */
	public void videoRemove(String vid, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		sRequestHelper.getAsString(ApiConstant.getVideoRemove(), params, callBack);
	}

	/**
	 * The description is always sent. The type constant decides both the id key and the endpoint.
	 * For example, REPORT_TYPE_GROUP with id "g1" sends groupid "g1" to the group inform endpoint.
	 */
	public void commonReport(String id, String desc, int type, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("description", desc);
		String url = "";
		switch (type) {
			case REPORT_TYPE_USER:
				params.put("name", id);
				url = ApiConstant.getUserInform();
				break;
			case REPORT_TYPE_VIDEO:
				params.put("vid", id);
				url = ApiConstant.getVideoInform();
				break;
			case REPORT_TYPE_GROUP:
				params.put("groupid", id);
				url = ApiConstant.getGroupInform();
				break;
		}
		sRequestHelper.getAsString(url, params, callBack);
	}

	/**
	 * Builds one parameter set for both paths. thumb is "1" or "0" to match isHasThumb, and
	 * permission is sent as a decimal string.
	 */
	public void liveNoticeAdd(String startTime, String title, String desc, boolean isHasThumb, Bitmap bitmap,
							  int permission, String allowList, MyRequestCallBack<String> back) {
		String filename = FileUtil.getRandomImageFileName();
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("live_start_time", startTime);
		params.put("title", title);
		params.put("desc", desc);
		params.put("thumb", isHasThumb ? "1" : "0");
		params.put("permission", permission + "");
		params.put("allow_list", allowList);
		// With a thumbnail, the bitmap goes through uploadFile under a newly generated random
		// image file name. Without one, the same params go by GET and the bitmap is not used.
		if (isHasThumb) {
			sRequestHelper.uploadFile(ApiConstant.getLiveNoticeAdd(), params, bitmap, filename, back);
		} else {
			sRequestHelper.getAsString(ApiConstant.getLiveNoticeAdd(), params, back);
		}

	}

	/**
	 * Parses the reply through the Gson path with String.class rather than through getAsString.
	 * switchtype is sent as a decimal; the price string is passed through as given.
	 */
	public void videoPaySwitch(String oldvid, String newvid, int switchtype, String str_newPrice,
							   MyRequestCallBack<String> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("oldvid", oldvid);
		params.put("newvid", newvid);
		params.put("switchtype", switchtype + "");
		params.put("price", str_newPrice);
		sRequestHelper.getAsGson(ApiConstant.getVideoPaySwitch(), params, String.class, back);
	}

	/**
	 * Paged items inside one message group, identified by groupid.
	 */
	public void getMessageItemList(int start, int count, String groupId, MyRequestCallBack<NewMessageItemEntityArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("groupid", groupId);
		params.put("start", start + "");
		params.put("count", count + "");
		sRequestHelper.getAsGson(ApiConstant.getMessageItemList(), params, NewMessageItemEntityArray.class, back);
	}

	/**
	 * Fetches the message group list for the current session.
	 */
	public void getMessageGroupList(MyRequestCallBack<NewMessageGroupEntityArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());

		sRequestHelper.getAsGson(ApiConstant.getMessageGroupList(), params, NewMessageGroupEntityArray.class, back);
	}

	/**
	 * Videos under a high-definition topic, sent as "topic_high_id" with paging.
	 */
	public void getHightDefinitionVideoList(String topicHighId, int start, int count,
											MyRequestCallBack<VideoEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("topic_high_id", topicHighId);
		params.put("start", start + "");
		params.put("count", count + "");
		sRequestHelper.getAsGson(ApiConstant.getGetHighDefVideoList(), params, VideoEntityArray.class,
				callBack);
	}

	/**
	 * Paged cooperation list for the current session.
	 */
	public void getCooperationList(int start, int count, MyRequestCallBack<CooperationEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		sRequestHelper.getAsGson(ApiConstant.getCooperationList(), params, CooperationEntityArray.class, callBack);
	}

	/**
	 * Sends like as "1" or "0" for vid.
	 */
	public void setFriendConcernLike(String vid, boolean like, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("like", like ? "1" : "0");
		sRequestHelper.getAsGson(ApiConstant.getFriendLike(), params, MultiContentEntityArray.class,
				callBack);
	}

	/**
	 * Logs the query URL at error level before sending. The logged text is built separately and
	 * does not include the session id.
	 */
	public void geteCommendHotusersList(int start, int count, MyRequestCallBack<AttentionEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		Logger.e("geteCommendHotusersList", ApiConstant.getRecommendHotusers() + "?start=" + start + "&count=" + count);
		sRequestHelper.getAsGson(ApiConstant.getRecommendHotusers(), params, AttentionEntityArray.class, callBack);
	}

	/**
	 * Invite request with only the session id.
	 */
	public void inviteUser(MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsString(ApiConstant.getInviteUser(), params, callBack);
	}

	/**
	 * Sent by POST, while getBarleyRecords and getCashOutRecords send the same paging keys by GET.
	 */
	public void getRechargeRecords(int start,int count,MyRequestCallBack<PayCommonRecordEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		sRequestHelper.postAsGson(ApiConstant.getRechargeRecord(), params, PayCommonRecordEntityArray.class, callBack);
	}
	/**
	 * Paged barley records, sent by GET.
	 */
	public void getBarleyRecords(int start,int count,MyRequestCallBack<PayCommonRecordEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		sRequestHelper.getAsGson(ApiConstant.getBarleyRecord(), params, PayCommonRecordEntityArray.class, callBack);
	}

	/**
	 * Sends the long gift id and the count as decimal strings, together with vid and the gift
	 * name, by POST. The reply is parsed as MyAssetEntity.
	 */
	public void sendGift(long giftId, int count, String vid, String giftName,MyRequestCallBack<MyAssetEntity> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("goodsid", giftId + "");
		params.put("vid", vid);
		params.put("name", giftName);
		params.put("number", count + "");
		sRequestHelper.postAsGson(ApiConstant.getBuyProduct(), params, MyAssetEntity.class, callBack);
	}

	/**
	 * Always sends type "1" along with the paging values.
	 */
	public void getCashOutRecords(int start,int count,MyRequestCallBack<PayCommonRecordEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		params.put("type", "1");
		sRequestHelper.getAsGson(ApiConstant.getCashOutRecord(), params, PayCommonRecordEntityArray.class, callBack);
	}

	/**
	 * Red pack for a chat group: no vid is sent, and the amount and count strings go unchanged.
	 * The reply is parsed into ChatRedPackEntity.
	 */
	public void createChatRedPack(String ecoins, String count, String title
			, MyRequestCallBack<ChatRedPackEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("ecoin", ecoins);
		params.put("count", count);
		params.put("title", title);
		sRequestHelper.getAsGson(ApiConstant.getGroupRedPack(), params, ChatRedPackEntity.class, back);
	}

	/**
	 * Red pack for a live room: the same fields as createChatRedPack plus vid, sent to a different
	 * endpoint. The reply is parsed into MyAssetEntity.
	 */
	public void createRedPack(String vid, String ecoins, String count, String title
			, MyRequestCallBack<MyAssetEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("ecoin", ecoins);
		params.put("count", count);
		params.put("title", title);
		sRequestHelper.getAsGson(ApiConstant.getCreateRedPack(), params, MyAssetEntity.class, back);
	}

	/**
	 * Posts an authcode with the session and parses the reply into AliAuthFinalBean.
	 */
	public void getFinalAliAuth(String authCode, MyRequestCallBack<AliAuthFinalBean> back){
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("authcode", authCode);
		sRequestHelper.postAsGson(ApiConstant.getALIUSERINFO(), params, AliAuthFinalBean.class, back);
	}

	/**
	 * The caller supplies the endpoint, and "?" is appended before the params are added. For
	 * example, "u" becomes "u?". Because of version+"", a null version is sent as the text "null".
	 */
	public void getAnchorShopingData(String url,String name,int start,int count, String version ,MyRequestCallBack<AnchorShoppingEntityArray> back){
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("name", name);
		params.put("start", start+"");
		params.put("count", count+"");
		params.put("version", version+"");
		sRequestHelper.getAsGson(url+"?", params, AnchorShoppingEntityArray.class, back);
	}


	/**
	 * Sends the Alipay account type, account, real name and phone for binding, with the session
	 * id.
	 */
	public void bindAliPay(String aliType, String aliUser, String realName, String aliPhone,
						   MyRequestCallBack<String> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("type", aliType);
		params.put("ali_user", aliUser);
		params.put("real_name", realName);
		params.put("phone", aliPhone);
		sRequestHelper.getAsString(ApiConstant.getAlipayBind(), params, back);
	}

	/**
	 * Posts only the session id and parses the reply into AliAuthBean.
	 */
	public void getAliAuth(MyRequestCallBack<AliAuthBean> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.postAsGson(ApiConstant.getALIAUTH(), params, AliAuthBean.class, back);
	}

	/**
	 * Posts only the session id and parses the reply into AliPayPrepareEntity.
	 */
	public void getAlipayPrepareData(MyRequestCallBack<AliPayPrepareEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.postAsGson(ApiConstant.getAlipayPrepare(), params, AliPayPrepareEntity.class, back);
	}

	/**
	 * The amount is passed through as a string under "num".
	 */
	public void cashOutAliPay(String rmb, MyRequestCallBack<String> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("num", rmb);
		sRequestHelper.getAsString(ApiConstant.getAlipayCashOut(), params, back);
	}

	/**
	 * This overload and the one after it call the same contributor endpoint. This one sends no
	 * type or displaySurpass and parses into NewRiceRollContributorEntityArray.
	 */
	public void getContributor(String name, int startRank, int count, MyRequestCallBack<NewRiceRollContributorEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("name", name);
		params.put("start", "" + startRank);
		params.put("count", "" + count);
		sRequestHelper.getAsGson(ApiConstant.getGetContributor(), params, NewRiceRollContributorEntityArray.class, callBack);
	}

	/**
	 * The amount is an int sent as "rmb" by POST; the reply is parsed as MyAssetEntity.
	 */
	public void cashOutByWeixin(int rmb, MyRequestCallBack<MyAssetEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("rmb", rmb + "");
		sRequestHelper.postAsGson(ApiConstant.getCashOut(), params, MyAssetEntity.class, back);
	}

	/**
	 * Adds type and displaySurpass to the paging params and parses into
	 * RiceRollContributorEntityArray, a different class from the other overload.
	 */
	public void getContributor(String name, String type, int startRank, int count, int displaySurpass, MyRequestCallBack<RiceRollContributorEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("name", name);
		params.put("type", type);
		params.put("start", "" + startRank);
		params.put("count", "" + count);
		params.put("displaySurpass", "" + displaySurpass);
		sRequestHelper.getAsGson(ApiConstant.getGetContributor(), params, RiceRollContributorEntityArray.class, callBack);
	}

	/**
	 * A Lotus POST with no params. The tag is attached so the request can be grouped with its
	 * owner.
	 */
	public void getContributorSetting(Object tag, LotusCallback<ContributorSettingListEntity> callback) {
		OkGo.<ContributorSettingListEntity>post(ApiConstant.getGetContributorSetting()).tag(tag).executeLotus(callback);
	}


	/**
	 * Reward request with only the session id.
	 */
	public void userReward(MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsString(ApiConstant.getUserReward(), params, callBack);
	}


	/**
	 * The parameter named rmb is sent under "type". The static overload with a tag calls the same
	 * endpoint without a session id.
	 */
	public void getAssetsRankList(String rmb, int start, int count, MyRequestCallBack<AssetsRankEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("type", rmb);
		params.put("start", "" + start);
		params.put("count", "" + count);
		sRequestHelper.getAsGson(ApiConstant.getGetAssetsRankList(), params, AssetsRankEntityArray.class, callBack);
	}

	/**
	 * Chat-server calls go to a host and port given by the caller, through assembleChatUrl, and
	 * carry the session id as "sid" instead of "sessionid".
	 */
	public void chatLeave(String host, String port, String vid, MyRequestCallBack<String> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("sid", mPref.getSessionId());
		params.put("vid", vid);
		sRequestHelper.getAsString(assembleChatUrl(host, port, ApiConstant.getChatLeave()), params, callback);
	}

	private String assembleChatUrl(String host, String port, String path) {
		return "http://" + host + ":" + port + "/" + path;
	}

	/**
	 * Bullet-screen comments go to the main API, not the chat host, and use "sessionid".
	 */
	public void chatBarrageComment(String vid, String comment, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("content", comment);
		sRequestHelper.getAsString(ApiConstant.getBulletScreen(), params, callBack);
	}

	/**
	 * Sent through OkGo and tagged with the application context rather than a caller tag. The
	 * reply fields rid, rnm and rnk are always put; clientType is sent as "clt".
	 */
	public void chatComment(String host, String port, String vid, String nm, String ct, long rid, String rnm, String rnk, int clientType, RetInfoCallback<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("nm", nm);
		params.put("clt", String.valueOf(clientType));
		String encodeCt = "";
		// An encoding failure is silently ignored. encodeCt stays empty, which sends the comment
		// on the raw-text branch.
		try {
			encodeCt = URLEncoder.encode(ct, "utf-8");
		} catch (Exception e) {
		}
		// The encoded form is used only when the comment contains '+'. "a+b" encodes to "a%2Bb"
		// and is sent as "a%EF%BC%8Bb", and everything else in that comment is sent
		// percent-encoded too. A comment without '+', such as "ab", is sent as the raw "ab".
		if (!TextUtils.isEmpty(encodeCt) && encodeCt.contains("%2B")) {
			params.put("ct", encodeCt.replaceAll("%2B", "%EF%BC%8B"));
		} else {
			params.put("ct", ct);
		}

		params.put("rid", rid + "");
		params.put("rnk", rnk);
		params.put("rnm", rnm);
		String url = assembleChatUrl(host, port, ApiConstant.getChatComment());
		OkGo.<String>get(url).tag(mContext)
				.params(params).execute(callBack);
	}

	/**
	 * Opening poll: cnt, aid and cid are 0, lt is "0", and gid and hid are -1.
	 */
	public void chatStatusInit(String host, String port, String vid, MyRequestCallBack<ChatStatusEntity> callBack) {
		chatStatus(host, port, vid, 0, "0", 0, 0, -1, -1, callBack);
	}

	/**
	 * The rid argument is sent under "cid" to fetch further comments from the chat host.
	 */
	public void chatGetComments(String host, String port, String vid, long rid, MyRequestCallBack<ChatCommentEntityArray> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sid", mPref.getSessionId());
		params.put("cid", rid + "");
		params.put("vid", vid);
		sRequestHelper.getAsGson(assembleChatUrl(host, port, ApiConstant.getChatCommentMore()), params, ChatCommentEntityArray.class, callBack);
	}

	/**
	 * Sends the mute state as "shutup" for the user named by userId, on the chat host.
	 */
	public void chatLiveOwnerShutUp(String host, String port, String vid, String userId, int state, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("vid", vid);
		params.put("name", userId);
		params.put("shutup", state + "");
		params.put("sid", mPref.getSessionId());
		sRequestHelper.getAsString(assembleChatUrl(host, port, ApiConstant.getChatLiveOwnerShutUp()), params, callBack);
	}

	/**
	 * Sends every cursor and counter as decimal text under short keys. The parsed poll state comes
	 * back as ChatStatusEntity.
	 */
	public void chatStatus(String host, String port, String vid, int cnt, String lt, long aid, long cid, long gid, long hid, MyRequestCallBack<ChatStatusEntity> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("cnt", cnt + "");
		params.put("lt", lt);
		params.put("aid", aid + "");
		params.put("cid", cid + "");
		params.put("gid", gid + "");
		params.put("hid", hid + "");
		sRequestHelper.getAsGson(assembleChatUrl(host, port, ApiConstant.getChatStatus()), params, ChatStatusEntity.class, callBack);
	}


	/**
	 * Buy-back options for the current session, parsed into CashInOptionEntityArray.
	 */
	public void getBuyBackOption(MyRequestCallBack<CashInOptionEntityArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getBuyPackOption(), params, CashInOptionEntityArray.class, back);
	}

	/**
	 * Asks the main API, not a chat host, for the chat server info of vid.
	 */
	public void chatScheduleServer(String vid, MyRequestCallBack<ServerInfoEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("vid", vid);
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getGetChatSchedule(), params, ServerInfoEntity.class, back);
	}

	/**
	 * The int amount is sent as "rmb".
	 */
	public void buyBack(int rmb, MyRequestCallBack<String> back) {
		Map<String, String> params = new HashMap<>();
		params.put("rmb", rmb + "");
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsString(ApiConstant.getBuyPack(), params, back);
	}

	/**
	 * The long type is sent as a decimal string.
	 */
	public void getRecommendUsers(long type, MyRequestCallBack<UserEntityArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("type", type + "");
		sRequestHelper.getAsGson(ApiConstant.getRecommendUsers(), params, UserEntityArray.class, back);
	}

	/**
	 * Manager list for the current session, parsed into UserEntityArray.
	 */
	public void getUserManagerList(MyRequestCallBack<UserEntityArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getUserManagerList(), params, UserEntityArray.class, back);
	}
	/**
	 * Passes null instead of a map, so not even a session id is attached.
	 */
	public void getReportReason(MyRequestCallBack<ReportInfoArray> back) {
		sRequestHelper.getAsGson(ApiConstant.getUserReportReason(), null, ReportInfoArray.class, back);
	}

	/**
	 * guardianid is sent as a decimal string. vid is added only when it is not empty, so the
	 * purchase can be made outside a room.
	 */
	public void buyGuard(String user, int guardianid,String vid,MyRequestCallBack<BuyGuardResultEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("to_user", user);
		params.put("guardianid", guardianid+"");
		if(!TextUtils.isEmpty(vid)){
			params.put("vid",vid);
		}
		sRequestHelper.getAsGson(ApiConstant.getBuyGuard(), params, BuyGuardResultEntity.class, back);
	}

	/**
	 * The "to" key is added only when toUser is not empty; type is always sent.
	 */
	public void isChatAvaible(int type, String toUser, MyRequestCallBack<ChatIMEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("type", type + "");
		if (!TextUtils.isEmpty(toUser)) {
			params.put("to", toUser);
		}
		sRequestHelper.getAsGson(ApiConstant.getGetImAvaiable(), params, ChatIMEntity.class, back);
	}


	/**
	 * Checks an invite code for the current session.
	 */
	public void checkInviteCode(String code, MyRequestCallBack<InviteCodeEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("code", code);
		sRequestHelper.getAsGson(ApiConstant.getGetInviteCode(), params, InviteCodeEntity.class, back);
	}

	/**
	 * Paged high-definition topic list.
	 */
	public void getHighDefinitionTopicList(int start, int count, MyRequestCallBack<TopicEntityArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		sRequestHelper.getAsGson(ApiConstant.getGetHighDefTopicList(), params, TopicEntityArray.class, back);
	}

	/**
	 * Paging values are converted with String.valueOf; type is passed through.
	 */
	public void getOneToOneList(String type, int start, int count, MyRequestCallBack<OneToOneArrayEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("type", type);
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		sRequestHelper.getAsGson(ApiConstant.getGetPersonalOneToOne(), params, OneToOneArrayEntity.class, back);
	}


	/**
	 * Recent IM sessions for the current user, parsed into ChatSessionArray.
	 */
	public void getUserRecentChatList(MyRequestCallBack<ChatSessionArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getImUserChatHistoryList(), params, ChatSessionArray.class, back);
	}

	/**
	 * Deletes the IM history with the given sender.
	 */
	public void gDeleteChatHistory(String sender, MyRequestCallBack<String> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("sender", sender);
		sRequestHelper.getAsString(ApiConstant.getImDeleteHistory(), params, back);
	}

	/**
	 * Fetches the IM notification state into MessageNotifyEntity.
	 */
	public void gMessageNotify(MyRequestCallBack<MessageNotifyEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getImGetMessageNotify(), params, MessageNotifyEntity.class, back);
	}

	/**
	 * Live sign-in for vid; the result is parsed into LiveSignResultEntity.
	 */
	public void gLiveSignIn(String vid, MyRequestCallBack<LiveSignResultEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		sRequestHelper.getAsGson(ApiConstant.getGLiveSignIn(), params, LiveSignResultEntity.class, back);
	}

	/**
	 * Sign-in info for the current session.
	 */
	public void gLiveSignInfo(MyRequestCallBack<SignInfoEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		sRequestHelper.getAsGson(ApiConstant.getGLiveSignInfo(), params, SignInfoEntity.class, back);
	}

	/**
	 * Paged package records filtered by a numeric type.
	 */
	public void packageRecords(int start, int count, int type, MyRequestCallBack<PackageRecordEntityArray> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("start", start + "");
		params.put("count", count + "");
		params.put("type", type + "");
		sRequestHelper.getAsGson(ApiConstant.getPackageToolRecords(), params, PackageRecordEntityArray.class, back);
	}

	/**
	 * The seat number is sent under "level", and ecoin as a decimal string.
	 */
	public void gLiveFightSeat(String uname, int seat, int ecoin, String vid, MyRequestCallBack<SeatInfoEntity> back) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("name", uname);
		params.put("level", seat + "");
		params.put("ecoin", ecoin + "");
		params.put("vid", vid);
		sRequestHelper.getAsGson(ApiConstant.getGFightSeat(), params, SeatInfoEntity.class, back);

	}

	/**
	 * Requests the mic in room vid. The mic calls below share this vid-plus-session shape, and the
	 * later ones add the mid they refer to.
	 */
	public void micApply(String vid, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		sRequestHelper.getAsString(ApiConstant.getMicApply(), params, callBack);
	}

	/**
	 * Picks the user called name as mic assistant in room vid.
	 */
	public void chooseMicAssistant(String vid, String name, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("name", name);
		sRequestHelper.getAsString(ApiConstant.getMicChoose(), params, callBack);
	}

	/**
	 * The user confirms mic slot mid; mid is converted with String.valueOf.
	 */
	public void micUserConfirm(String vid, int mid, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("mid", String.valueOf(mid));
		sRequestHelper.getAsString(ApiConstant.getMicUserConfirm(), params, callBack);
	}

	/**
	 * Withdraws a pending mic request in room vid.
	 */
	public void micApplyCancel(String vid, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		sRequestHelper.getAsString(ApiConstant.getMicCancel(), params, callBack);
	}

	/**
	 * Ends mic slot mid in room vid.
	 */
	public void micStop(String vid, int mid, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("mid", String.valueOf(mid));
		sRequestHelper.getAsString(ApiConstant.getMicStop(), params, callBack);
	}

	/**
	 * action is sent under "type" next to mid.
	 */
	public void micStartConfirm(String vid, int action, int mid, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("vid", vid);
		params.put("mid", String.valueOf(mid));
		params.put("type", String.valueOf(action));
		sRequestHelper.getAsString(ApiConstant.getMicStartConfirm(), params, callBack);
	}

	/**
	 * Static Lotus call: topic list with no params, parsed as a List of TopicEntity.
	 */
	public static void getVideoTopics(Object tag, LotusCallback<List<TopicEntity>> callback) {
		OkGo.<List<TopicEntity>>post(ApiConstant.getLotusTopicList()).tag(tag).executeLotus(callback);
	}


	/**
	 * The booleans go through String.valueOf, so they are sent as "true" or "false", unlike the
	 * "1"/"0" flags elsewhere in this class.
	 */
	public void micHeartBeat(boolean userChat, boolean userWait, boolean userPublish, MyRequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionid", mPref.getSessionId());
		params.put("isMicChat", String.valueOf(userChat));
		params.put("isMicWait", String.valueOf(userWait));
		sRequestHelper.getAsString(ApiConstant.getUpdateHeartBeat(), params, callBack);
	}

	/**
	 * Passes a null name. TextUtils.isEmpty treats null as empty, so the name key is left out.
	 */
	public void noticeList(Object tag, int start, int count, LotusCallback<LiveInfoEntityArray> callback) {
		noticeList(tag, start, count, null, callback);
	}

	/**
	 * Deletes a notice by id, sent as "noticeId".
	 */
	public void deleteNotice(String id, Object tag, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusDeleteNotice()).tag(tag).params("noticeId", id).executeLotus(callback);
	}

	/**
	 * The subscribe flag becomes "1" or "0" next to noticeId.
	 */
	public void liveNoticeSubscribe(Object tag, String id, boolean subscribe, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusNoticeSubscribe()).tag(tag).params("noticeId", id).params("subscribe", subscribe ? "1" : "0").executeLotus(callback);
	}

	/**
	 * Paging values are converted with String.valueOf. A name is sent only when it is not empty,
	 * which filters the list to one user.
	 */
	public void noticeList(Object tag, int start, int count, String name, LotusCallback<LiveInfoEntityArray> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		OkGo.<LiveInfoEntityArray>post(ApiConstant.getLotusNoticeList()).params(params).tag(tag).executeLotus(callback);
	}

	/**
	 * No session id is sent; location, start and live "1" are. The page size depends on the
	 * "key_in_checking" preference.
	 */
	public void ysHotVideoList(Object tag, int start, RetInfoCallback<VideoEntityArray> callback) {
		Map<String, String> params = getLocationInfo();
		params.put("start", start + "");
		// An empty or absent value gives a count of 50, any other value gives 20.
		// Preferences.getInstance() is called here without a context, unlike the mPref field.
		if (TextUtils.isEmpty(Preferences.getInstance().getString("key_in_checking", "")))
			params.put("count", "50");
		else params.put("count", "20");
		params.put("live", "1");
		OkGo.<VideoEntityArray>get(ApiConstant.getYSHotVideoUrl()).tag(tag).params(params).execute(callback);
	}

	/**
	 * Starts from the hot live list URL and changes it only when the flavor does not support the
	 * feature that FlavorUtils checks. In that case a non-green channel switches to
	 * androidpackvideolist. If the app hides video, videolist then overrides that choice, so the
	 * hide-video check wins when both apply.
	 */
	public void loadHotVideoList(Object tag, int start, RetInfoCallback<VideoEntityArray> callback) {
		Map<String, String> params = getLocationInfo();
		params.put("start", start + "");
		params.put("count", "20");
		params.put("live", "1");
		String liveUrl = ApiConstant.getHotLiveList();
		// When FlavorUtils reports support, both checks below are skipped and the default URL is
		// always used.
		if (!FlavorUtils.isSupportYouShouFunction()) {
			// First choice. The one below can still overwrite it.
			if (!ChannelUtil.isGreenChannel(YZBApplication.getApp()))
				liveUrl = ApiConstant.getHost() + "androidpackvideolist?";
			// Checked after the channel test, so it replaces whichever URL was chosen above.
			if (YZBApplication.getApp().isHideVedio())
				liveUrl = ApiConstant.getHost() + "videolist";
		}
		OkGo.<VideoEntityArray>get(liveUrl).tag(tag).params(params).execute(callback);
	}

	/**
	 * Plain GET built by appending the path to the host, with no params.
	 */
	public void receiveNoble(Object tag, RetInfoCallback<Object> callback) {
		OkGo.<Object>get(ApiConstant.getHost() + "receivenoble?").tag(tag).execute(callback);
	}

	/**
	 * Same shape as receiveNoble, pointed at the check endpoint.
	 */
	public void getReceiveNobleStatus(Object tag, RetInfoCallback<ReceiveNobleStatusEntity> callback) {
		OkGo.<ReceiveNobleStatusEntity>get(ApiConstant.getHost() + "checkreceivenoble?").tag(tag).execute(callback);
	}

	/**
	 * Hits the same endpoint as getTopicVideoList, but with a fixed count of 20 and no session id.
	 */
	public void loadVideoList(Object tag, String topicid, boolean live, int start, RetInfoCallback<VideoEntityArray> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("topicid", topicid);
		params.put("start", start + "");
		params.put("count", "20");
		params.put("live", live ? "1" : "0");
		OkGo.<VideoEntityArray>get(ApiConstant.getTopicVideoList()).tag(tag).params(params).execute(callback);
	}

	/**
	 * Static: the user sent as "name" is the number read from YZBApplication.getSp(), and period
	 * is sent as "type".
	 */
	public static void getGiftRank(Object tag, String period, int start, int count, RetInfoCallback<RiceRollContributorEntityArray> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("type", period);
		params.put("start", start + "");
		params.put("count", count + "");
		params.put("name", YZBApplication.getSp().getUserNumber());
		OkGo.<RiceRollContributorEntityArray>get(ApiConstant.getGetContributor()).tag(tag).params(params).execute(callback);
	}

	/**
	 * Static twin of the instance getAssetsRankList. It calls the same endpoint without a session
	 * id.
	 */
	public static void getAssetsRankList(Object tag, String type, int start, int count, RetInfoCallback<AssetsRankEntityArray> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		params.put("start", start + "");
		params.put("count", count + "");
		OkGo.<AssetsRankEntityArray>get(ApiConstant.getGetAssetsRankList()).tag(tag).params(params).execute(callback);
	}

	/**
	 * Always asks for the first 20 records (start "0", count "20") and parses them with a
	 * JsonCallBack.
	 */
	public static void getGiftRecord(Object tag, String user, JsonCallBack<UserGiftRecordeArray> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("name", user);
		params.put("start", "0");
		params.put("count", "20");
		OkGo.<UserGiftRecordeArray>get(ApiConstant.getGetPayRecord()).params(params).tag(tag).execute(callback);
	}

	/**
	 * Always sends type "0" with the caller's paging values.
	 */
	public static void getContributorList(Object tag, String user, int start, int count, RetInfoCallback<ContributorTopEntityArray> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("name", user);
		params.put("start", start + "");
		params.put("count", count + "");
		params.put("type", "0");
		OkGo.<ContributorTopEntityArray>get(ApiConstant.getContributorTop()).params(params).tag(tag).execute(callback);
	}

	/**
	 * Uses OkGo HttpParams. vid is attached only when it is not empty, the same rule setFollow
	 * uses.
	 */
	public static void setUnFollow(Object tag, String name, String vid, LotusCallback<DataEntity> callback) {
		HttpParams params = new HttpParams();
		params.put("name", name);
		if (!TextUtils.isEmpty(vid)) params.put("vid", vid);
		OkGo.<DataEntity>post(ApiConstant.getLotusUnfollow()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Mirrors setUnFollow against the follow endpoint.
	 */
	public static void setFollow(Object tag, String name, String vid, LotusCallback<DataEntity> callback) {
		HttpParams params = new HttpParams();
		params.put("name", name);
		if (!TextUtils.isEmpty(vid))
			params.put("vid", vid);
		OkGo.<DataEntity>post(ApiConstant.getLotusFollow()).params(params).tag(tag).executeLotus(callback);
	}

	/**
	 * Subscribes to the user given as name.
	 */
	public static void setSubscribe(Object tag, String name, LotusCallback<DataEntity> callback) {
		OkGo.<DataEntity>post(ApiConstant.getLotusSubscribe()).tag(tag).params("name", name).executeLotus(callback);
	}

	/**
	 * Sends every name in one string under "names", so the caller picks the separator.
	 */
	public static void setMultiFollow(Object tag, String names, LotusCallback<DataEntity> callback) {
		OkGo.<DataEntity>post(ApiConstant.getLotusMultiFollow()).tag(tag).params("names", names).executeLotus(callback);
	}

	/**
	 * Passes the int paging values straight to the OkGo params overloads.
	 */
	public static void setFriends(Object tag, int start, int count, LotusCallback<NewUserEntityArray> callback) {
		OkGo.<NewUserEntityArray>post(ApiConstant.getLotusFriends()).tag(tag).params("start", start).params("count", count).executeLotus(callback);
	}

	/**
	 * Unsubscribes from the user given as name.
	 */
	public static void setUnSubscribe(Object tag, String name, LotusCallback<DataEntity> callback) {
		OkGo.<DataEntity>post(ApiConstant.getLotusUnsubscribe()).tag(tag).params("name", name).executeLotus(callback);
	}

	/**
	 * Sends only the anchor name.
	 */
	public static void getOpenedGuardCount(Object tag, String anchorName, LotusCallback<GuardOptionsEntity> callback) {
		OkGo.<GuardOptionsEntity>post(ApiConstant.getLotusGuardianOpenedPeoples()).params("anchorName", anchorName).tag(tag).executeLotus(callback);
	}

	/**
	 * Posts a one-entry map holding anchorName.
	 */
	public static void getGuardOption(Object tag, String anchorName, LotusCallback<GuardOptionsEntity> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("anchorName", anchorName);
		OkGo.<GuardOptionsEntity>post(ApiConstant.getLotusGuardianOptions()).params(params).tag(tag).executeLotus(callback);
	}

	/**
	 * Builds paging params for one anchor. The overload that takes a map calls the same endpoint
	 * with params built by the caller.
	 */
	public static void getGuardList(Object tag, String anchorName, int start, int count, LotusCallback<PageBean<GuardListEntityArray.GuardEntity>> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("anchorName", anchorName);
		params.put("start", start + "");
		params.put("count", count + "");
		OkGo.<PageBean<GuardListEntityArray.GuardEntity>>post(ApiConstant.getLotusAuthorGuardianList()).params(params).tag(tag).executeLotus(callback);
	}


	/**
	 * Generic: the callback's type argument decides the reply type. All four values are put as
	 * given, whatever they hold.
	 */
	public static <T> void buyGuardianAdvance(Object tag, String anchorName, String guardianId, String month, String vid, LotusCallback<T> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("anchorName", anchorName);
		params.put("guardianId", guardianId);
		params.put("month", month);
		params.put("vid", vid);
		OkGo.<T>post(ApiConstant.buyGuardianAdvance()).params(params).tag(tag).executeLotus(callback);
	}

	/**
	 * Room manager list with no params.
	 */
	public static void getUserManagerList2(Object tag, LotusCallback<GuardManager> callback) {
		OkGo.<GuardManager>post(ApiConstant.getLotusRoommanagerList()).tag(tag).executeLotus(callback);
	}

	/**
	 * Same endpoint as the paging overload above; the caller builds the whole params map.
	 */
	public static void getGuardList(Object tag, Map<String, String> params, LotusCallback<PageBean<GuardListEntityArray.GuardEntity>> callback) {
		OkGo.<PageBean<GuardListEntityArray.GuardEntity>>post(ApiConstant.getLotusAuthorGuardianList()).params(params).tag(tag).executeLotus(callback);
	}

	/**
	 * userId is sent as "name"; the reply is a List of GiftWeeklyEntity.
	 */
	public static void getGiftWeekly(Object tag, String userId, LotusCallback<List<GiftWeeklyEntity>> callback) {
		OkGo.<List<GiftWeeklyEntity>>post(ApiConstant.getLotusGiftWeekly()).tag(tag).params("name", userId).executeLotus(callback);
	}

	/**
	 * The exact string "del" picks the delete endpoint. Any other value, null included, picks the
	 * set endpoint, because "del".equals(null) is false.
	 */
	public static void setUserManager(Object tag, String userId, String type, LotusCallback<String> callback) {
		String url = ApiConstant.getLotusRoommanagerSet();
		if ("del".equals(type)) {
			url = ApiConstant.getLotusRoommanagerDelete();
		}
		OkGo.<String>post(url).tag(tag).params("name", userId).executeLotus(callback);
	}

	/**
	 * Defaults to the base assets endpoint.
	 */
	public static void assets(Object tag, LotusCallback<MyAssetEntity> callback) {
		assets(tag, true, callback);
	}

	/**
	 * Countdown gift state for vid.
	 */
	public static void coutdownGift(Object tag, String vid, LotusCallback<CountDownEntity> callback) {
		OkGo.<CountDownEntity>post(ApiConstant.getLotusCountdownGift()).tag(tag).params("vid", vid).executeLotus(callback);
	}

	/**
	 * Uses a dedicated simple-info endpoint, not the user-info endpoint with field "simple" that
	 * userinfoSimple uses.
	 */
	public static void userSimple(Object tag, String user, LotusCallback<UserSimpleEntity> callback) {
		OkGo.<UserSimpleEntity>post(ApiConstant.getLotusUserSimpleInfo()).tag(tag).params("name", user).executeLotus(callback);
	}

	/**
	 * base chooses between the base-assets URL and the full-assets URL. This is the only call
	 * shown that passes a leading false to executeLotus.
	 */
	public static void assets(Object tag, boolean base, LotusCallback<MyAssetEntity> callback) {
		String url = base ? ApiConstant.getLotusBaseAssets() : ApiConstant.getLotusAssets();
		OkGo.<MyAssetEntity>post(url).tag(tag).executeLotus(false, callback);
	}

	/**
	 * Same user-info endpoint as userinfoFull and userinfoSimple; only the "field" value differs,
	 * here "base".
	 */
	public static void userinfoBase(Object tag, String user, LotusCallback<UserBaseEntity> callback) {
		OkGo.<UserBaseEntity>post(ApiConstant.getLotusUserInfo()).tag(tag).params("name", user).params("field", "base").executeLotus(callback);
	}

	/**
	 * Same endpoint with field "all".
	 */
	public static void userinfoFull(Object tag, String user, LotusCallback<UserFullEntity> callback) {
		OkGo.<UserFullEntity>post(ApiConstant.getLotusUserInfo()).tag(tag).params("name", user).params("field", "all").executeLotus(callback);
	}

	/**
	 * Passes an empty imUser, so only the name identifies the user.
	 */
	public static void userinfoSimple(Object tag, String user, LotusCallback<UserSimpleEntity> callback) {
		userinfoSimple(tag, user, "", callback);
	}

	/**
	 * Each identifier is optional. If both are empty, only field "simple" is sent.
	 */
	public static void userinfoSimple(Object tag, String user, String imUser, LotusCallback<UserSimpleEntity> callback) {
		Map<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(user)) {
			params.put("name", user);
		}
		if (!TextUtils.isEmpty(imUser)) {
			params.put("imuser", imUser);
		}
		OkGo.<UserSimpleEntity>post(ApiConstant.getLotusUserInfo()).tag(tag).params(params).params("field", "simple").executeLotus(callback);
	}

	/**
	 * Extras for login: camelCase location, traceId from the "key_new_devices_trace" preference,
	 * pushId holding PushHelper's channel id, and clientIp when one is found. traceId and pushId
	 * are put without emptiness checks.
	 */
	private static Map<String, String> getExLoginPushInfo() {
		Map<String, String> params = getLocationInfoNew();
		String traceId = Preferences.getInstance(YZBApplication.getApp()).getString("key_new_devices_trace");
		params.put("traceId", traceId);
		String push_id = PushHelper.getInstance(YZBApplication.getApp()).getChannelID();
		params.put("pushId", push_id);
		String ip = NetworkUtil.getIpAddress(YZBApplication.getApp());
		if (!TextUtils.isEmpty(ip)) {
			params.put("clientIp", ip);
		}
		return params;
	}

	/**
	 * camelCase twin of getLocationInfo. It is static and works through the application object,
	 * and it shares the "cache_location" key, so the same fallback rules and example apply.
	 */
	private static Map<String, String> getLocationInfoNew() {
		Map<String, String> params = new HashMap<>();
		Location location = Utils.getLocation(YZBApplication.getApp());
		if (location != null) {
			params.put("gpsLatitude", location.getLatitude() + "");
			params.put("gpsLongitude", location.getLongitude() + "");
			Preferences.getInstance(YZBApplication.getApp()).putString("cache_location", location.getLatitude() + "," + location.getLongitude());
			Utils.removeLocationListener(YZBApplication.getApp());
		} else {
			String cacheLocation = Preferences.getInstance(YZBApplication.getApp()).getString("cache_location");
			if (TextUtils.isEmpty(cacheLocation)) {
				params.put("gpsLatitude", "0");
				params.put("gpsLongitude", "0");
			} else {
				String[] latLng = cacheLocation.split(",");
				params.put("gpsLatitude", latLng[0]);
				params.put("gpsLongitude", latLng[1]);
			}
		}
		return params;
	}

	/**
	 * Caller params are copied over the extras with putAll. A key the caller also supplies, such
	 * as "pushId", replaces the generated value.
	 */
	public static void userLoginNew(Object tag, Map<String, String> params, LotusCallback<LoginEntity> callback) {
		Map<String, String> extraParams = getExLoginPushInfo();
		// The order matters: putting the extras after the caller's map would make the generated
		// values win instead.
		extraParams.putAll(params);
		OkGo.<LoginEntity>post(ApiConstant.getLotusLogin()).tag(tag).params(extraParams).executeLotus(callback);
	}

	/**
	 * The vid argument is sent under "name".
	 */
	public static void knock(Object tag, String vid, LotusCallback<LiveRoomEntity2> callback) {
		OkGo.<LiveRoomEntity2>post(ApiConstant.getLotusRoomKnock()).tag(tag).params("name", vid).executeLotus(callback);
	}

	/**
	 * Asks to watch room vid; the reply is parsed into VideoPrepareEntity.
	 */
	public static void watch(Object tag, String vid, LotusCallback<VideoPrepareEntity> callback) {
		OkGo.<VideoPrepareEntity>post(ApiConstant.getLotusRoomWatch()).tag(tag).params("vid", vid).executeLotus(callback);
	}

	/**
	 * Takes its coordinates from LocationUtil.getFineLocation, not from the Preferences cache, and
	 * sends liveChange as a boolean.
	 */
	public static void prepare(Object tag, boolean switchLive, LotusCallback<LivePrepareEntity> callback) {
		LocationUtil.Location location = LocationUtil.getFineLocation();
		OkGo.<LivePrepareEntity>post(ApiConstant.getLotusLivePrepare()).tag(tag).params("liveChange", switchLive)
				.params("latitude", location.latitude)
				.params("longitude", location.longtitude).executeLotus(callback);
	}

	/**
	 * Joins room vid as the given user.
	 */
	public static void join(Object tag, String vid, String user, LotusCallback<VideoEntity2> callback) {
		OkGo.<VideoEntity2>post(ApiConstant.getLotusRoomJoin()).tag(tag).params("vid", vid).params("name", user).executeLotus(callback);
	}

	/**
	 * Stops the live with the given vid.
	 */
	public static void stop(Object tag, String vid, LotusCallback<LiveStopEntity> callback) {
		OkGo.<LiveStopEntity>post(ApiConstant.getLotusLiveStop()).tag(tag).params("vid", vid).executeLotus(callback);
	}

	/**
	 * Sends every LiveParams field, plus coordinates from getFineLocation, whose longitude field
	 * is named longtitude. liveChange comes from isSwitch.
	 */
	public static void live(Object tag, LiveParams liveParams, LotusCallback<LiveStartEntity> callback) {
		LocationUtil.Location location = LocationUtil.getFineLocation();
		OkGo.<LiveStartEntity>post(ApiConstant.getLotusLiveStart()).tag(tag)
				.params("activityId", liveParams.getActivityId())
				.params("gps", liveParams.getGps())
				.params("gpsLatitude", location.latitude)
				.params("gpsLongitude", location.longtitude)
				.params("noticeId", liveParams.getNoticeId())
				.params("permission", liveParams.getPermission())
				.params("price", liveParams.getPrice())
				.params("quality", liveParams.getQuality())
				.params("sendMessage", liveParams.isSendMessage())
				.params("liveChange", liveParams.isSwitch())
				.params("title", liveParams.getTitle())
				.params("vid", liveParams.getVid()).executeLotus(callback);
	}

	/**
	 * Same extras as login except location: traceId, pushId from the channel id, and clientIp when
	 * found. Caller params are copied in last and override them.
	 */
	public static void userRegisterNew(Object tag, Map<String, String> params, LotusCallback<LoginEntity> callback) {
		Map<String, String> extraParams = new HashMap<>();
		String traceId = Preferences.getInstance(YZBApplication.getApp()).getString("key_new_devices_trace");
		extraParams.put("traceId", traceId);
		String push_id = PushHelper.getInstance(YZBApplication.getApp()).getChannelID();
		extraParams.put("pushId", push_id);
		String ip = NetworkUtil.getIpAddress(YZBApplication.getApp());
		if (!TextUtils.isEmpty(ip)) {
			extraParams.put("clientIp", ip);
		}
		// Copied after the extras, so caller keys win on any clash.
		extraParams.putAll(params);
		OkGo.<LoginEntity>post(ApiConstant.getLotusRegister()).tag(tag).params(extraParams).executeLotus(callback);
	}

	/**
	 * Logout with no params.
	 */
	public static void userLogout(Object tag, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusLogout()).tag(tag).executeLotus(callback);
	}

	/**
	 * Fan-group options; the caller builds the whole map. The fan-group calls below follow the
	 * same pass-through pattern, each with its own endpoint and reply type.
	 */
	public static void FansGroupOptions(Object tag, Map<String, String> params, LotusCallback<FansOptionsEntity> callback) {
		OkGo.<FansOptionsEntity>post(ApiConstant.getLotusFanGroupOptions()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Joins or opens a fan group with the caller's params; the reply is parsed into
	 * BuyFanResultEntity.
	 */
	public static void openFanGroup(Object tag, Map<String, String> params, LotusCallback<BuyFanResultEntity> callback) {
		OkGo.<BuyFanResultEntity>post(ApiConstant.getLotusJoinFanGroup()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Sends the caller-built map unchanged to the user video list endpoint.
	 */
	public static void userVideos(Object tag, Map<String, String> params, LotusCallback<UserVideoArrayEntity> callback) {
		OkGo.<UserVideoArrayEntity>post(ApiConstant.getLotusUserVideoList()).params(params).executeLotus(callback);
	}

	/**
	 * Renames a fan group with the caller's params.
	 */
	public static void changeFansName(Object tag, Map<String, String> params, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusChangeGroupName()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Lists the session user's groups.
	 */
	public static void mineFansGroup(Object tag, Map<String, String> params, LotusCallback<MemberListEntity> callback) {
		OkGo.<MemberListEntity>post(ApiConstant.getLotusMyGroups()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Paged or filtered member list; the params come from the caller.
	 */
	public static void fansMemberList(Object tag, Map<String, String> params, LotusCallback<FansMemberEntity> callback) {
		OkGo.<FansMemberEntity>post(ApiConstant.getLotusGroupMemberList()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Starts a fan task and returns StartFansTaskEntity.
	 */
	public static void startFansTask(Object tag, Map<String, String> params, LotusCallback<StartFansTaskEntity> callback) {
		OkGo.<StartFansTaskEntity>post(ApiConstant.getLotusStartFansTask()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Fan-group ranking with the caller's params.
	 */
	public static void fansGroupRank(Object tag, Map<String, String> params, LotusCallback<FansRankEntityArray> callback) {
		OkGo.<FansRankEntityArray>post(ApiConstant.getLotusFansGroupRank()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Level description with no params.
	 */
	public static void fansDescription(Object tag, LotusCallback<GuardianlevelDesc> callback) {
		OkGo.<GuardianlevelDesc>post(ApiConstant.getLotusGroupDescription()).tag(tag).executeLotus(callback);
	}

	/**
	 * Session check with no params; the reply is a plain string.
	 */
	public static void checkSession(Object tag, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusCheckSession()).tag(tag).executeLotus(callback);
	}

	/**
	 * Sets the thumbnail for vid to the thumb string given.
	 */
	public static void videoThumb(Object tag, String vid, String thumb, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusVideoThumb()).tag(tag).params("vid", vid).params("thumb", thumb).executeLotus(callback);
	}

	/**
	 * permission is converted to a string; price is sent as given.
	 */
	public static void videoPermission(Object tag, String vid, int permission, String price,
									   LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusVideoPermission()).tag(tag)
				.params("vid", vid)
				.params("price", price)
				.params("permission", String.valueOf(permission)).executeLotus(callback);
	}

	/**
	 * Ad list with caller params, parsed as a List of AdListEntity.
	 */
	public static void getAdList(Object tag, Map<String, String> params, LotusCallback<List<AdListEntity>> callback) {
		OkGo.<List<AdListEntity>>post(ApiConstant.getLotusAdvertisementList()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Sent with no tag and no params.
	 */
	public static void initBaseInfo(LotusCallback<BaseInfoEntity> callback) {
		OkGo.<BaseInfoEntity>post(ApiConstant.getLotusBaseInfo()).executeLotus(callback);
	}

	/**
	 * Sends the file as a name string under "filename", not as file content.
	 */
	public static void uploadLogo(Object tag, String file, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusUserLogo()).tag(tag).params("filename", file).executeLotus(callback);
	}

	/**
	 * First-recharge info with no params.
	 */
	public static void getRechargeInfo(Object tag, LotusCallback<RechargeInfoEntity> callback) {
		OkGo.<RechargeInfoEntity>post(ApiConstant.getLotusRechargeFirstInfo()).tag(tag).executeLotus(callback);
	}

	/**
	 * Custom avatar list with no params, parsed into a PageBean of TypeImageInfo.
	 */
	public static void getCustomAvatarList(Object tag, LotusCallback<PageBean<TypeImageInfo>> callback) {
		OkGo.<PageBean<TypeImageInfo>>post(ApiConstant.getcustomHeadList()).tag(tag).executeLotus(callback);
	}

	/**
	 * Paging ints passed straight to OkGo, with the same reply type as the custom avatar list.
	 */
	public static void alternativeAvatar(Object tag, int start, int count, LotusCallback<PageBean<TypeImageInfo>> callback) {
		OkGo.<PageBean<TypeImageInfo>>post(ApiConstant.getLotusAvatar()).tag(tag).params("start", start).params("count", count).executeLotus(callback);
	}

	/**
	 * Like uploadLogo, sends only a filename string.
	 */
	public static void uploadCustomHead(Object tag, String filename, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getUploadCustomHead()).tag(tag).params("filename", filename).executeLotus(callback);
	}


	/**
	 * Sends type and the int avatarId to the set-custom-head endpoint.
	 */
	public static void checkCustom( Object tag, String type, int avatarId, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getSetCustomHead()).tag(tag).params("type", type).params("avatarId", avatarId)).executeLotus(callback);
	}

	/**
	 * Profile edit with a map built entirely by the caller.
	 */
	public static void editUserInfoNew(Object tag, Map<String, String> params, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getLotusUserEditInfo()).tag(tag).params(params).executeLotus(callback);
	}

	/**
	 * Deletes a custom head by avatarId.
	 */
	public static void customHeadDelete(Object tag, int avatarId, LotusCallback<String> callback) {
		OkGo.<String>post(ApiConstant.getDeleteCustomHead()).tag(tag).params("avatarId", avatarId).executeLotus(callback);
	}


	/**
	 * Checks grab-bench permission for user userNo in room vid.
	 */
	public static void startGrabBenchPermission(Object tag, String userNo, String vid, LotusCallback<GrabBenchPermission> callback) {
		OkGo.<GrabBenchPermission>post(ApiConstant.getLotusGrabBenchPermission()).tag(tag).params("name", userNo).params("vid", vid).executeLotus(callback);
	}
	/**
	 * The quantity string is sent under "benchNo".
	 */
	public static void startGrabBench(Object tag, String quantity, String vid, LotusCallback<GrabBenchPermission.BenchBean> callback) {
		OkGo.<GrabBenchPermission.BenchBean>post(ApiConstant.getLotusGrabBenchStart()).tag(tag).params("benchNo", quantity).params("vid",vid).executeLotus(callback);
	}

	/**
	 * The first argument, although named callback, is used only as the request tag.
	 */
	public static void systemTime(Object callback, LotusCallback<SystemTime> systemEntityCallback) {
		OkGo.<SystemTime>post(ApiConstant.getLotusSystemTime()).tag(callback).executeLotus(systemEntityCallback);
	}

	/**
	 * The user id goes under "name" and the bench id under "benchId".
	 */
	public static void startGrabBenchGrab(Object tag, String usrId, String id, LotusCallback<GrabBenchGrabResponse> callback) {
		OkGo.<GrabBenchGrabResponse>post(ApiConstant.getLotusGrabBenchGrab()).tag(tag)
				.params("name", usrId)
				.params("benchId",id).executeLotus(callback);
	}

	/**
	 * Rename card request with no params.
	 */
	public static void getRenameCard(Object tag, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusGetRenameCard()).tag(tag)).executeLotus(callback);
	}


	/***
	 * 获取签到赠送说明
	 */
	public static void getSignInformation(Object tag, LotusCallback<SignEntity> callback) {
		(OkGo.<SignEntity>post(ApiConstant.getLotusSignInformationUrl()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 权限校验
	 * @param tag
	 * @param id
	 * @param callback
	 */
	public static void checkPermission(Object tag,int id, LotusCallback<LiveAuth> callback) {
		(OkGo.<LiveAuth>post(ApiConstant.getLotusCheckPermission()).tag(tag).params("source",id)).executeLotus(callback);
	}

	/**
	 * 主播端点击接受按钮
	 * @param tag
	 * @param userName
	 * @param resolve
	 * @param callback
	 */
	public static void soloAnchorAccept(Object tag,String userName, boolean resolve, LotusCallback<AnchorAcceptSoloEntity2> callback) {
		(OkGo.<AnchorAcceptSoloEntity2>post(ApiConstant.getLotusAnchorAccept()).tag(tag)
				.params("userName",userName).params("accept",resolve)).executeLotus(callback);
	}

	//每日签到
	public static void sign(Object tag,int source, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusSignUrl()).tag(tag).params("day",source)).executeLotus(callback);
	}

	/**
	 * 通知服务器主播就绪
	 * @param tag
	 */
	public static void soloAnchorConfirm(Object tag,LotusCallback<String> callback){
		(OkGo.<String>post(ApiConstant.getLotusAnchorConfirm()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 主播取消Solo
	 * @param tag
	 * @param userName
	 * @param callback
	 */
	public static void soloAnchorCancel(Object tag, String userName, LotusCallback<String> callback){
		(OkGo.<String>post(ApiConstant.getLotusAnchorCancel()).tag(tag).params("vid",userName)).executeLotus(callback);
	}

	/**
	 * 主播端发送心跳
	 * @param tag
	 * @param callback
	 */
	public static void soloAnchorHeartbeat(Object tag,LotusCallback<String> callback){
		(OkGo.<String>post(ApiConstant.getLotusAnchorUpdateHeartbeat()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 发起Solo
	 * @param tag
	 * @param price
	 * @param userName
	 * @param callback
	 */
	public static void soloAnchorStart(Object tag, int price, String userName,
									   LotusCallback<AnchorCallEntity2> callback) {
		// Adds the camelCase location from getLocationInfoNew, then price and the userName
		// argument sent as "vid".
		Map<String, String> params = getLocationInfoNew();
		(OkGo.<AnchorCallEntity2>post(ApiConstant.getLotusAnchorStart()).tag(tag).params(params)
				.params("price",price).params("vid",userName)).executeLotus(callback);
	}

	/**
	 * 获取分类列表
	 * @param callBack
	 * @param start
	 * @param count
	 * @param tag
	 * @param callback
	 */
	public static void soloList(Object callBack, int start, int count, String tag,
								LotusCallback<SoloArrayEntity> callback) {
		(OkGo.<SoloArrayEntity>post(ApiConstant.getLotusSoloList()).tag(callBack)
				.params("start",start).params("count",count).params("type", tag)).executeLotus(callback);
	}

	/**
	 * 详情接口
	 * @param tag
	 * @param vid
	 * @param anchorName
	 * @param callback
	 */
	public static void soloInfo(Object tag,String vid, String anchorName, LotusCallback<SoloEntity> callback) {
		(OkGo.<SoloEntity>post(ApiConstant.getLotusSoloInfo()).tag(tag).params("mlId", vid)
				.params("anchorName",anchorName)).executeLotus(callback);
	}

	/**
	 * 取消倒卖
	 * @param tag
	 * @param callback
	 */
	public static void soloReverseCallMove(Object tag,LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusSoloUserAntiRemove()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 停止solo
	 * @param tag
	 * @param callback
	 */
	public static void soloStop(Object tag,LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusSoloStop()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 发起同时，告诉服务器准备倒卖
	 * @param tag
	 * @param callback
	 */
	public static void soloUserReverseCall(Object tag,LotusCallback<SoloReverseCallEntity> callback) {
		(OkGo.<SoloReverseCallEntity>post(ApiConstant.getLotusSoloUserCallAnti()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 服务器为匹配到合适倒卖者，用户发起Solo
	 * @param tag
	 * @param id
	 * @param callback
	 */
	public static void soloUserCall(Object tag,String id,LotusCallback<UserCallEntity2> callback) {
		(OkGo.<UserCallEntity2>post(ApiConstant.getLotusSoloUserCall()).tag(tag)
				.params("mlId",id)).executeLotus(callback);
	}

	/**
	 * Heartbeat with no params. How often it runs depends entirely on the caller.
	 */
	public static void soloUserHeartbeat(Object tag,LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusSoloUserUpdateHeartbeat()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 一对一场次信息
	 * @param tag
	 * @param id
	 * @param callback
	 */
	public static void soloLinkInfo(Object tag,String id,LotusCallback<SoloInfoEntity> callback) {
		(OkGo.<SoloInfoEntity>post(ApiConstant.getLotusSoloUserInfo()).tag(tag)
				.params("mlId",id)).executeLotus(callback);
	}

	/**
	 * 获取短视频列表
	 * @param tag
	 * @param type
	 * @param start
	 * @param count
	 * @param callback
	 */
	public static void getShortVideoList
	(Object tag, String type, int start, int count,
	 LotusCallback<PageBean<ShortVideoListBean>> callback) {
		(OkGo.<PageBean<ShortVideoListBean>>post(ApiConstant.getLotusShortVideoList()).tag(tag)
				.params("type",type).params("start",start).params("count",count)).executeLotus(callback);
	}

	/**
	 * 获取公会经理详情
	 * @param tag
	 * @param callback
	 */
	public static void getGuildManager(Object tag,LotusCallback<PageBean<GuildManagementBean>> callback) {
		(OkGo.<PageBean<GuildManagementBean>>post(ApiConstant.getLotusGuildManager()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 短视频详情
	 * @param tag
	 * @param clipsId
	 * @param callback
	 */
	public static void getShortVideoDetails
	(Object tag, String clipsId, LotusCallback<ShortVideoDetails> callback) {
		(OkGo.<ShortVideoDetails>post(ApiConstant.getLotusShortVideoWatch()).tag(tag)
				.params("clipsId",clipsId)).executeLotus(callback);
	}
	/**

	 * 创建短视频
	 * @param tag
	 * @param bean
	 * @param callback
	 */
	public static void createShortVideo(Object tag, VideoPushBean bean, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusShortVideoCreate()).tag(tag)
				.params("duration",bean.duration)
				.params("thumb",bean.thumb)
				.params("playUrl",bean.playUrl)
				.params("price",bean.price)
				.params("gpsLatitude",0)
				.params("gpsLongitude",0)
				.params("location",bean.location)
				.params("freeTime",bean.freeTime)
				.params("desc",bean.desc)).executeLotus(callback);
	}
	/**
	 * 短视频评论列表
	 * @param tag
	 * @param vid
	 * @param next
	 * @param count
	 * @param calling
	 * @param callback
	 */
	public static void videoCommentList
	(Object tag, String vid, int next, int count, String calling,
	 LotusCallback<PageBean<VideoCommentParentBean>> callback) {
		(OkGo.<PageBean<VideoCommentParentBean>>post(ApiConstant.getLotusShortVideoCommentList()).tag(tag)
				.params("clipsId", vid).params("commentId", calling).params("start", next).
				params("count", count)).executeLotus(callback);
	}

	/**
	 * 点赞短视频
	 * @param tag
	 * @param vid
	 * @param callback
	 */
	public static void likeVideo
	(Object tag, String vid, LotusCallback<LikeShortVideoResponse> callback) {
		(OkGo.<LikeShortVideoResponse>post(ApiConstant.getLotusShortVideoLike()).tag(tag)
				.params("clipsId", vid)).executeLotus(callback);
	}

	/**
	 * 评论短视频
	 * @param tag
	 * @param docId
	 * @param content
	 * @param callback
	 */
	public static void videoComment
	(Object tag, String docId, String content, LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusShortVideoComment()).tag(tag)
				.params("clipsId",docId).params("content",content)).executeLotus(callback);
	}

	/**
	 * 短视频评论下的评论列表
	 * @param tag
	 * @param start
	 * @param count
	 * @param cmtId
	 * @param callback
	 */
	public static void videoChildCommentList
	(Object tag, int start, int count, String cmtId, LotusCallback<PageBean<VideoCommentChildBean>> callback) {
		(OkGo.<PageBean<VideoCommentChildBean>>post(ApiConstant.getLotusShortVideoCommentList()).tag(tag)
				.params("commentId",cmtId).params("start",start)
				.params("count",count)).executeLotus(callback);
	}

	/**
	 * 点赞评论
	 * @param tag
	 * @param cmtId
	 * @param callback
	 */
	public static void likeVideoCommentReply(Object tag, int cmtId, LotusCallback<LikeShortVideoResponse> callback) {
		(OkGo.<LikeShortVideoResponse>post(ApiConstant.getLotusShortVideoCommentLike()).tag(tag)
				.params("commentId",cmtId)).executeLotus(callback);
	}

	/**
	 * 短视频评论下的回复
	 * @param tag
	 * @param docId
	 * @param input
	 * @param cmtId
	 * @param callback
	 */
	public static void videoCommentReply(Object tag, String docId, String input, int cmtId,
										 LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusShortVideoCommentReply()).tag(tag)
				.params("commentId",cmtId)
				.params("clipsId",docId)
				.params("content",input)).executeLotus(callback);
	}

	/**
	 * 主播看短视频付费
	 * @param tag
	 * @param docId
	 * @param callback
	 */
	public static void videoPay(Object tag, String docId, LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusShortVideoPay()).tag(tag)
				.params("clipsId",docId)).executeLotus(callback);
	}

	/**
	 * 主播短视频列表
	 * @param tag
	 * @param onlineName
	 * @param start
	 * @param count
	 * @param callback
	 */
	public static void anchorVideoList
	(Object tag, String onlineName, int start, int count, LotusCallback<PageBean<ShortVideoListBean>> callback) {
		(OkGo.<PageBean<ShortVideoListBean>>post(ApiConstant.getLotusShortVideoUserList()).tag(tag)
				.params("anchorName",onlineName)
				.params("start",start)
				.params("count",count)).executeLotus(callback);
	}

	/**
	 * 分享
	 * @param tag
	 * @param docId
	 * @param callback
	 */
	public static void videoShare(Object tag, String docId, LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusShortVideoShare()).tag(tag)
				.params("clipsId",docId)).executeLotus(callback);
	}

	/**
	 * 删除短视频
	 * @param tag
	 * @param clipsId
	 * @param callback
	 */
	public static void videoDelete(Object tag, String clipsId, LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusShortVideoDelete()).tag(tag)
				.params("clipsId",clipsId)).executeLotus(callback);
	}

	/**
	 * 发送 飘屏口令
	 * @param tag
	 * @param giftId
	 * @param giftNum
	 * @param msg
	 * @param user
	 * @param vid
	 * @param callback
	 */
	public static void sendGraffiti
	(Object tag, int giftId, int giftNum, String msg, String user,String pkId,String vid, LotusCallback<Object> callback) {
		// Builds a string map: giftId and giftNum become decimal strings, and msg, name and vid
		// are put as given.
		Map<String, String> params = new HashMap<>();
		params.put("giftId",""+giftId);
		params.put("giftNum",""+giftNum);
		params.put("msg",msg);
		params.put("name",user);
		// pkId is added only when it is not empty.
		if (!TextUtils.isEmpty(pkId)){
			params.put("pkId", pkId);
		}
		params.put("vid",vid);
		(OkGo.<Object>post(ApiConstant.getLotusInitSendGraffiti()).tag(tag).params(params)).executeLotus(callback);
	}

	/**
	 * 请求资源文件
	 * @param version
	 * @param callback
	 */
	public static void getResource(String version, LotusCallback<GiftAllBean> callback) {
		(OkGo.<GiftAllBean>post(ApiConstant.getLotusInitResource()).params("option",version)).executeLotus(callback);
	}

	/**
	 * 删除相册图片接口
	 * @param tag
	 * @param position
	 * @param callback
	 */
	public static void deleteUserImage(Object tag, int position, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusDeleteUserImage()).tag(tag).params("showId",position)).executeLotus(callback);
	}

	/**
	 * 设置默认头像
	 * @param tag
	 * @param position
	 * @param callback
	 */
	public static void setDefaultImage(Object tag, int position, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusSetDefaultImage()).tag(tag).params("showId",position)).executeLotus(callback);
	}

	/**
	 * 发布动态
	 *
	 * @param text
	 * @param tag
	 * @param callback
	 */
	public void lotusPublishTrends(String text, String url, String videoUrl, Object tag, LotusCallback<String> callback) {
		// content and video are optional, but image is always put, even when url is null or empty.
		Map<String, String> params = new HashMap<>();
		// Empty text leaves the content key out.
		if (!TextUtils.isEmpty(text)) {
			params.put("content", text);
		}
		params.put("image", url);
		if (!TextUtils.isEmpty(videoUrl)) {
			params.put("video", videoUrl);
		}
		(OkGo.<String>post(ApiConstant.getLotusPublishTrends()).tag(tag).params(params)).executeLotus(callback);
	}

	/**
	 * 动态列表
	 *
	 * @param start
	 * @param tag
	 * @param callback
	 */

	public void lotusTrendsList(int start, int count, int cursor, Object tag, LotusCallback<PageBean<FindEntity>> callback) {
		(OkGo.<PageBean<FindEntity>>post(ApiConstant.getLotusTrendsList()).tag(tag).params("start", start).params("count", count).params("cursor", cursor)).executeLotus(callback);
	}

	/**
	 * 个人主页的个人动态列表
	 *
	 * @param start
	 * @param name
	 * @param callback
	 */
	public static void lotusPersonTrends(int start, String name, int cursor, LotusCallback<PageBean<FindEntity>> callback) {
		(OkGo.<PageBean<FindEntity>>post(ApiConstant.getLotusUserActivity()).params("start", start).params("count", 20).params("name", name).params("cursor", cursor)).executeLotus(callback);
	}

	/**
	 * 动态点赞
	 *
	 * @param dynamicId
	 * @param callback
	 */
	public static void lotusTrendsPraise(int dynamicId, LotusCallback<LikeEntity> callback) {
		(OkGo.<LikeEntity>post(ApiConstant.getLotusTrendsSupport()).params("tid", dynamicId)).executeLotus(callback);
	}

	/**
	 * 二级评论
	 *
	 * @param tid
	 * @param cid
	 * @param content
	 * @param callback
	 */
	public static void lotusReplayTrendsComment(int tid, int cid, String content, LotusCallback<TrendReply> callback) {
		(OkGo.<TrendReply>post(ApiConstant.getLotusReplyTrendsComment()).params("tid", tid).params("cid", cid).params("content", content)).executeLotus(callback);
	}

	/**
	 * 获取评论列表
	 *
	 * @param dynamicId
	 * @param callback
	 */
	public static void lotusTrendsCommentList(int dynamicId, int start, int cursor, LotusCallback<PageBean<ReplyEntity>> callback) {
		(OkGo.<PageBean<ReplyEntity>>post(ApiConstant.getLotusTrendsCommentList()).params("tid", dynamicId).params("start", start).params("count", 20).params("cursor", cursor)).executeLotus(callback);
	}

	/**
	 * 删除动态
	 *
	 * @param dynamicId
	 * @param callback
	 */
	public static void lotusTrendsDelete(int dynamicId, LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusDeleteMyTrends()).params("tid", dynamicId)).executeLotus(callback);
	}

	/**
	 * 删除评论
	 *
	 * @param trendsCmtId
	 * @param callback
	 */
	public static void lotusReplayDelete(int trendsCmtId, LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusDeleteMyReply()).params("cid", trendsCmtId)).executeLotus(callback);
	}

	/**
	 * 动态详情
	 *
	 * @param dynamicId
	 * @param callback
	 */
	public static void lotusTrendInfo(int dynamicId, LotusCallback<TrendsInfoEntity> callback) {
		(OkGo.<TrendsInfoEntity>post(ApiConstant.getLotusTrendsInfo()).params("tid", dynamicId)).executeLotus(callback);
	}

	/**
	 * 关注的人的动态列表
	 *
	 * @param start
	 * @param count
	 * @param callback
	 */
	public static void lotusFollowTrendsList(int start, int count, int cursor, LotusCallback<PageBean<FindEntity>> callback) {
		(OkGo.<PageBean<FindEntity>>post(ApiConstant.getLotusFollowTrendsList()).params("start", start).params("count", count).params("cursor", cursor)).executeLotus(callback);
	}

	/**
	 * 标记已读或者删除动态消息列表
	 *
	 * @param isAll
	 * @param msgId
	 * @param callback
	 */
	public static void lotusMessageDelete(boolean isAll, int msgId, LotusCallback<Object> callback) {
		(OkGo.<Object>post(ApiConstant.getLotusMessageTrendsListDelete())
				.params("isAll", isAll)
				.params("msgId", msgId))
				.executeLotus(callback);
	}

	/**
	 * 抢红包
	 * @param envelopeCode	红包编号
	 * @param roomId		房间id
	 */
	public static void startEnvelop(String envelopeCode,String roomId,LotusCallback< OpenedRedPackUser> callback){
		(OkGo.<OpenedRedPackUser>post(ApiConstant.getLotusRedEnevlopeWar()).params("code",envelopeCode).params("vid",roomId)).executeLotus(callback);
	}

	/**
	 * 像主播发消息祝福主播
	 * @param type 类型
	 * @param receiveUser  要发送的主播 id
	 */
	public static void sendLivingMsg(int type,String receiveUser,LotusCallback<String> callback){
		(OkGo.<String>post(ApiConstant.getLotusLivingMessage()).params("receiverName",receiveUser).params("type",type)).executeLotus(callback);
	}

	/**
	 * 支付差价
	 * @param vid
	 * @param callback
	 */
	public static void payDisparityPrice(String vid, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusPayDisparityPrice()).params("vid",vid)).executeLotus(callback);

	}

	/**
	 * 改变直播间人气票价格
	 * @param price
	 * @param vid
	 * @param callback
	 */
	public static void changeLivePrice(int price, String vid,LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getLotusChangeLivingPrice()).params("price",price).params("vid",vid)).executeLotus(callback);
	}

	/**
	 * 绑定账号
	 * @param params
	 * @param callback
	 * @param <T>
	 */
	public static <T> void bindAccount(Map<String, String> params, LotusCallback<T> callback) {
		// Thin wrapper: the binding endpoint, the caller's map and the callback go to
		// executePostLotusCallback, so no tag is attached.
		executePostLotusCallback(ApiConstant.bindAccount(), params, callback);
	}


	/**
	 * 已绑定的账号列表
	 * @param params
	 * @param callback
	 * @param <T>
	 */
	public static <T> void getUnionAccountList(Map<String, String> params, LotusCallback<T> callback) {
		// Same wrapper pattern, aimed at the union account list endpoint.
		executePostLotusCallback(ApiConstant.getLotusAppUnionAccount(), params, callback);
	}


	/**
	 * 重置App unionID密码
	 * @param params
	 * @param callback
	 * @param <T>
	 */
	public static <T> void resetUnionAccountIDPassword(Map<String, String> params, LotusCallback<T> callback) {
		// Same wrapper pattern, aimed at the password reset endpoint.
		executePostLotusCallback(ApiConstant.resetUnionIDPassword(), params, callback);
	}


	/**
	 * 设置App unionID密码
	 * @param params
	 * @param callback
	 * @param <T>
	 */
	public static <T> void setUnionAccountIDPassword(Map<String, String> params, LotusCallback<T> callback) {
		// Same wrapper pattern, aimed at the password set endpoint.
		executePostLotusCallback(ApiConstant.setUnionIDPassword(), params, callback);
	}

	/**
	 * 解绑账号
	 * @param params
	 * @param callback
	 * @param <T>
	 */
	public static <T> void unbindAccount(Map<String, String> params, LotusCallback<T> callback) {
		// Same wrapper pattern, aimed at the unbind endpoint.
		executePostLotusCallback(ApiConstant.unbindAccount(), params, callback);
	}


	/**
	 * 修改unionID密码
	 * @param params
	 * @param callback
	 * @param <T>
	 */
	public static <T> void modifyUnionIDPassword(Map<String, String> params, LotusCallback<T> callback) {
		// Same wrapper pattern, aimed at the password modify endpoint.
		executePostLotusCallback(ApiConstant.modifyUnionIDPassword(), params, callback);
	}

	/**
	 * 设置封面图
	 *
	 * @param tag
	 * @param position
	 * @param callback
	 */
	public static void coverWallset(Object tag, int position, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getSetCoverWall()).tag(tag).params("coverId", position)).executeLotus(callback);
	}

	/**
	 * Shared by the account methods above: POST to the given URL with the map and no tag. The
	 * reply type comes from the callback's type argument.
	 */
	private static <T> void executePostLotusCallback(String action, Map<String, String> params, LotusCallback<T> callback) {
		// Sets no tag, unlike most calls in this class.
		OkGo.<T>post(action).params(params).executeLotus(callback);
	}

	/**
	 * 我的封面图列表
	 *
	 * @param tag
	 * @param callback
	 */
	public static void getCoverWllList(Object tag, LotusCallback<PageBean<CoverWall>> callback) {
		(OkGo.<PageBean<CoverWall>>post(ApiConstant.getCoverWallList()).tag(tag)).executeLotus(callback);
	}

	/**
	 * 上传封面图
	 *
	 * @param tag
	 * @param file
	 * @param callback
	 */
	public static void uploadCoverWall(Object tag, String file, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getUploadCoverWall()).tag(tag).params("filename", file)).executeLotus(callback);
	}

	/**
	 * 直播封面图设置
	 *
	 * @param tag
	 * @param callback
	 */
	public static void LiveCoverSet(Object tag, String vid, int position, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getSetLiveCover()).tag(tag).params("coverId", position).params("vid", vid)).executeLotus(callback);
	}

	/**
	 * 删除封面图
	 */
	public static void coverWallDelete(Object tag, int position, LotusCallback<String> callback) {
		(OkGo.<String>post(ApiConstant.getDeleteCoverWall()).tag(tag).params("coverId", position)).executeLotus(callback);
	}

	/**
	 * 刷新开播预告
	 */
	public static void getNotStartLivingApi(Object tag, int start, LotusCallback<VideoEntityArray> callback) {
		// Not-yet-started lives, always paged 20 at a time from start.
		Map<String, String> params = new HashMap<>();
		params.put("start", start+"");
		params.put("count", "20");
		OkGo.<VideoEntityArray>post(ApiConstant.getNotStartLiving()).tag(tag).params(params)
				.executeLotus(callback);
	}

	/**
	 * Started lives, with the same fixed page size of 20 and a different endpoint.
	 */
	public static void getStartLivingApi(Object tag, int start, LotusCallback<VideoEntityArray> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("start", start+"");
		params.put("count", "20");
		OkGo.<VideoEntityArray>post(ApiConstant.getStartLiving()).tag(tag).params(params)
				.executeLotus(callback);
	}

	/**
	 * 在线PK
	 */
	public static void onlinePK(Object tag, LotusCallback<List<OnlinePK>> callback) {
		(OkGo.<List<OnlinePK>>post(ApiConstant.getOnlinePK()).tag(tag)).executeLotus(callback);
	}
}
