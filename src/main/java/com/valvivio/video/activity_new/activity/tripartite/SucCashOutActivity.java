/*
 * Shows the cash-out success screen with the back icon hidden. The confirm button is the only exit
 * offered on the screen: it finishes the activity and broadcasts "cash_out_sucess", the same
 * action SaveBlankActivity sends after binding a card. loadData does nothing, and EventBus
 * messages are received but not acted on.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.qzlemontea.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SucCashOutActivity extends BaseInjectActivity {

    @BindView(R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(R.id.iv_common_back)
    ImageView ivBack;
    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_success_cash_out;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (isFinishing() || msg == null) {
            return;
        }
        switch (msg.getWhat()) {
            default:
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        registerEventBus();
        commonTitle.setText(com.ccvideo.R.string.msg_cash_out_success);
        // Hides the back icon so that confirm is the only exit on the screen.
        ivBack.setVisibility(View.GONE);
    }

    @Override
    @OnClick({com.ccvideo.R.id.comfirm_btn})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.ccvideo.R.id.comfirm_btn:
                finish();
                // The broadcast is sent after finish(); the activity's context is still usable for
                // sendBroadcast at this point.
                sendBroadcast(new Intent("cash_out_sucess"));
                break;
        }
    }
}
