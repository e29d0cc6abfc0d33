/*
 * Connects ManagePasswordActivity to its layout. The constructor looks up each required view by
 * id, assigns it to the activity's field and routes the clicks of six views to onViewClick. The
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. Each listener is a DebouncingOnClickListener, which ignores rapid repeated
 * clicks before forwarding to the activity. unbind reverses every assignment and may run only
 * once.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class ManagePasswordActivity_ViewBinding implements Unbinder {

	private ManagePasswordActivity target;

	private View showNewPasswordClickView;
	private View showPasswordClickView;
	private View showConfirmPasswordClickView;
	private View confirmClickView;
	private View backClickView;
	private View forgetPasswordClickView;

	public ManagePasswordActivity_ViewBinding(ManagePasswordActivity activity) {
		// Uses the window's decor view as the search root, so the content view must already be set
		// when this runs.
		this(activity, activity.getWindow().getDecorView());
	}

	public ManagePasswordActivity_ViewBinding(final ManagePasswordActivity target, View viewSoruce) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent or the view has another type. The
		// quoted text names the field in that error.
		target.vStatusSpace = Utils.findRequiredViewAsType(viewSoruce, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
		target.commonTitle = Utils.findRequiredViewAsType(viewSoruce, com.qzlemontea.R.id.tv_common_title, "field 'commonTitle'", TextView.class);
		target.oldPsdEt = Utils.findRequiredViewAsType(viewSoruce, com.qzlemontea.R.id.et_input_old, "field 'oldPsdEt'", EditText.class);
		target.newPsdEt = Utils.findRequiredViewAsType(viewSoruce, com.qzlemontea.R.id.et_input_new, "field 'newPsdEt'", EditText.class);
		target.agaginPsdEt = Utils.findRequiredViewAsType(viewSoruce, com.qzlemontea.R.id.et_input_agagin, "field 'agaginPsdEt'", EditText.class);
		// These four views both fill fields and take clicks, so each is found with
		// findRequiredView and then cast, and the same view gets the listener.
		view = Utils.findRequiredView(viewSoruce, com.qzlemontea.R.id.show_password_iv, "field 'ic_show_psd' and method 'onViewClick'");
		target.ic_show_psd = Utils.castView(view, com.qzlemontea.R.id.show_password_iv, "field 'ic_show_psd'", ImageView.class);
		showPasswordClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
		view = Utils.findRequiredView(viewSoruce, com.qzlemontea.R.id.show_new_password_iv, "field 'ic_show_new_psd' and method 'onViewClick'");
		target.ic_show_new_psd = Utils.castView(view, com.qzlemontea.R.id.show_new_password_iv, "field 'ic_show_new_psd'", ImageView.class);
		showNewPasswordClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
		view = Utils.findRequiredView(viewSoruce, com.qzlemontea.R.id.show_confirm_password_iv, "field 'ic_show_confirm_psd' and method 'onViewClick'");
		target.ic_show_confirm_psd = Utils.castView(view, com.qzlemontea.R.id.show_confirm_password_iv, "field 'ic_show_confirm_psd'", ImageView.class);
		showConfirmPasswordClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
		view = Utils.findRequiredView(viewSoruce, com.qzlemontea.R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClick'");
		target.confirmBtn = Utils.castView(view, com.qzlemontea.R.id.confirm_btn, "field 'confirmBtn'", Button.class);
		confirmClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
		// The back and forget-password views only receive listeners; the activity has no fields
		// for them.
		view = Utils.findRequiredView(viewSoruce, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
		backClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
		view = Utils.findRequiredView(viewSoruce, com.qzlemontea.R.id.tv_forgetPassword, "method 'onViewClick'");
		forgetPasswordClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		ManagePasswordActivity target = this.target;
		// target is cleared first, so a second call to unbind throws instead of acting on a stale
		// activity.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.vStatusSpace = null;
		target.commonTitle = null;
		target.oldPsdEt = null;
		target.newPsdEt = null;
		target.agaginPsdEt = null;
		target.ic_show_psd = null;
		target.ic_show_new_psd = null;
		target.ic_show_confirm_psd = null;
		target.confirmBtn = null;

		// Removing each listener drops the anonymous listener's reference to the activity along
		// with the stored view.
		showPasswordClickView.setOnClickListener(null);
		showPasswordClickView = null;
		showNewPasswordClickView.setOnClickListener(null);
		showNewPasswordClickView = null;
		showConfirmPasswordClickView.setOnClickListener(null);
		showConfirmPasswordClickView = null;
		confirmClickView.setOnClickListener(null);
		confirmClickView = null;
		backClickView.setOnClickListener(null);
		backClickView = null;
		forgetPasswordClickView.setOnClickListener(null);
		forgetPasswordClickView = null;
	}
}
