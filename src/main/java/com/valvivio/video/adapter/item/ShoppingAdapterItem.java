/*
 * Binds one row of a goods list. onBindViews caches the image and three text views from the row
 * layout. onUpdateViews then fills them from an AnchorShoppingEntity and wires the buy button to
 * open WebViewActivity on the good's URL. The Context, the cid and the anchor flag come from the
 * constructor and are shared by every row this item binds. For goods whose type is "1", the
 * current user's name and the cid are appended to the URL as query parameters before the page
 * opens.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AnchorShoppingEntity;
import com.valvivio.video.utils.ImageUtil;

public class ShoppingAdapterItem implements AdapterItem<AnchorShoppingEntity> {

    private Context mContext;
    private ImageView mGoodsIv;
    private TextView mGoodsTv, mGoodsPriceTv, mGoodsBuyTv;
    private String mCid = "";
    /**
     * When true, onUpdateViews hides the buy button; when false, the button keeps whatever
     * visibility it already has.
     */
    private boolean mIsAnchor;

    public ShoppingAdapterItem(Context context, String cid, boolean isAnchor) {
        this.mContext = context;
        this.mCid = cid;
        this.mIsAnchor = isAnchor;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_shopping_adapter;
    }

    @Override
    public void onBindViews(View root) {
        mGoodsIv = (ImageView) root.findViewById(R.id.good_iv);
        mGoodsTv = (TextView) root.findViewById(R.id.good_tv);
        mGoodsPriceTv = (TextView) root.findViewById(R.id.good_price_tv);
        mGoodsBuyTv = (TextView) root.findViewById(R.id.good_buy_tv);
    }

    @Override
    public void onSetViews() {

    }

    /**
     * Must run after onBindViews, because it writes into the views cached there; the click
     * listener captures this model, so a rebind replaces it.
     */
    @Override
    public void onUpdateViews(final AnchorShoppingEntity model, int position) {
        ImageUtil.load(mContext, mGoodsIv, model.getGood_img(), R.drawable.load_logo_icon_small);
        mGoodsTv.setText(model.getGood_name());
        mGoodsPriceTv.setText(model.getPrice());
        if (mIsAnchor) {
            mGoodsBuyTv.setVisibility(View.GONE);
        }
        mGoodsBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only type "1" gets parameters appended; an empty or any other type opens
                // getGood_url unchanged.
                if (!TextUtils.isEmpty(model.getType()) && model.getType().equals("1")) {
                    String url = model.getGood_url();
                    // Picks the separator so the query stays well formed: "shop/p?id=5" becomes
                    // "shop/p?id=5&userid=NAME&cid=CID", while "shop/p" becomes
                    // "shop/p?userid=NAME&cid=CID".
                    if (url.contains("?")) {
                        url += "&userid=" + YZBApplication.getUser_2().getName() + "&cid=" + mCid;

                    } else {
                        url += "?userid=" + YZBApplication.getUser_2().getName() + "&cid=" + mCid;

                    }
                    // Both branches open the same screen with the good_mall title; they differ
                    // only in the URL passed under "extra_key_url".
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extra_title", mContext.getString(R.string.good_mall));
                    intent.putExtra("extra_key_url", url);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extra_title", mContext.getString(R.string.good_mall));
                    intent.putExtra("extra_key_url", model.getGood_url());
                    mContext.startActivity(intent);
                }

            }
        });
    }
}
