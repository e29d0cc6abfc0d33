/*
 * Wraps one RecyclerView row: the constructor inflates the layout named by an IAdapterViewItem and
 * hands the holder back to that item for one-time setup. Row views are looked up by id through a
 * per-holder cache. The helpers set text, colours, images, visibility and click listeners on those
 * views, and do nothing when the id finds no view. Image loading goes through GlideUtil, and the
 * holder keeps the item so the adapter can later ask it to bind each row's data.
 */
package com.valvivio.video.adapter.base_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.mvp.util.glide.GlideUtil;

/**
 * 常用ViewHolder
 */
public class CommonBaseRVHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    /**
     * Maps view id to view for findViewById; it is filled lazily, one entry per id looked up.
     */
    private final SparseArray<View> mViewList;

    private IAdapterViewItem<T> mItem;

    public CommonBaseRVHolder(Context context, ViewGroup parent, IAdapterViewItem<T> item) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; parent
        // only supplies the layout params.
        super(LayoutInflater.from(context).inflate((item.getLayoutRes()), parent, false));
        mViewList = new SparseArray<>();
        mContext = context;
        this.mItem = item;
        // Runs after the cache and context are set, because the item's setup may look up views
        // through this holder.
        item.onBindView(this);
    }



    public void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The return type is inferred from the caller's variable, so asking for a TextView on an id
     * that is an ImageView throws ClassCastException at the call site. An id with no view caches
     * null, so it is searched again on the next call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = mViewList.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViewList.put(id, view);
        }
        return (T) view;
    }

    public void setColor(int id, int color) {
        View view = findViewById(id);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setTextColor(int id, int color) {
        TextView textView = findViewById(id);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setText(int id, @StringRes int txtId) {
        setText(id, mContext.getString(txtId));
    }

    public void setText(int id, String txt) {
        TextView textView = findViewById(id);
        if (textView != null) {
            // Null or empty text becomes an empty string, so a recycled row does not keep the
            // previous row's text.
            if (!TextUtils.isEmpty(txt)) {
                textView.setText(txt);
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * When url is null nothing is loaded, and the ImageView keeps whatever image it showed before;
     * the other load helpers behave the same way.
     */
    public void load(int id, String url) {
        ImageView imageView = findViewById(id);
        if (imageView != null && url != null && mContext != null) {
            GlideUtil.INSTANCE.load(imageView, url);
        }
    }

    public void setImage(int id, @DrawableRes int resId) {
        ImageView imageView = findViewById(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void loadImage(int id, String url, @DrawableRes int placeholder) {
        ImageView imageView = findViewById(id);
        if (imageView != null && url != null && mContext != null) {
            GlideUtil.INSTANCE.loadCircle(imageView, url, placeholder);
        }
    }

    public void loadImage(int id, String url) {
        ImageView imageView = findViewById(id);
        if (imageView != null && url != null && mContext != null) {
            GlideUtil.INSTANCE.loadCircle(imageView, url);
        }
    }

    /**
     * Both loadImageRound overloads pass a corner value of 10 to GlideUtil.
     */
    public void loadImageRound(int id, String url) {
        ImageView imageView = findViewById(id);
        if (imageView != null && mContext != null && url != null) {
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView, 10, url);
        }
    }

    public void loadCenterCrop(int id, String url) {
        ImageView imageView = findViewById(id);
        if (imageView != null && url != null && mContext != null) {
            GlideUtil.INSTANCE.loadCenterCrop(imageView, url);
        }
    }

    public void onClickView(@IdRes int resId, View.OnClickListener onClickListener) {
        View view = findViewById(resId);
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void loadImageRound(int id, String url, @DrawableRes int placeholder) {
        ImageView imageView = findViewById(id);
        if (imageView != null && url != null && mContext != null) {
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView, 10, url, placeholder);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public View getRootView() {
        return itemView;
    }

    /**
     * This listener and the one below go on the whole row, unlike onClickView, which targets a
     * child view by id.
     */
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener){
        itemView.setOnClickListener(listener);
    }

    public IAdapterViewItem<T> getItem() {
        return mItem;
    }
}
