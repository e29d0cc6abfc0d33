package com.valvivio.video.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.SurpassRankResultEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.ContributorUser;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.LiveBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.GiftRankViewWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player screen that also drives the top-three seat strip, the horn runway dialog and the
 * countdown, limited-time and rain red packets.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    /**
     * 是否正在PK.
     */
    protected boolean isInPKing;
    public VideoEntity2 mCurrentVideo;
    protected String mVideoId = "";
    public boolean mIsRecording;
    protected int hornToolId;

    //道具跑道弹窗
    protected HornRunwayDialog hornRunwayDialog;

    /**
     * =======================大厅抢座
     */
    protected RecyclerView grabSeatRV;
    protected GrabSeatAdapter grabSeatAdapter;
    /**
     * Holds exactly three entries once initGrabSeatDatas runs; getContributorFor3 replaces them by
     * position, so the size must not change.
     */
    protected List<ContributorListBean> grabUsers = new ArrayList<>();

    private ViewGroup mOperationView;

    private GrabSeatDialog seatDialog;


    //发送跑道喇叭内容
    protected void sendHornContent(String content) {
        IApi.INSTANCE
                .useHornPackageTool("" + hornToolId, content)
                .subscribe(new SimpleObserver<JsonApi<Object>>() {
                    @Override
                    protected void onError(ApiException e) {
                        Logger.e("跑道喇叭", "发送跑道喇叭异常：" + e.toString());
                    }

                    @Override
                    public void onNext(JsonApi<Object> stringJsonApi) {
                        Logger.e("跑道喇叭", "onNext：" + stringJsonApi.toString());
                        SingleToast.show(PlayerActivity.this, stringJsonApi.getReterr());
                        // The server message is toasted whatever the outcome; the dialog closes
                        // only when retval is "ok", so the user can edit and resend after a
                        // failure.
                        if (TextUtils.equals("ok", stringJsonApi.getRetval())) {
                            hornRunwayDialog.dismiss();
                        }
                    }
                });

    }

    /*********************************************************抢座弹窗****************************************************************/
    /**
     * 初始化抢座前三名的占位数据和列表
     */
    private void initGrabSeatDatas() {
        seatDialog = new GrabSeatDialog(this, mIsRecording);
        // Placeholders for seats 1 to 3. A value of -1 marks an empty seat, and getSpikeInfo uses
        // it to offer gifting instead of a paid grab.
        ContributorListBean first = new ContributorListBean(1, -1, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0));
        ContributorListBean second = new ContributorListBean(2, -1, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0));
        ContributorListBean third = new ContributorListBean(3, -1, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0));
        grabUsers.add(0, first);
        grabUsers.add(1, second);
        grabUsers.add(2, third);
        grabSeatAdapter = new GrabSeatAdapter(grabUsers);
        grabSeatAdapter.setOnGrabSeatItemClickListener((bean) -> {
            if (mCurrentVideo == null) return;
            getSpikeInfo(mCurrentVideo.getName(), bean);
        });
        grabSeatRV.setHasFixedSize(true);
        grabSeatRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        grabSeatRV.setAdapter(grabSeatAdapter);
    }

    //根据抢座区点击的用户展示不同页面
    private void getSpikeInfo(String anchorName, ContributorListBean bean) {
        Logger.e("自己排名", " 点击的用户：" + GsonUtil.toJson(bean));
        for (int i = 0; i < grabUsers.size(); i++) {
            ContributorListBean i1 = grabUsers.get(i);
            Logger.e("自己排名", "前三名中【" + i + "】：" + GsonUtil.toJson(i1));
            // Matches the current user against the three seats by name. Pairs not listed here,
            // such as own rank 2 clicking seat 1 or own rank 3 clicking seat 1 or 2, fall through
            // to the paid request below.
            if (i1.getUser().getName().equals(YZBApplication.getUser_2().getName())) {
                Logger.e("自己排名", "自己的排名：" + i1.getIndex() + " 点击的排名：" + bean.getIndex());
                //自己已在前三名时，按自己的名次和点击的名次给出提示
                if (i1.getIndex() == 1 && bean.getIndex() == 1) {
                    seatDialog.show(bean, null, "您已在座位上", true);
                    return;
                } else if (i1.getIndex() == 1 && bean.getIndex() != 1) {
                    seatDialog.show(bean, null, "你已经是榜单第一名了！", true);
                    return;
                } else if (i1.getIndex() == 2 && bean.getIndex() == 2) {
                    seatDialog.show(bean, null, "您已在座位上", true);
                    return;
                } else if (i1.getIndex() == 2 && bean.getIndex() == 3) {
                    seatDialog.show(bean, null, "你已经是榜单第二名了！", true);
                    return;
                } else if (i1.getIndex() == 3 && bean.getIndex() == 3) {
                    seatDialog.show(bean, null, "您已在座位上", true);
                    return;
                }
            }
        }
        //如果前三名有为空的,抢座条件为赠送礼物,弹出礼物后续操作自行处理
        if (bean.getValue() == -1) {
            seatDialog.setConfirmSpikeListener((contributorListBean, surpassInfoEntity) -> {
                if (surpassInfoEntity != null) return;
                showGiftDialog();
            });
            seatDialog.show(bean, null, "送送礼物就能上座哦", false);
            return;
        }

        // Checked after the empty-seat branch because that branch does not need the video.
        if (mCurrentVideo == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("anchorName", anchorName);
        map.put("rankName", bean.getUser().getName());
        map.put("type", "DAY");
        OkGo.<SurpassInfoEntity>post(ApiConstant.getGetContributorSurpassinfo())
                .tag(this)
                .params(map)
                .executeLotus(new LotusCallback<SurpassInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SurpassInfoEntity> response) {
                        SurpassInfoEntity entity = response.body();
                        if (entity != null) {
                            // Confirming charges only when needEcoin does not exceed currentEcoin;
                            // for example, needing 500 with 300 held opens the recharge dialog.
                            seatDialog.setConfirmSpikeListener((contributorListBean, surpassInfoEntity) -> {
                                //余额不足时去充值，否则抢座
                                if (surpassInfoEntity.getNeedEcoin() > surpassInfoEntity.getCurrentEcoin()) {
                                    showRechargeDialog();
                                } else {
                                    surpassRank(
                                            map,
                                            surpassInfoEntity.getNeedEcoin(),
                                            mCurrentVideo.getVid());
                                }
                            });
                            // A zero price is treated as the user already holding this seat.
                            if (entity.getNeedEcoin() == 0) {
                                seatDialog.show(bean, null, "您已在座位上", true);
                            } else {
                                seatDialog.show(bean, entity, "", false);
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //抢座接口
    private void surpassRank(Map<String, String> map, long needEcoin, String vid) {
        // Adds price, seat and video to the map built in getSpikeInfo, so anchorName, rankName and
        // type stay from that request; a repeat confirm overwrites the same keys.
        map.put("ecoin", needEcoin + "");
        map.put("seat", "1");
        map.put("type", "DAY");
        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }
        OkGo.<SurpassRankResultEntity>post(ApiConstant.getGrabSeatUrl())
                .tag(this)
                .params(map)
                .executeLotus(new LotusCallback<SurpassRankResultEntity>() {
                    @Override
                    public void onSuccess(Response<SurpassRankResultEntity> response) {
                        SurpassRankResultEntity grabEntity = response.body();
                        if (grabEntity != null) {
                            // Only a result of 1 counts as success; the top three are then fetched
                            // again so the strip shows the new order.
                            if (grabEntity.getResult() == 1) {
                                SingleToast.show(
                                        PlayerActivity.this,
                                        "恭喜你，抢座成功！");
                                //刷新前三名排行榜
                                getContributorFor3();
                            } else {
                                SingleToast.show(
                                        PlayerActivity.this,
                                        "抱歉，抢座失败！");
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //获取前三名
    protected void getContributorFor3() {
        if (mCurrentVideo == null || mCurrentVideo.getName() == null) return;
        HashMap<String, String> map = new HashMap<>();
        //主播ID
        map.put("name", mCurrentVideo.getName());
        map.put("type", "DAY");
        // Requests the first three DAY contributors, matching the three slots.
        map.put("start", String.valueOf(0));
        map.put("count", String.valueOf(3));
        map.put("displaySurpass", String.valueOf(0));
        IApi.INSTANCE.contributorList(map).subscribe(new SimpleObserver<ContributorBean>() {
            @Override
            protected void onError(ApiException e) {
                SingleToast.show(PlayerActivity.this, e.getMessage());
            }

            @Override
            public void onNext(ContributorBean bean) {
                // With an empty or null list the strip keeps its current entries and is not
                // redrawn.
                if (bean.getUsers().getList() == null || bean.getUsers().getList().isEmpty()) {
                    return;
                }
                // When fewer than three users come back, the slots beyond them keep whatever they
                // held before, a placeholder or an earlier user.
                if (bean.getUsers().getList().size() == 1) {
                    grabUsers.set(0, bean.getUsers().getList().get(0));
                } else if (bean.getUsers().getList().size() == 2) {
                    grabUsers.set(0, bean.getUsers().getList().get(0));
                    grabUsers.set(1, bean.getUsers().getList().get(1));
                } else if (bean.getUsers().getList().size() >= 3) {
                    grabUsers.set(0, bean.getUsers().getList().get(0));
                    grabUsers.set(1, bean.getUsers().getList().get(1));
                    grabUsers.set(2, bean.getUsers().getList().get(2));
                }
                grabSeatAdapter.notifyDataSetChanged();
            }
        });
    }



    //========================================倒计时、限时、红包雨=================================================
    //倒计时消息队列
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue;
    //当前倒计时红包
    private ChatMessageEntity.RedEnvelop currentCDEnvelop;
    //限时红包消息队列
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;
    //当前限时红包
    private ChatMessageEntity.RedEnvelop currentLimitEnvelop;
    //限时红包计时器
    private CountDownTimer limitEnvelopTimer;
    //红包雨消息队列
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue;

    //红包雨弹窗
    protected EnvelopRainDialog envelopRainDialog;
    //限时和倒计时弹窗
    protected OpenRedPackDialog openCDEnvelopDialog, openLimitEnvelopDialog;
    //红包详情弹窗
    protected OpenRedPackDetailDialog detailRedPackDialog;

    // 红包相关控件
    private View envelopLayout, cdEnvelopLayout;
    private AppCompatTextView cdEnvelopTimeTV, cdEnvelopBerTV;
    private AppCompatImageView limitEnvelopIV;

    private void initRedPack() {

        // 50 is only the starting capacity; the queues can grow past it. Volatile covers the list
        // references, not their contents.
        cdEnvelopQueue = new ArrayList<>(50);
        limitEnvelopQueue = new ArrayList<>(50);
        envelopRainQueue = new ArrayList<>(50);

        envelopRainDialog = new EnvelopRainDialog(this);
        // The head of envelopRainQueue is the rain now playing; it is removed when the animation
        // ends and the next head, if any, is shown.
        envelopRainDialog.setOnEnvelopRainEndListener(() -> {
            envelopRainDialog.dismiss();
            if (envelopRainQueue.isEmpty()) {
                return;
            }
            envelopRainQueue.remove(0);
            if (!envelopRainQueue.isEmpty()) {
                // Falls back to the current video's vid only when mVideoId is empty and a video is
                // loaded.
                String videoId = TextUtils.isEmpty(mVideoId) && (mCurrentVideo != null) ? mCurrentVideo.getVid() : mVideoId;
                envelopRainDialog.show(envelopRainQueue.get(0).code, videoId);
                Logger.e("红包", "动画结束，移除上一个红包雨 --> " + GsonUtil.toJson(envelopRainQueue));
            } else {
                Logger.e("红包", "动画结束，移除上一个红包雨为【空】...");
            }
        });

        // mOperationView must already be set, or these lookups fail.
        envelopLayout = mOperationView.findViewById(com.ccvideo.R.id.envelop_layout);
        cdEnvelopLayout = mOperationView.findViewById(com.ccvideo.R.id.count_down_red_pack_layout);
        cdEnvelopTimeTV = mOperationView.findViewById(com.ccvideo.R.id.count_down_red_pack_time);
        cdEnvelopBerTV = mOperationView.findViewById(com.ccvideo.R.id.count_down_red_pack_ber);
        limitEnvelopIV = mOperationView.findViewById(com.ccvideo.R.id.live_limit_red_pack);

        openCDEnvelopDialog = new OpenRedPackDialog(this);
        // Closing the countdown dialog resets its countdown display, so the next open starts from
        // the same state.
        openCDEnvelopDialog.setOnCloseListener((envelop) -> openCDEnvelopDialog.fillCountDownTime("0", 15));

        openLimitEnvelopDialog = new OpenRedPackDialog(this);
        openLimitEnvelopDialog.fillCountDownTime("抢", 40);
        // Closing a limited-time packet hides its icon, stops its timer and drops it from the
        // queue. If others remain, the new head is posted on the same bus key the observer below
        // listens to, and the observer shows it through systemTimeStart.
        openLimitEnvelopDialog.setOnCloseListener((envelop) -> {
            limitEnvelopIV.setVisibility(View.GONE);
            if (limitEnvelopTimer != null) {
                limitEnvelopTimer.cancel();
                limitEnvelopTimer = null;
            }
            // A packet not in the queue, for example one already removed, changes nothing beyond
            // hiding the icon and stopping the timer.
            if (limitEnvelopQueue.isEmpty() || !limitEnvelopQueue.contains(envelop)) {
                return;
            }
            limitEnvelopQueue.remove(envelop);
            if (limitEnvelopQueue.isEmpty()) {
                currentLimitEnvelop = null;
                Logger.e("红包", "点击Dialog关闭按钮，移除【上一个限时红包】，没有其他的限时红包");
            } else {
                LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class)
                        .setValue(limitEnvelopQueue.get(0));
                Logger.e("红包", "点击Dialog关闭按钮，移除【上一个限时红包】列表 --> " + GsonUtil.toJson(limitEnvelopQueue));
            }
        });

        openLimitEnvelopDialog.setOnOpenRedEnvelopListener((envelop) -> {
            // The server request is sent for every opened packet before the checks below, so a
            // packet that is not current or whose type is not listed is still requested but stays
            // queued.
            requestEnvelopServer(envelop);

            // Acts only when the opened packet is the current limited-time one, compared by code,
            // and its type is 1, 2 or 6; other types leave the icon and timer running.
            if (currentLimitEnvelop == null || !currentLimitEnvelop.code.equals(envelop.code)) {
                return;
            } else if (envelop.type == 1 ||
                    envelop.type == 2 ||
                    envelop.type == 6
            ) {
                limitEnvelopIV.setVisibility(View.GONE);
                if (limitEnvelopTimer != null) {
                    limitEnvelopTimer.cancel();
                    limitEnvelopTimer = null;
                }
                if (limitEnvelopQueue.isEmpty() || !limitEnvelopQueue.contains(envelop)) {
                    return;
                }
                limitEnvelopQueue.remove(envelop);

                if (limitEnvelopQueue.isEmpty()) {
                    currentLimitEnvelop = null;
                    Logger.e("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】后，limitEnvelopQueue为空。。。");
                } else {
                    LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class)
                            .setValue(limitEnvelopQueue.get(0));
                    Logger.e("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】列表 --> " + GsonUtil.toJson(limitEnvelopQueue));
                }
            }
        });

        detailRedPackDialog = new OpenRedPackDetailDialog(this);

        // 订阅各种红包
        LiveDataBusX.getInstance().with("count_down_envelop_show_key", ChatMessageEntity.RedEnvelop.class)  // 倒计时红包
                .observe(this, (envelop) -> {
                    // Both countdown and limited-time packets go through systemTimeStart; the bus
                    // key strings must match the ones used when posting.
                    Logger.e("红包", "收到【倒计时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
                    systemTimeStart(envelop);
                });
        LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class)    // 限时红包
                .observe(this, (envelop) -> {
                    Logger.e("红包", "收到【限时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
                    systemTimeStart(envelop);
                });
        cdEnvelopLayout.setOnClickListener((v) -> {
            if (currentCDEnvelop != null) {
                // The countdown dialog is shown with no open listener, so opening it there sends
                // no server request from this class.
                openCDEnvelopDialog.setOnOpenRedEnvelopListener(null);
                openCDEnvelopDialog.show(currentCDEnvelop);
            }
        });
        limitEnvelopIV.setOnClickListener((v) -> {
            if (currentLimitEnvelop != null) {
                openLimitEnvelopDialog.show(currentLimitEnvelop);
            }
        });
    }

    private void updateEnvelopLayout() {
        // The cast needs envelopLayout's parent to be a FrameLayout.
        FrameLayout.LayoutParams envelopLayoutParams = (FrameLayout.LayoutParams) envelopLayout.getLayoutParams();
        if (isInPKing) {
            // During PK the packets sit 20% down fl_mid; a 1000 px fl_mid gives a 200 px margin.
            // Before layout its height is 0, which gives a 0 margin.
            envelopLayoutParams.topMargin = (int) (findViewById(com.ccvideo.R.id.fl_mid).getHeight() * 0.2f);
        } else {
            // Otherwise the margin is 220 dp; at a density of 3.0 that is 660 px.
            envelopLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
        }
        envelopLayout.setLayoutParams(envelopLayoutParams);
    }

}
