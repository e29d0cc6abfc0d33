/*
 * Shows a user's profile page, either for the signed-in user or for another user named by the
 * extra_user_id intent extra. The page has a collapsing header, a two-page info panel, a
 * cover-wall banner, and tabbed lists of live notices and videos, trends, images, gift records and
 * short videos. loadUserInfo fetches the profile first; when asked, its completion starts the tab
 * loaders. The loaders fill their own list fields and push a list into the shared
 * UserCenterRvAdapter only while mCurrentTab names that tab. Tab clicks swap the RecyclerView's
 * layout manager and list and restore that tab's load-more flag, while pull-to-refresh resets the
 * paging cursors and reloads. For other users the page also sends gifts through GiftPagerView,
 * with MyHandler resetting the gift controls 5000 ms after the last gift action, and EventBus
 * messages and activity results feed back into the same loaders.
 */
package com.valvivio.video.activity_new;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.CenterUserInfoActivity;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.RemarkActivity;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.activity.list.SelectPersonalImageActivity;
import com.valvivio.video.activity_new.activity.ContributorRankActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.GuardFansDialog;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonPagerAdapter;
import com.valvivio.video.adapter.recycler.CoverWallUserCenterAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.adapter_new.ImageItemDecoration;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.CoverWall;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.bean.UserGiftRecordeArray;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.solo.PersonalImageArrayEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.solo.UserCertificationResult;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.bean.video2.UserVideoArrayEntity;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.BlackDialog;
import com.valvivio.video.dialog.YSConfirmAttentionDialog;
import com.valvivio.video.mvp.activity.ChangeCoverWallActivity;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.SlideBean;
import com.valvivio.video.mvp.cache.CoverWallCacheUtils;
import com.valvivio.video.mvp.event.TrendsAttention;
import com.valvivio.video.mvp.event.TrendsEvent;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.mvp.valvivio.activity.YZBTikTokActivity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.ActivityUtils;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.flowlayout.FlowLayout;
import com.valvivio.video.view.gift.GiftAnimator;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view_new.UserCenterBanner;
import com.youth.banner.listener.OnPageChangeListener;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:个人中心
 */
public class UserCenterActivity extends BaseInjectActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Gift animation and burst type values, stored in mGiftType and handed to
     * GiftPagerView.checkBurst and GiftAnimator. A count of 1 maps to normal and a larger count to
     * lianSong in sendGift and in giftListener. A server-confirmed purchase of more than one item
     * animates as remoteLianSong.
     */
    public static final String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    public static final String EXTRA_LIVE_GIFT_TYPE_LUCKY = "lucky_gift";
    public static final String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    public static final String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";
    @BindView(R.id.appbarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapseToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.viewpager_user_pannel)
    ViewPager mViewPager;
    @BindView(R.id.page_indicate_view)
    PageIndicatorView mPageIndicatorView;
    @BindView(R.id.rv_data_list)
    RecyclerView mRvDataList;
    @BindView(R.id.iv_go_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title_nickname)
    TextView mTvTitleName;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_room_state)
    TextView mTvRoomState;
    @BindView(R.id.follow_icon)
    ImageView mIvFollowIcon;
    @BindView(R.id.follow_text)
    TextView mTvFollowText;
    @BindView(R.id.iv_user_data_edit)
    ImageView mIvEditData;
    @BindView(R.id.iv_living_anim)
    ImageView mIvLivingAnim;
    @BindView(R.id.ll_video_shadow)
    View mllVideoShadow;
    @BindView(R.id.iv_send_gift)
    View mIvSendGift;
    @BindView(R.id.gv_user_gift)
    GiftPagerView mGiftPagerView;
    @BindView(R.id.ll_floating_button)
    LinearLayout mLlFloatingLayout;
    @BindView(R.id.tv_trends_count)
    TextView mTvTrends;
    @BindView(R.id.tv_video_count)
    TextView mTvVideoCount;
    @BindView(R.id.tv_video_name)
    TextView mTvVideoName;
    @BindView(R.id.tv_trends_name)
    TextView mTvTrendsName;
    @BindView(R.id.tv_image_count)
    TextView mTvImageCount;
    @BindView(R.id.tv_image_name)
    TextView mTvImageName;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_tab_trends)
    LinearLayout mTabLlTrends;
    @BindView(R.id.ll_tab_gift)
    LinearLayout mTabLlGift;

    @BindView(R.id.ll_tab_video)
    LinearLayout mTabLlVideo;
    @BindView(R.id.view_index_trends)
    View mViewIndexTrends;
    @BindView(R.id.view_index_video)
    View mViewIndexVideo;
    @BindView(R.id.view_index_image)
    View mViewIndexImage;
    @BindView(R.id.view_index_gift)
    View mViewIndexGift;
    @BindView(R.id.tv_gift_name)
    TextView mTvGiftName;

    @BindView(R.id.gift_quantity_list)
    RecyclerView mRcvGiftQuantity;
    @BindView(R.id.send_lucky_gift_count)
    TextView mSendGiftCountText;
    @BindView(R.id.tv_burst_send_text)
    TextView mBurstSendGiftText;
    @BindView(R.id.burst_lucky_gift_ll)
    LinearLayout mBurstSendGiftLayout;
    @BindView(R.id.ll_gift_tool)
    View mllGiftTool;
    @BindView(R.id.rl_send_gift_container)
    View mSendGiftContainer;
    @BindView(R.id.ll_tab_image)
    LinearLayout mTabImage;
    @BindView(R.id.user_center_image_add)
    AppCompatImageView imageAddBtn;
    @BindView(R.id.user_center_tab_layout)
    View centerTabLayout;

    @BindView(R.id.animator_fl_notification)
    ViewGroup mAnimatorFlNotification;//礼物的动画父控件
    @BindView(R.id.status_view)
    Space mSpaceStatus;
    @BindView(R.id.common_header)
    LinearLayout mLLHeader;

    @BindView(R.id.iv_user_trends_add)
    TextView mIvUserTrendsAdd;

    @BindView(R.id.center_contribution_tv)
    AppCompatTextView contributionLabel;
    @BindView(R.id.rl_contribution)
    View contributionLayout;
    @BindView(R.id.center_contribution_view)
    View view1;
    @BindView(R.id.activity_user_center_view1)
    View view2;

    @BindView(R.id.iv_list1)
    CircleImageView ivList1;
    @BindView(R.id.iv_list2)
    CircleImageView ivList2;
    @BindView(R.id.iv_list3)
    CircleImageView ivList3;
    @BindView(R.id.fl_list1)
    FrameLayout flList1;
    @BindView(R.id.fl_list2)
    FrameLayout flList2;
    @BindView(R.id.fl_list3)
    FrameLayout flList3;

    @BindView(R.id.activity_user_center_layout1)
    View layout1;
    @BindView(R.id.bfv)
    BubbleFigureView bubbleFigureView;
    @BindView(R.id.iv_user_center_more)
    AppCompatImageView iv_user_center_more;

    @BindView(R.id.ll_user_chat)
    CardView ll_user_chat;

    @BindView(R.id.ll_user_follow)
    CardView ll_user_follow;

    @BindView(R.id.ll_tab_short_video)
    LinearLayout shortVideoLayout;
    @BindView(R.id.tv_short_video_name)
    TextView shortVideoName;
    @BindView(R.id.tv_short_video_count)
    AppCompatTextView shortVideoCount;
    @BindView(R.id.view_index_short_video)
    View shortVideoView;
    @BindView(R.id.chat_icon)
    ImageView chat_icon;
    @BindView(R.id.chat_text)
    TextView chat_text;
    @BindView(R.id.iv_user_fm)
    UserCenterBanner fmBanner;
    @BindView(R.id.fmRecy)
    RecyclerView fmRecy;
    @BindView(R.id.edtFm)
    View fmedt;
    @BindView(R.id.fmedtlayout)
    View fmedtlayout;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    /**
     * initSharePanel compares the value reported by the share panel's click listener with this
     * menu id to choose between copying the link and sharing it.
     */
    private static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;
    /**
     * Request codes for startActivityForResult, routed in onActivityResult. The camera and gallery
     * codes are handed to Utils.getSetThumbBottomPanel, and both lead into the crop step that
     * returns with REQUEST_CODE_RESULT. REQUEST_CODE_BIND_PHONE only goes to the bind-phone dialog
     * and has no case in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_RESULT = 2;
    private static final int REQUEST_CODE_INFO = 3;
    private static final int REQUEST_SET_REMARKS = 10;
    private static final int REQUEST_CODE_SET_PAY = 102;
    private static final int REQUEST_CODE_BIND_PHONE = 111;//绑定手机号
    private static final String IMAGE_FILE_NAME = "user_thumb.jpg";
    /**
     * Tab identifiers kept in mCurrentTab. Loaders compare against them to decide whether their
     * freshly loaded list should replace what the shared adapter shows, and onLoadMore uses them
     * to pick which list to page.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_TRENDS = 1;
    private static final int TYPE_IMAGES = 2;
    private static final int TYPE_GIFT = 3;
    private static final int TYPE_SHORT_VIDEO = 4;
    /**
     * Video whose permission or operation menu was opened last. updateVideoPay and the crop result
     * in onActivityResult act on it, so onVideoPermissionClick or onVideoOperationClick must have
     * set it before those screens return.
     */
    private UserVideoEntity mSelectVideo;
    private BottomSheet mSharePanel;
    private BottomSheet mBottomSheet;
    private BottomSheet mSetThumbPanel;
    /**
     * Share target chosen in the profile share panel. shareUserInfo reads it later, once the
     * avatar path has been resolved off the main thread.
     */
    private int mShareType;
    private User mCurrentUser;
    /**
     * Tab currently shown; it is assigned by showTextStyle and by the start-up tab choice in
     * initViews.
     */
    private int mCurrentTab;
    /**
     * Offset for the trends request. It advances by 20 after each successful page and is reset to
     * 0 on refresh or on a first load.
     */
    private int mTrendsCurrentPage;
    /**
     * Start cursor for the video request. It is replaced by the server's next value after each
     * page rather than computed locally. It is reset to 0 on refresh and on EventBus messages 35
     * and 36.
     */
    private int mVideoCurrentPage;
    private boolean mUserSelf;
    /**
     * Whether the video tab may page further; it is set to true when the last video page was
     * non-empty. A click on the video tab restores the refresh layout's load-more switch from it.
     */
    private boolean mEnableLoadmore;
    /**
     * Per-tab data lists. mVideoList mixes LiveNoticeEntity items from requestNoticeData with
     * UserVideoEntity items and may hold a "null" string placeholder, which is why the element
     * type is Object. The adapter is handed whichever list matches mCurrentTab.
     */
    private List<Object> mImageList = new ArrayList<>();
    private List<Object> mVideoList = new ArrayList<>();
    private List<Object> mGiftRecordList = new ArrayList<>();
    private List<Object> mUserActivitys = new ArrayList<>();
    /**
     * Typed copy of the short-video items. anchorVideoList clears and appends it in step with
     * shortVideoList, but never adds the empty-list placeholder to it.
     */
    private ArrayList<ShortVideoListBean> shortVideoList1 = new ArrayList<>();
    private ArrayList<Object> shortVideoList = new ArrayList<>();
    private ArrayList<TagEntity> mTagEntityList;
    private ArgbEvaluator mArgbEvaluator;
    private int mUnreadCount;
    private String mUserNumber;
    private String mContactName;
    private String certificationUrl;
    private BottomSheet mVideoSharePanel;
    private BottomSheet mPermissionBottomSheet;
    private UserCenterRvAdapter mAdapter;

    private NormalDialog dialog;
    private FirstPannelHolder mFirstPannelHolder;
    private SecondPannelHolder mSecondPannelHolder;
    /**
     * Profile values that setUserInfo fills for the signed-in user. They are passed as extras to
     * CenterUserInfoActivity when the edit icon is tapped.
     */
    private Bundle bundle = new Bundle();
    /**
     * Cropped image file returned by Utils.startPhotoZoom. The crop result uploads it as a video
     * thumbnail only if the file exists on disk.
     */
    private File mTempLogoPic;
    /**
     * Vid of the video whose thumbnail is being changed. It is set from the operation menu and
     * emptied when the thumbnail request finishes, so a later crop result without a new menu
     * choice returns early.
     */
    private String mVideoId;
    /**
     * Whether the short-video tab may page further, true when the server's next value is other
     * than -1. It is updated only when a short-video response arrives while that tab is shown.
     */
    private boolean shortVideoLoadmore;
    /**
     * Offset of the next short-video request; see onLoadMore and onRefresh.
     */
    int shortVideoStart = 0;
    private Dialog mConfirmBindPhoneDialog;
    /**
     * Whether the trends tab may page further, derived from the trends response's next value. It
     * starts false so load-more stays off before the first trends page.
     */
    private boolean mActivityEnableLoadmore = false;
    private GiftAnimator mGiftAnimator;//礼物动画
    /**
     * MSG_HIDE_GIFT_VIEW is the handler message that resets the gift controls. MSG_SHOW_GIFT_VIEW
     * is used as that message's delay in milliseconds, so the controls reset 5000 ms after the
     * last gift action.
     */
    private final static int MSG_HIDE_GIFT_VIEW = 119;
    private final static int MSG_SHOW_GIFT_VIEW = 5000;
    private MyHandler mHandler;
    private AnimationDrawable mAnimationDrawable;
    private String mGiftType = "normal";//当前礼物动画类型(normal-普通赠送，lianSong-礼物连送);
    /**
     * True while the image tab is active. removeSelectedVideo checks it so that removing a video
     * does not replace the image grid with the video list.
     */
    private boolean mCurrentTabImage;
    /**
     * Backing list of the horizontal cover-wall thumbnail strip; loadUserInfo clears it and
     * refills it through the adapter.
     */
    private List<CoverWall> fmDatas = new ArrayList<>();
    CoverWallUserCenterAdapter wallUserCenterAdapter;

    /**
     * Guard options kept across reloads. getGuardInfo creates the object once and afterwards only
     * swaps in the latest list.
     */
    private GuardOptionsEntity mGuardOptions;

    /**
     * Handles the delayed MSG_HIDE_GIFT_VIEW. The activity is reached through a SoftReference, so
     * a pending message does not keep it strongly reachable. When the reference has been cleared
     * or the activity is finishing, the message is ignored.
     */
    protected static class MyHandler extends Handler {
        private SoftReference<UserCenterActivity> softReference;

        public MyHandler(UserCenterActivity activity) {
            softReference = new SoftReference<UserCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserCenterActivity activity = softReference.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    switch (msg.what) {
                        case MSG_HIDE_GIFT_VIEW:
                            // Each view is null-checked before use. The reset puts the count text
                            // back to its prompt, hides the send container, and shows the gift
                            // icon and the pager's send button again. It also sets mNumber back to
                            // 1 so the next burst starts from a single gift.
                            if (activity.mSendGiftCountText != null) {
                                activity.mSendGiftCountText.setText(activity.getString(R.string.click_me));
                            }
                            if (activity.mSendGiftContainer != null) {
                                activity.mSendGiftContainer.setVisibility(View.GONE);
                            }
                            if (activity.mIvSendGift != null) {
                                activity.mIvSendGift.setVisibility(View.VISIBLE);
                            }
                            if (activity.mGiftPagerView != null) {
                                activity.mGiftPagerView.showSendGiftBtn(true);//显示送出按钮
                            }
                            activity.mNumber = 1;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Main-thread EventBus subscriber, registered in initViews. Each message code is tested in its
     * own if, and nothing runs once the activity is finishing or for a null message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage msg) {
        if (!isFinishing() && msg != null) {
            // Codes 5 and 20 reload the first page of pictures and videos.
            if (5 == msg.getWhat() || 20 == msg.getWhat()) {
                requestImageData();
            }
            if (34 == msg
                    .getWhat()) {
                Bundle data = msg.getBundle();
                String noticeId = data
                        .getString("extra_live_notice_id");
                // Code 34 carries a notice id in its bundle; the matching LiveNoticeEntity is
                // dropped from the video list and the adapter is refreshed. For id "n7" and a list
                // [notice n3, notice n7, video], the result is [notice n3, video].
                if (!TextUtils.isEmpty(noticeId) && !mVideoList.isEmpty()) {
                    for (Object object : mVideoList) {
                        if (object instanceof LiveNoticeEntity) {
                            LiveNoticeEntity entity = (LiveNoticeEntity) object;
                            if (noticeId.equals(entity.getNid())) {
                                // The loop breaks right after the removal. Continuing the for-each
                                // over a list that has just been changed would make its iterator
                                // throw ConcurrentModificationException.
                                mVideoList.remove(object);
                                mAdapter.setList(mVideoList);
                                break;
                            }
                        }
                    }
                }
            }
            // Codes 35 and 36 rebuild the video tab from scratch. The cursor goes back to 0 and
            // paging is switched off; requestNoticeData then clears the list and chains into
            // requestUserVideo.
            if (35 == msg.getWhat()
                    || 36 == msg.getWhat()) {//刷新通知接口
                mVideoCurrentPage = 0;
                mEnableLoadmore = false;
                mRefreshLayout.setEnableLoadMore(false);
                requestNoticeData();
            }

            //刷新个人中心页
            if (msg.getWhat() == 38) {
                // userFollow in this class posts this code after a follow change. The profile,
                // including follow state and fan count, is reloaded without refetching the tab
                // lists.
                loadUserInfo(false);
            }

            // Code 50 reloads the profile and also reloads the trends list from its first page.
            if (msg.getWhat() == 50) {
                loadUserInfo(false);
                loadActivityData(true);
            }

            //显示粉丝团弹窗
            if (msg.getWhat() == 55) {
                // Code 55 opens the fans-group dialog only while this activity is in the
                // foreground. The dialog is built once and reused, and it is filled from
                // mCurrentUser, which loadUserInfo sets.
                if (ActivityUtils.isForeground(mActivity)) {
                    if (guardFansDialog == null) {
                        guardFansDialog = new GuardFansDialog(this, mUserSelf, this);
                    }
                    guardFansDialog.showDialog(mCurrentUser.getLogourl(), mCurrentUser.getNickname(),
                            "", mCurrentUser.getName(), 0);
                }
            }
        }
    }

    private GuardFansDialog guardFansDialog;

    /**
     * Stops both the adapter's living animations and the header's living animation while the page
     * is hidden; onResume restarts them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.pauseLivingAnim();
        }
        pauseLivingAnim();
    }

    /**
     * Taken from the show_video extra. When it is true, the image tab is opened at start-up
     * instead of the video tab.
     */
    private boolean isShowVideo;

    /**
     * Reads the target user from the intent, and an empty extra_user_id finishes the activity.
     * mUserSelf is decided here by comparing the id with the signed-in user's name, so the later
     * self/other branches in initViews and the loaders depend on this running first.
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        isShowVideo = intent.getBooleanExtra("show_video", false);
        mUserNumber = intent.getStringExtra("extra_user_id");
        mContactName = intent.getStringExtra("extra_contact_name");
        if (TextUtils.isEmpty(mUserNumber)) {
            finish();
            return;
        }
        mUserSelf = mUserNumber.equals(YZBApplication.getUser_2().getName());
        // Connects the shared WebSocketClient if it is not already connected.
        WebSocketClient webSocketClient = WebSocketClient.getInstance(this);
        if (!webSocketClient.isConnected()) {
            webSocketClient.connect();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user_center;
    }

    /**
     * Sets up the views once: flavour-specific styling, the gift controls and handler, the
     * collapsing-header colour fade, the info panel pager and refresh callbacks. It also sets
     * self/other visibility, the adapter callbacks, the starting tab and the cover-wall strip.
     * Network loading starts in loadData.
     */
    @Override
    protected void initViews() {
        registerEventBus();

        // Branches on FlavorUtils.isSupportYouShouFunction(). When it is false, the trends add
        // button becomes an icon-only background and the room-state label gets red text and a left
        // live icon. When it is true, the watch, chat and follow styles switch to that flavour's
        // resources.
        if (!FlavorUtils.isSupportYouShouFunction()) {
            mIvUserTrendsAdd.setText("");
            mIvUserTrendsAdd.setCompoundDrawables(null, null, null, null);
            mIvUserTrendsAdd.setBackgroundResource(R.drawable.ic_center_pulish_trends);
            mTvRoomState.setTextColor(getResources().getColor(R.color.colorRed1));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_user_center_live);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvRoomState.setCompoundDrawables(drawable, null, null, null);
        } else {
            mllVideoShadow.setBackgroundResource(R.drawable.btn_attention_green_ys);
            chat_icon.setImageResource(R.mipmap.icon_user_center_chat_ys);
            chat_text.setTextColor(getResources().getColor(R.color.color_3));
        }

        if (mUserSelf) {
            iv_user_center_more.setVisibility(View.GONE);
        }
        setStatusHeight(mSpaceStatus);
        setFullLightStatusBar();
        mArgbEvaluator = new ArgbEvaluator();
        mGiftPagerView.setLoadType(2);
        mGiftAnimator = new GiftAnimator(mAnimatorFlNotification, null);
        mHandler = new MyHandler(UserCenterActivity.this);
        // Resets the stored unread message count to 0 when the page opens.
        Preferences.getInstance(this).putInt("unread_message_count", 0);//清除未读消息数量
        // The trends tab is shown only when a trend description has been stored under
        // key_trend_desc.
        if (!TextUtils.isEmpty(Preferences.getInstance(this).getString("key_trend_desc"))) {
            mTabLlTrends.setVisibility(View.VISIBLE);
        } else {
            mTabLlTrends.setVisibility(View.GONE);
        }
        mGiftPagerView.setOnViewClickListener(mOnGiftSendCallBack);
        // The quantity picker starts hidden. The send-gift icon makes it visible, and touching it
        // hides it again.
        if (mllGiftTool != null) {
            mllGiftTool.setVisibility(View.INVISIBLE);
        }
        initGiftQuantity();
        // URL passed into the bind-phone dialog that showBindPhoneDialog builds.
        certificationUrl = Preferences.getInstance(mActivity).getString("key_param_certifacation_url");
        //设置头像/封面
        mSetThumbPanel = Utils.getSetThumbBottomPanel(this, IMAGE_FILE_NAME, REQUEST_CODE_CAMERA, REQUEST_CODE_IMAGE);
        // Fades the header as the app bar collapses. percent is the scrolled distance over the
        // collapsible height (layout height minus toolbar height), and it drives three
        // ArgbEvaluator blends. The back and share icons go from white to black, the title from
        // transparent to colorBlack3, and the header background from transparent to white.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mCollapsingToolbarLayout != null && mToolbar != null) {
                    float totalScrollRange = mCollapsingToolbarLayout.getMeasuredHeight();
                    float toolBarHeight = mToolbar.getMeasuredHeight();
                    // Example: a 600 px layout, a 150 px toolbar and an offset of -225 give 225 /
                    // 450 = 0.5, so each blend sits halfway. At offset -450, percent reaches 1 and
                    // the icons are black on an opaque white header.
                    float percent = Math.abs(verticalOffset) / (totalScrollRange - toolBarHeight);
                    String startColorStr = "#FFFFFFFF";
                    String endColorStr = "#FF000000";
                    int startColor = (int) mArgbEvaluator
                            .evaluate(percent, Color.parseColor(startColorStr), Color.parseColor(endColorStr));
                    int newStartColor = (int) mArgbEvaluator
                            .evaluate(percent, Color.TRANSPARENT, Color.parseColor(startColorStr));
                    int finalColor = (int) mArgbEvaluator
                            .evaluate(percent, Color.TRANSPARENT, ContextCompat.getColor(mActivity, R.color.colorBlack3));
                    mIvBack.setColorFilter(startColor);
                    mIvShare.setColorFilter(startColor);
                    mTvTitleName.setTextColor(finalColor);
                    mLLHeader.setBackgroundColor(newStartColor);
                }
            }
        });
        // The short-video tab is shown only when dsp_superb is stored, but the flavour check at
        // the end of this method can still force it visible.
        String official = Preferences.getInstance(null).getString("dsp_superb");
        if (!TextUtils.isEmpty(official)) {
            shortVideoLayout.setVisibility(View.VISIBLE);
        } else {
            shortVideoLayout.setVisibility(View.GONE);
        }
        // The info panel holders are created here, before any profile data arrives, because
        // setUserInfo and the remark result write into them.
        initUserInfoPannel();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a loader or a tab click turns it on for the current tab.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableClipFooterWhenFixedBehind(false);
        mRefreshLayout.setEnableFooterTranslationContent(false);
        // On the own profile, the title shows the cached nickname and the floating follow/chat bar
        // and send-gift icon are hidden, while the edit and cover-wall editing controls are shown.
        // On another user's profile, the title waits for loaded data and the gift tab and
        // send-gift icon are shown.
        if (mUserSelf) {
            mTvTitleName.setText(YZBApplication.getUser_2().getNickname());
            mLlFloatingLayout.setVisibility(View.GONE);
            mIvEditData.setVisibility(View.VISIBLE);
            fmedtlayout.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.GONE);
            fmedt.setOnClickListener(v -> {
                startActivity(new Intent(UserCenterActivity.this, ChangeCoverWallActivity.class));
            });
        } else {
            fmedtlayout.setVisibility(View.GONE);
            mTvTitleName.setText("");
            mLlFloatingLayout.setVisibility(View.VISIBLE);
            mIvEditData.setVisibility(View.GONE);
            mTabLlGift.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.VISIBLE);
        }
        fmBanner.setIsMe(mUserSelf);
        // One adapter serves every tab, and tab clicks and loaders swap its list with setList. Its
        // callbacks below route item actions back into this activity.
        mAdapter = new UserCenterRvAdapter(mActivity, mUserSelf);
        mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDataList.setAdapter(mAdapter);
        mAdapter.setUserVideoCallback(new UserCenterRvAdapter.UserVideoCallback() {
            @Override
            public void onVideoThumbClick(UserVideoEntity entity) {
                // Playback is refused while the app reports isPrepareSolo().
                if (YZBApplication.getApp() != null && YZBApplication.getApp()
                        .isPrepareSolo()) {
                    SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                    return;
                }
                Utils.watchVideo(mActivity, entity.getVideoEntity2());
            }

            @Override
            public void onVideoPermissionClick(UserVideoEntity entity) {
                mSelectVideo = entity;
                showPermissionMenu(entity);
            }

            @Override
            public void onVideoOperationClick(UserVideoEntity entity) {
                mSelectVideo = entity;
                showOperationMenu(entity);
            }

            @Override
            public void onLiveNoticeThumbClick(LiveNoticeEntity entity) {
                // A notice whose getLiving() is 1 plays its live video. Otherwise the detail
                // screen opens only when getLive_start_time_span() is negative, and a tap on any
                // other notice does nothing.
                if (entity.getLiving() == 1) {
                    if (YZBApplication.getApp() != null && YZBApplication.getApp()
                            .isPrepareSolo()) {
                        SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                        return;
                    }
                    Utils.watchVideo(mActivity, entity.getVid());
                } else {
                    if (entity.getLive_start_time_span() < 0) {
                        Intent intent = new Intent(mActivity, LiveNoticeDetailActivity.class);
                        intent.putExtra("extra_live_notice_id", entity.getNid());
                        mActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onLiveNoticeSubscribeClick(final LiveNoticeEntity entity) {
                StatisticsUtil.statisticEvent("live_notice_subscribe");
                // Toggles the subscription: a notice whose subscribe flag is 1 is unsubscribed,
                // and any other value subscribes. On success the flag and count are updated
                // locally, e.g. 12 subscribers becomes 13 on subscribing, and the list is redrawn.
                final boolean subscribe = entity.getSubscribe() != 1;
                ApiHelper.getInstance(null).liveNoticeSubscribe(this, entity.getNid(), subscribe,
                        new LotusCallback<String>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if (!isFinishing() && response.body() != null) {
                                    if (subscribe) {
                                        entity.setSubscribe(1);
                                        entity.setSubscribe_count(entity.getSubscribe_count() + 1);
                                    } else {
                                        entity.setSubscribe(0);
                                        entity.setSubscribe_count(entity.getSubscribe_count() - 1);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }

            @Override
            public void onLiveNoticeDeleteClick(LiveNoticeEntity entity) {
                showDeleteConfirmDialog(entity);
            }

            @Override
            public void onUserImageAdd() {
                // Adding images is refused while isPrepareSolo() is true; otherwise the
                // certification check decides whether the picker opens.
                if (YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                    return;
                }
                checkCertification();
            }

            @Override
            public void omUserImageClick(PersonalImageEntity obj) {
                if (YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                    return;
                }
                // Only images with a play URL open the viewer. The entity is marked as mine and
                // sent along with the signed-in user's name.
                if (obj != null && !TextUtils.isEmpty(obj.getPlay_url())) {
                    Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                    obj.setMine(true);
                    intent.putExtra(DisplayPersonalImageActivity.IMAGE_OBJ, obj);
                    intent.putExtra(DisplayPersonalImageActivity.KEY_NAME, YZBApplication.getUser_2().getName());
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onUserTrendsAdd() {
                checkCertification();
            }

            @Override
            public void onDeleteShortVideo(ShortVideoListBean bean) {
                deleteVideo(bean.getClipsId(), bean);
            }

            // Opens the full-screen player at the tapped position for this user's short videos.
            // The player receives only the position, the user id and type "4", not the list
            // itself.
            @Override
            public void onPlayShortVideo(ShortVideoListBean bean, int pos) {
                Intent intent = new Intent(UserCenterActivity.this, YZBTikTokActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("userName", mUserNumber);
                intent.putExtra("type", "4");
                startActivity(intent);
            }

            // Shows a full-screen popup with default, delete and cancel actions for a picture or
            // video item. Setting the default depends on the audit status: 0 shows a
            // still-under-review toast, 1 calls setDefaultImageVideo, 2 shows a failed-review
            // toast, and other values do nothing.
            @Override
            public void handleImageVideo(int pos, PersonalImageEntity obj) {
                View view = LayoutInflater.from(UserCenterActivity.this).inflate(R.layout.popup_user_image_video_layout, null);
                PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.findViewById(R.id.popup_user_image_video_default).setOnClickListener(v -> {
                    popupWindow.dismiss();
                    if (obj.getAudit_status() == 0) {
                        SingleToast.show(UserCenterActivity.this, "视频还在审核中...");
                    } else if (obj.getAudit_status() == 1) {
                        setDefaultImageVideo(pos, obj);
                    } else if (obj.getAudit_status() == 2) {
                        SingleToast.show(UserCenterActivity.this, "视频未通过审核...");
                    }
                });
                view.findViewById(R.id.popup_user_image_video_delete).setOnClickListener(v -> {
                    popupWindow.dismiss();
                    deleteUserImage(pos, obj);
                });
                view.findViewById(R.id.popup_user_image_video_cancel).setOnClickListener(v -> {
                    popupWindow.dismiss();
                });
                // The popup is focusable and outside-touchable, so a tap outside it or the back
                // key closes it.
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        // Initial tab styling. This also sets mCurrentTab, which the block further down may
        // overwrite.
        if (isShowVideo) {
            showTextStyle(TYPE_IMAGES);
        } else {
            showTextStyle(TYPE_VIDEO);
        }
        imageAddBtn.setOnClickListener(v -> {
            if (YZBApplication.getApp().isPrepareSolo()) {
                SingleToast.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                return;
            }
            checkCertification();
        });
        // When FlavorUtils.isFuRong() is true, trends become the starting tab and load at once,
        // and the video and short-video tabs are hidden. requestUserVideo also returns early for
        // this flavour.
        if (FlavorUtils.isFuRong()) {
            showTextStyle(TYPE_TRENDS);
            loadActivityData(false);
            if (mTabLlVideo != null) {
                mTabLlVideo.setVisibility(View.GONE);
            }
            if (shortVideoLayout != null) {
                shortVideoLayout.setVisibility(View.GONE);
            }
        }
        // The show_video extra opens the image tab as a tap on it does. Otherwise mCurrentTab is set
        // to the first visible tab in the order video, trends, short video, image, gift, overriding
        // the value set by showTextStyle above. This runs before the
        // YouShou flavour forces the short-video tab visible below, so that change does not affect
        // the choice.
        if (isShowVideo && !FlavorUtils.isFuRong()) {
            onViewClick(mTabImage);
        } else if (mTabLlVideo.getVisibility() == View.VISIBLE) {
            mCurrentTab = TYPE_VIDEO;
        } else if (mTabLlTrends.getVisibility() == View.VISIBLE) {
            mCurrentTab = TYPE_TRENDS;
        } else if (shortVideoLayout.getVisibility() == View.VISIBLE) {
            mCurrentTab = TYPE_SHORT_VIDEO;
        } else if (mTabImage.getVisibility() == View.VISIBLE) {
            mCurrentTab = TYPE_IMAGES;
        } else if (mTabLlGift.getVisibility() == View.VISIBLE) {
            mCurrentTab = TYPE_GIFT;
        }

        // Horizontal cover-wall thumbnails. Tapping one marks it checked and moves the banner to
        // the same position, so the strip and banner stay aligned by index.
        fmRecy.setLayoutManager(new LinearLayoutManager(this, RecyclerView
                .HORIZONTAL, false));
        wallUserCenterAdapter = new CoverWallUserCenterAdapter(fmDatas);
        fmRecy.setAdapter(wallUserCenterAdapter);
        wallUserCenterAdapter.setOnItemClickListener(((adapter, view, position) -> {
            wallUserCenterAdapter.markChecked(position);
            fmBanner.setCurrentItem(position);
        }));
        // Only on the own profile does swiping the banner mark the thumbnail and report the
        // selected cover id through ApiHelper.coverWallset. The success handler is empty, so
        // nothing else changes locally.
        if (mUserSelf) {
            fmBanner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    wallUserCenterAdapter.markChecked(position);
                    ApiHelper.coverWallset(this, wallUserCenterAdapter.getItem(position).getId(), new LotusCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Applied last, so this flavour shows the short-video tab even when dsp_superb is unset.
        if (FlavorUtils.isSupportYouShouFunction()) {
            shortVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts the animations that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.playLivingAnim();
        }
        startLivingAnim();
    }


    /**
     * Applies like, like-count and comment-count changes from a TrendsEvent. The position is used
     * only for a bounds check, and the entry itself is found by tid. With three trends loaded, an
     * event for position 4 is ignored; otherwise the first FindEntity with a matching tid is
     * updated and the list redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TrendsEvent eventMessage) {
        if (mUserActivitys.size() <= eventMessage.position || mUserActivitys.get(eventMessage.position) == null) {
            return;
        }
        for (Object obj : mUserActivitys) {
            if (obj instanceof FindEntity) {
                FindEntity entity = (FindEntity) obj;
                if (entity.getTid() == eventMessage.tid) {
                    entity.setLiked(eventMessage.isLike);
                    entity.setLikes(eventMessage.likeCount);
                    entity.setReplies(eventMessage.commentCount);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Makes a picture or video the default. A non-empty response body counts as success and
     * triggers a full image reload, so the new order and flags come from the server. Errors show
     * the server's text.
     */
    private void setDefaultImageVideo(int pos, PersonalImageEntity obj) {
        ApiHelper.setDefaultImage(this, obj.getImage_id(), new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                if (isDestroyed())
                    return;
                if (!TextUtils.isEmpty(body)) {
                    SingleToast.show(UserCenterActivity.this, "设置成功");
                    requestImageData();
                }
            }

            @Override
            public void onLotusError(int retCode, String retinfo) {
                super.onLotusError(retCode, retinfo);
                if (isDestroyed())
                    return;
                SingleToast.show(UserCenterActivity.this, retinfo);
            }
        });
    }

    /**
     * Asks for confirmation before deleteVideoApi removes a short video.
     */
    private void deleteVideo(String clipsId, ShortVideoListBean bean) {
        dialog = DialogUtil.createConfirmDialog(this, getString(R.string.are_you_sure_you_want_to_delete_such_a_good_video), getString(R.string.confirm), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                deleteVideoApi(clipsId, bean);
            }
        });
        dialog.show();
    }

    /**
     * Deletes one picture or video, then removes it locally at the adapter position the popup
     * supplied. The count label then shows the local list size. An emptied list gets the
     * placeholder entry again, so the list handed to the adapter is not empty.
     */
    private void deleteUserImage(int pos, PersonalImageEntity obj) {
        ApiHelper.deleteUserImage(this, obj.getImage_id(), new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                if (TextUtils.isEmpty(body) || isDestroyed())
                    return;
                mImageList.remove(pos);
                mTvImageCount.setText(mImageList.size() + "");
                if (mImageList.size() <= 0) {
                    mImageList.add(new PersonalImageEntity(3));
                }
                mAdapter.setList(mImageList);
            }

            @Override
            public void onLotusError(int retCode, String retinfo) {
                super.onLotusError(retCode, retinfo);
                if (isDestroyed())
                    return;
                SingleToast.show(UserCenterActivity.this, retinfo);
            }
        });
    }

    /**
     * Routes results by request code. A cancelled result returns first, so data is read only for
     * confirmed results. Gallery and camera results both enter a 720x720 crop that reports back
     * with REQUEST_CODE_RESULT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                mTempLogoPic = Utils.startPhotoZoom(mActivity, data.getData(), 720, 720, REQUEST_CODE_RESULT);
                break;
            case REQUEST_CODE_CAMERA:
                // The camera result is read back from IMAGE_FILE_NAME at the external storage
                // root, the same file name given to the thumb panel. Without mounted storage, a
                // toast is shown instead.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    mTempLogoPic = Utils.startPhotoZoom(mActivity, Uri.fromFile(file), 720, 720, REQUEST_CODE_RESULT);
                } else {
                    SingleToast.show(mActivity, getResources().getString(
                            R.string.msg_alert_no_sd_card));
                }
                break;
            // A non-empty remark becomes the main name, and the nickname moves to the secondary
            // line through nickname_pre. An empty remark restores the nickname and clears the
            // secondary line. The result is ignored on the own profile.
            case REQUEST_SET_REMARKS:
                if (null != data) {
                    String remarkName = data.getStringExtra("extra_key_user_remarks");
                    if (!mUserSelf && mCurrentUser != null) {
                        mCurrentUser.setRemarks(remarkName);
                        if (!TextUtils.isEmpty(remarkName)) {
                            mFirstPannelHolder.tvUserNickname.setText(remarkName);
                            mFirstPannelHolder.tvNickname.setText(String.format(getString(R.string.nickname_pre), mCurrentUser.getNickname()));
                        } else {
                            mFirstPannelHolder.tvUserNickname.setText(mCurrentUser.getNickname());
                            mFirstPannelHolder.tvNickname.setText("");
                        }
                    }
                }
                break;
            case REQUEST_CODE_RESULT:
                // After the crop, the thumbnail upload runs only if a video was selected, the file
                // exists and mVideoId is still set. The upload carries the vid, and its server
                // callback body is then passed to uploadVideoThumb.
                if (mSelectVideo != null) {//选择视频封面
                    if (mTempLogoPic != null && mTempLogoPic.exists()) {
                        if (TextUtils.isEmpty(mVideoId)) {
                            return;
                        }
                        OssUploadManager.get(mActivity, "videoThumb")
                                .progress(true)
                                .uploadType(1)
                                .file(mTempLogoPic)
                                .vid(mVideoId)
                                .upload(new OssUploadManager.UICallback() {
                                    @Override
                                    public void showProgress() {
                                        showLoadingDialog("", false, true);
                                    }

                                    @Override
                                    public void hideProgress() {
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onSuccess(PutObjectResult result) {
                                        if (!isFinishing()) {
                                            uploadVideoThumb(result, mVideoId);
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                }
                break;
            case REQUEST_CODE_SET_PAY:
                if (null != data) {
                    String money = data.getStringExtra("extra_key_pay_money");
                    updateVideoPay(money);
                }
                break;
            // There is no break here: the profile reload falls into the empty default case.
            case REQUEST_CODE_INFO:
                loadUserInfo(false);
            default:
                break;
        }
    }

    /**
     * After deletion, the short-video list is requested again from the current shortVideoStart
     * offset.
     */
    private void deleteVideoApi(String clipsId, ShortVideoListBean bean) {
        ApiHelper.videoDelete(this, clipsId, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                SingleToast.show(UserCenterActivity.this, getString(R.string.delete_success));
                anchorVideoList();
            }
        });
    }

    /**
     * Entry point for the first load and for pull-to-refresh. Passing true makes the profile
     * request's completion start the tab loaders.
     */
    @Override
    protected void loadData() {
        loadUserInfo(true);
    }

    /**
     * Last step of a thumbnail change. The upload's callback body is parsed as JSON for the stored
     * URL, which is then registered for vid. A missing URL shows the failure toast without making
     * a request, and onFinish clears mVideoId whatever the outcome.
     */
    private void uploadVideoThumb(PutObjectResult response, String vid) {
        OssUploadResult result = GsonUtil.fromJson(response.getServerCallbackReturnBody(), OssUploadResult.class);
        if (result != null && !TextUtils.isEmpty(result.getUrl())) {
            ApiHelper.videoThumb(mActivity, vid, result.getUrl(), new LotusCallback<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (!isFinishing()) {
                        SingleToast.show(mActivity, mActivity.getString(R.string.post_main_success));
                    }
                }

                @Override
                public void onErrorInfo(String retCode, String retInfo) {
                    super.onErrorInfo(retCode, retInfo);
                    SingleToast.show(mActivity, R.string.msg_set_video_thumb_failed);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mVideoId = "";
                }
            });
        } else {
            SingleToast.show(mActivity, R.string.msg_set_video_thumb_failed);
        }
    }

    /**
     * Fetches the full profile. The success handler stores the user, block flag, remark, follow
     * state, badge, info panels and cover wall. onFinish, which runs after success or failure,
     * starts the tab loaders when requestData is true.
     */
    private void loadUserInfo(final boolean requestData) {
        ApiHelper.userinfoFull(mActivity, mUserNumber, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity userFullEntity = response.body();
                try {
                    if (isFinishing())
                        return;
                    if (userFullEntity == null)
                        return;
                    User user = userFullEntity.getUser();
                    isBlack = userFullEntity.isBlocked();
                    mCurrentUser = user;
                    // On the own profile, the fresh user replaces the app-wide user and the stored
                    // user number. For another user, the local remark is applied before display
                    // and the follow button reflects getFollowed() == 1.
                    if (mUserSelf) {
                        YZBApplication.setUser(user);
                        Preferences.getInstance(mActivity).setUserNumber(user.getName());
                    } else {
                        String remarkName = UserUtil.getUserRemarkWithNull(mActivity, mCurrentUser.getName());
                        mCurrentUser.setRemarks(remarkName);
                        updateUserFollowState(mCurrentUser.getFollowed() == 1);
                    }
                    ChatUserUtil.saveUserinfoToCache(user);
                    // The badge icon URL is looked up in preferences under badge_icon_ plus the
                    // badge value; when no URL is stored, the badge view is hidden.
                    String url = Preferences.getInstance().getString("badge_icon_" + userFullEntity.userBadge);
                    if (TextUtils.isEmpty(url)) {
                        if (mFirstPannelHolder.mUserBadgeLevelIV == null)
                            return;
                        mFirstPannelHolder.mUserBadgeLevelIV.setVisibility(View.GONE);
                    } else {
                        if (mFirstPannelHolder.mUserBadgeLevelIV == null)
                            return;
                        mFirstPannelHolder.mUserBadgeLevelIV.setVisibility(View.VISIBLE);
                        Glide.with(UserCenterActivity.this).load(url).into(mFirstPannelHolder.mUserBadgeLevelIV);
                    }
                    setUserInfo(user, userFullEntity.getNicknameCreting());
                    // A user with no cover wall gets one default entry from CoverWallCacheUtils,
                    // selected at position 0. Otherwise the server list is shown and selectActiveCover
                    // selects the active entry.
                    if (userFullEntity.coverWall == null || userFullEntity.coverWall.size() == 0) {
                        fmBanner.setStartPosition(0);
                        List<CoverWall> coverWalls = new ArrayList<>();
                        CoverWall coverWall = new CoverWall(CoverWallCacheUtils.getDefaultCoverWall());
                        coverWalls.add(coverWall);
                        wallUserCenterAdapter.clear();
                        wallUserCenterAdapter.addData(coverWalls);
                        fmBanner.addBannerLifecycleObserver(UserCenterActivity.this).setAdapter(new UserCenterBanner.ImageAdapter(coverWalls));
                        wallUserCenterAdapter.markChecked(0);
                    } else {
                        wallUserCenterAdapter.clear();
                        wallUserCenterAdapter.addData(userFullEntity.coverWall);
                        selectActiveCover();
                        fmBanner.addBannerLifecycleObserver(UserCenterActivity.this).setAdapter(new UserCenterBanner.ImageAdapter(userFullEntity.coverWall));
                    }
                    fmBanner.setMyIndicator();
                    if (mUserSelf) {
                        // Only the own cover wall is cached, and the server list is stored as
                        // received, including when it is empty.
                        CoverWallCacheUtils.saveCoverWallList(userFullEntity.coverWall);//自己的缓存
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The tab loaders run here rather than in onSuccess, so they also start when the
            // profile request fails.
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    if (isFinishing())
                        return;
                    if (requestData) {
                        requestNoticeData();
                        anchorVideoList();
                        requestImageData();
                        loadActivityData(true);
                        getGiftRecord();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
        //获取贡献榜数据
        getContributionList();
        // Like the contribution list just above, these requests start without waiting for the
        // profile, and both return at once on the own profile.
        getGuardInfo();
        getFansGroupOptions();
    }

    /**
     * Selects the first cover flagged active: the banner starts there and the strip marks it. With
     * no active cover, neither is changed.
     */
    private void selectActiveCover() {
        for (int i = 0; i < wallUserCenterAdapter.getData().size(); i++) {
            if (wallUserCenterAdapter.getItem(i).getActive()) {
                fmBanner.setStartPosition(i);
                wallUserCenterAdapter.markChecked(i);
                return;
            }
        }
    }

    /**
     * Toggles the block state of the shown user. Unblocking sets isBlack to false, while blocking
     * takes the new state from the response data. Errors are ignored and leave isBlack as it was,
     * and nothing happens before the profile has loaded.
     */
    private void doBlack() {
        if (mCurrentUser != null) {
            if (isBlack) {
                IApi.INSTANCE.unblock(mCurrentUser.getName()).subscribe(new SimpleObserver<SlideBean>() {
                    @Override
                    public void onNext(SlideBean slideBean) {
                        isBlack = false;
                        SingleToast.show(UserCenterActivity.this, R.string.unblack);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                    }
                });

            } else {
                IApi.INSTANCE.pullBlack(mCurrentUser.getName()).subscribe(new SimpleObserver<SlideBean>() {
                    @Override
                    public void onNext(SlideBean slideBean) {
                        isBlack = slideBean.getData();
                        SingleToast.show(UserCenterActivity.this, R.string.remove_black);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                    }
                });
            }
        }
    }

    /**
     * Block state of the shown user, first set from the profile response. It chooses the label the
     * more menu offers.
     */
    boolean isBlack;

    /**
     * Dispatches the ButterKnife-bound clicks after the base class handler. The tab branches swap
     * the RecyclerView layout manager and the adapter's list and restore that tab's own load-more
     * flag, because the refresh layout has one switch shared by all tabs.
     */
    @Override
    @OnClick({R.id.iv_go_back, R.id.iv_share, R.id.tv_room_state, R.id.iv_user_data_edit, R.id.ll_tab_video, R.id.ll_tab_trends, R.id.ll_tab_gift,
            R.id.rl_contribution, R.id.iv_send_gift, R.id.burst_lucky_gift_ll, R.id.ll_gift_tool, R.id.iv_user_trends_add, R.id.ll_video_shadow,
            R.id.ll_user_chat, R.id.ll_user_follow, R.id.ll_tab_short_video, R.id.ll_tab_image, R.id.iv_user_center_more})
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (R.id.iv_go_back == v.getId()) {
            finish();
            // After finishing, the inherited mFromSharePage flag decides whether the home page is
            // started again.
            if (mFromSharePage) {
                reStartHomepage();
            }
        } else if (R.id.iv_share == v.getId()) {
            // The share panel is built on first use and reused afterwards.
            if (mSharePanel == null) {
                initSharePanel();
            }
            mSharePanel.show();
        } else if (R.id.tv_room_state == v.getId() || R.id.ll_video_shadow == v.getId()) {
            if (mCurrentUser == null) {
                return;
            }
            LiveRoomConfig liveRoomConfig = new LiveRoomConfig();
            liveRoomConfig.setName(mCurrentUser.getName());
            liveRoomConfig.nickName = mCurrentUser.getNickname();
            liveRoomConfig.logoUrl = mCurrentUser.getLogourl();
            liveRoomConfig.setLiveRoom(true);
            liveRoomConfig.setLive(mCurrentUser.getLiving() == 1);
            liveRoomConfig.setSelfRoom(false);
            Utils.joinLivingRoom(mActivity, liveRoomConfig);
        } else if (R.id.ll_tab_video == v.getId()) {
            mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
            mAdapter.setList(mVideoList);
            if (mEnableLoadmore) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            showTextStyle(TYPE_VIDEO);
        } else if (R.id.ll_tab_image == v.getId()) {
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            // Two-column grid in which an item of show type 3, the value used when building the
            // empty-list entry, spans both columns. Every item of mImageList is cast to
            // PersonalImageEntity here.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    PersonalImageEntity personalImageEntity = (PersonalImageEntity) mImageList.get(position);
                    if (personalImageEntity != null && personalImageEntity.getShowType() == 3) {
                        return 2;
                    }
                    return 1;
                }
            });
            mRvDataList.setLayoutManager(manager);
            // The spacing decoration is added only once; without the count check, each return to
            // this tab would stack another decoration.
            if (mRvDataList.getItemDecorationCount() == 0) {
                mRvDataList.addItemDecoration(new ImageItemDecoration(2, 2, true));
            }
            mAdapter.setList(mImageList);
            mRefreshLayout.setEnableLoadMore(false);
            showTextStyle(TYPE_IMAGES);
        } else if (R.id.ll_user_chat == v.getId()) {//私聊
            StatisticsUtil.statisticEvent("live_talk");
            if (mCurrentUser == null) {
                return;
            }

            // Chatting with oneself is refused. Otherwise ChatRoomUtil returns the room id for
            // this pair of IM users, creating the room when needed, and the chat screen opens with
            // it.
            if (YZBApplication.getUser_2().getName().equals(mCurrentUser.getName())) {
                SingleToast.show(mActivity, mActivity.getString(R.string.chat_str_self_forbid));
                return;
            }

            //外部 SingleChatActivity 聊天
            long roomId = ChatRoomUtil.createOrQueryRoom("2", mCurrentUser.getNew_imuser(), YZBApplication.getNewImuser());
            Intent intent = new Intent(mActivity, SingleChatActivity.class);
            intent.putExtra("key_im_user", mCurrentUser.getNew_imuser());
            intent.putExtra("key_im_nickname", mCurrentUser.getNickname());
            intent.putExtra("key_room_id", roomId);
            startActivity(intent);
        } else if (R.id.ll_user_follow == v.getId()) {
            StatisticsUtil.statisticEvent("other_add_follow");
            if (mCurrentUser == null) {
                return;
            }
            // Following happens at once, while unfollowing first asks for confirmation in
            // YSConfirmAttentionDialog. userFollow receives the current state and requests the
            // opposite.
            boolean followStatus = mCurrentUser.getFollowed() == 1;
            if (!followStatus) {
                userFollow(followStatus);
            } else {
                YSConfirmAttentionDialog.Companion.show(getSupportFragmentManager(), () -> {
                    userFollow(followStatus);
                    return Unit.INSTANCE;
                });
            }
        } else if (R.id.iv_user_data_edit == v.getId()) {
            StatisticsUtil.statisticEvent("mine_edit_userinfo");
            Intent intent = new Intent(mActivity, CenterUserInfoActivity.class);
            intent.putExtra("extra_is_register", false);
            // The profile bundle from setUserInfo is passed so the edit screen starts from the
            // loaded values. A non-cancelled return reloads the profile through REQUEST_CODE_INFO.
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, REQUEST_CODE_INFO);
        } else if (R.id.ll_tab_trends == v.getId()) {
            // The trends and gift tabs use a single-column list; only trends can page, restored
            // from mActivityEnableLoadmore.
            showTextStyle(TYPE_TRENDS);
            mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
            mAdapter.setList(mUserActivitys);
            Logger.e("ssss", "mActivityEnableLoadmore  " + mActivityEnableLoadmore);
            mRefreshLayout.setEnableLoadMore(mActivityEnableLoadmore);
        } else if (R.id.ll_tab_gift == v.getId()) {
            showTextStyle(TYPE_GIFT);
            mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
            mAdapter.setList(mGiftRecordList);
            mRefreshLayout.setEnableLoadMore(false);
        } else if (R.id.rl_contribution == v.getId()) {

            startActivity(new Intent(mActivity, ContributorRankActivity.class)
                    .putExtra("extra_user_id", mUserNumber));

        } else if (R.id.iv_send_gift == v.getId()) {//显示选择数量部分
            // The send-gift icon only reveals the quantity picker; gifts are sent from the
            // picker's items.
            mllGiftTool.setVisibility(View.VISIBLE);
        } else if (R.id.burst_lucky_gift_ll == v.getId()) {
            // Burst send: releases bubbles for mNumber, asks the gift pager to send mNumber of the
            // selected gift with mGiftType, then reschedules the reset so the controls stay up for
            // another 5000 ms.
            bubbleFigureView.releaseBubbles(mNumber, 2000);
            mGiftPagerView.checkBurst(mNumber, mGiftType);
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);
        } else if (R.id.ll_gift_tool == v.getId()) {
            mllGiftTool.setVisibility(View.INVISIBLE);
        } else if (R.id.iv_user_trends_add == v.getId()) {
            checkPermissions();
        } else if (R.id.ll_tab_short_video == v.getId()) {
            // Before any short videos have loaded, only the tab styling changes. A first entry
            // with no clips id gets a single-column list; anchorVideoList adds a bare
            // ShortVideoListBean when the result is empty. Otherwise the tab uses a two-column
            // grid.
            try {
                if (shortVideoList == null || shortVideoList.isEmpty()) {
                    showTextStyle(TYPE_SHORT_VIDEO);
                    return;
                }
                ShortVideoListBean bean = (ShortVideoListBean) shortVideoList.get(0);
                if (bean == null) {
                    return;
                }
                if (bean.getClipsId() == null) {
                    mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
                } else {
                    mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 2));
                }
                mAdapter.setList(shortVideoList);
                Logger.e("ssss", "shortVideoLoadmore  " + shortVideoLoadmore);
                mRefreshLayout.setEnableLoadMore(shortVideoLoadmore);
                showTextStyle(TYPE_SHORT_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.iv_user_center_more == v.getId()) {
            // Two-entry menu: index 0 blocks or unblocks according to isBlack, and index 1
            // cancels. Either choice dismisses the dialog.
            ArrayList<String> dataList = new ArrayList<>();
            dataList.add(0, getString(isBlack ? R.string.unblack : R.string.pull_black));
            dataList.add(1, getString(R.string.cancel));
            BlackDialog dialog = new BlackDialog();
            dialog.setMListData(dataList);
            dialog.setCallback(integer -> {
                if (integer == 0) {
                    doBlack();
                }
                dialog.dismiss();
                return Unit.INSTANCE;
            });
            dialog.show(getSupportFragmentManager(), BlackDialog.class.getName());

        }
    }

    /**
     * Checks publishing rights before opening the trends editor. The body's bindPhone,
     * certification and imageVideo must all equal 2; any other combination shows the certification
     * dialog. A missing body or a failed request shows the permission-failure toast.
     */
    private void checkPermissions() {
        ApiHelper.checkPermission(this, 4, new LotusCallback<LiveAuth>() {
            @Override
            public void onSuccess(Response<LiveAuth> response) {
                LiveAuth bean = response.body();
                if (bean != null) {
                    if (bean.bindPhone == 2 && bean.certification == 2 && bean.imageVideo == 2) {
                        Intent intent = new Intent(UserCenterActivity.this, PulishDynamicActivity.class);
                        startActivity(intent);
                    } else {
                        DialogUtil.getCertificationDialogNoFilish(UserCenterActivity.this).show();
                    }
                } else {
                    SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
                }
            }

            @Override
            public void onLotusError(int retCode, String retinfo) {
                super.onLotusError(retCode, retinfo);
                SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
            }

            @Override
            public void onError(Response<LiveAuth> response) {
                super.onError(response);
                SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
            }
        });
    }

    /**
     * User id copied by the panel's copy button. setUserInfo sets it to the loaded name, or to the
     * intent's user id when the name is empty.
     */
    private String idstr;

    /**
     * Sets the follow button for the given state. The default flavour only swaps the icon and
     * text. With isSupportYouShouFunction, the background, text colour and icon visibility change
     * too, and the icon is hidden once followed.
     */
    private void updateUserFollowState(boolean follow) {
        if (follow) {
            mIvFollowIcon.setImageResource(R.drawable.icon_user_center_followed);
            mTvFollowText.setText(R.string.followed);
            if (FlavorUtils.isSupportYouShouFunction()) {
                ll_user_follow.setBackgroundResource(R.drawable.shape_btn_white_round_19);
                mIvFollowIcon.setVisibility(View.GONE);
                mTvFollowText.setTextColor(getResources().getColor(R.color.color_3));
            }
        } else {
            mIvFollowIcon.setImageResource(R.drawable.icon_user_center_follow);
            mTvFollowText.setText(R.string.follow);
            if (FlavorUtils.isSupportYouShouFunction()) {
                ll_user_follow.setBackgroundResource(R.drawable.btn_user_center_bottom_green_ys);
                mTvFollowText.setText(getString(R.string.follow));
                mIvFollowIcon.setImageResource(R.mipmap.icon_attention_add);
                mIvFollowIcon.setVisibility(View.VISIBLE);
                mTvFollowText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Pages the current tab's list. Video and trends page only while their flags allow it; images
     * and gifts have no paging, so their footer is closed at once.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mCurrentTab == TYPE_VIDEO) {
            if (mEnableLoadmore) {
                requestUserVideo(true);
            }
        } else if (mCurrentTab == TYPE_TRENDS) {
            if (mActivityEnableLoadmore) {
                loadActivityData(false);
            }
        } else if (mCurrentTab == TYPE_SHORT_VIDEO) {
            // The short-video offset grows by the page size of 20, so successive loads request
            // start 0, 20, 40 and so on. The offset is reset to 0 in onRefresh.
            if (shortVideoLoadmore) {
                shortVideoStart += 20;
                anchorVideoList();
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Pull-to-refresh resets the video, trends and short-video cursors and the video and trends
     * flags, and disables load-more. loadData then reloads the profile and, on its completion,
     * each tab from its first page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mVideoCurrentPage = 0;
        mEnableLoadmore = false;
        mActivityEnableLoadmore = false;
        mTrendsCurrentPage = 0;
        shortVideoStart = 0;
        mRefreshLayout.setEnableLoadMore(false);
        loadData();
    }

    /**
     * Rebuilds the tag chips in the second panel, cycling three background and text styles by
     * index. Tags 0, 3 and 6 get style 1, tags 1 and 4 get style 2, and tags 2 and 5 get style 3.
     * A null or empty list leaves the existing chips in place.
     */
    private void updateTags() {
        if (mTagEntityList != null && mTagEntityList.size() > 0) {
            mSecondPannelHolder.mFlowLayout.removeAllViews();
            for (int i = 0; i < mTagEntityList.size(); i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_tag);
                textView.setText(mTagEntityList.get(i).getTagname());
                if (i % 3 == 0) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_1);
                    textView.setTextColor(Color.parseColor("#FF7C7EFB"));
                } else if (i % 3 == 1) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_2);
                    textView.setTextColor(Color.parseColor("#FF67A5FF"));
                } else {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_3);
                    textView.setTextColor(Color.parseColor("#FF49DB85"));
                }
                mSecondPannelHolder.mFlowLayout.addView(view);
            }
        }
    }

    /**
     * Writes the loaded user into the header, the tab counts and both info panels. Self versus
     * other decides the room-state controls, the nickname/remark layout and whether the edit
     * bundle is filled.
     */
    private void setUserInfo(User user, boolean isNameVerifying) {
        UserUtil.loadUserPhoto(mActivity, user.getLogourl(), mFirstPannelHolder.civ_avatar);
        mGiftPagerView.setAnchorNick(user.getNickname());
        mTvTitleName.setText(user.getNickname());
        mTvTrends.setText(user.getTrendsCount() + "");
        // The video tab count is the sum of the living and audio counts, e.g. 4 and 1 show "5".
        mTvVideoCount.setText("" + (user.getLiving_count() + user.getAudio_count()));
        if (!mUserSelf) {
            // Another user who is live gets the animated living overlay instead of the room-state
            // label. The drawable is kept so onPause and onResume can stop and start it.
            if (user.getLiving() == 1) {
                mTvRoomState.setVisibility(View.GONE);
                mIvLivingAnim.setImageResource(R.drawable.personal_center_living_anim);
                mAnimationDrawable = (AnimationDrawable) mIvLivingAnim.getDrawable();
                startLivingAnim();
                mllVideoShadow.setVisibility(View.VISIBLE);
            } else {
                mllVideoShadow.setVisibility(View.GONE);
                mTvRoomState.setVisibility(View.VISIBLE);
            }
        } else {
            mTvRoomState.setVisibility(View.GONE);
            mllVideoShadow.setVisibility(View.GONE);
            // For the own profile, the name-review mask shows while a nickname change is being
            // verified.
            if (isNameVerifying) {
                mFirstPannelHolder.maskNameTv.setVisibility(View.VISIBLE);
            } else {
                mFirstPannelHolder.maskNameTv.setVisibility(View.GONE);
            }
        }
        //昵称
        if (mUserSelf) {
            mFirstPannelHolder.tvUserNickname.setText(user.getNickname());
            mFirstPannelHolder.tvNickname.setVisibility(View.GONE);

            // The own profile's current values go into the bundle handed to the edit screen,
            // together with the stored anchor-location flag and the tag list.
            bundle.putString("nickname", user.getNickname());
            bundle.putString("headimgurl", user.getLogourl());
            bundle.putString("sex", user.getGender());
            bundle.putString("city", user.getLocation());
            bundle.putString("description", user.getSignature());
            bundle.putString("birthday", user.getBirthday());
            bundle.putInt("anchor_level", user.getAnchor_level());
            bundle.putString("aclocation", user.getAclocation());
            boolean anchorLocationType = Preferences.getInstance(mActivity).getBoolean("KEY_ANCHOR_LOCATION", false);
            bundle.putBoolean("acloation_type", anchorLocationType);
            ArrayList tags = (ArrayList) user.getTags();
            mTagEntityList = tags;
            bundle.putSerializable("extra_users_tags", mTagEntityList);
            bundle.putBoolean("extra_is_register", false);

        } else {
            mFirstPannelHolder.tvNickname.setVisibility(View.VISIBLE);
            // With a remark, the remark is the main name and the nickname appears on the secondary
            // line. Without one, the nickname is the main name and the secondary line is blank.
            if (!TextUtils.isEmpty(user.getRemarks())) {
                mFirstPannelHolder.tvNickname.setText(String.format(getString(R.string.nickname_pre), user.getNickname()));
                mFirstPannelHolder.tvUserNickname.setText(user.getRemarks());
            } else {
                mFirstPannelHolder.tvNickname.setText("");
                mFirstPannelHolder.tvUserNickname.setText(user.getNickname());
            }
        }
        // The verified badge is shown only for other users whose getVip() equals 1.
        if (user.getVip() == 1 && !mUserSelf) {
            mFirstPannelHolder.ivGuanV.setVisibility(View.VISIBLE);
        } else {
            mFirstPannelHolder.ivGuanV.setVisibility(View.GONE);
        }
        //性别和年龄
        UserUtil.setTrendsGender(mFirstPannelHolder.mGenderTv, user.getGender(), user.getBirthday());
        //设置星座图标展示
        UserUtil.setConstellation(mFirstPannelHolder.mConstellationTv, user.getBirthday());
        if (TextUtils.isEmpty(user.getTitle_name())) {
            mFirstPannelHolder.mUserTitleTv.setVisibility(View.GONE);
        } else {
            mFirstPannelHolder.mUserTitleTv.setVisibility(View.VISIBLE);
            mFirstPannelHolder.mUserTitleTv.setBackground(UserUtil.getUserTitleDrawable(this, user.getTitle_color()));
            mFirstPannelHolder.mUserTitleTv.setText(user.getTitle_name());
        }
        mFirstPannelHolder.mUserLevelTv.setVisibility(View.VISIBLE);
        //设置用户等级
        UserUtil.setUserLevel(mFirstPannelHolder.mUserLevelTv, 1, user.getLevel());
        //设置vip等级
        UserUtil.setUserLevel(mFirstPannelHolder.mUserVipLevelIv, 2, user.getVip_level());
        //设置主播等级
        UserUtil.setUserLevel(mFirstPannelHolder.mUserAnchorLevelIv, 3, user.getAnchor_level());
        //设置贵族等级
        UserUtil.setUserLevel(mFirstPannelHolder.mUserNobleLevelIv, 5, user.getNoble_level());
        //设置公会
        if (user.getGuild_tag() == null || TextUtils.isEmpty(user.getGuild_tag().getName())) {
            mFirstPannelHolder.tv_unionName.setVisibility(View.GONE);
        } else {
            mFirstPannelHolder.tv_unionName.setVisibility(View.VISIBLE);
            mFirstPannelHolder.tv_unionName.setText(user.getGuild_tag().getName());
            if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                try {
                    // The guild level is prepended to the name and set in bold; e.g. level "8" and
                    // name "Stars" become "8Stars" with the "8" bold. The guild type below picks
                    // one of four backgrounds, and any other type keeps the current background.
                    SpannableStringBuilder guildText = new SpannableStringBuilder(user.getGuild_tag().getLevel() + user.getGuild_tag().getName());
                    guildText.setSpan(new StyleSpan(Typeface.BOLD), 0, user.getGuild_tag().getLevel().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mFirstPannelHolder.tv_unionName.setText(guildText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //0蓝色，1红色，2绿色，3黄色
            if (user.getGuild_tag().getType() == 0) {
                mFirstPannelHolder.tv_unionName.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
            } else if (user.getGuild_tag().getType() == 1) {
                mFirstPannelHolder.tv_unionName.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
            } else if (user.getGuild_tag().getType() == 2) {
                mFirstPannelHolder.tv_unionName.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
            } else if (user.getGuild_tag().getType() == 3) {
                mFirstPannelHolder.tv_unionName.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
            }
        }

        UserUtil.setCertification(mActivity, mFirstPannelHolder.officialCertLevelName, user.getCertification());
        // Location prefers aclocation and falls back to location.
        if (!TextUtils.isEmpty(user.getAclocation())) {
            mFirstPannelHolder.tvLocation.setText(user.getAclocation());
        } else {
            mFirstPannelHolder.tvLocation.setText(user.getLocation());
        }
        if (!TextUtils.isEmpty(user.getName())) {
            idstr = user.getName();
            mFirstPannelHolder.tvUserNumber.setText(String.format(getString(R.string.id_pre), user.getName()));
        } else {
            idstr = mUserNumber;
            mFirstPannelHolder.tvUserNumber.setText(String.format(getString(R.string.id_pre), mUserNumber));
        }
        mFirstPannelHolder.tvFansCount.setText(String.valueOf(user.getFans_count()));
        mFirstPannelHolder.tvFollowCount.setText(String.valueOf(user.getFollow_count()));
        mSecondPannelHolder.tvZan.setText(String.valueOf(user.getLike()));
        mSecondPannelHolder.tvCai.setText(String.valueOf(user.getDislike()));
        mSecondPannelHolder.tvCostEcoin.setText(String.valueOf(user.getSendecoin()));
        if (TextUtils.isEmpty(user.getSignature())) {
            mSecondPannelHolder.tvSign.setText(getString(R.string.hint_signature));
        } else {
            mSecondPannelHolder.tvSign.setText(user.getSignature());
        }
        // Tags are redrawn when present, and a null list clears the chips.
        List tags = user.getTags();
        mTagEntityList = (ArrayList) tags;
        if (tags != null) {
            updateTags();
        } else {
            mSecondPannelHolder.mFlowLayout.removeAllViews();
        }
    }


    /**
     * Switches the video and image tab indicators and mCurrentTabImage together.
     */
    private void toggleVideoState(boolean isVideo) {
        if (isVideo) {
            mCurrentTabImage = false;
            mViewIndexVideo.setVisibility(View.VISIBLE);
            mViewIndexImage.setVisibility(View.INVISIBLE);
        } else {
            mCurrentTabImage = true;
            mViewIndexVideo.setVisibility(View.INVISIBLE);
            mViewIndexImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化资料浮层
     */
    private void initUserInfoPannel() {
        // Inflates the two swipeable info pages once, with white backgrounds, and feeds them to
        // the pager and its dot indicator. It then binds their child views into the holder objects
        // that setUserInfo fills later.
        if (mPannelFirst == null) {
            mPannelFirst = LayoutInflater.from(mActivity).inflate(R.layout.view_user_center_pannel_first, null);
            mPannelFirst.setBackgroundColor(Color.WHITE);
        }
        if (mPannelSecond == null) {
            mPannelSecond = LayoutInflater.from(mActivity).inflate(R.layout.view_user_center_pannel_second, null);
            mPannelSecond.setBackgroundColor(Color.WHITE);
        }
        List<View> list = new ArrayList<>();
        list.add(mPannelFirst);
        list.add(mPannelSecond);
        mPagerAdapter = new CommonPagerAdapter(list);
        mViewPager.setAdapter(mPagerAdapter);
        mPageIndicatorView.setViewPager(mViewPager);
        mFirstPannelHolder = new FirstPannelHolder();
        mFirstPannelHolder.tvUserNickname = (TextView) mPannelFirst.findViewById(R.id.tv_pannel_username);
        mFirstPannelHolder.ivGuanV = (ImageView) mPannelFirst.findViewById(R.id.iv_pannel_guanv);
        mFirstPannelHolder.tvNickname = (TextView) mPannelFirst.findViewById(R.id.tv_pannel_nickname);
        mFirstPannelHolder.mFlowLayout = (LinearLayout) mPannelFirst.findViewById(R.id.first_flowlayout);
        mFirstPannelHolder.mGenderTv = (TextView) mPannelFirst.findViewById(R.id.user_gender_new_tv);
        mFirstPannelHolder.mConstellationTv = (TextView) mPannelFirst.findViewById(R.id.user_constellation_new_tv);
        mFirstPannelHolder.mUserLevelTv = (TextView) mPannelFirst.findViewById(R.id.user_level_new_tv);
        mFirstPannelHolder.mUserTitleTv = (TextView) mPannelFirst.findViewById(R.id.user_title_tv);
        mFirstPannelHolder.mUserVipLevelIv = (ImageView) mPannelFirst.findViewById(R.id.user_vip_level_new_iv);
        mFirstPannelHolder.mUserAnchorLevelIv = (ImageView) mPannelFirst.findViewById(R.id.user_anchor_level_new_iv);
        mFirstPannelHolder.mUserBadgeLevelIV = (ImageView) mPannelFirst.findViewById(R.id.user_badger_level_new_iv);
        mFirstPannelHolder.mUserNobleLevelIv = (ImageView) mPannelFirst.findViewById(R.id.user_noble_level_new_iv);
        mFirstPannelHolder.officialCertLevelName = (TextView) mPannelFirst.findViewById(R.id.official_cert_level_name_two);
        mFirstPannelHolder.tv_unionName = (TextView) mPannelFirst.findViewById(R.id.tv_user_union_name1);

        mFirstPannelHolder.tvLocation = (TextView) mPannelFirst.findViewById(R.id.tv_user_location);
        mFirstPannelHolder.tvUserNumber = (TextView) mPannelFirst.findViewById(R.id.tv_user_ID);
        mFirstPannelHolder.tvFansCount = (TextView) mPannelFirst.findViewById(R.id.tv_user_fans_count);
        mFirstPannelHolder.tvFollowCount = (TextView) mPannelFirst.findViewById(R.id.tv_user_follow_count);
        mFirstPannelHolder.mLLFansView = (LinearLayout) mPannelFirst.findViewById(R.id.ll_fans_layout);
        mFirstPannelHolder.mLLFolowsView = (LinearLayout) mPannelFirst.findViewById(R.id.ll_follows_layout);

        mFirstPannelHolder.maskNameTv = (TextView) mPannelFirst.findViewById(R.id.nick_review_state);
        mFirstPannelHolder.civ_avatar = (CircleImageView) mPannelFirst.findViewById(R.id.civ_avatar);


        mFirstPannelHolder.editRemarkName = (AppCompatImageView) mPannelFirst.findViewById(R.id.edit_remark_name);

        mFirstPannelHolder.copyTV = mPannelFirst.findViewById(R.id.tv_user_name_copy);

        // Copies idstr, which setUserInfo assigns.
        mFirstPannelHolder.copyTV.setOnClickListener(
                v -> Utils.copyToClipboard(UserCenterActivity.this, idstr));

        // Remark editing is offered only for other users. It opens RemarkActivity with the current
        // nickname and remark, and the result comes back as REQUEST_SET_REMARKS.
        if (mUserSelf) {
            mFirstPannelHolder.tvNickname.setVisibility(View.GONE);
            mFirstPannelHolder.ivGuanV.setVisibility(View.GONE);
            mFirstPannelHolder.editRemarkName.setVisibility(View.GONE);
        } else {
            mFirstPannelHolder.tvNickname.setVisibility(View.VISIBLE);
            mFirstPannelHolder.editRemarkName.setVisibility(View.VISIBLE);
            mFirstPannelHolder.editRemarkName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentUser != null) {
                        StatisticsUtil.statisticEvent("mine_set_remark");
                        Intent intent = new Intent(getApplicationContext(), RemarkActivity.class);
                        intent.putExtra("extra_key_user_nickname", mCurrentUser.getNickname());
                        intent.putExtra("extra_key_user_remarks", mCurrentUser.getRemarks());
                        intent.putExtra("extra_user_id", mCurrentUser.getName());
                        if (!TextUtils.isEmpty(mContactName)) {
                            intent.putExtra("extra_contact_name", mContactName);
                        }
                        startActivityForResult(intent, REQUEST_SET_REMARKS);
                    }
                }
            });
        }

        // Fans and follow-list taps open their screens for the shown user, and do nothing until
        // the profile has loaded.
        mFirstPannelHolder.mLLFansView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentUser != null) {
                    StatisticsUtil.statisticEvent("mine_fans");
                    Intent intent = new Intent(getApplicationContext(), FansActivity.class);
                    intent.putExtra("extra_user_id", mCurrentUser.getName());
                    startActivity(intent);
                }
            }
        });

        mFirstPannelHolder.mLLFolowsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentUser != null) {
                    StatisticsUtil.statisticEvent("mine_followers");
                    Intent intent = new Intent(getApplicationContext(), AttentionActivity.class);
                    intent.putExtra("extra_user_id", mCurrentUser.getName());
                    startActivity(intent);
                }
            }
        });
        mSecondPannelHolder = new SecondPannelHolder();
        mSecondPannelHolder.tvZan = (TextView) mPannelSecond.findViewById(R.id.tv_user_center_zan);
        mSecondPannelHolder.tvCai = (TextView) mPannelSecond.findViewById(R.id.tv_user_center_cai);
        mSecondPannelHolder.tvCostEcoin = (TextView) mPannelSecond.findViewById(R.id.tv_user_center_cost_ecoin);
        mSecondPannelHolder.mFlowLayout = (FlowLayout) mPannelSecond.findViewById(R.id.second_flowlayout);
        mSecondPannelHolder.tvSign = (TextView) mPannelSecond.findViewById(R.id.tv_user_center_sign);
    }

    /**
     * Loads the first 20 pictures and videos of the user; this tab has no paging. onFinish runs
     * after success or failure, adds the placeholder when the list is empty, and updates the
     * adapter only when the image tab is shown. The count label uses the server's total, not the
     * list size.
     */
    private void requestImageData() {
        try {
            PostRequest<PersonalImageArrayEntity> request = OkGo.<PersonalImageArrayEntity>post(ApiConstant.getLotusUserShowList()).tag(this);
            request.params("name", mUserNumber).params("start", "0").params("count", 20);
            request.executeLotus(new LotusCallback<PersonalImageArrayEntity>() {
                @Override
                public void onSuccess(Response<PersonalImageArrayEntity> response) {
                    PersonalImageArrayEntity body = response.body();
                    if (isFinishing() || body == null) {
                        return;
                    }
                    mTvImageCount.setText(String.valueOf(body.getCount()));
                    mImageList.clear();
                    mImageList.addAll(body.getImages());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (isDestroyed()) {
                        return;
                    }
                    if (mImageList.size() <= 0) {
                        mImageList.add(new PersonalImageEntity(3));
                    }
                    if (mCurrentTab == TYPE_IMAGES) {
                        mAdapter.setList(mImageList);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求个人视频列表
     */
    private void requestUserVideo(final boolean more) {
        // Loads one page of videos and appends it to mVideoList after any notices that
        // requestNoticeData put there. more selects whether the refresh indicator or the load-more
        // indicator is closed.
        if (FlavorUtils.isFuRong()) {
            mRefreshLayout.finishRefresh();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", mUserNumber);
        params.put("start", mVideoCurrentPage + "");
        params.put("count", "20");
        ApiHelper.userVideos(this, params, new LotusCallback<UserVideoArrayEntity>() {
            @Override
            public void onSuccess(Response<UserVideoArrayEntity> response) {
                UserVideoArrayEntity body = response.body();
                if (isFinishing() || body == null) {
                    return;
                }
                // The next start comes from the server; e.g. a response with next 20 makes the
                // following request start at 20.
                mVideoCurrentPage = body.getNext();
                mVideoList.addAll(body.getList());
                // Everything below runs only while the video tab is shown, including the
                // placeholder, the reorder and the load-more switch. On another tab, the page is
                // only stored.
                if (mCurrentTab == TYPE_VIDEO) {
                    if (mVideoList.size() <= 0) {
                        mVideoList.add("null");
                    }

                    // Moves living videos to the front by swapping them with index 0. For [notice,
                    // video A, video B (living)], the list becomes [video B, video A, notice].
                    // With several living videos, the last one found ends up first.
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (mVideoList.get(i) instanceof UserVideoEntity) {
                            UserVideoEntity userVideoEntity = (UserVideoEntity) mVideoList.get(i);
                            if (userVideoEntity.isLiving() && i != 0) {
                                Object first = mVideoList.get(0);
                                mVideoList.set(0, userVideoEntity);
                                mVideoList.set(i, first);
                            }
                        }
                    }

                    mAdapter.setList(mVideoList);
                    // Load-more stays on while pages keep returning items and turns off with the
                    // first empty page.
                    if (body.getList().size() > 0) {
                        mEnableLoadmore = true;
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mEnableLoadmore = false;
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onLotusError(int retCode, String retInfo) {
                super.onLotusError(retCode, retInfo);
                if (mRefreshLayout != null) {
                    if (!more) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

            // A failed response also switches load-more off when the video tab is shown.
            @Override
            public void onError(Response<UserVideoArrayEntity> response) {
                super.onError(response);
                if (mRefreshLayout != null) {
                    if (!more) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    if (mCurrentTab == TYPE_VIDEO) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mRefreshLayout != null) {
                    if (!more) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Clears mVideoList and fills it with the user's live notices, each marked with show type 1.
     * onFinish, which runs after success or failure, then starts the first video page. Errors
     * still clear the list, so the tab is rebuilt from videos alone.
     */
    private void requestNoticeData() {
        ApiHelper.getInstance(mActivity).noticeList(mActivity, 0, 1, mUserNumber,
                new LotusCallback<LiveInfoEntityArray>() {
                    @Override
                    public void onSuccess(Response<LiveInfoEntityArray> response) {
                        LiveInfoEntityArray body = response.body();
                        if (isFinishing() || body == null) {
                            return;
                        }
                        mVideoList.clear();
                        List<LiveNoticeEntity> noticeEntityList = body.getList();
                        if (noticeEntityList != null) {
                            for (LiveNoticeEntity noticeEntity : noticeEntityList) {
                                noticeEntity.setShowType(1);
                                mVideoList.add(noticeEntity);
                            }
                        }
                    }

                    @Override
                    public void onLotusError(int retCode, String retInfo) {
                        super.onLotusError(retCode, retInfo);
                        mVideoList.clear();
                    }

                    @Override
                    public void onError(Response<LiveInfoEntityArray> response) {
                        super.onError(response);
                        mVideoList.clear();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) {
                            return;
                        }
                        requestUserVideo(false);
                    }
                });
    }


    /**
     * Builds the profile share panel. For another user, that user's logo, share URL and name are
     * used once loaded, with type 5; the own profile uses the app-wide user with type 4. The title
     * comes from the toolbar name, and the app name is added to the URL before it is copied or
     * shared.
     */
    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(this)
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mShareType = which;
                        String logurl = "";
                        String url = "";
                        String name = "";
                        int type = 4;
                        String[] shareTitleStr = null;
                        if (!mUserSelf) {
                            if (mCurrentUser != null) {
                                logurl = mCurrentUser.getLogourl();
                                url = mCurrentUser.getShare_url();
                                name = mCurrentUser.getName();
                                type = 5;
                            }
                        } else {
                            logurl = YZBApplication.getUser_2().getLogourl();
                            url = YZBApplication.getUser_2().getShare_url();
                            name = YZBApplication.getUser_2().getName();
                        }
                        shareTitleStr = Utils.getShareTitleAndDescript(mActivity, type, mTvTitleName.getText().toString(), "", name, "");
                        url = ShareDialogUtils.addAppName(url);
                        if (mShareType == SHARE_TYPE_COPY) {
                            // 点击复制链接
                            Utils.copyToClipboard(mActivity.getApplicationContext(), url);
                        } else {
                            shareUserInfo(shareTitleStr[0], shareTitleStr[1], url, logurl);
                        }
                    }
                }).build();
    }

    /**
     * Loads one page of 20 short videos starting at shortVideoStart. A start of 0 replaces both
     * lists, while later pages append. An empty result leaves a single bare ShortVideoListBean as
     * the placeholder.
     */
    private void anchorVideoList() {
        ApiHelper.anchorVideoList(this, mUserNumber, shortVideoStart, 20, new LotusCallback<PageBean<ShortVideoListBean>>() {
            @Override
            public void onSuccess(Response<PageBean<ShortVideoListBean>> response) {
                if (isFinishing() || response == null) {
                    return;
                }
                if (shortVideoStart == 0) {
                    shortVideoList.clear();
                    shortVideoList1.clear();
                }
                shortVideoList.addAll(response.body().getList());
                shortVideoList1.addAll(response.body().getList());
                if (shortVideoList.size() <= 0) {
                    shortVideoList.add(new ShortVideoListBean());
                }
                // The tab's layout, list and load-more switch are updated only when the
                // short-video tab is shown, and a next value of -1 ends paging.
                if (mCurrentTab == TYPE_SHORT_VIDEO) {
                    if (((ShortVideoListBean) shortVideoList.get(0)).getClipsId() == null) {
                        mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
                    } else {
                        mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 2));
                    }
                    mAdapter.setList(shortVideoList);
                    mRefreshLayout.setEnableLoadMore(response.body().getNext() != -1);
                    shortVideoLoadmore = response.body().getNext() != -1;
                }
            }
        });
    }

    /**
     * Checks real-name certification before uploads or publishing. Certified users go to the
     * trends editor when the trends tab is shown and to the image picker otherwise. A missing
     * phone number opens the bind-phone dialog, and any other result, including uncertified, shows
     * the certification dialog.
     */
    private void checkCertification() {
        OkGo.<UserCertificationResult>get(ApiConstant.getGetUserCertification()).tag(this)
                .execute(new JsonCallBack<UserCertificationResult>() {
                    @Override
                    public void onSuccess(Response<UserCertificationResult> response) {
                        UserCertificationResult body = response.body();
                        if (isFinishing() || body == null) {
                            return;
                        }
                        if ("ok".equals(body.getRetval())) {
                            UserCertificationResult.ResultEntity retinfo = body.getRetinfo();
                            if (retinfo != null && retinfo.isIs_cert()) {
                                if (mCurrentTab == TYPE_TRENDS) {
                                    Intent intent = new Intent(getApplicationContext(), PulishDynamicActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, SelectPersonalImageActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                DialogUtil.getCertificationDialogWithoutExit(mActivity).show();
                            }
                        } else {
                            if ("E_USER_PHONE_NOT_EXISTS".equals(body.getRetval())) {
                                showBindPhoneDialog();
                            } else if ("E_REAL_NAME_AUTHENTICATION_WAITING".equals(body.getRetval())) {
                                DialogUtil.getCertificationDialogWithoutExit(mActivity).show();
                            } else {
                                DialogUtil.getCertificationDialogWithoutExit(mActivity).show();
                            }
                        }
                    }
                });
    }

    /**
     * 提示删除直播预告弹出框
     */
    private void showDeleteConfirmDialog(final LiveNoticeEntity entity) {
        // Deletes a live notice after confirmation, with a loading dialog during the request. The
        // entity is removed from both mVideoList and the adapter's current list, then the list is
        // redrawn. The loading dialog is dismissed on error and again in onFinish.
        DialogUtil.getButtonsDialog(this, R.string.dialog_title_confirm_delete_live_notice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.getInstance(mActivity).deleteNotice(entity.getNid(), mActivity, new LotusCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, false);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isFinishing()) {
                            mVideoList.remove(entity);
                            mAdapter.getList().remove(entity);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onLotusError(int retCode, String retInfo) {
                        super.onLotusError(retCode, retInfo);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
            }
        }).show();
    }

    /**
     * Share panel for one video. The thumbnail is fetched from the cache asynchronously, and when
     * none is found the app logo file is used. The title, URL and image are then shared to the
     * chosen target.
     */
    private void initShareVideoPannel(final UserVideoEntity entity) {
        mVideoSharePanel = ShareDialogUtils.getShareBuilder(mActivity)
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        String[] shareTitleStr = Utils.getShareTitleAndDescript(mActivity, 14, entity.getNickName(), entity.getTitle(), entity.getName(), "");
                        final String shareUrl = entity.getShareUrl();
                        Utils.getCacheImgFile(entity.getThumbUrl(), new OnEventListener<File>() {
                            @Override
                            public void onEvent(File thumb) {
                                String thumbPath = thumb == null ? mActivity.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME
                                        : thumb.getAbsolutePath();
                                String url = ShareDialogUtils.addAppName(shareUrl);
                                ShareContentWebpage content = new ShareContentWebpage(shareTitleStr[0], shareTitleStr[1], url, thumbPath);
                                Utils.shareContent(mActivity, which, content, "video");
                            }
                        });
                    }
                }).build();
    }

    /**
     * The bind-phone dialog is created once and shown again on later calls.
     */
    private void showBindPhoneDialog() {
        if (mConfirmBindPhoneDialog == null) {
            mConfirmBindPhoneDialog = DialogUtil.getBindPhoneDialog(mActivity, REQUEST_CODE_BIND_PHONE, certificationUrl);
        }
        mConfirmBindPhoneDialog.show();
    }

    /**
     * Offers the permission choices minus the current one: current 0 removes public, current 2
     * removes private and paid, and any other value removes paid. Public is also removed when no
     * replay_pb_hash is stored. Public and private send 0 and 2, while paid opens
     * SetLivePayActivity, whose amount returns through REQUEST_CODE_SET_PAY.
     */
    private void showPermissionMenu(final UserVideoEntity entity) {
        StatisticsUtil.statisticEvent("mine_video_set_permission_button");
        final Menu menu = (mPermissionBottomSheet = new BottomSheet.Builder(mActivity).sheet(R.menu.video_permission_awesome)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (entity == null) {
                            return;
                        }
                        switch (which) {
                            case R.id.menu_public:
                                checkVideoPermisson(entity, 0);
                                break;
                            case R.id.menu_private:
                                checkVideoPermisson(entity, 2);
                                break;
                            case R.id.menu_money:
                                Intent intent = new Intent(mActivity, SetLivePayActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SET_PAY);
                                break;
                        }
                    }
                }).build()).getMenu();
        // mSelectVideo is the same entity here, assigned by onVideoPermissionClick just before
        // this call.
        if (mSelectVideo.getPermission() == 0) {
            menu.removeItem(R.id.menu_public);
        } else if (mSelectVideo.getPermission() == 2) {
            menu.removeItem(R.id.menu_private);
            menu.removeItem(R.id.menu_money);
        } else {
            menu.removeItem(R.id.menu_money);
        }
        if (TextUtils.isEmpty(Preferences.getInstance().getString("replay_pb_hash"))) {
            menu.removeItem(R.id.menu_public);
        }
        mPermissionBottomSheet.show();
        // The field is cleared on dismiss, so the next call builds a fresh sheet.
        mPermissionBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPermissionBottomSheet != null) {
                    mPermissionBottomSheet = null;
                }
            }
        });
    }

    /**
     * Shares the profile. The avatar's local path is resolved on a background thread, and an empty
     * result falls back to the app logo file. The loading dialog is closed after the share call.
     */
    private void shareUserInfo(final String title, final String subTitle, final String url, final String headUrl) {
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask<Object, Integer, String>() {
            @Override
            protected String doInBackground(Object... params) {
                if (params != null && params.length > 0) {
                    return Utils.getLocalImagePath(params[0].toString());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                path = TextUtils.isEmpty(path) ? mActivity.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME :
                        path;
                ShareContentWebpage content = new ShareContentWebpage(title, subTitle, url, path);
                Utils.shareContent(mActivity, mShareType, content, "video");
                dismissLoadingDialog();
            }
        }.execute(headUrl);
    }

    /**
     * Sends the new permission for a video. Only after the server accepts it is the permission
     * stored on the entity and the list redrawn.
     */
    private void checkVideoPermisson(final UserVideoEntity entity, final int permission) {
        ApiHelper.videoPermission(mActivity, entity.getVid(), permission, "", new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isFinishing())
                    return;
                entity.setPermission(permission);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Video operation sheet. Changing the thumbnail stores the vid and opens the camera/gallery
     * panel, whose result goes through the crop and upload steps in onActivityResult. Share builds
     * a new panel for the video, and remove asks for confirmation.
     */
    private void showOperationMenu(final UserVideoEntity entity) {
        StatisticsUtil.statisticEvent("mine_video_menu_button");
        mBottomSheet = new BottomSheet.Builder(mActivity).sheet(R.menu.video_operation)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (entity == null) {
                            return;
                        }
                        switch (which) {
                            case R.id.menu_change_thumb:
                                StatisticsUtil.statisticEvent("mine_video_menu_set_thumb");
                                mVideoId = entity.getVid();
                                mSetThumbPanel.show();
                                break;
                            case R.id.menu_share:
                                StatisticsUtil.statisticEvent("mine_video_menu_share");
                                initShareVideoPannel(entity);
                                mVideoSharePanel.show();
                                break;
                            case R.id.menu_remove:
                                StatisticsUtil.statisticEvent("mine_video_menu_delete");
                                showRemoveConfirmDialog(entity);
                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        mBottomSheet.show();
    }

    /**
     * Removes a recorded video on the server and, on success, drops it from the local list. The
     * list is pushed only if the image tab is not active. The app-wide user's living count drops
     * by one so the tab count follows; e.g. 5 living plus 2 audio shows 7, then 6.
     */
    private void removeSelectedVideo(final UserVideoEntity entity) {
        if (entity == null) {
            return;
        }
        ((GetRequest) OkGo.get(ApiConstant.getVideoRemove()).tag(this)).params("vid", entity.getVid()).
                execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isFinishing() && response.body() != null) {
                            SingleToast.show(mActivity, R.string.msg_remove_success);
                            mVideoList.remove(entity);
                            if (!mCurrentTabImage) {
                                mAdapter.setList(mVideoList);
                            }
                            User user = YZBApplication.getUser_2();
                            if (user != null) {
                                user.setLiving_count(user.getLiving_count() - 1);
                                if (mTvVideoCount != null) {
                                    mTvVideoCount.setText("" + (user.getLiving_count() + user.getAudio_count()));
                                }
                            }
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    private Dialog mRemoveConfirmDialog;

    /**
     * 提示删除视频弹出框
     */
    private void showRemoveConfirmDialog(final UserVideoEntity video) {
        // The dialog is kept in a field, and the confirm handler closes it after the removal
        // request starts.
        mRemoveConfirmDialog = DialogUtil.getButtonsDialog(mActivity, getString(R.string.dialog_confirm_delete_video),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeSelectedVideo(video);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        mRemoveConfirmDialog.show();
    }

    /**
     * Makes the selected video paid. Permission 7 is sent with the amount from SetLivePayActivity
     * and stored locally after success.
     */
    private void updateVideoPay(final String payText) {
        StatisticsUtil.statisticEvent("mine_setting_video_money");
        ApiHelper.videoPermission(mActivity, mSelectVideo.getVid(), 7, payText, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isFinishing())
                    return;
                mSelectVideo.setPermission(7);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });


    }

    /**
     * Marks type as current and restyles the tab bar. The tab labels go back to 14 sp and all five
     * indicators are hidden, then the chosen tab gets bold 20 sp text and its indicator, and most
     * tabs also left-align. The trends add button shows only on the own trends tab, and the image
     * add button only on the own image tab.
     */
    private void showTextStyle(int type) {
        mCurrentTab = type;
        mTvGiftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTrends.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTrendsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvVideoCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvImageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvImageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        shortVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mViewIndexTrends.setVisibility(View.INVISIBLE);
        mViewIndexVideo.setVisibility(View.INVISIBLE);
        mViewIndexImage.setVisibility(View.INVISIBLE);
        mViewIndexGift.setVisibility(View.INVISIBLE);
        shortVideoView.setVisibility(View.INVISIBLE);
        mCurrentTabImage = false;
        mIvUserTrendsAdd.setVisibility(View.INVISIBLE);
        switch (type) {
            case TYPE_VIDEO://视频
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabLlVideo.setGravity(Gravity.LEFT);
                mTvVideoCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexVideo.setVisibility(View.VISIBLE);
                break;
            case TYPE_TRENDS://动态
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTrends.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvTrendsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexTrends.setVisibility(View.VISIBLE);
                if (mUserSelf) {
                    mIvUserTrendsAdd.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_IMAGES://图片
                if (mUserSelf) {
                    imageAddBtn.setVisibility(View.VISIBLE);
                } else {
                    imageAddBtn.setVisibility(View.GONE);
                }
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mCurrentTabImage = true;
                mTabImage.setGravity(Gravity.LEFT);
                mTvImageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvImageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_GIFT://礼物
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // The gift tab has no count view, so only its name is enlarged.
                mTvGiftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTabLlGift.setGravity(Gravity.LEFT);
                mViewIndexGift.setVisibility(View.VISIBLE);
                break;
            case TYPE_SHORT_VIDEO:
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                shortVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                shortVideoLayout.setGravity(Gravity.LEFT);
                shortVideoView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches the top three contributors of all time and shows one avatar per returned entry. All
     * three slots are hidden first, so two entries leave the third slot hidden. Stealth
     * contributors get the mystery avatar; others load their photo with an error fallback.
     */
    private void getContributionList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", mUserNumber);
        map.put("type", "ALL");
        map.put("start", "0");
        map.put("count", "3");
        map.put("displaySurpass", "0");
        IApi.INSTANCE.contributorList(map).subscribe(new SimpleObserver<ContributorBean>() {
            @Override
            public void onNext(ContributorBean value) {
                if (isFinishing())
                    return;
                if (value != null && value.getUsers() != null) {

                    flList1.setVisibility(View.GONE);
                    flList2.setVisibility(View.GONE);
                    flList3.setVisibility(View.GONE);

                    for (int i = 0; i < value.getUsers().getList().size() && i < 3; i++) {
                        ContributorListBean item = value.getUsers().getList().get(i);
                        if (i == 0) {
                            flList1.setVisibility(View.VISIBLE);
                            if (item.getUser().getStealth()) {
                                ivList1.setImageResource(R.drawable.ic_mystery_man);
                            } else {
                                UserUtil.loadUserPhoto(mActivity, item.getUser().getLogoUrl(),
                                        ivList1, R.drawable.ic_sister_header_error);
                            }
                        }
                        if (i == 1) {
                            flList2.setVisibility(View.VISIBLE);
                            if (item.getUser().getStealth()) {
                                ivList2.setImageResource(R.drawable.ic_mystery_man);
                            } else {
                                UserUtil.loadUserPhoto(mActivity, item.getUser().getLogoUrl(),
                                        ivList2, R.drawable.ic_sister_header_error);
                            }
                        }
                        if (i == 2) {
                            flList3.setVisibility(View.VISIBLE);
                            if (item.getUser().getStealth()) {
                                ivList3.setImageResource(R.drawable.ic_mystery_man);
                            } else {
                                UserUtil.loadUserPhoto(mActivity, item.getUser().getLogoUrl(),
                                        ivList3, R.drawable.ic_sister_header_error);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onError(ApiException apiException) {
            }
        });
    }

    private int lastId;

    /**
     * Loads a page of trends. isFirst resets the offset and lastId and replaces the list on
     * success; otherwise items are appended. The offset grows by 20 per success (0, 20, 40), and
     * paging stops when next is -1.
     */
    private void loadActivityData(boolean isFirst) {
        if (isFirst) {
            mTrendsCurrentPage = 0;
            lastId = 0;
        }
        ApiHelper.lotusPersonTrends(mTrendsCurrentPage, mUserNumber, lastId, new LotusCallback<PageBean<FindEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<FindEntity>> response) {
                if (isFinishing())
                    return;
                if (response != null) {
                    if (isFirst) {
                        mUserActivitys.clear();
                    }
                    List<FindEntity> trendList = response.body().getList();
                    if (trendList != null && !trendList.isEmpty()) {
                        mUserActivitys.addAll(trendList);
                    }
                    mTrendsCurrentPage = mTrendsCurrentPage + 20;
                    mActivityEnableLoadmore = response.body().getNext() != -1;
                    Logger.e("ssss", "mActivityEnableLoadmore  getNext " + mActivityEnableLoadmore + "  " + mTrendsCurrentPage);

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }

                // onFinish runs after success or failure. An empty list gets the placeholder, and
                // the adapter and load-more switch change only on the trends tab. Then the refresh
                // or load-more indicator is closed.
                if (mUserActivitys.size() <= 0) {
                    mUserActivitys.add(new UserTrendsEntity(3));
                }
                if (mCurrentTab == TYPE_TRENDS) {
                    mRefreshLayout.setEnableLoadMore(mActivityEnableLoadmore);
                    mAdapter.setList(mUserActivitys);
                }
                if (isFirst) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Follows or unfollows, with the request asking for the opposite of isFollowed. On success the
     * local flag and button are flipped and two events are posted: EventBusMessage 38, which this
     * activity also receives to reload the profile, and TrendsAttention with the new follow state.
     */
    private void userFollow(final boolean isFollowed) {
        ApiUtil.userFollow(mActivity, mCurrentUser.getName(), !isFollowed, new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                try {
                    if (isFollowed) {
                        mCurrentUser.setFollowed(0);
                    } else {
                        mCurrentUser.setFollowed(1);
                    }
                    updateUserFollowState(!isFollowed);
                    EventBus.getDefault().post(new EventBusMessage(38));//关注成功
                    EventBus.getDefault().post(new TrendsAttention(mCurrentUser.getName(), isFollowed ? false
                            : true));//关注成功

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * View references for the first info page, bound once in initUserInfoPannel.
     */
    private static class FirstPannelHolder {
        TextView tvNickname;
        TextView tvUserNickname;
        LinearLayout mFlowLayout;
        TextView tvLocation;
        TextView tvUserNumber;
        TextView tvFansCount;
        TextView tvFollowCount;
        LinearLayout mLLFansView;
        LinearLayout mLLFolowsView;
        CircleImageView civ_avatar;
        ImageView ivGuanV;
        TextView mGenderTv;
        TextView mConstellationTv;
        TextView mUserTitleTv;
        TextView mUserLevelTv;
        TextView maskNameTv;
        ImageView mUserVipLevelIv;
        ImageView mUserAnchorLevelIv;
        ImageView mUserBadgeLevelIV;
        ImageView mUserNobleLevelIv;
        TextView officialCertLevelName;
        TextView tv_unionName;
        AppCompatImageView editRemarkName;
        AppCompatTextView copyTV;
    }

    /**
     * View references for the second info page: like and dislike counts, coins spent, signature
     * and tag chips.
     */
    private static class SecondPannelHolder {
        FlowLayout mFlowLayout;
        TextView tvZan;
        TextView tvCai;
        TextView tvCostEcoin;
        TextView tvSign;
    }

    private View mPannelFirst;
    private View mPannelSecond;
    private CommonPagerAdapter mPagerAdapter;

    /**
     * Builds the gift quantity picker from the JSON list stored under
     * key_param_goods_send_quantity, plus a custom-input entry at the end. The list is laid out in
     * reverse, so the first stored quantity sits at the bottom and custom input at the top.
     * Touching the picker area hides it.
     */
    private void initGiftQuantity() {
        mllGiftTool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mllGiftTool.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        String quantity = Preferences.getInstance().getString("key_param_goods_send_quantity");
        List<String> dataList = new ArrayList<>();
        List<String> quantityList = GsonUtil.fromJson(quantity, new TypeToken<List<String>>() {
        }.getType());
        dataList.addAll(quantityList);
        dataList.add(getString(R.string.self_input));
        mGiftQuantityRcvAdapter = new GiftQuantityRcvAdapter(this, dataList);
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);
        mGiftQuantityRcvAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The custom-input entry opens the quantity dialog. Other entries are parsed with
                // a fallback of 1 and sent.
                if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                    String count = mGiftQuantityRcvAdapter.getDataList().get(position);
                    if (getString(R.string.self_input).equals(count)) {
                        showInputDialog();
                    } else {
                        int quantity = StringUtil.pareseToInt(count, 1);
                        sendGift(quantity);
                    }
                }
            }
        });
    }

    private void showInputDialog() {
        // The reset timer is stopped while the input dialog is open. Dismissing the dialog
        // restarts the 5000 ms timer unless one is already queued.
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtil.showInputGiftQuantityDialog(this, new DialogUtil.OnInputGiftQuantitySubmitListener() {
            @Override
            public void submit(String quantity) {
                // Input that cannot be parsed becomes 1. 0 or a negative number is then dropped by
                // sendGift's quantity < 1 check.
                int count = StringUtil.pareseToInt(quantity, 1);
                sendGift(count);
            }

            @Override
            public void dismiss() {
                if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);
                }
            }
        });
    }

    /**
     * Sends quantity gifts by setting mNumber and mGiftType and then clicking the burst layout,
     * which runs the burst branch of onViewClick. For 10 that means lianSong with count 10; for 1
     * it means normal.
     */
    private void sendGift(int quantity) {
        if (quantity < 1) {
            return;
        }
        actionGiftButton(false, quantity, quantity == 1 ? EXTRA_LIVE_GIFT_TYPE_NORMAL : EXTRA_LIVE_GIFT_TYPE_LIANSONG);
        mBurstSendGiftLayout.performClick();
    }

    /**
     * Hides the quantity list.
     */
    private void hideGiftButton() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
    }

    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;

    /**
     * Stores the count and type for the next burst and restarts the 5000 ms reset timer.
     */
    private void actionGiftButton(final boolean scale, final int number, final String type) {//送礼物事件处理
        mNumber = number;
        mGiftType = type;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);//5秒后隐藏送礼视图
    }

    /**
     * Starts and stops the header's living animation; both do nothing until setUserInfo has
     * created it.
     */
    public void startLivingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    public void pauseLivingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * Removes pending handler messages so no reset runs after destruction, stops gift animations
     * and releases the adapter's living animations.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mGiftAnimator != null) {
            mGiftAnimator.stop();
        }
        if (mAdapter != null) {
            mAdapter.destoryLivingAnim();
        }
    }

    /**
     * 送出礼物的回调
     */
    private GiftPagerView.OnGiftSendCallBack mOnGiftSendCallBack = new GiftPagerView.OnGiftSendCallBack() {
        // The burst, notification, name and red-pack callbacks are left empty on this page.
        @Override
        public void sendBurstGift(ChatGiftEntity data, String giftName, int number) {

        }

        @Override
        public void sendBurstNotification(ChatGiftEntity data, String giftName, int number) {

        }

        @Override
        public void onBurstCountChanged(int burstCount, ChatGiftEntity data, String giftName, int number) {

        }

        @Override
        public void onLuckSingleShuaEnd(ChatGiftEntity data, String giftName, int number) {

        }

        // Buys the gift for this user, putting the user id in both vid and name and taking the
        // count from data.getGcnt(). On success the returned balances are stored in preferences,
        // and the pager refreshes its asset display and burst count. The local animation plays as
        // remoteLianSong when more than one was bought, and the gift records and fans-group
        // options are reloaded.
        @Override
        public void sendGift(ChatGiftEntity data, String giftName, final int number) {//送礼物的回调
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", data.gdid + "");
            map.put("vid", mUserNumber);
            map.put("name", mUserNumber);
            map.put("number", data.getGcnt() + "");
            map.put("type", "1");
            OkGo.<MyAssetEntity>post(ApiConstant.getUsercenterBuyGift()).tag(this).params(map)
                    .execute(new RetInfoCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(Response<MyAssetEntity> response) {
                            Log.i("Chosen", "赠送礼物成功额");
                            MyAssetEntity myAssetEntity = response.body();
                            if (isFinishing() || myAssetEntity == null) {
                                return;
                            }
                            Preferences.getInstance(mActivity).putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                            Preferences.getInstance(mActivity).putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                            mGiftPagerView.updateAssetInfo();
                            mGiftPagerView.initBurstCount();
                            String giftType = data.getGcnt() > 1 ? EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG :
                                    EXTRA_LIVE_GIFT_TYPE_NORMAL;
                            mGiftAnimator.showLocalNotificationAnim(data, giftType, data.getGcnt());
                            getGiftRecord();
                            getFansGroupOptions();
                        }

                        @Override
                        protected boolean enableErrorToast() {
                            return false;
                        }
                    });
        }

        // A gift was picked in the pager: the quantity picker hides, the count and type reset to a
        // single normal gift, and the send icon hides. The continuous-delivery window then opens
        // anchored to that icon and reports back through giftListener.
        @Override
        public void onUpdateView(GiftAllBean.GiftsBean giftsBean) {
            mllGiftTool.setVisibility(View.INVISIBLE);
            mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mNumber = 1;
            mIvSendGift.setVisibility(View.INVISIBLE);
            ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByUserCenter(mIvSendGift, giftListener);
        }

        @Override
        public void onNameChanged(String nameChanged) {

        }

        @Override
        public void hideRedPackBurst() {

        }

        @Override
        public void hideGiftBurst() {

        }
    };

    private int mNumber;//当前实际送的礼物数量
    /**
     * 选择数量的回调
     */
    private final ContinuousDeliveryManager.OnSendGiftListener giftListener = new ContinuousDeliveryManager.OnSendGiftListener() {
        // Quantity chosen in the continuous-delivery window: more than one is lianSong, one is
        // normal, and the pager sends it at once. Dismissing the window restores the send icon and
        // the pager's send button and resets the count to 1.
        @Override
        public void sendGift(String money, int number) {//选择数量点击送的回调
            Log.i("Chosen", "赠送的数量：" + number);
            mNumber = number;
            mGiftType = number > 1 ? EXTRA_LIVE_GIFT_TYPE_LIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mGiftPagerView.checkBurst(mNumber, mGiftType);
        }

        @Override
        public void giftSendDismiss() {//取消的回调
            mIvSendGift.setVisibility(View.VISIBLE);
            if (mGiftPagerView != null) {
                mGiftPagerView.showSendGiftBtn(true);//显示送出按钮
            }
            mNumber = 1;
        }
    };

    /**
     * Loads the gift records. The list is cleared before any check, so a failed or empty response
     * leaves only the placeholder that onFinish adds. Unless the activity is finishing, onFinish
     * pushes the list on the gift tab and closes the refresh indicator, and errors show the
     * server's text.
     */
    private void getGiftRecord() {
        ApiHelper.getGiftRecord(mActivity, mUserNumber, new JsonCallBack<UserGiftRecordeArray>() {
            @Override
            public void onSuccess(Response<UserGiftRecordeArray> response) {
                UserGiftRecordeArray body = response.body();
                mGiftRecordList.clear();
                if (isFinishing() || body == null || body.getRetinfo() == null) {
                    return;
                }
                mGiftRecordList.addAll(body.getRetinfo());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                if (mGiftRecordList.size() <= 0) {
                    mGiftRecordList.add(new UserGiftRecordEntity(3));
                }
                if (mCurrentTab == TYPE_GIFT) {
                    mAdapter.setList(mGiftRecordList);
                    mRefreshLayout.setEnableLoadMore(false);
                }
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onErrorInfo(String retCode, String retInfo) {
                super.onErrorInfo(retCode, retInfo);
                SingleToast.show(getApplicationContext(), retInfo);
            }
        });
    }

    /**
     * Loads fans-group costs for another user's gift pager. It is skipped on the own profile, and
     * the costs are applied only when the list is non-empty.
     */
    private void getFansGroupOptions() {
        if (mUserSelf) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", mUserNumber);
        ApiHelper.FansGroupOptions(this, params, new LotusCallback<FansOptionsEntity>() {
            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                FansOptionsEntity fansOptionsEntity = response.body();
                if (fansOptionsEntity != null) {
                    if (fansOptionsEntity != null && fansOptionsEntity.getCostList() != null && fansOptionsEntity.getCostList().size() > 0) {
                        mGiftPagerView.setFansOptions(fansOptionsEntity.getCostList(), fansOptionsEntity.getFid());
                    }
                }
            }
        });
    }

    /**
     * Loads guard options for another user's gift pager. The kept GuardOptionsEntity is created
     * once; later responses only replace its list before it is passed to the pager again.
     */
    public void getGuardInfo() {
        if (mUserSelf) {
            return;
        }
        ApiHelper.getGuardOption(this, mUserNumber, new LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> guardOptionsEntityResponse) {
                GuardOptionsEntity tempOptions = guardOptionsEntityResponse.body();
                if (tempOptions == null) {
                    return;
                }
                if (mGuardOptions == null) {
                    mGuardOptions = new GuardOptionsEntity();
                }
                mGuardOptions.setList(tempOptions.getList());
                mGiftPagerView.setmGuardOptions(mGuardOptions);
            }
        });
    }
}
