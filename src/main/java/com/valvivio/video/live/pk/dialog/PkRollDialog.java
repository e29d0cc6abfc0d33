package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.PkRollAdapter;
import com.valvivio.video.bean.pk.PkRollListEntity;
import com.valvivio.video.net.ApiConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * PK中一方主播的贡献榜
 */
public class PkRollDialog extends Dialog {

    private final RecyclerView mRvRoll;
    private final TextView mTvEmpty;
    private final PkRollAdapter mAdapter;
    private final List<PkRollListEntity> mList = new ArrayList<>();

    public PkRollDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.live_pk_roll_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        mRvRoll = findViewById(R.id.live_pk_roll_rv);
        mTvEmpty = findViewById(R.id.live_pk_roll_empty);
        mRvRoll.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PkRollAdapter(context, mList);
        mRvRoll.setAdapter(mAdapter);
        findViewById(R.id.live_pk_roll_close).setOnClickListener(v -> dismiss());
    }

    /**
     * @param pkId 本场PK
     * @param name 主播的用户号
     */
    public void show(String pkId, String name) {
        super.show();
        OkGo.<List<PkRollListEntity>>get(ApiConstant.getGetPkRankList())
                .tag(this)
                .params("pkId", pkId)
                .params("name", name)
                .execute(new RetInfoCallback<List<PkRollListEntity>>() {
                    @Override
                    public void onSuccess(Response<List<PkRollListEntity>> response) {
                        mList.clear();
                        if (response.body() != null) {
                            mList.addAll(response.body());
                        }
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Response<List<PkRollListEntity>> response) {
                        super.onError(response);
                        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void dismiss() {
        OkGo.getInstance().cancelTag(this);
        super.dismiss();
    }
}
