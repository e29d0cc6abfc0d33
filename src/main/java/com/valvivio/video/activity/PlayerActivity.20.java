package com.valvivio.video.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.activity_new.dialog.GrabBenchAudienceDialog;
import com.valvivio.video.activity_new.dialog.OpenNobleDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.PkChipReward;
import com.valvivio.video.bean.socket.VideoModifyPrice;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Player screen for both the host and viewers; mIsRecording tells the two apart and decides which
 * socket messages drive which views.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
		ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {
	private KSYTextureView mKsVideoView;
	public LiveSoloPresenter mLiveSoloPresenter;
	public boolean mIsRecording;
	public VideoEntity2 mCurrentVideo;
	private BarrageAnimationView mBarrageAnimationView;
	private LevelNoticeAnimationView mLevelNoticeAnimationView;
	private OpenNobleDialog mOpenNobleDialog;
	ChatMessageEntity.GiftAwardEntity giftAwardEntity;
	protected String mVideoId = "";
	private String mPlayUrl = "";
	protected View giftFloatingLayout;
	protected List<ChatMessageEntity.RunwayEntity> runwayArray = new ArrayList<ChatMessageEntity.RunwayEntity>(50);
	private volatile boolean isTopRunwayFinish = true;
	private List<ChatMessageEntity.TopRunway> topRunwayQueue = new ArrayList<ChatMessageEntity.TopRunway>(50);
	/**
	 * 人气红包与计时红包的队列
	 */
	protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue;
	/**
	 * 当前显示的人气红包
	 */
	private ChatMessageEntity.RedEnvelop currentCDEnvelop;
	/**
	 * 限时红包队列
	 */
	protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;
	/**
	 * 红包雨队列
	 */
	protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue;
	private AppCompatTextView cdEnvelopBerTV;
	private AppCompatImageView limitEnvelopIV;
	private RewardReceiveView mRewardReceiveView;
	protected EnvelopRainDialog envelopRainDialog;


	protected MyHandler mHandler;
	private List<NobleOpenMessageEntity> nobleOpenMessageList;
	protected Preferences mPref;
	protected RecyclerView mCommentListView;
	protected List<NewComment> mCommentList;
	protected CommentRcvAdapter mCommentAdapter;
	protected List<WatchingUserEntity> mWatchingUsers;
	protected WatchingUserAdapter mWatchingAdapter;
	private String authorHeader;
	List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
	List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
	NewComment comment = new NewComment();
	protected LiveRoomConfig mLiveRoomConfig;
	protected PkClientViewManager pkViewManager;
	protected PkManager mPkManager;
	private PkMatchEntity mPkMatchEntity;
	private SeatInfoEntity seatInfoEntity;
	protected int inFansGroupLabel;
	protected boolean mShowSeat;
	protected RecyclerView grabSeatRV;
	protected GrabSeatAdapter grabSeatAdapter;
	protected List<ContributorListBean> grabUsers = new ArrayList<>();
	private GrabBenchAudienceDialog grabBenchAudienceDialog;
	private boolean isLocalRoomManager;
	protected LinkMicManager mMicManager; //连麦管理类
	ImageView ivHighAwrd;
	LiveViewPager liveViewPager;
	private long startTime;
	/**
	 * 是否是30s判断 流程结束
	 */
	protected boolean is30CountDownOver;
	/**
	 * 是否是PK状态，用于红包位置的控制
	 */
	protected boolean isInPKing;
	private List<ChatMessageEntity.SurpassEntity> spikeRunwayList; //超神
	private ChangeLivePriceCountDownDialog priceCountDownDialog;


	/**
	 * Handles one batch of socket messages on the screen; each entity may carry several message
	 * types, and they are handled in the order below.
	 */
	@Override
	public void onMessage(final List<ChatMessageEntity> list) {
		// A finishing activity ignores the whole batch so no views or dialogs are touched after it
		// closes.
		if (isFinishing()) {
			return;
		}

		for (ChatMessageEntity entity : list) {
			if (entity.popularRedPack != null) {
				Logger.e("红包", "收到【人气红包】透传消息...");
				try {
					// A popular pack whose code matches the one on screen only updates the shown
					// multiple and coin in place; it is not queued again and the queue is not
					// re-sorted.
					if (currentCDEnvelop != null && TextUtils.equals(currentCDEnvelop.code, entity.popularRedPack.code)) {
						Logger.e("红包", "是同一个【人气红包】，增加显示的倍数!!!");
						cdEnvelopBerTV.setText(String.valueOf(entity.popularRedPack.multiple));
						currentCDEnvelop.multiple = entity.popularRedPack.multiple;
						currentCDEnvelop.coin = entity.popularRedPack.coin;
					} else {
						// A popular pack copies endTime into time before it is queued; gift packs
						// of type 7 are queued as received.
						entity.popularRedPack.time = entity.popularRedPack.endTime;
						entity.popularRedPack.logoUrl = authorHeader;
						cdEnvelopQueue.add(entity.popularRedPack);
						Logger.e("红包", "添加【人气红包】成功！ --> " + entity.popularRedPack.toString());

						// The queue is re-sorted on every add and its head is restarted, so the
						// head after sorting is the one shown, not the one that just arrived.
						Collections.sort(cdEnvelopQueue);
						Logger.e("红包", "添加【人气红包】排序 --> " + GsonUtil.toJson(cdEnvelopQueue));

						systemTimeStart(cdEnvelopQueue.get(0));
						Logger.e("红包", "添加【人气红包】取第一个显示：" + cdEnvelopQueue.get(0).toString());
					}
				} catch (Exception e) {
					Logger.e("红包", "添加【人气红包】失败 --> " + e.toString());
				}
			}
			if (entity.giftRedPack != null) {
				Logger.e("红包", "添加【计时红包、红包雨、限时红包】透传消息。。。");
				try {
					if (entity.giftRedPack != null && entity.giftRedPack.type == 7) {
						cdEnvelopQueue.add(entity.giftRedPack);
						Logger.e("红包", "添加【计时红包】成功！");
						Collections.sort(cdEnvelopQueue);
						Logger.e("红包", "添加【计时红包】排序 --> " + GsonUtil.toJson(cdEnvelopQueue));

						systemTimeStart(cdEnvelopQueue.get(0));
						Logger.e("红包", "添加【计时红包】取第一个显示 --> " + cdEnvelopQueue.get(0).toString());
					} else if (entity.giftRedPack != null && entity.giftRedPack.type == 6) {
						limitEnvelopQueue.add(entity.giftRedPack);
						Logger.e("红包", "添加【限时红包】成功！");
						// A visible limit icon means one is already running; the new pack waits in
						// the queue until the icon is gone.
						if (limitEnvelopIV.getVisibility() == View.GONE) {
							systemTimeStart(limitEnvelopQueue.get(0));
							Logger.e("红包", "添加【限时红包】取第一个显示 --> " + limitEnvelopQueue.get(0).toString());
						}
					} else if (entity.giftRedPack != null && entity.giftRedPack.type == 8) {
						envelopRainQueue.add(entity.giftRedPack);
						Logger.e("红包", "添加【红包雨】成功！");
						// While the rain dialog is showing, later rain packs only queue; the
						// dialog is opened with the head of the queue, not the newest pack.
						if (!envelopRainDialog.isShowing()) {
							String vid;
							// mVideoId takes priority; the current video's vid is used only when
							// mVideoId is empty and a current video exists.
							if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
								vid = mCurrentVideo.getVid();
							} else {
								vid = mVideoId;
							}
							envelopRainDialog.show(envelopRainQueue.get(0).code, vid);
						}
					}
				} catch (Exception e) {
					Logger.e("红包", "添加【计时红包、红包雨、限时红包】失败 --> " + e.toString());
				}
			}
			if (null != entity.pk_guess_reward) {
				showPkChipRewardPopupWindow(entity.pk_guess_reward);
			}
			if (entity.livingShowSeat != null) {
				//抢座位
				mShowSeat = entity.livingShowSeat.showSeat;
				grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
				Logger.e("抢座位", "主播手动改变抢座位的开关：" + mShowSeat);
			}

			if (entity.seatOrderChanged != null) {
				//列表
				if (entity.seatOrderChanged.userRanks != null) {
					// Only the first one to three seats are overwritten in place; grabUsers must
					// already hold at least that many entries or set() throws. More than three
					// ranks leave the list unchanged but still refresh the adapter.
					if (entity.seatOrderChanged.userRanks != null && !entity.seatOrderChanged.userRanks.isEmpty()) {
						if (entity.seatOrderChanged.userRanks.size() == 1) {
							grabUsers.set(0, entity.seatOrderChanged.userRanks.get(0));
						} else if (entity.seatOrderChanged.userRanks.size() == 2) {
							grabUsers.set(0, entity.seatOrderChanged.userRanks.get(0));
							grabUsers.set(1, entity.seatOrderChanged.userRanks.get(1));
						} else if (entity.seatOrderChanged.userRanks.size() == 3) {
							grabUsers.set(0, entity.seatOrderChanged.userRanks.get(0));
							grabUsers.set(1, entity.seatOrderChanged.userRanks.get(1));
							grabUsers.set(2, entity.seatOrderChanged.userRanks.get(2));
						}
						grabSeatAdapter.notifyDataSetChanged();
					}
				}
			}

			if (null != mMicManager) {
				if (null != entity.getMicApplyEntity()) {
					mMicManager.updateWaitingList(entity.getMicApplyEntity().getWaitList());
				}

				if (null != entity.getMicAssistConfirmEntity()) {
					mMicManager.assistConfirm(entity.getMicAssistConfirmEntity());
				}

				if (null != entity.getMicChannelEntity()) {
					mMicManager.setToken(entity.getMicChannelEntity());
				}

				if (null != entity.getMicStartEntity()) {
					mMicManager.onMicStart(entity.getMicStartEntity());
				}

				if (null != entity.getMicStopEntity()) {
					mMicManager.onMicStopped(entity.getMicStopEntity());
				}
			}
			if (null != entity.getBarrage()) {
				barrageList.add(entity.getBarrage());
			}

			if (null != entity.getAuthormsg()) {
				if (mIsRecording) {
					final String s = entity.getAuthormsg().getMsg();
					if (!TextUtils.isEmpty(s)) {
						comment.setName("0");
						comment.setNickname(getString(com.ccvideo.R.string.system_message));
						comment.setContent(s);
						mCommentList.add(comment);
						filterEmptyMessage();
						mCommentAdapter.notifyChanged();
						mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
					}
				}
			}
			if (null != entity.getRunway()) {
				// hide_app_list is comma-separated; if it contains the exact token "ellite",
				// onMessage returns at once and every later entity in this batch goes unhandled.
				if (!TextUtils.isEmpty(entity.getRunway().hide_app_list)) {
					String[] strings = entity.getRunway().hide_app_list.split(",");
					if (strings != null && strings.length > 0) {
						List<String> asList = Arrays.asList(strings);
						if (asList != null && !asList.isEmpty() && asList.contains("ellite")) {
							return;
						}
					}
				}
				// Run type 4 never joins the floating queue: its data, when present, feeds the
				// spike dialog, and the runway itself is always appended to runwayList, with or
				// without data.
				if (entity.getRunway().getRun_type() != 4) {
					getContributorFor3();
					runwayArray.add(entity.getRunway());
					if (null != giftFloatingLayout && giftFloatingLayout.getVisibility() == View.GONE) {
						Logger.e("飘屏", "开启飘屏 ------------- ");
						String vid;
						if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
							vid = mCurrentVideo.getVid();
						} else {
							vid = mVideoId;
						}
						if (!isInChecking()) {
							fillData(vid, runwayArray.get(0));
						}
					}
				} else {
					if (entity.getRunway().getRun_type() == 4 && entity.getRunway().getData() != null) {
						getContributorFor3();
						spikeRunwayList.add(entity.getRunway().getData());
						showSpikeDialog();
					}
					runwayList.add(entity.getRunway());
				}
			}

			if (null != entity.getTop_runway()) {
				//顶部跑道
				if (null != topRunwayQueue) {
					topRunwayQueue.add(entity.getTop_runway());
					Logger.e("顶部跑道", "新跑道信息 --> " + GsonUtil.toJson(entity.getTop_runway()));
					// While a top runway is playing, new ones only queue; the head is started here
					// only once the previous one has finished.
					if (isTopRunwayFinish) {
						handleTopRunway(topRunwayQueue.get(0));
						Logger.e("顶部跑道", " ----------- 开启顶部跑道 ---------- ");
					}
				}
			}
			OneToOneEntity data = entity.getSolo_inform();
			// Solo info is only applied on the viewer side.
			if (data != null && !mIsRecording) {
				mLiveSoloPresenter.setSoloInfo(data);
			}

			ChatMessageEntity.GuardInfo guardInfo = entity.getGuardInfo();

			if (null != guardInfo) {
				if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
					// Guardian type is only ever raised, never lowered, both for the first seat
					// holder and for the first matching watcher.
					if (seatInfoEntity.getLevel1().getName().equals(guardInfo.getUser_name())) {
						if (guardInfo.getUser_name().equals(seatInfoEntity.getLevel1().getName())) {
							if (seatInfoEntity.getLevel1().getGt() < guardInfo.getGuardian_type()) {
								seatInfoEntity.getLevel1().setGt(guardInfo.getGuardian_type());
							}
						}
					}
				}
				for (int i = 0; i < mWatchingUsers.size(); i++) {
					WatchingUserEntity watchingUserEntity = mWatchingUsers.get(i);
					if (guardInfo.getUser_name().equals(watchingUserEntity.getName())) {
						if (watchingUserEntity.getGt() < guardInfo.getGuardian_type()) {
							watchingUserEntity.setGt(guardInfo.getGuardian_type());
							mWatchingAdapter.removeSameWatcher();
						}
						break;
					}
				}
				// The host shows the guard dialog and reloads its own guard info; a viewer reloads
				// the guard info of the current video's owner.
				if (mIsRecording) {
					DialogUtil.showGuardDialog(new WeakReference<>(this), guardInfo.getNickname(), guardInfo.getGuardian_title(), true);
					getGuardInfo(mPref.getUserNumber());
				} else if (null != mCurrentVideo) {
					getGuardInfo(mCurrentVideo.getName());
				}
			}

			giftAwardEntity = entity.getGiftAward();
			if (giftAwardEntity != null) {
				if (mPref.getUserNumber().equals(giftAwardEntity.getName())) {
					// Only awards addressed to the local user and worth more than zero reach the
					// reward view, which adds each amount to what it already shows.
					int reward = NumberUtil.parseNumber(giftAwardEntity.getEcoin());
					if (reward > 0) {
						// Dropping the pending message first restarts the 8000 ms delay on each
						// new award instead of stacking several.
						mHandler.removeMessages(521);
						mHandler.sendEmptyMessageDelayed(521, 8000);
						if (mRewardReceiveView.isShowing()) {
							mRewardReceiveView.addNumber(reward);
						} else {
							mRewardReceiveView.show();
							mRewardReceiveView.addNumber(reward);
						}
					}
				}
			}
			if (giftAwardEntity != null) {
				refreshLuckyGiftAward(false, giftAwardEntity.isExplosion(), giftAwardEntity.getPercentage());
			}
			// The high-award icon is toggled only in a live room; an explosion value of 1 shows
			// it, any other value hides it.
			if (mLiveRoomConfig.isLive()) {
				ExplosionlotteryEntity explosionlotteryEntity = entity.getExplosionlottery();
				if (explosionlotteryEntity != null) {
					if (1 == explosionlotteryEntity.getExplosion()) {
						showHighawar();
					} else {
						if (ivHighAwrd != null) ivHighAwrd.setVisibility(View.INVISIBLE);
					}
				}
			}
			NobleOpenMessageEntity buyNobleMsg = entity.getBuy_noble_msg();
			if (buyNobleMsg != null) {
				//添加到评论列表
				String name = buyNobleMsg.getName();
				if (!TextUtils.isEmpty(buyNobleMsg.getNoble_name())) {
					NewComment comment = new NewComment();
					comment.setNickname(getString(com.ccvideo.R.string.system_message));
					String message = "";
					// The local user's own purchase is saved to preferences; levels up to 3 use
					// the "you opened" text, higher levels use the nickname text. Other users'
					// purchases are announced only when room_show is set.
					if (name.equals(mPref.getUserNumber())) {
						mPref.putLiveStealth(buyNobleMsg.isLive_stealth());
						mPref.putInt("NOBLE_LEVEL", buyNobleMsg.getNoble_level());
						if (buyNobleMsg.getNoble_level() <= 3) {
							message = getResources().getString(com.ccvideo.R.string.you_already_open_vip) + buyNobleMsg.getNoble_name();
						} else {
							message = buyNobleMsg.getNickname() + getResources().getString(com.ccvideo.R.string.already_open_vip) + buyNobleMsg.getNoble_name();
						}
					} else {
						if (buyNobleMsg.isRoom_show()) {
							message = buyNobleMsg.getNickname() + getResources().getString(com.ccvideo.R.string.already_open_vip) + buyNobleMsg.getNoble_name();
						}
					}
					if (!TextUtils.isEmpty(message)) {
						comment.setName("0");
						comment.setContent(message);
						mCommentList.add(comment);
						filterEmptyMessage();
						mCommentAdapter.notifyChanged();
						mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
					}
				}

				if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
					if (seatInfoEntity.getLevel1().getName().equals(name)) {
						seatInfoEntity.getLevel1().isLive_stealth();
						seatInfoEntity.getLevel1().getNoble_level();
						seatInfoEntity.getLevel1().setLive_stealth(buyNobleMsg.isLive_stealth());
						seatInfoEntity.getLevel1().setNoble_level(buyNobleMsg.getNoble_level());
						seatInfoEntity.getLevel1().setNoble_level(buyNobleMsg.getNoble_level());
					}
				}
				for (int i = 0; i < mWatchingUsers.size(); i++) {
					if (mWatchingUsers.get(i).getName().equals(name)) {
						if (mWatchingUsers.get(i).getNoble_level() != buyNobleMsg.getNoble_level()) {
							mWatchingUsers.get(i).setNoble_level(buyNobleMsg.getNoble_level());
							mWatchingUsers.get(i).setLiveStealth(buyNobleMsg.isList_stealth());
							mWatchingAdapter.removeSameWatcher();
						}
					}
				}
				// Only other users' purchases with room_show enter the noble dialog queue, and
				// openVip runs only when no noble dialog is showing.
				if (buyNobleMsg.isRoom_show() && !buyNobleMsg.getName().equals(mPref.getUserNumber())) {
					nobleOpenMessageList.add(buyNobleMsg);
					if (null == mOpenNobleDialog || !mOpenNobleDialog.isShowing()) {
						openVip();
					}
				}
			}
			GuardianUpgradeEntity guardianUpgradeEntity = entity.getGuardian_upgrade();
			if (guardianUpgradeEntity != null && guardianUpgradeEntity.getName().equals(mPref.getUserNumber())) {
				DialogUtil.showGuardLevelUp(this, guardianUpgradeEntity);
			}
			VideoSwitchEntity videoSwitchEntity = entity.getVideoswitch();
			if (videoSwitchEntity != null) {
				String vid = videoSwitchEntity.getNew_vid();
				// A new vid with a price of zero or less is passed with 0, a priced one with 7.
				if (videoSwitchEntity.getPrice() <= 0) {
					convertPayVedio(vid, 0);
				} else {
					convertPayVedio(vid, 7);
				}
			}

			if (entity.getKicked_out_room() != null) {
				onKicked(entity.getKicked_out_room());
			}

			if (entity.getShutup() != null) {
				onShutupMsg(entity.getShutup());
			}
			if (entity.getLevel_msg() != null) {
				ChatMessageEntity.LevelMessageEntity levelMessageEntity = entity.getLevel_msg();
				User localUser = YZBApplication.getUser_2();
				if (localUser != null && !TextUtils.isEmpty(localUser.getName()) && localUser.getName().equals(levelMessageEntity.getName())) {
					// level_type 1 updates the ordinary level and 2 the VIP level; any other value
					// changes neither, though the user is still saved.
					if (levelMessageEntity.getLevel_type() == 1) {
						localUser.setLevel(levelMessageEntity.getLevel());
					} else if (levelMessageEntity.getLevel_type() == 2) {
						localUser.setVip_level(levelMessageEntity.getLevel());
						if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
							seatInfoEntity.getLevel1().setVip_level(levelMessageEntity.getLevel());
						}
					}
					UserUtil.setUser(localUser);
				}
				boolean showComment = false;
				// The level notice goes to the comment list only for a whole-room broadcast or the
				// local user's own message, and only while live or recording.
				if (levelMessageEntity.isWhole_room()) {
					// 全房间广播时显示
					showComment = true;
				} else {
					if (YZBApplication.getUser_2().getName().equals(levelMessageEntity.getName())) {
						showComment = true;
					}
				}

				if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
					if (seatInfoEntity.getLevel1().getName().equals(levelMessageEntity.getName())) {
						// 刷新用户列表
						for (int i = 0; i < mWatchingUsers.size(); i++) {
							if (mWatchingUsers.get(i).getName().equals(levelMessageEntity.getName())) {
								mWatchingUsers.get(i).setVip_level(levelMessageEntity.getLevel());
								mWatchingAdapter.removeSameWatcher();
							}
						}
					}
				}
				if (showComment && (mLiveRoomConfig.isLive() || mIsRecording)) {
					if (levelMessageEntity.isAnimation()) {
						mLevelNoticeAnimationView.addAnimation(levelMessageEntity);
					}
					List<HtmlStyleEntity> infoEntityList = levelMessageEntity.getMsg_html();
					if (infoEntityList != null) {
						StringBuilder stringBuilder = new StringBuilder();
						for (HtmlStyleEntity entityList : infoEntityList) {
							stringBuilder.append(entityList.getString());
						}
						NewComment comment = new NewComment();
						comment.setContent(stringBuilder.toString());
						comment.setNickname(getString(com.ccvideo.R.string.system_message));
						mCommentList.add(comment);
						filterEmptyMessage();
						mCommentAdapter.notifyChanged();
						mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
					}
				}
			}
			// Stored before the PK branches so onMatchSuccess receives the match from this same
			// message; a direct invite later overwrites it.
			if (entity.getPk_match() != null) {
				mPkMatchEntity = entity.getPk_match();
			}

			PkRefuseEntity pkReject = entity.getPk_reject();
			PkChannelEntity pkChannel = entity.getPk_channel();
			PkInfoEntity pkInfo = entity.getPk_info();
			PkScoreEntity pkScore = entity.getPk_score();
			PkCanncelPulishEntity pkCanncelPulish = entity.getCancel_punish();
			PkTimeoutEntity pkTimeoutEntity = entity.getPk_match_timeout();
			PkExeceptionEntity pkExceptionEntity = entity.getPk_end_exception();
			PkEndEntity pkEndEntity = entity.getPk_end();
			PkRevengeAcceptEntity pkRevengeAccept = entity.getPk_revenge_accept();
			PkRevengeApplyEntity pkRevengeApply = entity.getPk_revenge_apply();
			PkMatchEntity pkInviteEntity = entity.getPk_assign_invite();
			PkAssignReject pkAssignReject = entity.getPk_assign_reject();
			PkAssignConfirmTimeout pkAssignConfirmTimeout = entity.getPk_assign_confirm_timeout();
			PkToggleMode pkToggleMode = entity.getPk_toggle_mode();
			PunishScoreEntity pkPunishScoreEntity = entity.getPk_punish_score();
			PkGuessPushEntity pk_guess_push = entity.getPk_guess_push();
			PkGuessEndEntity pk_guess_end = entity.getPk_guess_end();
			// The host branch needs both a PK manager and recording; every other case goes to the
			// viewer branch, which does nothing without pkViewManager.
			if (mPkManager != null && mIsRecording) {
				//主播端
				if (pkTimeoutEntity != null) {
					Logger.e("ssss", "匹配超时");
					mPkManager.onMatchTimeout(pkTimeoutEntity);
				}
				if (entity.getPk_match() != null) {
					Logger.e("ssss", "匹配成功");
					mPkManager.onMatchSuccess(mPkMatchEntity);
				}
				if (pkReject != null) {
					Logger.e("ssss", "匹配拒绝");
					mPkManager.onMatchRefuse(pkReject);
				}
				// Channels flagged as revenge are not passed to the manager here.
				if (pkChannel != null && !pkChannel.isRevenge()) {
					Logger.e("ssss", "下发Channel");
					mPkManager.onReceiveChannel(pkChannel);
				}
				if (pkInfo != null) {
					Logger.e("ssss", "Pk开始");
					mPkManager.onPkStart(pkInfo);
					// isInPKing drives the envelope layout, so each change is followed by
					// updateEnvelopLayout; the seat list is hidden during PK and restored from
					// mShowSeat after an error or end.
					isInPKing = true;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(View.GONE);
						Logger.e("抢座位", "隐藏抢座位---主播端pk 开始----");
					}
				}
				if (pkScore != null) {
					Logger.e("ssss", "更新Pk分数");
					mPkManager.onPkUpdate(pkScore);
				}
				if (pkExceptionEntity != null) {
					Logger.e("ssss", "pk异常");
					mPkManager.onPkError(pkExceptionEntity);
					isInPKing = false;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
						Logger.e("抢座位", "显示抢座位---主播端pk异常----");
					}
				}
				if (entity.getPk_result() != null) {
					Logger.e("ssss", "PK结果");
					mPkManager.onPkResult(entity.getPk_result());
				}
				if (pkCanncelPulish != null) {
					Logger.e("ssss", "取消惩罚");
					mPkManager.onPkPunishCancel(pkCanncelPulish);
				}
				// An end that leads into revenge is skipped, so isInPKing stays true until the
				// revenge finishes.
				if (pkEndEntity != null && !pkEndEntity.isGotoRevenge()) {
					Logger.e("ssss", "pk正常结束");
					mPkManager.onPkEnd(pkEndEntity);
					isInPKing = false;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
						Logger.e("抢座位", "显示抢座位---主播端pk结束----");
					}
				}
				if (pkRevengeAccept != null) {
					Logger.e("ssss", "对方接受复仇");
					mPkManager.onPkRevengeAccept(pkRevengeAccept);
					isInPKing = true;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(View.GONE);
						Logger.e("抢座位", "隐藏抢座位---主播端pk 对方接受复仇----");
					}
				}
				if (pkRevengeApply != null) {
					Logger.e("ssss", "pk复仇");
					mPkManager.onPkRevengeApply(pkRevengeApply);
				}
				if (pkInviteEntity != null) {
					Logger.e("ssss", "指定pk邀请");
					mPkMatchEntity = pkInviteEntity;
					mPkManager.appointPkInvite(pkInviteEntity);
				}
				if (pkAssignReject != null) {
					Logger.e("ssss", "指定pk拒绝");
					mPkManager.appointPkRefuse(pkAssignReject);
				}
				if (pkAssignConfirmTimeout != null) {
					Logger.e("ssss", "指定pk超时");
					mPkManager.appointPkTimeout(pkAssignConfirmTimeout);
				}

				if (pkPunishScoreEntity != null) {
					Logger.e("ssss", "pk惩罚进度");
					mPkManager.updatePunishScore(pkPunishScoreEntity);
				}
				if (pk_guess_push != null) {
					Logger.e("ssss", "竞猜分数更新");
					mPkManager.onPkGuessScore(pk_guess_push);
				}
				if (pk_guess_end != null) {
					Logger.e("ssss", "竞猜结束");
					mPkManager.onPkGuessEnd(pk_guess_end);
				}

			} else {
				//用户端
				if (pkViewManager != null) {
					if (pkInfo != null) {
						onPkStartWithInfo(pkInfo);
						isInPKing = true;
						updateEnvelopLayout();
						if (grabSeatRV != null) {
							grabSeatRV.setVisibility(View.GONE);
							Logger.e("抢座位", "隐藏抢座位---客户端pk 开始----");
						}
					}
					if (pkScore != null) {
						onPkUpdateScore(pkScore);
					}
					if (pkExceptionEntity != null) {
						onPkErrorQuit(pkExceptionEntity);
						isInPKing = false;
						updateEnvelopLayout();
						if (grabSeatRV != null) {
							grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
							Logger.e("抢座位", "显示抢座位---用户端pk异常----");
						}
					}
					if (entity.getPk_result() != null) {
						onPkResult(entity.getPk_result());
					}
					if (pkCanncelPulish != null) {
						onPunishCancel(pkCanncelPulish);
					}
					if (pkEndEntity != null && !pkEndEntity.isGotoRevenge()) {
						onPkEnd(pkEndEntity);
						isInPKing = false;
						updateEnvelopLayout();
						if (grabSeatRV != null) {
							grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
							Logger.e("抢座位", "显示抢座位---客户端 pk结束----");
						}
					}
					if (pkToggleMode != null) {
						onPkToggleMode(pkToggleMode);
					}
					if (pkPunishScoreEntity != null) {
						onUpdatePunishScore(pkPunishScoreEntity);
					}
					// Viewers handle the guess end before the score push; the host handles them in
					// the opposite order.
					if (pk_guess_end != null) {
						onPkGuessEnd(pk_guess_end);
					}
					if (pk_guess_push != null) {
						onPkGuessScore(pk_guess_push);
					}
				}
			}
			if (barrageList.size() > 0) {
				for (int i = 0; i < barrageList.size(); i++) {
					// Stealthed senders are renamed before the barrages are played or copied into
					// comments.
					if (barrageList.get(i).isLive_stealth()) {
						barrageList.get(i).setNickname(getResources().getString(com.ccvideo.R.string.mystery_man));
					}
				}
				mBarrageAnimationView.execute(barrageList);
				for (ChatMessageEntity.BarrageEntity entity1 : barrageList) {
					if (!mPref.getUserNumber().equals(entity1.getName())) {
						//判断是否只能通过弹幕看
						if (entity1.getOnly_barrage() != 1) {
							barrageMessageToNewComment(barrageList);
						}
					}
				}
				// The list is shared across entities, so it is cleared once handled to keep
				// barrages from playing twice.
				barrageList.clear();
			}
			//开始粉丝团任务
			if (entity.getFans_group_task() != null) {
				// Every client starts the fans task timer; only viewers get the fans dialog.
				FansTaskStart(entity.getFans_group_task().getExpireAt());
				if (!this.mIsRecording) {
					openFansDialog();
				}
			}
			ChatMessageEntity.FansGroupJoin fansGroupJoin = entity.getFans_group_join();
			if (fansGroupJoin != null) {
				if (TextUtils.equals(mPref.getUserNumber(), fansGroupJoin.getName())) {
					inFansGroupLabel = fansGroupJoin.getType();
					Logger.e("粉丝团频道", "我加入了粉丝团: inFansGroupLabel = " + inFansGroupLabel);
				}
				for (int i = 0; i < mWatchingUsers.size(); i++) {
					WatchingUserEntity watchingUser = mWatchingUsers.get(i);
					if (watchingUser.getName().equals(fansGroupJoin.getName())) {
						// The fans-group type of a watcher is only raised; each raised row is
						// refreshed on its own with update().
						if (watchingUser.getFgt() < fansGroupJoin.getType()) {
							watchingUser.setFgt(fansGroupJoin.getType());
							mWatchingAdapter.update(i, watchingUser);
						}
					}
				}
			}
			// Bench messages are for viewers only; info and result are ignored until a start
			// message has created the dialog.
			if (entity.getBench_start() != null && !mIsRecording) {
				if (grabBenchAudienceDialog == null) {
					grabBenchAudienceDialog = new GrabBenchAudienceDialog(this);
				}
				// A new start is applied only when the dialog reports it can be shown.
				if (grabBenchAudienceDialog.isCanShow()) {
					grabBenchAudienceDialog.setInitData(entity.getBench_start().startTime,
							entity.getBench_start().endTime, entity.getBench_start().benchId);
					grabBenchAudienceDialog.setInfo(entity.getBench_start().benchNoList);
					grabBenchAudienceDialog.systemTimeStart();
					grabBenchAudienceDialog.show();
				}
			}
			if (entity.getBench_info() != null && !mIsRecording) {
				if (grabBenchAudienceDialog != null) {
					grabBenchAudienceDialog.setInfo(entity.getBench_info().benchNoList);
				}
			}
			if (entity.getBench_result() != null && !mIsRecording) {
				if (grabBenchAudienceDialog != null) {
					grabBenchAudienceDialog.setResult(entity.getBench_result().benchNoList);
				}

			}
			if (liveViewPager != null && null != entity.getWish_info()) {
				liveViewPager.setWishInfo(entity.getWish_info());
			}
			if (null != entity.getWish_reward()) {
				ChatMessageEntity.WishReward wishReward = entity.getWish_reward();
				// The wish reward is turned into a PkChipReward by a JSON round trip, so only
				// fields with matching JSON names carry over.
				showPkChipRewardPopupWindow(GsonUtil.fromJson(GsonUtil.toJson(wishReward), PkChipReward.class));
			}
			//直播间差价
			if (!mIsRecording && entity.video_modify_price != null) {
				// Super managers and local room managers skip the payment and start playing
				// straight away.
				if (!Utils.isSuperManager(this, YZBApplication.getUser_2().getName()) && !isLocalRoomManager) {
					//非管理员用户需要补差价，管理员直接继续播放
					final VideoModifyPrice videoModifyPrice = entity.video_modify_price;
					// Viewers pay only the rise in price, for example 30 raised to 50 gives 20 to
					// pay; an unchanged or lower price shows a toast and returns from onMessage,
					// so the rest of the batch is dropped.
					int differPrice = videoModifyPrice.currentPrice - videoModifyPrice.originPrice;
					if (differPrice <= 0) {
						SingleToast.show(this, "差价不能小于等于0");
						return;
					}
					// The dialog is built once; its listener keeps the vid and the price
					// difference of the message that first created it.
					if (priceCountDownDialog == null) {
						priceCountDownDialog = new ChangeLivePriceCountDownDialog(this, authorHeader, differPrice);
						priceCountDownDialog.setListener(new ChangeLivePriceCountDownDialog.ChangePriceListener() {
							@Override
							public void countDownFinished() {
								// When the countdown runs out the stream is stopped and reset
								// until the difference is paid.
								is30CountDownOver = true;
								priceCountDownDialog.hideCountDownView();
								if (mKsVideoView != null) {
									mKsVideoView.stop();
									mKsVideoView.reset();
								}
							}

							@Override
							public void payBtnClicked() {
								ApiHelper.payDisparityPrice(videoModifyPrice.vid, new LotusCallback<String>() {
									@Override
									public void onSuccess(Response<String> response) {
										SingleToast.show(PlayerActivity.this, "支付成功！");
										priceCountDownDialog.stopCountDown();
										priceCountDownDialog.dismiss();
										// Playback only needs a restart when the countdown has
										// already run out, because only countDownFinished stops
										// and resets the player.
										if (null != mKsVideoView && is30CountDownOver) {
											try {
												mKsVideoView.reset();
												mKsVideoView.setDataSource(mPlayUrl);
												mKsVideoView.prepareAsync();
											} catch (IOException e) {
												e.printStackTrace();
											}
											mKsVideoView.start();
										}
									}

									@Override
									public void onLotusError(int code, String errMsg) {
										super.onLotusError(code, errMsg);
										SingleToast.show(PlayerActivity.this, "补差价失败，请重新支付～");
									}
								});
							}

							@Override
							public void backToList() {
								// Leaving the dialog this way closes the whole player.
								finish();
							}

							@Override
							public void jumpToChargePage() {
								// An empty charge description opens the top-up page; any other
								// value shows the recharge dialog instead.
								if (TextUtils.isEmpty(Preferences.getInstance().getString("key_room_charge_desc"))) {
									Intent intent = new Intent(PlayerActivity.this, CashInActivityEx.class);
									startActivity(intent);
								} else {
									showRechargeDialog();
								}
							}
						});
					}
					if (!priceCountDownDialog.isShowing()) {
						// Cleared on each new showing so a payment before the countdown ends
						// leaves the running stream alone.
						is30CountDownOver = false;
						priceCountDownDialog.startCountDown();
						priceCountDownDialog.show();
					}
				} else {
					//强制播放直播间
					if (null != mKsVideoView) {
						try {
							mKsVideoView.setDataSource(mPlayUrl);
							mKsVideoView.prepareAsync();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mKsVideoView.start();
					}
				}

			}
		}
	}

}
