/*
 * Dialog-styled screen for one user given by the "uid" extra: it shows the name and photo and
 * offers three ways out. onCreate loads the user from RealmHelper and draws a first image from the
 * broadcast icon, a local file or the thumbnail. For non-broadcast users, onStart then subscribes
 * to CurrentSession's image updates, and onStop disposes them. Tapping the photo, the info button
 * or the message button opens the full photo, the profile or the chat for the same uid and closes
 * this screen.
 */
package com.devlomi.digagility.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.activities.main.messaging.ChatActivity;
import com.devlomi.digagility.activities.main.messaging.swipe.UserProfileActivity;
import com.devlomi.digagility.data.UserImage;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.FileCopyUtils;
import com.devlomi.digagility.utils.RealmHelper;
import com.devlomi.digagility.utils.UiMessenger;
import com.nammachat.digagility.R;

public class ProfilePhotoDialog extends BaseActivity {
    private User user;


    private ImageView profileImageView;
    private TextView usernameText;
    private ImageButton infoButton;
    private ImageButton messageButton;
    private boolean isBroadcast;

    private void bindViews() {
        profileImageView = findViewById(R.id.image_view_user_profile_dialog);
        usernameText = findViewById(R.id.tv_username_dialog);
        infoButton = findViewById(R.id.button_info_dialog);
        messageButton = findViewById(R.id.button_message_dialog);
    }

    private void openProfilePhoto(View view) {
        Intent intent = new Intent(this, ProfilePhotoActivity.class);
        intent.putExtra("uid", user.getUid());
        // With CLEAR_TOP and SINGLE_TOP, if the target is already in the task, the activities
        // above it are cleared and it receives the intent instead of a new instance starting.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void openUserProfile(View view) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("uid", user.getUid());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void openChat(View view) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("uid", user.getUid());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Prefers the full photo over the thumbnail; with neither, or with a null update, the image
     * already shown stays.
     */
    private void loadProfileImage(UserImage userImage) {
        if (userImage == null) return;
        String userPhoto = null;
        if (userImage.getPhoto() != null) {
            userPhoto = userImage.getPhoto();
        } else if (userImage.getThumbImg() != null) {
            userPhoto = userImage.getThumbImg();
        }

        if (userPhoto != null) {
            Glide.with(this).load(userPhoto).into(profileImageView);
        }
    }

    private void showUserImage() {
        if (isBroadcast) {
            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_broadcast_with_bg);
            profileImageView.setImageDrawable(drawable);
        } else {
            // A local path is used only if its file still exists; otherwise the thumbnail is
            // shown, if there is one.
            if (user.getUserLocalPhoto() != null && FileCopyUtils.fileExists(user.getUserLocalPhoto())) {
                Glide.with(this).load(user.getUserLocalPhoto()).into(profileImageView);
            } else {
                if (user.getThumbImg() == null) return;
                Glide.with(this).load(user.getThumbImg()).into(profileImageView);
            }
        }
    }

    @Override
    public boolean isForwardable() {
        return false;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate; when UiMessenger.canRotate() is false,
        // the screen is held in portrait.
        if (!UiMessenger.canRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile_photo_dialog);
        bindViews();
        String uid = getIntent().getStringExtra("uid");
        // Later steps read this user directly, so the uid is expected to match a stored user.
        user = RealmHelper.getInstance().getUser(uid);
        isBroadcast = user.isBroadcastBool();
        usernameText.setText(user.getProperUserName());
        showUserImage();

        profileImageView.setOnClickListener(this::openProfilePhoto);

        infoButton.setOnClickListener(this::openUserProfile);

        messageButton.setOnClickListener(this::openChat);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Broadcasts keep the fixed icon, so no image updates are observed for them; errors from
        // the stream are ignored.
        if (!isBroadcast) {
            getDisposables().add(getCurrentSession().observeUserImage(user).subscribe(this::loadProfileImage, e -> {
                //# no-op
            }));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDisposables().dispose();
    }
}
