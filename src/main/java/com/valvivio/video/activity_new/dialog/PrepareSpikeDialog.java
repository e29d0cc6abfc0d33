/*
 * Shows a centred dialog asking the user to confirm outranking another user on a ranking board,
 * with the cost and the user's current balance. ShowDialog wires the buttons and fills the text
 * each time it is called. On confirm, if the balance covers the cost, surpassRank posts a
 * grab-seat request and notifies the OnSurpassRankListener when the result is 1. Otherwise a
 * reused BalanceNotEnoughDialog is shown with the shortfall. The dialog closes after either
 * choice.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.bean.SurpassRankResultEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrepareSpikeDialog extends Dialog {

    private AppCompatTextView mSpikeName, spikeCost, assetsTv, leaveTv, spikeTv;

    private Context mContext;

    public PrepareSpikeDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_spike_rank);
        initView();
    }

    /**
     * The click listeners are set again on every call, so each one captures this call's amounts,
     * map and streamer id. Any exception while filling the text is printed, and the dialog stays
     * shown.
     */
    public void ShowDialog(final String toUser, final long needEcoin, final long currentEcoin, int type, final Map<String, String> map, final String streamerVid) {
        super.show();
        try {
            leaveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            spikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Equal amounts count as enough. For example, a need of 500 against a balance
                    // of 300 opens the recharge dialog with a shortfall of 200.
                    if (needEcoin <= currentEcoin) {
                        surpassRank(map, needEcoin, streamerVid);
                    } else {
                        // The recharge dialog is created once and reused on later shortfalls.
                        if (rechargeDialog == null) {
                            rechargeDialog = new BalanceNotEnoughDialog(mContext);
                        }
                        rechargeDialog.BindData(needEcoin - currentEcoin);
                        rechargeDialog.show();
                    }
                    // The dialog is dismissed in both branches; the rank request keeps running
                    // after it closes.
                    dismiss();
                }
            });

            String spikeMsg = mContext.getResources().getString(R.string.spike_who) + toUser;
            // Type 1 adds the day label, 2 the week label, 3 the year label and 0 the total label;
            // any other type adds no label.
            if (type == 1) {
                spikeMsg += mContext.getResources().getString(R.string.rank_list_day);
            } else if (type == 2) {
                spikeMsg += mContext.getResources().getString(R.string.rank_list_week);
            } else if (type == 3) {
                spikeMsg += mContext.getResources().getString(R.string.asset_rank_year);
            } else if (type == 0) {
                spikeMsg += mContext.getResources().getString(R.string.asset_rank_total);
            }

            SpannableString ss = new SpannableString(spikeMsg);
            // Pattern.quote makes regex characters in the name match literally. Every occurrence
            // of the name in the message is coloured, including one inside the leading resource
            // text.
            Matcher m = Pattern.compile(Pattern.quote(toUser)).matcher(ss);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pk_color)), start, end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mSpikeName.setText(ss);

            String costTips = mContext.getString(R.string.spike_cost);
            String assetsTips = mContext.getString(R.string.current_assets);
            // The costs are formatted as long values into the resource strings for the cost and
            // balance lines.
            costTips = String.format(costTips, needEcoin);
            assetsTips = String.format(assetsTips, currentEcoin);

            Utils.setColorBg(mContext, spikeCost, costTips, R.color.color_3, R.color.pk_color, Color.WHITE);
            Utils.setColorBg(mContext, assetsTv, assetsTips, R.color.color_3, R.color.pk_color, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BalanceNotEnoughDialog rechargeDialog;

    /**
     * Adds the cost, a seat of "0" and, when present, the streamer id to the caller's map, so
     * these keys stay in that map afterwards and overwrite any with the same name. The request is
     * tagged with the context.
     */
    private void surpassRank(final Map<String, String> map, final long ecoin, String streamerVid) {
        map.put("ecoin", ecoin + "");
        map.put("seat", "0");
        if (!TextUtils.isEmpty(streamerVid))
            map.put("vid", streamerVid);

        PostRequest<SurpassRankResultEntity> request = OkGo.<SurpassRankResultEntity>post(ApiConstant.getGrabSeatUrl()).tag(mContext);
        request.params(map).executeLotus(new LotusCallback<SurpassRankResultEntity>() {
            @Override
            public void onSuccess(Response<SurpassRankResultEntity> response) {
                SurpassRankResultEntity rankResultEntity = response.body();
                // Only a result of 1 notifies the listener; other results and null bodies produce
                // no feedback.
                if (rankResultEntity != null && rankResultEntity.getResult() == 1) {
                    if (listener != null) {
                        listener.sucessSurpassRank();
                    }
                }
            }
            @Override
            public void onErrorInfo(String errcode, String msg) {
                super.onErrorInfo(errcode, msg);
                // The server's message is shown to the user as a toast.
                SingleToast.show(mContext, msg);
            }
        });
    }

    private void initView() {
        Window window = getWindow();
        if(null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }

        mSpikeName = (AppCompatTextView) findViewById(R.id.spikedNameTv);
        spikeCost = (AppCompatTextView) findViewById(R.id.spike_differenceTv);
        assetsTv = (AppCompatTextView) findViewById(R.id.assetsTv);
        leaveTv = (AppCompatTextView) findViewById(R.id.tv_cancelPrepare);
        spikeTv = (AppCompatTextView) findViewById(R.id.tv_start_spike);
    }

    /**
     * Optional; when it is unset, a successful request still completes but nothing is notified.
     */
    private OnSurpassRankListener listener;

    public void setOnSurpassRankListener(OnSurpassRankListener listener) {
        this.listener = listener;
    }

    public interface OnSurpassRankListener {
        public void sucessSurpassRank();
    }
}
