/*
 * Collects the app's HTTP calls into one singleton. Each method builds or receives its request
 * parameters, calls the matching ApiService endpoint through the inherited httpApi or
 * httpApiNoEncryption instance, and passes the resulting Observable through an inherited dispose
 * helper before returning it. Methods that go through httpApiNoEncryption read the session id from
 * YZBApplication and pass it as the first argument, while the httpApi calls here pass no session
 * id. The methods alipay, paypal, wxpay and wechatQuickRecharge use disposeOriginalNoThread; every
 * other method uses disposeOriginal.
 */
package com.valvivio.video.mvp.net

import com.valvivio.video.app.YZBApplication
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
import com.valvivio.video.mvp.net.base.HttpApi

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap

/**
 * Being a Kotlin object, there is one shared instance, and the ApiService type argument fixes the
 * type of the inherited service fields that every method calls into.
 */
object IApi : HttpApi<ApiService>() {
    /**
     * 头像
     */
    fun getAvatar(): Observable<Any> {
        // Paging is fixed to the first ten entries (start 0, count 10), so callers cannot ask for
        // later pages through this method.
        val map = HashMap<String, String>()
        map["start"] = "0"
        map["count"] = "10"
        val observable = httpApi.getAvatar(map)
        return disposeOriginal(observable)
    }

    /**
     * Overrides the HttpApi hook with the service interface class, and it must name the same
     * interface as the ApiService type argument above.
     */
    override fun initService(): Class<ApiService> {
        return ApiService::class.java
    }

    /**
     * 支付获取签名
     */
    fun alipay(platform: Int, name: String, amount: String): Observable<JsonApi<AlipayOrderEntity>> {
        // The session id is read at each call rather than stored here, so a changed session is
        // used from the next call on.
        val observable = httpApiNoEncryption.alipay(
                YZBApplication.getSessionId(), platform, name, amount)
        // Uses disposeOriginalNoThread, unlike getRechargeOption below, so this order stream is
        // not passed through disposeOriginal.
        return disposeOriginalNoThread(observable)
    }

    /**
     * 支付获取产品列表，推荐金额
     */
    fun getRechargeOption(platform: Int): Observable<JsonApi<RechargeBean>> {
        val observable = httpApiNoEncryption.getRechargeOption(
                YZBApplication.getSessionId(), platform)
        return disposeOriginal(observable)
    }

    /**
     * paypal 支付
     */
    fun paypal(productId: String): Observable<JsonApi<PaypalOrderResult>> {
        val observable = httpApiNoEncryption.paypal(
                YZBApplication.getSessionId(), productId)
        return disposeOriginalNoThread(observable)
    }

    /**
     * 微信支付
     */
    fun wxpay(amount: String): Observable<JsonApi<WeixinOrderEntity>> {
        val observable = httpApiNoEncryption.wxpay(
                YZBApplication.getSessionId(), amount)
        return disposeOriginalNoThread(observable)
    }

    /**
     * 使用背包道具
     */
    fun usePackageTool(toolid: String, touser: String, number: String, vid: String,
                       pkId: String?, fid: String): Observable<JsonApi<Any>> {
        // The third argument is always the literal "1" whatever the caller passes, and pkId is the
        // only nullable parameter, forwarded as it is.
        val observable = httpApiNoEncryption.usePackageTool(YZBApplication.getSessionId(),
                toolid, "1", touser, number, vid, pkId, fid)
        return disposeOriginal(observable)
    }

    //获取我的资产信息
    fun getAssets(): Observable<MyAssetEntity> {
        val observable = httpApi.getAssets()
        return disposeOriginal(observable)
    }

    /**
     * Each value is converted with toString, e.g. isUp=true, number=20, tid=5 sends up="true",
     * number="20", tid="5".
     */
    fun trendsVideoList(isUp: Boolean, number: Int, tid: Int): Observable<MutableList<FindEntity>> {
        val map = HashMap<String, String>()
        map["up"] = isUp.toString()
        map["number"] = number.toString()
        map["tid"] = tid.toString()
        val observable = httpApi.trendsVideoList(map)
        return disposeOriginal(observable)
    }

    /**
     * Builds the same up/number/tid map as trendsVideoList, so only the endpoint differs between
     * the two.
     */
    fun trendsFollowVideoList(isUp: Boolean, number: Int, tid: Int): Observable<MutableList<FindEntity>> {
        val map = HashMap<String, String>()
        map["up"] = isUp.toString()
        map["number"] = number.toString()
        map["tid"] = tid.toString()
        val observable = httpApi.trendsFollowVideoList(map)
        return disposeOriginal(observable)
    }

    /**
     * 使用喇叭道具
     */
    fun useHornPackageTool(toolid: String, content: String): Observable<JsonApi<Any>> {
        // As in usePackageTool, the third argument is fixed to "1".
        val observable = httpApiNoEncryption.useHornPackageTool(YZBApplication.getSessionId(),
                toolid, "1", content)
        return disposeOriginal(observable)
    }

    /**
     * 左右滑动全屏页，获取数据
     *
     */
    fun getSlidePlayerList(map: Map<String, String>): Observable<PageBean<SwipeBean.SwipeItemUser>> {
        // The map is forwarded unchanged, so the caller must supply every key the endpoint needs;
        // the same holds for the map-taking methods that follow.
        val observable = httpApi.getSlidePlayerList(map)
        return disposeOriginal(observable)
    }

    /**
     * 左右滑动喜欢 不喜欢
     */
    fun setPlayerStatusLike(map: Map<String, String>): Observable<SlideBean> {
        val observable = httpApi.setPlayerStatusLike(map)
        return disposeOriginal(observable)
    }

    /**
     * Counterpart of setPlayerStatusLike, with the same map handling and result type.
     */
    fun setPlayerStatusDislike(map: Map<String, String>): Observable<SlideBean> {
        val observable = httpApi.setPlayerStatusDislike(map)
        return disposeOriginal(observable)
    }

    /**
     * 调戏左右滑动数据
     */
    fun pickupPlayer(map: Map<String, String>): Observable<TeaseBean> {
        val observable = httpApi.pickupPlayer(map)
        return disposeOriginal(observable)
    }

    /**
     * 许愿礼物列表
     */
    fun getWishOptions(map: Map<String, String>): Observable<WishGiftBean> {
        val observable = httpApi.getWishOptionList(map)
        return disposeOriginal(observable)
    }

    /**
     * 许愿助力
     */
    fun wishBoost(map: Map<String, String>): Observable<Any> {
        val observable = httpApi.wishBoost(map)
        return disposeOriginal(observable)
    }

    /**
     * 发布许愿
     */
    fun publishWish(map: Map<String, String>): Observable<Any> {
        val observable = httpApi.publishWish(map)
        return disposeOriginal(observable)
    }

    /**
     * 许愿排行榜
     */
    fun getWishRank(map: Map<String, String>): Observable<PageBean<WishBoostBean>> {
        val observable = httpApi.getWishRank(map)
        return disposeOriginal(observable)
    }

    /**
     * 许愿下播
     */
    fun wishStop(map: Map<String, String>): Observable<Any> {
        val observable = httpApi.wishStop(map)
        return disposeOriginal(observable)
    }

    /**
     * 发送涂鸦
     */
    fun graffiti(map: Map<String, String>): Observable<Any> {
        val observable = httpApi.graffiti(map)
        return disposeOriginal(observable)
    }

    /**
     * 充值奖励列表
     */
    fun getRechargeList(parametersMap: Map<String, String>): Observable<MutableList<RechargeAward>> {
        // Hands the endpoint call straight to disposeOriginal without a local variable, so it
        // behaves the same as the methods above that store it first.
        return disposeOriginal(httpApi.getRechargeList(parametersMap))
    }

    /**
     * 领取充值奖励
     */
    fun receiveRechargeAward(parametersMap: Map<String, String>): Observable<Any> {
        return disposeOriginal(httpApi.receiveRechargeAward(parametersMap))
    }

    /**
     * Same shape as wxpay: session id first, amount as given, then disposeOriginalNoThread.
     */
    fun wechatQuickRecharge(amount: String): Observable<JsonApi<WeixinOrderEntity>> {
        val observable = httpApiNoEncryption.wechatQuickRecharge(
                YZBApplication.getSessionId(), amount)
        return disposeOriginalNoThread(observable)
    }

    fun contributorList(parametersMap: Map<String, String>): Observable<ContributorBean> {
        return disposeOriginal(httpApi.contributorList(parametersMap))
    }

    /**
     * imAccountTransfer 转账
     */
    fun imAccountTransfer(toName: String, ecoin: String): Observable<TransferAccountBean> {
        // Both values stay strings, so ecoin is sent exactly as the caller formatted it.
        val toMap = HashMap<String, String>()
        toMap["toName"] = toName
        toMap["ecoin"] = ecoin
        return disposeOriginal(httpApi.imAccountTransfer(toMap))
    }

    /**
     * 群成员
     */
    fun groupMemberList(anchorName: String, start: Int): Observable<Any> {
        val parametersMap = HashMap<String, String>()
        parametersMap["anchorName"] = anchorName
        // The page size is fixed at 20 and start is the offset the caller advances, e.g. 0, 20, 40
        // for successive pages.
        parametersMap["count"] = "20"
        parametersMap["start"] = start.toString()
        return disposeOriginal(httpApi.groupMemberList(parametersMap))
    }

    /**
     * pullBlack 拉黑
     */
    fun pullBlack(name: String): Observable<SlideBean> {
        val parametersMap = HashMap<String, String>()
        parametersMap["name"] = name
        return disposeOriginal(httpApi.pullBlack(parametersMap))
    }

    /**
     * 获取用户发言权限
     *
     * @param toName 目标name
     */
    fun imSendPermission(toName: String): Observable<SingleChatPermission> {
        val parametersMap = HashMap<String, String>()
        // The parameter key is "to" rather than "toName", and type is always "PERSONAL" for this
        // request.
        parametersMap["to"] = toName
        parametersMap["type"] = "PERSONAL"
        return disposeOriginal(httpApi.imSendPermission(parametersMap))
    }

    /**
     * 消息红点
     */
    fun unreadCount(): Observable<MessageUnread> {
        // An empty map is still passed because the endpoint method takes a parameter map.
        val parametersMap = HashMap<String, String>()
        return disposeOriginal(httpApi.unreadCount(parametersMap))
    }

    /**
     * unblock 取消拉黑
     */
    fun unblock(name: String): Observable<SlideBean> {
        val parametersMap = HashMap<String, String>()
        parametersMap["name"] = name
        return disposeOriginal(httpApi.unblock(parametersMap))
    }

    /**
     * im消息 messageItemList
     */
    fun messageItemList(start: Int, msgId: String, id: String): Observable<NewMessageItemEntityArray> {
        val toMap = HashMap<String, String>()
        // Uses the same fixed page size of 20 as groupMemberList; msgId and id are forwarded
        // unchanged.
        toMap["count"] = "20"
        toMap["start"] = start.toString()
        toMap["msgId"] = msgId
        toMap["id"] = id
        return disposeOriginal(httpApi.messageItemList(toMap))
    }

    /**
     * 神秘礼物购买
     */
    fun buyMysteriousGift(map: Map<String, String>): Observable<Any> {
        val observable = httpApi.buyMysteriousGift(map)
        return disposeOriginal(observable)
    }

    /**
     * messageGroupList
     */
    fun messageGroupList(): Observable<NewMessageGroupEntityArray> {
        val toMap = HashMap<String, String>()
        // No parameters are added, so the request carries only the empty map.
        return disposeOriginal(httpApi.messageGroupList(toMap))
    }

    /**
     * 我的访问记录
     */
    fun getMyViewedVideoList(@FieldMap map: Map<String, String>): Observable<PageBean<MyViewedVideoEntity>> {
        // The caller's map is forwarded unchanged, as in the two record methods below.
        return disposeOriginal(httpApi.getMyViewedVideoList(map))
    }

    /**
     * 我的访问记录 - 删除
     */
    fun deleteMyViewedVideoById(@FieldMap map: Map<String, String>): Observable<Any> {
        return disposeOriginal(httpApi.deleteMyViewedVideoById(map))
    }

    /**
     * 我的访问记录 - 清空
     */
    fun clearMyViewedRecord(@FieldMap map: Map<String, String>): Observable<Any> {
        return disposeOriginal(httpApi.clearMyViewedRecord(map))
    }

    fun publishRedPack(@Field("cost") cost: Int, @Field("duration") duration: Int,
                       @Field("number") number: Int, @Field("title") title: String,
                       @Field("type") type: Int, @Field("vid") vid: String): Observable<Any> {
        // The arguments are forwarded by position, so their order must match the parameter order
        // of ApiService.publishRedPack.
        return disposeOriginal(httpApi.publishRedPack(cost, duration, number, title, type, vid))
    }

    fun videoDel(parametersMap: Map<String, String>): Observable<Any> {
        return disposeOriginal(httpApi.videoDel(parametersMap))
    }

    fun liveType(): Observable<LiveType> {
        return disposeOriginal(httpApi.liveType())
    }

    /**
     *     主播管理敞开|关闭座位   @:showSeat
     */
    fun toggleSeat(@Field("showSeat") showSeat: Boolean, @Field("vid") vid: String): Observable<Any> {
        // showSeat is passed on as a Boolean rather than being converted to a string as in the
        // map-building methods.
        return disposeOriginal(httpApi.toggleSeat(showSeat, vid))
    }

    fun trtcSign(name: String): Observable<TencentPkSign> {
        // The name is passed directly instead of being put in a parameter map.
        return disposeOriginal(httpApi.trtcSign(name))
    }
}
