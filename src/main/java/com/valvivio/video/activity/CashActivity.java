/*
 * Shows a block of HTML text on a screen whose title may come from the launching intent. onCreate
 * sets the optional title, inflates the layout, then passes the string from loadContentFromAssets
 * through Html.fromHtml into the content TextView, choosing the fromHtml overload by platform
 * version.
 */
package com.valvivio.video.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CashActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "extra_type";
    public static final int TYPE_AGREEMENT = 0;
    public static final int TYPE_PHONE_BIND_ISSUE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("extra_title");
        // An absent or empty extra leaves the activity's default title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Must run before findViewById below, which searches only the inflated content view and
        // would otherwise return null.
        setContentView(R.layout.activity_privacy_service);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        TextView contentTxv = (TextView) findViewById(R.id.content_txv);
        String content = loadContentFromAssets(this);
        // The two-argument fromHtml exists from API 24 (N); its flag puts a line break after each
        // paragraph block, while older devices use the deprecated one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            contentTxv.setText(Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            //noinspection deprecation
            contentTxv.setText(Html.fromHtml(content));
        }
    }

    private String loadContentFromAssets(Context context) {
        // No source stream is opened here, so reading fails and an empty string is returned
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            StringBuffer buffer = new StringBuffer();
            isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
            String line = null;
            // readLine drops line terminators, so lines are joined with no separator and any line
            // structure in the shown text must come from HTML tags.
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (isr != null) {
                    in.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Reached only after the try block throws, so the screen then shows empty text.
        return "";
    }

}
