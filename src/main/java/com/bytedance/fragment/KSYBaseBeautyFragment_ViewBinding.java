/*
 * Connects the fragment's annotated view fields to an inflated layout and clears them again. The
 * constructor looks up each view by id and expected type, and Utils fails when a required one is
 * missing or of another type. unbind nulls the same seven fields, so the fragment holds no views
 * afterwards, and it can succeed only once.
 */
package com.bytedance.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class KSYBaseBeautyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private KSYBaseBeautyFragment target;

    public KSYBaseBeautyFragment_ViewBinding(KSYBaseBeautyFragment target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is absent or of
        // the wrong type.
        target.tvSkin = Utils.findRequiredViewAsType(source, R.id.tv_skin, "field 'tvSkin'", TextView.class);
        target.seekbarSkin = Utils.findRequiredViewAsType(source, R.id.seekbar_skin, "field 'seekbarSkin'", SeekBar.class);
        target.tvWhite = Utils.findRequiredViewAsType(source, R.id.tv_white, "field 'tvWhite'", TextView.class);
        target.seekbarWhite = Utils.findRequiredViewAsType(source, R.id.seekbar_white, "field 'seekbarWhite'", SeekBar.class);
        target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
        target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
        target.seekbarRed = Utils.findRequiredViewAsType(source, R.id.seekbar_red, "field 'seekbarRed'", SeekBar.class);
    }

    @Override
    public void unbind() {
        KSYBaseBeautyFragment target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSkin = null;
        target.seekbarSkin = null;
        target.tvWhite = null;
        target.seekbarWhite = null;
        target.ivRed = null;
        target.tvRed = null;
        target.seekbarRed = null;
    }
}
