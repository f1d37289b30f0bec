package com.devlomi.digagility.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.activities.ForwardActivity;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.VersionUtils;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.google.android.material.snackbar.Snackbar;
import com.nammachat.digagility.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

/**
 * Picks users to forward to. The context must be a ForwardActivity: both constructors cast it, and
 * every selection change is reported to it.
 */
public class ForwardAdapter extends RealmRecyclerViewAdapter<User, RecyclerView.ViewHolder> {

    private Context context;
    //list of the selected users
    List<User> selectedUsers;
    private List<User> users;
    private boolean restrictEnabled = false;
    //chooses whether excluded users are shown as added to a broadcast or to a group
    private boolean broadcastMode = false;
    List<User> excludedUsers;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    ForwardActivity activity;

    UserSelectionListener selectionListener;


    /**
     * Constructor without excluded users, the selection is not restricted
     *
     * @param users
     * @param selectedUsers      already selected users
     * @param updateOnChanges
     * @param context
     * @param selectionListener
     */
    public ForwardAdapter(OrderedRealmCollection<User> users,
                          List<User> selectedUsers,
                          boolean updateOnChanges,
                          Context context,
                          UserSelectionListener selectionListener) {


        super(users, updateOnChanges);
        this.users = users;
        this.context = context;
        this.selectionListener = selectionListener;
        // The caller's list is kept, not copied, so selections made here show up in it and in
        // getSelectedUsers.
        this.selectedUsers = selectedUsers;
        activity = (ForwardActivity) context;
    }

    /**
     * @param users
     * @param selectedUsers      already selected users
     * @param excludedUsers      users that should be disabled and we cannot select them
     * @param broadcastMode      whether excluded users are shown as added to a broadcast or to a group
     * @param updateOnChanges
     * @param context
     * @param selectionListener
     */
    public ForwardAdapter(OrderedRealmCollection<User> users,
                          List<User> selectedUsers,
                          List<User> excludedUsers,
                          boolean broadcastMode,
                          boolean updateOnChanges,
                          Context context,
                          UserSelectionListener selectionListener) {
        super(users, updateOnChanges);
        this.users = users;
        this.context = context;
        this.selectionListener = selectionListener;

        this.selectedUsers = selectedUsers;
        this.excludedUsers = excludedUsers;
        this.broadcastMode = broadcastMode;


        // Restrictions apply only when an excluded list is given. A null list leaves every user
        // selectable.
        this.restrictEnabled = excludedUsers != null;
        activity = (ForwardActivity) context;

    }

    private void selectUser(User user) {
        selectedUsers.add(user);
        activity.updateSelection();

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(user, true);
        }
    }

    private void deselectUser(User user) {

        selectedUsers.remove(user);
        activity.updateSelection();

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(user, false);
        }
    }

    private void toggleUser(User user, UserViewHolder holder) {
        //if the Selection is Un-allowed then return


        if (restrictEnabled && excludedUsers.contains(user)) {
            return;
        }

        // Under restrictions, a user whose app version is not supported cannot be selected or
        // deselected. Groups skip the version check, as in onBindViewHolder.
        if (restrictEnabled && !user.isGroupBool() && !VersionUtils.isSupportedVersion(user.getAppVer())) {
            return;
        }


        if (selectedUsers.contains(user)) {
            deselectUser(user);

            // onSelectionCleared fires only once the last user has been removed.
            if (selectedUsers.isEmpty()) {
                activity.onSelectionCleared();
            }

            holder.checkBox.setChecked(false);

        } else {
            // onItemSelected runs before the user is added, so at that moment the activity sees
            // the selection without this user.
            activity.onItemSelected();
            holder.checkBox.setChecked(true);
            selectUser(user);

        }


    }

    private void onUserClick(User user, UserViewHolder holder, View view) {

        // Blocked users are never toggled; a tap only shows a message.
        if (user.isBlocked()) {
            Snackbar.make(activity.findViewById(android.R.id.content), R.string.user_is_blocked, Snackbar.LENGTH_SHORT).show();
        } else {
            toggleUser(user, holder);
        }


    }

    private void loadUserImage(User user, ImageView userPhoto) {
        // A reused row may still show another user's photo, so the default picture comes first.
        Glide.with(context).clear(userPhoto);
        userPhoto.setImageResource(R.drawable.ic_user_round);
        if (user == null) return;
        if (user.getUid() == null) return;


        if (user.isBroadcastBool()) {
            userPhoto.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_broadcast_with_bg));
        } else if (user.getThumbImg() != null) {
            Glide.with(context).load(user.getThumbImg()).into(userPhoto);
        }
    }

    /**
     * A null status shows as empty text. The normal style and color are restored because a reused
     * row may still carry the bold italic, dimmed look of a disabled user.
     */
    private void setStatusText(UserViewHolder holder, User user) {
        holder.statusText.setText(user.getStatus() == null ? "" : user.getStatus());
        holder.statusText.setTypeface(Typeface.create(holder.statusText.getTypeface(), Typeface.NORMAL));
        holder.statusText.setTextColor(context.getResources().getColor(R.color.colorTextDesc));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        UserViewHolder userViewHolder = (UserViewHolder) holder;

        User user = users.get(position);

        String name = user.getProperUserName();

        //set the proper username
        userViewHolder.nameText.setText(name);

        //excluded users and users with an old app version are shown as disabled
        if (excludedUsers != null) {
            //check if this user has already been added
            if (excludedUsers.contains(user)) {
                // The text depends on broadcastMode. The dimmed bold italic style marks the row as
                // one that cannot be picked.
                userViewHolder.statusText.setText(broadcastMode ? R.string.user_already_added_to_broadcast : R.string.user_already_added_to_group);


                userViewHolder.statusText.setTypeface(userViewHolder.statusText.getTypeface(), Typeface.BOLD_ITALIC);
                userViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.colorsecondary_text));
            } else {
                //if the user is not a group and has an old version
                //show him as disabled
                if (!user.isGroupBool() && !VersionUtils.isSupportedVersion(user.getAppVer())) {
                    // Groups skip the version check here, so only single users are shown as
                    // outdated.
                    userViewHolder.statusText.setText(R.string.this_user_has_old_version);


                    userViewHolder.statusText.setTypeface(userViewHolder.statusText.getTypeface(), Typeface.BOLD_ITALIC);
                    userViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.colorsecondary_text));

                } else {
                    //continue as normal
                    setStatusText(userViewHolder, user);
                }
            }
        } else {
            //continue as normal
            setStatusText(userViewHolder, user);
        }

        userViewHolder.container.setOnClickListener(view -> onUserClick(user, userViewHolder, view));


        // Rows are reused, so the check state is set both ways on every bind.
        if (selectedUsers.contains(user)) {
            userViewHolder.checkBox.setChecked(true);
        } else {
            userViewHolder.checkBox.setChecked(false);
        }

        loadUserImage(user, userViewHolder.userPhoto);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forward, parent, false);
        return new UserViewHolder(v);
    }

    /**
     * Returns the same list that was passed to the constructor.
     */
    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

    public void disposeAll() {
        disposables.dispose();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, statusText;
        CheckBox checkBox;
        private ImageView userPhoto;
        private RelativeLayout container;

        public UserViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_layout);
            userPhoto = itemView.findViewById(R.id.user_photo);
            nameText = itemView.findViewById(R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);
            HidelyImageView selectedIcon = itemView.findViewById(R.id.img_selected);

            checkBox = itemView.findViewById(R.id.chk_selected);


        }


    }

    /**
     * inserted is true when the user was added to the selection and false when removed.
     */
    public interface UserSelectionListener {
        void onSelectionChanged(User user, boolean inserted);
    }


}
