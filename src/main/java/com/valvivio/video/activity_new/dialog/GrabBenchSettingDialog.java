/*
 * Collects up to five bench numbers from the anchor and asks the server to start a grab round for
 * the given vid. Each field is filtered as the user types. The commit button validates the
 * non-empty entries, joins them with commas and sends them; on success the returned bench data
 * goes to the registered StartGrabBenchSuccess listener before the dialog closes. Cancel just
 * dismisses.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.GrabBenchPermission;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.RegexUtils;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class GrabBenchSettingDialog extends Dialog implements TextWatcher {
    private EditText editText1, editText2, editText3, editText4, editText5;

    private String vid;

    private StartGrabBenchSuccess mStartGrabBenchSuccess;

    public GrabBenchSettingDialog(@NonNull Context context, String vid) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.grab_bench_anchor_setting);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.vid = vid;
        initView();
    }

    /**
     * Empty fields are skipped rather than rejected, so entries in fields 1, 3 and 5 alone are
     * sent as three numbers in that order.
     */
    private void startGrabBench() {
        List<String> stringList = new ArrayList<>();
        if (!TextUtils.isEmpty(editText1.getText())) {
            stringList.add(editText1.getText().toString());
        }
        if (!TextUtils.isEmpty(editText2.getText())) {
            stringList.add(editText2.getText().toString());
        }
        if (!TextUtils.isEmpty(editText3.getText())) {
            stringList.add(editText3.getText().toString());
        }
        if (!TextUtils.isEmpty(editText4.getText())) {
            stringList.add(editText4.getText().toString());
        }
        if (!TextUtils.isEmpty(editText5.getText())) {
            stringList.add(editText5.getText().toString());
        }
        if (stringList.size() == 0) {
            SingleToast.show(getContext(), R.string.least_one_number);
            return;
        }
        // The zero and duplicate checks run only when there are at least two numbers; a single
        // entry is sent without them. Each pair is compared once, so 4, 9, 4 fails on the first
        // and third entries.
        if (stringList.size() != 1) for (int i = 0; i < stringList.size(); i++) {
            if ("0".equals(stringList.get(i))) {
                SingleToast.show(getContext(), R.string.bench_not_zero);
                return;
            }
            for (int j = i + 1; j < stringList.size(); j++) {
                if (TextUtils.equals(stringList.get(i), stringList.get(j))) {
                    SingleToast.show(getContext(), R.string.same_number);
                    return;
                }
            }

        }
        StringBuilder keyBuilder = new StringBuilder();
        for (String key : stringList) {
            keyBuilder.append(key).append(",");
        }
        // Drops the trailing comma, so 3, 7, 12 becomes 3,7,12; stringList is non-empty here, so
        // there is always a comma to remove.
        keyBuilder.delete(keyBuilder.length() - 1, keyBuilder.length());
        // Only onSuccess is overridden, so a failed request leaves the dialog open.
        ApiHelper.startGrabBench(this, keyBuilder.toString(), vid, new LotusCallback<GrabBenchPermission.BenchBean>() {
            @Override
            public void onSuccess(Response<GrabBenchPermission.BenchBean> response) {
                // The listener is optional; the dialog closes on success whether or not one is
                // set.
                if (mStartGrabBenchSuccess != null) {
                    mStartGrabBenchSuccess.startGrabBench(response.body());
                }
                dismiss();
            }
        });
    }

    private void initView() {
        editText1 = findViewById(R.id.edit1);
        editText2 = findViewById(R.id.edit2);
        editText3 = findViewById(R.id.edit3);
        editText4 = findViewById(R.id.edit4);
        editText5 = findViewById(R.id.edit5);


        // The hints number the fields 1 to 5 through the bench_no format string.
        editText1.setHint(getContext().getString(R.string.bench_no, 1));
        editText2.setHint(getContext().getString(R.string.bench_no, 2));
        editText3.setHint(getContext().getString(R.string.bench_no, 3));
        editText4.setHint(getContext().getString(R.string.bench_no, 4));
        editText5.setHint(getContext().getString(R.string.bench_no, 5));
        TextView cancelText = findViewById(com.qzlemontea.R.id.cancel);
        TextView commitText = findViewById(com.qzlemontea.R.id.commit);

        // The dialog itself watches all five fields, so one afterTextChanged filters every input.
        editText1.addTextChangedListener(this);
        editText2.addTextChangedListener(this);
        editText3.addTextChangedListener(this);
        editText4.addTextChangedListener(this);
        editText5.addTextChangedListener(this);

        commitText.setOnClickListener((v) -> startGrabBench());

        cancelText.setOnClickListener((v) -> dismiss());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only positive integers without leading zeros are allowed
        if (!RegexUtils.isMatch("^[1-9]\\d*$", editable)) {
            // Clears the whole field rather than just the last character, so typing 12a, or a
            // leading 0, empties it.
            editable.clear();
        }

    }

    /**
     * Registers the callback that receives the server's bench data after a successful start.
     */
    public void setStartGrabBenchSuccess(StartGrabBenchSuccess s) {
        mStartGrabBenchSuccess = s;
    }

    public interface StartGrabBenchSuccess {
        void startGrabBench(GrabBenchPermission.BenchBean benchBean);
    }
}
