// Stand-in for thoughtbot expandablecheckrecyclerview: holder of a child row with a checkable view.
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckableChildViewHolder extends RecyclerView.ViewHolder {

    /**
     * Unlike the library's holder, this one sets no click listener of its own.
     */
    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract Checkable getCheckable();
}
