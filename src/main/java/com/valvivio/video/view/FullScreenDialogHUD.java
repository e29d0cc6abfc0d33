/*
 * A plain Dialog; only the themed constructor sets the owner activity and keeps the context, and
 * its cast means it needs an Activity.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class FullScreenDialogHUD extends Dialog {

	private DialogInterface.OnClickListener mConfirmClickListener;
	private Context context;

	public FullScreenDialogHUD(Context context) {
		super(context);
	}

	public FullScreenDialogHUD(Context context, int theme) {
		super(context, theme);
		this.setOwnerActivity((Activity) context);
		this.context = context;
	}
}
