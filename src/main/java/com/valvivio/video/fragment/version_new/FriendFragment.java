/*
 * Subclass whose loadData adds nothing to the inherited AbstractBaseRvFragment loading.
 */
package com.valvivio.video.fragment.version_new;

public class FriendFragment extends AbstractBaseRvFragment {
    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
    }
}
