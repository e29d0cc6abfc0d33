/*
 * Binds FuRongMyCenterActivity's layout views into its fields and sends clicks on five views to
 * the activity's onClick method, using Butter Knife's binding helpers. The constructor searches
 * under a root view, assigns each required view, and attaches a debouncing click listener where a
 * click is bound. unbind clears those fields, removes the listeners and drops the target. A
 * binding is built once the layout is in place, and unbind may run only once, because a second
 * call throws.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

public class FuRongMyCenterActivity_ViewBinding implements Unbinder {
	private FuRongMyCenterActivity target;

	/**
	 * Views that receive a click listener, kept here so unbind can remove each listener later; two
	 * of them are not stored on the activity at all.
	 */
	private View view7f0901f7;
	private View view7f0908d1;
	private View view7f0908e7;
	private View view7f0908e6;
	private View view7f0905ee;

	/**
	 * Uses the window's decor view as the search root, so the activity's content view must already
	 * be set or the required lookups below fail.
	 */
	public FuRongMyCenterActivity_ViewBinding(FuRongMyCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

	public FuRongMyCenterActivity_ViewBinding(final FuRongMyCenterActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws if the id is absent under source or the view has the wrong
		// type; the quoted text names the field in that error.
		target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", MyUserPhoto.class);
		target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
		// Ids come from two resource classes, com.qzlemontea.R and com.ccvideo.R, and every one
		// must still resolve to a view inside the same inflated layout.
		target.userGenderTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_gender_tv, "field 'userGenderTv'", TextView.class);
		target.userTitleTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_title_tv, "field 'userTitleTv'", TextView.class);
		target.userLevelTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_level_tv, "field 'userLevelTv'", TextView.class);
		target.userVipLevelIv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_vip_level_iv, "field 'userVipLevelIv'", ImageView.class);
		target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", ImageView.class);
		target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", ImageView.class);
		target.mineId = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mineId'", TextView.class);
		target.mineFans = Utils.findRequiredViewAsType(source, R.id.mine_fans, "field 'mineFans'", TextView.class);
		target.mineAttention = Utils.findRequiredViewAsType(source, R.id.mine_attention, "field 'mineAttention'", TextView.class);
		target.mineFriends = Utils.findRequiredViewAsType(source, R.id.mine_friends, "field 'mineFriends'", TextView.class);
		target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", TextView.class);
		target.mLeftLl = Utils.findRequiredViewAsType(source, R.id.my_center_listview, "field 'mLeftLl'", RecyclerView.class);
		// A view that is both a field and a click target is found untyped first, then cast, so the
		// same reference can also get the listener.
		view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivBack' and method 'onClick'");
		target.ivBack = Utils.castView(view, R.id.iv_go_back, "field 'ivBack'", AppCompatImageView.class);
		view7f0905ee = view;
		// Butter Knife's debouncing listener filters rapid repeated clicks before doClick forwards
		// the view to the activity, which tells the sources apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.mine_settings, "field 'ivSetting' and method 'onClick'");
		target.ivSetting = Utils.castView(view, R.id.mine_settings, "field 'ivSetting'", AppCompatImageView.class);
		view7f0908e6 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.mine_share, "field 'ivShare' and method 'onClick'");
		target.ivShare = Utils.castView(view, R.id.mine_share, "field 'ivShare'", AppCompatImageView.class);
		view7f0908e7 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivUnread = Utils.findRequiredViewAsType(source, R.id.iv_message_unread, "field 'ivUnread'", AppCompatImageView.class);
		target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
		// The card and message layout are bound only for clicks, so this binding holds the only
		// reference to them here.
		view = Utils.findRequiredView(source, R.id.cardview, "method 'onClick'");
		view7f0901f7 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.message_layout, "method 'onClick'");
		view7f0908d1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		FuRongMyCenterActivity target = this.target;
		// Clearing target first turns a second unbind into an explicit error instead of a failure
		// on the already nulled view fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.myUserPhoto = null;
		target.mineName = null;
		target.userGenderTv = null;
		target.userTitleTv = null;
		target.userLevelTv = null;
		target.userVipLevelIv = null;
		target.userAnchorLevelIv = null;
		target.userNobleLevelIv = null;
		target.mineId = null;
		target.mineFans = null;
		target.mineAttention = null;
		target.mineFriends = null;
		target.certificationTv = null;
		target.mLeftLl = null;
		target.ivBack = null;
		target.ivSetting = null;
		target.ivShare = null;
		target.ivUnread = null;
		target.mSpaceStatus = null;

		// Each anonymous listener captures target, so removing it stops these views from keeping
		// the activity reachable after unbind.
		view7f0905ee.setOnClickListener(null);
		view7f0905ee = null;
		view7f0908e6.setOnClickListener(null);
		view7f0908e6 = null;
		view7f0908e7.setOnClickListener(null);
		view7f0908e7 = null;
		view7f0901f7.setOnClickListener(null);
		view7f0901f7 = null;
		view7f0908d1.setOnClickListener(null);
		view7f0908d1 = null;
	}
}
