/*
 * Shows the guess rules in a list, in a dialog sized to its content. The constructor reads cached
 * rules from Preferences. If a cached copy exists, show() displays it at once. Otherwise show()
 * fetches the rules from the server, caches them under key_guess_rule, and shows the dialog only
 * when the response carries content.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.item.PkRuleAdapter;
import com.valvivio.video.base.BaseFullDialog;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;

import java.util.List;

/**
 * 竞猜规则弹窗
 */
public class GuessRulesDialog extends BaseFullDialog {

    @BindView(R.id.rule_list)
    RecyclerView mRvRules;

    private PkRuleAdapter mPkRuleAdapter;
    /**
     * Preferences key for the cached rules object, written by show() and read by the constructor.
     */
    private static final String PRE_GUESS_RULE = "key_guess_rule";
    private List<Content> mContents;
    private Preferences mPreferences;

    public GuessRulesDialog(Context context) {
        super(context);
        mPreferences = Preferences.getInstance(context);
        mPkRuleAdapter = new PkRuleAdapter(context);
        mRvRules.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRules.setAdapter(mPkRuleAdapter);
        // mContents is set only here, from the cache; a fetch in show() writes the cache but not
        // this field.
        GuardianlevelDesc guessRules = mPreferences.getObject(PRE_GUESS_RULE, GuardianlevelDesc.class);
        if (guessRules != null) {
            mContents = guessRules.getContent();
        }
    }

    @Override
    public void show() {
        if (mContents != null) {
            mPkRuleAdapter.setList(mContents);
            super.show();
        } else {
            // Without cached rules the dialog stays hidden until the request succeeds, and a null
            // body, null content or an error keeps it hidden.
            GetRequest<GuardianlevelDesc> callRet = OkGo.<GuardianlevelDesc>get
                    (ApiConstant.getGetPkGuessRule()).tag(this);
            callRet.execute(new RetInfoCallback<GuardianlevelDesc>() {

                @Override
                public void onSuccess(Response<GuardianlevelDesc> response) {
                    GuardianlevelDesc body = response.body();
                    if (body != null && body.getContent() != null) {
                        //缓存到sp
                        mPreferences.putObject(PRE_GUESS_RULE, body);
                        List<Content> contents = body.getContent();
                        mPkRuleAdapter.setList(contents);
                        // The qualified super call reaches the base show directly; calling show()
                        // here would re-enter this method.
                        GuessRulesDialog.super.show();
                    }
                }
            });
        }
    }

    @Override
    protected void setWindowAndStyle(int width, int height) {
        // Ignores the requested size and passes WRAP_CONTENT for both width and height.
        super.setWindowAndStyle(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_guess_rules;
    }
}
