/*
 * Sets up a fragment screen and its event subscription, on top of the presenter handling that
 * super.onCreate provides. onCreateView inflates the layout, binds views and then calls initView,
 * so subclasses can use bound fields in initView. Subclasses can override getMenuId, menuCreated
 * and menuClick to add an options menu and react to it. The findViewById helper looks views up in
 * the stored root view.
 */
package com.valvivio.video.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvivio.video.mvp.event.AppEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment base that inflates getLayoutId(), binds ButterKnife views to it and receives EventBus
 * events. It registers in onCreate, registers again in onCreateView when not registered, and
 * unregisters in onDestroyView.
 */
public abstract class AbsMVPFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends MVPBaseFragment<V, T> {

	private View rootView;

	private Unbinder butterKnite;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onDestroyView unregisters, so a view that is rebuilt from the back stack must register
		// again without passing through onCreate; the check is needed because EventBus throws when
		// the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// With a null parent, the layout attributes on the XML root are not applied against the
		// container.
		rootView = inflater.inflate(getLayoutId(), null);
		butterKnite = ButterKnife.bind(this, rootView);
		beforInitView();
		initView();
		return rootView;
	}

	protected abstract int getLayoutId();

	private void beforInitView() {

	}

	protected abstract void initView();

	/**
	 * Returns null when no view has been inflated yet or when resId is -1. The method's type
	 * parameter T hides the class's presenter T.
	 */
	protected <T extends View> T findViewById(int resId) {
		if (rootView != null) {
			if (resId != -1) {
				return rootView.findViewById(resId);
			}
		}
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (butterKnite != null) {
			butterKnite.unbind();
		}

		//保护
		try {
			// Any exception from unregistering is only printed, so the rest of teardown goes on.
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		int menuId = getMenuId();
		// Clearing first means repeated menu creation does not pile up items; a menu id of 0 means
		// no menu is inflated.
		menu.clear();
		if (menuId != 0) {
			inflater.inflate(getMenuId(), menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
		menuCreated(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		menuClick(item);
		// menuClick does not affect the return value, which comes from the superclass.
		return super.onOptionsItemSelected(item);
	}

	protected int getMenuId() {
		return 0;
	}

	protected void menuCreated(Menu menu) {

	}

	protected void menuClick(MenuItem item) {

	}

	/**
	 * Events are delivered on the main thread, so the handler may touch views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThreadlogin(AppEvent appEvent) {
		appEvent(appEvent);
	}

	private void appEvent(AppEvent appEvent) {

	}
}
