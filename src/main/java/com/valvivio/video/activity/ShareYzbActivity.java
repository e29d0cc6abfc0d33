/*
 * Screen where the user types a message and shares it as plain text through the system app
 * chooser. The share button does nothing while the field is empty. Otherwise it builds an
 * ACTION_SEND intent that carries a fixed title and the typed text.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/**
 * 分享一直播界面
 */
public class ShareYzbActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.invite_friend);
        setContentView(R.layout.activity_share_yzb);

        final EditText shareContentEt = (EditText) findViewById(R.id.share_yzb_et);
        ((Button) findViewById(R.id.share_yzb_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = shareContentEt.getText().toString();
                // Empty input is ignored silently, with no toast; whitespace alone is not empty
                // and is shared.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TITLE, ShareYzbActivity.this.getString(R.string
                        .common_share_message));
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");
                // The chooser lists each app that accepts ACTION_SEND with text/plain, under the
                // share_yzb_by_app title.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_yzb_by_app)));
            }
        });
    }
}
