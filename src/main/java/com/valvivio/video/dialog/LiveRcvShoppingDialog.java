/*
 * Shows a paged, single-column list of an anchor's shopping goods inside a pull-to-load dialog.
 * onCreate sets the layout, builds the adapter over the shared shoppingEntities list and requests
 * the first page. loadData asks for 20 items starting at mNextPageIndex. On success it replaces or
 * appends to the list, notifies the adapter and reports completion to the base dialog.
 */
package com.valvivio.video.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ccvideo.R;
import com.valvivio.video.adapter.recycler.LiveShoppingRvcAdapter;
import com.valvivio.video.bean.AnchorShoppingEntity;
import com.valvivio.video.bean.AnchorShoppingEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播购物车弹框
 */
public class LiveRcvShoppingDialog extends BaseRcvDialog {
    private LiveShoppingRvcAdapter mLiveShoppingAdapter;
    /**
     * The adapter is given this same list instance, so the list must be changed in place with
     * clear and addAll, not reassigned, for notifyDataSetChanged to show the new items.
     */
    private List<AnchorShoppingEntity> shoppingEntities = new ArrayList<>();
    private String mMallUrl = "", mAnchorName = "", mVersion = "";
    private Context mContext;
    private boolean mIsAnchor;
    /**
     * Starts at 0 and becomes the server's next value after each non-empty page; a non-load-more
     * call does not reset it.
     */
    protected int mNextPageIndex;

    public LiveRcvShoppingDialog(Context context, String mallUrl, String anchorName, boolean isAnchor) {
        super(context, R.style.Interactive_live_dialog);
        mContext = context;
        mAnchorName = anchorName;
        mMallUrl = mallUrl;
        mIsAnchor = isAnchor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shopping_mall);
        // Set before loadData so the first request already carries it.
        mVersion = "5.18.";
        initAction();
        loadData(false);
    }

    private void initAction() {
        mLiveShoppingAdapter = new LiveShoppingRvcAdapter(mContext, shoppingEntities, mAnchorName, mIsAnchor);
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(manager);
        // Swipe refresh is turned off, so new data arrives only through loadData.
        mPullToLoadRcvView.setSwipeRefreshDisable();
        mPullToLoadRcvView.getRecyclerView().setAdapter(mLiveShoppingAdapter);
    }

    @Override
    public void loadData(boolean isLoadMore) {
        ApiHelper.getInstance(mContext).getAnchorShopingData(mMallUrl, mAnchorName, mNextPageIndex, 20, mVersion, new MyRequestCallBack<AnchorShoppingEntityArray>() {
            @Override
            public void onSuccess(AnchorShoppingEntityArray anchorShoppingEntityArray) {
                if (anchorShoppingEntityArray != null) {
                    // A first load clears the old items, so reloading does not duplicate them.
                    if (!isLoadMore) {
                        shoppingEntities.clear();
                    }

                    // An empty goods list adds nothing and leaves mNextPageIndex unchanged, but
                    // the adapter is still notified and completion is still reported.
                    // getGoodlist() must not return null here.
                    if (anchorShoppingEntityArray != null && anchorShoppingEntityArray.getGoodlist().size() > 0) {
                        mNextPageIndex = anchorShoppingEntityArray.getNext();
                        shoppingEntities.addAll(anchorShoppingEntityArray.getGoodlist());
                    }
                    mLiveShoppingAdapter.notifyDataSetChanged();
                    // Reports the server's count to onRefreshComplete.
                    onRefreshComplete(anchorShoppingEntityArray == null ? 0 : anchorShoppingEntityArray.getCount());

                    mPullToLoadRcvView.hideFootView();
                }


            }

            @Override
            public void onFailure(String errorMessage) {
                RequestUtil.handleRequestFailed(errorMessage);
                onRequestFailed(errorMessage);
            }

            @Override
            public void onError(String reason) {
                // An error reports a count of 0 to onRefreshComplete.
                super.onError(reason);
                onRefreshComplete(0);
            }

        });
    }

}
