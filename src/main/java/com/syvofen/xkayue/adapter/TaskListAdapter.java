/*
 * Shows 福利 tasks in FuliTaskViewHolder rows, each with a title, a description that is hidden when
 * blank, and one line with reward and progress. Clicks are taken from the holder's task layout
 * rather than the whole row and passed with the adapter position to an optional listener.
 */
package com.syvofen.xkayue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvofen.xkayue.R;
import com.syvofen.xkayue.listener.OnItemClickListener;
import com.syvofen.xkayue.net.response.UserFuliTaskListResponse;
import com.syvofen.xkayue.viewholder.FuliTaskViewHolder;

import java.util.List;

/**
 * 福利任务列表: name, description, reward and progress per task
 */
public class TaskListAdapter extends RecyclerView.Adapter<FuliTaskViewHolder> {

    private final Context context;
    private final List<UserFuliTaskListResponse.TaskListBean> tasks;
    /**
     * Read at click time, so setting it after binding still works; while it is null, taps are
     * ignored.
     */
    private OnItemClickListener onItemClickListener;

    public TaskListAdapter(Context context, List<UserFuliTaskListResponse.TaskListBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public FuliTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FuliTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_fuli_task, parent, false));
    }

    @Override
    public void onBindViewHolder(final FuliTaskViewHolder holder, int position) {
        UserFuliTaskListResponse.TaskListBean task = tasks.get(position);
        holder.getTaskTitle().setText(task.getName());
        String desc = task.getTaskdesc();
        // A null or empty description hides its whole layout; the text is still set on every bind,
        // so a recycled row never keeps an old description.
        holder.getTaskDescLayout().setVisibility(desc == null || desc.isEmpty() ? View.GONE : View.VISIBLE);
        holder.getTaskDesc().setText(desc);
        // The values are joined as they are; for example, reward 10, turnindex 2 and successnum 5
        // give "+10金币 2/5".
        holder.getTaskResult().setText("+" + task.getReward() + "金币 " + task.getTurnindex() + "/" + task.getSuccessnum());
        // Only the task layout reports clicks; taps on other parts of the row go unreported.
        holder.getTaskLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is taken at click time and can be -1 (NO_POSITION) while the
                    // list is changing.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
