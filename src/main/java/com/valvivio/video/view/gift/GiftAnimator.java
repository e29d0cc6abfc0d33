/*
 * Turns incoming gift and join events into queued animation and notification actions for a
 * live-video screen. Callers pass ChatGiftEntity objects to the show methods. On the remote path
 * each entity is first enriched from the cached gift catalog, then executeRemoteAction picks an
 * Action subclass by animation type. Every action goes through one Dispatcher into per-type
 * ActionQueues, which started ActionFetchers consume into the view containers. init or
 * initNotification must run before any show call, since they create the dispatcher, queues and
 * fetchers; the static prefix and suffix are shared by all instances and gate several show
 * methods.
 */
package com.valvivio.video.view.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.NewZipAction;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.gift.action.StaticAnimAction;
import com.valvivio.video.view.gift.action.ZipAction;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import rx.functions.Action1;

public class GiftAnimator {


    /**
     * Static, so every instance shares it; showLocalAnim, showRemoteNotificationAnim and
     * showRemoteAnim(List) dispatch nothing while it or suffix is empty.
     */
    public static String prefix = "";
    /**
     * Position in mEntities of the next entity that MyHandler will notify; it is advanced only in
     * the burst-notification branch of handleMessage.
     */
    private int mStartCount;
    /**
     * Size of the last batch passed to showRemoteAnim(List); MyHandler stops stepping once
     * mStartCount reaches it.
     */
    private int mCount;
    public static final int MSG_SEND_BURST_GIFT_NOTIFATION = 10;
    public static final int MSG_SEND_BURST_GIFT = 11;
    private MyHandler mHandler;
    private List<ChatGiftEntity> mEntities = new ArrayList<>();
    /**
     * Gift type that MyHandler passes when it finally fills every batched entity; it becomes
     * "lianSong" once any batched count hits one of the special values.
     */
    private String finalType = "normal";
    private Context context;
    /**
     * Loaded lazily on the first fill and reset by stop, so the catalog is read again after a
     * stop.
     */
    private List<GiftAllBean.GiftsBean> cachedGifts;
    public static String suffix = "";
    /**
     * Wires the animation queue as well as the two notification queues.
     */
    public GiftAnimator(ViewGroup animContainer, ViewGroup notifyContainer,
                        WeakReference<Action1<NotificationAction>> clickListener) {
        init(animContainer, notifyContainer, clickListener);
    }

    /**
     * Wires only the two notification queues, so closeGiftSpecial, openGiftSpecial and
     * abortAnimator find no AnimationFetcher to act on.
     */
    public GiftAnimator(ViewGroup notifyContainer, WeakReference<Action1<NotificationAction>> clickListener) {
        initNotification(notifyContainer, clickListener);
    }

    /**
     * Every fetcher that init or initNotification started; the close, open, abort and landscape
     * methods walk this set and pick fetchers by runtime class.
     */
    private Set<ActionFetcher> fetchers = new HashSet<>();
    /**
     * Keyed by action type; the Dispatcher is built over this same map, so its entries decide
     * which queues receive each dispatched action.
     */
    private Map<Type, Set<ActionQueue>> actionQueues = new HashMap<>();
    private Dispatcher dispatcher;


    /**
     * Empty or null values are ignored, so through this method a set prefix can only be replaced,
     * never cleared.
     */
    public void setPrefix(String url) {
        if (!TextUtils.isEmpty(url)) {
            Logger.e("TAGG", "prefix" + url);
            prefix = url;
        }
    }

    public void setSuffix(String suffixx) {
        if (!TextUtils.isEmpty(suffixx)) {
            Logger.e("TAGG", "suffix" + suffixx);
            suffix = suffixx;
        }
    }

    public void showLocalAlignmentsEndAnim(ChatGiftEntity entity, String giftCount, int intCount) throws FileNotFoundException {
    }


    /**
     * Builds a local animation only when prefix and suffix are both set. Anitype 1 gives a static
     * image, 3 a zip animation read locally, 5 a new-style zip marked remote, and any other type
     * no animation. The animation is skipped when isLast is true, while a "normal" type still
     * queues one notification, passing count where the other calls pass 1.
     */
    private void showLocalAnim(ChatGiftEntity entity, boolean isLast, String giftCountType, int count) throws FileNotFoundException {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
            Action action = null;
            switch (entity.getAnitype()) {
                case 1:
                    //静态图
                    action = new StaticAnimAction(entity, isLast);
                    break;
                case 3:
                    action = new ZipAction(entity, FromType.LOCAL);
                    break;
                case 5:
                    action = new NewZipAction(entity, FromType.REMOTE);
                    break;
            }

            if (action != null && !isLast) {
                // "lianSong" repeats the animation count times; any other type plays it once.
                if (giftCountType.equals("lianSong")) {
                    action.setGiftType("lianSong");
                    action.setTime(count);
                } else {
                    action.setGiftType("normal");
                    action.setTime(1);
                }
                dispatcher.dispatch(entity, action, 1, giftCountType);
            }

            if (!TextUtils.isEmpty(giftCountType) && giftCountType.equals("normal")) {
                dispatcher.dispatch(entity, new NotificationAction(entity, 1, isLast, false), count, giftCountType);
            }
        }
    }

    public void showLocalAnim(ChatGiftEntity entity, final String actiontype, int count) throws FileNotFoundException {
    }

    /**
     * Queues two notifications at the same index count - 1, and only the second is flagged as the
     * closing one; for count 9 both carry index 8.
     */
    public void showRemoteNotificationAnim(ChatGiftEntity entity, boolean isMoreFrameAni, String giftType, int count) throws FileNotFoundException {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
            //通知
            dispatcher.dispatch(entity, new NotificationAction(entity, count - 1, false, false), 1, giftType);
            dispatcher.dispatch(entity, new NotificationAction(entity, count - 1, true, false), 1, giftType);
        }
    }

    /**
     * A "remoteLianSong" type goes to the rolling continuous sequence; any other type queues an
     * open and a closing notification at index 0. Unlike the other show methods, this one does not
     * check prefix or suffix.
     */
    public void showLocalNotificationAnim(ChatGiftEntity entity, final String giftCountType, int count) {
        if (!TextUtils.isEmpty(giftCountType) && giftCountType.equals("remoteLianSong")) {
            dispatchContinousAnimation(entity, count, giftCountType);
        } else {
            dispatcher.dispatch(entity, new NotificationAction(entity, 0, false, false), 1, giftCountType);
            dispatcher.dispatch(entity, new NotificationAction(entity, 0, true, false), 1, giftCountType);
        }
    }


    /**
     * Stores the batch and its size for MyHandler, then fills and plays each entity right away.
     */
    public void showRemoteAnim(List<ChatGiftEntity> entity, final String giftCountType) throws FileNotFoundException {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
            mCount = entity.size();
            mEntities = entity;
            for (ChatGiftEntity giftEntity : entity) {
                fillChatGiftEntity(giftEntity, giftCountType);

            }
        }
    }

    /**
     * For each catalog entry whose id equals entity.gdid, copies the picture, animation URL and
     * animation type into the entity, then plays it. An entity with no matching entry is not
     * played.
     */
    private void fillChatGiftEntity(ChatGiftEntity entity, String giftCountType) throws FileNotFoundException {
        if (cachedGifts == null){
            cachedGifts = Utils.getTotalCacheGoods(context);
        }
        for (GiftAllBean.GiftsBean giftsBean : cachedGifts) {
            if (entity.gdid == giftsBean.getId()) {
                entity.setGoodsPicUrl(giftsBean.getPic());
                entity.setGoodsAniUrl(giftsBean.getAni());
                entity.setAnitype(giftsBean.getAniType());
                // When the catalog entry has an evolve threshold and the sent count reaches it, an
                // extra one-shot animation is queued first. Its entity has a negated gdid and a
                // count of 1, and it passes isNotify false, so it adds no notification.
                if (giftsBean.evolveNum > 0 && entity.getGcnt() >= giftsBean.evolveNum && !TextUtils.isEmpty(giftsBean.evolveAni)) {
                    ChatGiftEntity entity1 = new ChatGiftEntity();
                    entity1.setGcnt(1);//告诉动画是1
                    entity1.setAnitype(giftsBean.evolveAniType);
                    entity1.setGtp(entity.getGtp());
                    entity1.setType(entity.getType());
                    entity1.gdid = -entity.gdid;
                    entity1.setGoodsAniUrl(giftsBean.evolveAni);
                    executeRemoteAction(entity1, 0, 1, giftCountType, 1, false);

                }

                // A continuous gift queues one animation that repeats gcnt times plus one rolling
                // notification sequence. Otherwise each of the gcnt gifts gets its own animation
                // and notification at index i, with a closing notification after index gcnt - 1.
                // For gcnt 3 that gives three animations, notifications 0, 1 and 2, then a closing
                // one at 2.
                if (!TextUtils.isEmpty(giftCountType) && giftCountType.equals("remoteLianSong")) {
                    executeRemoteAction(entity, 1, entity.getGcnt(), giftCountType, entity.getGcnt(), true);
                } else {
                    for (int i = 0; i < entity.getGcnt(); i++) {
                        Log.i("Chosen", "礼物数量======" + entity.getGcnt());
                        executeRemoteAction(entity, i, entity.getGcnt(), giftCountType, entity.getGcnt(), true);
                    }
                }
            }
        }

    }

    /**
     * Turns a user-join image into a one-count entity carrying position offsets and the viewer's
     * nickname and levels. It is queued as "Join_Image" without a notification, and abortAnimator
     * is called after queuing.
     */
    public void showRemoteAnim(UserImageEntity entity, WatchingUserEntity userEntity) throws FileNotFoundException {
        ChatGiftEntity giftEntity = new ChatGiftEntity();
        giftEntity.setAnitype(entity.aniType);
        giftEntity.gdid = entity.id;
        giftEntity.setGcnt(1);
        giftEntity.setGoodsAniUrl(entity.animation);
        giftEntity.setGoodsPicUrl(entity.url);
        giftEntity.setAud(entity.audio);
        giftEntity.setDistance_left(entity.distance_left);
        giftEntity.setDistance_bottom(entity.distance_bottom);
        giftEntity.setDistance_right(entity.distance_right);
        giftEntity.setNk(userEntity.getNickname());
        giftEntity.setLevel(userEntity.getVip_level());
        giftEntity.setNobleLevel(userEntity.getNoble_level());
        giftEntity.setGt(userEntity.getGt());
        executeRemoteAction(giftEntity, 0, 1, "Join_Image", 1, false);
        abortAnimator();
    }

    /**
     * 连送的动画执行 1.显示消息 2.显示动画
     */
    private void dispatchContinousAnimation(ChatGiftEntity entity, int count, String giftCountType) {
        // Counts up to 10 get one notification per index and a closing one at count - 1. Larger
        // counts get a fixed run of plain notifications, then rolling notifications that step
        // through rising values ending at count, then a closing notification showing count. The
        // run has 8 notifications up to 99, 15 up to 520, 20 up to 1314 and 25 beyond. For count
        // 14 this gives indices 0 to 7, rolling values 10, 12 and 14, then a closing notification
        // at 14.
        Log.i("Chosen", "连送次数：" + count);
        if (count <= 10) {
            for (int i = 0; i < count; i++) {
                dispatcher.dispatch(entity, new NotificationAction(entity, i, false, false), 1, giftCountType);
            }
            dispatcher.dispatch(entity, new NotificationAction(entity, count - 1, true, false), 1, giftCountType);
        } else {//滚动动画滚动
            int scaleNum = 0;
            if (count <= 99) {
                scaleNum = 8;
            } else if (count <= 520) {
                scaleNum = 15;
            } else if (count <= 1314) {
                scaleNum = 20;
            } else {
                scaleNum = 25;
            }

            for (int i = 0; i < scaleNum; i++) {
                dispatcher.dispatch(entity, new NotificationAction(entity, i, false, false), 1, giftCountType);
            }
            List<Integer> rollerBackValues = new ArrayList<>();
            // Counts from 11 to 25 use fixed steps. From 26 up, nine distinct random values below
            // count are drawn with a base of 10, 100, 1000 or 10000 depending on the range, and
            // count is added. Each rolling action also carries the list size and the full count.
            if (count <= 12) {
                rollerBackValues.add(10);
                rollerBackValues.add(count);
            } else if (count <= 15) {
                rollerBackValues.add(10);
                rollerBackValues.add(12);
                rollerBackValues.add(count);
            } else if (count <= 20) {
                rollerBackValues.add(10);
                rollerBackValues.add(13);
                rollerBackValues.add(15);
                rollerBackValues.add(count);
            } else if (count <= 25) {
                rollerBackValues.add(10);
                rollerBackValues.add(13);
                rollerBackValues.add(15);
                rollerBackValues.add(20);
                rollerBackValues.add(count);
            } else if (count <= 99) {
                rollerBackValues.addAll(fillRollerList(9, 10, count));
            } else if (count <= 520) {
                rollerBackValues.addAll(fillRollerList(9, 100, count));
            } else if (count <= 9999) {
                rollerBackValues.addAll(fillRollerList(9, 1000, count));
            } else {
                rollerBackValues.addAll(fillRollerList(9, 10000, count));
            }

            for (int i = 0; i < rollerBackValues.size(); i++) {
                NotificationAction action = new NotificationAction(entity, rollerBackValues.get(i), false, true, rollerBackValues.size());
                action.setCount(count);
                dispatcher.dispatch(entity, action, 1, giftCountType);
            }
            NotificationAction action = new NotificationAction(entity, count, true, true);
            action.setCount(count);
            dispatcher.dispatch(entity, action, 1, giftCountType);
        }
    }

    /**
     * receiveIndex is the position within a multi-gift send, count is the total used for
     * notifications, and intCount is the repeat count for continuous animations. An unknown
     * anitype creates no animation but still reaches the notification step when isNotify is true.
     */
    private void executeRemoteAction(ChatGiftEntity entity, int receiveIndex, int count, String giftCountType, int intCount, boolean isNotify) throws FileNotFoundException {
        //远端逻辑
        Action remoteAction = null;
        int anitype = entity.getAnitype();
        switch (anitype) {
            case 1:
                //静态图
                remoteAction = new StaticAnimAction(entity, receiveIndex);
                break;
            case 3:
                remoteAction = new ZipAction(entity, FromType.REMOTE);
                break;
            case 5:
                //远端礼物的处理需要传入类型
                remoteAction = new NewZipAction(entity, FromType.REMOTE);
                break;

        }
        if (remoteAction != null) {
            if (giftCountType.equals("remoteLianSong")) {
                remoteAction.setGiftType("remoteLianSong");
                remoteAction.setTime(intCount);
            } else {
                remoteAction.setGiftType("normal");
                // Join images get priority 1, sound, position offsets and the sender's nickname
                // and levels; types 3 and 5 are also flagged as zip animations.
                if ("Join_Image".equals(giftCountType)) {//特殊处理 Join_Image
                    remoteAction.setGiftType("normal");
                    remoteAction.setPriority(1);//优先级的设置
                    remoteAction.setAud(entity.getAud());
                    remoteAction.setDistance_left(entity.getDistance_left());
                    remoteAction.setDistance_right(entity.getDistance_right());
                    remoteAction.setDistance_bottom(entity.getDistance_bottom());
                    remoteAction.setDistance_bottom(entity.getDistance_bottom());
                    remoteAction.setNickname(entity.getNk());
                    remoteAction.setLevel(entity.getLevel());
                    remoteAction.setNobleLevel(entity.getNobleLevel());
                    remoteAction.setGt(entity.getGt());
                    if (entity.getAnitype() == 3 || entity.getAnitype() == 5) {//普通压缩包处理
                        remoteAction.setZipAnimator(true);
                    }
                }
                remoteAction.setTime(1);
            }
            // After closeGiftSpecial only the animation is suppressed; the notifications below are
            // still queued.
            if ((!mIsCloseGiftAnimation)) {
                dispatcher.dispatch(entity, remoteAction, 1, giftCountType);
            }
        }

        //远端逻辑结束
        if (!isNotify) {
            return;
        }
        // A non-continuous send queues one notification per call, and only the call with the last
        // index also queues the closing one.
        if (!TextUtils.isEmpty(giftCountType) && giftCountType.equals("remoteLianSong")) {
            dispatchContinousAnimation(entity, count, giftCountType);
        } else {
            dispatcher.dispatch(entity, new NotificationAction(entity, receiveIndex, false, false), 1, giftCountType);
            if (receiveIndex == count - 1) {
                dispatcher.dispatch(entity, new NotificationAction(entity, receiveIndex, true, false), 1, giftCountType);
            }
        }
    }

    /**
     * Queues notifications at indices 0 to scaleNum - 1; only the final one is flagged as closing,
     * and only when isLast is true.
     */
    private void dispatchScaleAnimation(ChatGiftEntity entity, int scaleNum, boolean isLast, String giftCountType) {
        for (int i = 0; i < scaleNum; i++) {
            Log.i("Chosen1", "小于10的连送" + i);
            dispatcher.dispatch(entity, new NotificationAction(entity, i, i == scaleNum - 1 && isLast, false), 1, giftCountType);
        }
    }


    /**
     * Returns rollCount distinct random values plus count, sorted ascending. intBasic is lowered
     * to at most count - 1 - rollCount, which leaves at least rollCount candidates from intBasic
     * to count - 2, so the draw loop can finish. Example: rollCount 9, base 100 and count 100
     * lower the base to 90, so the nine values are exactly 90 to 98 and the result is 90 to 98
     * followed by 100.
     */
    private List<Integer> fillRollerList(int rollCount, int intBasic, int count) {
        List<Integer> rollList = new ArrayList<>();
        Random rd = new Random();
        intBasic = Math.min(intBasic, count - 1 - rollCount);
        for (int i = 0; ; i++) {
            int value = rd.nextInt(count - intBasic - 1) + intBasic;
            Log.i("Chosen1", "随机生成数量=======" + value);
            if (!rollList.contains(value)) {
                rollList.add(value);
            }
            if (rollList.size() == rollCount) {
                break;
            }
        }
        rollList.add(count);
        Collections.sort(rollList);
        return rollList;
    }

    /**
     * Returns the largest decimal digit, at least 1, plus one unless the last digit is 0. For
     * example, 25 gives 6 and 30 gives 3, while zero or a negative number gives 1 or 2 depending
     * on number % 10.
     */
    private static int calculateMaxCount(int number) {
        int max = 1;
        if (number > 0) {
            int tempNumber = number;
            while (tempNumber != 0) {
                int ch = tempNumber % 10;
                max = Math.max(ch, max);
                tempNumber = tempNumber / 10;
            }
        }
        return number % 10 == 0 ? max : max + 1;
    }

    /**
     * Queues one rolling notification per value, each carrying the full count, and flags only the
     * last one as closing.
     */
    private void dispatchRollerAnimation(ChatGiftEntity entity, List<Integer> rollerBackValues, int count, String giftCountType) {
        for (int i = 0; i < rollerBackValues.size(); i++) {
            NotificationAction action = new NotificationAction(entity, rollerBackValues.get(i), i == rollerBackValues.size() - 1, true);
            action.setCount(count);
            dispatcher.dispatch(entity, action, 1, giftCountType);
        }
    }

    /**
     * Set by closeGiftSpecial and cleared by openGiftSpecial; only executeRemoteAction checks it.
     */
    private boolean mIsCloseGiftAnimation;

    /**
     * Cancels the animation in each AnimationFetcher, empties the dispatcher and blocks later
     * remote animations until openGiftSpecial runs.
     */
    public void closeGiftSpecial() {
        Log.i("Chosen", "closeGiftSpefifical");
        for (ActionFetcher fetcher : fetchers) {
            if (fetcher instanceof AnimationFetcher) {
                AnimationFetcher animFetcher = (AnimationFetcher) fetcher;
                animFetcher.cancelAnimation();
            }
        }
        if (dispatcher != null) {
            dispatcher.clear();
        }
        mIsCloseGiftAnimation = true;
    }

    /**
     * Clears every queue, cancels every fetcher, empties the static zip resource map that all
     * ZipAction users share, and drops the gift catalog.
     */
    public void stop() {
        for (Set<ActionQueue> queues : actionQueues.values()) {
            for (ActionQueue queue : queues) {
                queue.clear();
            }
        }
        for (ActionFetcher fetcher : fetchers) {
            fetcher.cancel();
        }
        if (ZipAction.resMap != null) {
            ZipAction.resMap.clear();
        }
        cachedGifts = null;
    }


    /**
     * Builds two notification queues, each with a fetcher for the top or bottom slot in
     * notifyContainer, plus one animation queue and fetcher in animContainer. Earlier fetchers and
     * queues are first removed from the collections, and the dispatcher is created last, over the
     * filled map.
     */
    public void init(ViewGroup animContainer, ViewGroup notifyContainer,
                     WeakReference<Action1<NotificationAction>> clickListener) {
        Log.i("Chosen", "init=====");
        context = animContainer.getContext();
        mHandler = new MyHandler(this);
        //添加通知消息队列
        fetchers.clear();
        actionQueues.clear();
        ActionQueue.NotificationQueue notificationQueue1 = new ActionQueue.NotificationQueue();
        NotificationFetcher notificationFetcher1 = new NotificationFetcher(notifyContainer, NotificationFetcher.Type.TOP, clickListener, notificationQueue1);
        ActionQueue.NotificationQueue notificationQueue2 = new ActionQueue.NotificationQueue();
        NotificationFetcher notificationFetcher2 = new NotificationFetcher(notifyContainer, NotificationFetcher.Type.BOTTOM, clickListener, notificationQueue2);
        Set<ActionQueue> notificationQueues = new HashSet<>();
        notificationQueues.add(notificationQueue1);
        notificationQueues.add(notificationQueue2);
        actionQueues.put(Type.NOTIFICATION, notificationQueues);
        notificationFetcher1.start();
        notificationFetcher2.start();
        fetchers.add(notificationFetcher1);
        fetchers.add(notificationFetcher2);
        //添加动画消息队列
        ActionQueue.AnimationQueue animationQueue = new ActionQueue.AnimationQueue();
        AnimationFetcher animationFetcher = new AnimationFetcher(animContainer, animationQueue);
        Set<ActionQueue> animationQueues = new HashSet<>();
        animationQueues.add(animationQueue);
        actionQueues.put(Type.ANIMATION, animationQueues);
        animationFetcher.start();
        fetchers.add(animationFetcher);
        //绑定消息队列和Fetcher
        dispatcher = new Dispatcher(actionQueues);
    }

    /**
     * Restarts animation in each AnimationFetcher and lets executeRemoteAction queue animations
     * again.
     */
    public void openGiftSpecial() {
        for (ActionFetcher fetcher : fetchers) {
            if (fetcher instanceof AnimationFetcher) {
                AnimationFetcher animFetcher = (AnimationFetcher) fetcher;
                animFetcher.startAnimation();
            }
        }
        mIsCloseGiftAnimation = false;
    }

    /**
     * Same wiring as init without the animation queue and fetcher; the context comes from
     * notifyContainer instead.
     */
    public void initNotification(ViewGroup notifyContainer,
                                 WeakReference<Action1<NotificationAction>> clickListener) {
        Log.i("Chosen", "initNotification");
        context = notifyContainer.getContext();
        mHandler = new MyHandler(this);
        //添加通知消息队列
        fetchers.clear();
        actionQueues.clear();
        ActionQueue.NotificationQueue notificationQueue1 = new ActionQueue.NotificationQueue();
        NotificationFetcher notificationFetcher1 = new NotificationFetcher(notifyContainer, NotificationFetcher.Type.TOP, clickListener, notificationQueue1);
        ActionQueue.NotificationQueue notificationQueue2 = new ActionQueue.NotificationQueue();
        NotificationFetcher notificationFetcher2 = new NotificationFetcher(notifyContainer, NotificationFetcher.Type.BOTTOM, clickListener, notificationQueue2);
        Set<ActionQueue> notificationQueues = new HashSet<>();
        notificationQueues.add(notificationQueue1);
        notificationQueues.add(notificationQueue2);
        actionQueues.put(Type.NOTIFICATION, notificationQueues);
        notificationFetcher1.start();
        notificationFetcher2.start();
        fetchers.add(notificationFetcher1);
        fetchers.add(notificationFetcher2);
        //绑定消息队列和Fetcher
        dispatcher = new Dispatcher(actionQueues);
    }

    /**
     * Forwards to abortAnimation on each AnimationFetcher; unlike closeGiftSpecial, it neither
     * clears the dispatcher nor changes mIsCloseGiftAnimation.
     */
    public void abortAnimator() {
        for (ActionFetcher fetcher : fetchers) {
            if (fetcher instanceof AnimationFetcher) {
                AnimationFetcher animFetcher = (AnimationFetcher) fetcher;
                animFetcher.abortAnimation();
            }
        }
    }

    /**
     * Only the notification fetchers are adjusted for orientation.
     */
    public void fitLandscapeScreen(boolean isLandscape) {
        for (ActionFetcher fetcher : fetchers) {
            if (fetcher instanceof NotificationFetcher) {
                NotificationFetcher notifFetcher = (NotificationFetcher) fetcher;
                notifFetcher.fitLandscapeScreen(isLandscape);
            }
        }
    }

    /**
     * Holds the animator through a SoftReference so that pending messages do not keep it
     * reachable; a message that arrives after the animator is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private SoftReference<GiftAnimator> softReference;

        public MyHandler(GiftAnimator giftAnimator) {
            softReference = new SoftReference<>(giftAnimator);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftAnimator animator = softReference.get();
            if (animator == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SEND_BURST_GIFT_NOTIFATION:
                    // While entities remain, an entity with a count of 9, 20, 99 or 520 gets its
                    // notification pair, the index advances and the next step is posted 500 ms
                    // later. Any other count neither advances nor reposts, so the sequence stops
                    // there. Once every entity has been stepped, the fill message is sent.
                    if (animator.mStartCount != animator.mCount) {
                        ChatGiftEntity chatGiftEntity = animator.mEntities.get(animator.mStartCount);
                        int currentNumber = chatGiftEntity.getGcnt();
                        if (currentNumber == 9 || currentNumber == 20 || currentNumber == 99 || currentNumber == 520) {
                            animator.finalType = "lianSong";
                            try {
                                animator.showRemoteNotificationAnim(animator.mEntities.get(animator.mStartCount), true, animator.finalType, currentNumber);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            animator.mStartCount++;
                            animator.mHandler.sendEmptyMessageDelayed(MSG_SEND_BURST_GIFT_NOTIFATION, 500);
                        }
                    } else {
                        animator.mHandler.sendEmptyMessage(MSG_SEND_BURST_GIFT);
                    }
                    break;
                case MSG_SEND_BURST_GIFT:
                    // Fills and plays every batched entity with finalType, which is "lianSong" if
                    // any special count was seen.
                    for (ChatGiftEntity giftEntity : animator.mEntities) {
                        try {
                            animator.fillChatGiftEntity(giftEntity, animator.finalType);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

}
