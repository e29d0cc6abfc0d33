package com.valvivio.video.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleView;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements
        View.OnClickListener, ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView,GiftRankViewWrapper.GiftRankCallback , LinkMicManager.IMicUIController {
    protected Preferences mPref;
    protected ChatHelper mChatHelper;
    public boolean mIsRecording;


    public VideoEntity2 mCurrentVideo; // 当前正在直播或回放的视频对象
    protected RecyclerView mCommentListView;
    protected List<NewComment> mCommentList;
    protected CommentRcvAdapter mCommentAdapter;
    protected int mWatchCount;
    protected int mWatchingCount;
    protected int mLikeCount;
    protected MyRecyclerView mWatchingUserRecyclerView;
    protected WatchingUserAdapter mWatchingAdapter;
    protected List<WatchingUserEntity> mWatchingUsers;
    protected BubbleView mBubbleView;
    private AppCompatCheckedTextView commentPublicChannel;
    public int fansType; // 判断是否是自己的评论 用户自己粉丝团等级
    protected int inFansGroupLabel;
    public int agt;

    private boolean mIsPush;        //为true时不刷新评论, 每收到3条新评论后置为false
    private List<NewComment> mNewComments;

    private int authorFansLevle;
    private String authorFansName;
    private int mIndex;

    private View commentPublicMsgRemind;
    

    @Override
    public void onConnectError(String s) {
        Logger.w("PlayerActivity", "socket connect chat server error:  " + s);
    }

    @Override
    public void onJoinOK(JoinOk joinOk) {
        Logger.e("进入房间","onJoinOK");
        Logger.i("PlayerActivity", "socket onJoinOK(), " + joinOk);

        // The isFinishing check sits inside the null check, so a null join payload is ignored even
        // while the activity is alive.
        if (!(joinOk == null || joinOk.getWatching_list() == null)) {
            if (isFinishing()) {
                return;
            }
            for (int i = 0; i < joinOk.getWatching_list().size(); i++) {
                WatchingUserEntity anchorIfFansTypeSelf = joinOk.getWatching_list().get(i);
                // Only the first watcher whose name equals the logged-in user sets
                // inFansGroupLabel.
                if (TextUtils.equals(YZBApplication.getUser_2().getName(), anchorIfFansTypeSelf.getName())) {
                    // 在观看列表中找到自己，取自己的粉丝团标识
                    inFansGroupLabel = anchorIfFansTypeSelf.getFgt();
                    Logger.e("进入房间","onJoinOK【自己】 --> "+anchorIfFansTypeSelf.toString());
                    Logger.e("进入房间","onJoinOK【自己】 --> inFansGroupLabel = "+inFansGroupLabel);
                    break;
                }
            }

            // Join replaces the comment list rather than appending, so a rejoin does not duplicate
            // history.
            mCommentList.clear();
            if (joinOk.getComments() != null) {
                mCommentList.addAll(filterSystemMessage(joinOk.getComments()));
            }
            filterEmptyMessage();
            mCommentAdapter.notifyChanged();
            mCommentListView.scrollToPosition(0);

            mWatchingUsers.clear();
            if (joinOk.getWatching_list() != null) {
                mWatchingUsers.addAll(joinOk.getWatching_list());
            }
            if (mCurrentVideo!=null)
                mWatchingAdapter.setArthorId(mCurrentVideo.getName());
            // The adapter is rebuilt from the join list and then deduplicated. removeSameWatcher
            // must run after the add.
            mWatchingAdapter.clearData();
            if (joinOk.getWatching_list() != null) {
                mWatchingAdapter.addAll(joinOk.getWatching_list());
            }
            mWatchingAdapter.removeSameWatcher();
            LinearLayoutManager layoutManager = (LinearLayoutManager) mWatchingUserRecyclerView.getLayoutManager();
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(true);
            // The join payload's like count is added to the bubble view only while recording.
            if (mIsRecording) {
                if (joinOk.getVideo_info() != null) {
                    mBubbleView.addLikeCount(joinOk.getVideo_info().getLike_count());
                }
            }
        }
    }

    @Override
    public void onNewComment(NewComment newComment) {
        // The anchor's fan-group name and level are stamped on each socket comment before it is
        // handled as a full (isTotal) comment.
        newComment.setAnchorFansName(authorFansName);
        newComment.setAnchorFanLevel(authorFansLevle);
        onNewComment(newComment, true);
    }

    public void onNewComment(NewComment newComment, boolean isTotal) {
        Logger.i("PlayerActivity", "socket onNewComment(), " + newComment + isTotal);
        if (isFinishing()) {
            return;
        }
        if (newComment == null) {
            return;
        }
        // The server echoes the user's own comments back. Those (type 2 excepted) only update
        // fansType and are not added to the list, so they are never shown twice.
        if ((isTotal) && (!TextUtils.isEmpty(mPref.getUserNumber()))
                && (mPref.getUserNumber().equals(newComment.getName()))
                && (newComment.getType() != 2)) {
            fansType = newComment.getFgt();
            Logger.e("粉丝团频道","服务器下发得评论，粉丝团等级：fansType --> "+fansType);
            return;
        }

        // Comments with msgType 3 are dropped before they reach the pending list or the
        // three-comment counter.
        if (newComment.getMsgType() == 3) {
            return;
        }
        // Newest first: index 0 is the latest comment, which matches scrolling to position 0 on
        // join.
        mNewComments.add(0,newComment);
        if (newComment.getType() == 2) {
            getContributorFor3();
        }

        // While mIsPush is true, comments build up in mNewComments without a refresh.
        if (!mIsPush){// 可以刷新
            if (!commentPublicChannel.isChecked()){
                commentPublicMsgRemind.setVisibility(View.VISIBLE);
            }
            showNewComment();
        }

        // Counts every comment that got past the filters above. On every third one the counter
        // goes back to 0 and refresh is allowed again, e.g. comments 3, 6, 9 clear mIsPush.
        mIndex++;
        if (mIndex == 3) {
            mIndex = 0;
            mIsPush = false;
        }
    }

    @Override
    public void onUserJoin(WatchingUserEntity user) {
        Logger.e("进入房间","onUserJoin --> 昵称："+user.getNickname()+"  id: "+user.getName()+"  粉丝团: "+user.getFgt());
        Logger.i("PlayerActivity", "socket onUserJoin(), " + user);
        if (isFinishing()) {
            return;
        }
        if (user.getName().equals(mPref.getUserNumber())) {
            inFansGroupLabel = user.getFgt();
            agt = user.agt;
            Logger.e("MY Agt","是自己，inFansGroupLabel = "+agt);
        }
        if (mCurrentVideo!=null)
            mWatchingAdapter.setArthorId(mCurrentVideo.getName());
        mWatchingAdapter.add(user);
        mWatchingAdapter.removeSameWatcher();
        // mWatchingUsers mirrors the adapter after dedup. If it is null, it becomes the adapter's
        // own list object.
        if (mWatchingUsers != null) {
            mWatchingUsers.clear();
            mWatchingUsers.addAll(mWatchingAdapter.getList());
        } else {
            mWatchingUsers = mWatchingAdapter.getList();
        }
        // With more than 9 watchers, scroll to the last position so the newest joiner is visible.
        if (mWatchingAdapter.getItemCount() > 9) {
            mWatchingUserRecyclerView.scrollToPosition(mWatchingAdapter.getItemCount() - 1);
        }
        updateWatchLikeCounts(mWatchCount, mWatchingCount + 1, mLikeCount);
    }

    @Override
    public void onUserLeave(WatchingUserEntity user) {
        Logger.i("PlayerActivity", "socket onUserLeave(), " + user);
        if (isFinishing()) {
            return;
        }
        if (mCurrentVideo!=null)
            mWatchingAdapter.setArthorId(mCurrentVideo.getName());
        mWatchingAdapter.removeItem(user);
        updateWatchLikeCounts(mWatchCount, mWatchingCount - 1, mLikeCount);
    }
    
    protected void chatServerDestroy() {
        Logger.e("ssss", "chatServerDestroy");
        // The helper may not exist if the chat connection was never set up.
        if (mChatHelper != null) {
            mChatHelper.chatServerDestroy();
        }
    }
}
