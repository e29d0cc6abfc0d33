/*
 * Shows the friend feed: a paged list of followed users' videos and live notices, topped by a
 * header item and a small row of suggested users. When the first page is empty, it shows a full
 * panel of suggested users to follow instead. loadData requests feed pages, and dealVideoData
 * rebuilds or extends mMultiTypeContents, which the MultiTypeRvcAdapter renders.
 * getRecommendAttention fills the grid panel nine users at a time, getFirstRecommendAttention
 * fills the inline row with four, and attention follows the checked users and then reloads the
 * feed. Several callbacks switch between the list, the panel and its close icon, steered by the
 * isShowCloseIv and isClickChange flags.
 */
package com.valvivio.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.adapter.AttentionBaseAdapter;
import com.valvivio.video.adapter.RecommendAttentionAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.base_adapter.HeaderAndFooterWrapper;
import com.valvivio.video.adapter.item.HeaderOneToOneAdapterItem;
import com.valvivio.video.adapter.item.VideoConcernAdapterItem;
import com.valvivio.video.adapter.recycler.MultiTypeRvcAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.MultiContentEntityArray;
import com.valvivio.video.bean.MultiTypeContentEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.inter.AttentionGetInfo;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.StateLayout;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import www.linwg.org.lib.LCardView;

/**
 * Relies on members inherited from BaseRvcFragment: mPullToLoadRcvView, mNextPageIndex, mEmptyView
 * and mActivity, plus the onRefreshComplete, onRequestFailed and loading-dialog helpers.
 */
public class TabPersonFriendFragment extends BaseRvcFragment {
    private TextView attentionTvTitle;
    private TextView attentionChange;
    private ImageView attentionNoMore;
    private GridView attentionList;
    private View pullAttention;
    /**
     * Paging cursor for the suggestion panel. It is taken from each response's next value and
     * reset to 0 whenever the panel is reopened, closed, or a follow succeeds.
     */
    protected int mAttentionNextPageIndex;
    private TextView attentionBtnAdd;
    private View attentionIvClose;
    private StateLayout state_layout;
    private MultiTypeRvcAdapter mAdapter;
    private LCardView cardView;
    /**
     * Raw list of mixed items. On a refresh, index 0 is the type-1 header entity and index 1 is
     * the type-16 suggestion entity, followed by feed content objects.
     */
    private List mMultiTypeContents;

    private AttentionBaseAdapter attentionBaseAdapter;
    private List<AttentionEntity> attentionEntityList;
    /**
     * The same list instance is handed to the type-16 entity, so clearing and refilling it in
     * getFirstRecommendAttention changes what that row shows.
     */
    private List<AttentionEntity> attentionFristPageList;
    /**
     * Decides whether the panel's close icon is visible and which title showTitle picks. It is
     * true once the feed has content or the panel was opened from the header.
     */
    private volatile boolean isShowCloseIv;// 是否展示关闭按钮
    private List<UserEntity> mUsers = new ArrayList<>();
    private boolean isActionBarShow = true;
    private boolean isShowFirstHeader;
    /**
     * True only while the panel is paging through the "change" button. A short last page then
     * rewinds the cursor to 0.
     */
    private volatile boolean isClickChange = false;
    /**
     * Number of leading items that belong to the fragment rather than the feed; set to 1 for the
     * header on each refresh.
     */
    private int mPinnedItemCount;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isActionBarShow = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here so the list exists before assembleAdapter, called later from
        // onActivityCreated, wraps it in the adapter.
        mMultiTypeContents = new ArrayList();
        View root = inflater.inflate(R.layout.fragment_person_friend, container, false);

        cardView = root.findViewById(R.id.view_attention_list_card_view);
        mPullToLoadRcvView = root.findViewById(R.id.pull_load_view);
        pullAttention = root.findViewById(com.qzlemontea.R.id.pull_attention);
        attentionIvClose = root.findViewById(com.qzlemontea.R.id.attention_iv_close);
        attentionTvTitle = root.findViewById(com.qzlemontea.R.id.attention_tv_title);
        attentionBtnAdd = root.findViewById(com.qzlemontea.R.id.attention_btn_add);
        attentionList = root.findViewById(com.qzlemontea.R.id.attention_list);
        attentionNoMore = root.findViewById(com.qzlemontea.R.id.attention_no_more);
        attentionChange = root.findViewById(com.qzlemontea.R.id.attention_change);
        state_layout = root.findViewById(R.id.state_layout);
        // The empty state belongs to the suggestion panel. Tapping it returns to content and
        // reloads the feed from a fresh first page.
        state_layout.setEmptyHintText(getString(R.string.non_anchor_follled));
        state_layout.setEmptyImageRes(R.drawable.ic_tag_freind_follow);
        state_layout.showContentView();
        state_layout.setEmptyClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state_layout.showContentView();
                loadData(false);
            }
        });
        attentionEntityList = new ArrayList<>();
        attentionFristPageList = new ArrayList<>();
        // Adapter callback fired when a suggested user's check changes. The add button looks
        // disabled when no id is checked, and takes the flavor's active background otherwise.
        attentionBaseAdapter = new AttentionBaseAdapter(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(attentionBaseAdapter.getCheckedId())) {
                    attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.btn_normal_corner_19dp));
                } else {
                    if (FlavorUtils.isQz()) {
                        attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.qz_shape_purp_20radius_bg));
                    } else {
                        attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_red_20radius_bg));
                    }
                }
            }
        });
        attentionList.setAdapter(attentionBaseAdapter);
        // Must run after the panel views above are found, because it attaches listeners to them.
        attentionClick();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(layoutManager);

        // Other screens use these broadcasts to force a refresh or scroll to the top. The receiver
        // is unregistered in onDestroyView, so each view creation registers exactly one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_REFRESH_home_tab_friend");
        filter.addAction("extra_scroll_first");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "action_REFRESH_home_tab_friend":
                            loadData(false);
                            break;
                        case "extra_scroll_first":
                            scrollToFirstItem();
                            break;
                    }
                }
            }
        };
        mActivity.registerReceiver(mReceiver, filter);
        mSharePanel = ShareDialogUtils.getShareBuilder(mActivity).grid().title(R.string.share).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // mSelectVideo is set by onShareClick just before the panel is shown. `which` is
                // the chosen share target and is passed straight to Utils.shareContent.
                final String[] shareTitleDescription = Utils.getShareTitleAndDescript(getActivity(),
                        13, mSelectVideo.getNickname(), mSelectVideo.getTitle(),
                        "", "");
                final String shareUrl = mSelectVideo.getShare_url();
                Utils.getCacheImgFile(mSelectVideo.getThumb(), new OnEventListener<File>() {
                    @Override
                    public void onEvent(File file) {
                        // If no cached thumbnail file is available, the app's logo file in
                        // internal storage is shared as the image.
                        String path = file != null ? file.getAbsolutePath() : mActivity.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                        String url = ShareDialogUtils.addAppName(shareUrl);
                        ShareContentWebpage contentWebpage = new ShareContentWebpage(shareTitleDescription[0], shareTitleDescription[1], url, path);
                        Utils.shareContent(mActivity, which, contentWebpage, "video");
                    }
                });
            }
        }).build();
        if (FlavorUtils.isQz()) {
            attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.qz_shape_purp_20radius_bg));
        }

        return root;
    }

    @Override
    protected void loadData(final boolean isLoadMore) {
        super.loadData(isLoadMore);
        // Requests 20 items starting at mNextPageIndex, which dealVideoData advances from the
        // response's next value.
        GetRequest getRequest = OkGo.get(ApiConstant.getFriendCircle())
                .params("start", mNextPageIndex)
                .params("count", 20)
                .tag(getActivity());
        getRequest.execute(new RetInfoCallback<MultiContentEntityArray>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<MultiContentEntityArray> response) {
                MultiContentEntityArray result = response.body();
                try {
                    // The response can arrive after the fragment is detached. Building items then
                    // would touch a missing activity, so the result is dropped.
                    if (isAdded()) {
                        dealVideoData(result, isLoadMore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<MultiContentEntityArray> response) {
                super.onError(response);
                try {
                    // getString throws on a detached fragment, and that exception is swallowed
                    // here.
                    onRequestFailed(getString(R.string.Network_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the initial load before assembleAdapter runs. The network callback arrives
        // asynchronously, after mAdapter has been built below.
        mPullToLoadRcvView.initLoad();
        mEmptyView.setTitle(getString(R.string.no_fans_tips));
        mEmptyView.setSubTitle("");
        mEmptyView.setEmptyIcon(R.drawable.personal_follow_empty);
        mEmptyView.getButtonView().setText(R.string.person_friend_btn_living);
        mEmptyView.getButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.sendBroadcast(new Intent("action_tab_main_page"));
            }
        });

        assembleAdapter();
    }

    private void assembleAdapter() {
        mAdapter = new MultiTypeRvcAdapter(getActivity(), mMultiTypeContents, null);

        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);

        // The raw MultiTypeRvcAdapter is attached directly, so positions in click callbacks index
        // mMultiTypeContents one-to-one.
        mPullToLoadRcvView.getRecyclerView().setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a click arriving while a refresh has shortened the list.
                if (position >= mMultiTypeContents.size())
                    return;
                Object object = mMultiTypeContents.get(position);
                if (object instanceof VideoEntity) {
                    // While the app is preparing a one-to-one session, opening a video is refused
                    // with a toast.
                    if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                        SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                        return;
                    }
                    Utils.watchVideo(mActivity, ((VideoEntity) mMultiTypeContents.get(position)).getVideoEntity2());
                    StatisticsUtil.statisticEvent("friend_item");

                } else if (object instanceof LiveNoticeEntity) {
                    Intent intent = new Intent(getActivity(), LiveNoticeDetailActivity.class);
                    intent.putExtra("extra_live_notice_id", ((LiveNoticeEntity) object).getNid());
                    startActivity(intent);
                }
            }
        });

        mAdapter.setConcernItemClickListener(new VideoConcernAdapterItem.OnItemViewClickListener() {
            @Override
            public void onLikeClick(String music_id, boolean isLike) {
                setLike(music_id, isLike);
            }

            @Override
            public void onNameClick(View view, NewComment comment) {
            }

            @Override
            public void onShareClick(MultiContentEntity newComment) {
                // Stores the converted item for the share listener to read once the user picks a
                // target.
                mSelectVideo = newComment.convertToVideoEntity();
                mSharePanel.show();
            }

            @Override
            public void onContentClick(View view, NewComment comment) {
            }
        });

        // Tapping the header opens the suggestion panel from its first page with the close icon
        // shown, so the user can return to the feed.
        mAdapter.setOnClickListener(new HeaderOneToOneAdapterItem.OnClick() {
            @Override
            public void onClick(View v) {
                isShowCloseIv = true;
                isClickChange = false;
                mAttentionNextPageIndex = 0;
                getRecommendAttention();
            }
        });

        mAdapter.setAttentionInfoClick(new AttentionGetInfo() {
            @Override
            public void getInfo(AttentionEntity entity) {
                attention(entity.getName());
            }
        });
        mAdapter.setLogoClickListener(new RecommendAttentionAdapter.RecommendLogoClickListener() {
            @Override
            public void LogoClick(AttentionEntity attentionEntity) {
                // Opens the live stream only when status is 1 and permission is 0 or 7. Any other
                // combination opens the user's profile instead.
                if (attentionEntity.getLiving().getStatus() == 1 && (attentionEntity.getLiving().getPermission() == 0 || attentionEntity.getLiving().getPermission() == 7)) {
                    Utils.watchVideo(getContext(), attentionEntity.getLiving().getVid(), attentionEntity.getLiving().getPermission());
                } else {
                    UserUtil.showUserInfo(getContext(), attentionEntity.getName());
                }
            }
        });
    }

    private List<MultiTypeContentEntity> mlist;

    /**
     * Example refresh with three feed items: the list becomes [header type 1, suggestions type 16,
     * item, item, item], and mNextPageIndex takes the response's next value. Load-more only
     * appends the new items.
     */
    private void dealVideoData(MultiContentEntityArray object, boolean isLoadMore) {
        Log.e("isLoadMore", isLoadMore + "");
        if (!isLoadMore) {
            mMultiTypeContents.clear();
            // Each refresh also fires getFirstRecommendAttention, which later fills the type-16
            // entity at index 1.
            OneToOneEntity entity = new OneToOneEntity();
            entity.setType(1);
            mMultiTypeContents.add(entity);
            mPinnedItemCount = 1;
            //添加头关注listview
            getFirstRecommendAttention();
        }
        // The panel replaces the list only when the first page is empty. An empty load-more page
        // falls to the else branch and keeps the list visible.
        if ((object == null || object.getObjects() == null || object.getObjects().size() == 0) && !isLoadMore) {
            mPullToLoadRcvView.setVisibility(View.GONE);
            pullAttention.setVisibility(View.VISIBLE);
            attentionIvClose.setVisibility(View.GONE);
            isShowCloseIv = false;
            isClickChange = false;
            showTitle();
            mAttentionNextPageIndex = 0;
            getRecommendAttention();
        } else {// 有关注,显示视频列表
            mPullToLoadRcvView.setVisibility(View.VISIBLE);
            attentionIvClose.setVisibility(View.VISIBLE);
            pullAttention.setVisibility(View.GONE);
            isShowCloseIv = true;
        }
        // A null response reports zero items, which lets the base class end the refresh or loading
        // state.
        onRefreshComplete(object == null ? 0 : object.getCount());
        if (object != null) {
            // Keeps the raw page last received, whether it is a refresh or a load-more.
            mlist = object.getObjects();
            assembleDataAndAdded(object.getObjects(), isLoadMore);
            mNextPageIndex = object.getNext();
        }
        // Needed because the list was changed in place above.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the like or unlike for the given id. Both callbacks are empty, so the outcome does not
     * change anything on this screen.
     */
    private void setLike(String music_id, boolean isLocalLike) {
        ApiHelper.getInstance(getActivity()).setFriendConcernLike(music_id, isLocalLike, new MyRequestCallBack<String>() {

            @Override
            public void onFailure(String paramString) {

            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    /**
     * @param list       MultiTypeContentEntity集合,目前的类型只有视频/直播预约
     * @param isLoadMore 是否是加载更多视频列表
     */
    private void assembleDataAndAdded(List<MultiTypeContentEntity> list, boolean isLoadMore) {
        // Only items of type 0 or 1 are unwrapped to their content. Any other type is dropped
        // without notice.
        List tempList = new ArrayList();
        if (list != null) {
            for (int i = 0, len = list.size(); i < len; i++) {
                switch (list.get(i).getType()) {
                    case 0:
                        tempList.add(list.get(i).getContent());
                        break;
                    case 1:
                        tempList.add(list.get(i).getContent());
                        break;
                }
            }
        }
        // Appended right after the header that dealVideoData added, which puts the suggestion row
        // at index 1 as getFirstRecommendAttention expects.
        if (!isLoadMore) {// 手动刷新或者第一次加载时添加推荐关注项
            OneToOneEntity entity = new OneToOneEntity();
            entity.setType(16);
            entity.setAttentionList(attentionFristPageList);
            mMultiTypeContents.add(entity);
        }
        mMultiTypeContents.addAll(tempList);
        // Switches to the list on any load-more, or on a refresh that returned items.
        if (isLoadMore || (list != null && !list.isEmpty())) {
            mPullToLoadRcvView.setVisibility(View.VISIBLE);
            mPullToLoadRcvView.setHeaderCount(0);
            pullAttention.setVisibility(View.GONE);
            attentionIvClose.setVisibility(View.VISIBLE);
            isShowCloseIv = true;
        }
    }

    @Override
    protected void showEmptyView(int errno, String errmsg) {
        // The base empty view and its custom text are shown only while isShowFirstHeader is false.
        if (!isShowFirstHeader) {
            super.showEmptyView(errno, errmsg);
            setEmptyView();
        }
    }

    /**
     * Replaces the default empty-view text. Its button broadcasts a switch to the discover tab.
     */
    private void setEmptyView() {
        mPullToLoadRcvView.getEmptyView().setTitle(getString(R.string.no_follow_friends_tip));
        mPullToLoadRcvView.getEmptyView().setTitleDes(getString(R.string.get_follow_friends_tip));
        mPullToLoadRcvView.getEmptyView().setSubTitleBackGround(getString(R.string.watch_live), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.sendBroadcast(new Intent("action_tab_discover"));
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. Without it the receiver would outlive the
        // view and leak the activity.
        if (mReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws items on return, for example after a follow or like made on another screen. The
        // null check covers a resume before onActivityCreated.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Loads one page of nine suggested users into the grid panel and decides whether the list or
     * the panel is shown.
     */
    private void getRecommendAttention() {
        ApiHelper.getInstance(getActivity()).geteCommendHotusersList(mAttentionNextPageIndex, 9, new MyRequestCallBack<AttentionEntityArray>() {
            @Override
            public void onSuccess(AttentionEntityArray data) {
                dismissLoadingDialog();
                // Clears before filling, so a failed parse or empty page never mixes with the
                // previous page.
                attentionEntityList.clear();
                state_layout.showContentView();
                if (data == null) {
                    state_layout.showEmptyView();
                    return;
                }
                if (null == data.getList()) {
                    data.setList(new ArrayList<AttentionEntity>());
                }
                mAttentionNextPageIndex = data.getNext();
                // Every suggestion starts checked, so the add button follows all shown users
                // unless the user unchecks some.
                for (int i = 0; i < data.getList().size(); i++) {
                    AttentionEntity attentionEntity = (AttentionEntity) data.getList().get(i);
                    attentionEntity.setCheck(true);
                    attentionEntityList.add(attentionEntity);
                }
                pullAttention.setVisibility(View.VISIBLE);
                mPullToLoadRcvView.setVisibility(View.GONE);
                // An empty suggestion page puts the list back and ends the refresh with zero
                // items.
                if (attentionEntityList == null || attentionEntityList.isEmpty()) {
                    pullAttention.setVisibility(View.GONE);
                    mPullToLoadRcvView.setVisibility(View.VISIBLE);
                    onRefreshComplete(0);
                } else {
                    pullAttention.setVisibility(View.VISIBLE);
                    mPullToLoadRcvView.setVisibility(View.GONE);
                    if (isShowCloseIv) {
                        attentionIvClose.setVisibility(View.VISIBLE);
                    } else {
                        attentionIvClose.setVisibility(View.GONE);
                    }
                }
                attentionBaseAdapter.setList(attentionEntityList);
                // Same background rule as the adapter callback in onCreateView, applied after the
                // checks were reset.
                if (TextUtils.isEmpty(attentionBaseAdapter.getCheckedId())) {
                    attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.btn_normal_corner_19dp));
                } else {
                    if (FlavorUtils.isQz()) {
                        attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.qz_shape_purp_20radius_bg));
                    } else {
                        attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_red_20radius_bg));
                    }
                }

                showTitle();// 标题随关闭按钮状态改变
                // Example: count 9 shows "change" and hides the no-more image; count 7 hides both;
                // count 5 hides "change" and shows the no-more image.
                if (data.getCount() < 9) {
                    if (isClickChange) {
                        mAttentionNextPageIndex = 0;
                    }
                    attentionChange.setVisibility(View.GONE);
                    if (data.getCount() <= 6) {
                        attentionNoMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    attentionChange.setVisibility(View.VISIBLE);
                    attentionNoMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String paramString) {
                dismissLoadingDialog();
                RequestUtil.handleRequestFailed(paramString);
                onRequestFailed(paramString);
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                onRequestFailed(err);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The title follows the close-icon state, so callers must update isShowCloseIv first.
     */
    private void showTitle() {
        // 根据是否展示关闭按钮 判断title
        if (!isShowCloseIv) {
            attentionTvTitle.setText(R.string.not_attention);
        } else {
            attentionTvTitle.setText(R.string.more_recommend);
        }
    }

    private void getFirstRecommendAttention() {
        // Always requests the first four suggestions for the inline row, independent of the
        // panel's cursor.
        ApiHelper.getInstance(getActivity()).geteCommendHotusersList(0, 4, new MyRequestCallBack<AttentionEntityArray>() {
            @Override
            public void onSuccess(AttentionEntityArray data) {
                dismissLoadingDialog();
                attentionFristPageList.clear();
                if (data != null && data.getList() != null) {
                    attentionFristPageList.addAll(data.getList());
                }
                // Index 1 is the type-16 entity only after a refresh has assembled the list. The
                // size check skips the update while only the header is present.
                if (mMultiTypeContents.size() > 1) {
                    ((OneToOneEntity) mMultiTypeContents.get(1)).setAttentionList(attentionFristPageList);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String paramString) {
                dismissLoadingDialog();
                RequestUtil.handleRequestFailed(paramString);
                onRequestFailed(paramString);
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                onRequestFailed(err);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Follows the given id string, as supplied by getCheckedId or the row's callback, behind a
     * cancelable loading dialog.
     */
    private void attention(String name) {
        showLoadingDialog("", true, true);
        ApiHelper.setMultiFollow(getActivity(), name, new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity data = response.body();
                if (data != null) {
                    try {
                        // getData is a Boolean unboxed here, so a null value throws and is
                        // swallowed by the catch below.
                        if (data.getData()) {
                            SingleToast.showCustomToast(mActivity, R.drawable.icon_tool_operate_success, R.string.msg_follow_success);
                            // 去掉关注提示,显示视频列表
                            mPullToLoadRcvView.setVisibility(View.VISIBLE);
                            attentionIvClose.setVisibility(View.VISIBLE);
                            pullAttention.setVisibility(View.GONE);
                            isShowCloseIv = true;
                            mAttentionNextPageIndex = 0;// 关注成功后重新加载list
                            loadData(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<DataEntity> response) {
                super.onError(response);
                SingleToast.show(mActivity, R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onLotusError(int errno, String errmsg) {
                super.onLotusError(errno, errmsg);
                SingleToast.showCustomToast(mActivity, R.drawable.icon_tool_operate_failed, R.string.msg_follow_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the dialog shown at the start is always
                // dismissed.
                dismissLoadingDialog();
            }
        });
    }


    private void attentionClick() {
        attentionIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel and rewinds its cursor, so the next time it opens it starts at
                // the first page.
                pullAttention.setVisibility(View.GONE);
                mPullToLoadRcvView.setVisibility(View.VISIBLE);
                mAttentionNextPageIndex = 0;
            }
        });

        attentionChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the next page from the current cursor; isClickChange lets a short page
                // rewind that cursor.
                isClickChange = true;
                getRecommendAttention();
            }
        });
        attentionBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no suggested user is checked.
                if (TextUtils.isEmpty(attentionBaseAdapter.getCheckedId())) {
                } else {
                    attention(attentionBaseAdapter.getCheckedId());
                }
            }
        });
    }

    /**
     * Fields used across lifecycle callbacks: the receiver for unregistering, and the selected
     * video and share panel for sharing.
     */
    private BroadcastReceiver mReceiver;
    private VideoEntity mSelectVideo;
    private BottomSheet mSharePanel;
}
