/*
 * Runs the private-message dialog shown over a live room. One dialog window holds three stacked
 * panels (a conversation list, a one-to-one chat and a secretary message queue), and the code
 * switches between them by visibility. The list panel is filled by clearing mChatPersonAllData,
 * adding a TempSecretary row, then merging the server's recent sessions with local room counts;
 * tapping a row opens the chat panel, which loads local pages of the room and then asks the server
 * for newer history. Sent text is shown at once in a sending state, then saved to the local
 * message table as success or failure when the signed request answers. Incoming messages and
 * profile updates arrive as EventBus events on the main thread and either extend the open chat or
 * update list rows, while the views themselves are created lazily by showChatViewDialog, which
 * several public methods rely on having run.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.NewMessageQueueAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.ChatPersonGroupAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.SignatureUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.SendMsgResult;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.chat_new.object.entity.SendMsgResultEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class LiveChatManager {

    private Activity mActivity;
    private String mAnchorName;
    private LayoutInflater mLayoutInflater;
    /**
     * Which tab of the list panel is selected; onPageSelected sets it to
     * INDICATOR_FLAG_CHAT_PERSON for page 0 and INDICATOR_FLAG_CHAT_GROUP for any other page.
     */
    private int mCurrentIndicator = INDICATOR_FLAG_CHAT_PERSON;
    private ViewPager mChatViewPager;
    private TextView mChatPersonIndicatorTv;
    private TextView mChatGroupIndicatorTv;
    public static final int INDICATOR_FLAG_CHAT_PERSON = 0;
    public static final int INDICATOR_FLAG_CHAT_GROUP = 1;
    TextView chatPersonTv;
    TextView chatGroupTv;
    private View mSendEditTextRl;
    /**
     * Built on first show and set back to null on dismiss, so each show after a dismiss inflates
     * the panels again and runs initChatPreView and initChatView anew.
     */
    private FullDialog mChatDialog;
    private TextView mChatNameTv;
    private View mChatView;
    private View mChatPreView;
    private View mChatSecretaryView;
    /**
     * True when the local user is the anchor; then the constructor checks chat permission for the
     * anchor name, and requestRecentChatList skips pinning the anchor's conversation.
     */
    private boolean mIsAnchor;
    private LiveChatManagerListener mLiveChatManagerListener;
    private Dialog mConfirmDeleteDialog;
    private int mDeletePosition;
    /**
     * Set to CURRENT_PAGE_PRIVATE_CHAT_LIST when a conversation row is opened; the back handlers
     * refresh the list only while it holds that value.
     */
    private int mCurrentPage = CURRENT_PAGE_PRIVATE_CHAT_LIST;
    private final static int CURRENT_PAGE_PRIVATE_CHAT_LIST = 1;
    private final static int CURRENT_PAGE_GROUP_CHAT_LIST = 2;
    private final static int CURRENT_PAGE_PRIVATE_CHAT = 3;
    private final static int CURRENT_PAGE_GROUP_CHAT = 4;

    /**
     * mFromType decides what the back buttons do: FROM_TYPE_PRIVATE_CHAT means the dialog was
     * opened straight into a chat, so back closes the dialog, while FROM_TYPE_PUBLIC_BUTTON
     * returns to the list panel.
     */
    private final static int FROM_TYPE_PRIVATE_CHAT = 1;//从单聊页面过来
    private final static int FROM_TYPE_PUBLIC_BUTTON = 2;//从聊天按钮过来
    public final static int CHAT_TYPE_SINGLE = 1;//单聊
    public final static int CHAT_TYPE_GROUP = 2;//群聊
    public final static int CHAT_TYPE_CHAT_LIST = 3;//聊天列表
    /**
     * Holds the same value 3 as CHAT_TYPE_CHAT_LIST, so the event handler's comparison with
     * CHAT_TYPE_CHAT_LIST also matches after mChatType is set to CHAT_TYPE_CHAT_ROOM.
     */
    public final static int CHAT_TYPE_CHAT_ROOM = 3;//聊天室
    private int mFromType = FROM_TYPE_PUBLIC_BUTTON;
    /**
     * CHAT_TYPE_SINGLE while a one-to-one chat is open, 3 otherwise; the refresh event (what 37)
     * uses it to choose between reloading the list and reloading the open chat.
     */
    private int mChatType;
    //聊天界面
    private View mLlFollowContainer;
    private PullToRefreshListView mPullToRefreshListView;
    protected ChatPersonGroupAdapter mChatPersonAdapter;
    protected PullToLoadView mChatPersonPullToLoadRcvView;
    /**
     * Mixed rows for the list adapter: one TempSecretary at index 0 followed by PrivateLetter
     * rows. The same list instance is handed to ChatPersonGroupAdapter, so it is changed in place
     * and each change is followed by a notify call.
     */
    private List mChatPersonAllData;
    /**
     * Page size for local history; loadMessageData divides the local message count by it to find
     * the newest page index.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Account number of the partner opened from the list; the two send-ticket buttons pass its
     * value at click time to sendMessage.
     */
    private String toChatUserNumber;
    private boolean isFirstEditTextChanged = true;
    private boolean isSecondEditTextChanged = true;
    private Dialog mReportDialog;
    private NewMessageQueueAdapter mAdapter;
    private List<NewMessageItemEntityArray.ItemsEntity> mNewMessageItemEntityArrayList;
    private ArrayList<String> imUserNickNames = new ArrayList<String>();
    private ArrayList<String> userNickNames = new ArrayList<String>();
    private LinkedList<Integer> userNickNamesLengths = new LinkedList<Integer>();
    private int mEditTextLength;
    private int mEditTextBeforeChangedSize;
    private JSONArray mJsonArray;
    private RecyclerView mRvMsgList;
    private MessageRvAdapter mMessageAdapter;
    private String mToChatUsername;
    private String mUserNickName;
    private NestedScrollView mScrollView;
    private EditText mEtChatMsg;
    private String mGroupName;
    /**
     * Local chat room id for the open partner, from ChatRoomUtil.createOrQueryRoom; paging, new
     * message entities and duplicate checks all use it.
     */
    private long mRoomId;
    private String mChatTip;
    /**
     * Whether the server allows sending to the open partner. showChatView resets it to false and
     * requestServerForPermission stores the server's verdict, so sending stays refused until that
     * reply arrives.
     */
    private boolean mIsChatAvailable;
    /**
     * Server message id from which the history sync starts. Emptied on each show, taken from the
     * tapped list row, or filled from the newest local server id when empty; set to "0" when the
     * newest local page comes back empty.
     */
    private String mLastMessageId;
    private TextView mReportView;
    /**
     * Index of the oldest local page already loaded; scrolling to the top decrements it and
     * prepends that page.
     */
    private int localIndex;
    /**
     * Anchor nickname and avatar used to build a placeholder row when the recent list holds no
     * conversation with the anchor.
     */
    private String mAnchorNickName = "";
    private String mAnchorAvatar = "";

    /**
     * Registers with EventBus at once, so the instance stays subscribed until release() is called.
     * For an anchor, a permission check for the anchor name starts right away and fills
     * mIsChatAvailable and mChatTip before any chat is opened.
     */
    public LiveChatManager(Activity activity, String anchorName, boolean isAnchor) {
        mActivity = activity;
        mAnchorName = anchorName;
        mIsAnchor = isAnchor;
        mLayoutInflater = LayoutInflater.from(mActivity);
        EventBus.getDefault().register(this);
        if (mIsAnchor) {
            checkChatAvailable(anchorName);
        }
    }

    /**
     * Returns the dialog to its list state: hides the chat panel and clears the input, hides the
     * secretary panel and selects page 0. It reads views created in showChatViewDialog, so the
     * dialog must have been built at least once.
     */
    public void resetChatDefaultValue() {
        resetChatStatus();
        mChatSecretaryView.setVisibility(View.GONE);
        mFromType = FROM_TYPE_PUBLIC_BUTTON;
        mCurrentIndicator = INDICATOR_FLAG_CHAT_PERSON;
        mChatViewPager.setCurrentItem(0);
    }

    /**
     * Acts only while the chat panel is shown; clearing the input here keeps unsent text from
     * reappearing in the next conversation.
     */
    private void resetChatStatus() {
        if (mChatView != null && mChatView.getVisibility() != View.GONE) {
            mChatView.setVisibility(View.GONE);
            mEtChatMsg.setText("");
        }
    }

    /**
     * Shows the dialog, building it on first use. With a non-null username it goes straight into
     * that chat; with null it stays on the conversation list. useSoloSendButton picks which of the
     * two send-ticket buttons is visible.
     */
    public void showChatViewDialog(String username, String nickname, boolean useSoloSendButton) {
        mLastMessageId = "";
        mUserNickName = nickname;
        AppCompatTextView livingMessageView = null;
        AppCompatTextView soloMessageView = null;
        // The two button locals stay null unless the dialog is built in this call, so the
        // visibility choices below apply only on a fresh build; a dialog that was not dismissed
        // keeps its earlier buttons.
        if (mChatDialog == null) {
            mChatDialog = new FullDialog(mActivity);
            LayoutInflater factory = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = factory.inflate(R.layout.live_chat_dialog, null, false);

            mChatView = view.findViewById(R.id.live_chat);
            mChatPreView = view.findViewById(R.id.live_chat_person_group);
            mChatSecretaryView = view.findViewById(R.id.live_chat_secretary);
            livingMessageView = view.findViewById(R.id.send_living_message);
            soloMessageView = view.findViewById(R.id.send_solo_message);
            // Button one sends type 1 and button two type 2 through sendMessage, reading
            // toChatUserNumber when clicked rather than when the listener was attached.
            livingMessageView.setOnClickListener(e -> sendMessage(1, toChatUserNumber));
            soloMessageView.setOnClickListener(e -> sendMessage(2, toChatUserNumber));
            mChatPreView.setVisibility(View.VISIBLE);
            mChatView.setVisibility(View.GONE);
            mChatSecretaryView.setVisibility(View.GONE);
            // These calls create mChatPersonAllData, mChatPersonAdapter and mMessageAdapter, which
            // refreshChatPersonPrivateData below and all chat methods depend on.
            initChatPreView(mChatPreView);
            initChatView(mChatView);
            view.setMinimumWidth(10000);

            mChatDialog.setContentView(view);
        }
        if (livingMessageView != null) {
            livingMessageView.setVisibility(useSoloSendButton ? View.GONE : View.VISIBLE);
            soloMessageView.setVisibility(useSoloSendButton ? View.VISIBLE : View.GONE);
        }
        // When FlavorUtils.isFuRong() is true both send buttons are hidden, whatever
        // useSoloSendButton asked for.
        if (FlavorUtils.isFuRong() && livingMessageView != null) {
            livingMessageView.setVisibility(View.GONE);
            soloMessageView.setVisibility(View.GONE);
        }
        Window dialogWindow = mChatDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            //竖屏
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the window spans the full screen width and sits at the bottom.
                params.width = mActivity.getResources().getDisplayMetrics().widthPixels;
                dialogWindow.setGravity(Gravity.BOTTOM);
            } else {
                //横屏
                params.width = mActivity.getResources().getDisplayMetrics().heightPixels;
                // In landscape heightPixels is the short screen side, so the window and each of
                // the three panels get that width and sit at the bottom end with a left-rounded
                // background.
                dialogWindow.setGravity(Gravity.END | Gravity.BOTTOM);
                if (mChatView != null) {
                    final ViewGroup.LayoutParams lp = mChatView.getLayoutParams();
                    lp.width = mActivity.getResources().getDisplayMetrics().heightPixels;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mChatView.setBackgroundResource(R.drawable.shape_left_corner);
                    mChatView.setLayoutParams(lp);
                }
                if (mChatPreView != null) {
                    final ViewGroup.LayoutParams lp = mChatPreView.getLayoutParams();
                    lp.width = mActivity.getResources().getDisplayMetrics().heightPixels;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mChatPreView.setBackgroundResource(R.drawable.shape_left_corner);
                    mChatPreView.setLayoutParams(lp);
                }
                if (mChatSecretaryView != null) {
                    final ViewGroup.LayoutParams lp = mChatSecretaryView.getLayoutParams();
                    lp.width = mActivity.getResources().getDisplayMetrics().heightPixels;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mChatSecretaryView.setBackgroundResource(R.drawable.shape_left_corner);
                    mChatSecretaryView.setLayoutParams(lp);
                }
            }

            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.Dialog_Anim_Slide);
        }
        // Dismissal calls ApiUtil.checkUnreadMessage, hides the keyboard, resets to the list
        // state, tells the listener and drops the dialog reference so the next show rebuilds it;
        // the reset runs while the panel views still exist.
        mChatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ApiUtil.checkUnreadMessage(mActivity);
                hideKeyboard();
                resetChatDefaultValue();
                if (mLiveChatManagerListener != null) {
                    mLiveChatManagerListener.onChatDialogDismiss();
                }
                mChatDialog = null;
            }
        });
        mChatDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mLiveChatManagerListener != null) {
                    mLiveChatManagerListener.onChatDialogShow();
                }
            }
        });
        // The list is refreshed before every show, so a reused dialog also opens with current
        // conversations.
        refreshChatPersonPrivateData(false);
        mChatDialog.show();
        // mFromType must be set before showChatView, because refreshChatTitle reads it to use the
        // passed nickname instead of the cached one.
        if (username != null) {
            mFromType = FROM_TYPE_PRIVATE_CHAT;
            mChatType = CHAT_TYPE_SINGLE;
            mToChatUsername = username;
            showChatView(username);
        } else {
            mFromType = FROM_TYPE_PUBLIC_BUTTON;
            mChatType = CHAT_TYPE_CHAT_ROOM;
        }
    }

    /**
     * Feedback is given only on success, as a toast whose text depends on whether type is 1.
     */
    private void sendMessage(int type, String number) {
        ApiHelper.sendLivingMsg(type, number, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                SingleToast.show(mActivity, type == 1 ? "发送飞机票成功" : "发送秘聊成功");
            }
        });
    }

    /**
     * The keyboard is hidden before dismissing, while the input still has a window token to hide
     * it with.
     */
    public void hideChatViewDialog() {
        hideKeyboard();
        if (mChatDialog != null && mChatDialog.isShowing()) {
            mChatDialog.dismiss();
            mChatDialog = null;
        }
    }

    /**
     * 初始化聊天界面
     */
    private void initChatView(View contentView) {
        // Wires the one-to-one chat panel: report, follow, back and send buttons, a touch handler
        // that drops the keyboard, upward paging through local history, and a new message adapter.
        mReportView = contentView.findViewById(R.id.tv_report);
        // The report entry is made visible only when FlavorUtils.isFuRong() is true, and its click
        // needs a non-empty partner name.
        if (FlavorUtils.isFuRong()) {
            mReportView.setVisibility(View.VISIBLE);
        }
        mReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mToChatUsername != null && !TextUtils.isEmpty(mToChatUsername)) {
                    getReportReason(mToChatUsername);
                }
            }
        });
        View back = contentView.findViewById(R.id.tv_title_back);
        ImageView iconView = contentView.findViewById(R.id.iv_attention);
        mChatNameTv = contentView.findViewById(com.qzlemontea.R.id.tv_title);
        ImageView sendBtView = contentView.findViewById(R.id.bt_chat_msg_send);
        mRvMsgList = contentView.findViewById(R.id.rv_msg_list);
        mScrollView = contentView.findViewById(R.id.fl_content);
        mEtChatMsg = contentView.findViewById(R.id.et_chat_message_content);
        mLlFollowContainer = contentView.findViewById(R.id.fl_attention);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follow uses the partner's account number from the local user cache; with no
                // cached entry the tap does nothing.
                ChatUserEntity chatUserinfo = ChatUserUtil.getChatUserinfo(mToChatUsername);
                if (chatUserinfo != null) {
                    requestFollowUser(chatUserinfo.getNumber());
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChatStatus();
                hideKeyboardNotHideDialog();
                // Back from a list-opened chat returns to the list panel and refreshes it when the
                // current page is the private list; back from a chat opened directly closes the
                // whole dialog.
                if (mFromType == FROM_TYPE_PUBLIC_BUTTON) {
                    mChatType = CHAT_TYPE_CHAT_ROOM;
                    if (mCurrentPage == CURRENT_PAGE_PRIVATE_CHAT_LIST) {
                        refreshChatPersonPrivateData(false);
                    }
                    mChatView.setVisibility(View.GONE);
                    mChatPreView.setVisibility(View.VISIBLE);
                    mChatSecretaryView.setVisibility(View.GONE);
                } else if (mFromType == FROM_TYPE_PRIVATE_CHAT) {
                    hideChatViewDialog();
                }
            }
        });
        sendBtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageContent = mEtChatMsg.getText().toString();
                if (TextUtils.isEmpty(messageContent)) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.live_chat_message_null), Toast.LENGTH_SHORT).show();
                } else {
                    // Permission comes from the last server answer; a refusal shows the server's
                    // reason when there is one, otherwise a generic no-permission message.
                    if (mIsChatAvailable) {
                        sendMessageText(messageContent);
                    } else {
                        if (!TextUtils.isEmpty(mChatTip)) {
                            SingleToast.show(mActivity, mChatTip);
                        } else {
                            SingleToast.show(mActivity, R.string.cant_send_mg_not_permission);
                        }
                    }
                }
            }
        });
        // Returns false so the list still scrolls; the touch only hides the keyboard and moves
        // focus away from the input.
        mRvMsgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboardNotHideDialog();
                mRvMsgList.requestFocus();
                return false;
            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reaching the top with older pages left loads the previous page and prepends it.
                // Example: 45 local messages give localIndex 2; two scrolls to the top load pages
                // 1 and 0, after which the check stops at 0.
                if (scrollY == 0 && localIndex > 0) {
                    localIndex--;
                    List<ChatMessageEntity> eachOtherChatMessageOffset = ChatUtil.getPrivateChatMessageOffset(mRoomId, localIndex);
                    mMessageAdapter.insertToHeaderList(eachOtherChatMessageOffset);
                }
            }
        });
        // An adapter from an earlier build is released first so it stops receiving events.
        if (mMessageAdapter != null) {
            mMessageAdapter.releaseEventBus();
        }
        mMessageAdapter = new MessageRvAdapter(mActivity, true);
        mRvMsgList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Stacking from the end keeps the newest messages at the bottom when the list is shorter
        // than the screen.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.scrollToPositionWithOffset(mMessageAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        mRvMsgList.setLayoutManager(linearLayoutManager);
        mRvMsgList.setAdapter(mMessageAdapter);
        mRvMsgList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing is 10dp: the last item gets half above and full below, the first full
                // above and half below, others half on each side. With one item the last-item
                // branch wins because it is tested first. At density 3 the margin is 30px, so a
                // middle item gets 15px above and below.
                int margin = ViewUtil.dp2Px(mActivity, 10);
                int adapterPosition = parent.getChildAdapterPosition(view);
                outRect.right = 0;
                outRect.left = 0;
                if (adapterPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.top = margin / 2;
                    outRect.bottom = margin;
                } else if (adapterPosition == 0) {
                    outRect.top = margin;
                    outRect.bottom = margin / 2;
                } else {
                    outRect.top = margin / 2;
                    outRect.bottom = outRect.top;
                }
            }
        });
        // Runs with whatever mToChatUsername holds at build time; showChatView runs it again for
        // the chosen partner.
        checkFollowState();
    }

    /**
     * Builds the list panel: tab labels with the person tab highlighted, a pager holding the
     * conversation-list page, and a touch handler on the panel.
     */
    private void initChatPreView(View contentView) {
        chatPersonTv = contentView.findViewById(R.id.live_chat_person);
        chatGroupTv = contentView.findViewById(R.id.live_chat_group);
        TextView ignoreTv = contentView.findViewById(R.id.live_chat_ignore_unread);
        mChatPersonIndicatorTv = contentView.findViewById(R.id.live_chat_person_indicator);
        mChatGroupIndicatorTv = contentView.findViewById(R.id.live_chat_group_indicator);
        chatPersonTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_main_red));
        mChatPersonIndicatorTv.setVisibility(View.VISIBLE);
        mChatGroupIndicatorTv.setVisibility(View.GONE);
        chatPersonTv.setOnClickListener(mOnChatViewClickListener);
        chatGroupTv.setOnClickListener(mOnChatViewClickListener);
        ignoreTv.setOnClickListener(mOnChatViewClickListener);
        // Only the conversation list view is added, so the pager holds a single page at index 0.
        ArrayList<View> viewGroup = new ArrayList<>();
        viewGroup.add(initChatPersonPrivateView());
        ChatPagerAdapter adapter = new ChatPagerAdapter();
        adapter.setData(viewGroup);

        mChatViewPager = contentView.findViewById(R.id.person_pager_chat);
        mChatViewPager.setAdapter(adapter);
        mChatViewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        mChatViewPager.addOnPageChangeListener(new ViewPagerOnPageChangeListener());
        // Returning true consumes touches that reach the panel itself, so they stop there instead
        // of being passed up to its parents.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Fetches the report reasons and opens the report dialog for the given user; a null result or
     * an empty list still opens it, with an empty reason array.
     */
    private void getReportReason(final String username) {
        //拿到要上报的原因
        ApiHelper.getInstance(YZBApplication.getApp()).getReportReason(new MyRequestCallBack<ReportInfoArray>() {
            @Override
            public void onSuccess(ReportInfoArray reportInfoArray) {
                String[] reportReasons = null;
                if (reportInfoArray != null) {
                    List<ReportInfoEntity> reportInfoEntityList = reportInfoArray.getList();
                    if (reportInfoEntityList != null && reportInfoEntityList.size() > 0) {
                        reportReasons = new String[reportInfoEntityList.size()];
                        for (int i = 0; i < reportInfoEntityList.size(); i++) {
                            reportReasons[i] = (reportInfoEntityList.get(i).getReport_name());
                        }
                    } else {
                        reportReasons = new String[0];
                    }
                } else {
                    reportReasons = new String[0];
                }
                mReportDialog = DialogUtil.showReportUserDialog(mActivity, username, reportReasons);
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.handleRequestFailed(error);
            }
        });
    }

    /**
     * Asks for the partner's profile: the follow bar is hidden when already followed and shown
     * otherwise, and the profile is cached as a ChatUserEntity only when both name and nickname
     * are non-empty.
     */
    private void checkFollowState() {
        ApiHelper.userinfoSimple(this, "", mToChatUsername, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity userSimpleEntity = response.body();
                if (userSimpleEntity != null) {
                    if (userSimpleEntity.isFollowed()) {
                        if (mLlFollowContainer != null) {
                            mLlFollowContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (mLlFollowContainer != null) {
                            mLlFollowContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!TextUtils.isEmpty(userSimpleEntity.getName()) && !TextUtils.isEmpty(userSimpleEntity.getNickname())) {
                        ChatUserEntity userEntity = new ChatUserEntity();
                        userEntity.setImUser(mToChatUsername);
                        userEntity.setNickname(userSimpleEntity.getNickname());
                        userEntity.setNumber(userSimpleEntity.getName());
                        userEntity.setLogourl(userSimpleEntity.getLogoUrl());
                        ChatUserUtil.saveUserinfoToCache(userEntity);
                    }
                }
            }
        });
    }

    /**
     * Posts the scroll so it runs after the list has measured its new content. Example: list
     * height 1500px and scroll view height 600px give offset 900; a list shorter than the view is
     * clamped to 0.
     */
    private void scrollToNewPosition() {
        if (mScrollView != null) {
            mRvMsgList.post(new Runnable() {
                @Override
                public void run() {
                    if (mScrollView != null && mRvMsgList != null) {
                        int offset = mRvMsgList.getMeasuredHeight() - mScrollView.getHeight();
                        if (offset < 0) {
                            offset = 0;
                        }
                        mScrollView.scrollTo(0, offset);
                    }
                }
            });
        }
    }

    /**
     * Cancels any request still tagged with this number before following again; success is shown
     * only when the response data is true, and network and API errors each show their own toast.
     */
    private void requestFollowUser(final String number) {
        OkGo.getInstance().cancelTag(number);
        ApiHelper.setFollow(mActivity, number, "", new LotusCallback<DataEntity>() {

            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity entity = response.body();
                if (entity != null && entity.getData()) {
                    SingleToast.show(mActivity, mActivity.getString(R.string.contact_friend_followed));
                    if (mLlFollowContainer != null) {
                        mLlFollowContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response<DataEntity> response) {
                super.onError(response);
                SingleToast.show(mActivity, mActivity.getString(R.string.msg_network_bad));
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                SingleToast.show(mActivity, errorMessage);
            }
        });
    }

    /**
     * Marks the message failed (17), writes it to the local message table and redraws the list.
     */
    private void sendMessageFaild(DaoSession daoSession, final ChatMessageEntity entity) {
        entity.setSend_state(17);      //发送失败
        daoSession.getChatMessageEntityDao().save(entity);
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the message at once in the sending state (18) with the local time in seconds, clears
     * the input, then posts it. The final state and server id are written to the local table only
     * when the request ends.
     */
    private void sendMessageText(String messageContent) {
        final DaoSession daoSession = YZBApplication.getDaoSession();
        final ChatMessageEntity entity = getDefaultTextMessage();
        entity.setMessage_content(messageContent);
        entity.setSend_state(18);      //发送中
        entity.setMessage_send_time(System.currentTimeMillis() / 1000 + "");      //本地第一次展示时本地时间
        mMessageAdapter.addItem(entity);
        scrollToNewPosition();
        mEtChatMsg.setText("");
        // TreeMap keeps the parameter keys sorted, so the map given to the signature helpers
        // iterates in a fixed order.
        Map<String, String> param = new TreeMap<>();
        param.put("sessionid", YZBApplication.getSessionId());
        param.put("sender", YZBApplication.getUser_2().getNew_imuser());
        param.put("receiver", mToChatUsername);
        param.put("messageType", "2");
        param.put("messageContent", messageContent);
        param.put("messageContentType", "0");
        // The app signature is computed over the six parameters and then added to them, so the AES
        // value placed in the req header covers the signature too.
        String signature = SignatureUtil.getAppSignature(param);
        param.put("signature", signature);
        String req = SignatureUtil.getAesSignature(param);

        OkGo.<SendMsgResultEntity>post(ApiConstant.getImSendMsg())
                .tag(this)
                .headers("req", req)
                .params(param)
                .execute(new JsonCallBack<SendMsgResultEntity>() {
                    @Override
                    public void onSuccess(Response<SendMsgResultEntity> response) {
                        final SendMsgResultEntity result = response.body();
                        // A null body returns without touching the entity, which then stays in the
                        // sending state; an ok reply without retinfo leaves it the same way.
                        if (result == null) {
                            return;
                        }
                        // Only "ok" with retinfo records success (16) and the server id; a
                        // sensitive-words reply toasts before marking failure, and any other
                        // retval marks failure without a message.
                        if ("ok".equals(result.getRetval())) {
                            SendMsgResult resultInfo = result.getRetinfo();
                            if (resultInfo != null) {
                                entity.setSend_state(16);      //发送成功
                                entity.setServer_id(resultInfo.getMessageId());
                                daoSession.getChatMessageEntityDao().save(entity);
                                mMessageAdapter.notifyDataSetChanged();
                            }
                        } else if ("E_SENSITIVE_WORDS".equals(result.getRetval())) {
                            SingleToast.show(mActivity, mActivity.getString(R.string.chat_str_msg_sensitive));
                            sendMessageFaild(daoSession, entity);
                        } else {
                            sendMessageFaild(daoSession, entity);
                        }
                    }

                    // Transport errors mark the message failed; onFinish scrolls to the end after
                    // either outcome.
                    @Override
                    public void onError(Response<SendMsgResultEntity> response) {
                        super.onError(response);
                        sendMessageFaild(daoSession, entity);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        scrollToNewPosition();
                    }
                });
    }

    /**
     * Walks the adapter from the end and returns the newest message with a non-empty time section,
     * or null when none has one.
     */
    private ChatMessageEntity getLastTimeSection() {
        for (int i = mMessageAdapter.getItemCount() - 1; i >= 0; i--) {
            ChatMessageEntity item = (ChatMessageEntity) mMessageAdapter.getList().get(i);
            if (!TextUtils.isEmpty(item.getTime_section())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Template for an outgoing text: sent by self, message type 2, content type 0, in the current
     * room and addressed to mToChatUsername.
     */
    private ChatMessageEntity getDefaultTextMessage() {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setBy_self(true);
        entity.setChat_room_id(mRoomId);
        entity.setMessage_type("2");
        entity.setMessage_content_type("0");
        entity.setSender_imuser(YZBApplication.getNewImuser());
        entity.setReceiver_imuser(mToChatUsername);

        return entity;
    }

    /**
     * Sets the title only for single chats: from a direct open it uses the nickname passed to
     * showChatViewDialog, otherwise the cached user's nickname, whose presence the list click has
     * already checked.
     */
    private void refreshChatTitle() {
        if (mChatType == CHAT_TYPE_SINGLE) {
            if (mFromType == FROM_TYPE_PRIVATE_CHAT) {
                mChatNameTv.setText(mUserNickName);
            } else {
                ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(mToChatUsername);
                mChatNameTv.setText(userEntity.getNickname());
            }
        }
    }

    /**
     * Opens the chat panel for username: resolves its local room of type "2", clears the old
     * permission and asks again, swaps panels, loads messages and checks follow state.
     */
    private void showChatView(String username) {
        refreshChatTitle();
        mRoomId = ChatRoomUtil.createOrQueryRoom("2", username, YZBApplication.getNewImuser());
        mIsChatAvailable = false;
        mChatTip = "";
        checkChatAvailable(username);
        mChatPreView.setVisibility(View.GONE);
        mChatView.setVisibility(View.VISIBLE);
        loadMessageData();
        checkFollowState();
    }

    /**
     * Loads the newest local page, then asks the server for messages from mLastMessageId on and
     * appends them. Example: 45 local messages give localIndex 45 / 20 = 2, so page 2 is loaded
     * first.
     */
    private void loadMessageData() {
        int messageCount = ChatUtil.getPrivateChatMessageCount(mRoomId);
        String localLastServerId = "";
        if (messageCount > 0) {
            // 说明有聊天记录,则获取本地聊天记录的最后一条的server_id
            localIndex = messageCount / PAGE_SIZE;
            List<ChatMessageEntity> eachOtherChatMessageOffset = ChatUtil.getPrivateChatMessageOffset(mRoomId, localIndex);
            // An empty page sets the sync start to "0" instead of a local server id.
            if (eachOtherChatMessageOffset.size() > 0) {
                mMessageAdapter.addList(eachOtherChatMessageOffset);
                scrollToNewPosition();
                for (ChatMessageEntity entity : eachOtherChatMessageOffset) {
                    // Received messages (19) are shown as successful (16); this changes the loaded
                    // objects only and writes nothing back here.
                    if (entity.getSend_state() == 19) {      //已接收 -> 成功
                        entity.setSend_state(16);
                    }
                }
                // The newest non-zero server id of the page becomes the sync start only when no
                // start id was set, for instance by the tapped list row.
                localLastServerId = getHistoryMessageId(eachOtherChatMessageOffset);
                if (TextUtils.isEmpty(mLastMessageId)) {
                    mLastMessageId = localLastServerId;
                }
            } else {
                mLastMessageId = "0";
            }
        }
        // Copied into a final local so the callback can compare against the id found in the local
        // page.
        final String finalLocalLastServerId = localLastServerId;
        // 获取服务器上面的最新的聊天记录
        OkGo.<PrivateLetterResultEntity>get(ApiConstant.getImSyncHistoryMsg())
                .tag(this)
                .params("lastMessageId", mLastMessageId)
                .params("sender", mToChatUsername)
                .execute(new JsonCallBack<PrivateLetterResultEntity>() {
                    @Override
                    public void onSuccess(Response<PrivateLetterResultEntity> response) {
                        PrivateLetterResultEntity result = response.body();
                        // Results are dropped when the activity is finishing or the reply lacks
                        // retinfo.
                        if (mActivity.isFinishing() || result == null || result.getRetinfo() == null) {
                            return;
                        }
                        List<ChatMessageEntity> list = ChatUtil.getChatMessageEntityFromPrivateLetter(result.getRetinfo().getMessages(), mRoomId);
                        long last_server_id = NumberUtil.parseLong(finalLocalLastServerId);
                        //拿到服务端lastmessageId与本地缓存的判断，与大小那就说明本地数据是脏数据
                        if (NumberUtil.parseLong(mLastMessageId) < last_server_id) {
                            // When the start id is below the newest local server id, server
                            // messages already stored in this room are removed before saving.
                            // Example: start "100" from the list row and local newest 120 means
                            // returned messages may already be cached, so those are filtered; with
                            // equal ids nothing is filtered.
                            clearRepeatData(list);
                        }
                        // The filtered list is saved locally and appended after the local page,
                        // then the view scrolls to the end.
                        ChatUtil.saveChatMessageList(list);
                        mMessageAdapter.addList(list);
                        scrollToNewPosition();
                    }
                });
    }

    /**
     * Removes in place, through the iterator, each entry that ChatUtil.isMessageCacheExists
     * reports as stored for mRoomId; null or empty lists are left as they are.
     */
    private void clearRepeatData(List<ChatMessageEntity> list) {
        if (list != null && list.size() > 0) {
            Iterator<ChatMessageEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                ChatMessageEntity entity = iterator.next();
                if (ChatUtil.isMessageCacheExists(entity, mRoomId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Scans backwards and returns the server id of the last entry whose id is non-zero, or "0".
     * Example: ids [5, 9, 0] give "9".
     */
    private String getHistoryMessageId(List<ChatMessageEntity> list) {
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ChatMessageEntity chatMessageEntity = list.get(i);
                if (chatMessageEntity.getServer_id() != 0) {
                    return String.valueOf(chatMessageEntity.getServer_id());
                }
            }
        }
        return "0";
    }

    /**
     * Turns a pushed letter into a received entity in the success state (16), with the local user
     * as receiver, adds it to the open chat and marks it read for the partner.
     */
    private void acceptNewMessage(PrivateLetter letter) {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setSend_state(16);
        entity.setMessage_send_time(letter.getMessageTime());
        entity.setChat_room_id(mRoomId);
        entity.setServer_id(letter.getMessageId());
        entity.setMessage_content(letter.getMessageContent());
        entity.setSender_imuser(letter.getImUser());
        entity.setReceiver_imuser(YZBApplication.getNewImuser());
        entity.setMessage_content_type(letter.getMessageContentType());
        entity.setMessage_type(letter.getMessageType());
        entity.setBy_self(false);
        mMessageAdapter.addItem(entity);
        scrollToNewPosition();
        ChatUtil.readMessage(mToChatUsername, letter);
    }

    /**
     * Displays the newest message stored in the letter's room rather than building one from the
     * letter; a stored message still in the received state (19) is moved to success (16) and
     * updated in the local table first.
     */
    private void acceptNewMessageLocal(PrivateLetter letter) {
        long roomId = ChatRoomUtil.createOrQueryRoom(letter);
        ChatMessageEntity lastMessageFromRoom = ChatUtil.getLastMessageFromRoom(roomId);
        if (lastMessageFromRoom != null && lastMessageFromRoom.getSend_state() == 19) {    //如果收到的消息是received，更新状态到success
            lastMessageFromRoom.setSend_state(16);
            DaoSession daoSession = YZBApplication.getDaoSession();
            if (daoSession != null) {
                daoSession.getChatMessageEntityDao().update(lastMessageFromRoom);
            }
        }
        mMessageAdapter.addItem(lastMessageFromRoom);
        scrollToNewPosition();
        ChatUtil.readMessage(mToChatUsername, letter);
    }

    /**
     * Keeps the tab colors and indicator bars in step with the page: page 0 highlights the person
     * tab, any other page the group tab.
     */
    private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mCurrentIndicator = INDICATOR_FLAG_CHAT_PERSON;
                mChatPersonIndicatorTv.setVisibility(View.VISIBLE);
                mChatGroupIndicatorTv.setVisibility(View.GONE);
                chatPersonTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_main_red));
                chatGroupTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_main_black));
            } else {
                mCurrentIndicator = INDICATOR_FLAG_CHAT_GROUP;
                mChatPersonIndicatorTv.setVisibility(View.GONE);
                mChatGroupIndicatorTv.setVisibility(View.VISIBLE);
                chatPersonTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_main_black));
                chatGroupTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_main_red));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Serves prebuilt views: each page object is the view itself, so isViewFromObject is an
     * identity check.
     */
    public class ChatPagerAdapter extends PagerAdapter {

        private ArrayList<View> mViewGroup;

        @Override
        public int getCount() {
            return mViewGroup.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setData(ArrayList<View> viewGroup) {
            mViewGroup = viewGroup;
            notifyDataSetChanged();
        }

        /**
         * Adds the prebuilt view for the position to the pager and returns it as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewGroup.get(position));
            return mViewGroup.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mViewGroup = null;
            container.removeView((View) object);
        }
    }

    /**
     * Maps the two tab labels to pager pages 0 and 1; other ids, such as the ignore-unread label
     * that shares this listener, fall through the switch.
     */
    private View.OnClickListener mOnChatViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_chat_person:
                    mChatViewPager.setCurrentItem(0);
                    break;
                case R.id.live_chat_group:
                    mChatViewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * Builds the conversation list page: a one-column grid over mChatPersonAllData, pull actions
     * that do nothing, click handlers for the secretary and conversation rows, and a first data
     * load.
     */
    private View initChatPersonPrivateView() {
        mChatPersonAllData = new ArrayList();
        View view = mLayoutInflater.inflate(R.layout.live_chat_person_item, null, false);
        mChatPersonPullToLoadRcvView = view.findViewById(R.id.pull_load_view_chat_person);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mChatPersonPullToLoadRcvView.getRecyclerView().setLayoutManager(mLayoutManager);
        mChatPersonPullToLoadRcvView.setSwipeRefreshDisable();
        mChatPersonAdapter = new ChatPersonGroupAdapter(mActivity, mChatPersonAllData, mAnchorName);
        mChatPersonPullToLoadRcvView.getRecyclerView().setAdapter(mChatPersonAdapter);
        mChatPersonPullToLoadRcvView.setSwipeRefreshDisable();
        mChatPersonPullToLoadRcvView.setPullCallback(null);
        // Pull-to-refresh is disabled and this callback only ends a refresh at once; load-more
        // does nothing and the list never reports itself loading or fully loaded.
        mChatPersonPullToLoadRcvView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }

            @Override
            public void onRefresh() {
                mChatPersonPullToLoadRcvView.setComplete();
            }
        });
        mChatPersonAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The secretary row opens the secretary panel over the list; a conversation row
                // needs the partner in the local user cache, otherwise a toast is shown and
                // nothing opens.
                Object item = mChatPersonAllData.get(position);
                if (item instanceof TempSecretary) {
                    initChatSecretaryView();
                    mChatSecretaryView.setVisibility(View.VISIBLE);
                } else if (item instanceof PrivateLetter) {
                    PrivateLetter entity = (PrivateLetter) item;
                    ChatUserEntity userinfo = ChatUserUtil.getChatUserinfo(entity.getImUser());
                    if (userinfo == null) {
                        SingleToast.show(mActivity, R.string.other_chat_error);
                        return;
                    }
                    // State for the chosen chat is set before showChatView, which uses
                    // mLastMessageId as the sync start and mChatType for the title.
                    toChatUserNumber = userinfo.getNumber();
                    mChatType = CHAT_TYPE_SINGLE;
                    mToChatUsername = entity.getImUser();
                    mLastMessageId = entity.getLastMessageId();
                    mCurrentPage = CURRENT_PAGE_PRIVATE_CHAT_LIST;
                    showChatView(mToChatUsername);
                }
            }
        });
        mChatPersonAdapter.setOnItemLongClickListener(new CommonRcvAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long press offers deletion only for conversation rows with a positive message
                // id, which leaves the secretary row out; the press is consumed either way.
                Object item = mChatPersonAllData.get(position);
                if (item instanceof PrivateLetter) {
                    if (((PrivateLetter) item).getMessageId() > 0) {
                        showChatPersonDeleteDialog(position);
                    }
                }
                return true;
            }
        });
        // Fills the list during the build, so the page has data before the dialog first shows.
        refreshChatPersonPrivateData(false);
        return view;
    }

    /**
     * Posted so the selection runs after the list has laid out its new rows.
     */
    private void scrollMyListViewToBottom() {
        mPullToRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                ((ListView) mPullToRefreshListView.getRefreshableView()).setSelection(mAdapter.getCount());
            }
        });
    }

    /**
     * Wires the secretary panel each time its row is tapped: back and close buttons, a fresh
     * message list and adapter using the list adapter's icon, then a fetch of the first 20 items.
     */
    private void initChatSecretaryView() {
        View mIvBack = mChatSecretaryView.findViewById(R.id.live_chat_back);
        TextView live_chat_name = mChatSecretaryView.findViewById(R.id.live_chat_name);
        TextView mTvClose = mChatSecretaryView.findViewById(R.id.live_chat_close);
        Logger.e("initChatSecretaryView", mIvBack + "  " + mChatSecretaryView);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back mirrors the chat panel: to the list, refreshed when on the private list
                // page, or closing the dialog when it was opened straight into a chat.
                if (mFromType == FROM_TYPE_PUBLIC_BUTTON) {
                    if (mCurrentPage == CURRENT_PAGE_PRIVATE_CHAT_LIST) {
                        refreshChatPersonPrivateData(false);
                    }
                    mChatPreView.setVisibility(View.VISIBLE);
                    mChatSecretaryView.setVisibility(View.GONE);
                } else if (mFromType == FROM_TYPE_PRIVATE_CHAT) {
                    hideChatViewDialog();
                }
            }
        });
        live_chat_name.setText(mActivity.getString(R.string.live_chat_secretary));

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChatStatus();
                hideChatViewDialog();
            }
        });

        mPullToRefreshListView = mChatSecretaryView.findViewById(R.id.refresh_lv);
        // A new empty list is created on every call, so earlier secretary items are not kept
        // between openings.
        mNewMessageItemEntityArrayList = new ArrayList<NewMessageItemEntityArray.ItemsEntity>();
        mAdapter = new NewMessageQueueAdapter(mActivity, true);
        mAdapter.setData(mNewMessageItemEntityArrayList);
        if (mChatPersonAdapter != null) {
            String icon = mChatPersonAdapter.getIcon();
            mAdapter.setItemIconUrl(icon);
        }
        mPullToRefreshListView.setAdapter(mAdapter);
        if (mNewMessageItemEntityArrayList != null && mNewMessageItemEntityArrayList.size() > 0) {
            if (mAdapter != null && mAdapter.getCount() >= 1) {
                mPullToRefreshListView.getRefreshableView().setSelection(mAdapter.getCount() - 1);
                mAdapter.notifyDataSetChanged();
            }
            scrollMyListViewToBottom();
        } else {
            ApiHelper.getInstance(mActivity).getMessageItemList(0, 20, FlavorUtils.groupId(), new MyRequestCallBack<NewMessageItemEntityArray>() {
                @Override
                public void onSuccess(NewMessageItemEntityArray messageItemEntityArray) {
                    if (messageItemEntityArray != null) {
                        List<NewMessageItemEntityArray.ItemsEntity> items = messageItemEntityArray.getItems();
                        // The server order is reversed before display, so its first item ends up
                        // at the bottom, where the list is then scrolled.
                        Collections.reverse(items);
                        mNewMessageItemEntityArrayList.clear();
                        mNewMessageItemEntityArrayList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                        scrollMyListViewToBottom();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                }

                @Override
                public void onFailure(String error) {
                    RequestUtil.handleRequestFailed(error);
                }
            });
        }
    }

    /**
     * Callbacks to the owner; onChatDialogShow and onChatDialogDismiss are called from the
     * dialog's show and dismiss listeners.
     */
    public interface LiveChatManagerListener {

        void onclickChat();

        void onChatDialogShow();

        void onChatDialogDismiss();
    }

    /**
     * Asks the server whether chatting with the account number is allowed, with 1 as the first
     * argument, and stores the verdict and reason; on failure only the tip changes, so
     * mIsChatAvailable keeps its previous value.
     */
    private void requestServerForPermission(String number) {
        ApiHelper.getInstance(mActivity).isChatAvaible(1, number, new MyRequestCallBack<ChatIMEntity>() {
            @Override
            public void onSuccess(ChatIMEntity entity) {
                if (entity != null) {
                    mIsChatAvailable = entity.isAvailable();
                    mChatTip = entity.getReason();
                }
            }

            @Override
            public void onFailure(String error) {
                mChatTip = mActivity.getString(R.string.msg_network_bad);
            }
        });
    }

    /**
     * Needs the account number: uses the cached one when present, otherwise syncs the user's base
     * info and makes the permission request with the string the sync hands back.
     */
    private void checkChatAvailable(String username) {
        ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(username);
        if (userEntity == null || TextUtils.isEmpty(userEntity.getNumber())) {
            ChatUtil.syncUserBaseInfo(mActivity, username, new OnEventListener<String>() {
                @Override
                public void onEvent(String s) {
                    requestServerForPermission(s);
                }
            });
        } else {
            requestServerForPermission(userEntity.getNumber());
        }

    }

    /**
     * Dialog with the BottomSheet_Dialog style, no title, bottom gravity, full width and wrapped
     * height; touching outside cancels it.
     */
    public class FullDialog extends Dialog {

        public FullDialog(Context context) {
            super(context, R.style.BottomSheet_Dialog);
            init();
        }

        private void init() {
            // The title feature is removed in the constructor because window features must be
            // requested before content is set, which showChatViewDialog does afterwards.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(lp);
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Only tab 0, the conversation list, is refreshed; other indexes do nothing.
     */
    public void refreshChatView(int currentTabIndex) {
        if (currentTabIndex == 0) {
            refreshChatPersonPrivateData(false);
        }
    }

    /**
     * Rebuilds the list from scratch: clears it, adds the secretary row at index 0, starts the
     * recent-chat request and redraws at once, so until the reply only the secretary row shows.
     */
    public void refreshChatPersonPrivateData(boolean ignoreUnread) {
        mChatPersonAllData.clear();
        TempSecretary secretary = new TempSecretary();
        // ignoreUnread marks the secretary row to ignore unread. The result of the message-list
        // request is not used here.
        if (ignoreUnread) {
            secretary.setIgnoreUnread(true);
            ApiHelper.getInstance(mActivity).getMessageItemList(0, 20, FlavorUtils.groupId(), new MyRequestCallBack<NewMessageItemEntityArray>() {
                @Override
                public void onSuccess(NewMessageItemEntityArray messageItemEntityArray) {

                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                }

                @Override
                public void onFailure(String error) {
                }
            });
        } else {
            secretary.setIgnoreUnread(false);
        }
        mChatPersonAllData.add(secretary);
        // The reply adds conversation rows after the secretary row; each reply first removes
        // existing conversation rows, so overlapping refreshes do not stack them.
        requestRecentChatList();
        mChatPersonAdapter.notifyDataSetChanged();
    }

    private void requestRecentChatList() {
        ApiHelper.getInstance(mActivity).getUserRecentChatList(new MyRequestCallBack<ChatSessionArray>() {
            @Override
            public void onSuccess(ChatSessionArray sessionArray) {
                if (sessionArray == null) {
                    return;
                }
                if (sessionArray.getMessages() == null) {
                    sessionArray.setMessages(new ArrayList<ChatSessionEntity>());
                }
                // Conversation rows from an earlier reply are removed while the secretary row
                // stays.
                List<PrivateLetter> remove = new ArrayList<>();
                for (Object object : mChatPersonAllData) {
                    if (object instanceof PrivateLetter) {
                        remove.add((PrivateLetter) object);
                    }
                }
                mChatPersonAllData.removeAll(remove);
                List<PrivateLetter> list = new ArrayList<>();
                for (ChatSessionEntity session : sessionArray.getMessages()) {
                    String imSession = session.getImSession();
                    if (!TextUtils.isEmpty(imSession)) {    //有可能不存在
                        ChatUserEntity userinfo = ChatUserUtil.getChatUserinfo(imSession);
                        // Each session's last message becomes the row, given the partner name, the
                        // unread count and, when cached, avatar and nickname; an uncached partner
                        // starts a base-info sync.
                        PrivateLetter privateLetter = session.getLastMessage();
                        privateLetter.setImUser(imSession);
                        privateLetter.setUnReadMessageCount(session.getUnreadCount());
                        if (userinfo != null) {
                            privateLetter.setAvatar(userinfo.getLogourl());
                            privateLetter.setNickname(userinfo.getNickname());
                        } else {
                            ChatUtil.syncUserBaseInfo(mActivity, imSession, 9);
                        }
                        // Only partners whose local room holds at least one message are listed.
                        // Example: sessions A with 3 local messages and B with 0 produce a row for
                        // A alone.
                        long roomId = ChatRoomUtil.createOrQueryRoom(privateLetter.getMessageType(), imSession, YZBApplication.getNewImuser());
                        ChatUtil.getLastMessageFromRoom(roomId);
                        int messages = ChatUtil.getPrivateChatMessageCount(roomId);
                        if (messages > 0) {
                            list.add(privateLetter);
                        }
                    }
                }
                //上面获取到了最近聊天的列表
                if (!mIsAnchor && !TextUtils.isEmpty(mAnchorName)) {
                    // For a viewer, the anchor's conversation is pinned first. Example: rows [A,
                    // C] with C as the anchor become [C, A], and the final data is [secretary, C,
                    // A].
                    boolean hasAnchorMessage = false;
                    PrivateLetter anchorPrivateLetter = new PrivateLetter();
                    int index = 0;
                    for (int i = 0; i < list.size(); i++) {
                        PrivateLetter item = list.get(i);
                        if (mAnchorName.equals(item.getImUser())) {
                            hasAnchorMessage = true;
                            anchorPrivateLetter = item;
                            index = i;
                            break;
                        }
                    }
                    if (hasAnchorMessage) {
                        list.remove(index);
                    } else {
                        //本地缓存没有对主播的会话信息
                        if (ChatUserUtil.getChatUserinfo(mAnchorName) == null) {
                            // With no conversation, a placeholder row is built from the anchor
                            // name and the values given to setAnchorInfo; the anchor's base info
                            // is synced when not cached, and an event with 9 is posted when either
                            // value is still empty.
                            ChatUtil.syncUserBaseInfo(mActivity, mAnchorName, -1);
                        }
                        anchorPrivateLetter.setImUser(mAnchorName);
                        anchorPrivateLetter.setNickname(mAnchorNickName);
                        anchorPrivateLetter.setAvatar(mAnchorAvatar);
                        if (TextUtils.isEmpty(mAnchorAvatar) ||
                                TextUtils.isEmpty(mAnchorNickName)) {
                            EventBus.getDefault().post(9);
                        }
                    }
                    list.add(0, anchorPrivateLetter);
                }
                mChatPersonAllData.addAll(list);
                mChatPersonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Handles EventBus messages on the main thread, keyed by getWhat(): 9 updates names and
     * avatars in the list, 7 delivers an incoming private message, 37 reloads the list or the open
     * chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        if (message == null) {
            return;
        }
        // The class lock serializes handling across all instances of this manager.
        synchronized (LiveChatManager.class) {
            if (message.getWhat() == 9) {
                if (mChatPersonAllData == null || mChatPersonAllData.size() == 0) {
                    return;
                }
                //头像和名字的更新 userinfo
                for (int i = 0; i < mChatPersonAllData.size(); i++) {
                    Object object = mChatPersonAllData.get(i);
                    if (object instanceof PrivateLetter) {
                        // The message object is read as a ChatUserEntity; each conversation row
                        // whose partner matches takes its nickname and avatar, and every
                        // conversation row is redrawn.
                        ChatUserEntity entity = (ChatUserEntity) message.getObject();
                        if (entity.getImUser().equals(((PrivateLetter) object).getImUser())) {
                            PrivateLetter privateLetter = (PrivateLetter) mChatPersonAllData.get(i);
                            privateLetter.setNickname(entity.getNickname());
                            privateLetter.setAvatar(entity.getLogourl());
                        }
                        mChatPersonAdapter.notifyItemChanged(i);
                    }
                }
            } else if (message.getWhat() == 7) {           //接收到的单聊消息
                // With the chat panel open, only letters from the current partner are shown;
                // letters from others are not handled here.
                if (mChatView != null && mChatView.getVisibility() == View.VISIBLE) {
                    if (message.getObject() == null) return;
                    if (!(message.getObject() instanceof PrivateLetter)) {
                        return;
                    }
                    PrivateLetter retinfo = (PrivateLetter) message.getObject();
                    if (mToChatUsername.equals(retinfo.getImUser())) {
                        acceptNewMessageLocal(retinfo);
                    }
                } else if (mChatPreView != null && mChatPreView.getVisibility() == View.VISIBLE) {
                    if (mChatPersonAllData == null || mChatPersonAllData.size() == 0) {
                        return;
                    }
                    if (!(message.getObject() instanceof PrivateLetter)) {
                        return;
                    }
                    PrivateLetter retinfo = (PrivateLetter) message.getObject();
                    boolean hasImUser = false;
                    // With the list panel open, a row for the same partner takes the new preview,
                    // id, time and content type, gains one unread, sets the is_ignore_update
                    // preference, broadcasts action_show_new_message_icon, and the handler
                    // returns.
                    for (int i = 0; i < mChatPersonAllData.size(); i++) {
                        Object object = mChatPersonAllData.get(i);
                        if (object instanceof PrivateLetter) {
                            PrivateLetter mpc = (PrivateLetter) object;
                            if (mpc.getImUser().equals(retinfo.getImUser())) {
                                mpc.setMessageContent(retinfo.getMessageContent());
                                mpc.setMessageId(retinfo.getMessageId());
                                mpc.setMessageTime(retinfo.getMessageTime());
                                mpc.setMessageContentType(retinfo.getMessageContentType());
                                mpc.setUnReadMessageCount(mpc.getUnReadMessageCount() + 1);
                                Preferences.getInstance(mActivity).putBoolean("is_ignore_update", true);
                                mActivity.sendBroadcast(new Intent("action_show_new_message_icon"));
                                hasImUser = true;
                                mChatPersonAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                    // A new partner is inserted before the first conversation row, just after the
                    // secretary row, with one more unread. Example: [secretary, A, B] and a letter
                    // from D give [secretary, D, A, B].
                    for (int i = 0; i < mChatPersonAllData.size(); i++) {
                        Object object = mChatPersonAllData.get(i);
                        if (object instanceof PrivateLetter) {
                            retinfo.setUnReadMessageCount(retinfo.getUnReadMessageCount() + 1);
                            Preferences.getInstance(mActivity).putBoolean("is_ignore_update", true);
                            mActivity.sendBroadcast(new Intent("action_show_new_message_icon"));
                            mChatPersonAllData.add(i, retinfo);
                            hasImUser = true;
                            break;
                        }
                    }
                    // With no conversation rows yet, the letter is appended at the end, after the
                    // secretary row.
                    if (!hasImUser) {
                        retinfo.setUnReadMessageCount(retinfo.getUnReadMessageCount() + 1);
                        Preferences.getInstance(mActivity).putBoolean("is_ignore_update", true);
                        mActivity.sendBroadcast(new Intent("action_show_new_message_icon"));
                        mChatPersonAllData.add(mChatPersonAllData.size(), retinfo);
                    }
                    // Avatar and nickname come from the cache when possible, otherwise a base-info
                    // sync is started, before the whole list is redrawn.
                    if (!TextUtils.isEmpty(retinfo.getImUser())) {
                        ChatUserEntity userinfo = ChatUserUtil.getChatUserinfo(retinfo.getImUser());
                        if (userinfo != null) {
                            retinfo.setAvatar(userinfo.getLogourl());
                            retinfo.setNickname(userinfo.getNickname());
                        } else {
                            ChatUtil.syncUserBaseInfo(mActivity, retinfo.getImUser(), 9);
                        }
                    }
                    mChatPersonAdapter.notifyDataSetChanged();

                }
            } else if (37 == message.getWhat()) {
                // Because CHAT_TYPE_CHAT_LIST equals CHAT_TYPE_CHAT_ROOM, the list refresh also
                // runs after a dialog opened without a username. For an open single chat, a
                // non-empty adapter clears the start id so the sync falls back to the newest local
                // server id.
                if (mChatType == CHAT_TYPE_CHAT_LIST) {
                    requestRecentChatList();
                } else if (mChatType == CHAT_TYPE_SINGLE) {
                    if (mMessageAdapter != null && mMessageAdapter.getItemCount() > 0) {
                        mLastMessageId = "";
                    }
                    loadMessageData();
                }
            }
        }

    }

    /**
     * Confirms deleting a conversation row; out-of-range positions and non-conversation rows are
     * ignored.
     */
    private void showChatPersonDeleteDialog(final int position) {
        if (position >= mChatPersonAllData.size()) return;
        if (!(mChatPersonAllData.get(position) instanceof PrivateLetter)) return;
        // The dialog is built once and reused, so the position is kept in a field that the confirm
        // button reads when clicked rather than being captured at build time.
        mDeletePosition = position;
        if (mConfirmDeleteDialog != null) {
            mConfirmDeleteDialog.show();
        } else {
            mConfirmDeleteDialog = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.delete_conversation_confirm)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion goes through ChatUtil.deleteConversation with the partner
                            // name; this handler does not change the rows here.
                            ChatUtil.deleteConversation(mActivity, ((PrivateLetter) mChatPersonAllData.get(mDeletePosition)).getImUser());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // The dialog is not cancelable, so the back key is handled here: on
                            // key release it dismisses and consumes the event.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    })
                    .setCancelable(false)
                    .create();
            mConfirmDeleteDialog.show();
        }
    }

    /**
     * Marker row type for the secretary entry at the top of the conversation list, carrying the
     * flag set by refreshChatPersonPrivateData.
     */
    public class TempSecretary {
        private boolean ignoreUnread;

        public boolean isIgnoreUnread() {
            return ignoreUnread;
        }

        public void setIgnoreUnread(boolean ignoreUnread) {
            this.ignoreUnread = ignoreUnread;
        }
    }

    /**
     * Hides the soft keyboard through the input's window token but leaves the input focused and
     * the dialog open.
     */
    protected void hideKeyboardNotHideDialog() {
        if (mEtChatMsg != null) {
            InputMethodManager imm = (InputMethodManager) mEtChatMsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtChatMsg.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard, clears input focus, then repeats the hide with three more tokens: the
     * chat panel, the activity's focused view and the activity's decor view. mChatView is read
     * unchecked because it is created in the same build as mEtChatMsg.
     */
    protected void hideKeyboard() {
        if (mEtChatMsg != null) {
            InputMethodManager imm = (InputMethodManager) mEtChatMsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtChatMsg.getWindowToken(), 0);
            mEtChatMsg.clearFocus();
            //方法1
            InputMethodManager imm2 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(mChatView.getWindowToken(), 0);
            //方法2
            if (mActivity != null && mActivity.getCurrentFocus() != null) {
                imm2.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
            }
            //方法3
            if (mActivity != null && mActivity.getWindow() != null && mActivity.getWindow().getDecorView() != null) {
                imm2.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    public void setLiveChatManagerListener(LiveChatManagerListener liveChatManagerListener) {
        mLiveChatManagerListener = liveChatManagerListener;
    }

    public void doActivityResult(final int requestCode, final int resultCode, Intent data) {

    }

    /**
     * Undoes the constructor's EventBus registration, checked first so a second call skips it, and
     * releases the message adapter's own subscription.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mMessageAdapter != null) {
            mMessageAdapter.releaseEventBus();
        }
    }

    /**
     * Stores the anchor's nickname and avatar for the placeholder row built in
     * requestRecentChatList; values set later take effect at the next list refresh.
     */
    public void setAnchorInfo(String anchorNickName, String anchorAvatar) {
        mAnchorNickName = anchorNickName;
        mAnchorAvatar = anchorAvatar;
    }
}
