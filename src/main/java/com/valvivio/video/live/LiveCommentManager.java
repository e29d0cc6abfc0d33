package com.valvivio.video.live;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.keyboard.utils.EmoticonsUtils;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.RoomInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间评论输入：输入框、弹幕开关、表情面板、发送
 */
public class LiveCommentManager {

    public interface CommentManagerListener {
        /**
         * 输入区弹出，直播间内容上移
         */
        void onUpdateLayoutWhenKeyboardShown(View parentView);

        /**
         * 输入区收起，直播间内容复位
         */
        void onResetLayoutWhenKeyboardClosed();

        /**
         * @param msg   输入的内容
         * @param renew 是否作为弹幕发送
         */
        void onSendButton(String msg, boolean renew);
    }

    private final Activity mActivity;
    private CommentManagerListener mListener;

    private LinearLayout mKeyboardLayout;
    private EditText mSendEdt;
    private ImageView mBarrageIv;
    private ImageView mPlusIv;
    private GridView mEmojiGrid;

    /**
     * 是否发送弹幕
     */
    private boolean mIsBarrage;
    /**
     * 表情面板是否显示
     */
    private boolean mEmojiShow;
    /**
     * 还没有得到过键盘高度
     */
    private boolean mIsFirstOpen = true;
    /**
     * 当前用户是否是本直播间的守护
     */
    private boolean mIsGuard;

    public LiveCommentManager(Activity activity) {
        mActivity = activity;
    }

    public void setCommentManagerListener(CommentManagerListener listener) {
        mListener = listener;
    }

    public void initKeyboard(LinearLayout keyboardLayout) {
        mKeyboardLayout = keyboardLayout;
        mKeyboardLayout.removeAllViews();
        LayoutInflater.from(mActivity).inflate(R.layout.live_comment_input_layout, mKeyboardLayout, true);
        mSendEdt = mKeyboardLayout.findViewById(R.id.live_comment_send_edt);
        mBarrageIv = mKeyboardLayout.findViewById(R.id.live_comment_barrage_iv);
        mPlusIv = mKeyboardLayout.findViewById(R.id.live_comment_plus_iv);
        mEmojiGrid = mKeyboardLayout.findViewById(R.id.live_comment_emoji_grid);
        TextView sendTv = mKeyboardLayout.findViewById(R.id.live_comment_send_tv);

        mBarrageIv.setOnClickListener(v -> {
            mIsBarrage = !mIsBarrage;
            updateBarrageState();
        });
        mPlusIv.setOnClickListener(v -> {
            if (mEmojiShow) {
                showKeyboard(false);
            } else {
                showKeyboard(true);
            }
        });
        mSendEdt.setOnClickListener(v -> {
            if (mEmojiShow) {
                showKeyboard(false);
            }
        });
        sendTv.setOnClickListener(v -> send());
        mSendEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                send();
                return true;
            }
            return false;
        });

        final List<String> emojis = new ArrayList<>(EmoticonsUtils.emojiMap.keySet());
        mEmojiGrid.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.live_comment_emoji_item, R.id.live_comment_emoji_tv, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String emoji = EmoticonsUtils.emojiMap.get(emojis.get(position));
                ((TextView) view.findViewById(R.id.live_comment_emoji_tv)).setText(emoji);
                return view;
            }
        });
        mEmojiGrid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Editable text = mSendEdt.getText();
            int start = Math.max(mSendEdt.getSelectionStart(), 0);
            text.insert(start, emojis.get(position));
        });
        updateBarrageState();
        mKeyboardLayout.setVisibility(View.GONE);
    }

    /**
     * 守护的弹幕提示不同
     */
    public void setBulletInfo(RoomInfoEntity roomInfoEntity) {
        mIsGuard = false;
        List<GuardOptionsEntity.GuardOption> options = roomInfoEntity == null ? null : roomInfoEntity.getGuardian_options();
        if (options != null) {
            for (GuardOptionsEntity.GuardOption option : options) {
                if (option != null && option.getOpen_status() == 1) {
                    mIsGuard = true;
                    break;
                }
            }
        }
        updateBarrageState();
    }

    private void updateBarrageState() {
        if (mSendEdt == null) {
            return;
        }
        mBarrageIv.setSelected(mIsBarrage);
        mBarrageIv.setImageResource(mIsBarrage ? R.drawable.live_comment_barrage_on : R.drawable.live_comment_barrage_off);
        if (mIsBarrage) {
            mSendEdt.setHint(mIsGuard ? R.string.live_comment_barrage_guard_hint : R.string.live_comment_barrage_hint);
        } else {
            mSendEdt.setHint(R.string.live_comment_hint);
        }
    }

    private void send() {
        String msg = mSendEdt.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mListener != null) {
            mListener.onSendButton(msg, mIsBarrage);
        }
    }

    /**
     * 弹出输入区
     *
     * @param showEmoji true显示表情面板，false弹出软键盘
     */
    public void showKeyboard(boolean showEmoji) {
        if (mKeyboardLayout == null) {
            return;
        }
        mKeyboardLayout.setVisibility(View.VISIBLE);
        mSendEdt.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showEmoji) {
            mEmojiShow = true;
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSendEdt.getWindowToken(), 0);
            }
            mEmojiGrid.setVisibility(View.VISIBLE);
            mPlusIv.setImageResource(R.drawable.live_comment_keyboard);
        } else {
            mEmojiShow = false;
            mEmojiGrid.setVisibility(View.GONE);
            mPlusIv.setImageResource(R.drawable.live_comment_emoji);
            if (imm != null) {
                imm.showSoftInput(mSendEdt, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        if (mListener != null) {
            mListener.onUpdateLayoutWhenKeyboardShown(mKeyboardLayout);
        }
    }

    /**
     * 键盘弹出后得到键盘高度，表情面板与键盘同高
     */
    public void setKeyboardHeight(int height, boolean isRecording) {
        if (height <= 0 || mEmojiGrid == null) {
            return;
        }
        mIsFirstOpen = false;
        ViewGroup.LayoutParams lp = mEmojiGrid.getLayoutParams();
        lp.height = height;
        mEmojiGrid.setLayoutParams(lp);
        // 主播端输入区总是显示在键盘上方
        if (isRecording && mKeyboardLayout.getVisibility() != View.VISIBLE) {
            mKeyboardLayout.setVisibility(View.VISIBLE);
        }
        if (mListener != null) {
            mListener.onUpdateLayoutWhenKeyboardShown(mKeyboardLayout);
        }
    }

    /**
     * 只收起软键盘
     */
    public void hindKeyboard() {
        if (mSendEdt == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSendEdt.getWindowToken(), 0);
        }
    }

    /**
     * 收起软键盘、表情面板与输入区
     */
    public void hindKeyboardAndPannel() {
        if (mKeyboardLayout == null) {
            return;
        }
        hindKeyboard();
        boolean wasShown = mKeyboardLayout.getVisibility() == View.VISIBLE;
        mEmojiShow = false;
        mEmojiGrid.setVisibility(View.GONE);
        mPlusIv.setImageResource(R.drawable.live_comment_emoji);
        mKeyboardLayout.setVisibility(View.GONE);
        if (wasShown && mListener != null) {
            mListener.onResetLayoutWhenKeyboardClosed();
        }
    }

    public EditText getSendEdt() {
        return mSendEdt;
    }

    public void resetSendEdit() {
        if (mSendEdt != null) {
            mSendEdt.setText("");
        }
    }

    public boolean isFirstOpen() {
        return mIsFirstOpen;
    }

    public boolean isCurrtEmojiShowStatus() {
        return mEmojiShow;
    }

    /**
     * 横屏时不显示表情入口
     */
    public void hidePlusIv() {
        if (mPlusIv != null) {
            mPlusIv.setVisibility(View.GONE);
        }
    }

    public void showPlusIv() {
        if (mPlusIv != null) {
            mPlusIv.setVisibility(View.VISIBLE);
        }
    }
}
