/*
 * Screen that edits the remark shown for another user and returns it to the caller. onCreate reads
 * the target id, the nickname, the current remark and a contact name from the launching intent,
 * and uses them to prefill the edit field. The title bar's option text and the commit menu item
 * both call remarksSet, which sends the remark to the server through ApiHelper. On success the
 * remark is stored locally through UserUtil, returned as RESULT_OK under EXTRA_KEY_USER_REMARKS,
 * and the screen finishes; on error or failure the screen stays open.
 */
package com.valvivio.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

/**
 * 修改用户备注
 */
public class RemarkActivity extends BaseActivity {

    private EditText mRemarkEt;
    /**
     * Holds the id passed as "extra_user_id", not a display name; it keys both the server call and
     * the local remark store.
     */
    private String mTargetName;

    /**
     * Serves both as the key to read the current remark from the intent and as the key for the new
     * remark in the result.
     */
    public static final String EXTRA_KEY_USER_REMARKS = "extra_key_user_remarks";
    public static final String EXTRA_KEY_USER_NICKNAME = "extra_key_user_nickname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        setWhiteBarColor();
        findViewById(R.id.close_iv).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.common_custom_title_tv)).setText(R.string.title_remarks);
        ((TextView) findViewById(R.id.add_option_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.add_option_tv)).setOnClickListener(view -> remarksSet());
        mRemarkEt = findViewById(R.id.remark_remarks_et);
        String remark = getIntent().getStringExtra(EXTRA_KEY_USER_REMARKS);
        String nickname = getIntent().getStringExtra(EXTRA_KEY_USER_NICKNAME);
        mTargetName = getIntent().getStringExtra("extra_user_id");
        String contactName = getIntent().getStringExtra("extra_contact_name");
        TextView nicknameTv = findViewById(R.id.remark_nickname_tv);
        nicknameTv.setText(nickname);
        // The remark is prefilled only when it differs from the nickname. If both are "Tom", the
        // field falls back to the contact name, or stays empty. A null nickname also takes the
        // fallback branch, even when a remark was passed.
        if (nickname != null && !nickname.equals(remark)) {
            mRemarkEt.setText(remark);
            // Puts the cursor at the end so typing appends to the prefilled text.
            mRemarkEt.setSelection(mRemarkEt.length());
        } else {
            if (!TextUtils.isEmpty(contactName)) {
                mRemarkEt.setText(contactName);
                mRemarkEt.setSelection(contactName.length());
            }
        }
    }

    public void remarksSet() {
        // The result is set only after the request succeeds, with the remark that was sent.
        final String remarks = mRemarkEt.getText().toString();
        // Sends the text exactly as typed, untrimmed, with no empty check, so an empty remark is
        // sent as well.
        ApiHelper.getInstance(this).userEditRemarks(mTargetName,
                remarks, new MyRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        SingleToast.show(getApplicationContext(), R.string.msg_set_remarks_success);
                        // The remark is stored locally only after the request succeeds. It uses
                        // the text that was sent, not the field's current content.
                        UserUtil.setUserRemark(getApplicationContext(), mTargetName, remarks);
                        setResult(Activity.RESULT_OK, new Intent()
                                .putExtra(EXTRA_KEY_USER_REMARKS, remarks));
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }

                    @Override
                    public void onFailure(String content) {
                        // Hands failures to the shared handler; no result is set and the screen
                        // stays open for another try.
                        RequestUtil.handleRequestFailed(content);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_commit) {
            // Still falls through to super, and its return value is passed back unchanged.
            remarksSet();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_commit item that onOptionsItemSelected maps to remarksSet.
        getMenuInflater().inflate(R.menu.commit, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
