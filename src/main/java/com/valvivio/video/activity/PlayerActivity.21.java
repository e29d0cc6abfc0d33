package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ccvideo.R;
import com.valvivio.video.activity_new.dialog.FansTaskDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.chat.ShutupMsgEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.bean.ShowGiftBean;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.AnchorMangerUtil;
import com.valvivio.video.utils.CountDownUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.MyRecyclerView;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController{
	public int agt;

	public VideoEntity2 mCurrentVideo;
	private SeatInfoEntity seatInfoEntity;

	protected List<WatchingUserEntity> mWatchingUsers;
	protected List<NewComment> mCommentList;
	public boolean mIsRecording;

	protected RecyclerView mCommentListView;
	protected MyRecyclerView mWatchingUserRecyclerView;
	protected CommentRcvAdapter mCommentAdapter;
	protected WatchingUserAdapter mWatchingAdapter;
	private List<NewComment> mNewJoins;
	private JoinAnimationView mVipJoinAnimationView;

	protected int mWatchCount;
	protected int mWatchingCount;
	protected int mLikeCount;

	protected LiveRoomConfig mLiveRoomConfig;
	protected Preferences mPref;


	protected MyHandler mHandler;
	private Handler mPostHandler;

	LiveViewPager liveViewPager;
	private CountDownUtil downUtil;
	private FrameSurfaceView frame_surface_view;
	private NewComment mBarrageNewComment;

	NewComment comment = new NewComment();
	private KickUserResultDialog mKickUserResultDialog;
	private boolean isLocalRoomManager;

	protected int inFansGroupLabel;//进入房间的信息
	/**
	 粉丝团频道Adapter
	 */
	protected CommentRcvAdapter fansGroupCommentAdapter;
	/**
	 * 保存粉丝团频道消息列表
	 */
	protected List<NewComment> fansGroupComments = new ArrayList<>();

	/**
	 * 粉丝团名称
	 */
	private String authorFansName;

	/**
	 * 主播粉丝团等级
	 */
	private int authorFansLevle;

	/**
	 * 粉丝团频道展示区域
	 */
	private RecyclerView fansGroupPoolRV;
	/**
	 * 粉丝团频道开关
	 */
	private boolean fansGroupChannelSwitch;
	/**
	 * 切换到粉丝团频道按钮
	 */
	private AppCompatCheckedTextView commentFansGroupChannel;
	/**
	 * 粉丝团消息提醒小红点
	 */
	private View fansGroupMsgRemind;

	/**
	 * 粉丝团任务倒计时
	 */
	private void FansTaskStart(long value) {
		// Any earlier countdown gets onDestroy before a new one starts, so only one timer drives
		// the fans text. The same CountDownUtil instance is then reused.
		if (downUtil != null) {
			downUtil.onDestroy();
		}
		isStartTask = true;
		if (downUtil == null) {
			downUtil = new CountDownUtil();
		}
		downUtil.startCountDown(value, new CountDownUtil.OnCountDownCallBack() {
			@Override
			public void onProcess(int day, int h, int m, final int s) {
				if (liveViewPager != null) {
					// Days and hours are dropped and only minutes and seconds are shown,
					// zero-padded: m=5, s=7 gives "05:07".
					liveViewPager.setFansText(getString(R.string.task_start) + String.format("%02d", m) + ":"
							+ String.format("%02d", s));
				}
				if (fansTaskDialog != null) {
					fansTaskDialog.taskProcess(getString(R.string.fans_task) + String.format("%02d", m) + ":"
							+ String.format("%02d", s));
				}
			}

			@Override
			public void onFinish() {
				isStartTask = false;
				if (liveViewPager != null) {
					liveViewPager.setFansText(getString(R.string.fans_task));
				}
				// Clearing the dialog here makes openFansDialog build a new one the next time it
				// opens.
				fansTaskDialog = null;
			}
		});
	}

	private boolean isStartTask;
	private FansTaskDialog fansTaskDialog;

	/**
	 * 打开粉丝团相关dialog
	 */
	private void openFansDialog() {
		// The dialog is built lazily and reused until the countdown finishes and clears it.
		if (fansTaskDialog == null) {

			fansTaskDialog = new FansTaskDialog(this, new FansTaskDialog.taskCallback() {

				@Override
				public void onReward() {
					openGiftTool();
				}

				@Override
				public void onOpenTask() {
				}
			});
		}

		fansTaskDialog.showTask(false, true);
	}

	private void barrageMessageToNewComment(List<ChatMessageEntity.BarrageEntity> barrage) {
		for (int i = 0; i < barrage.size(); i++) {
			// A fresh entity is made for each item, so the field holds only the last one once the
			// loop ends.
			mBarrageNewComment = new NewComment();
			mBarrageNewComment.setContent(barrage.get(i).getContent());
			mBarrageNewComment.setName(barrage.get(i).getName());
			mBarrageNewComment.setNickname(barrage.get(i).getNickname());
			mBarrageNewComment.setLevel(barrage.get(i).getLevel());
			mBarrageNewComment.setVip_level(barrage.get(i).getVip_level());
			mBarrageNewComment.setAnchor_level(barrage.get(i).getAnchor_level());
			mBarrageNewComment.setLogourl(barrage.get(i).getLogo());
			mBarrageNewComment.setGt(barrage.get(i).getGuardian_type());
			mBarrageNewComment.setNoble_level(barrage.get(i).getNoble_level());
			mBarrageNewComment.setLiveStealth(barrage.get(i).isLive_stealth());
			// This must come after setNickname above so that stealth users show the mystery name
			// instead of their own.
			if (barrage.get(i).isLive_stealth())
				mBarrageNewComment.setNickname(getResources().getString(R.string.mystery_man));
			//弹幕@人
			String content = barrage.get(i).getContent();
			// An @-reply such as "@Bob:hi" becomes reply nickname "Bob" and content "hi".
			// substring(1) drops the first character, taken as the '@'. Only the text between the
			// first and second colon is kept as content.
			if (content != null && content.indexOf("@") != -1 && content.indexOf(":") != -1) {
				String[] strs = content.split(":");
				if (strs.length > 1 && strs[0].length() > 0) {
					String replyName = strs[0].substring(1);
					mBarrageNewComment.setReply_nickname(replyName);
					mBarrageNewComment.setContent(strs[1]);
				}
			}

			onNewComment(mBarrageNewComment);
		}
	}

	@Override
	public void onUserLeaveList(List<WatchingUserEntity> list) {
		Logger.e("进入房间", "用户离开房间....");
		Logger.i("PlayerActivity", "socket onUserLeaveList(), " + list);
		if (list == null) return;
		List<WatchingUserEntity> mTempWatchingUser = new ArrayList<>();
		if (mWatchingUsers != null && list != null) {
			int size = mWatchingUsers.size();
			// This collects every watcher whose name matches a leaving user. The matches are then
			// removed from both this list and the adapter's own list.
			for (int i = 0; i < size; i++) {
				for (WatchingUserEntity mWatchingUserEntity : list) {
					if (mWatchingUserEntity.getName().equals(mWatchingUsers.get(i).getName())) {
						mTempWatchingUser.add(mWatchingUsers.get(i));
					}
				}
			}
		}

		if (mWatchingUsers != null) {
			mWatchingUsers.removeAll(mTempWatchingUser);
		}
		if (mWatchingAdapter != null && mWatchingAdapter.getList() != null) {
			mWatchingAdapter.getList().removeAll(mTempWatchingUser);
		}

		if (mWatchingAdapter != null) {
			mWatchingAdapter.removeSameWatcher();
		}

		updateWatchLikeCounts(mWatchCount, mWatchingCount + list.size(), mLikeCount);
	}

	@Override
	public void onUserJoinList(List<WatchingUserEntity> list) {
		Logger.i("PlayerActivity", "socket onUserJoinList(), " + list.size());
		Logger.e("进入房间", "------------ onUserJoinList --------- 条数：" + list.size());

		// A single join that is the current user only records the user's own labels and is not
		// added to the watcher row. Any other list is merged and de-duplicated, then copied back
		// into mWatchingUsers so both lists match.
		if (list.size() == 1 && mPref.getUserNumber().equals(list.get(0).getName())) {
			inFansGroupLabel = list.get(0).getFgt();

			agt = list.get(0).agt;
			Logger.e("MY Agt", "------------ onUserJoinList --------- 是自己, inFansGroupLabel = " + agt);
		} else {
			mWatchingAdapter.addAll(list);
			mWatchingAdapter.removeSameWatcher();
			mWatchingUsers.clear();
			mWatchingUsers.addAll(mWatchingAdapter.getList());
			// The row scrolls to its end only after it holds more than 9 watchers.
			if (mWatchingAdapter.getItemCount() > 9) {
				mWatchingUserRecyclerView.scrollToPosition(mWatchingAdapter.getItemCount() - 1);
			}
		}
		// The user's own labels are read again for lists of any size. A joining user who holds the
		// level-1 seat also refreshes that seat's display fields.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(mPref.getUserNumber())) {
				inFansGroupLabel = list.get(i).getFgt();
				agt = list.get(i).agt;
				Logger.e("MY Agt", "------------ onUserJoinList ----迭代----- 是自己, inFansGroupLabel = " + agt);
			}
			if (seatInfoEntity != null) {
				if (seatInfoEntity.getLevel1() != null) {
					if (list.get(i).getName().equals(seatInfoEntity.getLevel1().getName())) {
						seatInfoEntity.getLevel1().setLive_stealth(list.get(i).isLiveStealth());
						seatInfoEntity.getLevel1().setNoble_level(list.get(i).getNoble_level());
						seatInfoEntity.getLevel1().setGt(list.get(i).getGt());
						seatInfoEntity.getLevel1().setVip_level(list.get(i).getVip_level());
					}
				}
			}
		}
		updateWatchLikeCounts(mWatchCount, mWatchingCount - list.size(), mLikeCount);
		// Any joins from an earlier call that were not yet shown are replaced by this batch.
		mNewJoins.clear();
		List<NewComment> mJoinComments = new ArrayList<>();
		List<WatchingUserEntity> mDialogingUsers = new ArrayList<>();
		for (WatchingUserEntity entity : list) {
			NewComment comment = new NewComment();
			comment.setNickname(entity.getNickname());
			comment.setType(1);
			comment.setCountDown(2);
			comment.setNoble_level(entity.getNoble_level());
			comment.setLiveStealth(entity.isLiveStealth());
			comment.setGt(entity.getGt());
			comment.setVip_level(entity.getVip_level());
			comment.setLevel(entity.getLevel());
			comment.setNoble_level(entity.getNoble_level());
			comment.setFgt(entity.getFgt());
			comment.agt = entity.agt;

			mJoinComments.add(comment);
			// The entry animation plays only for vip_level above 2, a positive uiid, or gt above
			// 1. A positive uiid also queues the entry car gift.
			if(entity.getVip_level() > 2 || entity.getUiid() > 0 || entity.getGt() > 1) {
				mDialogingUsers.add(entity);
			}
			if (entity.getUiid() > 0) {
				//大哥进场礼物 这里特殊处理
				ShowGiftBean showGiftBean = new ShowGiftBean(1, entity.getUiid(), FrameGiftManager.INSTANCE.getUSER_CAR());
				FrameGiftManager.INSTANCE.addGift(showGiftBean);
				frame_surface_view.setComeBigBrother(true);
			}
		}
		mNewJoins.addAll(mJoinComments);

		Logger.e("onUserJoinList-", mDialogingUsers.size() + "显示动画");
		mVipJoinAnimationView.startVipJoinAnimation(mDialogingUsers);
		// Message 23 is sent only when none is pending, so a burst of joins does not queue
		// duplicates.
		if (!mHandler.hasMessages(23)) {
			mHandler.sendEmptyMessage(23);
		}
	}

	@Override
	public void onKicked(final KickUserMessage kickUserMessage) {
		String userNumber = Preferences.getInstance(mActivity).getUserNumber();
		boolean isHaveAuth = mIsRecording || AnchorMangerUtil.isManagerForAnchor(userNumber, mCurrentVideo.getName()) || Utils.isSuperManager(mActivity, userNumber);
		if (kickUserMessage != null) {
			// The system notice is shown only to the host, room managers of this anchor, or super
			// managers.
			if (!(TextUtils.isEmpty(kickUserMessage.getSys_msg())) && isHaveAuth) {
				NewComment newComment = new NewComment();
				newComment.setNickname("");
				// Name "2" tags this entry as the kick notice. onShutupMsg uses "1" for its
				// notice.
				newComment.setName("2");
				newComment.setContent(kickUserMessage.getSys_msg());
				mCommentList.add(newComment);
				mCommentAdapter.notifyChanged();
				mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
			}
			// Only the kicked user gets the dialog. The null and isFinishing checks stop it from
			// opening twice or on a closing activity.
			if (YZBApplication.getUser_2().getName().equals(kickUserMessage.getName())) {
				if (mKickUserResultDialog == null && !isFinishing()) {
					mKickUserResultDialog = new KickUserResultDialog(this, 2, kickUserMessage.getContent());
					mKickUserResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Pending mPostHandler callbacks and messages are dropped before
							// finish, so posted work does not run after dismissal.
							if (mPostHandler != null) {
								mPostHandler.removeCallbacksAndMessages(null);
							}
							finish();
						}
					});
					mKickUserResultDialog.show();
					postKickExit();
				}
			}
		}
	}

	@Override
	public void onRoomManagerPermission(ChatStatusEntity.PermissionInfoUpdate entity, boolean isTip) {
		// Manager updates are ignored on the host's own side.
		if (entity != null && !mIsRecording) {
			isLocalRoomManager = entity.isMng();
			// The per-anchor flag remembers the last known manager state, so the tip shows only
			// when that state changes.
			boolean isAnchorManager = Preferences.getInstance(this).getBoolean(mCurrentVideo.getName(), false);
			if (entity.isMng() && (mLiveRoomConfig.isLive() || mLiveRoomConfig.isLiveRoom())) {
				// The anchor's own account is never recorded as its own manager. In the else
				// branch, removeAuthAnchor still runs before this return.
				if (Preferences.getInstance(this).getUserNumber().equals(mCurrentVideo.getName())) {
					return;
				}
				AnchorMangerUtil.setManagerForAnchor(this, Preferences.getInstance(this).getUserNumber(), mCurrentVideo.getName(), true);
				if (!isAnchorManager && isTip) {
					Dialog dialog = DialogUtil.getOneButtonDialog(this, getString(R.string.set_owner_manager_success), false, true, null);
					SpannableString spannableString = new SpannableString(getString(R.string.dialog_remind));
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					dialog.setTitle(spannableString);
					// The stored flag changes only when isTip is true. Without a tip, the next
					// tipped update compares against the old value.
					Preferences.getInstance(this).putBoolean(mCurrentVideo.getName(), true);
					dialog.show();
				}
				if (!Utils.checkIsAnchorAuth(mCurrentVideo.getName())){ //添加到管理员主播权限
					Utils.addAuthAuth(mCurrentVideo.getName());
				}
			} else {
				Utils.removeAuthAnchor(mCurrentVideo.getName());//删除管理员的主播权限
				if (Preferences.getInstance(this).getUserNumber().equals(mCurrentVideo.getName())) {
					return;
				}
				AnchorMangerUtil.setManagerForAnchor(this, Preferences.getInstance(this).getUserNumber(), mCurrentVideo.getName(), false);
				if (isAnchorManager && isTip) {
					Dialog dialog = DialogUtil.getOneButtonDialog(this, getString(R.string.anchor_has_cancel_manager), false, true, null);
					SpannableString spannableString = new SpannableString(getString(R.string.dialog_remind));
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					dialog.setTitle(spannableString);
					Preferences.getInstance(this).putBoolean(mCurrentVideo.getName(), false);
					dialog.show();
				}
			}

		}
	}

	/**
	 * 监听到粉丝团消息过来
	 * @param fansGroupComment
	 */
	@Override
	public void receiveFansGroupComment(NewComment fansGroupComment) {
		Logger.e("粉丝团频道", "粉丝团频道消息开关: " + fansGroupChannelSwitch);
		Logger.e("粉丝团频道", "收到粉丝团频道消息: " + fansGroupComment.toString());

		// The anchor's fans name and level are stamped on before routing, in both branches.
		fansGroupComment.setAnchorFansName(authorFansName);
		fansGroupComment.setAnchorFanLevel(authorFansLevle);
		// With the switch on, messages from others go to the fans channel list and the user's own
		// messages are not added there. With the switch off, every message goes to the public
		// screen.
		if (fansGroupChannelSwitch) {
			//粉丝团消息开关打开的时候
			if (!TextUtils.equals(mPref.getUserNumber(), fansGroupComment.getName())){
				//不是自己发的消息
				if (!commentFansGroupChannel.isChecked()) {
					//粉丝团频道未选中时，显示小红点
					fansGroupMsgRemind.setVisibility(View.VISIBLE);
				}
				fansGroupComments.add(fansGroupComment);
				fansGroupCommentAdapter.notifyItemInserted(fansGroupComments.size() - 1);
				fansGroupPoolRV.smoothScrollToPosition(fansGroupComments.size() - 1);
			}
		} else {
			//粉丝团消息开关关闭，展示到公屏
			onNewComment(fansGroupComment, true);
		}
	}

	public void onShutupMsg(ShutupMsgEntity shutupMsgEntity) {
		String userNumber = Preferences.getInstance(mActivity).getUserNumber();
		boolean isHaveAuth = mIsRecording || AnchorMangerUtil.isManagerForAnchor(userNumber, mCurrentVideo.getName()) || Utils.isSuperManager(mActivity, userNumber);
		if (shutupMsgEntity != null && !TextUtils.isEmpty(shutupMsgEntity.getCt()) && isHaveAuth) {
			NewComment newComment = new NewComment();
			newComment.setNickname("");
			newComment.setName("1");
			newComment.setContent(shutupMsgEntity.getCt());
			mCommentList.add(newComment);
			mCommentAdapter.notifyChanged();
			mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
		}
	}

}
