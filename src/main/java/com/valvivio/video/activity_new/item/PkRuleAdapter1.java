/*
 * Plain recycler view adapter that shows a list of strings, one text line per row, each inflated
 * from the pk_rule_item layout.
 */
package com.valvivio.video.activity_new.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;

import java.util.List;

public class PkRuleAdapter1 extends RecyclerView.Adapter<PkRuleAdapter1.MyHolder>{

    List<String> list;

    /**
     * Only stores the reference and calls no notify method, so a redraw depends on the caller.
     */
    public void setList(List<String> list){
        this.list = list;
    }
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.textView.setText(list.get(position));
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pk_rule_item,parent,false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position
        // before a list is set.
        return list == null ? 0 : list.size();
    }

    class  MyHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public MyHolder(View itemView) {
            super(itemView);
            // The text view id comes from the com.hbb20 library's R class, not from the app's R.
            textView = itemView.findViewById(com.hbb20.R.id.text);
        }
    }

}
