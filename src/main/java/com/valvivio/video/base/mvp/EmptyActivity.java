/*
 * Activity base that wraps its context for the app language, registers with AppActivityManager,
 * and replaces the action bar content with a custom toolbar layout. The setters expose the
 * toolbar's title, left icon, right button, divider line and background. On destroy it cancels
 * OkGo requests tagged with this activity and removes itself from the manager.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.valvivio.video.utils.AppActivityManager;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.view.DrawableCenterTextView;

public class EmptyActivity extends AppCompatActivity implements View.OnClickListener {

	protected TextView mTbCenterView;
	protected ImageView mTbLeftView;
	protected DrawableCenterTextView mTbRightView;
	protected View mLine;
	protected RelativeLayout mToolbar;

	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrapped context must be set before any resource lookup, so strings and layouts
		// resolve in the chosen language.
		super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getAppManager().addActivity(this);
        // Zero elevation removes the shadow under the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setElevation(0);
            }
        }
		// The toolbar fields are set only here, so the setters below need an action bar to exist;
		// otherwise they hit null fields.
		if (getSupportActionBar() != null) {
			initToolbar();
		}
	}

	protected void initToolbar() {
		View view = View.inflate(this, R.layout.toolbar, null);
		mLine = view.findViewById(R.id.hor_line);
		mToolbar = view.findViewById(R.id.toolbar);
		mTbLeftView = view.findViewById(R.id.toolbar_left);
		mTbCenterView = view.findViewById(R.id.toolbar_center);
		mTbRightView = view.findViewById(R.id.toolbar_right);

		//用其他标题赋值
		mTbCenterView.setText(getTitle());

		mTbRightView.setOnClickListener(this);
		mTbLeftView.setOnClickListener(v -> onBackPressed());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// MATCH_PARENT makes the custom view fill the bar. DISPLAY_SHOW_CUSTOM on its own
			// hides the default title and home icon.
			actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
	}

	public void setTitleName(String titleName) {
		mTbCenterView.setText(titleName);
	}

	/**
	 * A null argument hides the right view and drops its listener. Otherwise Toolbar.isPic()
	 * chooses between a left compound drawable and text.
	 */
	public void setTbRightView(Toolbar toolbar) {
		if (toolbar == null) {
			mTbRightView.setVisibility(View.GONE);
			mTbRightView.setOnClickListener(null);
			return;
		}
		mTbRightView.setVisibility(View.VISIBLE);
		mTbRightView.setOnClickListener(this);
		if (toolbar.isPic()) {
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), toolbar.getRightResId(), null);
			// setCompoundDrawables does not size the drawable itself, so its bounds must be set
			// first, here to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTbRightView.setCompoundDrawables(drawable, null, null, null);
		} else {
			mTbRightView.setText(toolbar.getRightText());
			// getTextColor() is used as a color resource id and resolved through the resources.
			mTbRightView.setTextColor(getResources().getColor(toolbar.getTextColor()));
		}
	}

	public void setLeftImage(int resId) {
		mTbLeftView.setImageResource(resId);
	}


	public void setTitleNameColor(int color) {
		mTbCenterView.setTextColor(color);
	}

	public void setLineVisible(boolean isVisible) {
		if (isVisible) {
			mLine.setVisibility(View.VISIBLE);
		} else {
			mLine.setVisibility(View.GONE);
		}
	}

	public void setToolbarBackground(int color) {
		mToolbar.setBackgroundColor(color);
	}


	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending OkGo requests tagged with this activity, so their callbacks do not reach
		// a destroyed screen.
		OkGo.getInstance().cancelTag(this);
		AppActivityManager.getAppManager().finishActivity(this);
	}

}
