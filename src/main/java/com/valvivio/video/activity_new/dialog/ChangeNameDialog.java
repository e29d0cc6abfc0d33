/*
 * Collects a new nickname and sends it with the stored tool id to the use-tool endpoint through an
 * OkGo GET request. The commit button rejects an empty field with a toast and otherwise starts the
 * request; only a successful response shows a confirmation toast and closes the dialog. The close
 * button dismisses without sending anything.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import java.util.HashMap;
import java.util.Map;

public class ChangeNameDialog extends Dialog {
    private EditText edit;
    /**
     * Sent as the toolid parameter of each rename request.
     */
    private int toolid;

    public ChangeNameDialog(Context context, int id) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.setContentView(R.layout.change_name_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        toolid = id;
        initView();
    }


    private void changeName(final String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("toolid", toolid + "");
        // usetype is always sent as the fixed value "1".
        params.put("usetype", "1");
        params.put("nickname", nickname);
        // Tagging with the context lets OkGo requests be cancelled by that tag; only onSuccess
        // dismisses here, so the dialog stays open until a successful response.
        OkGo.<BaseEntity>get(ApiConstant.getGetUseTool()).tag(getContext()).params(params).execute(new JsonCallBack<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                SingleToast.showSuccessToast(getContext(), R.string.commit_and_wait);
                dismiss();
            }
        });
    }

    private void initView() {
        edit = findViewById(R.id.edit);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(com.qzlemontea.R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length field is rejected, so text made only of spaces is sent as
                // typed.
                if (TextUtils.isEmpty(edit.getText())) {
                    SingleToast.show(getContext(), R.string.msg_nickname_empty);
                } else {
                    changeName(edit.getText().toString());
                }

            }
        });
    }
}
