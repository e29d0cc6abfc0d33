/*
 * Stand-in for BottomSheet of this app's fork of cocosw bottomsheet, written for this app: only
 * the members the app calls. A Dialog at the bottom of the window that lists the menu items (or
 * shows them in a grid) under an optional title, built in code with no resources; a tap on an item
 * gives its id to the builder's listener and closes the sheet. The menu is read again each time the
 * sheet is shown, so items removed after build() are gone.
 */
package com.cocosw.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BottomSheet extends Dialog {

    private static final int GRID_COLUMNS = 3;

    private final ActionMenu mMenu;
    private final CharSequence mTitle;
    private final boolean mGrid;
    private final DialogInterface.OnClickListener mListener;
    private ViewGroup mItemsView;

    BottomSheet(Context context, Builder builder) {
        super(context);
        mMenu = builder.mMenu;
        mTitle = builder.mTitle;
        mGrid = builder.mGrid;
        mListener = builder.mListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public Menu getMenu() {
        return mMenu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, dp(8), 0, dp(8));
        if (mTitle != null) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextColor(Color.GRAY);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(dp(16), dp(12), dp(16), dp(12));
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mGrid) {
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(GRID_COLUMNS);
            mItemsView = grid;
        } else {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            mItemsView = list;
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mItemsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showItems();
    }

    private void showItems() {
        mItemsView.removeAllViews();
        int cellWidth = getContext().getResources().getDisplayMetrics().widthPixels / GRID_COLUMNS;
        for (final ActionMenuItem item : mMenu.mItems) {
            if (!item.isVisible()) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mGrid ? 13 : 16);
            view.setEnabled(item.isEnabled());
            view.setBackground(itemBackground());
            view.setCompoundDrawablePadding(dp(8));
            Drawable icon = item.getIcon();
            if (icon != null) {
                int size = dp(mGrid ? 48 : 24);
                icon.setBounds(0, 0, size, size);
            }
            if (mGrid) {
                view.setGravity(Gravity.CENTER);
                view.setPadding(dp(4), dp(12), dp(4), dp(12));
                view.setCompoundDrawables(null, icon, null, null);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = cellWidth;
                mItemsView.addView(view, params);
            } else {
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setMinHeight(dp(48));
                view.setPadding(dp(16), dp(8), dp(16), dp(8));
                view.setCompoundDrawables(icon, null, null, null);
                mItemsView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.invoke() && mListener != null) {
                        mListener.onClick(BottomSheet.this, item.getItemId());
                    }
                    dismiss();
                }
            });
        }
    }

    private Drawable itemBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFDDDDDD));
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(0xFFF2F2F2));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return background;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }

    public static class Builder {
        private final Context mContext;
        private final ActionMenu mMenu;
        private CharSequence mTitle;
        private boolean mGrid;
        private DialogInterface.OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
            mMenu = new ActionMenu(context);
        }

        /**
         * Adds the items of a menu resource.
         */
        public Builder sheet(int xmlRes) {
            new MenuInflater(mContext).inflate(xmlRes, mMenu);
            return this;
        }

        public Builder title(int titleRes) {
            mTitle = mContext.getText(titleRes);
            return this;
        }

        /**
         * Shows the items in a grid of icons over titles instead of a list.
         */
        public Builder grid() {
            mGrid = true;
            return this;
        }

        public Builder remove(int id) {
            mMenu.removeItem(id);
            return this;
        }

        /**
         * Told the id of the item tapped.
         */
        public Builder listener(DialogInterface.OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public ActionMenu getMenu() {
            return mMenu;
        }

        public BottomSheet build() {
            return new BottomSheet(mContext, this);
        }
    }
}
