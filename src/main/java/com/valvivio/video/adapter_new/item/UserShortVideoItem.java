/*
 * Binds one short-video tile in a user's list: thumbnail, author nickname, like count and, for
 * paid videos, the price with a coin unit. Delete and play taps go straight to the shared callback
 * with the bean, and the play tap also passes the adapter position.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import com.hbb20.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.bean.ShortVideoListBean;

public class UserShortVideoItem implements IAdapterViewItem<Object> {

    private boolean mFromUserSelf;
    private Context mContext;
    UserCenterRvAdapter.UserVideoCallback callback;

    public UserShortVideoItem(Context context,boolean fromUserSelf,UserCenterRvAdapter.UserVideoCallback callback){
        this.mContext = context;
        this.mFromUserSelf = fromUserSelf;
        this.callback = callback;
    }
    @Override
    public void onBindData(CommonBaseRVHolder holder, Object o, int position) {

        // The cast requires the bound object to be a ShortVideoListBean.
        final ShortVideoListBean bean = (ShortVideoListBean) o;

        holder.load(R.id.image, bean.getThumb());
        holder.setText(com.qzlemontea.R.id.name, bean.getNickname());
        holder.setText(com.qzlemontea.R.id.praise, bean.getLikeCount() + "");
        holder.setText(com.ccvideo.R.id.pay_much, bean.getPrice() + mContext.getString(com.ccvideo.R.string.unit_e_coin));
        // Permission 2 marks a paid video, and only then are the pay badge and price shown. An
        // audit status of 1 shows the review marker.
        holder.setVisibility(com.ccvideo.R.id.pay_flag, bean.getPermission() == 2  ? View.VISIBLE : View.GONE);
        holder.setVisibility(com.ccvideo.R.id.pay_much, bean.getPermission() == 2  ? View.VISIBLE : View.GONE);
        holder.setVisibility(com.ccvideo.R.id.review_image, bean.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        // The delete button is visible only when listing one's own videos.
        holder.setVisibility(com.ccvideo.R.id.delete, mFromUserSelf ? View.VISIBLE : View.GONE);

        holder.findViewById(com.ccvideo.R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDeleteShortVideo(bean);
            }
        });
        // A tap on the whole tile starts playback, using the position captured when this bind ran.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPlayShortVideo(bean, position);
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.user_short_video_item;
    }

    @Override
    public void onBindView(CommonBaseRVHolder baseHolder) {

    }
}
