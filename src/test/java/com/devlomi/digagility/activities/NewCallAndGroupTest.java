/*
 * Drives the call and group flows end to end from the launcher. A user is signed in and marked set
 * up, and the splash screen's next intent opens the start screen. Each later step taps a view,
 * takes the intent the current screen started and builds that screen from it. Contacts are written
 * straight into the local store before the flow begins. Calls are checked through the calling
 * client's placed-call list and the stored call logs, group creation through the local store and
 * the database, and work on background threads is awaited with idleUntil before asserting.
 */
package com.devlomi.digagility.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.TestSession;
import com.devlomi.digagility.activities.main.MainActivity;
import com.devlomi.digagility.activities.main.StartActivity;
import com.devlomi.digagility.activities.main.messaging.ChatActivity;
import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.model.realms.CallLog;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.SessionHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.nammachat.digagility.R;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewCallAndGroupTest {

    /**
     * Uid of the signed-in user, set by home() and later expected as the new group's admin.
     */
    private String me;

    @Before
    public void setUp() {
        TestSession.reset();
    }

    private static User contact(String uid, String name) {
        User user = new User();
        user.setUid(uid);
        user.setUserName(name);
        user.setStoredInContacts(true);
        // Saved at once so screens built later list this user as a contact. The returned object
        // can be changed and saved again.
        AppInitializer.getInstance().saveUser(user);
        return user;
    }

    /** Signed in with the profile set up: the launcher path ends on the home tiles. */
    private Activity home() {
        me = TestSession.signIn("+15550009999");
        // With setup marked complete, the splash is expected to route straight to the start
        // screen, and its started intent is reused below.
        SessionHelper.setSetupCompleted(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(StartActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int tile, Class<T> screen) {
        from.findViewById(tile).performClick();
        TestSession.idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so lists lay out their rows before the test reads them.
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        TestSession.idle();
        return activity;
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Takes the child view at that index, not the adapter position. The two match only while
        // the list is unscrolled and the row is on screen.
        return recycler.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newCallFromTheCallsTabPlacesCallsThatTheTabThenShows() {
        contact("1", "Alice");
        contact("2", "Bob");
        Activity main = open(home(), R.id.ll_chat, MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.nav_video);
        TestSession.idle();
        // With no call logs yet, the calls tab shows its empty-state text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_data).getVisibility());
        // The add menu item on this tab starts the contact picker for a new call.
        shadowOf(main).clickMenuItem(R.id.menu_add);
        NewCallActivity screen = Robolectric.buildActivity(NewCallActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        TestSession.idle();
        // Contacts are listed in the order they were saved, Alice first.
        assertEquals("Alice", text(row(screen, R.id.rv_new_call, 0), R.id.tv_username));
        assertEquals("Bob", text(row(screen, R.id.rv_new_call, 1), R.id.tv_username));

        // The same list object is read again after the clicks, so the count check expects it to
        // grow in place.
        List<Call> placed = SinchClient.getInstance().getCallClient().getPlacedCalls();
        int before = placed.size();
        row(screen, R.id.rv_new_call, 0).findViewById(R.id.btn_call).performClick();
        row(screen, R.id.rv_new_call, 1).findViewById(R.id.btn_video_call).performClick();
        assertEquals(before + 2, placed.size());
        // Alice gets a voice call and Bob a video call, in the order clicked.
        assertEquals("1 false, 2 true", placed.get(before).getRemoteUserId() + " " + placed.get(before).isVideo()
                + ", " + placed.get(before + 1).getRemoteUserId() + " " + placed.get(before + 1).isVideo());
        // Every stored log has type 1, is marked video only for Bob and was stamped within the
        // last ten seconds.
        for (CallLog log : AppInitializer.getInstance().getCallLogs()) {
            assertEquals(1, log.getType());
            assertEquals(log.getUser().getUid().equals("2"), log.isVideo());
            assertTrue(System.currentTimeMillis() - log.getTimestamp() < 10000);
        }

        // Draining again lets the calls tab pick up the new logs. The rows may come in either
        // order, so both are accepted.
        TestSession.idle();
        RecyclerView calls = main.findViewById(R.id.rv_calls);
        assertEquals(2, calls.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_data).getVisibility());
        String shown = text(calls.getChildAt(0), R.id.tv_username) + text(calls.getChildAt(1), R.id.tv_username);
        assertTrue(shown.equals("AliceBob") || shown.equals("BobAlice"));
    }

    @Test
    public void newGroupFromTheTileOpensTheGroupChat() {
        contact("1", "Alice");
        contact("2", "Bob");
        // The group tile opens the member picker straight from the home screen.
        NewGroupActivity picker = open(home(), R.id.ll_group_chat, NewGroupActivity.class);
        View alice = row(picker, R.id.rv_forward, 0);
        alice.performClick();
        // Clicking a row toggles its check box and adds the user to the selection.
        assertTrue(((CheckBox) alice.findViewById(R.id.chk_selected)).isChecked());
        picker.findViewById(R.id.fab_forward).performClick();
        // The naming screen is started for a result and carries the chosen users as a parcelable
        // list under "selectedList".
        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("1", ((User) next.getParcelableArrayListExtra("selectedList").get(0)).getUid());

        NewGroupNameActivity naming = Robolectric.buildActivity(NewGroupNameActivity.class, next).setup().visible().get();
        TestSession.idle();
        assertEquals("Alice", text(row(naming, R.id.rv_selected_users_new_group, 0), R.id.tv_selected_user_group));
        ((EditText) naming.findViewById(R.id.edt_group_title)).setText("Friends");
        // Tapping the toolbar action starts creation and shows a progress dialog straight away.
        NewGroupNameActivity.getBinding(naming).toolbar.ivAction.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Creation finishes off the main thread, so the looper is drained until the screen
        // finishes. The dialog must be dismissed by then.
        TestSession.idleUntil(naming::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent chat = shadowOf(naming).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the new group's uid, which is looked up in the local store.
        User group = AppInitializer.getInstance().getUser(chat.getStringExtra("uid"));
        assertEquals("Friends", group.getUserName());
        assertTrue(group.isGroupBool());
        // Alice was the only pick, so the second member is expected to be the signed-in creator,
        // who is also listed first among admins.
        assertEquals(2, group.getGroup().getUsers().size());
        assertEquals(me, group.getGroup().getAdminsUids().get(0));
        Object[] stored = new Object[1];
        // The group's name is also read back from the database under groups/<uid>.
        FirebaseHelper.read(FirebaseDatabase.getInstance().getReference("groups/" + group.getUid()))
                .subscribe(snapshot -> stored[0] = snapshot.child("name").getValue());
        TestSession.idle();
        assertEquals("Friends", stored[0]);
        MediaItem deleted = new MediaItem();
        deleted.setMessageId("d1");
        deleted.setChatId(group.getUid());
        // A type-30 message stamped one second ahead sorts after the creation notice and is
        // expected to read as a deleted message.
        deleted.setType(30);
        deleted.setTimestamp(System.currentTimeMillis() + 1000);
        AppInitializer.getInstance().saveMessage(deleted);
        Activity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().visible().get();
        TestSession.idle();
        // The chat title is the group name. Row 0 is the creation notice and row 1 the saved
        // message.
        assertEquals("Friends", chatScreen.getTitle().toString());
        assertEquals("You created the group", text(row(chatScreen, R.id.rv_chat, 0), R.id.tv_message_text));
        assertEquals("You deleted this message", text(row(chatScreen, R.id.rv_chat, 1), R.id.tv_message_text));
    }

    @Test
    public void searchFiltersByNameAndBackOrUpClosesTheSearchFirst() {
        contact("1", "Alice");
        contact("2", "Bob");
        NewCallActivity screen = open(home(), R.id.ll_video_call, NewCallActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_new_call);
        shadowOf(screen).clickMenuItem(R.id.menu_search);
        // Matching ignores case: "ALI" finds only Alice.
        screen.searchView.setQuery("ALI", false);
        TestSession.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Alice", text(list.getChildAt(0), R.id.tv_username));
        // A blank query shows the full list again.
        screen.searchView.setQuery("  ", false);
        TestSession.idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Up and back each first collapse an open search instead of leaving. Only the second back
        // finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertFalse(screen.isFinishing());
        assertTrue(screen.searchView.isIconified());
        shadowOf(screen).clickMenuItem(R.id.menu_search);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickerSkipsBlockedUsersAndTakesBackTheEditedSelection() {
        contact("1", "Alice");
        contact("2", "Bob");
        // Carl is saved again after being marked blocked, so the picker sees him as blocked.
        User carl = contact("3", "Carl");
        carl.setBlocked(true);
        AppInitializer.getInstance().saveUser(carl);
        NewGroupActivity picker = open(home(), R.id.ll_group_chat, NewGroupActivity.class);
        View next = picker.findViewById(R.id.fab_forward);
        // The next button stays hidden while nothing is selected.
        assertEquals(View.GONE, next.getVisibility());

        // Row 2 is Carl: tapping him shows the blocked snackbar and leaves him unchecked.
        row(picker, R.id.rv_forward, 2).performClick();
        TestSession.idle();
        assertEquals(picker.getString(R.string.user_is_blocked),
                text(picker.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertFalse(checked(picker, 2));
        assertEquals(View.GONE, next.getVisibility());

        // Bob is tapped twice, which unchecks him again; a third tap below selects him for good.
        row(picker, R.id.rv_forward, 0).performClick();
        row(picker, R.id.rv_forward, 1).performClick();
        row(picker, R.id.rv_forward, 1).performClick();
        assertTrue(checked(picker, 0));
        assertFalse(checked(picker, 1));
        row(picker, R.id.rv_forward, 1).performClick();
        next.performClick();
        Intent naming = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Both Alice and Bob are passed to the naming screen.
        assertEquals(2, naming.getParcelableArrayListExtra("selectedList").size());

        NewGroupNameActivity nameScreen = Robolectric.buildActivity(NewGroupNameActivity.class, naming).setup().visible().get();
        TestSession.idle();
        // The observer is registered after the screen has loaded, so only later changes are
        // recorded.
        List<String> changes = changes(nameScreen);
        row(nameScreen, R.id.rv_selected_users_new_group, 0).findViewById(R.id.delete_selected_user_group_layout).performClick();
        TestSession.idle();
        assertEquals(1, ((RecyclerView) nameScreen.findViewById(R.id.rv_selected_users_new_group)).getChildCount());
        assertEquals("Bob", text(row(nameScreen, R.id.rv_selected_users_new_group, 0), R.id.tv_selected_user_group));
        // Removing the first chip drops Alice and reports a single removal at position 0.
        assertEquals(List.of("removed 0"), changes);
        NewGroupNameActivity.getBinding(nameScreen).toolbar.ivBack.performClick();
        // The back arrow finishes the naming screen and leaves its result for the picker.
        assertTrue(nameScreen.isFinishing());

        // Handing that result back syncs the picker with the edited selection: Alice unchecked,
        // Bob still checked, and next shown again.
        shadowOf(picker).receiveResult(naming, shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());
        TestSession.idle();
        assertFalse(checked(picker, 0));
        assertTrue(checked(picker, 1));
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void namingScreenShowsTheCroppedPhotoAndCreatesNothingWithoutTitleMembersOrNetwork() throws Exception {
        // Only signed in here; the naming screen is built directly with Alice as the one chosen
        // user.
        TestSession.signIn("+15550009999");
        ArrayList<User> chosen = new ArrayList<>();
        chosen.add(contact("1", "Alice"));
        NewGroupNameActivity screen = Robolectric.buildActivity(NewGroupNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewGroupNameActivity.class)
                        .putParcelableArrayListExtra("selectedList", chosen)).setup().visible().get();
        TestSession.idle();
        List<String> changes = changes(screen);
        // Adding Bob appends him at position 1, and onUserRemoved below takes him out again,
        // leaving Alice.
        screen.onSelectionChanged(contact("2", "Bob"), true);
        TestSession.idle();
        assertEquals(List.of("inserted 1"), changes);
        assertEquals("Bob", text(row(screen, R.id.rv_selected_users_new_group, 1), R.id.tv_selected_user_group));
        screen.onUserRemoved(screen.getSelectedUsers().get(1));
        ImageView photo = screen.findViewById(R.id.user_photo);
        photo.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Tapping the photo starts the image cropper for a result.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pick.requestCode);
        File file = new File(screen.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 40x40 JPEG written to the cache is returned as the crop result's data Uri.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The image is loaded off the main thread, so the test waits until the view holds a
        // BitmapDrawable.
        TestSession.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        View create = NewGroupNameActivity.getBinding(screen).toolbar.ivAction;
        // With no title, creating does nothing: no dialog appears and the screen stays open.
        create.performClick();
        TestSession.idle();
        assertFalse(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) screen.findViewById(R.id.edt_group_title)).setText("Friends");
        // Removing Alice leaves no members, so creating with a title still does nothing.
        row(screen, R.id.rv_selected_users_new_group, 0).findViewById(R.id.delete_selected_user_group_layout).performClick();
        create.performClick();
        TestSession.idle();
        assertFalse(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the two saved contacts exist, so these attempts stored no group user.
        assertEquals(2, AppInitializer.getInstance().searchUsers("", true).size());

        // With the active network cleared, the next attempt is expected to show the no-connection
        // toast, no dialog, and keep the screen open.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        create.performClick();
        TestSession.idle();
        assertEquals(screen.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /** The chips adapter's reported inserts and removals. */
    private static List<String> changes(NewGroupNameActivity screen) {
        List<String> changes = new ArrayList<>();
        // Only inserts and removals are recorded, each by its start position; other adapter
        // notifications are ignored.
        screen.selectedUsersAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                changes.add("removed " + start);
            }
        });
        return changes;
    }

    private static boolean checked(Activity picker, int position) {
        // Reads the check box of the picker row at that child index.
        return ((CheckBox) row(picker, R.id.rv_forward, position).findViewById(R.id.chk_selected)).isChecked();
    }
}
