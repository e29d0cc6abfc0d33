/*
 * Binds the search screen's views into fields of a SearchActivity and sends clicks on seven views
 * to its onViewClick method, following Butterknife's Unbinder contract. The constructor finds each
 * view by resource ID under the given root, casts it to the field's type and stores it. Each
 * clickable view is also kept in a private field so that unbind can later detach its listener.
 * Calling unbind once clears every bound field and listener, and a second call throws.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.flowlayout.TagFlowLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private SearchActivity target;

  /**
   * Holds the clear-search view after binding so unbind can remove its click listener. The other
   * view fields below do the same for the back button, the three "more" links, the search button
   * and the clear-history view.
   */
  private View view823;

  private View view82a;

  private View view2123;

  private View view2125;

  private View view2127;

  private View view10b8;

  private View view10c4;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups below find nothing and throw.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws an IllegalStateException naming the field or method from its
   * description string when an ID is absent from source. castView throws when the view's class
   * does not match. A layout edit that removes or retypes one of these views therefore fails here
   * at bind time, not later as a null field.
   */
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtContent'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.iv_search_clean, "field 'mIvSearchClean' and method 'onViewClick'");
    target.mIvSearchClean = Utils.castView(view, R.id.iv_search_clean, "field 'mIvSearchClean'", ImageView.class);
    view823 = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // rapid taps reach onViewClick once. All clickable views share that handler, which must tell
    // them apart by the clicked view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This ID and empty_layout's come from com.qzlemontea.R rather than com.ccvideo.R, but they
    // still have to exist in the layout searched through source.
    target.mTvHostText = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_hot_text, "field 'mTvHostText'", TextView.class);
    target.mTvHisText = Utils.findRequiredViewAsType(source, R.id.fl_his_text, "field 'mTvHisText'", FrameLayout.class);
    target.mTflHot = Utils.findRequiredViewAsType(source, R.id.tfl_hot, "field 'mTflHot'", TagFlowLayout.class);
    target.mTflHistory = Utils.findRequiredViewAsType(source, R.id.tfl_history, "field 'mTflHistory'", TagFlowLayout.class);
    target.mLlSearchTags = Utils.findRequiredViewAsType(source, R.id.ll_history_label, "field 'mLlSearchTags'", LinearLayout.class);
    target.mLlSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'mLlSearchResult'", LinearLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mRvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'mRvUserList'", RecyclerView.class);
    target.mRvLiveList = Utils.findRequiredViewAsType(source, R.id.rv_live_list, "field 'mRvLiveList'", RecyclerView.class);
    target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRvVideoList'", RecyclerView.class);
    target.mFlUserMore = Utils.findRequiredViewAsType(source, R.id.fl_user_more, "field 'mFlUserMore'", FrameLayout.class);
    target.mFlLiveMore = Utils.findRequiredViewAsType(source, R.id.fl_live_more, "field 'mFlLiveMore'", FrameLayout.class);
    target.mFlVideoMore = Utils.findRequiredViewAsType(source, R.id.fl_video_more, "field 'mFlVideoMore'", FrameLayout.class);
    target.mTvhistory = Utils.findRequiredViewAsType(source, R.id.tv_history_search, "field 'mTvhistory'", TextView.class);
    // rootLayout and searchBarLayout are stored as plain View, so no cast or type check is done
    // for them.
    target.rootLayout = Utils.findRequiredView(source, R.id.activity_search_layout, "field 'rootLayout'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backBtn' and method 'onViewClick'");
    target.backBtn = Utils.castView(view, R.id.iv_back, "field 'backBtn'", AppCompatImageView.class);
    view82a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.searchBarLayout = Utils.findRequiredView(source, R.id.activity_search_et_layout, "field 'searchBarLayout'");
    target.userLabel = Utils.findRequiredViewAsType(source, R.id.search_result_layout_user, "field 'userLabel'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_user_more, "field 'userMore' and method 'onViewClick'");
    target.userMore = Utils.castView(view, R.id.tv_search_user_more, "field 'userMore'", AppCompatTextView.class);
    view2123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.liveLabel = Utils.findRequiredViewAsType(source, R.id.search_result_layout_live, "field 'liveLabel'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_live_more, "field 'liveMore' and method 'onViewClick'");
    target.liveMore = Utils.castView(view, R.id.tv_search_live_more, "field 'liveMore'", AppCompatTextView.class);
    view2125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.videoLabel = Utils.findRequiredViewAsType(source, R.id.search_result_layout_recode, "field 'videoLabel'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_video_more, "field 'videoMore' and method 'onViewClick'");
    target.videoMore = Utils.castView(view, R.id.tv_search_video_more, "field 'videoMore'", AppCompatTextView.class);
    view2127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_btn, "field 'searchBtnTV' and method 'onViewClick'");
    target.searchBtnTV = Utils.castView(view, R.id.tv_search_btn, "field 'searchBtnTV'", AppCompatTextView.class);
    view10b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The clear-history view gets only a click handler and no activity field, so view10c4 is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.iv_clear_his, "method 'onViewClick'");
    view10c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling this.target before any other step makes a second
    // unbind throw at the check instead of running again.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind
    // reads null.
    target.mSpaceStatus = null;
    target.mEtContent = null;
    target.mIvSearchClean = null;
    target.mTvHostText = null;
    target.mTvHisText = null;
    target.mTflHot = null;
    target.mTflHistory = null;
    target.mLlSearchTags = null;
    target.mLlSearchResult = null;
    target.mEmptyLayout = null;
    target.mRvUserList = null;
    target.mRvLiveList = null;
    target.mRvVideoList = null;
    target.mFlUserMore = null;
    target.mFlLiveMore = null;
    target.mFlVideoMore = null;
    target.mTvhistory = null;
    target.rootLayout = null;
    target.backBtn = null;
    target.searchBarLayout = null;
    target.userLabel = null;
    target.userMore = null;
    target.liveLabel = null;
    target.liveMore = null;
    target.videoLabel = null;
    target.videoMore = null;
    target.searchBtnTV = null;

    // Each listener is removed before its stored view is released, so the view no longer holds an
    // anonymous listener that references the activity.
    view823.setOnClickListener(null);
    view823 = null;
    view82a.setOnClickListener(null);
    view82a = null;
    view2123.setOnClickListener(null);
    view2123 = null;
    view2125.setOnClickListener(null);
    view2125 = null;
    view2127.setOnClickListener(null);
    view2127 = null;
    view10b8.setOnClickListener(null);
    view10b8 = null;
    view10c4.setOnClickListener(null);
    view10c4 = null;
  }
}
