/*
 * Shows a screen with a title bar and a back button that finishes it, and sends network requests
 * through OkGo. loadData builds headers and parameters, then sends a GET to the IM host with
 * retries and caching turned off, and toasts any API error message. requestLotusDemo posts through
 * executeLotus and a LotusCallback instead. Both requests are tagged with this activity, and their
 * callbacks check isFinishing before touching it. EventBus messages arrive on the main thread and
 * are dropped once the activity is finishing.
 */
package com.valvivio.video.activity_new.demo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemoActivity extends BaseInjectActivity {

    /**
     * Title text in the shared title bar. The generated DemoActivity_ViewBinding binds it from a
     * layout id in the com.qzlemontea resource package.
     */
    @BindView(com.qzlemontea.R.id.tv_common_title)
    TextView mTvCommonTitle;
    @BindView(com.qzlemontea.R.id.tv_title_fun)
    TextView mTvTitleFunc;
    /**
     * Bound from the com.ccvideo resource package, unlike the two title text views above, so the
     * layout must contain ids from both packages.
     */
    @BindView(R.id.iv_title_fun)
    ImageView mIvTitleFunc;

    //eventbus接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        // Drops messages that arrive after finish has begun and null messages, so handling never
        // works on a closing screen or a missing payload.
        if (isFinishing() || msg == null) {
            return;
        }
        msg.getWhat();
    }

    @Override
    protected int getLayoutRes() {
        // The layout must contain every bound id. Butter Knife's required lookups throw when one
        // is missing.
        return R.layout.activity_demo;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    /**
     * Clicks on the back icon arrive here through the binding's debouncing listener. The id check
     * means only that icon finishes the activity.
     */
    @OnClick({com.qzlemontea.R.id.iv_common_back})
    @Override
    public void onViewClick(View v) {
        if (v.getId() == com.qzlemontea.R.id.iv_common_back) {
            finish();
        }
    }

    @Override
    protected void loadData() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("key", "string");

        // All four puts share one key. The File value goes to OkGo's file parameters and the other
        // values to its plain parameters; how repeated keys combine is decided inside HttpParams.
        HttpParams params = new HttpParams();
        params.put("key", new File("file"));
        params.put("key", "string");
        params.put("key",0);
        params.put("key",true);

        // retryCount 0 means a failed call is sent once only. NO_CACHE with cacheTime 0 means no
        // cached response is read or stored, so onCacheSuccess is not expected to fire.
        OkGo.<String>get(ApiConstant.getImHost())
                .tag(this)
                .headers(headers)
                .params(params)
                .params("key","String, int, boolean, double")
                .retryCount(0)
                .cachePolicy(null)
                .cacheMode(CacheMode.NO_CACHE)
                .cacheTime(0L)
                .execute(new RetInfoCallback<String>() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A result that arrives after the activity has started finishing is
                        // ignored.
                        if (response.body() != null) {

                            if (isFinishing()) {
                                return;
                            }
                        }

                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        // The superclass runs first, then the server's message is toasted, using
                        // mActivity from the base class as the context.
                        super.onErrorInfo(code, message);
                        //code 为接口返回的error_code
                        //message 为接口返回的message
                        SingleToast.show(mActivity, message);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                    }
                });
    }

    private void requestLotusDemo() {
        // Goes through executeLotus. Its LotusCallback reports server-side failures in
        // onLotusError with an int code, while loadData's RetInfoCallback reports a String code.
        OkGo.<Object>post("")
                .tag(this)
                .params("", "")
                .executeLotus(new LotusCallback<Object>() {
                    @Override
                    public void onStart(Request<Object, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        if (response.body() != null) {
                            if (isFinishing()) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onLotusError(int errorCode, String errorMsg) {
                        super.onLotusError(errorCode, errorMsg);
                        //errorCode 为接口返回code
                        //errorMsg 为接口返回message
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                        // Each Lotus callback first lets the superclass handle the event, then
                        // returns early once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) {
                            return;
                        }
                    }
                });
    }
}
