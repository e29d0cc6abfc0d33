/*
 * Shows a read-only list of AnchorTaskEntity.TaskList entries, each with a formatted reward, a
 * description, a Glide-loaded icon and a status label in place of a button. Statuses 1 and 2 both
 * read as finished, and any other status reads as not complete, each case with its own text
 * colour. setData replaces the list by reference and redraws every row.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AnchorTaskEntity;

import java.util.List;

public class DialogUserTaskRvAdapter extends RecyclerView.Adapter {

    private Context mContext;



    private List<AnchorTaskEntity.TaskList> list;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_anchor_task,parent,false);
        return new UserTaskHolder(view);
    }

    public DialogUserTaskRvAdapter(Context context, List<AnchorTaskEntity.TaskList> list){
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built or updated with null and
        // onBindViewHolder is then never reached.
        return list != null ? list.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final AnchorTaskEntity.TaskList model = list.get(position);
        UserTaskHolder taskHolder = (UserTaskHolder) holder;
        taskHolder.tv_reward.setText(String.format(mContext.getString(R.string.task_reward),model.getReward()));
        taskHolder.tv_content.setText(model.getDescription());
        // With no context the icon load is skipped, and the image view keeps whatever a recycled
        // holder last showed.
        if(mContext !=null) {
            Glide.with(mContext).load(model.getIcon()).into(taskHolder.iv_task);
        }
        // Both branches set text and colour, so a recycled holder never keeps a stale label; for
        // example status 1 and status 2 give the same finished label.
        if(model.getStatus() == 2 || model.getStatus() == 1){
            taskHolder.tv_status.setText(R.string.already_finish);
            taskHolder.tv_status.setTextColor(Color.parseColor("#9B9191"));
        }else{
            taskHolder.tv_status.setText(R.string.make_rice_task_un_complete);
            taskHolder.tv_status.setTextColor(Color.parseColor("#842513"));
        }
    }

    public class UserTaskHolder extends RecyclerView.ViewHolder{

        private AppCompatImageView iv_task;
        private AppCompatTextView tv_content;
        private AppCompatTextView tv_reward,tv_status;

        public UserTaskHolder(View itemView){
            super(itemView);
            iv_task = itemView.findViewById(R.id.iv_task);
            tv_content = itemView.findViewById(R.id.tv_task_content);
            tv_reward = itemView.findViewById(R.id.tv_task_reward);
            tv_status = itemView.findViewById(R.id.tv_task_status);
        }
    }

    public void setData(List<AnchorTaskEntity.TaskList> list){
        this.list = list;
        // Every row is rebound, as no per-item change is reported.
        notifyDataSetChanged();
    }
}
