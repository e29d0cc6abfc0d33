package com.valvivio.video.mvp.net

import com.valvivio.video.bean.FindEntity
import com.valvivio.video.bean.NewMessageGroupEntityArray
import com.valvivio.video.bean.NewMessageItemEntityArray
import com.valvivio.video.bean.PageBean
import com.valvivio.video.bean.pay.AlipayOrderEntity
import com.valvivio.video.bean.pay.MyAssetEntity
import com.valvivio.video.bean.pay.PaypalOrderResult
import com.valvivio.video.bean.pay.WeixinOrderEntity
import com.valvivio.video.bean.recharge.RechargeAward
import com.valvivio.video.bean.swipe.SwipeBean
import com.valvivio.video.bean.video2.MyViewedVideoEntity
import com.valvivio.video.bean.wish.WishBoostBean
import com.valvivio.video.bean.wish.WishGiftBean
import com.valvivio.video.mvp.bean.ContributorBean
import com.valvivio.video.mvp.bean.JsonApi
import com.valvivio.video.mvp.bean.LiveType
import com.valvivio.video.mvp.bean.MessageUnread
import com.valvivio.video.mvp.bean.RechargeBean
import com.valvivio.video.mvp.bean.SingleChatPermission
import com.valvivio.video.mvp.bean.SlideBean
import com.valvivio.video.mvp.bean.TeaseBean
import com.valvivio.video.mvp.bean.TencentPkSign
import com.valvivio.video.mvp.bean.TransferAccountBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * IApi 的 Retrofit 接口。路径 = 方法名去掉开头的 get，按驼峰拆开、小写、用 "/" 连接。
 * 经 IApi.httpApi 调用的走 Lotus 网关，经 IApi.httpApiNoEncryption 调用的（返回 JsonApi）走老接口网关。
 */
interface ApiService {

    /* ---------------- Lotus 网关 ---------------- */

    @FormUrlEncoded
    @POST("avatar")
    fun getAvatar(@FieldMap map: Map<String, String>): Observable<Any>

    @POST("assets")
    fun getAssets(): Observable<MyAssetEntity>

    @FormUrlEncoded
    @POST("trends/video/list")
    fun trendsVideoList(@FieldMap map: Map<String, String>): Observable<MutableList<FindEntity>>

    @FormUrlEncoded
    @POST("trends/follow/video/list")
    fun trendsFollowVideoList(@FieldMap map: Map<String, String>): Observable<MutableList<FindEntity>>

    @FormUrlEncoded
    @POST("slide/player/list")
    fun getSlidePlayerList(@FieldMap map: Map<String, String>): Observable<PageBean<SwipeBean.SwipeItemUser>>

    @FormUrlEncoded
    @POST("set/player/status/like")
    fun setPlayerStatusLike(@FieldMap map: Map<String, String>): Observable<SlideBean>

    @FormUrlEncoded
    @POST("set/player/status/dislike")
    fun setPlayerStatusDislike(@FieldMap map: Map<String, String>): Observable<SlideBean>

    @FormUrlEncoded
    @POST("pickup/player")
    fun pickupPlayer(@FieldMap map: Map<String, String>): Observable<TeaseBean>

    @FormUrlEncoded
    @POST("wish/option/list")
    fun getWishOptionList(@FieldMap map: Map<String, String>): Observable<WishGiftBean>

    @FormUrlEncoded
    @POST("wish/boost")
    fun wishBoost(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("publish/wish")
    fun publishWish(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("wish/rank")
    fun getWishRank(@FieldMap map: Map<String, String>): Observable<PageBean<WishBoostBean>>

    @FormUrlEncoded
    @POST("wish/stop")
    fun wishStop(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("graffiti")
    fun graffiti(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("recharge/list")
    fun getRechargeList(@FieldMap map: Map<String, String>): Observable<MutableList<RechargeAward>>

    @FormUrlEncoded
    @POST("receive/recharge/award")
    fun receiveRechargeAward(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("contributor/list")
    fun contributorList(@FieldMap map: Map<String, String>): Observable<ContributorBean>

    @FormUrlEncoded
    @POST("im/account/transfer")
    fun imAccountTransfer(@FieldMap map: Map<String, String>): Observable<TransferAccountBean>

    @FormUrlEncoded
    @POST("group/member/list")
    fun groupMemberList(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("pull/black")
    fun pullBlack(@FieldMap map: Map<String, String>): Observable<SlideBean>

    @FormUrlEncoded
    @POST("im/send/permission")
    fun imSendPermission(@FieldMap map: Map<String, String>): Observable<SingleChatPermission>

    @FormUrlEncoded
    @POST("unread/count")
    fun unreadCount(@FieldMap map: Map<String, String>): Observable<MessageUnread>

    @FormUrlEncoded
    @POST("unblock")
    fun unblock(@FieldMap map: Map<String, String>): Observable<SlideBean>

    @FormUrlEncoded
    @POST("message/item/list")
    fun messageItemList(@FieldMap map: Map<String, String>): Observable<NewMessageItemEntityArray>

    @FormUrlEncoded
    @POST("buy/mysterious/gift")
    fun buyMysteriousGift(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("message/group/list")
    fun messageGroupList(@FieldMap map: Map<String, String>): Observable<NewMessageGroupEntityArray>

    @FormUrlEncoded
    @POST("my/viewed/video/list")
    fun getMyViewedVideoList(@FieldMap map: Map<String, String>): Observable<PageBean<MyViewedVideoEntity>>

    @FormUrlEncoded
    @POST("delete/my/viewed/video/by/id")
    fun deleteMyViewedVideoById(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("clear/my/viewed/record")
    fun clearMyViewedRecord(@FieldMap map: Map<String, String>): Observable<Any>

    @FormUrlEncoded
    @POST("publish/red/pack")
    fun publishRedPack(
        @Field("cost") cost: Int, @Field("duration") duration: Int,
        @Field("number") number: Int, @Field("title") title: String,
        @Field("type") type: Int, @Field("vid") vid: String
    ): Observable<Any>

    @FormUrlEncoded
    @POST("video/del")
    fun videoDel(@FieldMap map: Map<String, String>): Observable<Any>

    @POST("live/type")
    fun liveType(): Observable<LiveType>

    @FormUrlEncoded
    @POST("toggle/seat")
    fun toggleSeat(@Field("showSeat") showSeat: Boolean, @Field("vid") vid: String): Observable<Any>

    @FormUrlEncoded
    @POST("trtc/sign")
    fun trtcSign(@Field("name") name: String): Observable<TencentPkSign>

    /* ---------------- 老接口网关（httpApiNoEncryption） ---------------- */

    @FormUrlEncoded
    @POST("alipay")
    fun alipay(
        @Field("sessionid") sessionId: String?, @Field("platform") platform: Int,
        @Field("name") name: String, @Field("amount") amount: String
    ): Observable<JsonApi<AlipayOrderEntity>>

    @FormUrlEncoded
    @POST("recharge/option")
    fun getRechargeOption(
        @Field("sessionid") sessionId: String?, @Field("platform") platform: Int
    ): Observable<JsonApi<RechargeBean>>

    @FormUrlEncoded
    @POST("paypal")
    fun paypal(
        @Field("sessionid") sessionId: String?, @Field("productId") productId: String
    ): Observable<JsonApi<PaypalOrderResult>>

    @FormUrlEncoded
    @POST("wxpay")
    fun wxpay(
        @Field("sessionid") sessionId: String?, @Field("amount") amount: String
    ): Observable<JsonApi<WeixinOrderEntity>>

    @FormUrlEncoded
    @POST("wechat/quick/recharge")
    fun wechatQuickRecharge(
        @Field("sessionid") sessionId: String?, @Field("amount") amount: String
    ): Observable<JsonApi<WeixinOrderEntity>>

    @FormUrlEncoded
    @POST("use/package/tool")
    fun usePackageTool(
        @Field("sessionid") sessionId: String?, @Field("toolid") toolid: String,
        @Field("type") type: String, @Field("touser") touser: String,
        @Field("number") number: String, @Field("vid") vid: String,
        @Field("pkId") pkId: String?, @Field("fid") fid: String
    ): Observable<JsonApi<Any>>

    @FormUrlEncoded
    @POST("use/horn/package/tool")
    fun useHornPackageTool(
        @Field("sessionid") sessionId: String?, @Field("toolid") toolid: String,
        @Field("type") type: String, @Field("content") content: String
    ): Observable<JsonApi<Any>>
}
