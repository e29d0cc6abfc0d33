/*
 * Shows a short video's comments in a dialog anchored to the bottom of the screen, and lets the
 * user post comments, reply to a comment and like comments or replies. The field list is one flat
 * list of three row kinds: top-level comments, replies already loaded beneath them, and
 * LoadMoreBean placeholders that stand for replies still on the server. The MultiTypeAdapter draws
 * each row by its class. setClipsId loads top-level comments ten at a time, and pulling up loads
 * the next ten. Tapping a comment stores commentId and commentPosition, so the send button posts a
 * reply instead of a comment. Hiding the keyboard sets commentId back to 0.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.valvivio.video.adapter.LoadMoreAdapter;
import com.valvivio.video.adapter.ShortVideoCommentChildAdapter;
import com.valvivio.video.adapter.ShortVideoCommentParentAdapter;
import com.valvivio.video.bean.LikeShortVideoResponse;
import com.valvivio.video.bean.LoadMoreBean;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.VideoCommentChildBean;
import com.valvivio.video.bean.VideoCommentParentBean;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.KeyboardChangeManager2;
import com.valvivio.video.utils.KeyboardUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ShortVideoCommentDialog extends Dialog {
    private RecyclerView recyclerView;
    /**
     * Flat list of comment, reply and placeholder rows that the adapter shows; every position
     * passed from a row callback is an index into it, and each change to it is followed by a
     * notify call.
     */
    private List<Object> list;
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout mStateLayout;

    /**
     * Offset of the top-level page to request next; 0 marks the first page, whose result replaces
     * the whole list.
     */
    private int start;
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * 0 means the send button posts a top-level comment; any other value is the id of the comment
     * being replied to.
     */
    private int commentId;
    private TextView titleText;
    private EditText commentEdit;
    /**
     * List index of the comment last tapped for reply; selectComment reads it once the reply has
     * been posted.
     */
    private int commentPosition;
    private String clipsId;

    /**
     * Creates one adapter per row class, wires their tap callbacks to this dialog's requests and
     * connects load-more paging; the constructor calls it after initView has found the views it
     * uses.
     */
    private void initData() {
        list = new ArrayList<>();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter();
        ShortVideoCommentParentAdapter videoChatAdapter = new ShortVideoCommentParentAdapter();
        ShortVideoCommentChildAdapter videoCommentChildAdapter = new ShortVideoCommentChildAdapter();
        multiTypeAdapter = new MultiTypeAdapter();

        // A tap on a placeholder row fetches that comment's next replies, starting at the offset
        // the placeholder holds.
        loadMoreAdapter.onLoadMoreInterface = new LoadMoreAdapter.onLoadMore() {
            @Override
            public void onLoadMore(int position) {
                if (list.get(position) instanceof LoadMoreBean) {
                    LoadMoreBean bean = (LoadMoreBean) list.get(position);
                    childVideoCommentList(position, bean.start, bean.id);
                }
            }
        };

        // Tapping a top-level comment only prepares a reply: it opens the keyboard, stores the
        // target id and index, and shows the author's name in the hint.
        videoChatAdapter.setOnClickListener(new ShortVideoCommentParentAdapter.OnClickListener() {
            @Override
            public void click(VideoCommentParentBean videoCommentParentBean, int position) {
                KeyboardUtils.showSoftInput(commentEdit);
                commentId = videoCommentParentBean.getCommentId();
                commentEdit.setHint(getContext().getString(R.string.reply) + videoCommentParentBean.getNickname());
                commentPosition = position;
            }
        });

        // Both like callbacks pass the row's comment id along with the position, so
        // likeVideoCommentReply can update that same row afterwards.
        videoChatAdapter.setOnPraiseClickListener(new ShortVideoCommentParentAdapter.OnPraiseClickListener() {
            @Override
            public void click(int position) {
                if (list.get(position) instanceof VideoCommentParentBean) {
                    int commentId = ((VideoCommentParentBean) list.get(position)).getCommentId();
                    likeVideoCommentReply(position, commentId);
                }
            }
        });

        videoCommentChildAdapter.setOnPraiseClickListener(new ShortVideoCommentChildAdapter.OnPraiseClickListener() {
            @Override
            public void click(int position) {
                if (list.get(position) instanceof VideoCommentChildBean) {
                    int commentId = ((VideoCommentChildBean) list.get(position)).getCommentId();
                    likeVideoCommentReply(position, commentId);
                }
            }
        });

        multiTypeAdapter.register(LoadMoreBean.class, loadMoreAdapter);
        multiTypeAdapter.register(VideoCommentParentBean.class, videoChatAdapter);
        multiTypeAdapter.register(VideoCommentChildBean.class, videoCommentChildAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(multiTypeAdapter);

        // The list is changed in place later on, and each change is followed by a notify call on
        // this adapter.
        multiTypeAdapter.setItems(list);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Steps by 10 to match the page size that videoCommentList requests; for example,
                // the second page asks for offset 10 and the third for offset 20.
                start += 10;
                commentList();
            }
        });
        // Pull-to-refresh is off, so the list only grows through load-more or reloads from offset
        // 0.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
    }

    /**
     * setContentView has to come before initView, because findViewById needs the inflated layout;
     * initView has to come before initData, which uses the views that initView stores.
     */
    public ShortVideoCommentDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Slide);
        setContentView(R.layout.dialog_short_dialog_comment);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initView();
        initData();
    }

    /**
     * Overload taking a String that writes into the layout's own title view; the dialog uses it to
     * show the updated comment count after a post.
     */
    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    /**
     * Entry point for loading comments: it resets paging to the first page, whose result clears
     * any rows from an earlier video.
     */
    public void setClipsId(String clipsId) {
        this.clipsId = clipsId;
        start = 0;
        commentList();
    }

    private void initView() {
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        smartRefreshLayout = findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        mStateLayout = findViewById(R.id.state_layout);
        mStateLayout.setEmptyImageRes(R.drawable.video_no_message);
        titleText = findViewById(com.hbb20.R.id.title);
        commentEdit = findViewById(R.id.comment_edit);
        ImageView sendEdit = findViewById(R.id.send_content);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(commentEdit);
                dismiss();
            }
        });

        sendEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentId == 0) {
                    // 评论视频
                    videoComment();
                } else {
                    // 回复评论
                    videoReplyComment();
                }
            }
        });

        // Once the keyboard closes, the reply target is dropped, so the next send posts a
        // top-level comment unless a comment is tapped again.
        KeyboardChangeManager2 manager = new KeyboardChangeManager2(getWindow().getDecorView());
        manager.setChangedListener(new KeyboardChangeManager2.OnKeyboradChangedListener() {
            @Override
            public void onShow(int keyboardHeight) {

            }

            @Override
            public void onHide(int keyboardHeight) {
                commentId = 0;
                commentEdit.setHint("");
            }
        });
    }

    private void commentList() {
        videoCommentList(start);

    }

    /**
     * Fetches up to 20 replies from offset start and inserts them at position, in front of the
     * placeholder, then updates the placeholder. For example, with count 25 and start 0, 20
     * replies arrive: count becomes 5, start becomes 20, and the placeholder ends up below the new
     * rows. On the next tap, 5 arrive, 5 is not greater than 5, and the placeholder is removed.
     */
    private void childVideoCommentList(int position, int start, int commentId) {
        ApiHelper.videoChildCommentList(this, start, 20, commentId + "", new LotusCallback<PageBean<VideoCommentChildBean>>() {
            @Override
            public void onSuccess(Response<PageBean<VideoCommentChildBean>> response) {
                if (response != null && response.body().getList() != null) {
                    // The row at position may be a top-level comment (selectComment passes such
                    // positions); then nothing is removed and the replies are simply inserted
                    // there.
                    if (position < list.size() && list.get(position) instanceof LoadMoreBean) {
                        LoadMoreBean loadMoreBean = (LoadMoreBean) list.get(position);
                        list.remove(position);
                        if (loadMoreBean.count > response.body().getList().size()) {
                            loadMoreBean.count -= response.body().getList().size();
                            loadMoreBean.start += response.body().getList().size();
                            list.add(position, loadMoreBean);
                        }
                    }
                    // A position at or past the end of the list appends instead, since inserting
                    // past the end is out of range.
                    if (position >= list.size()) {
                        list.addAll(response.body().getList());
                    } else {
                        list.addAll(position, response.body().getList());
                    }
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests ten top-level comments from start. After each comment that has replies it adds a
     * placeholder with offset 0 and the reply count, so replies load only when that row is tapped.
     */
    private void videoCommentList(int start) {
        ApiHelper.videoCommentList(this, clipsId, start, 10, "0", new LotusCallback<PageBean<VideoCommentParentBean>>() {
            @Override
            public void onSuccess(Response<PageBean<VideoCommentParentBean>> response) {
                // Ends the footer's loading state whether or not the response has content.
                smartRefreshLayout.finishLoadMore(1);
                if (response != null) {
                    // A next value of -1 means there are no more pages, so pull-up loading is
                    // switched off.
                    smartRefreshLayout.setEnableLoadMore(response.body().getNext() != -1);
                    // A first-page result replaces the list, for example after a new comment is
                    // posted, instead of being appended.
                    if (start == 0) list.clear();
                    for (VideoCommentParentBean bean : response.body().getList()) {
                        list.add(bean);
                        if (bean.getReplyCount() > 0)
                            list.add(new LoadMoreBean(0, bean.getReplyCount(), bean.getCommentId()));
                    }
                    if (list.size() == 0)
                        mStateLayout.showEmptyView();
                    else
                        mStateLayout.showContentView();
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does nothing when the input is empty. On success it clears the input, raises the count shown
     * in the title by one, clears the reply target and reloads the replies under commentPosition.
     */
    private void videoReplyComment() {
        if (TextUtils.isEmpty(commentEdit.getText()))
            return;
        ApiHelper.videoCommentReply(this, clipsId, commentEdit.getText().toString(), commentId, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                SingleToast.show(getContext(), getContext().getString(R.string.comment_reply_success));
                commentEdit.setText("");
                commentEdit.setHint("");
                KeyboardUtils.hideSoftInput(commentEdit);
                commentNumAddChange++;
                setTitle(commentNumAddChange + getContext().getString(R.string.comment_count));
                commentId = 0;
                selectComment();
            }
        });
    }

    /**
     * Posts a top-level comment; on success it reloads from offset 0, so the list is rebuilt and
     * includes the new comment.
     */
    private void videoComment() {
        if (TextUtils.isEmpty(commentEdit.getText()))
            return;

        ApiHelper.videoComment(this, clipsId, commentEdit.getText().toString(), new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                SingleToast.show(getContext(), getContext().getString(R.string.comment_reply_success));
                KeyboardUtils.hideSoftInput(commentEdit);
                commentEdit.setText("");
                commentEdit.setHint("");
                commentNumAddChange++;
                setTitle(commentNumAddChange + getContext().getString(R.string.comment_count));
                start = 0;
                commentList();
            }
        });
    }

    /**
     * Holds on to the row object itself and not its index, because the list can be rebuilt or
     * shifted while the request is in flight.
     */
    private void likeVideoCommentReply(int position, int comment_replay_id) {
        final Object item = list.get(position);
        ApiHelper.likeVideoCommentReply(this, comment_replay_id, new LotusCallback<LikeShortVideoResponse>() {
            @Override
            public void onSuccess(Response<LikeShortVideoResponse> response) {
                // The row may have moved while the request ran, so it is looked up again.
                int index = indexOfItem(item);
                // An index of -1 means the row has left the list, for example after a first-page
                // reload; then nothing is updated.
                if (response != null && index >= 0) {
                    if (item instanceof VideoCommentParentBean) {
                        int count = ((VideoCommentParentBean) item).getLikeCount();
                        // data is the liked state after the toggle: true adds one to the count and
                        // false takes one away, so 7 becomes 8 or 6.
                        if (response.body().data)
                            count++;
                        else
                            count--;
                        ((VideoCommentParentBean) item).setLiked(response.body().data);
                        ((VideoCommentParentBean) item).setLikeCount(count);
                        multiTypeAdapter.notifyItemChanged(index);
                    } else if (item instanceof  VideoCommentChildBean){
                        int count = ((VideoCommentChildBean) item).getLikeCount();
                        if (response.body().data)
                            count++;
                        else
                            count--;

                        ((VideoCommentChildBean) item).setLiked(response.body().data);
                        ((VideoCommentChildBean) item).setLikeCount(count);
                        multiTypeAdapter.notifyItemChanged(index);
                    }
                }
            }
        });
    }

    /**
     * Compares with == and not equals, so only the exact object captured before the request
     * matches, never a reloaded copy with the same fields.
     */
    private int indexOfItem(Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) return i;
        }
        return -1;
    }


    /**
     * Reloads the replies under the comment at commentPosition, and only if that row is still a
     * top-level comment. When reply rows follow it, they are removed and their number is added
     * back to the placeholder, with its start reset to 0, before fetching from 0. For example,
     * with 20 loaded replies and a placeholder count of 5, the count becomes 25; the fetch then
     * sets it to 5 with start 20. In every other case the replies are inserted at the next index.
     */
    private void selectComment() {
        if (list.get(commentPosition) instanceof VideoCommentParentBean) {
            VideoCommentParentBean bean = (VideoCommentParentBean) list.get(commentPosition);

            //刷新子评论
            if (list.size() > commentPosition + 1) {
                if (list.get(commentPosition + 1) instanceof VideoCommentParentBean) {
                    childVideoCommentList(commentPosition + 1, 0, bean.getCommentId());
                } else if (list.get(commentPosition + 1) instanceof VideoCommentChildBean) {
                    int removed = 0;
                    // The i-- that follows each removal cancels the i++, so the loop keeps
                    // checking the same index; it stops at the first row that is not a reply.
                    for (int i = commentPosition + 1; i < list.size(); ) {
                        if (list.get(i) instanceof VideoCommentChildBean) {
                            list.remove(i);
                            removed++;
                            i--;
                        } else {
                            break;
                        }
                        i++;
                    }
                    if (commentPosition + 1 < list.size() && list.get(commentPosition + 1) instanceof LoadMoreBean) {
                        LoadMoreBean loadMoreBean = (LoadMoreBean) list.get(commentPosition + 1);
                        loadMoreBean.start = 0;
                        loadMoreBean.count += removed;
                    }
                    childVideoCommentList(commentPosition + 1, 0, bean.getCommentId());
                } else {
                    childVideoCommentList(commentPosition + 1, 0, bean.getCommentId());
                }
            } else {
                childVideoCommentList(commentPosition + 1, 0, bean.getCommentId());
            }
        }
    }

    /**
     * Comment count shown in the title. The caller seeds it, each successful post adds one, and
     * the getter lets the caller read the new total back.
     */
    private int commentNumAddChange;

    public void setCommentNumAddChange(int commentNumAddChange) {
        this.commentNumAddChange = commentNumAddChange;
    }

    public int getCommentNumAddChange() {
        return commentNumAddChange;
    }
}
