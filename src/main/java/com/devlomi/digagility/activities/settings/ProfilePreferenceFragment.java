/*
 * Profile settings screen that shows the stored username, phone number and profile image, and
 * opens the notification and account sub-screens. A username edit goes from showInputDialog to an
 * InputCallback, which rejects empty input or a missing network, sends the name through
 * CurrentSession, and saves and shows it only after the server call completes. Photo changes call
 * ActivityHelper.pickImage with this fragment; a crop result reaching onActivityResult is
 * compressed, uploaded and only then redrawn. Every rename or upload subscription goes into one
 * CompositeDisposable, which onDestroy clears. onCreatePreferences adds nothing, so the screen
 * comes entirely from onCreateView.
 */
package com.devlomi.digagility.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devlomi.digagility.activities.ProfilePhotoActivity;
import com.devlomi.digagility.utils.ActivityHelper;
import com.devlomi.digagility.utils.CacheFileFactory;
import com.devlomi.digagility.utils.ImageCompressor;
import com.devlomi.digagility.utils.NetworkUtils;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.remote.CurrentSession;
import com.nammachat.digagility.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Triple;

public class ProfilePreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Bound in onCreateView; both the initial load and each successful upload draw into it.
     */
    private CircleImageView profileImage;
    /**
     * Rewritten by the rename callback once the server accepts the new name.
     */
    private TextView usernameText;
    /**
     * Source of the rename and photo-upload calls; each call's subscription is stored in
     * disposables.
     */
    private CurrentSession profileRepository = new CurrentSession();
    /**
     * Collects every running subscription so that onDestroy can clear them in one step.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Runs only after the upload succeeds, and redraws from the local compressed file rather than
     * fetching the image from the server.
     */
    private void updateProfileImage(File file, Triple uploadResult) {
        // the file path stays the same, so caches must be bypassed to show the new image
        Glide.with(getActivity())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(profileImage);
        Toast.makeText(getActivity(), R.string.image_changed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the photo viewer with the path passed as "extra_profile_path"; the shared-element
     * animation needs the same transition name, "profile_photo_trans", on the view in the
     * destination activity.
     */
    private void openProfilePhoto(String imagePath, View view) {
        Intent intent = new Intent(getActivity(), ProfilePhotoActivity.class);
        intent.putExtra("extra_profile_path", imagePath);
        ActivityOptionsCompat optionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "profile_photo_trans");
        startActivity(intent, optionsCompat.toBundle());
    }

    /**
     * Replaces the content of frame_container and records the change on the back stack, so Back
     * returns to this profile screen.
     */
    private void openNotificationSettings(View view) {
        NotificationPreferenceFragment notificationFragment =
                new NotificationPreferenceFragment();
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, notificationFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Uses the same replace-and-back-stack pattern as the notification screen, so Back leaves the
     * delete-account screen.
     */
    private void openAccountSettings(View view) {
        DeleteAccountFragment deleteAccountFragment =
                new DeleteAccountFragment();
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, deleteAccountFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void onChangePhotoClick(View view) {
        pickProfileImage();
    }

    private void onEditUsernameClick(View view) {
        showInputDialog(getString(R.string.enter_your_name), new InputCallback() {
            @Override
            public void onInputEntered(final String input) {
                // TextUtils.isEmpty only rejects null or "", so input made only of spaces, such as
                // "  ", still passes and is sent.
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(getActivity(), R.string.username_is_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network is checked before any request is made; when offline, only a toast is
                // shown and nothing is subscribed.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // On completion the name is saved locally and displayed; on error a toast is
                    // shown and the local name stays unchanged.
                    getDisposables().add(profileRepository.updateUsername(input)
                            .subscribe(() -> saveUsername(input),
                                    throwable -> showNetworkError(throwable)));
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }

            // Runs only after the server call completes, so the local session never holds a name
            // the server rejected.
            private void saveUsername(String username) {
                SessionHelper.setUsername(username);
                usernameText.setText(username);
            }

            // Every failure, whatever its cause, is reported with the no-internet message.
            private void showNetworkError(Throwable networkError) {
                Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void pickProfileImage() {
        ActivityHelper.getInstance().pickImage(getActivity(), this);
    }

    /**
     * The OK button hands the raw EditText text to the callback, which may be null; Cancel has a
     * null listener, so it only closes the dialog.
     */
    private void showInputDialog(String hint, InputCallback inputCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText edittext = new EditText(getActivity());
        builder.setTitle(hint);
        builder.setView(edittext);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (inputCallback != null) {
                inputCallback.onInputEntered(edittext.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the crop image activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked because both the success branch and
            // the error branch use it.
            final CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                Uri imageUri = result.getUri();

                // A new cache file receives the compressed image, and it is this file, not the
                // cropped original, that is uploaded and displayed.
                final File compressedFile = CacheFileFactory.createImageFile();

                //compress the image because we won't use the full size image
                ImageCompressor.compress(imageUri.getPath(), compressedFile, 30);
                // The UI changes only on success. A failed upload leaves the previous image on
                // screen and shows an error toast.
                getDisposables().add(profileRepository.updateProfilePhoto(compressedFile.getPath()).subscribe(
                        uploadResult -> updateProfileImage(compressedFile, uploadResult),
                        throwable -> {
                            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                        }));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(getActivity(), R.string.could_not_get_this_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables menu callbacks so that onOptionsItemSelected is called for this fragment.
        setHasOptionsMenu(true);

    }

    // Uploads still running would call back into a fragment that is gone.
    @Override
    public void onDestroy() {
        // Clearing disposes every pending upload or rename before the fragment is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fagment_profile_settings, container, false);
        profileImage = view.findViewById(R.id.image_view_user_profile);
        ImageView changeImageButton = view.findViewById(R.id.image_button_change_user_profile);
        usernameText = view.findViewById(R.id.tv_username);
        ImageView editUsernameImageButton = view.findViewById(R.id.image_button_edit_username);
        TextView phoneNumberText = view.findViewById(R.id.tv_phone_number);
        RelativeLayout accountSetting = view.findViewById(R.id.accountSetting);
        RelativeLayout notificationSetting = view.findViewById(R.id.notificationSetting);
        String username = SessionHelper.getUsername();
        SessionHelper.refresh();
        String phoneNumber = SessionHelper.getPhoneNumber();
        String savedImagePath = SessionHelper.getProfileImagePath();
        usernameText.setText(username);
        phoneNumberText.setText(phoneNumber);
        profileImage.setOnClickListener(v -> {
            // The path is read again at click time instead of reusing savedImagePath, so a photo
            // changed after the view was created is the one opened.
            openProfilePhoto(SessionHelper.getProfileImagePath(), v);
        });
        notificationSetting.setOnClickListener(v -> {
            openNotificationSettings(v);
        });
        accountSetting.setOnClickListener(v -> {
            openAccountSettings(v);
        });
        changeImageButton.setOnClickListener(this::onChangePhotoClick);
        editUsernameImageButton.setOnClickListener(this::onEditUsernameClick);
        // This initial load uses Glide's default caching, unlike updateProfileImage, which skips
        // both caches.
        Glide.with(getActivity()).load(new File(savedImagePath)).into(profileImage);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button is reported as handled without doing anything here; every other item goes
        // to the superclass.
        if (id == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the dialog's text exactly as typed, with no trimming.
     */
    private interface InputCallback {
        void onInputEntered(String input);
    }
}
