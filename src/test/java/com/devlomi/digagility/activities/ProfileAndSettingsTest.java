/*
 * Robolectric tests that drive the photo, profile and settings screens from end to end. Each test
 * starts from the signed-in session built in setUp and adds local users or groups through user and
 * group. It opens screens with start or open, runs the image-cropper round trip with crop, and
 * checks views, toasts, stored group messages and placed calls. Every helper that triggers UI work
 * then calls TestSession.idle or idleUntil, so queued work has finished before any assertion.
 * group and several tests depend on setUp having saved friend1 with a phone number and a remote
 * photo.
 */
package com.devlomi.digagility.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.*;
import androidx.test.core.app.ApplicationProvider;

import com.devlomi.digagility.TestSession;
import com.devlomi.digagility.activities.main.MainActivity;
import com.devlomi.digagility.activities.main.StartActivity;
import com.devlomi.digagility.activities.main.messaging.swipe.UserProfileActivity;
import com.devlomi.digagility.activities.settings.*;
import com.devlomi.digagility.events.GroupUpdateEvent;
import com.devlomi.digagility.model.realms.*;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.SessionHelper;
import com.google.firebase.database.FirebaseDatabase;
import com.nammachat.digagility.R;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.realm.RealmList;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    /**
     * Read once for each test instance and never cleared here, so tests record its size first and
     * index new calls from that offset.
     */
    private final List<Call> calls = SinchClient.getInstance().getCallClient().getPlacedCalls();
    /**
     * The uid returned by signIn; group puts it into admin and member lists.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        // Runs before signIn so that state left by an earlier test cannot leak into this one.
        TestSession.reset();
        me = TestSession.signIn("+15550001111");
        user("friend1", "Friend").setPhone("+15550002222");
        // Gives friend1 a photo URL under users/friend1/photo, so screens that load this user's
        // image have something to show.
        remotePhoto("users/friend1");
    }

    @Test
    public void profilePhotoJob() throws Exception {
        group("g1", true, true);
        ProfilePhotoActivity photo = open(start(ProfilePhotoDialog.class, "uid", "g1"), R.id.image_view_user_profile_dialog);
        assertTrue(edit(photo).isVisible());
        crop(photo);
        assertEquals("Image changed", toast());
        // The group photo change also stores a message in g1, and it is the first one stored.
        assertEquals("You changed the group photo", GroupEvent.extractString(
                AppInitializer.getInstance().getMessages("g1").get(0).getContent(), null));
        // A null before lets any non-null drawable count as shown.
        shows(photo.findViewById(R.id.profile_full_screen), null);
    }

    @Test
    public void photoRulesAndErrors() throws Exception {
        // A friend's photo uses the friend's name as its title and hides the edit item.
        ProfilePhotoActivity photo = start(ProfilePhotoActivity.class, "uid", "friend1");
        assertEquals("Friend", photo.getSupportActionBar().getTitle());
        assertFalse(edit(photo).isVisible());
        shows(photo.findViewById(R.id.profile_full_screen), null);
        group("g2", false, true);
        // g2 is active but its admin is friend1, so the edit item stays hidden.
        assertFalse(edit(start(ProfilePhotoActivity.class, "uid", "g2")).isVisible());
        // A user with the broadcast flag shows a fixed resource drawable instead of a loaded
        // photo.
        user("b1", "News").setBroadcastBool(true);
        ImageView view = start(ProfilePhotoActivity.class, "uid", "b1").findViewById(R.id.profile_full_screen);
        assertEquals(R.drawable.ic_broadcast_with_bg, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Opening with extra_profile_path instead of uid selects my own photo, which is titled and
        // editable.
        ProfilePhotoActivity own = start(ProfilePhotoActivity.class, "extra_profile_path", image().getPath());
        assertEquals("Profile photo", own.getSupportActionBar().getTitle());
        assertTrue(edit(own).isVisible());
        view = own.findViewById(R.id.profile_full_screen);
        Drawable before = shows(view, null);
        crop(own);
        assertEquals("Image changed", toast());
        // Passing the earlier drawable requires a new image object, so the check fails if the old
        // picture is left in place.
        shows(view, before);
        // A cropper result with code 204 and an empty intent ends in the failure toast.
        shadowOf(own).receiveResult(new Intent(ctx, CropImageActivity.class), 204, new Intent());
        assertEquals("Could not get this image", toast());
        group("g1", true, true);
        // An empty plain file is created at storage/group_images/g1 before the g1 crop; that crop
        // then ends in an "Error" toast.
        File blocker = new File(ctx.getFilesDir(), "storage/group_images/g1");
        blocker.getParentFile().mkdirs();
        blocker.createNewFile();
        crop(start(ProfilePhotoActivity.class, "uid", "g1"));
        assertEquals("Error", toast());
    }

    @Test
    public void userProfileJob() throws Exception {
        UserProfileActivity profile = open(start(ProfilePhotoDialog.class, "uid", "friend1"), R.id.button_info_dialog);
        assertEquals("Friend", text(profile, R.id.tv_title));
        assertEquals("Friend", text(profile, R.id.tv_user_name));
        assertEquals("+15550002222", text(profile, R.id.tv_user_mob_no));
        shows(profile.findViewById(R.id.user_image), null);
        // Calls are appended in click order, so video lands at index n and audio at n+1.
        int n = calls.size();
        click(profile, R.id.fab_video_call);
        click(profile, R.id.fab_audio_call);
        assertTrue(calls.get(n).isVideo());
        assertFalse(calls.get(n + 1).isVideo());
        click(profile, R.id.fab_message);
        // The message button finishes the profile screen.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void groupProfile() throws Exception {
        group("g2", true, false);
        int n = calls.size();
        click(start(UserProfileActivity.class, "uid", "g2"), R.id.fab_audio_call);
        assertEquals(n, calls.size());
        group("g1", true, true);
        UserProfileActivity profile = start(UserProfileActivity.class, "uid", "g1");
        click(profile, R.id.fab_video_call);
        // The call goes to friend1, the only group member other than me.
        assertEquals("friend1", calls.get(n).getRemoteUserId());
        assertTrue(calls.get(n).isVideo());
        ImageView view = profile.findViewById(R.id.user_image);
        remotePhoto("groups/g1");
        // An update for another group must not load g1's image; idling first makes sure any
        // handling has finished before the null check.
        EventBus.getDefault().post(new GroupUpdateEvent("g2"));
        TestSession.idle();
        assertNull(view.getDrawable());
        EventBus.getDefault().post(new GroupUpdateEvent("g1"));
        shows(view, null);
        // Clicking the image starts the cropper, and crop then takes over from that request.
        view.performClick();
        crop(profile);
        assertEquals("Image changed", toast());
        // Exactly one message exists, the one for this single photo change.
        assertEquals(1, AppInitializer.getInstance().getMessages("g1").size());
        click(profile, R.id.iv_back);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void settingsTabJob() throws Exception {
        // Set before the tab opens, so the header shows it.
        SessionHelper.setUsername("Me");
        MainActivity main = settingsTab();
        assertEquals("Me", text(main, R.id.tv_username));
        assertEquals("+15550001111", text(main, R.id.tv_phone_number));
        click(main, R.id.image_button_change_user_profile);
        crop(main);
        assertEquals("Image changed", toast());
        shows(main.findViewById(R.id.image_view_user_profile), null);
        click(main, R.id.image_view_user_profile);
        // Clicking the avatar opens the photo screen with the stored profile path.
        assertEquals(SessionHelper.getProfileImagePath(),
                shadowOf(main).getNextStartedActivity().getStringExtra("extra_profile_path"));
        // An empty name is rejected, so the shown name stays "Me".
        assertEquals("Me", editName(main, ""));
        assertEquals("Username is empty", toast());
        assertEquals("New", editName(main, "New"));
        assertEquals("New", SessionHelper.getUsername());
        // Clearing the active network makes the app see itself as offline for the rest of the
        // test.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("New", editName(main, "X"));
        assertEquals("No internet connection", toast());
        // The path is captured while offline; a crop done now must never replace it, even after
        // leaving the tab and letting pending work finish.
        String path = SessionHelper.getProfileImagePath();
        click(main, R.id.image_button_change_user_profile);
        crop(main);
        click(main, R.id.nav_chat);
        main.getSupportFragmentManager().executePendingTransactions();
        TestSession.idle();
        assertEquals(path, SessionHelper.getProfileImagePath());
    }

    @Test
    public void notificationsAndAccount() throws Exception {
        MainActivity main = settingsTab();
        click(main, R.id.notificationSetting);
        assertTrue(shown(main) instanceof NotificationPreferenceFragment);
        main.onBackPressed();
        click(main, R.id.accountSetting);
        assertTrue(shown(main) instanceof DeleteAccountFragment);
        // Negative comes first, then positive; each pass opens a fresh confirm dialog, and only
        // the positive one shows "In Progress".
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            click(main, R.id.iv_delete_arrow);
            android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(button).performClick();
            TestSession.idle();
            assertFalse(confirm.isShowing());
            assertEquals(button == BUTTON_POSITIVE, "In Progress".equals(ShadowToast.getTextOfLatestToast()));
        }
        main.onBackPressed();
        TestSession.idle();
        // Back leaves the account page and returns to ProfilePreferenceFragment.
        assertTrue(shown(main) instanceof ProfilePreferenceFragment);
    }

    @Test
    public void settingsActivityScreens() throws Exception {
        SettingsActivity settings = open(start(StartActivity.class, "", null), R.id.ll_settings);
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        // The preference page is the primary navigation fragment inside the nav host's child
        // fragment manager.
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals("Default", page.findPreference("vibrate").getSummary());
        Preference media = page.findPreference("media_auto_download");
        assertEquals("No media", media.getSummary());
        media.performClick();
        TestSession.idle();
        AlertDialog choice = dialog();
        // Clicking list items 0 and 1 checks the first two choices, which after confirming gives
        // the summary "Photos , Audio".
        for (int item = 0; item < 2; item++) {
            choice.getListView().performItemClick(null, item, item);
        }
        choice.getButton(BUTTON_POSITIVE).performClick();
        TestSession.idle();
        assertEquals("Photos , Audio", media.getSummary());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    /**
     * Saves the user and returns the same object so callers can set more fields on it.
     */
    private User user(String uid, String name) {
        User user = new User();
        user.setUid(uid);
        user.setUserName(name);
        AppInitializer.getInstance().saveUser(user);
        return user;
    }

    /**
     * A group is stored as a User named "Team" whose group flag is set. Its only admin is either
     * me or friend1, and its members are friend1 and me. It needs friend1 to be saved already.
     */
    private void group(String id, boolean meAdmin, boolean active) {
        Group group = new Group();
        group.setActive(active);
        group.setAdminsUids(new RealmList<>(meAdmin ? me : "friend1"));
        group.setUsers(new RealmList<>(AppInitializer.getInstance().getUser("friend1"), user(me, "Me")));
        User user = user(id, "Team");
        user.setGroupBool(true);
        user.setGroup(group);
    }

    private void remotePhoto(String owner) throws Exception {
        // Publishes the file URI of a fresh JPEG under owner/photo.
        FirebaseDatabase.getInstance().getReference(owner + "/photo").setValue(Uri.fromFile(image()).toString());
    }

    private File image() throws Exception {
        // Each call writes a new 60x40 JPEG at quality 90 into the cache directory.
        File file = File.createTempFile("img", ".jpg", ctx.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // Edit (or a click before) -> cropper -> pick -> crop back
    private void crop(Activity caller) throws Exception {
        // Only ProfilePhotoActivity starts the cropper from its edit menu item; any other caller
        // must have started it with a click beforehand.
        if (caller instanceof ProfilePhotoActivity) {
            caller.onOptionsItemSelected(edit(caller));
        }
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The real cropper is built from the caller's request so that its own image-picker request
        // can be caught.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        // The picker is answered with a freshly written JPEG.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // Clears earlier toasts, so toast() afterwards sees only what handling this result
        // produced.
        ShadowToast.reset();
        // Returns the cropper's own result code and intent to the caller, just as the system
        // would.
        shadowOf(caller).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private String toast() {
        // Runs queued work until some toast exists, then reads the latest one.
        TestSession.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private Drawable shows(ImageView view, Drawable before) {
        // Waits for a drawable that is present and is a different object from before.
        TestSession.idleUntil(() -> view.getDrawable() != null && view.getDrawable() != before);
        assertTrue(view.getDrawable() != null && view.getDrawable() != before);
        return view.getDrawable();
    }

    private <T extends Activity> T start(Class<T> screen, String extra, String value) {
        // The single extra is set even when it is empty; StartActivity gets the key "" with a null
        // value.
        T activity = Robolectric.buildActivity(screen, new Intent(ctx, screen).putExtra(extra, value)).setup().get();
        TestSession.idle();
        return activity;
    }

    private <T extends Activity> T open(Activity from, int button) throws Exception {
        click(from, button);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class comes from the started intent's component, so the caller's T must match the
        // screen that really opens.
        T screen = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        TestSession.idle();
        return screen;
    }

    private static MenuItem edit(Activity photo) {
        return ((Toolbar) photo.findViewById(R.id.toolbar_profile)).getMenu().findItem(R.id.edit_profile_item);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestSession.idle();
    }

    private MainActivity settingsTab() throws Exception {
        // The chat entry opens MainActivity; its dialog is accepted before the settings tab is
        // selected.
        MainActivity main = open(start(StartActivity.class, "", null), R.id.ll_chat);
        dialog().getButton(BUTTON_POSITIVE).performClick();
        click(main, R.id.nav_setting);
        return main;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Types into the first child of the dialog's custom area, confirms, and returns the name now
     * shown, so callers can tell whether the edit took effect.
     */
    private static String editName(MainActivity main, String name) {
        click(main, R.id.image_button_edit_username);
        AlertDialog edit = dialog();
        ((EditText) ((ViewGroup) edit.findViewById(R.id.custom)).getChildAt(0)).setText(name);
        edit.getButton(BUTTON_POSITIVE).performClick();
        TestSession.idle();
        return text(main, R.id.tv_username);
    }
}
