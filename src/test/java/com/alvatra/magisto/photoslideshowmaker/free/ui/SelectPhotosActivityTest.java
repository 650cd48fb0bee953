/*
 * Exercises the photo picker under Robolectric over a fake media store holding 11 camera photos
 * and one trip photo. setUp registers the store and waits for its two albums. The view helpers
 * look their views up on every call because the screen switches between the album list and a photo
 * grid. Tests open an album by its row text, tap grid cells to fill the strip, and check the
 * 10-photo limit, deletion, back navigation and the Next actions. tearDown shuts the store down
 * after each test.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.TestMediaStore;
import com.alvatra.magisto.photoslideshowmaker.free.TestPhotos;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotosActivityTest {
    private TestMediaStore store;
    private expert_SelectPhotosActivity activity;

    @Before
    public void setUp() throws Exception {
        TestPhotos.reset();
        File root = Environment.getExternalStorageDirectory();
        store = TestMediaStore.register();
        // The album rows and counts asserted below come from these two folders: Camera with 11
        // photos and Trips with 1.
        store.add(new File(root, "DCIM/Camera"), 11);
        store.add(new File(root, "Pictures/Trips"), 1);
        activity = Robolectric.buildActivity(expert_SelectPhotosActivity.class).setup().get();
        // Albums may load later, so the test waits up to 10 s for both rows.
        assertTrue(Screens.waitFor(10000, () -> list().getAdapter().getCount() == 2));
    }

    @After
    public void tearDown() {
        store.shutdown();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.expert_list_view);
    }

    private AdapterView<?> grid() {
        return (AdapterView<?>) activity.findViewById(R.id.expert_grid_view);
    }

    private TextView count() {
        return (TextView) activity.findViewById(R.id.expert_gallery_count_view);
    }

    private LinearLayout strip() {
        return (LinearLayout) activity.findViewById(R.id.expert_gallery_layout);
    }

    /** Opens the album whose row reads name, and waits for its photos. */
    private void openAlbum(String name, int photos) throws Exception {
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by the start of their first text, since a row reads like "Camera (
            // 11 ) "; every matching row is clicked.
            if (Screens.texts(list.getChildAt(i)).get(0).startsWith(name)) {
                list.performItemClick(list.getChildAt(i), i, 0);
            }
        }
        // grid() is null until the grid is shown, so the check guards it before counting photos.
        assertTrue(Screens.waitFor(10000, () -> grid() != null && grid().getAdapter().getCount() == photos));
    }

    private static boolean isRed(ImageView view) {
        // A drawable that is not yet a bitmap counts as pixel 0, which is black, so callers keep
        // waiting until the photo loads.
        int pixel = view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(8, 8) : 0;
        // Red means above 200 on red and below 60 on green and blue, sampled at 8, 8.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void albumsAreListedWithTheirCountAndACover() throws Exception {
        // Each row reads the name, the count in spaced parentheses, and a trailing space.
        assertTrue(Screens.texts(list()).containsAll(Arrays.asList("Camera ( 11 ) ", "Trips ( 1 ) ")));
        int trips = Screens.texts(list()).indexOf("Trips ( 1 ) ");
        ImageView cover = (ImageView) list().getChildAt(trips).findViewById(R.id.expert_icon_view);
        // Covers may load after the rows, hence the wait for a red pixel.
        assertTrue(Screens.waitFor(10000, () -> isRed(cover)));
        Screens.png(activity, "select_photos_albums");
    }

    @Test
    public void anAlbumOpensItsPhotoGrid() throws Exception {
        openAlbum("Trips", 1);
        assertEquals("Trips", activity.getSupportActionBar().getTitle());
        ImageView photo = (ImageView) grid().getChildAt(0).findViewById(R.id.expert_photo_view);
        assertTrue(Screens.waitFor(10000, () -> isRed(photo)));
    }

    @Test
    public void aTapAddsThePhotoToTheStrip() throws Exception {
        openAlbum("Camera", 11);
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        grid().performItemClick(grid().getChildAt(1), 1, 0);
        // The counter reads picked / limit, here 2 of 10.
        assertEquals("2 / 10", count().getText().toString());
        assertEquals(2, strip().getChildCount());
        Screens.waitFor(1000, () -> false);
        Screens.png(activity, "select_photos_grid");
    }

    @Test
    public void anEleventhPhotoIsRefused() throws Exception {
        openAlbum("Camera", 11);
        for (int i = 0; i < 11; i++) {
            // The clicks pass a position but no view, and the counts below show they still fill
            // the strip.
            grid().performItemClick(null, i, 0);
        }
        // The eleventh tap leaves both the counter and the strip at 10.
        assertEquals("10 / 10", count().getText().toString());
        assertEquals(10, strip().getChildCount());
    }

    @Test
    public void aStripPhotosDeleteRemovesIt() throws Exception {
        openAlbum("Camera", 11);
        grid().performItemClick(null, 0, 0);
        grid().performItemClick(null, 1, 0);
        // The photo at position 1 is recorded before position 0 is deleted. After the delete it
        // must sit at position 0, so later photos shift down.
        String kept = expert_PhotoCache.getInstance().getCachedPhotoByPosition(1).getPath();
        strip().getChildAt(0).findViewById(R.id.expert_delete_view).performClick();
        assertEquals("1 / 10", count().getText().toString());
        assertEquals(1, strip().getChildCount());
        assertEquals(kept, expert_PhotoCache.getInstance().getCachedPhotoByPosition(0).getPath());
    }

    @Test
    public void backFromTheGridReturnsToTheAlbums() throws Exception {
        openAlbum("Trips", 1);
        activity.onBackPressed();
        // Back from the grid brings the album list back instead of finishing the activity.
        assertTrue(Screens.waitFor(10000, () -> list() != null && list().getAdapter().getCount() == 2));
        assertEquals("Select photos", activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextOpensEditMomentsOnlyWithAPhoto() throws Exception {
        // With nothing picked, neither the commit row nor the Next menu item starts a screen.
        activity.findViewById(R.id.expert_gallery_commit_layout).performClick();
        shadowOf(activity).clickMenuItem(R.id.expert_action_next);
        assertNull(shadowOf(activity).getNextStartedActivity());

        openAlbum("Trips", 1);
        grid().performItemClick(null, 0, 0);
        // With one photo picked, the commit row opens the moments editor, and Next starts a screen
        // too.
        activity.findViewById(R.id.expert_gallery_commit_layout).performClick();
        assertEquals(expert_EditMomentsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.expert_action_next);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
