/*
 * A dismissible tip banner whose background and text come from XML attributes or setContent. Each
 * time it becomes visible it marks an optional Preferences key as true and starts a five-second
 * RxJava timer that hides it again; cancelGone disposes of that timer. The close icon hides the
 * banner at once, calls the onCloseListener and marks the same key.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.db.Preferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GuideTipView extends FrameLayout {
    private TextView tv_tip;
    private Preferences preferences;
    /**
     * Preferences key written as true when the tip is shown or closed; a null or empty key skips
     * both writes.
     */
    private String controlKey;
    private onCloseListener onCloseListener;
    /**
     * Pending auto-hide timer, replaced each time the view becomes visible.
     */
    private Disposable disposable;
    private Context context;
    private String content;

    public GuideTipView(Context context) {
        this(context, null);
    }

    public GuideTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        preferences = Preferences.getInstance(context);
        // Inflated into this view with attach set to true, so findViewById on this finds the
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.layout_guard_tip, this, true);
        tv_tip = findViewById(R.id.tv_tip);
        ImageView ivClose = findViewById(com.qzlemontea.R.id.iv_close);
        FrameLayout fl_root = findViewById(R.id.fl_root);
        /*For attrs*/
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideTipView);
        if (a != null) {
            // Indexes 0 and 1 are positions in the GuideTipView styleable array: the background
            // resource, falling back to icon_tip_bg, and the tip text; recycle hands the array
            // back once both are read.
            int resourceId = a.getResourceId(0, R.drawable.icon_tip_bg);
            content = a.getString(1);
            fl_root.setBackgroundResource(resourceId);
            tv_tip.setText(content);
            a.recycle();
        }
        ivClose.setOnClickListener((new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden setVisibility, whose extra work runs only for
                // VISIBLE.
                GuideTipView.this.setVisibility(View.GONE);
                if (onCloseListener != null) onCloseListener.onClose();
                if(!TextUtils.isEmpty(controlKey))
                    preferences.putBoolean(controlKey,true);
            }
        }));
    }

    public void setControlKey(String key){
        this.controlKey = key;
    }

    public void setOnCloseListener(onCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setContent(String content) {
        this.content = content;
        tv_tip.setText(this.content);
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each switch to VISIBLE records the key, cancels any earlier timer and starts a fresh
        // countdown, so showing the tip twice hides it 5 seconds after the second call.
        if(visibility == VISIBLE){
            /*标记已显示，加入key*/
            if(!TextUtils.isEmpty(controlKey)){
                preferences.putBoolean(controlKey, true);
            }
            cancelGone();
            // The timer waits on the io scheduler and delivers on the main thread, where
            // visibility may be changed.
            disposable = Observable.timer(5, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // Auto-hide happens only for an Activity context that is not finishing;
                    // otherwise the tip stays until closed.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Lets callers stop the auto-hide; a null disposable means no timer was ever started.
     */
    public void cancelGone(){
        if(disposable != null){
            disposable.dispose();
        }
    }

    public interface onCloseListener {
        void onClose();
    }
}
