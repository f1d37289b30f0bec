/*
 * Passes every argument unchanged to the ForwardAdapter constructor, in the same order, and adds
 * no behaviour of its own.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;

import com.devlomi.digagility.model.realms.User;

import io.realm.OrderedRealmCollection;

import java.util.List;

public class UserSelectionAdapter extends ForwardAdapter {

    public UserSelectionAdapter(OrderedRealmCollection<User> data, List<User> selectedUsers, List<User> excludedUsers, boolean broadcastMode, boolean updateOnChanges, Context context, UserSelectionListener listener) {
        super(data, selectedUsers,excludedUsers, broadcastMode, updateOnChanges, context, listener);
    }

}
