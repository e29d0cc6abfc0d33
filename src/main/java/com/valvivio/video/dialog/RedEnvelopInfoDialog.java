/*
 * Shows a centered, non-cancelable dialog with the details of one red packet from a chat,
 * identified by the code in the entity's content. showWithRequest shows the dialog and fetches the
 * details with open=0. Tapping the open button sends the same request with open=1 unless
 * isFromMine is set. Both replies pass the packet details to setData, which picks the unopened or
 * the opened layout. dismiss unbinds the views and cancels requests tagged with this dialog, while
 * plain show() is disabled.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopDetailResult;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedEnvelopDetailEntity;
import com.valvivio.video.chat_new.object.entity.OpenRedDevelopUserEntity;
import com.valvivio.video.chat_new.object.entity.RedEnvelopDetailEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

import java.util.List;

public class RedEnvelopInfoDialog extends Dialog {

    @BindView(R.id.red_envelop_bg)
    ImageView mIvBg;
    @BindView(R.id.red_envelop_receive)
    View mLayoutOpening;
    @BindView(R.id.red_envelop_head)
    ImageView mIvOpeningUserPhoto;
    @BindView(R.id.red_envelop_username)
    TextView mTvOpeningUserName;
    @BindView(R.id.red_envelop_title)
    TextView mTvOpeningTitle;

    @BindView(R.id.red_envelop_opened)
    View mLayoutOpend;
    @BindView(R.id.red_envelop_opened_title)
    TextView mTvOpenedState;
    @BindView(R.id.red_envelop_opened_count)
    TextView mTvOpenedCount;
    @BindView(R.id.red_envelop_head_opened)
    ImageView mTvOpendUserPhoto;
    @BindView(R.id.red_envelop_username_opened)
    TextView mTvOpenedUsername;
    @BindView(R.id.red_envelop_title_opened)
    TextView mTvOpenedTitle;

    /**
     * Returned by ButterKnife.bind. dismiss uses it to clear the bound view fields.
     */
    private Unbinder mUnbinder;
    private Context mContext;
    private ChatRedDevelopEntity mChatRedDevelopEntity;
    /**
     * When true, the open button does nothing and setData always shows the opened layout, choosing
     * its state text by whether the open list has entries.
     */
    private boolean isFromMine = false;
    /**
     * The same object as mContext, cast in the constructor. It is used for toasts, string lookup
     * and photo loading.
     */
    private Activity mActivity;

    public RedEnvelopInfoDialog(Context context, ChatRedDevelopEntity entity) {
        this(context, entity, false);
        this.mContext = context;
    }

    public RedEnvelopInfoDialog(Context context, ChatRedDevelopEntity entity,
                                boolean isFromMine) {
        super(context, R.style.NoTitle_Dialog);
        // The cast requires an Activity context. Any other Context throws ClassCastException here,
        // before the layout is set.
        mActivity = (Activity) context;
        setContentView(R.layout.chat_dialog_show_red_envelop_layout);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view and a missing one throws.
        mUnbinder = ButterKnife.bind(this);
        mChatRedDevelopEntity = entity;
        this.isFromMine = isFromMine;
        this.mContext = context;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        // With both turned off, the dialog closes only through the close button, onBackPressed or
        // a failed detail request.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @OnClick({R.id.btn_close, R.id.red_envelop_open})
    public void onClick(View v) {
        if (R.id.btn_close == v.getId()) {
            dismiss();
        }

        // This is checked separately from the close case. A dialog built with isFromMine never
        // sends an open=1 request.
        if (R.id.red_envelop_open == v.getId()) {
            if (isFromMine) {
                return;
            }
            openRedEnvelop();
        }

    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Cancels any detail or open request still tagged with this dialog, so a late reply cannot
        // reach setData after unbind has set the view fields to null.
        OkGo.getInstance().cancelTag(this);
        super.dismiss();
    }

    // Plain show() does nothing; the dialog is shown through showWithRequest()
    @Override
    public void show() {
    }

    /**
     * open=0 asks for the packet's state without opening it. A reply without retinfo leaves the
     * views as the layout defines them.
     */
    private void requestDetail() {
        OkGo.<ChatRedDevelopDetailResult>get(ApiConstant.getOpenRedPack())
                .tag(this)
                .params("code", mChatRedDevelopEntity.getContent())
                .params("open", "0")
                .execute(new JsonCallBack<ChatRedDevelopDetailResult>() {
                    @Override
                    public void onSuccess(Response<ChatRedDevelopDetailResult> response) {
                        ChatRedDevelopDetailResult body = response.body();
                        if (body != null && body.getRetinfo() != null) {
                            setData(body.getRetinfo());
                        }
                    }

                    @Override
                    public void onError(Response<ChatRedDevelopDetailResult> response) {
                        super.onError(response);
                        // On a network error there is nothing to display, so the dialog shows a
                        // toast and closes itself.
                        SingleToast.show(mActivity, R.string.Network_error);
                        RedEnvelopInfoDialog.this.dismiss();
                    }
                });
    }

    /**
     * Calls super.show() to get past the empty show() override, then starts the detail request, so
     * the dialog appears before the data arrives.
     */
    public void showWithRequest() {
        super.show();
        requestDetail();
    }

    /**
     * Uses the same endpoint and code as requestDetail, but with open=1. Only retval "ok" updates
     * the views. Each other retval is mapped to its own toast and leaves the dialog as it was.
     */
    private void openRedEnvelop() {
        OkGo.<ChatRedDevelopDetailResult>get(ApiConstant.getOpenRedPack())
                .tag(this)
                .params("code", mChatRedDevelopEntity.getContent())
                .params("open", "1")
                .execute(new JsonCallBack<ChatRedDevelopDetailResult>() {
                    @Override
                    public void onSuccess(Response<ChatRedDevelopDetailResult> response) {
                        ChatRedDevelopDetailResult body = response.body();

                        if ("ok".equals(body.getRetval())) {
                            SingleToast.show(mActivity, R.string.txt_red_envelop_opened);
                            if (body.getRetinfo() != null) {
                                setData(body.getRetinfo());
                            }
                        } else if ("E_REDPACK_NOT_EXISTS".equals(body.getRetval())) {
                            SingleToast.show(mActivity, R.string.open_red_error_not_exit);
                        } else if ("E_REDPACK_OPEN_REPEAT".equals(body.getRetval())) {
                            SingleToast.show(mActivity, R.string.open_red_error_reopen);
                        } else {
                            SingleToast.show(mActivity, R.string.open_red_error);
                        }
                    }

                    @Override
                    public void onError(Response<ChatRedDevelopDetailResult> response) {
                        super.onError(response);
                        // A failed detail request closes the dialog, but a failed open keeps it
                        // showing, so the button can be tapped again.
                        SingleToast.show(mActivity, R.string.Network_error);
                    }
                });
    }

    /**
     * Picks one of three displays. Example: with isFromMine false and an open list of two entries,
     * the second branch hides the opening layout and shows the opened one with open_text_3. With a
     * null or empty list, the opening layout is shown instead.
     */
    private void setData(ChatRedEnvelopDetailEntity entity) {

        List<OpenRedDevelopUserEntity> openList = entity.getOpenlist();

        if (isFromMine) {
            mIvBg.setImageResource(R.drawable.icon_red_envelop_opened_bg);
            mLayoutOpening.setVisibility(View.GONE);
            mLayoutOpend.setVisibility(View.VISIBLE);
            if (openList != null && openList.size() > 0) {
                // A non-empty open list selects open_text_2, and a null or empty list selects
                // open_text_1.
                mTvOpenedState.setText(R.string.open_text_2);
            } else {
                mTvOpenedState.setText(R.string.open_text_1);
            }

            if (entity.getRedpackInfo() != null) {
                RedEnvelopDetailEntity red = entity.getRedpackInfo();
                UserUtil.showUserPhoto(mActivity, red.getLogourl(), mTvOpendUserPhoto);
                mTvOpenedUsername.setText(red.getNickname());
                mTvOpenedTitle.setText(red.getTitle());
                // The packet's total value is filled into the many_easy_coin format string.
                mTvOpenedCount.setText(String.format(mActivity.getString(R.string.many_easy_coin),
                        red.getTotalValue()));
            }
        } else {
            if (openList != null && openList.size() > 0) {
                mIvBg.setImageResource(R.drawable.icon_red_envelop_opened_bg);
                mLayoutOpening.setVisibility(View.GONE);
                mLayoutOpend.setVisibility(View.VISIBLE);
                if (entity.getRedpackInfo() != null) {
                    RedEnvelopDetailEntity red = entity.getRedpackInfo();
                    UserUtil.showUserPhoto(mActivity, red.getLogourl(), mTvOpendUserPhoto);
                    mTvOpenedUsername.setText(red.getNickname());
                    mTvOpenedTitle.setText(red.getTitle());
                    mTvOpenedCount.setText(String.format(mActivity.getString(R.string.many_easy_coin), red.getTotalValue()));
                    // Unlike the isFromMine branch, the state text here is set only when
                    // redpackInfo is present.
                    mTvOpenedState.setText(mContext.getString(R.string.open_text_3, red.getNickname()));
                }

            } else {
                // Nobody has opened the packet yet. The unopened background is shown, with the
                // photo, nickname and title from redpackInfo.
                mIvBg.setImageResource(R.drawable.icon_red_envelop_open_bg);
                mLayoutOpening.setVisibility(View.VISIBLE);
                mLayoutOpend.setVisibility(View.GONE);
                if (entity.getRedpackInfo() != null) {
                    RedEnvelopDetailEntity red = entity.getRedpackInfo();
                    UserUtil.showUserPhoto(mActivity, red.getLogourl(), mIvOpeningUserPhoto);
                    mTvOpeningUserName.setText(red.getNickname());
                    mTvOpeningTitle.setText(red.getTitle());
                }
            }
        }
    }
}
