/*
 * Shows a fan-task prompt whose buttons depend on whether the task is open and whether it is done,
 * and passes the reward and open-task choices back through a callback. The title text can be
 * updated while the dialog is on screen.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;

public class FansTaskDialog extends Dialog {
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvUnopen;
    private AppCompatTextView tvOpen;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvReward;
    private taskCallback taskCallback;

    /**
     * Must run after setContentView in the constructor, since it looks up views in that layout.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_fans_task_title);
        tvUnopen = findViewById(R.id.tv_anchor_unopen_task);
        tvReward = findViewById(R.id.tv_give_gift);
        tvOpen = findViewById(R.id.open_task);
        tvCancel = findViewById(R.id.tv_unopen_now);
        tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, the reward button does nothing and does not even close the
                // dialog.
                if (taskCallback != null) {
                    dismiss();
                    taskCallback.onReward();
                }
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskCallback != null) {
                    // Unlike the reward button, this leaves the dialog open.
                    taskCallback.onOpenTask();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public FansTaskDialog(Context context, taskCallback callback) {
        super(context, R.style.NoTitle_Dialog);
        taskCallback = callback;
        setContentView(R.layout.dialog_fans_task);
        initView();
    }

    /**
     * Updates are dropped while the dialog is hidden, so the text only changes on a visible
     * dialog.
     */
    public void taskProcess(String desc) {
        if (isShowing()) {
            tvTitle.setText(desc);
        }
    }

    /**
     * Four states: open and not done shows the open and cancel buttons; open and done hides every
     * action; closed and done shows the reward button; closed and not done shows only the unopened
     * notice. The dialog is shown first, and the visibility is set afterward.
     */
    public void showTask(boolean isOpen, boolean isDone) {
        super.show();
        if (isOpen) {
            tvReward.setVisibility(View.GONE);
            tvUnopen.setVisibility(View.GONE);
            if (!isDone) {//未完成任务
                tvOpen.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
            } else {//完成
                tvOpen.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
            }
        } else {//任务关闭
            tvOpen.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);

            if (isDone) {//完成任务
                tvReward.setVisibility(View.VISIBLE);
                tvUnopen.setVisibility(View.GONE);
            } else {
                tvUnopen.setVisibility(View.VISIBLE);
                tvReward.setVisibility(View.GONE);
            }
        }
    }

    public interface taskCallback {
        void onReward();

        void onOpenTask();
    }
}
