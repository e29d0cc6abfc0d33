/*
 * Shows a RecyclerView of OneToOneEntity users, with each row holding an avatar, a nickname and a
 * gender/age label. Row taps go to an optional listener. onBindViewHolder looks up the child views
 * on every bind rather than caching them in the Holder.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class LiveOtherCalledAdapter extends RecyclerView.Adapter<LiveOtherCalledAdapter.Holder> {
    private Context context;
    private List<OneToOneEntity> mList;
    private LayoutInflater inflater;
    /**
     * Reuses the click interface from CommonRcvAdapter; it is null until setOnItemClickListener is
     * called, and taps are ignored while it is null.
     */
    private CommonRcvAdapter.OnItemClickListener onItemClickListener;

    public LiveOtherCalledAdapter(Context context, List<OneToOneEntity> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public LiveOtherCalledAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, because RecyclerView
        // adds the view itself.
        View itemView = inflater.inflate(R.layout.live_item_call_other, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final OneToOneEntity entity = mList.get(position);
        MyUserPhoto user = holder.itemView.findViewById(R.id.user);
        ImageUtil.load(context, user, entity.getLogourl(), R.drawable.guestavatar);
        TextView mNickname = (TextView) holder.itemView.findViewById(com.qzlemontea.R.id.tv_name);
        mNickname.setText(entity.getNickname());
        TextView mTvAge = (TextView) holder.itemView.findViewById(com.qzlemontea.R.id.tv_age);
        // A null or empty birthday is replaced with a fixed date string, so setGender always
        // receives a birthday.
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            UserUtil.setGender(mTvAge, entity.getGender(), entity.getBirthday());
        } else {
            UserUtil.setGender(mTvAge, entity.getGender(), "1990-06-15");
        }

        // The listener gets the position captured when this row was bound, and it is checked for
        // null at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(CommonRcvAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holder with no cached views; it only wraps the inflated row.
     */
    class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
