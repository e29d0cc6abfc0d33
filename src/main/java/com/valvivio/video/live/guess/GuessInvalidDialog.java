/*
 * Full-screen dialog whose button counts down and closes the dialog either when tapped or when the
 * count runs out. The constructor posts message 0 after 100 ms. Each time message 0 is handled, it
 * updates the button text and posts itself again one second later.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseFullDialog;

/**
 * 竞猜无效弹窗
 */
public class GuessInvalidDialog extends BaseFullDialog {

    @BindView(R.id.tv_submit)
    Button mButton;

    /**
     * Seconds shown on the button: the ticks show 3, 2, 1 and 0, and the next tick, at -1,
     * dismisses the dialog about four seconds after the first.
     */
    private int mBackTime = 3;

    public GuessInvalidDialog(Context context) {
        super(context);
        mButton.setSelected(true);
        getDialogHandler().sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void initView() {
        super.initView();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // Pending 0 messages are removed first, so only one tick stays queued even if 0 was
            // posted more than once.
            getDialogHandler().removeMessages(0);
            if (mBackTime < 0) {
                dismiss();
            } else {
                // guess_i_know is formatted with the seconds left, for example 3 on the first
                // tick.
                String title = String.format(mContext.getString(R.string.guess_i_know), mBackTime);
                mButton.setText(title);
                mBackTime--;
                getDialogHandler().sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_guess_failed_layout;
    }
}
