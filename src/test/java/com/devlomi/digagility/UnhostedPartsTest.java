/*
 * Exercises adapters, view extensions and data-binding layouts outside their own screens. Each
 * adapter goes into a fresh RecyclerView that becomes the content of a bare AppCompatActivity, and
 * rows are read after the looper lays them out. All clicks go to one listener object, which
 * appends "click" or "long" plus an id or position to a shared list. Each test starts from a reset
 * session, and the ordered list shows which gestures reached a listener and which were swallowed.
 */
package com.devlomi.digagility;

import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.*;

import com.devlomi.digagility.activities.*;
import com.devlomi.digagility.adapters.*;
import com.devlomi.digagility.base.extensions.ExtensionsKt;
import com.devlomi.digagility.binding.*;
import com.devlomi.digagility.model.realms.*;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.nammachat.digagility.R;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import io.realm.RealmList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnhostedPartsTest {
    private AppCompatActivity activity;
    /**
     * Listener calls in the order they arrive. JUnit makes a fresh instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        TestSession.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private RecyclerView host(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // Replacing the content view on each call lets one test host several adapters in turn. The
        // idle that follows runs layout so that view holders exist.
        activity.setContentView(rv);
        TestSession.idle();
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Only positions laid out on screen have a holder. Any other position gives null and this
        // throws, which is why a test scrolls before reading a far row.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static User user(String uid, String name) {
        User user = new User();
        user.setUid(uid);
        user.setUserName(name);
        // Every helper user shares this phone and status; tests expect them as the fallback name
        // and the status text.
        user.setPhone("+912");
        user.setStatus("busy");
        return user;
    }

    private static Contact contact(String number) {
        Contact contact = new Contact();
        contact.setNumber(number);
        return contact;
    }

    /**
     * One object serves all three listener interfaces, so any adapter under test reports into the
     * same list.
     */
    private class Ear implements StatusAdapter.OnStatusClickListener, ContactDetailsAdapter.ContactClickListener,
            GroupParticipantsAdapter.OnParticipantClickListener {
        public void onStatusClick(View v, HidelyImageView icon, Status s) { heard.add("click " + s.getStatusId()); }
        public void onStatusLongClick(View v, HidelyImageView icon, Status s) { heard.add("long " + s.getStatusId()); }
        public void onUserClick(User user, View v) { heard.add("click " + user.getUid()); }
        public void onUserLongClick(User user, View v) { heard.add("long " + user.getUid()); }
        public void onItemClick(View v, int pos) { heard.add("click " + pos); }
        public void onItemLongClick(View v, int pos) { heard.add("long " + pos); }
    }

    @Test
    public void mediaPreviewAddsTheArrowCellPast13Items() {
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            MediaItem m = new MediaItem();
            m.setMessageId("m" + i);
            items.add(m);
        }
        User owner = user("u2", "Ravi");
        // Thirteen items give exactly thirteen cells. The fourteen-item list below is expected to
        // gain an arrow cell at position 14, one past its last item.
        assertEquals(13, new MediaPreviewAdapter(activity, items.subList(0, 13), owner).getItemCount());
        RecyclerView rv = host(new MediaPreviewAdapter(activity, items, owner));
        row(rv, 0).findViewById(R.id.image_view_media).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("m0", full.getStringExtra("messageId"));

        // Position 14 is the extra cell past the last item; scrolling makes sure it is laid out
        // before row() reads it.
        rv.scrollToPosition(14);
        TestSession.idle();
        row(rv, 14).findViewById(R.id.btn_arrow).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is opened with the uid of the owner passed to the adapter, not with a
        // message id.
        assertEquals("u2", gallery.getStringExtra("uid"));
    }

    @Test
    public void statusRowsShowTextOrImageSelectionAndClicks() {
        // The first status carries a TextStatus and type 3 and is expected to render its text with
        // the profile image gone. The second has neither and is expected to show the image.
        Status text = new Status();
        text.setStatusId("s1");
        text.setType(3);
        text.setTextStatus(new TextStatus());
        text.getTextStatus().setText("Hello");
        text.getTextStatus().setBackgroundColor("#FF5722");
        Status image = new Status();
        image.setStatusId("s2");
        // The second list marks which statuses are selected. Only s2 is in it, so only its row
        // shows the selection mark.
        StatusAdapter adapter = new StatusAdapter(new RealmList<>(text, image), Arrays.asList(image), activity);
        adapter.setListener(new Ear());
        RecyclerView rv = host(adapter);
        View first = row(rv, 0);
        assertEquals("Hello", text(first, R.id.tv_text_status));
        assertEquals(View.GONE, first.findViewById(R.id.profile_image).getVisibility());
        View second = row(rv, 1);
        assertEquals(View.GONE, second.findViewById(R.id.tv_text_status).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.profile_image).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_selected).getVisibility());
        first.performClick();
        second.performLongClick();
        // Each gesture reaches the listener exactly once, in the order performed.
        assertEquals(Arrays.asList("click s1", "long s2"), heard);
    }

    @Test
    public void groupMemberRowsShowNamesAdminTagAndIgnoreTheOwnRow() {
        // The signed-in uid is given to the first member, so that row is expected to read "You".
        String me = TestSession.signIn("+919800000001");
        RecyclerView rv = host(new GroupParticipantsAdapter(activity, Arrays.asList("a1"),
                Arrays.asList(user(me, "Me"), user("a1", "Asha")), new Ear()));
        assertEquals("You", text(row(rv, 0), R.id.tv_username_group));
        assertEquals("Asha", text(row(rv, 1), R.id.tv_username_group));
        assertEquals("busy", text(row(rv, 1), R.id.tv_user_status));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tv_group_admin_tag).getVisibility());
        // Both rows get a click and a long click, yet only a1's are expected, so gestures on the
        // own row are ignored.
        for (int i = 0; i < 2; i++) {
            row(rv, i).performClick();
            row(rv, i).performLongClick();
        }
        assertEquals(Arrays.asList("click a1", "long a1"), heard);

        // With an empty user name, this adapter is expected to fall back to the phone number.
        rv = host(new GroupPartialUserAdapter(Arrays.asList(user("a1", "")), activity));
        assertEquals("+912", text(row(rv, 0), R.id.tv_username));
    }

    @Test
    public void restrictedForwardRowsTakeGroupsButNotOldAppVersions() {
        // A real ForwardActivity is handed to the adapter, while the rows themselves are hosted in
        // the bare activity.
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class).setup().get();
        User group = user("g1", "Team");
        group.setGroupBool(true);
        List<User> chosen = new ArrayList<>();
        RecyclerView rv = host(new ForwardAdapter(new RealmList<>(group, user("u1", "Old")), chosen,
                new ArrayList<>(), false, false, forward, null));
        assertEquals(activity.getString(R.string.this_user_has_old_version), text(row(rv, 1), R.id.tv_status));
        for (int i = 0; i < 2; i++) {
            row(rv, i).findViewById(R.id.container_layout).performClick();
        }
        // Both rows are clicked, but only the group lands in the chosen list. The plain user's row
        // instead shows the old-version text.
        assertEquals(Arrays.asList(group), chosen);
    }

    @Test
    public void contactNumberListsShowNumbersClicksAndChecks() {
        ContactDetailsAdapter adapter = new ContactDetailsAdapter(new RealmList<>(contact("+911"), contact("+912")));
        RecyclerView rv = host(adapter);
        // The listener is set after hosting, and clicks made afterwards still reach it.
        adapter.setContactClickListener(new Ear());
        assertEquals("+912", text(row(rv, 1), R.id.tv_number_details));
        row(rv, 1).performClick();
        row(rv, 0).performLongClick();
        // This adapter reports adapter positions: the click was on row 1 and the long click on row
        // 0.
        assertEquals(Arrays.asList("click 1", "long 0"), heard);

        List<CheckedExpandableGroup<Contact>> groups = new ArrayList<>();
        for (String name : new String[]{"Asha", "Bala"}) {
            // contact(name + 1) concatenates, giving numbers such as "Asha1" and "Asha2".
            groups.add(new CheckedExpandableGroup<>(name, Arrays.asList(contact(name + 1), contact(name + 2))));
        }
        ContactNumbersAdapter numbers = new ContactNumbersAdapter(groups);
        rv = host(numbers);
        numbers.expandAllGroups();
        TestSession.idle();
        // Once expanded there are two headers plus two numbers each: 0 Asha, 1 Asha1, 2 Asha2, 3
        // Bala, 4 Bala1, 5 Bala2.
        assertEquals(6, numbers.getItemCount());
        assertEquals("Bala", text(row(rv, 3), R.id.tv_contact_name_pick));
        CheckedTextView number = row(rv, 5).findViewById(R.id.check_text_view_number);
        assertEquals("Bala2", number.getText().toString());
        // Clicking a number row toggles its check box.
        row(rv, 5).performClick();
        assertTrue(number.isChecked());
    }

    @Test
    public void extensionsHideAndFormatLocations() {
        View view = new View(activity);
        // The second argument chooses how to hide: true keeps the view's space (INVISIBLE), false
        // drops it (GONE).
        ExtensionsKt.setHidden(view, true, true);
        assertEquals(View.INVISIBLE, view.getVisibility());
        ExtensionsKt.setHidden(view, true, false);
        assertEquals(View.GONE, view.getVisibility());
        ExtensionsKt.setHidden(view, false, true);
        assertEquals(View.VISIBLE, view.getVisibility());
        Location location = new Location("gps");
        location.setLatitude(12.5);
        location.setLongitude(77.25);
        // Latitude and longitude are joined by a comma with no space, each in its default decimal
        // form.
        assertEquals("12.5,77.25", ExtensionsKt.toLatLngString(ExtensionsKt.toLatLng(location)));
    }

    @Test
    public void profileSettingsAndToolbarLayoutsBindTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The binding class and layout names differ. The container field is expected to be the
        // view with id imgFram.
        AccountSettingsBinding settings = DataBindingUtil.inflate(inflater, R.layout.fagment_profile_settings, null, false);
        assertEquals(R.id.imgFram, settings.localVideoViewContainer.getId());
        ActionBarBinding toolbar = DataBindingUtil.inflate(inflater, R.layout.toolbar, null, false);
        assertEquals(R.id.iv_add, toolbar.ivAdd.getId());
        // The toolbar layout's root view is also exposed as rootLayout.
        assertEquals(toolbar.getRoot(), toolbar.rootLayout);
    }
}
