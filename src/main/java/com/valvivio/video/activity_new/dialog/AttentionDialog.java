/*
 * A bottom dialog showing a name, a circular head image and an attention text. The caller supplies
 * the click handlers for the head image and the attention text. All views are looked up in the
 * constructor, so the setters work before show. When the dialog stops, mDisposable is disposed if
 * it is set and still active.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.FlavorUtils;

import io.reactivex.disposables.Disposable;

public class AttentionDialog extends Dialog {
    TextView attentionText;
    TextView anchorName;
    ImageView headImage;

    private void initView() {
        attentionText = findViewById(R.id.attention_text);
        anchorName = findViewById(R.id.anchor_name);
        headImage = findViewById(R.id.head_image);
    }

    public AttentionDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        // Anchors the window to the bottom. The attributes are then read to make the width match
        // the parent and let the height wrap the content.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.attention_dialog);
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Must follow setContentView, because findViewById searches the content just set.
        initView();
    }

    public void setAnchorName(String anchorName) {
        this.anchorName.setText(anchorName);
    }

    public void setHeadImage(String headImage) {
        // Both branches load the same url. Only the default image passed to loadCircle changes
        // with the flavor.
        if (FlavorUtils.isSupportYouShouFunction()) {
            GlideUtil.INSTANCE.loadCircle(this.headImage, headImage, R.mipmap.ys_default_profile);
        } else {
            GlideUtil.INSTANCE.loadCircle(this.headImage, headImage, R.drawable.ic_default_bg);
        }
    }

    public void setOnHeadClickListener(View.OnClickListener onClickListener) {
        this.headImage.setOnClickListener(onClickListener);
    }

    public void setOnAttentionClickListener(View.OnClickListener onClickListener) {
        this.attentionText.setOnClickListener(onClickListener);
    }

    private Disposable mDisposable;

    @Override
    protected void onStop() {
        super.onStop();
        // The isDisposed check keeps dispose from running on a subscription that has already
        // ended.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void dismissAfterAttention(String jsonObject) throws Exception {
        dismiss();
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private static void ignoreComplete() throws Exception {

    }
}
