/*
 * A static helper that decides whether the first-recharge award entry is shown. The starting state
 * comes from the JSON list stored in shared preferences when the class loads. getRechargeList
 * refreshes the list from the API, persists it and publishes on the "key_award_list" bus key.
 * bindAwardLogic shows or hides a view's sign_gift_receive child, re-checks when the bus fires,
 * and opens the lottery dialog on tap. The entry appears only with channel support, the caller's
 * flag, a true isCloseByUser preference and a non-empty list.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.ccvideo.R;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.recharge.RechargeAward;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.rxjava.RxView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ViewRechargeAwardUtil {

    /**
     * Read once when the class loads; later channel changes are not seen.
     */
    public static final boolean isSupportRechargeAward = ChannelUtil.isSupportRechargeAward();

    /**
     * Shared static state, updated by getRechargeList and setIsAwardVisible and read by every
     * awardReceiveViewVisible call.
     */
    private static boolean isAwardVisible = false;

    static {
        String user_recharge_award_list = YZBApplication.getSp().getString("first_recharge_award_list", "[]");
        // A null or empty string or exactly "[]" means hidden; any other stored text, even a list
        // with only whitespace differences, means visible.
        isAwardVisible = !TextUtils.isEmpty(user_recharge_award_list) && !TextUtils.equals("[]", user_recharge_award_list);
        Log.i("Chosen", "礼物列表数据" + user_recharge_award_list);
    }

    public static boolean isAwardVisible() {
        return isAwardVisible;
    }

    public static void setIsAwardVisible(boolean isAwardVisible) {
        ViewRechargeAwardUtil.isAwardVisible = isAwardVisible;
    }

    public static void getRechargeList() {
        // When FlavorUtils.isSupportYouShouFunction() is true, nothing is fetched and the stored
        // state is kept.
        if (FlavorUtils.isSupportYouShouFunction()) {
            return;
        }
        IApi.INSTANCE.getRechargeList(Collections.emptyMap())
                .subscribe(new AbstractRxJavaObserver<List<RechargeAward>>() {
                    @Override
                    public void onNext(List<RechargeAward> rechargeAwardList) {
                        super.onNext(rechargeAwardList);
                        Log.i("Chosen", "礼物数量：" + rechargeAwardList.size());
                        isAwardVisible = !rechargeAwardList.isEmpty();
                        Preferences.getInstance().putBoolean("key_is_recharge_show", isAwardVisible);
                        Preferences.getInstance().putInt("first_recharge_count", 0);
                        // An empty list is stored as the literal "[]" so the static initializer
                        // reads it as hidden on the next start.
                        YZBApplication.getSp().putString("first_recharge_award_list", rechargeAwardList.isEmpty() ? "[]" : GsonUtil.toJson(rechargeAwardList));
                        // Publishes whether the list is empty; the bound observers ignore this
                        // value and recompute from isAwardVisible instead.
                        LiveDataBusX.getInstance().with("key_award_list", Boolean.class).setValue(rechargeAwardList.isEmpty());
                    }
                });
    }

    public static void awardReceiveViewVisible(View viewAwardReceive, boolean isUserDataVisible) {
        if (!isSupportRechargeAward) {
            Log.i("Chosen", "首充入口不可见，直接返回");
            return;
        }
        if (viewAwardReceive == null) {
            Log.i("Chosen", "首充列表为空，直接返回");
            return;
        }
        // All three conditions must hold. With isCloseByUser false the entry stays hidden even
        // when awards exist.
        if (isUserDataVisible && isCloseByUser() && isAwardVisible) {
            viewAwardReceive.setVisibility(View.VISIBLE);
            Log.i("Chosen", "礼物弹窗首充入口可见");
        } else {
            viewAwardReceive.setVisibility(View.GONE);
            Log.i("Chosen", "礼物弹窗首充入口不可见");
        }

    }

    public static void bindAwardLogic(final Context context, View view, final OnBtnClick click) {
        if (!isSupportRechargeAward) {
            return;
        }
        if (view == null) {
            return;
        }
        final View viewAwardReceive = view.findViewById(R.id.sign_gift_receive);
        if (viewAwardReceive == null) {
            return;
        }
        // The bus observer is only added when the view's context is a LifecycleOwner, so it is
        // tied to that lifecycle; otherwise only the immediate check below runs.
        if (view.getContext() instanceof LifecycleOwner) {
            LiveDataBusX.getInstance().with("key_award_list", Boolean.class).observe((LifecycleOwner) view.getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    Log.i("Chosen", "被动接收礼物列表不为空" + aBoolean + "=====");
                    awardReceiveViewVisible(viewAwardReceive, true);
                }
            });
        }
        Log.i("Chosen", "主动接收礼物列表不为空" + isAwardVisible + "=====");
        awardReceiveViewVisible(viewAwardReceive, true);
        // throttleFirst passes the first tap and drops further taps within one second, so a double
        // tap opens a single dialog.
        RxView.clicks(viewAwardReceive)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new AbstractRxJavaObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (click != null) {
                            // The caller's dismiss hook runs before the lottery dialog is shown.
                            click.onDismiss();
                        }
                        new YZBFirstRechargeSendLotteryDialog(context).show();
                    }
                });
    }

    private static boolean isCloseByUser() {
        return Preferences.getInstance().isFirstRechargeCloseByUser();
    }

    public interface OnBtnClick {
        void onDismiss();
    }
}
