/*
 * Shows each guard option's avatar in a single-image row. Each bind loads the option's logo URL
 * through UserUtil.showUserPhoto, and the row count follows the list passed in, which is held by
 * reference.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.utils.UserUtil;

import java.util.List;

public class GuarderAdapter extends RecyclerView.Adapter<GuarderAdapter.Holder>{


    private Activity mContext;
    /**
     * Held by reference, so changes the caller makes show up only after it notifies the adapter.
     */
    private List<GuardOptionsEntity.GuardOption> mList;
    private LayoutInflater mInflater;

    public GuarderAdapter(Activity context, List<GuardOptionsEntity.GuardOption> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_guarder_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GuardOptionsEntity.GuardOption guardOption = mList.get(position);
        // Only the avatar is bound, and nothing else on the row changes per item.
        UserUtil.showUserPhoto(mContext, guardOption.getLogourl(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public Holder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_guarder);
        }
    }

}
