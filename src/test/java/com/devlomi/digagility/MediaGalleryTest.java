/*
 * Robolectric tests of one chat's media gallery. setUp stores a user and four messages that all
 * use one small PNG as both file and video thumbnail, then opens the gallery for that chat. Three
 * of the four messages fill the grid; the one of type 1 is left out. One test follows a tap into
 * the fullscreen viewer. The other steps through selection by long press and tap, then deletion.
 * Cells are reached through their view holders, so the grid must have laid them out.
 */
package com.devlomi.digagility;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.devlomi.digagility.activities.*;
import com.devlomi.digagility.model.realms.*;
import com.devlomi.digagility.utils.AppInitializer;
import com.nammachat.digagility.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaGalleryTest {
    /**
     * Static because the static save reads it. setUp sets it before any save.
     */
    private static String picture;
    private MediaGalleryActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.reset();
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4-by-4 bitmap is enough to give both viewer images a drawable to decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = file.getPath();
        User user = new User();
        user.setUid("u2");
        user.setUserName("Ravi");
        AppInitializer.getInstance().saveUser(user);
        // Types 2, 5, 2 and 1. The grid count of 3 below shows that type 1 is not gallery media,
        // and the m2 cell of type 5 is the one showing video info.
        save("m1", 2);
        save("m2", 5);
        save("m3", 2);
        save("t4", 1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MediaGalleryActivity.class);
        // The "uid" extra selects the chat whose media the gallery lists.
        activity = Robolectric.buildActivity(MediaGalleryActivity.class, intent.putExtra("uid", "u2")).setup().get();
        TestSession.idle();
    }

    private static void save(String id, int type) {
        MediaItem m = new MediaItem();
        m.setMessageId(id);
        m.setChatId("u2");
        m.setType(type);
        // The second character's code gives each message a distinct timestamp: '1' is 49 and '4'
        // is 52.
        m.setTimestamp(id.charAt(1));
        m.setLocalPath(picture);
        m.setVideoThumb(picture);
        m.setVideoLength("0:42");
        AppInitializer.getInstance().saveMessage(m);
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.rv_media_gallery);
    }

    private FrameLayout cell(int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so this fails fast on a missing cell.
        return (FrameLayout) grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private String title() {
        return activity.getTitle().toString();
    }

    @Test
    public void galleryOpensTheViewerAtTheTappedVideo() {
        assertEquals(3, grid().getAdapter().getItemCount());
        // The middle cell is the type-5 message, whose video overlay shows its stored length.
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.layout_video_info_gallery).getVisibility());
        assertEquals("0:42", ((TextView) cell(1).findViewById(R.id.tv_video_length)).getText().toString());

        cell(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), open.getComponent().getClassName());
        // The viewer is told which message was tapped, and it opens the pager on the same index
        // the cell had in the grid.
        assertEquals("m2", open.getStringExtra("messageId"));
        FullscreenActivity viewer = Robolectric.buildActivity(FullscreenActivity.class, open).setup().get();
        TestSession.idle();
        ViewPager pager = viewer.findViewById(R.id.view_pager_fullscreen);
        assertEquals(1, pager.getCurrentItem());
        ImageView thumb = viewer.findViewById(R.id.image_view_video_thumb);
        ImageView image = viewer.findViewById(R.id.image_view_fullscreen);
        // Both images load asynchronously, so the test waits until each has a drawable before
        // asserting.
        TestSession.idleUntil(() -> thumb.getDrawable() != null && image.getDrawable() != null);
        assertNotNull(thumb.getDrawable());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void longPressSelectsTapsToggleAndDeleteRemoves() {
        View delete = activity.findViewById(R.id.btn_delete_media);
        // A long press enters selection mode. The selected cell gets a foreground overlay, the
        // delete button appears, and the title shows the number selected.
        cell(0).performLongClick();
        assertNotNull(cell(0).getForeground());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("1", title());
        cell(2).performClick();
        assertEquals("2", title());
        // In selection mode a tap toggles the cell instead of opening the viewer, so no activity
        // is started.
        cell(0).performClick();
        assertNull(cell(0).getForeground());
        assertEquals("1", title());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // deselecting the last one leaves selection mode: a tap opens the viewer again
        cell(2).performClick();
        assertEquals(View.GONE, delete.getVisibility());
        // Leaving selection mode puts the user's name back as the title.
        assertEquals("Ravi", title());
        cell(2).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Selects cells 1 and 2 and deletes them. One cell remains, both on screen and in the
        // store, and the screen leaves selection mode.
        cell(1).performLongClick();
        cell(2).performClick();
        delete.performClick();
        TestSession.idle();
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals("Ravi", title());
        assertEquals(1, grid().getChildCount());
        assertEquals(1, AppInitializer.getInstance().getMediaInChat("u2").size());
    }
}
