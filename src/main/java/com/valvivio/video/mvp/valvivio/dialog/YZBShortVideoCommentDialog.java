/*
 * Shows a bottom-sheet dialog that lists a short video's comments, posts new comments and replies,
 * and toggles likes. One shared `list` holds parent comments, their loaded replies and load-more
 * placeholder rows, and `multiTypeAdapter` picks a row view by each element's class. Parent
 * comments page through the `start` field in steps of 10. Each placeholder carries its own reply
 * offset, remaining count and parent id. Tapping a parent stores `commentId` and
 * `commentPosition`, which turns the send button into a reply action; a zero `commentId` means a
 * top-level comment, and hiding the keyboard resets it. Nothing loads until `setClipsId` is called
 * after construction.
 */
package com.valvivio.video.mvp.valvivio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.valvivio.video.utils.rxjava.RxView;
import com.valvivio.video.view.StateLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

public class YZBShortVideoCommentDialog extends Dialog {

    /**
     * Offset of the next page of parent comments. Setting it to 0 makes the next load clear the
     * list and start from the top.
     */
    private int start;
    /**
     * Comment total shown in the title. Callers seed it through the setter, and each successful
     * post or reply adds one before the title is rebuilt.
     */
    private int commentNumAddChange;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private StateLayout mStateLayout;
    /**
     * Backing rows for the adapter, in the order parent, its loaded replies, then its LoadMoreBean
     * if replies remain. Every adapter position passed back to this dialog indexes into this list.
     */
    private List<Object> list;
    private TextView titleText;
    private EditText commentEdit;

    /**
     * A value of 0 means the send button posts a top-level comment. Any other value is the id of
     * the parent comment being replied to.
     */
    private int commentId;
    private String clipsId;

    private MultiTypeAdapter multiTypeAdapter;
    private Disposable disposableClick;

    /**
     * List index of the parent last tapped for a reply, read by selectComment once the reply
     * succeeds. It is a stored index and is not shifted when rows are later inserted or removed.
     */
    private int commentPosition;

    /**
     * Switches to another video by resetting the page offset and the reply target, then requesting
     * the first page. Because start is 0, that first response clears the old rows.
     */
    public void setClipsId(String clipsId) {
        this.clipsId = clipsId;
        start = 0;
        commentId = 0;
        commentEdit.setHint(getContext().getString(R.string.say_something_nice));
        commentList();
    }

    private void initData() {
        list = new ArrayList<>();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter();
        ShortVideoCommentParentAdapter parentAdapter = new ShortVideoCommentParentAdapter();
        ShortVideoCommentChildAdapter childAdapter = new ShortVideoCommentChildAdapter();
        multiTypeAdapter = new MultiTypeAdapter();

        // The adapter reports a position, and the instanceof check makes sure that row is still a
        // placeholder. The placeholder's own offset and parent id are then passed on, so each
        // parent pages its replies independently.
        loadMoreAdapter.onLoadMoreInterface = new LoadMoreAdapter.onLoadMore() {
            @Override
            public void onLoadMore(int position) {
                if (list.get(position) instanceof LoadMoreBean) {
                    LoadMoreBean loadMoreBean = (LoadMoreBean) list.get(position);
                    childVideoCommentList(position, loadMoreBean.start, loadMoreBean.id);
                }
            }
        };

        // Opens the keyboard in reply mode. The tapped parent's id and position are stored for the
        // send handler and for selectComment.
        parentAdapter.setOnClickListener(new ShortVideoCommentParentAdapter.OnClickListener() {
            @Override
            public void click(VideoCommentParentBean bean, int position) {
                KeyboardUtils.showSoftInput(commentEdit);
                commentId = bean.getCommentId();
                commentEdit.setHint(getContext().getString(R.string.reply) + bean.getNickname());
                commentPosition = position;
            }
        });

        // Parent rows and child rows both send their like through likeVideoCommentReply, using the
        // comment id read from the row.
        parentAdapter.setOnPraiseClickListener(new ShortVideoCommentParentAdapter.OnPraiseClickListener() {
            @Override
            public void click(int position) {
                if (list.get(position) instanceof VideoCommentParentBean) {
                    int id = ((VideoCommentParentBean) list.get(position)).getCommentId();
                    likeVideoCommentReply(position, id);
                }
            }
        });

        childAdapter.setOnPraiseClickListener(new ShortVideoCommentChildAdapter.OnPraiseClickListener() {
            @Override
            public void click(int position) {
                if (list.get(position) instanceof VideoCommentChildBean) {
                    int id = ((VideoCommentChildBean) list.get(position)).getCommentId();
                    likeVideoCommentReply(position, id);
                }
            }
        });

        // Each element's runtime class selects its binder, so only these three types may be placed
        // in list.
        multiTypeAdapter.register(LoadMoreBean.class, loadMoreAdapter);
        multiTypeAdapter.register(VideoCommentParentBean.class, parentAdapter);
        multiTypeAdapter.register(VideoCommentChildBean.class, childAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(multiTypeAdapter);
        // The adapter is given `list` itself. Later code changes that list in place and then calls
        // a notify method.
        multiTypeAdapter.setItems(list);

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances by 10, the page size videoCommentList requests, so the next page
                // continues where the last one ended.
                start += 10;
                commentList();
            }
        });

        // Pull-to-refresh stays off. A full reload only happens by setting start back to 0.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
    }

    private void commentList() {
        videoCommentList(start);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public YZBShortVideoCommentDialog(@NonNull Context context) {
        // Builds a full-width dialog anchored to the bottom. initView must run before initData,
        // because initData uses recyclerView and smartRefreshLayout, which initView looks up.
        super(context, R.style.Translucent_NoTitle_Dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Slide);
        setContentView(R.layout.valvivio_dialog_short_dialog_comment);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initView();
        initData();
    }

    /**
     * The flag decides whether the soft keyboard is forced open or kept hidden when the window
     * appears.
     */
    public void show(boolean isCanEdit) {
        if (isCanEdit) {
            Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.show();
    }

    private void initView() {
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        smartRefreshLayout = findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        mStateLayout = findViewById(R.id.state_layout);
        mStateLayout.setEmptyImageRes(R.drawable.video_no_message_pink);
        titleText = findViewById(com.hbb20.R.id.title);
        commentEdit = findViewById(R.id.comment_edit);
        ImageView sendView = findViewById(R.id.send_content);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(commentEdit);
                YZBShortVideoCommentDialog.this.dismiss();
            }
        });

        // throttleFirst accepts one tap and then drops further taps for 2 seconds, so a double tap
        // sends only once. The subscription is kept so clean() can dispose it.
        RxView.clicks(sendView).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposableClick = disposable;
            }

            @Override
            public void onNext(Object o) {
                // The reply target decides the request: 0 posts a new comment and any other id
                // posts a reply.
                if (commentId == 0) {
                    videoComment();
                } else {
                    videoReplyComment();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Hiding the keyboard clears the reply target and restores the default hint. A reply
        // target therefore lasts only while the keyboard stays open.
        new KeyboardChangeManager2(getWindow().getDecorView()).setChangedListener(new KeyboardChangeManager2.OnKeyboradChangedListener() {
            @Override
            public void onHide(int keyboardHeight) {
                commentId = 0;
                commentEdit.setHint(getContext().getString(R.string.say_something_nice));
            }

            @Override
            public void onShow(int keyboardHeight) {

            }
        });
    }

    /**
     * Fetches up to 20 replies at the given offset and splices them in where the placeholder sits.
     * For example, with count 25 and start 0, 20 replies come back: the placeholder is put back
     * with count 5 and start 20, and the replies are inserted in front of it.
     */
    private void childVideoCommentList(int position, int start, int commentId) {
        ApiHelper.videoChildCommentList(this, start, 20, commentId + "", new LotusCallback<PageBean<VideoCommentChildBean>>() {
            @Override
            public void onSuccess(Response<PageBean<VideoCommentChildBean>> response) {
                if (response != null) {
                    if (response.body().getList() != null) {
                        // The list may have changed while the request ran, so the row is checked
                        // again before it is treated as the placeholder.
                        if (position < list.size() && list.get(position) instanceof LoadMoreBean) {
                            LoadMoreBean loadMoreBean = (LoadMoreBean) list.get(position);
                            list.remove(position);
                            // The placeholder is put back only if replies remain. If it held count
                            // 5 and 5 replies arrive, 5 is not greater than 5, so it stays
                            // removed.
                            if (loadMoreBean.count > response.body().getList().size()) {
                                loadMoreBean.count -= response.body().getList().size();
                                loadMoreBean.start += response.body().getList().size();
                                list.add(position, loadMoreBean);
                            }
                        }

                        // List.add(index, ...) rejects an index past the end, so positions at or
                        // beyond the end of the list go through the plain append.
                        if (position >= list.size()) {
                            list.addAll(response.body().getList());
                        } else {
                            list.addAll(position, response.body().getList());
                        }

                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Loads 10 parent comments at the given offset. Each parent with replies is followed by a
     * placeholder row with offset 0, count replyCount and the parent's id.
     */
    private void videoCommentList(int start) {
        ApiHelper.videoCommentList(this, clipsId, start, 10, "0", new LotusCallback<PageBean<VideoCommentParentBean>>() {
            @Override
            public void onSuccess(Response<PageBean<VideoCommentParentBean>> response) {
                // Ends the load-more spinner on every response that reaches here, including a null
                // one.
                smartRefreshLayout.finishLoadMore(1);
                if (response != null) {
                    // A next value of -1 turns load-more off. Any other value leaves it on.
                    smartRefreshLayout.setEnableLoadMore(response.body().getNext() != -1);
                    // The parameter shadows the field. A first-page request replaces the rows, and
                    // later pages append to them.
                    if (start == 0) {
                        list.clear();
                    }
                    for (VideoCommentParentBean videoCommentParentBean : response.body().getList()) {
                        list.add(videoCommentParentBean);
                        if (videoCommentParentBean.getReplyCount() > 0) {
                            list.add(new LoadMoreBean(0, videoCommentParentBean.getReplyCount(), videoCommentParentBean.getCommentId()));
                        }
                    }

                    // The empty view is chosen after the new rows are added, so it appears only
                    // when the list is still empty.
                    if (list.size() == 0) {
                        mStateLayout.showEmptyView();
                    } else {
                        mStateLayout.showContentView();
                    }
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Blank input only shows a toast. On success the input is cleared, the title count goes up by
     * one, and the comments reload from the first page so the new one appears.
     */
    private void videoComment() {
        if (TextUtils.isEmpty(commentEdit.getText())) {
            SingleToast.show(getContext(), getContext().getString(R.string.live_chat_message_null));
        } else {
            ApiHelper.videoComment(this, clipsId, commentEdit.getText().toString(), new LotusCallback<Object>() {
                @Override
                public void onSuccess(Response<Object> response) {
                    SingleToast.show(getContext(), getContext().getString(R.string.comment_reply_success));
                    KeyboardUtils.hideSoftInput(commentEdit);
                    commentEdit.setText("");
                    commentEdit.setHint(getContext().getString(R.string.say_something_nice));
                    commentNumAddChange++;
                    setTitle(commentNumAddChange + getContext().getString(R.string.comment_count));
                    start = 0;
                    commentList();
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    SingleToast.show(getContext(), msg);
                }
            });
        }
    }

    /**
     * Posts a reply to the stored commentId. On success it clears the target first, so the next
     * send is top-level, and then reloads the replies under commentPosition.
     */
    private void videoReplyComment() {
        if (TextUtils.isEmpty(commentEdit.getText())) {
            SingleToast.show(getContext(), getContext().getString(R.string.live_chat_message_null));
        } else {
            ApiHelper.videoCommentReply(this, clipsId, commentEdit.getText().toString(), commentId,
                    new LotusCallback<Object>() {

                        @Override
                        public void onSuccess(Response<Object> response) {
                            SingleToast.show(getContext(), getContext().getString(R.string.comment_reply_success));
                            commentEdit.setText("");
                            commentEdit.setHint(getContext().getString(R.string.say_something_nice));
                            KeyboardUtils.hideSoftInput(commentEdit);
                            commentNumAddChange++;
                            setTitle(commentNumAddChange + getContext().getString(R.string.comment_count));

                            commentId = 0;
                            selectComment();
                        }
                    });
        }
    }

    /**
     * The row object is captured before the request is sent. The callback then finds it again by
     * identity, because its position may have shifted.
     */
    private void likeVideoCommentReply(int position, int commentId) {
        final Object item = list.get(position);
        ApiHelper.likeVideoCommentReply(this, commentId, new LotusCallback<LikeShortVideoResponse>() {
            @Override
            public void onSuccess(Response<LikeShortVideoResponse> response) {
                // The row may have moved while the request ran, so it is looked up again.
                int index = indexOfItem(item);
                if (response != null && index >= 0) {
                    if (item instanceof VideoCommentParentBean) {
                        int likeCount = ((VideoCommentParentBean) item).getLikeCount();
                        // A true result means the comment is now liked and the count goes up by
                        // one. A false result lowers it by one.
                        if (response.body().data) {
                            likeCount++;
                        } else {
                            likeCount--;
                        }

                        ((VideoCommentParentBean) item).setLiked(response.body().data);
                        ((VideoCommentParentBean) item).setLikeCount(likeCount);
                        multiTypeAdapter.notifyItemChanged(index);
                    } else if (item instanceof VideoCommentChildBean) {
                        int likeCount = ((VideoCommentChildBean) item).getLikeCount();
                        if (response.body().data) {
                            likeCount++;
                        } else {
                            likeCount--;
                        }

                        ((VideoCommentChildBean) item).setLiked(response.body().data);
                        ((VideoCommentChildBean) item).setLikeCount(likeCount);
                        multiTypeAdapter.notifyItemChanged(index);
                    }
                }
            }
        });
    }

    /**
     * Compares with == rather than equals, so two beans with equal contents are never mistaken for
     * each other. Returns -1 if the object is no longer in the list.
     */
    private int indexOfItem(Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) return i;
        }
        return -1;
    }

    /**
     * Stops the throttled send-button subscription. disposableClick is assigned in onSubscribe
     * during initView, so it is set once construction finishes.
     */
    public void clean() {
        if (!disposableClick.isDisposed()) {
            disposableClick.dispose();
        }
    }

    /**
     * Refreshes the replies of the stored parent from offset 0, but only if that index still holds
     * a parent. In every branch the fetched replies are inserted at commentPosition + 1.
     */
    private void selectComment() {
        if (list.get(commentPosition) instanceof VideoCommentParentBean) {
            VideoCommentParentBean videoCommentParentBean = (VideoCommentParentBean) list.get(commentPosition);
            if (list.size() > commentPosition + 1) {
                if (list.get(commentPosition + 1) instanceof VideoCommentParentBean) {
                    childVideoCommentList(commentPosition + 1, 0, videoCommentParentBean.getCommentId());
                } else if (list.get(commentPosition + 1) instanceof VideoCommentChildBean) {
                    int removed = 0;
                    for (int i = commentPosition + 1; i < list.size(); i++) {
                        if (list.get(i) instanceof VideoCommentChildBean) {
                            list.remove(i);
                            removed++;
                            // Removing a row shifts the next one down into index i, so i is
                            // stepped back to check that index again.
                            i--;
                        } else {
                            break;
                        }
                    }
                    if (commentPosition + 1 < list.size() && list.get(commentPosition + 1) instanceof LoadMoreBean) {
                        LoadMoreBean loadMoreBean = (LoadMoreBean) list.get(commentPosition + 1);
                        loadMoreBean.start = 0;
                        loadMoreBean.count += removed;
                    }
                    childVideoCommentList(commentPosition + 1, 0, videoCommentParentBean.getCommentId());
                } else {
                    childVideoCommentList(commentPosition + 1, 0, videoCommentParentBean.getCommentId());
                }
            } else {
                childVideoCommentList(commentPosition + 1, 0, videoCommentParentBean.getCommentId());
            }
        }
    }

    /**
     * Lets the caller supply the starting count that the title builds on after each post.
     */
    public void setCommentNumAddChange(int commentNumAddChange) {
        this.commentNumAddChange = commentNumAddChange;
    }

    public int getCommentNumAddChange() {
        return commentNumAddChange;
    }
}
