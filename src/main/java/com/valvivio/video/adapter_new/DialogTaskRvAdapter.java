/*
 * Binds a list of AnchorTaskEntity.TaskList entries into task rows, each with a formatted reward,
 * a description, a Glide-loaded icon and an action button whose text, colour, background and
 * enabled state follow the entry's status. The list is held by reference, and setDataList swaps it
 * and redraws all rows. A tap on the button passes the entry's type and reward to the listener set
 * through setOnReceiveRewardListener. That field is read when the button is clicked, so the
 * listener may be set before or after binding.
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

public class DialogTaskRvAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * Must be non-null once the adapter is attached, since getItemCount and onBindViewHolder read
     * it without a check.
     */
    private List<AnchorTaskEntity.TaskList> list;

    private OnReceiveRewardListener rewardListener;

    public DialogTaskRvAdapter(Context context, List<AnchorTaskEntity.TaskList> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_anchor_task,parent,false);
        return new TaskHolder(view);
    }

    public void setDataList(List<AnchorTaskEntity.TaskList> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AnchorTaskEntity.TaskList model = list.get(position);
        TaskHolder taskHolder = (TaskHolder) holder;
        // The task_reward string is used as a format pattern whose one argument is the reward.
        taskHolder.tv_reward.setText(String.format(mContext.getString(R.string.task_reward),model.getReward()));
        taskHolder.tv_content.setText(model.getDescription());
        Glide.with(mContext).load(model.getIcon()).into(taskHolder.iv_task);
        // The selector is restored on every bind because the status 2 branch clears the
        // background, and a recycled holder would otherwise keep none.
        taskHolder.tv_finish_btn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_finish_task_button));
        // Only statuses 0, 1 and 2 set the button; any other status leaves the text, colour and
        // enabled state from the row the holder last showed.
        if(model.getStatus() == 1){ //已完成
            taskHolder.tv_finish_btn.setTextColor(Color.parseColor("#842513"));
            taskHolder.tv_finish_btn.setText(R.string.make_rice_receive);
            taskHolder.tv_finish_btn.setEnabled(true);
        }else if(model.getStatus()==0){//未完成
            taskHolder.tv_finish_btn.setText(R.string.make_rice_task_un_complete);
            taskHolder.tv_finish_btn.setEnabled(false);
            taskHolder.tv_finish_btn.setTextColor(Color.parseColor("#FFFFFF"));
        }else if(model.getStatus() ==2){//领取成功
            taskHolder.tv_finish_btn.setText(R.string.already_finish);
            taskHolder.tv_finish_btn.setTextColor(Color.parseColor("#842513"));
            taskHolder.tv_finish_btn.setBackground(null);
            taskHolder.tv_finish_btn.setEnabled(false);
        }
        // A new listener is set on each bind so that it captures this row's model; of the three
        // handled statuses only 1 leaves the button enabled to receive clicks.
        taskHolder.tv_finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rewardListener!=null){
                    rewardListener.receiveReward(model.getType(),model.getReward());
                }
            }
        });
    }

    public class TaskHolder extends RecyclerView.ViewHolder{
        private AppCompatImageView iv_task;
        private AppCompatTextView tv_content;
        private AppCompatTextView tv_reward,tv_finish_btn;

        public TaskHolder(View view){
            super(view);
            iv_task = view.findViewById(R.id.iv_task);
            tv_content = view.findViewById(R.id.tv_task_content);
            tv_reward = view.findViewById(R.id.tv_task_reward);
            tv_finish_btn = view.findViewById(R.id.tv_task_btn);
        }
    }

    public void setOnReceiveRewardListener(OnReceiveRewardListener rewardListener){
        this.rewardListener = rewardListener;
    }

    public interface OnReceiveRewardListener{
        /**
         * The second argument is the tapped task's reward value.
         */
        void receiveReward(int type ,int credit);
    }
}
