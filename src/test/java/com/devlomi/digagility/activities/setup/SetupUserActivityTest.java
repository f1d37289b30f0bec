/*
 * Robolectric tests for profile setup after sign-in. The first test follows the launcher path to
 * SetupUserActivity, crops a photo, saves a name and expects to land on StartActivity. Other tests
 * cover a photo already stored in the database, empty names, crop errors, failed uploads, being
 * offline and restoring from a backup file. Helpers follow started intents, reach the data-binding
 * views, write JPEG files into the cache and read Firebase values after idling. setUp signs in
 * with PHONE, and the restore test also uses PHONE to build a backup that belongs to this account.
 */
package com.devlomi.digagility.activities.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.devlomi.digagility.TestSession;
import com.devlomi.digagility.activities.MediaGalleryActivity;
import com.devlomi.digagility.activities.authentication.AuthenticationActivity;
import com.devlomi.digagility.activities.main.StartActivity;
import com.devlomi.digagility.binding.ProfileSetupBinding;
import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.SessionHelper;
import com.google.firebase.database.FirebaseDatabase;
import com.nammachat.digagility.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupUserActivityTest {
    private static final String PHONE = "+919876543210";
    private String uid;

    @Before
    public void setUp() {
        TestSession.reset();
        uid = TestSession.signIn(PHONE);
    }

    @Test
    public void newUserSetsUpProfileWithPhotoAndReachesHome() throws Exception {
        // Two steps from the launcher lead to the setup screen. The cast fails if that chain
        // starts some other activity.
        SetupUserActivity setup = (SetupUserActivity) next(next(launch()));
        ProfileSetupBinding b = binding(setup);
        assertTrue(showsText(setup.getWindow().getDecorView(), "Profile setup"));
        assertTrue(b.etUsernameSetup.isShown() && b.userImage.isShown() && b.fab.isShown());

        b.userImage.performClick();
        // Tapping the photo starts the cropper for a result, and receiving a file URI back should
        // load it into the image view.
        ShadowActivity.IntentForResult crop = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        File cropped = image("cropped.jpg");
        shadowOf(setup).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        TestSession.idleUntil(() -> b.userImage.getDrawable() instanceof BitmapDrawable);
        assertTrue(b.userImage.getDrawable() instanceof BitmapDrawable);

        b.etUsernameSetup.setText("Asha");
        b.fab.performClick();
        // A dialog stays up while saving and is expected to be gone once the activity finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSession.idleUntil(setup::isFinishing);

        Intent home = shadowOf(setup).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // The clear-task flag keeps back from returning to setup.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Asha", db("users/" + uid + "/name"));
        assertEquals("Asha", SessionHelper.getUsername());
        // The profile image must be a separate copy with the same bytes, and the local user's
        // photo must match the photo value in the database.
        File copy = new File(SessionHelper.getProfileImagePath());
        assertNotEquals(cropped, copy);
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(db("users/" + uid + "/photo"), AppInitializer.getInstance().getUser(uid).getPhoto());

        // Once setup is done, the same launcher path ends at StartActivity.
        Activity reopened = next(next(launch()));
        assertTrue(reopened instanceof StartActivity);
    }

    @Test
    public void storedPhotoShowsEmptyNameIsRefusedCropErrorToasts() throws Exception {
        // A photo URL already in the database should be shown as soon as the screen starts.
        File stored = image("stored.jpg");
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/photo").setValue(Uri.fromFile(stored).toString());
        SetupUserActivity setup = Robolectric.buildActivity(SetupUserActivity.class).setup().get();
        ProfileSetupBinding b = binding(setup);
        TestSession.idleUntil(() -> b.userImage.getDrawable() instanceof BitmapDrawable);
        assertTrue(b.userImage.getDrawable() instanceof BitmapDrawable);

        b.fab.performClick();
        TestSession.idle();
        assertEquals("Username is empty", b.etUsernameSetup.getError().toString());
        // The error is cleared in between so that the second check proves the Done action sets it
        // again.
        b.etUsernameSetup.setError(null);
        b.etUsernameSetup.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Username is empty", b.etUsernameSetup.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(db("users/" + uid + "/name"));

        b.userImage.performClick();
        Intent crop = shadowOf(setup).getNextStartedActivityForResult().intent;
        // Result code 204 is expected to show a toast and leave the screen open.
        shadowOf(setup).receiveResult(crop, 204, new Intent());
        assertEquals("Could not get this image", ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void failedUploadToastsOfflineShowsSnackbarAndBothStay() throws Exception {
        SetupUserActivity setup = Robolectric.buildActivity(SetupUserActivity.class).setup().get();
        binding(setup).userImage.performClick();
        // The started intent is taken here without its request code, since only the intent is
        // needed to send back the result.
        Intent crop = shadowOf(setup).getNextStartedActivity();
        shadowOf(setup).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("cropped.jpg"))));
        // Deleting the cached IMG_ copies makes the save fail with an "Error" toast and no offline
        // message.
        for (File copy : setup.getCacheDir().listFiles((dir, name) -> name.startsWith("IMG_"))) {
            copy.delete();
        }
        binding(setup).etUsernameSetup.setText("Asha");
        binding(setup).fab.performClick();
        TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(showsText(setup.findViewById(android.R.id.content), "No internet connection"));

        Context app = ApplicationProvider.getApplicationContext();
        // With no active network, tapping save should only show the offline snackbar. Nothing is
        // started and setup stays incomplete.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        binding(setup).fab.performClick();
        TestSession.idle();

        assertTrue(showsText(setup.findViewById(android.R.id.content), "No internet connection"));
        assertFalse(setup.isFinishing());
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertFalse(SessionHelper.isSetupCompleted());
    }

    @Test
    public void restoreBackupRestoresOrToastsAndSetupGoesOn() throws Exception {
        String other = "{\"phone\":\"+911111111111\",\"users\":[]}";
        String good = "{\"phone\":\"" + PHONE + "\",\"users\":[{\"uid\":\"u2\",\"userName\":\"Ravi\"}],"
                + "\"messages\":[{\"messageId\":\"v1\",\"chatId\":\"u2\",\"fromId\":\"u2\",\"toId\":\"" + uid
                + "\",\"type\":5,\"timestamp\":1,\"videoThumb\":\"t.jpg\",\"videoLength\":\"0:42\"}]}";
        // Pairs of backup content and expected toast: a missing file, malformed JSON, a backup for
        // another phone, and a valid backup that should produce no toast.
        String[][] cases = {{null, "Error restoring the backup"}, {"{broken", "Error restoring the backup"},
                {other, "The backup file does not belong to this account"}, {good, null}};
        File file = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "backup/backup.json");
        for (String[] c : cases) {
            file.delete();
            if (c[0] != null) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), c[0].getBytes("UTF-8"));
            }
            ShadowToast.reset();
            // Setup is marked incomplete before each case so that every new screen runs the
            // restore again. Every case still ends at StartActivity.
            SessionHelper.setSetupCompleted(false);
            SetupUserActivity setup = Robolectric.buildActivity(SetupUserActivity.class).setup().get();
            binding(setup).checkTextViewNumber.setChecked(true);
            binding(setup).etUsernameSetup.setText("Asha");
            binding(setup).fab.performClick();
            TestSession.idleUntil(setup::isFinishing);

            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(StartActivity.class.getName(),
                    shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the valid backup leaves data behind: user u2, his video message, and the gallery
        // cell showing its length.
        assertEquals("Ravi", AppInitializer.getInstance().getUser("u2").getUserName());
        assertEquals("t.jpg", AppInitializer.getInstance().getMediaInChat("u2").get(0).getVideoThumb());
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), MediaGalleryActivity.class);
        Activity gallery = Robolectric.buildActivity(MediaGalleryActivity.class, open.putExtra("uid", "u2")).setup().visible().get();
        TestSession.idle();
        View cell = ((RecyclerView) gallery.findViewById(R.id.rv_media_gallery)).getChildAt(0);
        assertEquals("0:42", ((TextView) cell.findViewById(R.id.tv_video_length)).getText().toString());
    }

    private static Activity launch() {
        Context app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        TestSession.idle();
        return started;
    }

    private static ProfileSetupBinding binding(Activity activity) {
        // The data-binding root is the first child of the content view, so this returns null for a
        // screen not inflated with data binding.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Writes a 40 by 30 JPEG into the cache, replacing any file with the same name.
     */
    private static File image(String name) throws IOException {
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Object db(String path) {
        Object[] value = new Object[1];
        FirebaseHelper.read(FirebaseDatabase.getInstance().getReference(path)).subscribe(shot -> value[0] = shot.getValue());
        TestSession.idle();
        return value[0];
    }

    /**
     * Only the first matching view is checked for visibility. A matching view that is hidden makes
     * the result false.
     */
    private static boolean showsText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }
}
