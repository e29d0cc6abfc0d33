/*
 * Connects the question dialog's annotated fields and click handler to views: it looks up the
 * RecyclerView, the two tab labels and their indicators, and routes clicks on the two tab
 * containers and the submit button through debounced listeners to onClick. unbind reverses all of
 * this and may run only once.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class TrueWordAndAdventureDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings have already
     * been released.
     */
    private TrueWordAndAdventureDialog target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners.
     */
    private View view7f090849;
    private View view7f0907d1;
    private View view7f0901cc;

    @UiThread
    public TrueWordAndAdventureDialog_ViewBinding(TrueWordAndAdventureDialog target) {
        // Uses the window's decor view as the lookup root, so setContentView must run first, as
        // the dialog's constructor does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrueWordAndAdventureDialog_ViewBinding(final TrueWordAndAdventureDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error that names the field when the id is missing from the
        // layout or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTrueWord = Utils.findRequiredViewAsType(source, R.id.tv_true_words, "field 'mTvTrueWord'", TextView.class);
        target.mIvTrueWordIndex = Utils.findRequiredViewAsType(source, R.id.tv_true_words_index, "field 'mIvTrueWordIndex'", ImageView.class);
        target.mTvAdv = Utils.findRequiredViewAsType(source, R.id.tv_adventure, "field 'mTvAdv'", TextView.class);
        target.mIvAdvIndex = Utils.findRequiredViewAsType(source, R.id.tv_adventure_index, "field 'mIvAdvIndex'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_true_words, "method 'onClick'");
        view7f090849 = view;
        // All three listeners call the same onClick, which tells them apart by view id; debouncing
        // drops rapid repeat taps, for example a double tap on submit that would otherwise send
        // two purchase requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_adventure, "method 'onClick'");
        view7f0907d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view7f0901cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrueWordAndAdventureDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog's view fields become null, so any dialog method that touches them after
        // unbind would throw NullPointerException.
        target.mRecyclerView = null;
        target.mTvTrueWord = null;
        target.mIvTrueWordIndex = null;
        target.mTvAdv = null;
        target.mIvAdvIndex = null;

        // Detaching the listeners lets the views stop referencing the dialog once they are
        // released.
        view7f090849.setOnClickListener(null);
        view7f090849 = null;
        view7f0907d1.setOnClickListener(null);
        view7f0907d1 = null;
        view7f0901cc.setOnClickListener(null);
        view7f0901cc = null;
    }
}
