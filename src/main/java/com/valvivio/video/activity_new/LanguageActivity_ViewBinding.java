/*
 * Binds LanguageActivity's status space, title, function text and list into its fields. It sends
 * clicks on the function text and on the back icon to onViewClick through debouncing listeners.
 * unbind clears the fields and listeners, and it throws if it runs a second time.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class LanguageActivity_ViewBinding implements Unbinder {
	private LanguageActivity target;

	private View view7f0905c0;
	private View view7f090f0a;

	public LanguageActivity_ViewBinding(LanguageActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
		this.target = target;

		View view;
		// The status space is kept as a plain View, so no type cast is checked.
		target.mViewStatus = Utils.findRequiredView(source, R.id.v_status_space, "field 'mViewStatus'");
		target.mTvTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
		view = Utils.findRequiredView(source, com.qzlemontea.R.id.tv_title_fun, "field 'mTvFunc' and method 'onViewClick'");
		target.mTvFunc = Utils.castView(view, com.qzlemontea.R.id.tv_title_fun, "field 'mTvFunc'", TextView.class);
		view7f090f0a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
		target.mRvList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRvList'", RecyclerView.class);
		// The back icon is bound only for its click, so only this binding keeps a reference to it.
		view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
		view7f0905c0 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		LanguageActivity target = this.target;
		// Clearing target first makes a repeated unbind fail explicitly instead of touching nulled
		// views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewStatus = null;
		target.mTvTitle = null;
		target.mTvFunc = null;
		target.mRvList = null;

		view7f090f0a.setOnClickListener(null);
		view7f090f0a = null;
		view7f0905c0.setOnClickListener(null);
		view7f0905c0 = null;
	}
}
