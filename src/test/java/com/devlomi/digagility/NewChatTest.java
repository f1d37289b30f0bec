/*
 * Robolectric tests of the new-chat flow. A fake contacts provider and users written to the
 * database feed the contact sync. The tests check the resulting list, its search, the empty and
 * error states, the photo popup, and the chat opened from the list. setUp signs in a +1 number and
 * registers three users, two of whom match contacts. Each test opens the picker from the start
 * screen and waits for the sync's toast. The provider's static fields are shared with the instance
 * Robolectric creates, so setUp resets them before every test.
 */
package com.devlomi.digagility;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.devlomi.digagility.activities.NewChatActivity;
import com.devlomi.digagility.activities.ProfilePhotoActivity;
import com.devlomi.digagility.activities.ProfilePhotoDialog;
import com.devlomi.digagility.activities.main.MainActivity;
import com.devlomi.digagility.activities.main.StartActivity;
import com.devlomi.digagility.activities.main.messaging.ChatActivity;
import com.devlomi.digagility.activities.main.messaging.swipe.UserProfileActivity;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.google.firebase.database.FirebaseDatabase;
import com.nammachat.digagility.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewChatTest {

    /** The phone's contacts provider: Phone rows (name, number); throws when {@code fail}. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is a name and a number, in that order. The rows are read by whichever provider
         * instance is registered.
         */
        static String[][] rows = {};
        static boolean fail;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // Stands in for the contacts permission being missing; the test expects this to
            // surface as the unknown-error toast.
            if (fail) throw new SecurityException("no READ_CONTACTS");
            // Row values fill the columns in the order of the app's projection, so this works only
            // while that projection asks for the name before the number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // addRow throws if a row's length differs from the number of projection columns.
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        TestSession.reset();
        TestSession.signIn("+12015550100");
        // Alice's national number reads as u2's under the signed-in user's +1 country, and Bob's
        // spaced number is u3's. Carol matches no registered user, so the list shows two entries.
        Contacts.rows = new String[][]{{"Alice", "(201) 555-0123"}, {"Bob", "+44 7700 900123"}, {"Carol", "+12015550133"}};
        Contacts.fail = false;
        // Registered under the contacts authority, so the app's queries for phone rows reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        register("u2", "+12015550123", "Ali", "Hi there");
        register("u3", "+447700900123", "Bobby", "Busy");
        // u9 is registered but in no contact, so it must stay out of the list.
        register("u9", "+12015550199", "Stranger", "not a contact");
    }

    private static void register(String uid, String phone, String name, String status) {
        Map<String, Object> user = new HashMap<>();
        user.put("phone", phone);
        user.put("name", name);
        user.put("status", status);
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(user);
        // Lets the database write be processed before the next user is registered.
        TestSession.idle();
    }

    private NewChatActivity openNewChat() {
        // The start screen's contact entry must open the picker. The test then uses the intent
        // from ll_new_chat, because getNextStartedActivity consumes each intent as it is read.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(context, StartActivity.class)).setup().get();
        start.findViewById(R.id.ll_contact).performClick();
        assertEquals(NewChatActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.ll_new_chat).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        NewChatActivity activity = Robolectric.buildActivity(NewChatActivity.class, next).setup().get();
        // The sync ends with a toast, "Success" or the unknown-error text, so the first toast
        // marks the list as ready.
        TestSession.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_new_chat);
        // A fixed 480-by-1600 layout makes the list bind its rows; without it, view holders are
        // null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void newChatSyncsContactsAndListsThem() throws Exception {
        // u2's thumbnail points at a local PNG, so row 0 should end up showing a bitmap.
        FirebaseDatabase.getInstance().getReference("users/u2/thumbImg").setValue(png());
        NewChatActivity activity = openNewChat();

        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = list(activity);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows show the contact's name, Alice, rather than the name u2 registered. The status
        // comes from the database.
        assertEquals("Alice", text(rv, 0, R.id.tv_name));
        assertEquals("Hi there", text(rv, 0, R.id.tv_status));
        assertEquals("Bob", text(rv, 1, R.id.tv_name));
        ImageView thumb = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_photo);
        TestSession.idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        // A user stored locally afterwards, with no thumbnail, appears at the top of the list
        // without the screen being reopened.
        User aaron = new User();
        aaron.setUid("u4");
        aaron.setUserName("Aaron");
        aaron.setStoredInContacts(true);
        AppInitializer.getInstance().saveUser(aaron);
        rv = list(activity);
        assertEquals("Aaron", text(rv, 0, R.id.tv_name));
        assertFalse(((ImageView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_photo)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_contacts).getVisibility());
        // With contacts present, the progress bar, the ad view and the empty state are all hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_contacts_container).getVisibility());

        // MainActivity started with flag 1 must also lead to the picker through its add menu item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("flag", 1)).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_add);
        assertEquals(NewChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFiltersByNameAndClosingRestores() {
        NewChatActivity activity = openNewChat();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_item_search).getActionView();

        // "ALI" matches Alice regardless of case, and Bob does not match.
        search.setQuery("ALI", false);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Alice", text(list(activity), 0, R.id.tv_name));
        // A query of only spaces counts as empty and shows both rows again.
        search.setQuery("  ", false);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        search.setQuery("bo", false);
        // Closing the search view drops the "bo" filter and restores the full list.
        search.setIconified(true);
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void failedSyncWithNoUsersShowsErrorAndInvite() {
        // The provider throws on the next query, so the sync fails and no user reaches the list.
        Contacts.fail = true;
        NewChatActivity activity = openNewChat();

        assertEquals(context.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_contacts).getVisibility());
        assertTrue(activity.findViewById(R.id.no_contacts_container).isShown());
        // The empty state's text names the app.
        assertTrue(((TextView) activity.findViewById(R.id.tv_no_contacts)).getText().toString().contains(context.getString(R.string.app_name)));

        // The invite button and the invite menu item both wrap a send intent in a chooser, and the
        // text sent names the app.
        activity.findViewById(R.id.btn_invite).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(context.getString(R.string.app_name)));
        shadowOf(activity).clickMenuItem(R.id.invite_item);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void userTapOpensChatAndPhotoTapOpensPopup() {
        NewChatActivity activity = openNewChat();
        RecyclerView rv = list(activity);

        // Tapping the photo in row 1, Bob's, opens the popup for u3 rather than the chat.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_photo).performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfilePhotoDialog.class.getName(), popup.getComponent().getClassName());
        assertEquals("u3", popup.getStringExtra("uid"));
        int[] buttons = {R.id.image_view_user_profile_dialog, R.id.button_info_dialog, R.id.button_message_dialog};
        Class<?>[] targets = {ProfilePhotoActivity.class, UserProfileActivity.class, ChatActivity.class};

        // Each button finishes its dialog, so a new dialog is built for every step. Each target
        // must receive u3 as its uid.
        for (int i = 0; i < buttons.length; i++) {
            ProfilePhotoDialog d = Robolectric.buildActivity(ProfilePhotoDialog.class, popup).setup().get();
            d.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(d).getNextStartedActivity();
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            assertEquals("u3", opened.getStringExtra("uid"));
            assertTrue(d.isFinishing());
        }

        // Tapping the row opens the chat with u2, and the picker finishes.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("uid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupShowsNameAndPhotoOrBroadcastIcon() throws Exception {
        // u3's full photo points at a local PNG, which the popup should show as a bitmap.
        FirebaseDatabase.getInstance().getReference("users/u3/photo").setValue(png());
        openNewChat();
        ProfilePhotoDialog dialog = Robolectric.buildActivity(ProfilePhotoDialog.class, popupIntent("u3")).setup().get();
        ImageView photo = dialog.findViewById(R.id.image_view_user_profile_dialog);
        TestSession.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        // The popup shows the contact's name, Bob, rather than the registered name Bobby, and it
        // is fixed to portrait.
        assertEquals("Bob", ((TextView) dialog.findViewById(R.id.tv_username_dialog)).getText().toString());
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, dialog.getRequestedOrientation());

        User broadcast = new User();
        broadcast.setUid("b1");
        broadcast.setUserName("Friends");
        // A broadcast user gets the broadcast icon resource instead of a loaded photo.
        broadcast.setBroadcastBool(true);
        AppInitializer.getInstance().saveUser(broadcast);
        ProfilePhotoDialog shown = Robolectric.buildActivity(ProfilePhotoDialog.class, popupIntent("b1")).setup().get();
        ImageView icon = shown.findViewById(R.id.image_view_user_profile_dialog);
        assertEquals("Friends", ((TextView) shown.findViewById(R.id.tv_username_dialog)).getText().toString());
        assertEquals(R.drawable.ic_broadcast_with_bg, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private String png() throws Exception {
        // Writes an 8-by-8 PNG and returns its path, which the tests store as a photo or thumbnail
        // value. Calling it again overwrites the same file.
        File file = new File(context.getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private Intent popupIntent(String uid) {
        return new Intent(context, ProfilePhotoDialog.class).putExtra("uid", uid);
    }

    @Test
    public void chatShowsMessagesAndLongPressSelects() {
        NewChatActivity picker = openNewChat();
        // Stored newest first, so the chat must order by timestamp to show "first" above "second".
        message("m2", 200, "second");
        message("m1", 100, "first");
        list(picker).findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();

        // The chat opened from row 0 takes the contact's name, Alice, as its title.
        assertEquals("Alice", chat.getTitle().toString());
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        assertEquals("first", text(rv, 0, R.id.tv_message_text));
        assertEquals("second", text(rv, 1, R.id.tv_message_text));

        // A long press selects the message and paints the selected colour. A second long press
        // deselects it and paints colour 0. The list is laid out again each time so the background
        // is rebound.
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        TestSession.idle();
        rv.layout(0, 0, 480, 1600);
        int selected = context.getColor(R.color.item_selected_background_color);
        assertEquals(selected, background(rv, 1));
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        TestSession.idle();
        rv.layout(0, 0, 480, 1600);
        assertEquals(0, background(rv, 1));

        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        TestSession.idle();
        // Back with a selection clears it and keeps the chat open; a second back finishes the
        // activity.
        chat.onBackPressed();
        TestSession.idle();
        rv.layout(0, 0, 480, 1600);
        assertEquals(0, background(rv, 0));
        assertTrue(!chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    private static int background(RecyclerView rv, int position) {
        // The row background must be a ColorDrawable; 0 is the transparent colour of an unselected
        // row.
        return ((android.graphics.drawable.ColorDrawable) rv.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    private static void message(String id, long time, String text) {
        MediaItem item = new MediaItem();
        item.setMessageId(id);
        item.setChatId("u2");
        // Sent by u2 into u2's chat. Type 1, which the gallery leaves out, shows here as text.
        item.setFromId("u2");
        item.setType(1);
        item.setContent(text);
        item.setTimestamp(time);
        AppInitializer.getInstance().saveMessage(item);
    }
}
