package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.item.PkRuleAdapter;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;

/**
 * PK规则，先显示缓存的规则，再从服务端刷新
 */
public class PkRuleDialog extends Dialog {

    /**
     * 与PkIntroDialog共用的规则缓存
     */
    private static final String PK_INTRO = "pk_intro";

    private final PkRuleAdapter mAdapter;
    private final Preferences mPref;

    public PkRuleDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.live_pk_rule_dialog);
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
        mPref = Preferences.getInstance(context);
        RecyclerView rv = findViewById(R.id.live_pk_rule_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PkRuleAdapter(context);
        rv.setAdapter(mAdapter);
        findViewById(R.id.live_pk_rule_close).setOnClickListener(v -> dismiss());
        GuardianlevelDesc cached = mPref.getObject(PK_INTRO, GuardianlevelDesc.class);
        if (cached != null && cached.getContent() != null) {
            mAdapter.setList(cached.getContent());
        }
    }

    @Override
    public void show() {
        super.show();
        OkGo.<GuardianlevelDesc>get(ApiConstant.getGetPkRules())
                .tag(this)
                .execute(new RetInfoCallback<GuardianlevelDesc>() {
                    @Override
                    public void onSuccess(Response<GuardianlevelDesc> response) {
                        GuardianlevelDesc body = response.body();
                        if (body != null && body.getContent() != null) {
                            mPref.putObject(PK_INTRO, body);
                            mAdapter.setList(body.getContent());
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        OkGo.getInstance().cancelTag(this);
        super.dismiss();
    }
}
