package com.valvivio.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ccvideo.R;
import com.github.mzule.activityrouter.router.Routers;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity.BlankActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.push.JPushHelper;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast before any routing, and read later by the requestSoloChat
     * callbacks, so it always holds the context of the latest click.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && context != null) {
            mContext = context;
            // Only the solo branch sets this. That branch starts its own activity from the network
            // callback, so the shared launch block at the end must be skipped.
            boolean isOk = false;
            try {
                JPushHelper jPushHelper = JPushHelper.getInstance(context);
                String url = intent.getStringExtra("test");
                String title = intent.getStringExtra("title");
                String description = intent.getStringExtra("description");
                Logger.e("cai==Notifi=", url + "=title=" + title + "=description=" + description + "==" + intent.getData());
                Intent in = null;

                // Compares the top task's activity with RecorderActivity. While recording, the
                // notification's URL is never looked at.
                if (jPushHelper.isTopActivity(jPushHelper.getTopTask(context), context.getPackageName(), RecorderActivity.class.getName())) {
                    Intent intent1 = new Intent(context, BlankActivity.class);
                    intent1.putExtra("extra_is_push", true);
                    // NEW_TASK is required because the start comes from a receiver's context
                    // rather than an activity.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                } else {
                    if (url.startsWith("oupai://")) {
                        if (url.contains("solo/start?solo_id")) {
                            // While a solo is being prepared, another solo cannot start. The toast
                            // is shown and the method returns, so nothing opens.
                            if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                                SingleToast.show(YZBApplication.getApp(), R.string.is_waiting_cant_solo);
                                return;
                            }
                            String uid = url.replace("oupai://" + "solo/start?solo_id=", "").replace(" ", "");
                            requestSoloChat(uid);
                            isOk = true;
                        } else if (url.contains("oupai://" + "hot")) {
                            in = new Intent(context, HomeTabActivity.class);
                        } else if (url.contains("oupai://" + "im/single?conversation_id")) {
                            // The url variable is reused to hold the conversation id. The chat
                            // opens directly, and in stays null, so the launch block below starts
                            // nothing more.
                            url = url.replace("oupai://" + "im/single?conversation_id=", "").replace(" ", "");
                            ChatUtil.openChatRoomById(mContext, url);
                        } else if (url.contains("oupai://" + "live/watch")) {
                            // The same solo-preparation guard blocks watching a live stream from a
                            // notification.
                            if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                                SingleToast.show(YZBApplication.getApp(), R.string.is_waiting_cant_solo);
                                return;
                            }
                            in = Routers.resolve(context, url);
                        } else {
                            in = Routers.resolve(context, url);
                        }
                    } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("www.")) {
                        //打开网络浏览器
                        WebViewIntentUtils.WebParamsHolder webParamsHolder = WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                .withUrl(url).withType(14)
                                .withTitle(title)
                                .withFromPush(true);
                        // The web view starts here with type 14 and the push flag, and in stays
                        // null, so no second activity is launched.
                        WebViewIntentUtils.startWebViewProcess(mContext, webParamsHolder);
                    } else {
                        in = new Intent(mContext, HomeTabActivity.class);
                    }

                    // Shared launch for branches that produced an intent. The extra_is_push marker
                    // lets the target screen know it was opened from a notification.
                    if (isOk == false) {
                        if (in != null) {
                            in.putExtra("extra_is_push", true);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(in);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while routing is printed, and the click then opens nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests solo info for the id with an empty third argument. The waiting-call screen opens
     * only when the body exists, has a non-empty name and has status 1; any other successful
     * response does nothing.
     */
    private void requestSoloChat(String id) {

        ApiHelper.soloInfo(mContext, id, "", new LotusCallback<SoloEntity>() {
            @Override
            public void onSuccess(Response<SoloEntity> response) {
                SoloEntity soloEntity = response.body();
                if (soloEntity != null
                        && !TextUtils.isEmpty(soloEntity.getName())
                        && soloEntity.getStatus() == 1) {
                    Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                    intent.putExtra("data", soloEntity);
                    intent.putExtra("extra_is_push", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onLotusError(int code, String description) {
                super.onLotusError(code, description);
                // Both failure callbacks show the same network-error toast, so the user cannot
                // tell the two kinds of failure apart.
                SingleToast.show(mContext, R.string.Network_error);
            }

            @Override
            public void onError(Response<SoloEntity> response) {
                super.onError(response);
                SingleToast.show(mContext, R.string.Network_error);
            }
        });
    }

}
