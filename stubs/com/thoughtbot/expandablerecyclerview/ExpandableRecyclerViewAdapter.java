// Stand-in for thoughtbot expandablerecyclerview: adapter showing groups and, for expanded groups, their children.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int CHILD = 1;
    private static final int GROUP = 2;

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != GROUP) {
            return onCreateChildViewHolder(parent, viewType);
        }
        GVH holder = onCreateGroupViewHolder(parent, viewType);
        // Group clicks are wired in the adapter here and reach no other listener; the library
        // routes them through GroupViewHolder and can report them through
        // setOnGroupExpandCollapseListener.
        holder.itemView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                toggleGroup(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.groups.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position)[1] < 0 ? GROUP : CHILD;
    }

    // Expands the group at flatPos when collapsed, collapses it when expanded.
    public void toggleGroup(int flatPos) {
        int[] at = expandableList.getUnflattenedPosition(flatPos);
        int groupRow = flatPos - at[1] - 1;
        int children = expandableList.groups.get(at[0]).getItemCount();
        boolean expand = !expandableList.expandedGroupIndexes[at[0]];
        // Expanded flags live only in this list; the library's adapter can also save and restore
        // them through onSaveInstanceState.
        expandableList.expandedGroupIndexes[at[0]] = expand;
        if (expand) {
            notifyItemRangeInserted(groupRow + 1, children);
        } else {
            notifyItemRangeRemoved(groupRow + 1, children);
        }
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);
}
