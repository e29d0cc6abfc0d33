package com.valvivio.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文本说明页：extra_type 0 为用户协议（assets/user_proto.txt），1 为手机号绑定问题说明；标题取 extra_title。
 */
public class TextActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TITLE = "extra_title";
    public static final int TYPE_AGREEMENT = 0;
    public static final int TYPE_PHONE_BIND_ISSUE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setStatusHeight(findViewById(R.id.v_status_space));
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        TextView titleView = findViewById(com.qzlemontea.R.id.tv_common_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            setTitle(title);
        }

        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_AGREEMENT);
        String content;
        if (type == TYPE_PHONE_BIND_ISSUE) {
            content = getString(R.string.text_phone_bind_issue);
        } else {
            content = loadContentFromAssets(this, "user_proto.txt");
        }
        TextView contentTxv = findViewById(R.id.content_txv);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            contentTxv.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            contentTxv.setText(Html.fromHtml(content));
        }
    }

    /**
     * 读取整个 asset 文件；读取失败返回空串
     */
    private String loadContentFromAssets(Context context, String fileName) {
        InputStream in = null;
        BufferedReader br = null;
        try {
            in = context.getAssets().open(fileName);
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return "";
    }
}
