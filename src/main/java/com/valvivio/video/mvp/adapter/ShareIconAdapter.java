/*
 * Supplies a RecyclerView with share targets shown as icon-and-name rows. The constructor builds
 * the candidate list, then isNeedRemove compares it with the share list kept in preferences. When
 * any type matches, only the matched entries stay and they take the stored titles; when nothing
 * matches, every candidate stays. Binding sets each row's icon and name, and a tap passes the
 * entry's id to the registered listener.
 */
package com.valvivio.video.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.serverparam.ShareEntity;
import com.valvivio.video.mvp.bean.ShareIconBean;
import com.valvivio.video.utils.ShareDialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareIconAdapter extends RecyclerView.Adapter<ShareIconAdapter.ShareIconViewHolder> {
    /**
     * Entries in display order. Only the constructor adds or removes entries, so the size that
     * getItemCount reports does not change after construction.
     */
    private final List<ShareIconBean> beans = new ArrayList<>(8);

    /**
     * Besides returning a result, this changes the entries. Each bean whose type equals a stored
     * entity's type is flagged isTarget, and it is renamed to that entity's title when the title
     * is non-empty. It returns true when at least one bean matched. A null or empty stored list
     * returns false without touching any bean. Example: stored types {8} and beans of types {5, 8}
     * flag only the type-8 bean and return true.
     */
    public boolean isNeedRemove(Context context) {
        List<ShareEntity> entityList = ShareDialogUtils.getPreferenceShareList(context);
        if (null == entityList || entityList.size() == 0) {
            return false;
        }

        boolean isFound = false;
        for (int i = 0; i < beans.size(); i++) {
            for (ShareEntity entity : entityList) {
                // A bean that matches several stored entities is renamed by each in turn, so the
                // last matching non-empty title wins.
                if (beans.get(i).type == entity.type) {
                    if (!TextUtils.isEmpty(entity.title)) {
                        beans.get(i).nameResId = entity.title;
                    }
                    beans.get(i).isTarget = true;
                    isFound = true;
                }
            }
        }
        return isFound;
    }

    public ShareIconAdapter(Context context) {
        if (!TextUtils.isEmpty("")) {
            //微信
            beans.add(new ShareIconBean(R.id.menu_share_weixin, context.getString(R.string.weixin), R.drawable.ic_wechat, 1, false));
            beans.add(new ShareIconBean(R.id.menu_share_wx_promotion, context.getString(R.string.weixin_share), R.mipmap.ic_wechat_spread, 2, false));

            //朋友圈
            beans.add(new ShareIconBean(R.id.menu_share_weixin_circle, context.getString(R.string.weixin_circle), R.drawable.ic_wechat_circle, 4, false));
            beans.add(new ShareIconBean(R.id.menu_share_friend_promotion, context.getString(R.string.weixin_circle_share), R.mipmap.ic_wechat_circle_spread, 3, false));
        }

        if (!TextUtils.isEmpty("")) {
            beans.add(new ShareIconBean(R.id.menu_share_qq, context.getString(R.string.qq), R.drawable.ic_qq, 5, false));
            beans.add(new ShareIconBean(R.id.menu_share_qq_zone, context.getString(R.string.qq_zone), R.drawable.ic_qq_zone, 6, false));
        }

        if (!TextUtils.isEmpty("")) {
            beans.add(new ShareIconBean(R.id.menu_share_weibo, context.getString(R.string.weibo), R.drawable.ic_wei_bo, 7, false));
        }
        beans.add(new ShareIconBean(R.id.menu_share_copy_url, context.getString(R.string.small_ballon), R.drawable.ic_copy_link, 8, false));


        // Unflagged beans are dropped only when something matched; if nothing matched, the full
        // list is kept rather than emptied. The iterator's remove is used because removing inside
        // a for-each would throw ConcurrentModificationException.
        if(isNeedRemove(context)) {
            for (Iterator<ShareIconBean> iterator = beans.iterator(); iterator.hasNext(); ) {
                ShareIconBean shareBean = iterator.next();
                if (!shareBean.isTarget)
                    iterator.remove();
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(ShareIconAdapter.ShareIconViewHolder holder, int position) {
        ShareIconBean bean = beans.get(position);
        holder.iconIV.setImageResource(bean.iconResId);
        holder.nameTV.setText(bean.nameResId);
        // The listener field is read at tap time, not bind time, so a listener set after binding
        // still receives clicks; with none set, taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Reports the bean's id, a view id such as R.id.menu_share_copy_url, not its
                // adapter position.
                listener.shareIconClicked(bean.id);
            }
        });
    }

    private OnShareIconClickListener listener;

    public void setOnShareIconClickListener(OnShareIconClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareIconClickListener {

        void shareIconClicked(int shareIconId);
    }

    @Override
    public ShareIconViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_icon_adapter, parent, false);
        return new ShareIconViewHolder(itemView);
    }

    public static class ShareIconViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView iconIV;
        AppCompatTextView nameTV;

        public ShareIconViewHolder(View itemView) {
            super(itemView);
            iconIV = itemView.findViewById(com.qzlemontea.R.id.share_icon_image_view);
            nameTV = itemView.findViewById(com.qzlemontea.R.id.share_icon_name);
        }
    }


}
