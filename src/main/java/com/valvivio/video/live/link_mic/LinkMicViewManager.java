/*
 * Builds and shows the link-mic dialogs of a live room: a bottom sheet listing users waiting to
 * link, a hang-up confirmation, a short notice that the other side left, an apply-failed notice
 * and a preparing dialog. Most dialogs are created on first show and reused, but the hang-up
 * confirmation is inflated anew on each call. Button and list clicks go to the
 * OnMicDialogClickListener set through setOnDialogClickListener, so it must be set before the user
 * can press anything. MyHandler dismisses the two notices after a delay, and the role code (100,
 * 102 or other) picks the texts, button states and empty views of the waiting list.
 */
package com.valvivio.video.live.link_mic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.utils.DialogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The context must be an Activity, because several dialog methods cast it to Activity and
 * showOppositeAlreadyClosedDialog checks isFinishing on it.
 */
public class LinkMicViewManager {

    /** 显示申请连接观众信息 */
    private List<MicWaitingUser> waitingList;
    MicWaitingUserRcvAdapter waitingAdapter;

    /** 申请连麦dialog */
    Dialog mWaitingUserDialog;
    TextView tvWaitingCount;
    RecyclerView waitingRcv;
    CheckBox cbWaiting;
    Dialog mPreparingDialog;
    View mWaitingContainer;
    View mAnchorNoWaitingLayout;
    View mAssistNoWaitingView;

    /** 连麦失败dialog */
    Dialog mApplyFailDialog;
    TextView tvLinkFail;
    /** 对方已断开连麦dialog */
    Dialog mInterruptDialog;

    private Context mContext;
    Dialog mHangUpDialog;
    /**
     * Longer names are cut to MAX_LENGTH_NAME - 1 characters plus "...", so an 8-character name
     * keeps its first 5 characters.
     */
    public static final int MAX_LENGTH_NAME = 6;
    private boolean isApplying = false;
    /** 对方自己主动断开 */
    public static final int MSG_CLOSE_INTERRUPT_DIALOG = 1;
    /** 连麦失败 5s关闭 */
    public static final int MSG_CLOSE_ALLPY_FAILED_DIALOG = 2;

    private MyHandler mMyHandler;
    /**
     * Holds the manager only weakly, so a pending delayed message does not keep it reachable; once
     * it is collected, messages are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<LinkMicViewManager> mReference;

        public MyHandler(LinkMicViewManager linkMicViewManager) {
            mReference = new WeakReference<>(linkMicViewManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LinkMicViewManager manager = mReference.get();
            if (manager == null) {
                return;
            }
            // MSG_CLOSE_INTERRUPT_DIALOG arrives 3000 ms and MSG_CLOSE_ALLPY_FAILED_DIALOG 5000 ms
            // after their dialogs are shown, and each only dismisses a dialog that already exists.
            switch (msg.what) {
                case MSG_CLOSE_INTERRUPT_DIALOG:
                    if (manager.mInterruptDialog != null) {
                        manager.mInterruptDialog.dismiss();
                    }
                    break;
                case MSG_CLOSE_ALLPY_FAILED_DIALOG:
                    if (manager.mApplyFailDialog != null) {
                        manager.mApplyFailDialog.dismiss();
                    }
                default:
                    break;
            }
        }
    }

    /** 当前身份角色 */
    private int mRole;
    private OnMicDialogClickListener mListener;

    public LinkMicViewManager(Context context, int role) {
        mRole = role;
        mContext = context;

        // The handler is created before any show method can run, because the notice dialogs post
        // their delayed dismiss messages to it.
        mMyHandler = new MyHandler(this);

        initView();
    }

    public void initView() {

    }

    /**
     * 初始化申请连麦观众列表dialog
     */
    public void initWaitingListDialog() {
        // Starts empty; showWaitUserList later replaces this list with a fresh copy of the users
        // on every call.
        waitingList = new ArrayList<>();

        // Dismisses an earlier instance so that calling this again does not leave an old dialog on
        // screen.
        if (mWaitingUserDialog != null) {
            mWaitingUserDialog.dismiss();
        }
        mWaitingUserDialog = new Dialog(mContext, R.style.NoTitle_Dialog);
        mWaitingUserDialog.setContentView(R.layout.dialog_mic_waiting_list_layout);
        Window window = mWaitingUserDialog.getWindow();
        if (window != null) {
            // Shapes the dialog as a full-width bottom sheet that slides in.
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        mWaitingUserDialog.setCanceledOnTouchOutside(true);
        mWaitingUserDialog.setCancelable(true);
        mWaitingContainer = mWaitingUserDialog.findViewById(R.id.ll_waiting_mic_container);
        mAnchorNoWaitingLayout = mWaitingUserDialog.findViewById(R.id.ll_anchor_no_waiting);
        mAssistNoWaitingView = mWaitingUserDialog.findViewById(R.id.iv_no_waiting_assist);
        tvWaitingCount = mWaitingUserDialog.findViewById(R.id.tv_dialog_mic_waiting_count);
        waitingRcv = mWaitingUserDialog.findViewById(R.id.rcv_dialog_mic_waiting_list);
        cbWaiting = mWaitingUserDialog.findViewById(R.id.cb_dialog_mic_waiting);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Waiting users are laid out as one horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        waitingRcv.setLayoutManager(linearLayoutManager);
        waitingAdapter = new MicWaitingUserRcvAdapter(mContext);
        waitingAdapter.setList(waitingList);
        waitingRcv.setAdapter(waitingAdapter);
        waitingAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<MicWaitingUser>() {

            @Override
            public void onItemClick(CommonBaseRVHolder holder, MicWaitingUser data, int position) {
                // Taps do nothing until a listener is set. For role 100 a tap selects the user
                // locally and enables the button, while for other roles the tapped user goes
                // straight to onMicWaitingUserClick.
                if (mListener != null) {
                    if (100 == mRole) {
                        cbWaiting.setEnabled(true);
                        // Matching is by name, so tapping the already selected name again changes
                        // nothing.
                        if (mSelectedUser == null || !mSelectedUser.getName().equals(data.getName())) {
                            // The position indexes waitingList, which is the same list handed to
                            // the adapter, so it gives the tapped row's user.
                            mSelectedUser = waitingList.get(position);
                            waitingAdapter.setSelectedUser(mSelectedUser);
                            // Rebinds every row so the previous selection loses its highlight.
                            waitingAdapter.notifyDataSetChanged();
                            cbWaiting.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_btn_wait_mic_enable));
                        }
                    } else {
                        mListener.onMicWaitingUserClick(data);
                    }
                }
            }
        });
        // The button passes mSelectedUser, which stays null unless a role-100 user tapped someone
        // after the last showWaitUserList reset it.
        cbWaiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请连麦 / 连接主播（主播)
                mListener.onApplyBtnClick(mSelectedUser);
                mWaitingUserDialog.dismiss();
            }
        });
    }

    public void setOnDialogClickListener(OnMicDialogClickListener listener) {
        mListener = listener;
    }

    public void hideWaitingListDialog() {
        if (mWaitingUserDialog != null && mWaitingUserDialog.isShowing()) {
            mWaitingUserDialog.dismiss();
        }
    }

    private MicWaitingUser mSelectedUser;

    /**
     * 显示申请连麦排队dialog
     * @param silent 是否静默状态 true：不显示dialog 仅更新已显示dialog的内容；false：显示dialog
     */
    public void showWaitUserList(List<MicWaitingUser> userList, int role, boolean isUserApplying, String anchorName, boolean silent) {
        // In silent mode, an existing but hidden dialog is left alone; when no dialog exists yet,
        // a silent call still builds and fills one without showing it.
        if (mWaitingUserDialog != null && !mWaitingUserDialog.isShowing() && silent) {
            return;
        }
        isApplying = isUserApplying;
        // Each refresh drops the selection, both here and in the adapter, so the role-100 user has
        // to pick again.
        mSelectedUser = null;
        mRole = role;
        waitingList = new ArrayList<>();
        if (mWaitingUserDialog == null) {
            initWaitingListDialog();
        }
        if (userList != null) {
            waitingList.addAll(userList);
        }
        waitingAdapter.setSelectedUser(null);
        waitingAdapter.setList(waitingList);
        // Setting the adapter again makes the RecyclerView rebind all rows from the new list.
        waitingRcv.setAdapter(waitingAdapter);
        // Puts every view into the populated state first; the branches below change only what
        // differs.
        mWaitingContainer.setVisibility(View.VISIBLE);
        mAnchorNoWaitingLayout.setVisibility(View.INVISIBLE);
        waitingRcv.setVisibility(View.VISIBLE);
        mAssistNoWaitingView.setVisibility(View.INVISIBLE);
        if (waitingList == null || waitingList.size() == 0) {
            // 无人申请连麦
            if (100 == role) {
                // Role 100 replaces the whole container with its empty layout, while other roles
                // keep the container with an empty-state text, a placeholder image and an enabled
                // apply button.
                mWaitingContainer.setVisibility(View.INVISIBLE);
                mAnchorNoWaitingLayout.setVisibility(View.VISIBLE);
            } else {
                tvWaitingCount.setText("当前无人申请连麦");
                waitingRcv.setVisibility(View.INVISIBLE);
                mAssistNoWaitingView.setVisibility(View.VISIBLE);
                cbWaiting.setText(mContext.getResources().getString(R.string.mic_apply_assist));
                cbWaiting.setChecked(false);
                cbWaiting.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_btn_wait_mic_enable));
            }
        } else {
            String waitingCountStr = "";
            String btnText = "";
            // 处理使用助理 名字长度最多6位
            if (anchorName != null && anchorName.length() > MAX_LENGTH_NAME) {
                // For example, a 9-character name becomes its first 5 characters followed by
                // "...".
                anchorName = anchorName.substring(0, MAX_LENGTH_NAME - 1) + "...";
            }
            // Role 100 starts with the button greyed out and disabled; tapping a user in the list
            // enables it.
            if (100 == role) {
                waitingCountStr = waitingList.size() + "人想与你连线";
                btnText = mContext.getResources().getString(R.string.mic_link_anchor);
                cbWaiting.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_btn_wait_mic_unable));
                cbWaiting.setEnabled(false);
            } else if (102 == role) {
                // Role 102 sees only the count and a placeholder image instead of the list,
                // together with an apply button.
                waitingCountStr = "当前有" + waitingList.size() + "人申请与" + anchorName + "连麦互动";
                mAssistNoWaitingView.setVisibility(View.VISIBLE);
                waitingRcv.setVisibility(View.INVISIBLE);
                btnText = mContext.getResources().getString(R.string.mic_apply_assist);
                cbWaiting.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_btn_wait_mic_enable));
            } else {
                waitingCountStr = "当前有" + waitingList.size() + "人申请与" + anchorName + "连麦互动";
                // Other roles get a cancel button if this user has already applied, and an apply
                // button otherwise.
                if (isUserApplying) {
                    btnText = mContext.getResources().getString(R.string.mic_cancel_assist);
                    cbWaiting.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_btn_cancel_mic));
                } else {
                    btnText = mContext.getResources().getString(R.string.mic_apply_assist);
                    cbWaiting.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_btn_wait_mic_enable));
                }
            }
            tvWaitingCount.setText(waitingCountStr);
            cbWaiting.setText(btnText);
        }
        // Only a non-silent call shows the dialog, after reapplying its full-width bottom layout.
        if (!silent) {
            mWaitingUserDialog.setCanceledOnTouchOutside(true);
            Window window = mWaitingUserDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                window.setGravity(Gravity.BOTTOM);
            }
            mWaitingUserDialog.show();
        }
    }

    /**
     * 初始化连麦对方已自己断开连麦dialog
     */
    public void initOppositeAlreadyClosedDialog() {
        // With a null root the attachToRoot flag has no effect, so the layout is inflated
        // unattached.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mic_hang_up, null, true);
        mInterruptDialog = DialogUtil.getCustomDialog((Activity) mContext, dialogView, true, true, R.style.NoTitle_Dialog);
    }

    /**
     * 显示连麦对方已自己断开连麦dialog
     */
    public void showOppositeAlreadyClosedDialog() {
        // Skips showing when the Activity is closing, so no dialog is attached to a window that is
        // going away.
        if (((Activity)mContext).isFinishing()) {
            return;
        }
        if (mInterruptDialog == null) {
            initOppositeAlreadyClosedDialog();
        }
        mInterruptDialog.show();
        Window window = mInterruptDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
        // Clearing any pending message first restarts the 3-second timer if the dialog is shown
        // again while already open.
        mMyHandler.removeMessages(MSG_CLOSE_INTERRUPT_DIALOG);
        mMyHandler.sendEmptyMessageDelayed(MSG_CLOSE_INTERRUPT_DIALOG, 3000);
    }

    /**
     * Builds a new confirmation on every call; the prompt uses the mystery-man string instead of
     * anchorName when the live is in stealth mode.
     */
    public void showCloseLinkingMicDialog(String anchorName, boolean isLiveStealth) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_close_mic, null, true);
        TextView tvPrompt = dialogView.findViewById(R.id.tv_dialog_close_mic_prompt);
        tvPrompt.setText("您正在和" + (isLiveStealth ? mContext.getResources().getString(R.string.mystery_man) : anchorName) + "连麦中\n是否挂断当前连麦？");
        final Dialog closeDialog = DialogUtil.getCustomDialog((Activity) mContext, dialogView, true, true, R.style.NoTitle_Dialog);
        CheckBox cancelBox = dialogView.findViewById(R.id.cb_cancel_close_mic);
        CheckBox closeBox = dialogView.findViewById(R.id.cb_close_mic);
        cancelBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        closeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭连接
                mListener.onCloseMicLink();
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
        Window window = closeDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * applyType 100 shows the opposite-exit text and any other value shows the apply-failed text;
     * the dialog closes itself 5 seconds after the latest call.
     */
    public void showApplyFailDialog(int applyType) {
        if (mApplyFailDialog == null) {
            initApplyFailDialog();
        }
        if (100 == applyType) {
            tvLinkFail.setText(mContext.getResources().getString(R.string.mic_opposite_exit));
        } else {
            tvLinkFail.setText(mContext.getResources().getString(R.string.mic_apply_fail));
        }
        Window window = mApplyFailDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
        mApplyFailDialog.show();
        mMyHandler.removeMessages(MSG_CLOSE_ALLPY_FAILED_DIALOG);
        mMyHandler.sendEmptyMessageDelayed(MSG_CLOSE_ALLPY_FAILED_DIALOG, 5000);
    }

    private void initApplyFailDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mic_apply_fail, null, true);
        mApplyFailDialog = DialogUtil.getCustomDialog((Activity) mContext, dialogView, true, true, R.style.NoTitle_Dialog);
        tvLinkFail = dialogView.findViewById(R.id.tv_apply_fail);
    }

    /** 关闭连麦准备开启中dialog */
    public void hideLinkPreparingDialog() {
        if (mPreparingDialog == null) {
            return;
        }
        if (mPreparingDialog.isShowing()) {
            mPreparingDialog.dismiss();
        }
    }

    /** 显示连麦准备开启中dialog */
    public void showLinkPreparingDialog() {
        if (mPreparingDialog == null) {
            initLinkingPreparingDialog();
        }
        reLayoutDialog(mPreparingDialog, Gravity.CENTER);
        mPreparingDialog.show();
    }

    /**
     * Sizes the window to wrap its content and applies the given gravity, the same sizing the
     * notice dialogs do inline.
     */
    private void reLayoutDialog(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(gravity);
        }
    }

    private void initLinkingPreparingDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mic_waiting, null, true);
        mPreparingDialog = DialogUtil.getCustomDialog((Activity) mContext, dialogView, false, false, R.style.NoTitle_Dialog);
    }


    /**
     * onApplyBtnClick receives null unless a role-100 user picked someone, onMicWaitingUserClick
     * fires on list taps from other roles, and onCloseMicLink fires from the hang-up confirmation.
     */
    public interface OnMicDialogClickListener {
        /**
         * 取消/申请 连麦按钮点击事件
         * @param selectedUser
         */
        void onApplyBtnClick(MicWaitingUser selectedUser);
        void onMicWaitingUserClick(MicWaitingUser micPhoneUser);
        void onCloseMicLink();
    }
}
