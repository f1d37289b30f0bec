/*
 * Robolectric tests that drive the main chat screen the way a user reaches it. Each test seeds the
 * local store through AppInitializer and the Firebase database through put. It then launches
 * MainActivity from the StartActivity chat tile with open, answers the agreement dialog with
 * press, and checks list rows, toolbar items, started intents and database values. setUp gives
 * every test a freshly signed-in user whose uid scopes the paths read by mine. The static field a
 * always holds the most recently opened MainActivity, so open must run before any view helper.
 * Helpers that change state call idle so that queued work has run before the assertions.
 */
package com.devlomi.digagility.activities.main;

import android.app.*;
import android.app.job.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.*;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.TestSession;
import com.devlomi.digagility.activities.*;
import com.devlomi.digagility.activities.main.messaging.ChatActivity;
import com.devlomi.digagility.activities.settings.ProfilePreferenceFragment;
import com.devlomi.digagility.base.AppViewModelFactory;
import com.devlomi.digagility.events.GlobalEvent;
import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.model.realms.*;
import com.devlomi.digagility.services.CallingService;
import com.devlomi.digagility.utils.*;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.nammachat.digagility.R;
import com.sinch.android.rtc.SinchClient;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import io.realm.RealmList;

import static com.devlomi.digagility.TestSession.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Base for every seeded timestamp. The first chat row's time label is compared with the
     * formatted day of this instant.
     */
    private static final long T = new java.util.Date(121, 2, 4).getTime();
    /**
     * Aliases for the two lists, the last-message view and the positive dialog button, so that row
     * lookups fit on one line.
     */
    private static final int CHATS = R.id.rv_chats, CALLS = R.id.rv_calls, LAST = R.id.tv_last_message, OK = AlertDialog.BUTTON_POSITIVE;
    /**
     * Static so the static helpers can reach it. Each open replaces it, and helpers only ever act
     * on the newest instance.
     */
    private static MainActivity a;
    /**
     * An instance field, so it restarts at T for each test because JUnit builds a new instance per
     * test method.
     */
    private long time = T;
    private String uid;
    /**
     * Counts GlobalEvent posts, but only while this instance is registered on the default
     * EventBus.
     */
    private int events;

    @Before
    public void setUp() {
        // Runs before signIn, so the new user signs in to a session cleared of the previous test's
        // data.
        TestSession.reset();
        uid = TestSession.signIn("+15550001111");
    }

    @Subscribe
    public void onEvent(GlobalEvent event) {
        events++;
    }

    /**
     * Goes through the home tile instead of building MainActivity directly, so that any extras the
     * tile puts on its intent reach the screen. visible() attaches the window, which row layout
     * and isShown checks depend on.
     */
    private static void open() {
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.ll_chat).performClick();
        a = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        idle();
    }

    /**
     * Acts on whatever dialog was shown last. It throws if no dialog exists or if that dialog is
     * not an appcompat AlertDialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Saves a user with only an id and a name. The returned object can be changed further, as in
     * the group setup of the thumbnail test.
     */
    private static User user(String id, String name) {
        User u = new User();
        u.setUid(id);
        u.setUserName(name);
        AppInitializer.getInstance().saveUser(u);
        return u;
    }

    /**
     * The message id equals the chat id, so each chat holds one message. The post-decrement gives
     * the first call T, the next T-1 and so on, so messages saved earlier are newer, and the
     * assertions expect rows in saving order.
     */
    private void message(String chat, String from, int type, String content) {
        MediaItem m = new MediaItem();
        m.setMessageId(chat);
        m.setChatId(chat);
        m.setFromId(from);
        m.setType(type);
        m.setContent(content);
        m.setTimestamp(time--);
        AppInitializer.getInstance().saveMessage(m);
    }

    /**
     * The call id is built from the time, so two calls saved with the same time share an id. The
     * fixed phone number is what a call with a null user shows as its name.
     */
    private static void call(User user, int type, boolean video, long time) {
        CallLog c = new CallLog();
        c.setCallId("c" + time);
        c.setUser(user);
        c.setPhoneNumber("+15559990000");
        c.setType(type);
        c.setVideo(video);
        c.setTimestamp(time);
        AppInitializer.getInstance().saveCallLog(c);
    }

    /**
     * A RecyclerView creates row views only during layout, so the list is measured and laid out in
     * a 1080 by 5000 box before the lookup. A row outside that box makes findViewByPosition return
     * null, and the chained call then throws.
     */
    private static View row(int list, int i, int id) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv.getLayoutManager().findViewByPosition(i).findViewById(id);
    }

    private static String text(int list, int i, int id) {
        return ((TextView) row(list, i, id)).getText().toString();
    }

    /**
     * Reads the adapter's item count, so after a search it reflects the filtered list rather than
     * the rows on screen.
     */
    private static int count(int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Returns the resource id the drawable was inflated from, which lets tests compare it with
     * R.drawable constants.
     */
    private static int icon(int i, int id) {
        return shadowOf(((ImageView) row(CALLS, i, id)).getDrawable()).getCreatedFromResId();
    }

    private static Menu menu() {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Consumes the next started intent. The result reads "null" after the class name when no uid
     * extra was set, as the add-button checks expect.
     */
    private static String started() {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getClassName() + " " + next.getStringExtra("uid");
    }

    private static void tap(int id) {
        // Runs the item's action as if it had been chosen from the toolbar, with no extra flags.
        menu().performIdentifierAction(id, 0);
    }

    /**
     * An id of 0 keeps the current tab and a null query leaves the search box alone. An empty
     * query clears the filter. Passing false to setQuery changes the text without submitting it.
     */
    private static void act(int id, String query) {
        if (id != 0) ((BottomNavigationView) a.findViewById(R.id.bottom_nav_view)).setSelectedItemId(id);
        if (query != null) ((SearchView) menu().findItem(R.id.menu_search).getActionView()).setQuery(query, false);
        idle();
    }

    private static void back() {
        // Sends a full down-then-up pair through the decor view, so the activity's key handling
        // sees a complete back press.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * The one-element array lets the lambda store the snapshot value. That value is set only once
     * idle has delivered the read, and it stays null if the path holds nothing.
     */
    private static Object db(String path) {
        Object[] value = new Object[1];
        FirebaseHelper.read(FirebaseDatabase.getInstance().getReference(path)).subscribe(s -> value[0] = s.getValue());
        idle();
        return value[0];
    }

    private Object mine(String key) {
        return db("users/" + uid + "/" + key);
    }

    private static void put(String path, Object value) {
        // Setting null removes the node in Firebase, as the version test does when it clears its
        // ver entry.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** A user whose thumbnail is a real picture, already fetched. */
    private static User withThumb(User u) throws Exception {
        java.io.File thumb = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(thumb)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        u.setThumbImg(Uri.fromFile(thumb).toString());
        u.setLastTimeFetchedImage(System.currentTimeMillis());
        return u;
    }

    @Test
    public void mainScreenShowsChatsCallsAndSettings() {
        User alice = user("200", "Alice");
        message("200", "200", 1, "hello");
        call(alice, 2, false, T);
        open();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        open();
        press(OK);
        assertEquals("Alice", text(CHATS, 0, R.id.tv_name));
        act(R.id.nav_video, null);
        assertEquals("Alice", text(CALLS, 0, R.id.tv_username));
        act(R.id.nav_setting, null);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ProfilePreferenceFragment);
        // On the settings tab both the add and search items are expected to be hidden.
        assertFalse(menu().findItem(R.id.menu_add).isVisible() || menu().findItem(R.id.menu_search).isVisible());
        Dialog agreement = ShadowDialog.getLatestDialog();
        open();
        assertSame(agreement, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckForcesUpdateOrPostsEvent() {
        // The first open only accepts the agreement. The second open, with a current version,
        // should post exactly one GlobalEvent. Raising config/minVersion above the app's version
        // code makes the third open post nothing and show a dialog whose OK button finishes the
        // activity.
        open();
        press(OK);
        EventBus.getDefault().register(this);
        open();
        assertEquals(1, events);
        put("config/minVersion", VersionUtils.getVersionCode(a) + 1);
        open();
        EventBus.getDefault().unregister(this);
        assertEquals(1, events);
        press(OK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void chatRowsShowLastMessagesAndFetchThumbnails() {
        // Five chats are saved in display order: own text, Bob's message of type 2, a group
        // message from Alice, and types 30 and 31 from the user and from another sender. The
        // assertions give the text each row is expected to show.
        User alice = user("200", "Alice");
        // Bob's fetch time is set to now, and the test expects his thumbnail to stay null while
        // Alice's is filled from the database value.
        user("300", "Bob").setLastTimeFetchedImage(System.currentTimeMillis());
        User group = user("g1", "Team");
        group.setGroup(new Group());
        group.getGroup().setUsers(new RealmList<>(alice));
        message("200", uid, 1, "mine");
        message("300", "300", 2, null);
        message("g1", "200", 9999, "200:1:");
        message("400", uid, 30, null);
        message("500", "500", 31, null);
        // Index 1 is Bob's chat because chats come back newest first, which is why row 1 is
        // expected to show a badge of 2.
        AppInitializer.getInstance().getChats().get(1).setUnreadCount(2);
        put("users/200/thumbImg", "thumbA");
        put("users/300/thumbImg", "thumbB");
        open();
        press(OK);
        assertEquals("04/03/2021", text(CHATS, 0, R.id.time_chats));
        assertTrue(row(CHATS, 0, R.id.img_read_tag_chats).isShown());
        assertEquals(a.getString(R.string.photo), text(CHATS, 1, LAST));
        assertNotNull(((TextView) row(CHATS, 1, LAST)).getCompoundDrawables()[0]);
        assertEquals("2", text(CHATS, 1, R.id.count_unread_badge));
        assertEquals("Alice created the group", text(CHATS, 2, LAST));
        assertEquals(a.getString(R.string.you_deleted_this_message), text(CHATS, 3, LAST));
        assertEquals(a.getString(R.string.this_message_was_deleted), text(CHATS, 4, LAST));
        assertEquals("thumbA", AppInitializer.getInstance().getUser("200").getThumbImg());
        assertNull(AppInitializer.getInstance().getUser("300").getThumbImg());
        // Tapping a row opens the chat and tapping a photo opens the profile photo dialog, each
        // with that chat's uid.
        row(CHATS, 1, R.id.container_layout).performClick();
        assertEquals(ChatActivity.class.getName() + " 300", started());
        row(CHATS, 0, R.id.user_photo).performClick();
        assertEquals(ProfilePhotoDialog.class.getName() + " 200", started());
    }

    @Test
    public void searchFiltersChatsAndFirstBackOnlyLeavesSearch() throws Exception {
        // Only Alice has a real thumbnail. After filtering to Bob, the reused row 0 must no longer
        // show Alice's bitmap.
        withThumb(user("200", "Alice"));
        user("300", "Bob");
        message("200", "200", 1, "a");
        message("300", "300", 1, "b");
        open();
        press(OK);
        tap(R.id.menu_search);
        act(0, "ali");
        // Waits until Alice's photo has been decoded into a bitmap, so that the next filter reuses
        // a row that really held one.
        TestSession.idleUntil(() -> ((ImageView) row(CHATS, 0, R.id.user_photo)).getDrawable() instanceof BitmapDrawable);
        act(0, "bo");
        assertEquals("Bob", text(CHATS, 0, R.id.tv_name));
        assertFalse(((ImageView) row(CHATS, 0, R.id.user_photo)).getDrawable() instanceof BitmapDrawable);
        assertEquals(1, count(CHATS));
        act(0, "");
        assertEquals(2, count(CHATS));
        // With a search still active, the first back press only leaves the search and restores
        // both rows. The second press finishes the activity.
        act(0, "ali");
        back();
        assertFalse(a.isFinishing());
        assertEquals(2, count(CHATS));
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void callsTabListsCallsNewestFirstAndCallsBack() throws Exception {
        // The add button opens a new chat on the chats tab and a new call on the calls tab. With
        // no call logs the calls tab shows its empty view.
        User bob = withThumb(user("300", "Bob"));
        open();
        press(OK);
        tap(R.id.menu_add);
        assertEquals(NewChatActivity.class.getName() + " null", started());
        act(R.id.nav_video, null);
        assertTrue(a.findViewById(R.id.tv_no_data).isShown());
        tap(R.id.menu_add);
        assertEquals(NewCallActivity.class.getName() + " null", started());
        // Calls are saved after the screen is open and are expected to appear without reopening
        // it. Bob's call at T+1 is newer, so it is row 0, and the number-only call is row 1.
        call(null, 3, false, T);
        call(bob, 1, true, T + 1);
        assertFalse(a.findViewById(R.id.tv_no_data).isShown());
        assertEquals("Bob", text(CALLS, 0, R.id.tv_username));
        assertEquals("+15559990000", text(CALLS, 1, R.id.tv_username));
        assertEquals(R.drawable.ic_call_made, icon(0, R.id.call_type));
        assertEquals(R.drawable.ic_call_received, icon(1, R.id.call_type));
        assertEquals(R.drawable.ic_video_call_primary, icon(0, R.id.btn_call));
        tap(R.id.menu_search);
        act(0, "bob");
        assertEquals(1, count(CALLS));
        act(0, "");
        // Tapping the call button on Bob's video call should place a video call to his uid through
        // the Sinch client.
        row(CALLS, 0, R.id.btn_call).performClick();
        idle();
        assertTrue(SinchClient.getInstance().getCallClient().getPlacedCalls().stream()
                .anyMatch(c -> c.getRemoteUserId().equals("300") && c.isVideo()));
        TestSession.idleUntil(() -> ((ImageView) row(CALLS, 0, R.id.profile_image)).getDrawable() instanceof BitmapDrawable);
        // A call dated a minute in the future moves to row 0. That row now shows the number and
        // must drop Bob's bitmap.
        call(null, 3, false, System.currentTimeMillis() + 60000);
        idle();
        assertEquals("+15559990000", text(CALLS, 0, R.id.tv_username));
        assertFalse(((ImageView) row(CALLS, 0, R.id.profile_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void versionAndDeletionSyncAreWrittenOnce() {
        // Each queue node is given a value before the first open, and that open is expected to
        // clear all three and set hasDeletedMessages.
        String[] queues = {"userMessages/", "deletedMessages/", "newGroups/"};
        for (String node : queues) put(node + uid, "queued");
        open();
        int ver = ((Number) mine("ver")).intValue();
        assertEquals(1, ver); // the manifest's versionCode
        assertTrue(VersionUtils.isSupportedVersion(ver));
        for (String node : queues) assertNull(db(node + uid));
        assertEquals(true, db("hasDeletedMessages/" + uid));
        // With ver removed and userMessages queued again, a second open writes neither back, which
        // shows both steps run only once.
        put("users/" + uid + "/ver", null);
        put("userMessages/" + uid, "queued");
        open();
        assertNull(mine("ver"));
        // Clearing the deletion flag makes the next open set it again, while userMessages keeps
        // its value.
        SessionHelper.setDeletionSynced(false);
        open();
        assertEquals("queued", db("userMessages/" + uid));
        assertTrue(SessionHelper.isDeletionSynced());
    }

    @Test
    public void callingServiceJobsAndContactSyncRun() throws Exception {
        // open is expected to finish the contact sync and to start CallingService. Robolectric
        // does not run started services by itself, so the test builds the service from that intent
        // and starts it by hand.
        Application app = RuntimeEnvironment.getApplication();
        open();
        TestSession.idleUntil(SessionHelper::isContactSynced);
        assertTrue(SessionHelper.isContactSynced());
        Intent calling = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CallingService.class, calling).create().startCommand(0, 1);
        assertTrue(SinchClient.getInstance().isStarted() && SessionHelper.isCallServiced());
        // Runs every pending job by building its JobService from the class name and calling
        // onStartJob with the job's id and extras. Afterwards the user's token and lastSeen must
        // be written.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            JobService s = (JobService) Robolectric.setupService((Class<? extends Service>) Class.forName(job.getService().getClassName()));
            s.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
            idle();
        }
        assertNotNull(mine("token"));
        assertNotNull(mine("lastSeen"));
        // A later open should start no further calling service.
        open();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Clicks the fab and builds the target activity from the intent started for result, so that
     * its result can be sent back later.
     */
    private static Activity screen(int fab, Class<? extends Activity> type) {
        a.findViewById(fab).performClick();
        return Robolectric.buildActivity(type, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Hands the child screen's result code and data to MainActivity as if it had returned. It then
     * reads the private activityResults LiveData of the MainViewModel already held by that
     * activity, because the provider returns the existing instance for the same owner.
     */
    private static Object back(Activity screen) {
        shadowOf(a).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return ReflectionHelpers.<LiveData<?>>getField(new ViewModelProvider(a, new AppViewModelFactory(a.getApplication()))
                .get(MainViewModel.class), "activityResults").getValue();
    }

    @Test
    public void fabResultsReachTheViewModel() {
        open();
        press(OK);
        // The text status screen saves text and a color choice, and its result must reach the view
        // model.
        Activity status = screen(R.id.fab_main, TextStatusActivity.class);
        ((EditText) status.findViewById(R.id.et_text_status)).setText("Hi all");
        ((ViewGroup) status.findViewById(R.id.layout_status_colors)).getChildAt(1).performClick();
        status.findViewById(R.id.btn_done_text_status).performClick();
        Object statusResult = back(status);
        assertNotNull(statusResult);
        Activity camera = screen(R.id.fab_open_new_chat, CameraActivity.class);
        // -1 is the value of Activity.RESULT_OK. The camera's result must replace the stored
        // LiveData value instead of leaving the status result in place.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, -1,
                new Intent().setData(android.net.Uri.parse("content://media/1")));
        assertNotSame(statusResult, back(camera));
    }
}
