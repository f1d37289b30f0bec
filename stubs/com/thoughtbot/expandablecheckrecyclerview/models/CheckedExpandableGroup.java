// Stand-in for thoughtbot expandablecheckrecyclerview: a group whose children can each be checked.
package com.thoughtbot.expandablecheckrecyclerview.models;

import android.os.Parcelable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class CheckedExpandableGroup<T extends Parcelable> extends ExpandableGroup<T> {

    private final boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List<T> items) {
        super(title, items);
        selectedChildren = new boolean[getItemCount()];
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    /**
     * This only stores the flag; in the library, onChildClicked is abstract and the single-check
     * and multi-check subclasses implement it.
     */
    public void onChildClicked(int childIndex, boolean checked) {
        selectedChildren[childIndex] = checked;
    }
}
