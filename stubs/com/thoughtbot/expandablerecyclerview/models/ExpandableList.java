// Stand-in for thoughtbot expandablerecyclerview: groups with their expanded flags, seen as one flat list of rows.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ExpandableList {

    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    // One row per group plus one per child of each expanded group.
    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += rowsOf(i);
        }
        return count;
    }

    // {group index, child index} of a flat position; the child index is -1 for the group's own row.
    public int[] getUnflattenedPosition(int flatPos) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (flatPos < start + rowsOf(i)) {
                // Returns an int pair here; the library returns an ExpandableListPosition object
                // instead.
                return new int[]{i, flatPos - start - 1};
            }
            start += rowsOf(i);
        }
        throw new IndexOutOfBoundsException("No row at " + flatPos);
    }

    private int rowsOf(int groupIndex) {
        return expandedGroupIndexes[groupIndex] ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }
}
