/*
 * Binds the three view fields of BaseRefreshListFragment from the inflated root by id and sets
 * them back to null on unbind. ButterKnife.bind in onCreateView creates this object, and the
 * returned Unbinder is called in onDestroyView.
 */
package com.valvivio.video.activity_new.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class BaseRefreshListFragment_ViewBinding implements Unbinder {
	private BaseRefreshListFragment target;

	public BaseRefreshListFragment_ViewBinding(BaseRefreshListFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is missing or the view has another type, and
		// the description string names the affected field.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	public void unbind() {
		BaseRefreshListFragment target = this.target;
		// A second unbind throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mEmptyLayout = null;
		target.mRefreshLayout = null;
	}
}
