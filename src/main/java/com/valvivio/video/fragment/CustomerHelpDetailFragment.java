/*
 * Shows a paged ranking of boost entries for one wish, sized to a given height, inside a
 * pull-to-refresh list. getInstance stores the wish id and height in the arguments, and
 * onViewCreated applies the height, wires the back icon and builds the list. sendRequest asks for
 * PAGE_COUNT entries from the offset in start. The refresh and load-more callbacks set requestType
 * first, and the response handler reads it to decide whether to replace or append rows and which
 * indicator to stop. Each successful response replaces start with the server's next offset, and
 * load-more stays enabled only while that offset is positive.
 */
package com.valvivio.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.wish.WishBoostBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.SimpleObserverErrorWithToast;

import java.util.HashMap;
import java.util.Map;

public class CustomerHelpDetailFragment extends Fragment {

    private static final String KEY_WISH_ID = "key_wish_id";
    private static final String KEY_VIEW_HEIGHT = "key_view_height";

    /**
     * requestType is set by the listener before each request and read later by the response and
     * error handlers.
     */
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;
    private static final int PAGE_COUNT = 10;
    private int requestType = REFRESH;
    /**
     * start is the offset of the next page to fetch; a refresh resets it to 0 and each successful
     * response overwrites it.
     */
    private int start = 0;

    /**
     * A viewHeight of 0 or less leaves the inflated layout height unchanged.
     */
    public static Fragment getInstance(int wishId, int viewHeight) {
        CustomerHelpDetailFragment fragment = new CustomerHelpDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WISH_ID, wishId);
        bundle.putInt(KEY_VIEW_HEIGHT, viewHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(com.ccvideo.R.layout.fragment_view_wish_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            int viewHeight = arguments.getInt(KEY_VIEW_HEIGHT);
            // For example, a height of 600 gives the root a height of 600 px and a width of
            // MATCH_PARENT; a missing key reads as 0 and skips resizing.
            if (viewHeight > 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The view may not have layout params yet, so new ones are created in that case.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
                } else {
                    layoutParams.height = viewHeight;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                view.setLayoutParams(layoutParams);
            }
        }
        // Back pops the parent fragment's child back stack, so this fragment is expected to be
        // hosted as a child fragment.
        view.findViewById(R.id.iv_common_back).setOnClickListener(v -> getParentFragment().getChildFragmentManager().popBackStack());
        fillRecyclerView(view);
    }

    private void fillRecyclerView(@NonNull View view) {
        RecyclerView recyclerView = view.findViewById(com.ccvideo.R.id.recyclerView);
        Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CustomerGradeAdapter adapter = new CustomerGradeAdapter(context);
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestType = LOAD_MORE;
                sendRequest(adapter, refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // start is reset before the request, so a refresh always asks for the first page
                // again.
                start = 0;
                requestType = REFRESH;
                sendRequest(adapter, refreshLayout);
            }
        });
        // The initial load runs with the default REFRESH type and start 0, so the adapter's list
        // is replaced.
        sendRequest(adapter, refreshLayout);
    }

    /**
     * 获取排行榜
     *
     * @param adapter       适配器
     * @param refreshLayout 下拉刷新控件
     */
    private void sendRequest(CustomerGradeAdapter adapter, RefreshLayout refreshLayout) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("wishId", String.valueOf(getArguments().getInt(KEY_WISH_ID)));
        stringMap.put("start", String.valueOf(start));
        stringMap.put("count", String.valueOf(PAGE_COUNT));
        IApi.INSTANCE.getWishRank(stringMap)
                .subscribe(new SimpleObserverErrorWithToast<PageBean<WishBoostBean>>() {
                    @Override
                    public void onNext(PageBean<WishBoostBean> userWishBean) {
                        super.onNext(userWishBean);
                        Log.i("Chosen=====", start + "==========");
                        // start is updated before branching; after a first page whose next is 10,
                        // the following load-more sends start=10.
                        start = userWishBean.getNext();
                        if (requestType == REFRESH) {
                            refreshLayout.finishRefresh();
                            adapter.setList(userWishBean.getList());
                        } else if (requestType == LOAD_MORE) {
                            refreshLayout.finishLoadMore();
                            adapter.addList(userWishBean.getList());
                        }
                        // A next offset of 0 or less turns load-more off, so no further pages are
                        // requested until a refresh.
                        refreshLayout.setEnableLoadMore(start > 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the indicator is stopped, and start keeps its value, so
                        // the next load-more asks for the same page again.
                        if (requestType == REFRESH) {
                            refreshLayout.finishRefresh();
                        } else if (requestType == LOAD_MORE) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private class CustomerGradeAdapter extends CommonBaseRvAdapter<WishBoostBean> {

        public CustomerGradeAdapter(Context context) {
            super(context);
        }

        @Override
        protected IAdapterViewItem<WishBoostBean> getAdapterItem(int viewType) {
            return new IAdapterViewItem<WishBoostBean>() {

                @Override
                public void onBindView(CommonBaseRVHolder baseRVHolder) {

                }

                @Override
                public void onBindData(CommonBaseRVHolder baseRVHolder, WishBoostBean wishBoostBean, int position) {
                    // Rows are numbered from 1, so the row at position 0 shows "1".
                    baseRVHolder.setText(com.ccvideo.R.id.item_num, String.valueOf(position + 1));
                    baseRVHolder.setText(com.ccvideo.R.id.item_nick_name, wishBoostBean.getNickname());
                    baseRVHolder.setText(com.ccvideo.R.id.item_sex, "ID:" + wishBoostBean.getName());
                    baseRVHolder.setText(com.ccvideo.R.id.item_contribution, "× " + wishBoostBean.getCost());
                    // The avatar is loaded through Glide with the fragment's context and
                    // center-cropped into the item's image view.
                    Glide.with(CustomerHelpDetailFragment.this.getContext()).load(wishBoostBean.getLogoUrl())
                            .centerCrop()
                            .into((ImageView) (baseRVHolder.findViewById(com.ccvideo.R.id.item_avatar)));
                }

                @Override
                public int getLayoutRes() {
                    return com.ccvideo.R.layout.view_wish_detail_item;
                }
            };
        }
    }
}
