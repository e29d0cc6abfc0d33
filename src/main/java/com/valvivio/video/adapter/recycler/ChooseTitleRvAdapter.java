/*
 * Lists strings as tappable titles by inflating item_choose_title for each row, and reports the
 * tapped string, not its position, to an optional listener.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;

import java.util.List;

public class ChooseTitleRvAdapter extends RecyclerView.Adapter<ChooseTitleRvAdapter.Holder> {
    private List<String> mList;
    private Context context;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor and attachToRoot false, which leaves
        // RecyclerView to add the view to the parent.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_choose_title, parent, false));
    }

    public ChooseTitleRvAdapter(Context context, List<String> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Uses the list reference stored by the constructor, so later changes to that list show up
        // after a notify call.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final TextView tv = holder.itemView.findViewById(R.id.tv);
        tv.setText(mList.get(position));
        // Reads the string again at click time, using the position captured at bind time; the
        // listener is checked on each click, so it may be set after rows are bound.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mList.get(position));
                }
            }
        });
    }

    private OnItemClickListener onItemClickListener;


    class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }
}
