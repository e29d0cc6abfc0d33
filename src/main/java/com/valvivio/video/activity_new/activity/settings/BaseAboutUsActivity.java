package com.valvivio.video.activity_new.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.utils.Utils;

/**
 * 关于我们：应用名与版本号，以及可由各渠道打开 / 关闭的“关于应用”“处罚规则”“版权声明”三项。
 */
public abstract class BaseAboutUsActivity extends BaseActivity implements View.OnClickListener {

    protected abstract boolean isShowAboutApp();

    protected abstract boolean isShowPenaltyRules();

    protected abstract boolean isShowCopyright();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.about_us_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_about_us_version)).setText(
                getString(R.string.about_us_version, Utils.initAppVersion(this)));
        initItem(R.id.tv_about_us_app, isShowAboutApp());
        initItem(R.id.tv_about_us_penalty, isShowPenaltyRules());
        initItem(R.id.tv_about_us_copyright, isShowCopyright());
    }

    private void initItem(int id, boolean show) {
        View item = findViewById(id);
        item.setVisibility(show ? View.VISIBLE : View.GONE);
        item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (id == R.id.tv_about_us_app) {
            showText(R.string.about_us_app, R.string.about_us_app_content);
        } else if (id == R.id.tv_about_us_penalty) {
            showText(R.string.about_us_penalty, R.string.about_us_penalty_content);
        } else if (id == R.id.tv_about_us_copyright) {
            showText(R.string.about_us_copyright, R.string.about_us_copyright_content);
        }
    }

    private void showText(int title, int content) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.kick_user_result_confirm, null)
                .show();
    }
}
