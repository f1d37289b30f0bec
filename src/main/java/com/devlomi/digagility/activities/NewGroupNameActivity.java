/*
 * Second step of making a group: it shows the users picked earlier as a removable row, takes a
 * title and an optional photo, and creates the group through GroupManager. onCreate inflates the
 * binding, reads the picked users and the broadcast flag from the intent, builds the row's adapter
 * over that list, and then wires the clicks, in that order. selectedUsers is the shared state:
 * onSelectionChanged adds or removes a user and tells the adapter the exact row, and onUserRemoved
 * routes through it. Leaving by back returns the current list to the caller, while a successful
 * submit opens the new group's chat and finishes instead.
 */
package com.devlomi.digagility.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.activities.main.messaging.ChatActivity;
import com.devlomi.digagility.adapters.ForwardAdapter;
import com.devlomi.digagility.adapters.SelectedUserAdapter;
import com.devlomi.digagility.binding.NewGroupBinding;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.ActivityHelper;
import com.devlomi.digagility.utils.NetworkUtils;
import com.devlomi.digagility.utils.managers.GroupManager;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.nammachat.digagility.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class NewGroupNameActivity extends ForwardActivity implements ForwardAdapter.UserSelectionListener, SelectedUserAdapter.OnSelectedUserRemovedListener {
    /**
     * Set in onCreate; each read checks it and throws an uninitialized-property exception while it
     * is still null.
     */
    private NewGroupBinding binding;
    private final GroupManager groupManager = new GroupManager();
    /**
     * Built over selectedUsers in setupSelectedUsersList; onSelectionChanged throws if it runs
     * before then.
     */
    public SelectedUserAdapter selectedUsersAdapter;
    /**
     * Starts empty but is replaced by the intent's "selectedList" in readIntentData, so it is null
     * when that extra is absent; the code that reads it guards against null.
     */
    private ArrayList<User> selectedUsers = new ArrayList<>();
    private boolean isBroadcast;
    /**
     * Added to the inherited selection size when onSelectionChanged checks the limit.
     */
    private int alreadySelectedCount;


    /**
     * Limit on selected users: 1 for a broadcast and 50 otherwise; onSelectionChanged rejects a
     * selection once the count goes past it.
     */
    private int getMaxUsers() {
        return isBroadcast ? 1 : 50;
    }

    /**
     * Shows the toolbar's action icon, then loads the picked users and the broadcast flag, which
     * defaults to false when the extra is missing.
     */
    private void readIntentData() {
        NewGroupBinding newGroupBinding = this.binding;
        if (newGroupBinding != null) {
            ImageView actionImageView = newGroupBinding.toolbar.ivAction;
            Intrinsics.checkNotNullExpressionValue(actionImageView, "binding.includeToolbar.ivChecked");
            actionImageView.setVisibility(View.VISIBLE);
            this.selectedUsers = getIntent().getParcelableArrayListExtra("selectedList");
            this.isBroadcast = getIntent().getBooleanExtra("isBroadcast", false);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Wires three clicks: submit, the toolbar back arrow and the photo. Each step re-reads binding
     * and throws if it is unset.
     */
    private void setupListeners() {
        NewGroupBinding newGroupBinding = this.binding;
        if (newGroupBinding != null) {
            newGroupBinding.setSubmitClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The dialog is shown before any check and cannot be cancelled, so each exit
                    // below dismisses it: no connection (with a toast), no selected users, an
                    // empty title, or the creation result.
                    ProgressDialog progressDialog = new ProgressDialog(NewGroupNameActivity.this);
                    progressDialog.setMessage(NewGroupNameActivity.this.getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    if (NetworkUtils.isConnected(NewGroupNameActivity.this)) {
                        Collection<User> collection = NewGroupNameActivity.this.getSelectedUsers();
                        // An empty or null selection, like an empty title below, just closes the
                        // dialog and shows no message.
                        if (!(collection == null || collection.isEmpty())) {
                            EditText titleEditText = NewGroupNameActivity.getBinding(NewGroupNameActivity.this).titleEditText;
                            Intrinsics.checkNotNullExpressionValue(titleEditText, "binding.edtGroupTitle");
                            if (titleEditText.getText().toString().length() > 0) {
                                GroupManager groupManager = NewGroupNameActivity.getGroupManager(NewGroupNameActivity.this);
                                EditText editText = NewGroupNameActivity.getBinding(NewGroupNameActivity.this).titleEditText;
                                Intrinsics.checkNotNullExpressionValue(editText, "binding.edtGroupTitle");
                                String title = editText.getText().toString();
                                ArrayList<User> selectedUsers = NewGroupNameActivity.this.getSelectedUsers();
                                Intrinsics.checkNotNull(selectedUsers);
                                // createNewGroup delivers either the group user or an error to
                                // this callback. On success the chat for that user's uid opens and
                                // this screen finishes, so back does not return here.
                                io.reactivex.disposables.Disposable disposable = groupManager.createNewGroup(title, selectedUsers).subscribe(new io.reactivex.functions.BiConsumer<User, Throwable>() {
                                    @Override
                                    public final void accept(User user, Throwable error) {
                                        progressDialog.dismiss();
                                        if (error != null) {
                                            Toast.makeText(NewGroupNameActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Intent intent = new Intent(NewGroupNameActivity.this, ChatActivity.class);
                                        Intrinsics.checkNotNullExpressionValue(user, "groupUser");
                                        intent.putExtra("uid", user.getUid());
                                        NewGroupNameActivity.this.startActivity(intent);
                                        NewGroupNameActivity.this.finish();
                                    }
                                });
                                Intrinsics.checkNotNullExpressionValue(disposable, "groupManager.createNewGr…  }\n                    }");
                                // Collected in the inherited disposables with the activity's other
                                // subscriptions.
                                NewGroupNameActivity.this.getDisposables().add(disposable);
                                return;
                            }
                            progressDialog.dismiss();
                            return;
                        }
                        progressDialog.dismiss();
                        return;
                    }
                    progressDialog.dismiss();
                    Toast.makeText(NewGroupNameActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
            NewGroupBinding newGroupBinding2 = this.binding;
            if (newGroupBinding2 != null) {
                newGroupBinding2.setBackClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        NewGroupNameActivity.this.onBackPressed();
                    }
                });
                NewGroupBinding newGroupBinding3 = this.binding;
                if (newGroupBinding3 != null) {
                    newGroupBinding3.userPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            NewGroupNameActivity.this.openImagePicker();
                        }
                    });
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    private void openImagePicker() {
        ActivityHelper.getInstance().pickImage(this);
    }

    /**
     * Shows the group photo cropped after openImagePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop falls through and leaves the current photo in place.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            Glide.with(this).load(CropImage.getActivityResult(data).getUri()).into(getBinding(this).userPhoto);
        }
    }

    private void setupSelectedUsersList() {
        this.selectedUsersAdapter = new SelectedUserAdapter(this.selectedUsers, this, this);
        NewGroupBinding newGroupBinding = this.binding;
        if (newGroupBinding != null) {
            RecyclerView recyclerView = newGroupBinding.selectedUsersList;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvSelectedUsersNewGroup");
            SelectedUserAdapter selectedUserAdapter = this.selectedUsersAdapter;
            if (selectedUserAdapter != null) {
                recyclerView.setAdapter(selectedUserAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("selectedUsersAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public boolean isForwardable() {
        return false;
    }

    /**
     * Keeps selectedUsers in step with a selection toggle and tells the adapter exactly which row
     * changed.
     */
    @Override
    public void onSelectionChanged(User user, boolean selected) {
        Intrinsics.checkNotNullParameter(user, "user");
        // The limit counts the inherited selectedForwardList plus alreadySelectedCount. With that
        // count at 0 and a limit of 50, a size of 50 still passes and 51 shows the max-reached
        // toast and adds nothing.
        int size = selectedForwardList.size();
        ArrayList<User> arrayList = this.selectedUsers;
        Intrinsics.checkNotNull(arrayList);
        // Read before the list changes: on deselection it is the position the user held.
        int position = arrayList.indexOf(user);
        if (selected) {
            if (size + this.alreadySelectedCount > getMaxUsers()) {
                Toast.makeText(this, R.string.max_number_of_users_reached, Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<User> users = this.selectedUsers;
            if (users != null) {
                users.add(user);
            }
            SelectedUserAdapter selectedUserAdapter = this.selectedUsersAdapter;
            if (selectedUserAdapter != null) {
                // arrayList is the same list that was just appended to, so its size minus one is
                // the new row: three users become four, and row 3 is inserted.
                selectedUserAdapter.notifyItemInserted(arrayList.size() - 1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("selectedUsersAdapter");
                throw null;
            }
        } else {
            ArrayList<User> users = this.selectedUsers;
            if (users != null) {
                users.remove(user);
            }
            SelectedUserAdapter selectedUserAdapter = this.selectedUsersAdapter;
            if (selectedUserAdapter != null) {
                // Uses the index read before removal: removing the user at index 1 of three
                // reports row 1.
                selectedUserAdapter.notifyItemRemoved(position);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("selectedUsersAdapter");
                throw null;
            }
        }
    }

    /**
     * The chip row is looked up by the user's index in selectedUsers, and position 0 is used when
     * selectedUsers is null.
     */
    @Override
    public void onUserRemoved(User user) {
        Intrinsics.checkNotNullParameter(user, "user");
        NewGroupBinding newGroupBinding = this.binding;
        HidelyImageView hidelyImageView = null;
        if (newGroupBinding != null) {
            AbstractList users = this.selectedUsers;
            RecyclerView.ViewHolder viewHolder = newGroupBinding.selectedUsersList.findViewHolderForAdapterPosition(users != null ? users.indexOf(user) : 0);
            // The holder is null when that row is not laid out, for instance when it is scrolled
            // off screen, and then only the list update below happens.
            if (viewHolder != null) {
                View itemView = viewHolder.itemView;
                if (itemView != null) {
                    hidelyImageView = itemView.findViewById(R.id.img_selected);
                }
            }
            if (hidelyImageView != null) {
                hidelyImageView.hide();
            }
            // onSelectionChanged takes the user out of the list and reports the position it held.
            onSelectionChanged(user, false);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Hands the current selection back under "data" with RESULT_OK. The toolbar back click
     * goes through here too.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", this.selectedUsers);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewDataBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_group_name);
        Intrinsics.checkNotNullExpressionValue(dataBinding, "DataBindingUtil.setConte….activity_new_group_name)");
        this.binding = (NewGroupBinding) dataBinding;
        // readIntentData must come before setupSelectedUsersList, because the adapter is built
        // over the selectedUsers it sets. Both need binding assigned first.
        readIntentData();
        setupSelectedUsersList();
        setupListeners();
    }

    /**
     * Static accessors for the anonymous listeners; getBinding throws instead of returning null.
     */
    public static final NewGroupBinding getBinding(NewGroupNameActivity newGroupNameActivity) {
        NewGroupBinding newGroupBinding = newGroupNameActivity.binding;
        if (newGroupBinding != null) {
            return newGroupBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public static final GroupManager getGroupManager(NewGroupNameActivity newGroupNameActivity) {
        return newGroupNameActivity.groupManager;
    }

    public final ArrayList<User> getSelectedUsers() {
        return this.selectedUsers;
    }
}
