/*
 * Shows a user's or group's profile: name, phone and picture, with buttons to leave, start audio
 * or video calls, and change the picture. onCreate binds the layout, loads the user named by the
 * intent's uid extra, fetches the full image and wires the buttons, in that order because each
 * step reads fields set by the one before. Tapping the picture starts an image flow whose cropped
 * result arrives in onActivityResult. There it is compressed and uploaded either as the group's
 * image or as the current user's own. A group update event for this profile reloads the picture.
 */
package com.devlomi.digagility.activities.main.messaging.swipe;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devlomi.digagility.activities.BaseActivity;
import com.devlomi.digagility.binding.ContactInfoBinding;
import com.devlomi.digagility.data.ProfileImages;
import com.devlomi.digagility.events.GroupUpdateEvent;
import com.devlomi.digagility.model.realms.GroupEvent;
import com.devlomi.digagility.model.realms.Group;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.ImageCompressor;
import com.devlomi.digagility.utils.CacheFileFactory;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.SessionUtils.CurrentSession;
import com.devlomi.digagility.utils.SessionUtils.ProfileImageUploader;
import com.devlomi.digagility.utils.ActivityHelper;
import com.devlomi.digagility.utils.UserActions;
import com.devlomi.digagility.utils.AppInitializer;
import com.nammachat.digagility.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

import kotlin.Triple;

public final class UserProfileActivity extends BaseActivity {
    /**
     * Copied from the user in loadUserData; a broadcast profile never fetches remote images.
     */
    private boolean isBroadcast;
    /**
     * Chooses the upload path in onActivityResult: the group uploader or the current session's own
     * upload.
     */
    private boolean isGroup;
    /**
     * Passed as the quality argument to ImageCompressor.compress for each cropped image.
     */
    private final int imageQuality = 30;
    private final ProfileImageUploader profileImageUploader = new ProfileImageUploader();
    /**
     * Set in onCreate before any other method reads it through getBinding.
     */
    public ContactInfoBinding binding;

    private User user;

    private UserActions userActions;

    private String uid;

    @Override // com.devlomi.digagility.activities.BaseActivity
    public boolean isSwipeEnabled() {
        return false;
    }

    private final void setupClickListeners() {
        getBinding().messageFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        getBinding().backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        getBinding().videoCallFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                User user = getProfileUser();
                // Groups start a call only when the group exists and is active; otherwise the tap
                // does nothing. Both kinds of call pass true here and false from the audio button.
                if (user.isGroupBool()) {
                    if (user.getGroup() != null) {
                        Group group = user.getGroup();
                        if (group.isActive()) {
                            UserActions userActions = getUserActions();
                            userActions.startGroupCall(true, user.getUid());
                        }
                    }
                } else {
                    getUserActions().startCall(true, user.getUid());
                }
            }
        });
        getBinding().audioCallFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                User user = getProfileUser();
                if (user.isGroupBool()) {
                    if (user.getGroup() != null) {
                        Group group = user.getGroup();
                        if (group.isActive()) {
                            UserActions userActions = getUserActions();
                            userActions.startGroupCall(false, user.getUid());
                        }
                    }
                } else {
                    getUserActions().startCall(false, user.getUid());
                }
            }
        });
        getBinding().userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openImagePicker();
            }
        });
    }

    private final void openImagePicker() {
        // The outcome is handled in onActivityResult, which reacts only to the cropper's request
        // code.
        ActivityHelper.create().start(this);
    }

    private final void loadUserData() {
        // Precondition: the intent must carry a uid that AppInitializer resolves to a user, since
        // the next lines dereference it without a null check.
        uid = getIntent().getStringExtra("uid");
        this.user = AppInitializer.getInstance().getUser(uid);
        this.isGroup = this.user.isGroupBool();
        this.isBroadcast = this.user.isBroadcastBool();
        getBinding().tvTitle.setText(this.user.getUserName());
        getBinding().tvUserName.setText(this.user.getUserName());
        getBinding().tvUserMobNo.setText(this.user.getPhone());
        // The stored thumbnail shows at once; loadProfileImage may later replace it with the
        // fetched photo.
        Glide.with(this).load(this.user.getThumbImg()).into(getBinding().userImage);
        // Created here, so the call buttons depend on this method having run first.
        this.userActions = new UserActions(this, getCurrentSession(), getSessionHelper());
    }

    public final void loadProfileImage() {
        if (!this.isBroadcast) {
            // The subscription is handed to the session helper; fetch errors go to
            // ProfileLoadErrorHandler and are dropped.
            getSessionHelper().add(CurrentSession.instance.fetchUserImages(this.user).subscribe(new io.reactivex.functions.Consumer<ProfileImages>() {
                @Override
                public final void accept(ProfileImages profileImages) {
                    String thumb = profileImages.getThumb();
                    String photo = profileImages.getPhoto();
                    try {
                        // The full photo wins over the thumbnail; if both are null, the view keeps
                        // the thumbnail loaded earlier.
                        if (photo != null) {
                            Glide.with(UserProfileActivity.this).load(photo).into(getBinding().userImage);
                        } else if (thumb != null) {
                            Glide.with(UserProfileActivity.this).load(thumb).into(getBinding().userImage);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, ProfileLoadErrorHandler.INSTANCE));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The compressed copy goes to a fresh cache file, and that file is both uploaded
                // and then displayed.
                File file = CacheFileFactory.createImageFile();
                ImageCompressor.compress(resultUri.getPath(), file, this.imageQuality);
                if (this.isGroup) {
                    // Group images go through ProfileImageUploader, keyed by the group's uid, and
                    // complete without emitting a value.
                    this.profileImageUploader.uploadImage(file.getPath(), this.user.getUid()).subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public final void run() {
                            try {
                                RequestManager requestManager = Glide.with(UserProfileActivity.this);
                                // Skipping Glide's disk and memory caches makes it read the newly
                                // written file instead of any cached image for that path.
                                RequestBuilder<Drawable> request = requestManager.load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                                ImageView imageView = UserProfileActivity.this.getBinding().userImage;
                                request.into(imageView);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            // After a successful group upload, a photo-changed group event
                            // carrying the current user's id is created for this group.
                            new GroupEvent(SessionHelper.getCurrentUserId(), GroupEvent.EVENT_PHOTO_CHANGED, null).createGroupEvent(UserProfileActivity.this.getProfileUser(), null);
                            Toast.makeText(UserProfileActivity.this, R.string.image_changed, Toast.LENGTH_SHORT).show();
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable error) {
                            Toast.makeText(UserProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    CurrentSession currentSession = getCurrentSession();
                    // The three strings emitted by the personal upload are not used; the screen
                    // shows the local compressed file instead.
                    io.reactivex.functions.Consumer<Triple<String, String, String>> showUploadedImage = new io.reactivex.functions.Consumer<Triple<String, String, String>>() {
                        @Override
                        public final void accept(Triple<String, String, String> urls) {
                            try {
                                RequestManager requestManager = Glide.with(UserProfileActivity.this);
                                RequestBuilder<Drawable> request = requestManager.load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                                ImageView imageView = UserProfileActivity.this.getBinding().userImage;
                                request.into(imageView);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            Toast.makeText(UserProfileActivity.this, R.string.image_changed, Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Errors from a personal image upload show an error toast.
                    currentSession.uploadProfileImage(file.getPath()).subscribe(showUploadedImage, ImagePickErrorHandler.INSTANCE);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error shows this toast; any other result code, such as a cancelled crop,
                // does nothing.
                Toast.makeText(this, R.string.could_not_get_this_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Must come before loadUserData, which writes into the binding on its first lines.
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_user_profile);
        loadUserData();
        loadProfileImage();
        setupClickListeners();
    }

    public final ContactInfoBinding getBinding() {
        return this.binding;
    }

    public final UserActions getUserActions() {
        return this.userActions;
    }

    public final User getProfileUser() {
        return this.user;
    }

    @Subscribe
    public final void updateGroupEvent(GroupUpdateEvent event) {
        if (Objects.equals(event.getGroupId(), this.user.getUid())) {
            User user = this.user;
            user.getUserName();
            // Refetches the picture so a changed group image appears without reopening the screen.
            loadProfileImage();
        }
    }
}
