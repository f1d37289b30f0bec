package com.devlomi.digagility.activities;

import android.content.Intent;
import android.os.Bundle;

import com.devlomi.digagility.model.realms.User;
import com.nammachat.digagility.R;

import java.util.ArrayList;

/**
 * First step of creating a group: pick the members, then Next opens NewGroupNameActivity with
 * them. Coming back from there, its "data" list (members removed there are gone from it) replaces
 * the selection.
 */
public class NewGroupActivity extends ForwardActivity {

    private static final int REQUEST_GROUP_NAME = 4512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_group);
    }

    @Override
    protected void onNextClick() {
        if (selectedForwardList.isEmpty()) return;
        Intent intent = new Intent(this, NewGroupNameActivity.class);
        intent.putParcelableArrayListExtra("selectedList", new ArrayList<User>(selectedForwardList));
        startActivityForResult(intent, REQUEST_GROUP_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP_NAME && resultCode == RESULT_OK && data != null) {
            ArrayList<User> users = data.getParcelableArrayListExtra("data");
            if (users != null) {
                selectedForwardList.clear();
                selectedForwardList.addAll(users);
                adapter.notifyDataSetChanged();
                updateSelection();
            }
        }
    }
}
