package com.devlomi.digagility.activities.main.messaging.swipe;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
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
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

import kotlin.Triple;

/**
 * Profile screen for the user, group or broadcast whose id arrives in the "uid" extra. It also
 * lets the profile image be replaced after cropping.
 */
public final class UserProfileActivity extends BaseActivity {
    private boolean isBroadcast;
    private boolean isGroup;
    private final int imageQuality = 30;
    private final ProfileImageUploader profileImageUploader = new ProfileImageUploader();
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
                // The message button just leaves this screen, the same as the back button.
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
                    User user2 = user;
                    if (user2.getGroup() != null) {
                        User user3 = user;
                        Group group = user3.getGroup();
                        if (group.isActive()) {
                            UserActions userActions = getUserActions();
                            User user4 = user;
                            userActions.startGroupCall(true, user4.getUid());
                        }
                    }
                } else {
                    UserActions userActions2 = getUserActions();
                    User user5 = user;
                    userActions2.startCall(true, user5.getUid());
                }
            }
        });
        ContactInfoBinding contactInfoBinding = getBinding();
        contactInfoBinding.audioCallFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                User user = getProfileUser();
                if (user.isGroupBool()) {
                    User user2 = user;
                    if (user2.getGroup() != null) {
                        User user3 = user;
                        Group group = user3.getGroup();
                        if (group.isActive()) {
                            UserActions userActions = getUserActions();
                            User user4 = user;
                            userActions.startGroupCall(false, user4.getUid());
                        }
                    }
                } else {
                    UserActions userActions2 = getUserActions();
                    User user5 = user;
                    userActions2.startCall(false, user5.getUid());
                }
            }
        });
        ContactInfoBinding contactInfoBinding2 = getBinding();
        contactInfoBinding2.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openImagePicker();
            }
        });
    }

    private final void openImagePicker() {
        ActivityHelper.create().start(this);
    }

    private final void loadUserData() {
        uid = getIntent().getStringExtra("uid");
        // Assumes the id maps to a known user; a null result throws on the next line.
        User fUser = AppInitializer.getInstance().getUser(uid);
        this.user = fUser;
        this.isGroup = fUser.isGroupBool();
        User user = this.user;
        this.isBroadcast = user.isBroadcastBool();
        ContactInfoBinding contactInfoBinding = getBinding();
        TextView textView = contactInfoBinding.tvTitle;
        User user2 = this.user;
        textView.setText(user2.getUserName());
        ContactInfoBinding contactInfoBinding2 = getBinding();
        TextView textView2 = contactInfoBinding2.tvUserName;
        User user3 = this.user;
        textView2.setText(user3.getUserName());
        ContactInfoBinding contactInfoBinding3 = getBinding();
        TextView textView3 = contactInfoBinding3.tvUserMobNo;
        User user4 = this.user;
        textView3.setText(user4.getPhone());
        RequestManager requestManager = Glide.with(this);
        User user5 = this.user;
        // Shows the cached thumbnail at once; loadProfileImage may later replace it with the
        // fetched image.
        RequestBuilder<Drawable> glideRequest = requestManager.load(user5.getThumbImg());
        ContactInfoBinding contactInfoBinding4 = getBinding();
        glideRequest.into(contactInfoBinding4.userImage);
        // Created last. The call buttons use it, so onCreate sets the listeners only after this
        // runs.
        this.userActions = new UserActions(this, getCurrentSession(), getSessionHelper());
    }

    public final void loadProfileImage() {
        // Broadcasts skip the fetch and keep the thumbnail.
        if (!this.isBroadcast) {
            getSessionHelper().add(CurrentSession.instance.fetchUserImages(this.user).subscribe(new io.reactivex.functions.Consumer<ProfileImages>() {
                @Override
                public final void accept(ProfileImages profileImages) {
                    String first = profileImages.getThumb();
                    String second = profileImages.getPhoto();
                    try {
                        // Prefers the full photo over the thumbnail. With neither, the image
                        // already shown stays.
                        if (second != null) {
                            RequestBuilder<Drawable> glideRequest = Glide.with(UserProfileActivity.this).load(second);
                            ContactInfoBinding contactInfoBinding = getBinding();
                            glideRequest.into(contactInfoBinding.userImage);
                        } else if (first != null) {
                            RequestBuilder<Drawable> glideRequest2 = Glide.with(UserProfileActivity.this).load(first);
                            ContactInfoBinding contactInfoBinding2 = getBinding();
                            glideRequest2.into(contactInfoBinding2.userImage);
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
        if (requestCode == 203) {
            // Read before the result check, but only used when the crop succeeded.
            CropImageView.CropResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                Uri resultUri = result.getUri();
                File file = CacheFileFactory.createImageFile();
                // Writes the cropped image to a new cache file with quality 30. That file is both
                // uploaded and shown.
                ImageCompressor.compress(resultUri.getPath(), file, this.imageQuality);
                if (this.isGroup) {
                    ProfileImageUploader uploader = this.profileImageUploader;
                    String strPath = file.getPath();
                    User user = this.user;
                    String strUid = user.getUid();
                    // Group images go through the uploader keyed by the group id, and a group
                    // event is recorded once the upload completes. Failures show an error toast.
                    uploader.uploadImage(strPath, strUid).subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public final void run() {
                            // Shows the local file instead of reloading from the server. A failure
                            // here is only logged, so the group event and toast still run.
                            try {
                                RequestManager requestManager = Glide.with(UserProfileActivity.this);
                                File temp = file;
                                com.bumptech.glide.load.engine.DiskCacheStrategy requestOptions = com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
                                RequestBuilder<Drawable> request = requestManager.load(temp).diskCacheStrategy(requestOptions).skipMemoryCache(true);
                                ImageView imageView = UserProfileActivity.this.getBinding().userImage;
                                request.into(imageView);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            new GroupEvent(SessionHelper.getCurrentUserId(), 5, null).createGroupEvent(UserProfileActivity.this.getProfileUser(), null);
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(UserProfileActivity.this, R.string.image_changed, 0).show();
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable error) {
                            Toast.makeText(UserProfileActivity.this, R.string.error, 0).show();
                        }
                    });
                } else {
                    CurrentSession currentSession = getCurrentSession();
                    String strPath2 = file.getPath();
                    io.reactivex.functions.Consumer<Triple<String, String, String>> obj = new io.reactivex.functions.Consumer<Triple<String, String, String>>() {
                        @Override
                        public final void accept(Triple<String, String, String> data2) {
                            try {
                                RequestManager requestManager = Glide.with(UserProfileActivity.this);
                                File temp = file;
                                com.bumptech.glide.load.engine.DiskCacheStrategy requestOptions = com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
                                RequestBuilder<Drawable> request = requestManager.load(temp).diskCacheStrategy(requestOptions).skipMemoryCache(true);
                                ImageView imageView = UserProfileActivity.this.getBinding().userImage;
                                request.into(imageView);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            Toast.makeText(UserProfileActivity.this, R.string.image_changed, 0).show();
                        }
                    };
                    // Errors from a personal image upload show an error toast.
                    currentSession.uploadProfileImage(strPath2).subscribe(obj, ImagePickErrorHandler.INSTANCE);
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, R.string.could_not_get_this_image, 0).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The binding must exist before loadUserData writes to its views. The user must be loaded
        // before loadProfileImage reads isBroadcast.
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_user_profile);
        this.binding = (ContactInfoBinding) binding;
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
        // Reacts only to updates for the group shown here, re-fetching its image.
        if (Objects.equals(event.getGroupId(), this.user.getUid())) {
            User user = this.user;
            user.getUserName();
            loadProfileImage();
        }
    }
}
