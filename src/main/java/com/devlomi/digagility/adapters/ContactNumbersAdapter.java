/*
 * Shows contacts as expandable groups: each group row carries a title, and each child row is a
 * checkable phone number. The check library creates and binds both kinds of rows through the four
 * overridden callbacks. The two private helpers read the library's expandableList state directly
 * to work out where each group's header sits in the flat list, and expandAllGroups feeds those
 * positions to toggleGroup.
 */
package com.devlomi.digagility.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.devlomi.digagility.model.realms.Contact;
import com.nammachat.digagility.R;

import java.util.List;

public class ContactNumbersAdapter extends com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter<ContactNumbersAdapter.ContactPickerViewHolder, ContactNumbersAdapter.PhoneNumberViewHolder> {

    public ContactNumbersAdapter(List<? extends com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public PhoneNumberViewHolder onCreateCheckChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View v = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.row_phone_number,
                childViewGroup, false);
        return new PhoneNumberViewHolder(v);
    }

    @Override
    public ContactPickerViewHolder onCreateGroupViewHolder(ViewGroup parentViewGroup, int viewType) {
        View v = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.row_contact_picker,
                parentViewGroup, false);
        return new ContactPickerViewHolder(v);
    }

    @Override
    public void onBindCheckChildViewHolder(PhoneNumberViewHolder phoneNumberViewHolder, int flatPosition, com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup group, int childIndex) {
        // Each item in a group must be a Contact, or this cast throws. childIndex counts from 0
        // inside the group, not in the flat list.
        phoneNumberViewHolder.bindNumber(((Contact) group.getItems().get(childIndex)).getPhoneNumber());
    }

    @Override
    public void onBindGroupViewHolder(ContactPickerViewHolder contactPickerViewHolder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group) {
        contactPickerViewHolder.bindContact(group);
    }


    /**
     * The library checks and unchecks the row through the Checkable that getCheckable returns, so
     * the CheckedTextView shows the checked state for each number.
     */
    class PhoneNumberViewHolder extends com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder {
        private CheckedTextView checkedTextView;

        public PhoneNumberViewHolder(View itemView) {
            super(itemView);
            checkedTextView = itemView.findViewById(R.id.check_text_view_number);
        }

        @Override
        public Checkable getCheckable() {
            return checkedTextView;
        }

        public void bindNumber(String phoneNumber) {
            checkedTextView.setText(phoneNumber);
        }
    }

    class ContactPickerViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {
        private TextView nameText;

        public ContactPickerViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_contact_name_pick);
        }

        public void bindContact(com.thoughtbot.expandablerecyclerview.models.ExpandableGroup contact) {
            nameText.setText(contact.getTitle());
        }
    }

    /**
     * Adds up the rows of every group before groupPos, which gives that group's header position in
     * the flat list. Example: flags [false, true] with 3 children in group 1 give 1 + 4 = 5 for
     * group 2. For groupPos 0 the loop does not run and the result is 0.
     */
    private int getFlatPositionBefore(int groupPos) {
        int flatBefore = 0;

        for (int i = 0; i < groupPos; i++) {
            flatBefore += getItemCountInGroup(i);
        }
        return flatBefore;
    }

    /**
     * When the group's flag in expandedGroupIndexes is set, the group counts its children plus its own row;
     * otherwise it counts one row. Example: with flags [true, false] and 2 children in group 0,
     * the counts are 3 and 1, so group 2 starts at flat position 4.
     */
    private int getItemCountInGroup(int groupIndex) {
        if (expandableList.expandedGroupIndexes[groupIndex]) {
            return expandableList.groups.get(groupIndex).getItemCount() + 1;
        } else {
            return 1;
        }
    }

    /**
     * The position is recomputed from scratch for each group, so any change that earlier toggleGroup calls
     * make to the flags is counted. The cost grows with the square of the number of groups.
     */
    public void expandAllGroups(){
        for (int i = 0; i < this.expandableList.expandedGroupIndexes.length; i++) {
            int flatPos = getFlatPositionBefore(i);
            // The position passed here is the header row of group i, which toggleGroup needs in
            // order to find the group. The call flips that group, so a group that is already
            // expanded would end up collapsed.
            toggleGroup(flatPos);
        }
    }
}
