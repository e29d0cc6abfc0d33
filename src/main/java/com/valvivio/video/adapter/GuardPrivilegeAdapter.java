/*
 * Shows guard privileges as rows, each with an icon, a name and a marker for advanced items. When
 * preview is enabled, binding also compares the item's name text with known string resources and
 * passes a matching key and the current level to DialogUtil.showGuardExclusive. The level is set
 * through setLevel and read at bind time, so it must be set before the rows bind to take effect.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.guard.GuardPrivilegeEntity;
import com.valvivio.video.utils.DialogUtil;

import java.util.List;

public class GuardPrivilegeAdapter extends RecyclerView.Adapter<GuardPrivilegeAdapter.Holder> {


    private Activity mContext;
    private List<GuardPrivilegeEntity> mList;
    private LayoutInflater mInflater;
    /**
     * When false, binding only fills the icon, name and marker, and no DialogUtil call is made.
     */
    private boolean isShowPreview;
    /**
     * Starts at 0 and is passed to every showGuardExclusive call. Changing it does not rebind rows
     * that are already shown.
     */
    private int level;

    public GuardPrivilegeAdapter(Activity context, List<GuardPrivilegeEntity> list, boolean isShowPreview) {
        mContext = context;
        mList = list;
        this.isShowPreview = isShowPreview;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_guard_privilege_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        GuardPrivilegeEntity guardPrivilegeEntity = mList.get(position);
        holder.rlHead.setImageResource(guardPrivilegeEntity.getIconRes());
        holder.tvName.setText(guardPrivilegeEntity.getStringRes());
        // Only isAdvance == 1 shows the marker, and every other value hides it with GONE.
        holder.targetView.setVisibility(guardPrivilegeEntity.isAdvance == 1 ? View.VISIBLE : View.GONE);

        if (!isShowPreview) {
            return;
        }
        // Checks run in order and the first match wins. The experience branch uses contains, not
        // an exact match, so any name that holds the experience text maps to "gift_extra_exp"
        // unless an earlier exact check caught it. Names that match nothing trigger no call.
        if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.exclusive_recommend_bg)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "comment_bg", level);
        } else if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.update_grade_comment)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "update_comment_bg", level);
        } else if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.exclusive_avatar)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "logo_tag", level);
        } else if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.update_grade_form)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "update_form_bg", level);
        } else if (guardPrivilegeEntity.getStringRes().contains(mContext.getString(R.string.experience))) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "gift_extra_exp", level);
        } else if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.exclusive_gift)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "special_gift", level);
        } else if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.update_grade_gift)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "update_special_gift", level);
        } else if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.update_grade_join)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "update_join_bg", level);
        } else if (matchesString(guardPrivilegeEntity.getStringRes(), R.string.set_manager_beyond_5) || matchesString(guardPrivilegeEntity.getStringRes(), R.string.update_grade_manager)) {
            DialogUtil.showGuardExclusive(mContext, holder.itemView, "SET_MANAGER", level);
        }
    }

    /**
     * Exact match of target against string resource resId. Returns false when there is no context.
     */
    private boolean matchesString(String target, int resId) {
        if (mContext == null) {
            return false;
        }
        // target must be non-null because equals is called on it.
        return target.equals(mContext.getString(resId));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final ImageView rlHead;
        private final TextView tvName;
        private TextView targetView;

        public Holder(@NonNull View view) {
            super(view);
            rlHead = view.findViewById(R.id.iv_guard_head);
            tvName = view.findViewById(R.id.guard_privilege_name);
            targetView = view.findViewById(R.id.tv_is_target);
        }
    }

    /**
     * Does not notify the adapter, so rows already bound keep the old level until they bind again.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
