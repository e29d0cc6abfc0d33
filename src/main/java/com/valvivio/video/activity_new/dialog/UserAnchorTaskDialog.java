/*
 * Displays a bottom sheet listing one room's anchor tasks, fetched from the server each time it is
 * shown. show() calls loadTaskData, which posts the room id. On a successful load while the dialog
 * is visible, it replaces and sorts taskList and passes it to the adapter. It also reports
 * completed and total counts to a listener set through taskListener. onFinish then chooses between
 * the list, an empty message and an error message, based on taskList and the mLoadError flag that
 * the error callbacks set. Refresh and load-more are switched off, so the request is the only
 * source of rows.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.adapter_new.DialogUserTaskRvAdapter;
import com.valvivio.video.bean.AnchorTaskEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用户端查看主播端任务详情
 */
public class UserAnchorTaskDialog extends Dialog {
    private Context mContext;

    private DialogUserTaskRvAdapter mAdapter;
    private String roomId;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Reset at the start of every load and set by either error callback; onFinish reads it to
     * choose the message shown for an empty list.
     */
    protected boolean mLoadError;
    private RecyclerView recyclerView;
    private AppCompatTextView tvEmpty;

    /**
     * Given to the adapter at construction, then replaced by the response list on each successful
     * load that arrives while the dialog is showing.
     */
    private List<AnchorTaskEntity.TaskList> taskList = new ArrayList<>();
    private AnchorTaskDialog.onAnchorTaskCompleteProgressListener listener;

    public UserAnchorTaskDialog(Context context, String roomId) {
        super(context, R.style.NoTitle_Dialog);
        this.mContext = context;
        this.roomId = roomId;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_user_anchor_task_layout);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }

        // A back press or an outside tap closes this dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mRefreshLayout = findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        tvEmpty = findViewById(R.id.empty_text);

        // Pull-to-refresh and load-more gestures are disabled; the layout only hosts the list.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);

        mAdapter = new DialogUserTaskRvAdapter(mContext, taskList);
        // Adds 5 dp below every row, converted to pixels on each call.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtil.dp2px(5);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * 加载主播端任务列表
     */
    public void loadTaskData() {
        mLoadError = false;

        // The request is tagged with the context, and the room id is sent under the parameter
        // "name".
        OkGo.<List<AnchorTaskEntity.TaskList>>post(ApiConstant.getLotusPlayerAnchorTask())
                .tag(mContext)
                .params("name", roomId)
                .executeLotus(new LotusCallback<List<AnchorTaskEntity.TaskList>>() {

                    @Override
                    public void onSuccess(Response<List<AnchorTaskEntity.TaskList>> response) {
                        List<AnchorTaskEntity.TaskList> body = response.body();
                        // A response that arrives after the dialog has closed leaves taskList and
                        // the adapter as they were.
                        if (body != null && isShowing()) {
                            taskList.clear();
                            taskList = body;
                            //根据状态进行排序
                            Collections.sort(taskList, new Comparator<AnchorTaskEntity.TaskList>() {
                                @Override
                                public int compare(AnchorTaskEntity.TaskList o1, AnchorTaskEntity.TaskList o2) {
                                    return o1.getStatus() - o2.getStatus();
                                }
                            });
                            mAdapter.setData(taskList);
                        }
                        // Progress is reported even when the dialog is no longer showing. Any
                        // non-zero status counts as done, so statuses 0, 1, 2 report 2 of 3. A
                        // null or empty body reports nothing.
                        if (body != null && !body.isEmpty()) {
                            int nowProgress = 0;
                            int maxProgress = body.size();
                            for (AnchorTaskEntity.TaskList task : body) {
                                if (task.getStatus() != 0) {
                                    nowProgress++;
                                }
                            }
                            if (listener != null) {
                                listener.anchorUpdate(nowProgress, maxProgress);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<List<AnchorTaskEntity.TaskList>> response) {
                        super.onError(response);
                        mLoadError = true;
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        mLoadError = true;
                        SingleToast.show(mContext, message);
                    }

                    @Override
                    public void onFinish() {
                        // This runs after either success or failure. The visibility choice reads
                        // taskList, which still holds its previous contents if this response was
                        // null or arrived while the dialog was hidden.
                        super.onFinish();
                        mRefreshLayout.finishRefresh();
                        if (taskList.size() > 0) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            // When the list is empty, the text view replaces the recycler, and its
                            // wording depends on whether this load failed.
                            tvEmpty.setVisibility(View.VISIBLE);
                            if (mLoadError) {
                                showErrorLayout();
                            } else {
                                showEmptyLayout();
                            }
                        }
                    }
                });
    }

    @Override
    public void show() {
        // Every show starts a new request, so the list is reloaded each time the dialog opens.
        super.show();
        loadTaskData();
    }

    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        tvEmpty.setText(mContext.getString(R.string.task_done_tips));
    }

    private void showErrorLayout() {
        recyclerView.setVisibility(View.GONE);
        tvEmpty.setText(mContext.getString(R.string.empty_no_data_title));
    }

    /**
     * Optional; with no listener set, the progress counts are computed and then dropped.
     */
    public void taskListener(AnchorTaskDialog.onAnchorTaskCompleteProgressListener listener) {
        this.listener = listener;  // 请求回调主播的完成进度
    }
}
