// Stand-in for thoughtbot expandablerecyclerview: holder of a group row (a click on it toggles the group).
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder {

    /**
     * Lacks the library's expand and collapse hooks.
     */
    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
