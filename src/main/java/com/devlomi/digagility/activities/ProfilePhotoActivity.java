/*
 * Shows a profile photo full screen and, where allowed, lets it be replaced. With a "uid" extra it
 * loads that user from RealmHelper, and in onStart it picks a broadcast icon, a local file, a
 * thumbnail or a fetched photo; without one it shows the image at "extra_profile_path". The edit
 * menu item opens the image picker. The cropped result is compressed into a cache file, sent
 * through GroupManager for a group or CurrentSession otherwise, and then shown. currentUser,
 * isGroup and isBroadcast, set in onCreate, drive both loading and the menu.
 */
package com.devlomi.digagility.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.devlomi.digagility.model.realms.Group;
import com.devlomi.digagility.model.realms.GroupEvent;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.ActivityHelper;
import com.devlomi.digagility.utils.CacheFileFactory;
import com.devlomi.digagility.utils.FileCopyUtils;
import com.devlomi.digagility.utils.ImageCompressor;
import com.devlomi.digagility.utils.RealmHelper;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.managers.CurrentSession;
import com.devlomi.digagility.utils.managers.GroupManager;
import com.nammachat.digagility.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.realm.RealmList;

import java.io.File;

import io.reactivex.functions.Consumer;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class ProfilePhotoActivity extends BaseActivity {
    private ImageView profileFullScreen;
    private Toolbar toolbar;
    /**
     * The user's stored local photo path, read in onCreate and handed to loadPhoto on each
     * onStart; it is null when the user has none or no uid was given.
     */
    private String localPhotoPath;

    private boolean isGroup;
    private User currentUser;
    private boolean isBroadcast;

    private final GroupManager groupManager = new GroupManager();
    /**
     * Quality value passed to ImageCompressor for each picked image.
     */
    private final int compressQuality = 30;

    private void openImagePickerFromMenu() {
        ActivityHelper.getInstance().pickImage(this);
    }

    private void openImagePicker() {
        openImagePickerFromMenu();
    }

    public ProfilePhotoActivity() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_photo);
        this.toolbar = findViewById(R.id.toolbar_profile);
        this.profileFullScreen = findViewById(R.id.profile_full_screen);
        Intrinsics.checkNotNullExpressionValue(this.profileFullScreen, "findViewById(R.id.profile_full_screen)");
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // There are two modes. With "uid" the photo is loaded later by onStart. Otherwise the path
        // extra is shown here and currentUser stays null, so loadPhoto does nothing.
        if (getIntent().hasExtra("uid")) {
            this.currentUser = RealmHelper.getInstance().getUser(getIntent().getStringExtra("uid"));
            User user = this.currentUser;
            // If no stored user matches the uid, the title stays unset and loadPhoto later returns
            // without loading anything.
            if (user != null) {
                this.isBroadcast = user.isBroadcastBool();
                this.isGroup = user.isGroupBool();
                this.localPhotoPath = user.getUserLocalPhoto();
                ActionBar titleActionBar = getSupportActionBar();
                Intrinsics.checkNotNull(titleActionBar);
                titleActionBar.setTitle(user.getUserName());
                return;
            }
            return;
        }
        String profilePath = getIntent().getStringExtra("extra_profile_path");
        ActionBar profileActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(profileActionBar);
        profileActionBar.setTitle(R.string.profile_photo);
        // Disk and memory caching are off, so an image rewritten at the same path is read anew
        // instead of being served from Glide's caches.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(profilePath)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
        ImageView imageView = this.profileFullScreen;
        if (imageView != null) {
            requestBuilder.into(imageView);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("profileFullScreen");
            throw null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads the photo.
        loadPhoto(this.localPhotoPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposes the inherited disposables, which include the photo fetch started by loadPhoto.
        getDisposables().dispose();
    }

    @Override
    public boolean isForwardable() {
        return false;
    }

    /**
     * Chooses a source in this order: the broadcast icon; for a null path, the thumbnail followed
     * by a fetch; an existing local file, which ends the method; or, when that file is gone, a
     * fetch. The fetched path is loaded with caching off, and its errors are dropped.
     */
    private final void loadPhoto(String localPath) {
        User user = this.currentUser;
        if (user != null) {
            Consumer<String> loadCallback = new Consumer<String>() {
                @Override
                public final void accept(String photoPath) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(ProfilePhotoActivity.this).load(photoPath)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
                    ImageView profileFullScreen = ProfilePhotoActivity.getProfileFullScreen(ProfilePhotoActivity.this);
                    Intrinsics.checkNotNull(profileFullScreen);
                    requestBuilder.into(profileFullScreen);
                }
            };
            PhotoFetchErrorIgnorer errorConsumer = PhotoFetchErrorIgnorer.instance;
            if (this.isBroadcast) {
                Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_broadcast_with_bg);
                ImageView imageView = this.profileFullScreen;
                if (imageView != null) {
                    Intrinsics.checkNotNull(imageView);
                    imageView.setImageDrawable(drawable);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("profileFullScreen");
                    throw null;
                }
            } else {
                // A null path shows the thumbnail only as a placeholder; control then falls
                // through to the fetch below.
                if (localPath == null) {
                    Intrinsics.checkNotNull(user);
                    if (user.getThumbImg() != null) {
                        RequestBuilder<Drawable> thumbRequest = Glide.with(this).load(this.currentUser.getThumbImg());
                        ImageView imageView = this.profileFullScreen;
                        if (imageView != null) {
                            Intrinsics.checkNotNull(imageView);
                            thumbRequest.into(imageView);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("profileFullScreen");
                            throw null;
                        }
                    }
                } else if (FileCopyUtils.fileExists(localPath)) {
                    RequestBuilder<Drawable> localRequest = Glide.with(this).load(localPath);
                    ImageView imageView = this.profileFullScreen;
                    if (imageView != null) {
                        Intrinsics.checkNotNull(imageView);
                        Intrinsics.checkNotNullExpressionValue(localRequest.into(imageView), "Glide.with(this).load(pr…into(profileFullScreen!!)");
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("profileFullScreen");
                    throw null;
                }
                // Reached for a null path or for a path whose file no longer exists. The fetch
                // takes the uid, the user's stored local path and isGroup.
                getDisposables().add(getCurrentSession().fetchUserPhoto(this.currentUser.getUid(), this.currentUser.getUserLocalPhoto(), this.isGroup).subscribe(loadCallback, errorConsumer));
            }
        }
    }

    /**
     * Static accessor for the image view, used from the callbacks; it throws when the view is
     * still null.
     */
    public static final ImageView getProfileFullScreen(ProfilePhotoActivity profilePhotoActivity) {
        ImageView imageView = profilePhotoActivity.profileFullScreen;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profileFullScreen");
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled. RESULT_OK uploads, the crop error code shows a toast, and
        // any other code, such as a cancel, does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Intrinsics.checkNotNullExpressionValue(result, "result");
                Uri resultUri = result.getUri();
                final File file = CacheFileFactory.createImageFile();
                Intrinsics.checkNotNullExpressionValue(resultUri, "resultUri");
                // The crop output is compressed into a fresh cache file, and that file, not the
                // crop output, is uploaded and displayed.
                ImageCompressor.compressImage(resultUri.getPath(), file, this.compressQuality);
                if (this.isGroup) {
                    Intrinsics.checkNotNullExpressionValue(file, "file");
                    String path = file.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "file.path");
                    String uid = this.currentUser.getUid();
                    Intrinsics.checkNotNullExpressionValue(uid, "user!!.uid");
                    // Group path: on completion the new file is shown, a photo-changed group event
                    // is created with the current user id, and a toast confirms. A failure only
                    // shows an error toast.
                    this.groupManager.changeGroupImage(path, uid).subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public final void run() {
                            // Loading is wrapped so that an exception here is printed and the
                            // group event and toast still follow.
                            try {
                                RequestBuilder<Drawable> requestBuilder = Glide.with(ProfilePhotoActivity.this).load(file)
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
                                ImageView profileFullScreen = ProfilePhotoActivity.getProfileFullScreen(ProfilePhotoActivity.this);
                                Intrinsics.checkNotNull(profileFullScreen);
                                Intrinsics.checkNotNullExpressionValue(requestBuilder.into(profileFullScreen), "Glide.with(this@ProfileP…into(profileFullScreen!!)");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new GroupEvent(SessionHelper.getCurrentUserId(), GroupEvent.EVENT_PHOTO_CHANGED, null).createGroupEvent(ProfilePhotoActivity.this.getCurrentUser(), null);
                            Toast.makeText(ProfilePhotoActivity.this, R.string.image_changed, Toast.LENGTH_SHORT).show();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable error) {
                            Toast.makeText(ProfilePhotoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // For the own profile, failures go to PhotoUpdateErrorIgnorer and show no message.
                getCurrentSession().updateMyPhoto(file.getPath()).subscribe(new Consumer<Triple<String, String, String>>() {
                    @Override
                    public final void accept(Triple<String, String, String> triple) {
                        try {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(ProfilePhotoActivity.this).load(file)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
                            ImageView profileFullScreen = ProfilePhotoActivity.getProfileFullScreen(ProfilePhotoActivity.this);
                            Intrinsics.checkNotNull(profileFullScreen);
                            Intrinsics.checkNotNullExpressionValue(requestBuilder.into(profileFullScreen), "Glide.with(this@ProfileP…into(profileFullScreen!!)");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ProfilePhotoActivity.this, R.string.image_changed, Toast.LENGTH_SHORT).show();
                    }
                }, PhotoUpdateErrorIgnorer.instance);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.could_not_get_this_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The edit item is made visible for a group whose admin uids pass CurrentSession's isAdmin
     * check, or when no uid was given, which is the mode whose edits go through updateMyPhoto.
     * Otherwise it keeps the visibility set in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_profile_photo, menu);
        if (this.isGroup) {
            CurrentSession.Companion companion = CurrentSession.Companion;
            User user = this.currentUser;
            Intrinsics.checkNotNull(user);
            Group group = user.getGroup();
            Intrinsics.checkNotNullExpressionValue(group, "user!!.group");
            RealmList<String> adminsUids = group.getAdminsUids();
            Intrinsics.checkNotNullExpressionValue(adminsUids, "user!!.group.adminsUids");
            if (companion.isAdmin(adminsUids)) {
                MenuItem editItem = menu.findItem(R.id.edit_profile_item);
                Intrinsics.checkNotNullExpressionValue(editItem, "menu.findItem(R.id.edit_profile_item)");
                editItem.setVisible(true);
                return super.onCreateOptionsMenu(menu);
            }
        }
        if (!getIntent().hasExtra("uid")) {
            MenuItem editItem = menu.findItem(R.id.edit_profile_item);
            Intrinsics.checkNotNullExpressionValue(editItem, "menu.findItem(R.id.edit_profile_item)");
            editItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Both actions still fall through to the superclass call.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.edit_profile_item) {
            openImagePicker();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Null in the path-extra mode; the group callback passes it to createGroupEvent.
     */
    public final User getCurrentUser() {
        return this.currentUser;
    }
}
