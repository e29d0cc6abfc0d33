/*
 * Shows wish gift options in a paged grid, lets the user pick one, and publishes a wish for the
 * picked gift when the button is pressed. onViewCreated wires a page listener to the indicator,
 * attaches the adapter, binds the button and requests the options. The reply fills the adapter's
 * list. selectedPosition lives on the fragment and is the state they share: item taps toggle it,
 * every bind reads it to style items, and the button handler reads it through getItemData. After a
 * successful publish the parent dialog is dismissed.
 */
package com.valvivio.video.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ccvideo.R;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.bean.wish.WishGiftBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.mvp.net.exception.SimpleObserverErrorWithToast;
import com.valvivio.video.mvp.view.pager_layout_manager.PagerGridLayoutManager;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.rxjava.RxView;
import com.valvivio.video.view.PageIndicateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GiftWishSelectFragment extends Fragment {
    private Button btnWish;

    /**
     * Index into the adapter's list of the chosen gift, or -1 when none is chosen.
     */
    private int selectedPosition = -1;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnWish = view.findViewById(R.id.btnMakeWish);
        RecyclerView recyclerView = view.findViewById(com.qzlemontea.R.id.recycler_view);
        PageIndicateView pageIndicateView = view.findViewById(R.id.pageIndicateView);
        final PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2,
                4, 1);
        // A new page count resets the indicator to the first page, and selecting a page moves the
        // indicator to match.
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                pageIndicateView.setPageCount(pageSize);
                pageIndicateView.setCurrentPageIndex(0);
            }

            @Override
            public void onPageSelect(int pageIndex) {
                pageIndicateView.setCurrentPageIndex(pageIndex);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        GiftWishAdapter giftAdapter = new GiftWishAdapter();
        recyclerView.setAdapter(giftAdapter);
        // The button is bound before the options arrive, so a tap on it before then finds no
        // selection and only shows the hint.
        bindClickListener(btnWish, giftAdapter);
        // The options request carries an empty parameter map.
        HashMap<String, String> param = new HashMap<>();
        IApi.INSTANCE.getWishOptions(param).subscribe(new SimpleObserver<WishGiftBean>() {
            @Override
            public void onNext(@NonNull WishGiftBean wishGiftBean) {
                giftAdapter.setList(wishGiftBean.getGiftList());
                giftAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException e) {
                // A failure logs and tells the user that the list could not be loaded.
                Log.i("Chosen","onError");
                SingleToast.show(getContext(), e.getMessage());

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_wish_select, container, false);
    }

    private void bindClickListener(Button btn, final GiftWishAdapter adapter) {
        // throttleFirst lets the first tap through and drops further taps for one second, so rapid
        // taps do not send several publish requests.
        RxView.clicks(btn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new AbstractRxJavaObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Null when nothing is selected, for example after the selected item was tapped a
                // second time.
                WishGiftBean.WishGift itemData = adapter.getItemData();
                if (itemData == null) {
                    SingleToast.show(btn.getContext(), R.string.select_gift_wish_hint);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // Only the gift id is sent, as a decimal string.
                params.put("giftId", String.valueOf(itemData.getId()));

                IApi.INSTANCE.publishWish(params).subscribe(new SimpleObserverErrorWithToast<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        Log.i("Chosen","onNext");
                        // When the parent fragment is not a DialogFragment, the cast throws and
                        // the exception is only printed, so nothing is dismissed.
                        try {
                            ((DialogFragment)getParentFragment()).dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps its own copy of the gift list. The selection index it reads and writes belongs to the
     * enclosing fragment.
     */
    private class GiftWishAdapter extends RecyclerView.Adapter<GiftWishAdapter.ItemHolder> {
        private final List<WishGiftBean.WishGift> list = new ArrayList<>();

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
             return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wish_gift_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bindData(list.get(position), position);
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        private class ItemHolder extends RecyclerView.ViewHolder {

            private final ImageView ivIcon;
            private final TextView tvGiftName, tvGiftPrice;
            private final Context context;
            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                context = itemView.getContext();
                ivIcon = itemView.findViewById(com.qzlemontea.R.id.gift_iv);
                tvGiftName = itemView.findViewById(R.id.gift_name);
                tvGiftPrice = itemView.findViewById(R.id.gift_price);
            }

            void bindData(WishGiftBean.WishGift wishGift, int position) {
                Glide.with(context).load(wishGift.getPic())
                        .centerCrop()
                        .into(ivIcon);
                tvGiftName.setText(wishGift.getName());
                // Cost is shown after a multiplication sign, e.g. a cost of 10 reads "× 10".
                tvGiftPrice.setText("× " + wishGift.getCost());
                // Both branches set background and text colours, because a recycled holder may
                // still carry the highlight from an item it showed earlier.
                if (selectedPosition == position) {
                    itemView.setBackgroundResource(R.drawable.shape_exclusive_stroke);
                    int color = getContext().getResources().getColor(R.color.red1);
                    tvGiftName.setTextColor(color);
                    tvGiftPrice.setTextColor(color);
                } else {
                    itemView.setBackgroundDrawable(null);
                    tvGiftName.setTextColor(Color.WHITE);
                    tvGiftPrice.setTextColor(Color.WHITE);
                }
                // The position captured here stays valid because the list is only ever replaced
                // whole, followed by a full refresh.
                itemView.setOnClickListener(v -> resetCheckBoxStatus(position));
            }

            /**
             * Toggles the selection. With 3 selected, tapping 3 gives -1 and tapping 5 gives 5.
             * The full refresh rebinds every visible item so the old highlight is cleared.
             */
            private void resetCheckBoxStatus(int currPosition) {
                if (selectedPosition != currPosition) {
                    selectedPosition = currPosition;
                } else {
                    selectedPosition = -1;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Entries are copied into the adapter's own list, replacing any earlier ones.
         */
        void setList(List<WishGiftBean.WishGift> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        WishGiftBean.WishGift getItemData() {
            WishGiftBean.WishGift itemData = null;
            // Bounds check keeps a stale index from reading past a list that shrank after the
            // selection was made.
            if (selectedPosition > -1 && selectedPosition < list.size()) {
                itemData = list.get(selectedPosition);
            }
            return itemData;
        }
    }


}
