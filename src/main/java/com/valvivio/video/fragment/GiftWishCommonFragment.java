/*
 * Base fragment for a gift-wish card showing the gift icon, name, target count, a progress text
 * and bar, and a horizontal strip of supporter avatars that ends in a hint. Subclasses choose the
 * layout through getLayoutId. The wish arrives as a Parcelable argument, and later updates come
 * from LiveDataBusX keys for time left and for progress; each progress update re-runs setStatus.
 * Tapping the arrow or any strip item opens a detail fragment in the parent's container, throttled
 * to one accepted click per second.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.HtmlUtils;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class GiftWishCommonFragment extends Fragment {

    private static final String TAG = GiftWishCommonFragment.class.getSimpleName();
    public static final String KEY_GIFT_MODEL = "key_gift_model";

    private View root;
    private TextView tvCountDown;
    private ImageView ivHeadImg;
    private TextView tvGiftName;
    private TextView tvPrice;
    private TextView tvProgress;
    private View viewProgressTotal;
    private View viewProgressSub;
    private ImageView ivArrow;
    /**
     * Stays null until it is supplied by the arguments or by a progress event, and each progress
     * event replaces it.
     */
    protected ChatMessageEntity.WishInfo wishInfo;
    /**
     * Created once per fragment instance, so it outlives any recreation of the view.
     */
    private final AvatarAdapter adapter = new AvatarAdapter();

    private static final int INTERVAL = 1000;
    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes.
     */
    private long startTime;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    /**
     * The returned layout must contain every view id looked up in initCommonData and
     * initRecyclerView.
     */
    abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here so that root and its child views already exist.
        initCommonData();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initCommonData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            wishInfo = arguments.getParcelable(KEY_GIFT_MODEL);
        }
        ivHeadImg = root.findViewById(R.id.ivGiftIcon);
        tvGiftName = root.findViewById(R.id.tvGiftName);
        tvPrice = root.findViewById(R.id.tvGiftPrice);
        tvProgress = root.findViewById(R.id.tvProgress);
        viewProgressTotal = root.findViewById(R.id.viewProgressTotal);
        viewProgressSub = root.findViewById(R.id.viewProgressSub);
        ivArrow = root.findViewById(R.id.ivArrow);
        ivArrow.setOnClickListener(v -> showBoostList());
        tvCountDown = root.findViewById(R.id.tvCountDown);
        initRecyclerView();
        // Without a wish, the strip shows placeholders and the bar keeps its layout width.
        if (wishInfo != null) {
            setStatus();
        } else {
            setRecyclerPlaceHolder();
        }
        // Observing with the view lifecycle owner ties both observers to the current view, so they
        // stop when the view is destroyed. The seconds value is formatted by DateTimeUtil.
        LiveDataBusX.getInstance().with("key_wish_dialog_time_left", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                tvCountDown.setText(DateTimeUtil.getCountDownWithLongTime(integer));
            }
        });
        LiveDataBusX.getInstance().with("key_wish_progress", ChatMessageEntity.WishInfo.class).observe(getViewLifecycleOwner(), new Observer<ChatMessageEntity.WishInfo>() {
            @Override
            public void onChanged(ChatMessageEntity.WishInfo wish) {
                // Null events are ignored; a non-null event replaces the whole wish and redraws
                // the card.
                if (wish != null) {
                    wishInfo = wish;
                    Log.i(TAG, "更新进度");
                    setStatus();
                }
            }
        });
    }

    private void setRecyclerPlaceHolder() {
        // Three empty entries are bound as avatars with the placeholder image, and the status tip
        // becomes the final hint item. The empty first entry also makes showBoostList return
        // early.
        List<String> list = new ArrayList<>(Arrays.asList("", "", ""));
        list.add(tvGiftName.getContext().getString(R.string.anchor_wish_gift_status_tip));
        adapter.setList(list);
    }

    private void setStatus() {
        //礼物图片
        Glide.with(ivHeadImg.getContext()).load(wishInfo.getGiftPic()).into(ivHeadImg);
        tvGiftName.setText(wishInfo.getGiftName());
        // The long total is narrowed to an int for the "× count" label.
        int count = Long.valueOf(wishInfo.getTotalNum()).intValue();
        tvPrice.setText("× " + count);
        // Shows current/total, with the total colored through an HTML font tag.
        String progressText = wishInfo.getCurrentNum() + "/<font color='#ff8f17'>" + wishInfo.getTotalNum() + "</font>";
        tvProgress.setText(HtmlUtils.fromHtml(progressText));

        // Posting waits for layout so that the measured width is known. The fill width is total
        // width × current ÷ total, with a minimum of 30 px. Example: 300 px with 3 of 10 gives 90;
        // 300 px with 1 of 100 gives 3, which is raised to 30. With current at 0, the bar keeps
        // its existing width.
        viewProgressTotal.post(() -> {
            if (wishInfo.getCurrentNum() > 0) {
                ViewGroup.LayoutParams layoutParams = viewProgressSub.getLayoutParams();
                layoutParams.width = Math.max(30, (int) Math.ceil(viewProgressTotal.getMeasuredWidth() * wishInfo.getCurrentNum() / wishInfo.getTotalNum()));
                viewProgressSub.setLayoutParams(layoutParams);
            }
        });
        List<String> boostPeopleList = wishInfo.getBoostPeopleList();
        if (boostPeopleList == null || boostPeopleList.isEmpty()) {
            setRecyclerPlaceHolder();
            ivArrow.setVisibility(View.GONE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
            int size = boostPeopleList.size();
            List<String> temp = new ArrayList<>();
            // At most nine avatars are shown, followed by the hint. Example: 12 supporters give 9
            // avatars plus the hint, 10 items in all.
            if (size > 9) {
                temp.addAll(boostPeopleList.subList(0, 9));
            } else {
                temp.addAll(boostPeopleList);
            }
            // The hint uses the wish's supporter count, not the length of the list.
            String hint = String.format(tvProgress.getContext().getResources().getString(R.string.gift_helper_num_tip), wishInfo.getBoostPeople());
            temp.add(hint);
            adapter.setList(temp);
        }
    }

    /**
     * Does nothing when there is no wish, when the strip is empty or shows placeholders, or when a
     * click arrives within a second of the last one. Posting lets root report its measured height,
     * which is passed to the detail fragment. The transaction is added to the back stack, so Back
     * returns to the card.
     */
    private void showBoostList() {
        try {
            if (wishInfo == null) return;
            if (adapter.getDataList().isEmpty() || TextUtils.isEmpty(adapter.getDataList().get(0))) return;
            if (!isClickEnable()) return;
            root.post(new Runnable() {
                @Override
                public void run() {
                    final int measuredHeight = root.getMeasuredHeight();
                    getParentFragment()
                            .getChildFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .add(R.id.nestFragmentContainer, CustomerHelpDetailFragment.getInstance(wishInfo.getWishId(), measuredHeight))
                            .addToBackStack(null)
                            .commit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a click only if more than INTERVAL ms have passed since the last accepted click;
     * rejected clicks do not move startTime. Example: a click accepted at 5000 causes one at 5800
     * to be refused, while one at 6001 passes.
     */
    private boolean isClickEnable() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - startTime) > INTERVAL) {
            startTime = currentClickTime;
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * Each item except the last is an image URL; the last is hint text.
     */
    private class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final int TYPE_AVATAR = 0;
        static final int TYPE_HINT = 1;

        private final List<String> dataList = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // The last position is always the hint, so every list given to setList must end with
            // its hint text.
            return position == dataList.size() - 1 ? TYPE_HINT : TYPE_AVATAR;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HINT) {
                return new TVHintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_wish_hint_tv, parent, false));
            }
            return new ItemAnchorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_gift_iv, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holds either an avatar URL or, for the last item, the hint text.
            String url = dataList.get(position);
            if (holder instanceof TVHintViewHolder) {
                ((TVHintViewHolder) holder).bindData(url);
            } else {
                ((ItemAnchorViewHolder) holder).bindData(url);
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * A null or empty list is ignored and the current items stay.
         */
        void setList(List<String> list) {
            if (list != null && !list.isEmpty()) {
                dataList.clear();
                dataList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the adapter's own list, which showBoostList reads to detect the placeholder
         * state.
         */
        List<String> getDataList() {
            return dataList;
        }

        private class ItemAnchorViewHolder extends RecyclerView.ViewHolder {

            public ItemAnchorViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void bindData(String url) {
                // The item's root view is cast to ImageView, so item_wish_gift_iv must have an
                // ImageView at its root.
                GlideUtil.INSTANCE.load((ImageView) itemView, url, R.mipmap.icon_wish_place_holder);
                itemView.setOnClickListener(v -> showBoostList());
            }
        }

        private class TVHintViewHolder extends RecyclerView.ViewHolder {

            TextView tvHint;

            public TVHintViewHolder(@NonNull View itemView) {
                super(itemView);
                tvHint = itemView.findViewById(R.id.avatar_item_gift_tv_hint);
            }

            void bindData(String hint) {
                tvHint.setText(hint);
                itemView.setOnClickListener(v -> showBoostList());
            }
        }
    }
}
