/*
 * Runs the profile-setup screen, where the user enters a username, can pick and crop a photo, and
 * can optionally restore a backup before submitting to SetupViewModel. onCreate first attaches
 * observers to the view model's setup result and photo URL, then asks it to fetch existing user
 * data, then wires the click and keyboard listeners. Shared state ties the steps together:
 * photoPath is filled in after a successful crop and read at submit time. progressDialog is
 * created on submit and dismissed by the result observer, onPause or onResume. A successful setup,
 * or a session already marked complete on resume, clears the task and opens StartActivity.
 */
package com.devlomi.digagility.activities.setup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelLazy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.devlomi.digagility.activities.main.StartActivity;
import com.devlomi.digagility.binding.ProfileSetupBinding;
import com.devlomi.digagility.exceptions.BackupMismatchException;
import com.devlomi.digagility.exceptions.NetworkException;
import com.devlomi.digagility.utils.ActivityHelper;
import com.devlomi.digagility.utils.BackupRestorer;
import com.devlomi.digagility.utils.CacheFileFactory;
import com.devlomi.digagility.utils.FileCopyUtils;
import com.devlomi.digagility.utils.KeyboardUtils;
import com.devlomi.digagility.utils.SessionHelper;
import com.google.android.material.snackbar.Snackbar;
import com.nammachat.digagility.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;

public final class SetupUserActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private ProfileSetupBinding binding;
    /**
     * Created lazily by findCachedView and keyed by view id; a lookup that finds nothing stores
     * null, so that id is looked up again on the next call.
     */
    private HashMap<Integer, View> cachedViews;
    /**
     * Path of the cache copy of the last cropped image; it stays null until a crop is copied
     * successfully and is passed to setupUser as it stands.
     */
    private String photoPath;

    /**
     * The store and factory come from this activity through the two provider functions, so the
     * first getValue creates or reuses the SetupViewModel held in this activity's ViewModelStore.
     */
    private final Lazy<SetupViewModel> viewModel = new ViewModelLazy<>(
            JvmClassMappingKt.getKotlinClass(SetupViewModel.class),
            new ViewModelStoreProvider(this),
            new ViewModelFactoryProvider(this));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setup_user);
        observeViewModel();
        loadUserData();
        setupListeners();

    }

    private SetupViewModel getViewModel() {
        return viewModel.getValue();
    }

    /**
     * An empty name only sets an inline error and submits nothing. TextUtils.isEmpty checks for
     * zero length, so a name of "  " is not empty and is submitted.
     */
    private void validateAndSubmit() {
        if (TextUtils.isEmpty(binding.etUsernameSetup.getText().toString())) {
            binding.etUsernameSetup.setError(getString(R.string.username_is_empty));
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            // The dialog cannot be cancelled by the user; only the result observer, onPause or
            // onResume dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A backup is restored only when the checkbox is both visible and checked; a checked
            // box that is hidden is ignored.
            if (binding.checkTextViewNumber.getVisibility() == View.VISIBLE && binding.checkTextViewNumber.isChecked()) {
                try {
                    // The restore runs here on the calling thread before setupUser. Each of the
                    // three failures shows a toast, and setup then continues anyway.
                    new BackupRestorer(this).restore();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.error_restoring_backup, Toast.LENGTH_SHORT).show();
                } catch (RealmMigrationNeededException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.error_restoring_backup, Toast.LENGTH_SHORT).show();
                } catch (BackupMismatchException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.backup_file_mismatched, Toast.LENGTH_SHORT).show();
                }
            }

            getViewModel().setupUser(photoPath, binding.etUsernameSetup.getText().toString());

        }

    }

    private void setupListeners() {
        binding.setClickListener(view -> onBackPressed());


        // The keyboard is closed before validating, so an inline error or toast is not hidden
        // behind it.
        binding.fab.setOnClickListener(view -> {
            KeyboardUtils.closeKeyboard(this, binding.etUsernameSetup);
            validateAndSubmit();
        });
        //choose user image
        binding.userImage.setOnClickListener(view -> pickUserImage());

        // Only the Done action submits; other actions return false so the system handles them
        // normally.
        binding.etUsernameSetup.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateAndSubmit();
                return true;
            }
            return false;
        });
    }

    private void observeViewModel() {
        //when user set his name and photo successfully then the return will be true
        //if not,then there's an error happened
        getViewModel().getSetupResult().observe(this, result -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            boolean success = result.getFirst();
            Throwable throwable = result.getSecond();
            if (success) {
                openStartActivity();
            } else if (throwable != null) {
                // Network failures get a snackbar; any other throwable gets a generic toast.
                if (throwable instanceof NetworkException) {
                    showNoInternetSnackbar();
                } else {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //if the user image is found, its url is loaded into the image view
        getViewModel().getUserPhotoUrl().observe(this, photoUrl -> loadProfileImage(photoUrl));
    }

    /**
     * The placeholder shows while loading. Both callbacks hide the spinner and return false, so
     * Glide still applies the loaded image or its failure handling to the view.
     */
    private void loadProfileImage(String photoUrl) {
        Glide.with(this)
                .load(photoUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource
                    ) {
                        binding.progressBarSetupUserImg.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource
                    ) {
                        binding.progressBarSetupUserImg.setVisibility(View.GONE);
                        return false;
                    }
                })
                .apply(new RequestOptions().placeholder(R.drawable.ic_user_round))
                .into(binding.userImage);
    }


    private void pickUserImage() {
        // The picked image comes back through onActivityResult, which acts only on the crop
        // request code.
        ActivityHelper.getInstance().pickImage(this);
    }

    private void loadUserData() {
        getViewModel().fetchUserData();
    }

    private void showNoInternetSnackbar() {
        // The snackbar is anchored to the activity's root content view.
        Snackbar.make(findViewById(android.R.id.content), R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show();
    }


    private void openStartActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back in
        // StartActivity cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the view for an id, calling findViewById only on the first request and serving later
     * requests from the map.
     */
    public View findCachedView(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; a cancelled crop matches
            // neither branch and changes nothing.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri uri = result.getUri();
                // The cropped file is copied into a new cache file, and photoPath is set only
                // after the copy succeeds, so a failed copy keeps the previous path.
                File file = CacheFileFactory.createImageFile();
                try {
                    FileCopyUtils.copyFile(uri.getPath(), file);
                    Glide.with(this).load(file).into(binding.userImage);
                    photoPath = file.getPath();
                    // After the local image is shown, the spinner is hidden through the cached
                    // view lookup.
                    findCachedView(R.id.progress_bar_setup_user_img).setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.could_not_get_this_image, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                //there's an error
                Toast.makeText(this, R.string.could_not_get_this_image, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed on pause so it is not left showing over an activity that is no
        // longer in front.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the session already reports setup as complete, resuming skips this screen and opens
        // StartActivity.
        if (SessionHelper.isSetupCompleted()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            openStartActivity();
        }
    }
}
