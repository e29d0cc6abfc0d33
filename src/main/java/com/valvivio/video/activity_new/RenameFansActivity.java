/*
 * Lets the user rename their fan group, with a live preview of the name next to the user's logo
 * and the field prefilled from the fans_group_name extra. Save sends the new name through
 * changeFansName. On success it posts EventBusMessage 56, which MyFansGroupActivity handles by
 * reloading its selected tab. The screen closes once the request finishes, whether it succeeded or
 * failed.
 */
package com.valvivio.video.activity_new;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RenameFansActivity extends BaseInjectActivity {
    @BindView(R.id.et_group_name)
    AppCompatEditText etGroupName;
    @BindView(R.id.tv_preview_group_name)
    AppCompatTextView tvPreviewName;
    @BindView(R.id.ic_preview_fans_logo)
    CircleImageView icPreviewLogo;

    @Override
    @OnClick({R.id.ic_back_change, R.id.save_btn})
    public void onViewClick(View v) {
        super.onViewClick(v);
        int i = v.getId();
        if (i == R.id.ic_back_change) {
            finish();
        } else if (i == R.id.save_btn) {
            saveNewGroupName();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rename_fans;
    }

    @Override
    protected void initViews() {
        // Each edit copies the whole current text into the preview label.
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvPreviewName.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void saveNewGroupName() {
        // Blank or whitespace-only input sends nothing and leaves the screen open.
        if (TextUtils.isEmpty(etGroupName.getText().toString().trim())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the check uses the trimmed text; the text sent is untrimmed, so surrounding spaces
        // go out as typed.
        params.put("newName", etGroupName.getText().toString());
        ApiHelper.changeFansName(this, params, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                SingleToast.show(mActivity, R.string.change_fans_name);
                //名称修改成功后发送一个eventbus
                EventBus.getDefault().post(new EventBusMessage(56));
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(mActivity, message);
            }

            // onFinish runs after both success and error, so the screen also closes when the
            // rename failed, leaving only the error toast.
            @Override
            public void onFinish() {
                super.onFinish();
                //直接退出
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        String name = getIntent().getStringExtra("fans_group_name");
        if(!TextUtils.isEmpty(name)){
            // Setting the text triggers the watcher, so the preview also shows the prefilled name.
            // The cursor is then placed at its end.
            etGroupName.setText(name);
            etGroupName.setSelection(name.length());
        }
        // The preview logo is the current user's logo, the same source MyFansGroupActivity uses
        // for its own group header.
        UserUtil.loadUserPhoto(RenameFansActivity.this, YZBApplication.getUser_2().getLogourl(), icPreviewLogo);
    }

}
