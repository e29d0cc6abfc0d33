/*
 * A bottom dialog that lists tasks and shows a balance and a link that opens a YuanBaoMallDialog.
 * Each show reloads the task list. A successful response refills taskList and updates the balance
 * and the mall url, and the finished and total task counts go to the progress listener. Claiming a
 * reward from a row posts to the award endpoint. On success it shows a FinishTaskDialog and
 * reloads the list. onFinish picks between the list, an error text and an empty-state text using
 * mLoadError, which is reset after each request.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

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
import com.valvivio.video.adapter_new.DialogTaskRvAdapter;
import com.valvivio.video.bean.AnchorAwardEntity;
import com.valvivio.video.bean.AnchorTaskEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class AnchorTaskDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private DialogTaskRvAdapter mAdapter;
    private String roomId;
    private AppCompatTextView tvYuanbaoAssets;
    private AppCompatTextView tvEmptyTask;

    /**
     * The views are built in the constructor, so setYuanbaoBalance and taskListener may be called
     * before show.
     */
    public AnchorTaskDialog(Context mContext, String roomId) {
        super(mContext, R.style.NoTitle_Dialog);
        this.mContext = mContext;
        this.roomId = roomId;

        initView();
    }

    @Override
    public void show() {
        // Every show, reopening included, fetches the task list again once the dialog is visible.
        super.show();
        loadTaskData();
    }

    private LinearLayout YuanbaoMallLayout;
    private YuanBaoMallDialog yuanBaoMallDialog;
    private String anchorMallUrl;

    private void initView() {
        setContentView(R.layout.dialog_anchor_task_layout);
        Window window = getWindow();
        if (window != null) {
            // The dialog slides in from the bottom at full width, with its height fitting the
            // content.
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        tvYuanbaoAssets = findViewById(R.id.tv_yuanbao_assets);
        YuanbaoMallLayout = findViewById(R.id.yuanbao_mall_ll);
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        mRefreshLayout = findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        tvEmptyTask = findViewById(R.id.empty_text);
        // Both pull gestures are off, so the list reloads only through loadTaskData, which show
        // and a successful reward call.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);

        // taskList is already set here because field initializers run before the constructor body,
        // wherever they sit in the class. The adapter gets the same list instance that
        // loadTaskData clears and refills.
        mAdapter = new DialogTaskRvAdapter(mContext, taskList);
        mAdapter.setOnReceiveRewardListener(new DialogTaskRvAdapter.OnReceiveRewardListener() {
            @Override
            public void receiveReward(int position, int type) {
                // The row's first value becomes the type request parameter, and its second is the
                // amount shown in the reward message.
                taskReward(position, type);
            }
        });
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5dp of space below each row.
                outRect.bottom = DensityUtil.dp2px(5);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        YuanbaoMallLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yuanbao_mall_ll) {
            // Until a load has supplied a mall url, clicks do nothing.
            if (TextUtils.isEmpty(anchorMallUrl)){
                return;
            }
            // A single YuanBaoMallDialog is created on the first click and reused after that.
            if (yuanBaoMallDialog == null) {
                yuanBaoMallDialog = new YuanBaoMallDialog(mContext);
            }
            yuanBaoMallDialog.showWeb(anchorMallUrl, roomId);
        }
    }

    /***
     * 列表数据
     */
    private List<AnchorTaskEntity.TaskList> taskList = new ArrayList<>();
    /**
     * Set by either failure callback, then read and cleared in onFinish, so it only describes the
     * latest request.
     */
    protected boolean mLoadError;

    /**
     * Hides the list and puts the no-data text into tvEmptyTask. onFinish makes that view visible.
     */
    private void showErrorLayout() {
        recyclerView.setVisibility(View.GONE);
        tvEmptyTask.setText(mContext.getString(R.string.empty_no_data_title));
    }

    /**
     * 获取任务数据
     */
    public void loadTaskData() {
        OkGo.<AnchorTaskEntity>post(ApiConstant.getLotusAnchorTask())
                .tag(mContext)
                .executeLotus(new LotusCallback<AnchorTaskEntity>() {
                    @Override
                    public void onSuccess(Response<AnchorTaskEntity> response) {
                        AnchorTaskEntity lotusEntity = response.body();
                        // Shown data changes only while the dialog is visible. If the body's list
                        // is null, the earlier tasks stay, but the adapter, balance and url are
                        // still refreshed.
                        if (lotusEntity != null && isShowing()) {
                            if(lotusEntity.getTaskList() != null) {
                                taskList.clear();
                                taskList.addAll(lotusEntity.getTaskList());
                            }
                            mAdapter.setDataList(taskList);
                            tvYuanbaoAssets.setText(lotusEntity.getGcoin()+"");
                            anchorMallUrl = lotusEntity.getAnchorMallUrl();
                        }
                        // Progress is reported whenever the body has a non-empty list, even if the
                        // dialog is no longer showing.
                        if(lotusEntity == null || lotusEntity.getTaskList() == null || lotusEntity.getTaskList().isEmpty()){
                            return;
                        }
                        int totalTaskCount = lotusEntity.getTaskList().size();
                        int finishTaskCount = 0;
                        for (AnchorTaskEntity.TaskList info: lotusEntity.getTaskList()) {
                            // Any status other than 0 counts as finished. For example, statuses 0,
                            // 1 and 2 give finishTaskCount 2 of totalTaskCount 3.
                            if(info.getStatus() != 0){
                                finishTaskCount++;
                            }
                        }
                        if(listener != null){
                            listener.anchorUpdate(finishTaskCount, totalTaskCount);
                        }
                    }

                    @Override
                    public void onError(Response<AnchorTaskEntity> response) {
                        super.onError(response);
                        // A transport-level failure. If no tasks remain, onFinish shows the error
                        // text.
                        mLoadError = true;
                    }

                    @Override
                    public void onLotusError(int errorCode, String errorMsg) {
                        super.onLotusError(errorCode, errorMsg);
                        mLoadError = true;
                        // A server-reported failure is also toasted with the server's message.
                        SingleToast.show(mContext, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mRefreshLayout.finishRefresh();
                        // Decided on the current taskList. After a failed request it can still
                        // hold an earlier load's rows, and then the list stays visible.
                        if (taskList.size() > 0) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            tvEmptyTask.setVisibility(View.GONE);
                        } else {
                            tvEmptyTask.setVisibility(View.VISIBLE);
                            if (mLoadError) {
                                showErrorLayout();
                            } else {
                                showEmptyLayout();
                            }
                        }
                        // Reset so that a later successful load does not show the error text.
                        mLoadError = false;
                    }
                });
    }

    public void setYuanbaoBalance(int balance){
        // Replaces the balance from the last load until the next load overwrites it.
        tvYuanbaoAssets.setText(balance + "");
    }

    private FinishTaskDialog taskDialog;

    /**
     * taskId is sent as the type parameter and gcoin is used only in the success message.
     */
    private void taskReward(final int taskId, final int gcoin) {

        OkGo.<AnchorAwardEntity>post(ApiConstant.getLotusAnchorTaskAward())
                .tag(mContext)
                .params("type", taskId)
                .executeLotus(new LotusCallback<AnchorAwardEntity>() {
                    @Override
                    public void onSuccess(Response<AnchorAwardEntity> response) {
                        AnchorAwardEntity lotusEntity = response.body();
                        // The award counts only when the body's getData is true. Only then is the
                        // message shown and the list reloaded, so the claimed task's status
                        // updates.
                        if (lotusEntity != null && lotusEntity.getData()) {
                            if (taskDialog == null) {
                                // One FinishTaskDialog is created on the first success and reused
                                // after that.
                                taskDialog = new FinishTaskDialog(mContext);
                            }
                            // receive_reward is formatted with gcoin, so a gcoin of 50 fills the
                            // string's format slot with 50.
                            taskDialog.show(String.format(mContext.getString(R.string.receive_reward), gcoin));
                            loadTaskData();
                        }
                    }


                    @Override
                    public void onLotusError(int errorCode, String errorMsg) {
                        super.onLotusError(errorCode, errorMsg);
                        SingleToast.show(mContext, errorMsg);
                    }
                });
    }

    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        tvEmptyTask.setText(mContext.getString(R.string.task_done_tips));
    }


    private onAnchorTaskCompleteProgressListener listener;

    /**
     * Only one listener is kept. A later call replaces it, and passing null stops the progress
     * reports.
     */
    public void taskListener(onAnchorTaskCompleteProgressListener listener) {
        this.listener = listener;
    }

    public interface onAnchorTaskCompleteProgressListener {
        void anchorUpdate(int finishTaskCount, int totalTaskCount);
    }
}
