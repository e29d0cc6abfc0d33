/*
 * Shows a bottom-anchored dialog that lists the replies to one trend, posts new replies or replies
 * aimed at one commenter, and deletes the user's own replies. showDialog stores the trend id and
 * calls loadData, which pages through the server list and appends into mRepliesList; the adapter,
 * the swipe-menu creator and both delete paths all index that same list by position. The count in
 * tv_comment_num starts from commontCount, then is overwritten by the loaded list size, by the
 * server's reply total after a post, or by a decrement after a delete. Successful posts and
 * deletes post an EventBus message and report the new total to the optional listener.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity_new.item.ReplyAdapterItem;
import com.valvivio.video.adapter_new.ReplyRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.mvp.bean.TrendReply;
import com.valvivio.video.mvp.view.dialog.TipDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.KeyboardUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ReplyTrendsDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by showDialog, and sent with every list and reply request, so showDialog must run
     * before loading or sending.
     */
    private int trendId;
    private EditText et_reply_comment;
    private SwipeRecyclerView recyclerView;
    private EmptyView mEmptyView;
    private SmartRefreshLayout mRefreshLayout;
    private ReplyRvAdapter adapter;
    private TextView tv_comment_num;
    /**
     * Id of the comment being answered: 0 at construction and after dismiss, set when another
     * user's comment is tapped, and sent by SendReply, which does not reset it.
     */
    private int replyId;
    private Context context;
    /**
     * Raw count text from the caller; initView parses it into commontNumber, the value that
     * deletes decrement and posts overwrite.
     */
    private String commontCount;
    private int commontNumber;
    /**
     * Offset sent to the server, equal to how many replies are already in mRepliesList; 0 on a
     * refresh.
     */
    private int currentIndex = 0;
    /**
     * Cursor sent with the offset: the cid of the last loaded reply, or 0 on a refresh.
     */
    private int lastDataId = 0;
    private AppCompatImageView sendReply;
    public OnReplySucessNumListener replySucessNumListener;
    private boolean mEnableLoadMore = false;
    /**
     * Mode of the most recent loadData call, read in onFinish to choose between ending the refresh
     * and ending the load-more.
     */
    private boolean isLoadMore;
    /**
     * Backing list handed to the adapter; when nothing has loaded it holds one blank ReplyEntity
     * so the adapter still has a row.
     */
    private List<ReplyEntity> mRepliesList = new ArrayList<>();
    String name;

    /**
     * Needs the adapter, so it only works after a constructor has run initView; the new name is
     * forwarded so rows use it.
     */
    public void setName(String name) {
        this.name = name;
        adapter.setName(name);
    }

    public String getName() {
        return name;
    }

    /**
     * Example: a first call returns 20 replies whose last cid is 57, leaving currentIndex 20 and
     * lastDataId 57, so loadData(true) next requests (trendId, 20, 57). A refresh clears the list
     * before the request, so a failed refresh leaves the list empty apart from the placeholder.
     */
    public void loadData(final boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (!isLoadMore) {
            currentIndex = 0;
            mRepliesList.clear();
            lastDataId = 0;
        }
        ApiHelper.lotusTrendsCommentList(trendId, currentIndex, lastDataId, new LotusCallback<PageBean<ReplyEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<ReplyEntity>> response) {
                if (null != response && null != response.body()) {
                    List<ReplyEntity> list = response.body().getList();
                    // A null or empty page adds nothing and turns off load-more, so the user
                    // cannot keep paging past the end.
                    if (null != list && !list.isEmpty()) {
                        mRepliesList.addAll(list);
                        adapter.setList(mRepliesList);
                        lastDataId = mRepliesList.get(mRepliesList.size() - 1).getCid();
                        // The server marks the last page with next == -1; any other value keeps
                        // load-more on.
                        mRefreshLayout.setEnableLoadMore(response.body().getNext() != -1);
                        // The offset tracks the total list size, not the page size, so the next
                        // request starts right after the newest row.
                        currentIndex = mRepliesList.size();
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(context, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The count and placeholder are only updated while the dialog is still showing.
                if (ReplyTrendsDialog.this.isShowing()) {
                    // With nothing loaded, a blank entry is added so the adapter shows one row,
                    // and the count subtracts it: one placeholder shows 0 comments.
                    if (mRepliesList.size() <= 0) {
                        mRepliesList.add(new ReplyEntity());
                        adapter.setList(mRepliesList);
                        tv_comment_num.setText(String.format(context.getString(R.string.trends_comment_num), mRepliesList.size() - 1));
                    } else {
                        tv_comment_num.setText(String.format(context.getString(R.string.trends_comment_num), mRepliesList.size()));
                    }
                }
                // Reads the field, so it stops whichever indicator the latest loadData call
                // started.
                if (!ReplyTrendsDialog.this.isLoadMore) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * setContentView must come before initView, which looks up every view by id; name is also set
     * first so the adapter is built with it. The window spans the full width at the bottom, slides
     * in, dims lightly behind, and closes on an outside tap or back.
     */
    public ReplyTrendsDialog(@NonNull Context context, String commontCount, String name) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.view_reply_layout);
        this.context = context;
        this.name = name;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0.2f;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.commontCount = commontCount;
        initView();
    }

    /**
     * Same setup as the other constructor but leaves name null, so the adapter is created with a
     * null name until setName is called.
     */
    public ReplyTrendsDialog(@NonNull Context context, String commontCount) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.view_reply_layout);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0.2f;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.commontCount = commontCount;
        initView();
    }

    /**
     * Shows the dialog, then always loads a fresh first page for the given trend, discarding any
     * rows from an earlier showing.
     */
    public void showDialog(int trendId) {
        super.show();
        this.trendId = trendId;
        loadData(false);
    }

    /**
     * position indexes mRepliesList and replyId is sent to the server. On success the count comes
     * from commontNumber, not the list size: a count of 5 becomes 4, then the row is removed and
     * the listener gets 4. Both error paths only show a failure toast and change nothing.
     */
    private void DeleteTrend(final int position, int replyId) {
        ApiHelper.lotusReplayDelete(replyId, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                SingleToast.show(context, R.string.delete_replies_sucess);
                EventBus.getDefault().post(new EventBusMessage(53));
                commontNumber--;
                tv_comment_num.setText(String.format(context.getString(R.string.trends_comment_num), commontNumber));
                mRepliesList.remove(position);
                adapter.setList(mRepliesList);
                if (null != replySucessNumListener) {
                    replySucessNumListener.replyTotal(commontNumber);
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(context, R.string.delete_replies_fail);
            }

            @Override
            public void onError(Response<Object> response) {
                super.onError(response);
                SingleToast.show(context, R.string.delete_replies_fail);
            }
        });
    }

    /**
     * Looks up and wires every view; callers must have run setContentView first. Refresh reloads
     * page one, load-more appends the next page, and the count text starts from commontCount.
     */
    private void initView() {
        et_reply_comment = (EditText) findViewById(R.id.et_reply_comment);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.swipe_recycler_view);
        mRefreshLayout = (SmartRefreshLayout) findViewById(com.qzlemontea.R.id.refresh_layout);
        sendReply = (AppCompatImageView) findViewById(R.id.commit_reply);
        if (FlavorUtils.isQz()) {
            Drawable drawable = sendReply.getDrawable();
            drawable.setTint(context.getResources().getColor(R.color.volite));
            sendReply.setImageDrawable(drawable);
        }
        adapter = new ReplyRvAdapter(context, name);
        // Row callbacks: tapping another user's comment starts a targeted reply, and the author's
        // delete action asks for confirmation before deleting.
        adapter.setCommentClick(new ReplyAdapterItem.OnReplyCommentClick() {
            @Override
            public void onReplyThisComment(int commudId, String userName, String userId) {
                // Compares the row's userId with the current user's name; when they match, the tap
                // does nothing.
                if (!userId.equals(YZBApplication.getUser_2().getName())) {
                    replyId = commudId;
                    // Pattern.quote makes the name match literally, so a name such as "a.b" colors
                    // only "a.b" and never "axb". Every match is colored, including one inside the
                    // reply label itself.
                    SpannableString string = new SpannableString(context.getResources().getString(R.string.reply) + "\r" + userName);
                    Pattern pattern = Pattern.compile(Pattern.quote(userName));
                    Matcher matcher = pattern.matcher(string);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                R.color.color_6)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Clearing the text is what makes the new hint visible.
                    et_reply_comment.setText("");
                    et_reply_comment.setHint(string);
                    KeyboardUtils.showSoftInput(et_reply_comment);
                }
            }

            @Override
            public void onAuthorDelete(int cid, int postion) {
                final TipDialog tipDialog = new TipDialog(context);
                tipDialog.setTip(R.string.confirm_delete);
                tipDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteTrend(postion, cid);
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show();
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mEmptyView.setEmptyIcon(R.drawable.icon_no_replies);
        mEmptyView.setTitle(context.getString(R.string.no_commont));

        // Uses viewType as an index into mRepliesList and adds a single delete item only when that
        // entry's user name equals the current user's name. Out-of-range indexes and null entries
        // get no menu.
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                if (viewType >= mRepliesList.size() || mRepliesList.size() <= 0) {
                    return;
                }
                if (mRepliesList.get(viewType) == null || mRepliesList == null) {
                    return;
                }
                if (mRepliesList != null && mRepliesList.get(viewType) != null && mRepliesList.get(viewType).getUserInfo() != null
                        && TextUtils.equals(mRepliesList.get(viewType).getUserInfo().getName(), YZBApplication.getUser_2().getName())) {
                    SwipeMenuItem deleteMenu = new SwipeMenuItem(context);
                    deleteMenu.setBackgroundColor(ContextCompat.getColor(context, R.color.left_delete_color));
                    deleteMenu.setTextColor(Color.WHITE);
                    deleteMenu.setText(R.string.delete);
                    deleteMenu.setTextSize(12);
                    // -1 is MATCH_PARENT, so the delete item fills the row height; its width is
                    // 63dp converted to pixels.
                    deleteMenu.setHeight(-1);
                    deleteMenu.setWidth(ViewUtil.dp2Px(context, 63));
                    rightMenu.addMenuItem(deleteMenu);
                }
            }
        });
        // Swipe delete calls DeleteTrend straight away with no confirmation, unlike the row's
        // author-delete action. The position is checked against the adapter's count before
        // indexing mRepliesList.
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // 任何操作前先关闭菜单
                menuBridge.closeMenu();
                if (adapterPosition >= adapter.getItemCount()) {
                    return;
                }
                DeleteTrend(adapterPosition, mRepliesList.get(adapterPosition).getCid());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        sendReply.setOnClickListener(this);
        // Null or empty text counts as 0; text that is not an integer makes Integer.parseInt throw
        // NumberFormatException inside the constructor.
        if (!TextUtils.isEmpty(commontCount)) {
            commontNumber = Integer.parseInt(commontCount);
        } else {
            commontNumber = 0;
        }
        tv_comment_num.setText(String.format(context.getString(R.string.trends_comment_num), commontNumber));
    }

    /**
     * Resets the reply target, text and hint so the next showing starts as a plain reply. The list
     * is left as is, since showDialog reloads it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        replyId = 0;
        et_reply_comment.setText("");
        et_reply_comment.setHint(context.getString(R.string.hint_reply));
    }

    /**
     * Shows either the empty view or the list, never both.
     */
    private void onEmptyData(boolean empty) {
        if (empty) {
            mEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the trend id, the current replyId and the typed text. On success the count takes the
     * server's total, the input is cleared and the keyboard hidden, the listener gets the same
     * total, the list scrolls to the top, and page one is reloaded so the new reply appears. A
     * null body does nothing at all.
     */
    private void SendReply() {
        ApiHelper.lotusReplayTrendsComment(trendId, replyId, et_reply_comment.getText().toString(), new LotusCallback<TrendReply>() {
            @Override
            public void onSuccess(Response<TrendReply> response) {
                if (null != response.body()) {
                    commontNumber = response.body().getReplies();
                    tv_comment_num.setText(String.format(context.getString(R.string.trends_comment_num), response.body().getReplies()));
                    SingleToast.show(context, R.string.comment_success);
                    et_reply_comment.setText("");
                    et_reply_comment.setHint(context.getString(R.string.hint_reply));
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_reply_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (null != replySucessNumListener) {
                        replySucessNumListener.replyTotal(response.body().getReplies());
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (null != layoutManager) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        layoutManager.setStackFromEnd(false);
                    }

                    loadData(false);
                    EventBus.getDefault().post(new EventBusMessage(53));
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                SingleToast.show(context, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled: empty text shows a toast instead of sending.
        switch (v.getId()) {
            case R.id.commit_reply:
                if (!TextUtils.isEmpty(et_reply_comment.getText())) {
                    SendReply();
                } else {
                    SingleToast.show(context, context.getString(R.string.edit_empty_commont));
                }
                break;
        }
    }

    public void setOnReplySucessNumListener(OnReplySucessNumListener listener) {
        this.replySucessNumListener = listener;
    }

    /**
     * Receives the new reply total after each successful post or delete.
     */
    public interface OnReplySucessNumListener {
        void replyTotal(int number);
    }


}
