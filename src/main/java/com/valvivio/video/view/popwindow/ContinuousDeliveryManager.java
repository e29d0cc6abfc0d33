/*
 * Opens the quantity picker used to send a gift several times in a row, placed next to an anchor
 * view, and reports the user's choice through OnSendGiftListener. Each public show method waits
 * for the anchor to be laid out, converts its position on screen into right and bottom margins,
 * and passes them with the listener to ContinuousDeliveryDialog through
 * showYzbContinuousDeliveryDialog. Two private builders make the same kind of picker with
 * EasyPopup instead: one reads quantity presets saved in Preferences and adds up taps before
 * sending, the other sends a fixed quantity per button. Both builders also call giftSendDismiss
 * when their popup closes.
 */
package com.valvivio.video.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.qzlemontea.R;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.ContinuousDeliveryDialog;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.rxjava.RxJavaObservableBuildUtil;
import com.valvivio.video.view.ContinuousSendButton;
import com.valvivio.video.view.bubble.BubbleFigureView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Function:连击送礼管理类
 */

public class ContinuousDeliveryManager {
    /**
     * Buttons wired up by showContinuousPopWindow. Every id must exist in the dialog_send_gift
     * layout, because bindOnclick sets a listener on each findViewById result without checking for
     * null.
     */
    static final int[] IDS = {R.id.number, R.id.number_1314, R.id.number_520,
            R.id.number_99, R.id.number_10, R.id.number_1};

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ContinuousDeliveryManager() {
    }

    //显示专场用户中心的连击送礼弹框
    public static void showSpecialChannelContinuousDeliveryWindowByUserCenter(View attachView, final OnSendGiftListener
            sendGiftListener) {
        // With no anchor nothing is shown and the listener is never called.
        if (attachView == null) {
            return;
        }
        // Deferred with post so the screen position and measured height are read after the anchor
        // has been laid out rather than before its first layout pass.
        attachView.post(() -> {
            //获取view在屏幕上的绝对坐标
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            int attachViewHeight = attachView.getMeasuredHeight();
            int heightPixels = attachView.getResources().getDisplayMetrics().heightPixels;
            // Distance from the anchor's bottom edge to the bottom of the screen, so the dialog's
            // bottom lines up with the anchor. Example: screen height 1920, anchor top at 1700,
            // height 120 gives bottom 100.
            int bottom = heightPixels - (location[1] + attachViewHeight);

            final Context context = attachView.getContext();
            // The right margin here is a fixed 24dp, whatever the anchor's horizontal position.
            ContinuousDeliveryManager.showYzbContinuousDeliveryDialog(context,
                    new ContinuousDeliveryDialog.MarginParams(0, 0, Utils.Dp2Px(context, 24), bottom), sendGiftListener);
        });
    }

    //显示专场礼物对话框的连击送礼弹框
    public static void showSpecialChannelContinuousDeliveryWindowByGiftDialog(View attachView, OnSendGiftListener giftListener) {
        if (attachView == null) {
            return;
        }
        attachView.post(() -> {
            //获取view在屏幕上的绝对坐标
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            int attachViewHeight = attachView.getMeasuredHeight();
            int heightPixels = attachView.getResources().getDisplayMetrics().heightPixels;
            int bottom = heightPixels - (location[1] + attachViewHeight);

            final Context context = attachView.getContext();
            int right;
            // For the live room gift icon the dialog sits just left of the icon: right margin is
            // the distance from the icon's left edge to the screen's right edge plus 4dp. Example:
            // width 1080, icon x 960, 4dp = 12px gives right 132. Any other anchor gets a fixed
            // 8dp.
            if (attachView.getId() == com.ccvideo.R.id.live_room_gift_iv) {
                int widthPixels = attachView.getResources().getDisplayMetrics().widthPixels;
                right = widthPixels - location[0] + Utils.Dp2Px(context, 4);
            } else {
                right = Utils.Dp2Px(context, 8);
            }
            showYzbContinuousDeliveryDialog(context, new
                    ContinuousDeliveryDialog.MarginParams(0, 0, right, bottom), giftListener);
        });
    }

    //显示专场小视频的连击送礼弹框
    public static void showSpecialChannelContinuousDeliveryWindowByTrendsVideo(View attachView, OnSendGiftListener giftListener) {
        if (attachView == null) {
            return;
        }
        attachView.post(() -> {
            //获取view在屏幕上的绝对坐标
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            int attachViewHeight = attachView.getMeasuredHeight();

            final Context context = attachView.getContext();
            // No context means no dialog can be built, so the call ends silently.
            if (context == null) {
                return;
            }
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            int bottom = heightPixels - (location[1] + attachViewHeight);

            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            // Right margin equals the gap from the anchor's left edge to the right screen edge,
            // with no extra spacing. Example: width 1080, anchor x 900 gives right 180.
            int right = widthPixels - location[0];
            showYzbContinuousDeliveryDialog(context, new
                    ContinuousDeliveryDialog.MarginParams(0, 0, right, bottom), giftListener);
        });
    }

    //显示私聊的连击送礼弹框
    public static void showSpecialChannelContinuousDeliveryWindowBySingleChat(View attachView, final OnSendGiftListener
            sendGiftListener) {
        if (attachView == null) {
            return;
        }
        attachView.post(() -> {
            // Only the anchor's height is used, not its screen position: the bottom margin equals
            // that height and the right margin is 8dp.
            int attachViewHeight = attachView.getMeasuredHeight();
            final Context context = attachView.getContext();
            showYzbContinuousDeliveryDialog(context, new
                    ContinuousDeliveryDialog.MarginParams(0, 0, Utils.Dp2Px(context, 8), attachViewHeight), sendGiftListener);

        });
    }

    /**
     * Common end point of the public show methods: ContinuousDeliveryDialog.getInstance supplies
     * the dialog, then the listener and margins are set before show is called.
     */
    private static void showYzbContinuousDeliveryDialog(Context context, ContinuousDeliveryDialog.MarginParams params, OnSendGiftListener sendGiftListener) {
        if (context == null) {
            return;
        }
        ContinuousDeliveryDialog.getInstance(context)
                //连击送礼监听回调
                .withSendGiftListener(sendGiftListener)
                //设置连击送礼弹框的显示的左,上,右,下边距
                .widthMarginParams(params)
                .show();
    }

    /**
     * 显示TikTok界面的连击送礼弹框
     *
     * @param attachView   聚焦的view
     * @param giftListener 连击送礼监听器
     */
    public static void showSpecialChannelContinuousDeliveryWindowByTikTokFragment(View attachView, OnSendGiftListener giftListener) {
        if (attachView == null) {
            return;
        }
        attachView.post(() -> {
            //获取view在屏幕上的绝对坐标
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            int attachViewHeight = attachView.getMeasuredHeight();

            final Context context = attachView.getContext();
            if (context == null) {
                return;
            }
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            int bottom = heightPixels - (location[1] + attachViewHeight);

            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            // Same margin calculation as the trends video case: bottom aligned to the anchor's
            // bottom edge and right to its left edge.
            int right = widthPixels - location[0];
            showYzbContinuousDeliveryDialog(context, new
                    ContinuousDeliveryDialog.MarginParams(0, 0, right, bottom), giftListener);
        });
    }

    //连击送礼彈窗設置的填充範圍
    public static class ContainerPadding {
        /**
         * Values are in dp and are turned into pixels in bindContainerPadding. The constructor
         * takes them as left, right, top, bottom, which differs from View.setPadding's left, top,
         * right, bottom order.
         */
        int paddingLeft;
        int paddingRight;
        int paddingTop;
        int paddingBottom;

        public ContainerPadding(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
            this.paddingTop = paddingTop;
            this.paddingBottom = paddingBottom;
        }
    }

    //显示连击送礼彈窗
    private static void showYzbContinuousDeliveryPopWindow(View attachView, ContainerPadding containerPadding, int position, int
            anchorGravity, int xOffset, int yOffset, OnSendGiftListener sendGiftListener) {
        // An Activity context is required because the real display size comes from its
        // WindowManager; for any other context no popup is shown.
        if (attachView == null || !(attachView.getContext() instanceof Activity)) {
            return;
        }
        Context context = attachView.getContext();
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) attachView.getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        int heightPixels = outMetrics.heightPixels;
        EasyPopup easyPopup = EasyPopup.create().
                setContext(context).
                setContentView(com.ccvideo.R.layout.layout_yzb_continuous_send_gift)
                .setBackgroundDimEnable(false)
                .setHeight(heightPixels * 2 / 3)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnViewListener(new EasyPopup.OnViewListener() {

                    // Holds the subscription of the pending countdown so a newer tap can cancel it
                    // before it sends.
                    Disposable disposable;
                    private BubbleFigureView bubbleFigureView;
                    private ContinuousSendButton viewContinuousSendBtn;
                    private RecyclerView recyclerView;
                    // totalNumber is the quantity added up since the last send and is reset by
                    // postCallback. currentNumber is the last quantity picked from the list; it
                    // stays 0 until something is picked.
                    private int totalNumber = 0;
                    private int currentNumber;


                    @Override
                    public void initViews(View view, EasyPopup popup) {
                        bindContainerPadding(containerPadding, view);
                        bubbleFigureView = view.findViewById(com.ccvideo.R.id.bfv);
                        viewContinuousSendBtn = view.findViewById(com.ccvideo.R.id.btn_continuous_send_gift);
                        viewContinuousSendBtn.setAnimationCallback(() -> {
                            if (popup != null) {
                                popup.dismiss();
                            }
                        });
                        // The send button repeats the last picked quantity. Before any pick,
                        // max(0, 1) makes it send 1.
                        viewContinuousSendBtn.setOnClickListener(v -> countNumber(Math.max(currentNumber, 1)));

                        recyclerView = view.findViewById(R.id.recycler_view);
                        // A reversed layout puts the first item at the bottom, so the self-input
                        // entry appended last appears at the top of the list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
                        recyclerView.setLayoutManager(layoutManager);
                        // The saved JSON list of quantity strings is copied into a mutable list so
                        // the self-input entry can be added. The saved value must parse to a list
                        // for the copy to work.
                        String continuousNumber = Preferences.getInstance().getString("key_param_goods_send_quantity");
                        //读取缓存的送礼数量档位列表
                        List<String> listData = new ArrayList<>((Collection<String>) GsonUtil.fromJson(continuousNumber
                                , new TypeToken<List<String>>() {
                                }.getType()));
                        listData.add(context.getString(com.ccvideo.R.string.self_input));
                        // Picking a preset records it as currentNumber and counts it at once. The
                        // other two callbacks stop and restart the button's animation around the
                        // input dialog.
                        recyclerView.setAdapter(new SendGiftSelectorAdapter(listData, new SendGiftSelectorAdapter.ItemClickCallback() {
                            @Override
                            public void onItemClick(int number) {
                                currentNumber = number;
                                countNumber(number);
                            }

                            @Override
                            public void resetAnimation() {
                                viewContinuousSendBtn.resetStatus();
                            }

                            @Override
                            public void startAnimation() {
                                viewContinuousSendBtn.restartAnimator();
                            }
                        }));
                    }


                    /**
                     * 点击item的处理事件
                     *
                     * @param number 点击的数量
                     */
                    private void countNumber(int number) {
                        // The list is hidden after the first pick, so only the repeat button and
                        // the bubbles stay on screen.
                        totalNumber += number;
                        bubbleFigureView.releaseBubbles(number, 2000);
                        viewContinuousSendBtn.restartAnimator();
                        if (recyclerView.getVisibility() != View.GONE) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        //单点连击的，要等待3秒钟后程序才送礼
                        if (number == 1) {
                            if (this.disposable != null && !this.disposable.isDisposed()) {
                                this.disposable.dispose();
                            }
                            countDownChangeView(3L);
                        } else {
                            if (this.disposable != null && !this.disposable.isDisposed()) {
                                this.disposable.dispose();
                            }
                            postCallback();
                        }
                    }

                    // The quantity argument is always "0" and the total is passed as count. The
                    // total is then reset to 0 so the next batch starts from zero.
                    private void postCallback() {
                        if (sendGiftListener != null) {
                            sendGiftListener.sendGift("0", totalNumber);
                        }
                        totalNumber = 0;
                    }

                    /**
                     * 倒计时s秒，到点后发送累计的礼物
                     *
                     * @param s 倒计时秒数
                     */
                    private void countDownChangeView(Long s) {
                        //3秒后没有操作，直接发送礼物
                        RxJavaObservableBuildUtil.buildIntervalTaskWithCount(s, 1, TimeUnit.SECONDS, new AbstractRxJavaObserver<Long>() {
                            @Override
                            public void onSubscribe(Disposable disposabled) {
                                // Storing the subscription lets countNumber cancel this countdown
                                // if another tap comes in before it fires.
                                disposable = disposabled;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Only the tick with value 1 sends; all other ticks are ignored.
                                if (aLong == 1) {
                                    //发送请求赠送礼物
                                    postCallback();
                                }
                            }
                        });
                    }
                })
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(() -> {
                    // The caller is told when the popup closes, whether or not any gift was sent.
                    if (sendGiftListener != null) {
                        sendGiftListener.giftSendDismiss();
                    }
                })
                .apply();
        // Shown relative to the anchor using the caller's gravity, position and pixel offsets.
        easyPopup.showAtAnchorView(attachView, anchorGravity, position, xOffset, yOffset);
    }


    /**
     * A simpler picker: each fixed button sends its own quantity at once, with no adding up and no
     * countdown.
     */
    private static void showContinuousPopWindow(View attachView, ContainerPadding containerPadding, int position, int
            anchorGravity, int xOffset, int yOffset, OnSendGiftListener listener) {
        if (attachView == null) {
            return;
        }
        Context context = attachView.getContext();
        EasyPopup easyPopup = EasyPopup.create().
                setContext(context).
                setContentView(com.ccvideo.R.layout.dialog_send_gift)
                .setBackgroundDimEnable(false)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup easyPopup) {
                        bindContainerPadding(containerPadding, view);
                        bindOnclick(view);
                    }

                    final void bindOnclick(View view) {
                        // Every button gets the shared click handler and the scale-on-press
                        // effect.
                        for (int id : IDS) {
                            View numberView = view.findViewById(id);
                            numberView.setOnClickListener(clickListener);
                            bindOnTouchListener(numberView);
                        }
                    }

                    final View.OnClickListener clickListener = v -> {
                        switch (v.getId()) {
                            // The custom-quantity button opens an input dialog, and the confirmed
                            // number is sent just like a fixed button.
                            case R.id.number:
                                com.valvivio.video.mvp.view.dialog.ContinuousDeliveryDialog deliveryDialog = new
                                        com.valvivio.video.mvp.view.dialog.ContinuousDeliveryDialog(v.getContext());
                                deliveryDialog.setOnConfirmInputListener(new
                                                                                 com.valvivio.video.mvp.view.dialog.ContinuousDeliveryDialog.OnConfirmInputListener() {
                                                                                     @Override
                                                                                     public void input(int number) {
                                                                                         postCallback(v, number);
                                                                                     }
                                                                                 });
                                deliveryDialog.show();
                                break;
                            case R.id.number_1314:
                                postCallback(v, 1314);
                                break;
                            case R.id.number_520:
                                postCallback(v, 520);
                                break;
                            case R.id.number_99:
                                postCallback(v, 99);
                                break;
                            case R.id.number_10:
                                postCallback(v, 10);
                                break;
                            case R.id.number_1:
                                postCallback(v, 1);
                                break;
                        }
                    };

                    // Sends the single chosen quantity, again with "0" as the quantity argument.
                    final void postCallback(View v, int number) {
                        if (listener != null) {
                            listener.sendGift("0", number);
                        }
                    }
                })
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(() -> {
                    if (listener != null) {
                        listener.giftSendDismiss();
                    }
                })
                .apply();
        easyPopup.showAtAnchorView(attachView, anchorGravity, position, xOffset, yOffset);
    }

    /**
     * 绑定View扩展的边距
     */
    static void bindContainerPadding(ContainerPadding containerPadding, View view) {
        // With either argument null the view keeps its current padding.
        if (containerPadding == null || view == null) {
            return;
        }
        Context context = view.getContext();
        //配置边距
        int paddingLeft = Math.max(0, Utils.Dp2Px(context, containerPadding.paddingLeft));
        int paddingTop = Math.max(0, Utils.Dp2Px(context, containerPadding.paddingTop));
        int paddingRight = Math.max(0, Utils.Dp2Px(context, containerPadding.paddingRight));
        int paddingBottom = Math.max(0, Utils.Dp2Px(context, containerPadding.paddingBottom));
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * View 点击回弹
     */
    public static void bindOnTouchListener(View v) {
        if (v == null) {
            return;
        }
        // Pressing grows the view to 1.1x over 200ms, and releasing or cancelling returns it to
        // normal size. Any running animation is cancelled first so the two animations do not
        // compete. Returning false lets the click listener still receive the event.
        v.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.animate().cancel();
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate().cancel();
                    view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }


    /**
     * Shows one text row per quantity string. The row whose text equals the self_input string
     * opens an input dialog; any other row is parsed to an int and sent through ItemClickCallback.
     */
    private static class SendGiftSelectorAdapter extends RecyclerView.Adapter<SendGiftSelectorAdapter.TextViewHolder> {
        private final List<String> dataList;
        private final ItemClickCallback callback;

        private SendGiftSelectorAdapter(List<String> dataList, ItemClickCallback callback) {
            this.dataList = dataList;
            this.callback = callback;
        }

        @NonNull
        @Override
        public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(com.ccvideo.R.layout.layout_yzb_continuous_send_gift_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
            View itemView = holder.itemView;
            if (itemView instanceof TextView) {
                TextView itemTextView = (TextView) itemView;
                itemTextView.setText(dataList.get(position));

                itemTextView.setOnClickListener(v -> {
                    // Rows with empty text do nothing when tapped.
                    if (callback != null && !TextUtils.isEmpty(itemTextView.getText())) {
                        String text = itemTextView.getText().toString();
                        // The input row is found by comparing displayed text with the self_input
                        // string, so a preset with that same text would also open the input
                        // dialog.
                        if (TextUtils.equals(itemTextView.getResources().getString(com.ccvideo.R
                                .string.self_input), text)) {
                            showInputDialog(itemTextView.getContext());
                            // The repeat button is reset while the input dialog is open, and the
                            // dialog's dismiss callback restarts it.
                            callback.resetAnimation();
                        } else {
                            // Text that is not a number is handled by StringUtil.pareseToInt,
                            // which is passed 1 here.
                            int parseToInt = StringUtil.pareseToInt(text, 1);
                            callback.onItemClick(parseToInt);
                        }
                    }
                });

                bindOnTouchListener(itemTextView);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return dataList == null ? 0 : dataList.size();
        }

        private static class TextViewHolder extends RecyclerView.ViewHolder {
            public TextViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        interface ItemClickCallback {
            void onItemClick(int countSize);

            void resetAnimation();

            void startAnimation();
        }

        /**
         * A submitted quantity goes through onItemClick, so it also becomes currentNumber for the
         * repeat button.
         */
        private void showInputDialog(Context context) {
            DialogUtil.showInputGiftQuantityDialog(context, new DialogUtil
                    .OnInputGiftQuantitySubmitListener() {
                @Override
                public void submit(String quantity) {
                    int giftQuantity = StringUtil.pareseToInt(quantity, 1);
                    callback.onItemClick(giftQuantity);
                }

                @Override
                public void dismiss() {
                    callback.startAnimation();
                }
            });
        }
    }

    /**
     * Both EasyPopup builders call sendGift with "0" as quantity and the amount as count, and call
     * giftSendDismiss when their popup is dismissed.
     */
    public interface OnSendGiftListener {
        /**
         * 发送礼物
         */
        void sendGift(String quantity, int count);

        /**
         * 礼物发送窗口已关閉
         */
        void giftSendDismiss();
    }

}
