/*
 * Checks the saved-videos screen against files written into the VideoShow folder on external
 * storage. open() writes dummy files and waits for the grid to list exactly that many cells; row()
 * finds a cell by its shown name so its play, share and delete buttons can be pressed, and the
 * started intents, dialogs and toasts are read through Robolectric shadows.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.start.Screens;
import com.alvatra.start.expert_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLapseTest {
    private File folder;
    private expert_MyLapse activity;
    private GridView grid;

    @Before
    public void setUp() {
        // Sets the shared value to null before each test so none carries over from an earlier one.
        expert_Data.setAdds(null);
        folder = new File(Environment.getExternalStorageDirectory(), "VideoShow");
    }

    /** Writes the videos, opens the screen and waits for the grid to list them. */
    private void open(String... names) throws Exception {
        // The folder is made only when a test opens with files; the empty-folder test does not
        // create it.
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // 2048 zero bytes: the file only has to exist, not play.
                out.write(new byte[2048]);
            }
        }
        activity = Robolectric.buildActivity(expert_MyLapse.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.expert_expert_gridView1);
        // Both checks are needed: the adapter is set first and then filled with one cell per file.
        assertTrue(Screens.waitFor(10000, () -> grid.getAdapter() != null && grid.getChildCount() == names.length));
    }

    /** The grid cell whose name reads name. */
    private View row(String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Screens.texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        // Fails the test rather than returning null when no cell shows the name.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theVideosAreListedWithTheirNames() throws Exception {
        open("My_Trip%2.mp4", "Beach.mp4");
        // The shown names drop .mp4, and My_Trip%2 is expected to read My Trip:2.
        assertTrue(Screens.texts(grid).containsAll(Arrays.asList("My Trip:2", "Beach")));
        Screens.png(activity, "my_videos");
    }

    @Test
    public void playOpensAViewer() throws Exception {
        open("Beach.mp4", "Hills.mp4");
        row("Hills").findViewById(R.id.expert_expert_playbtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The viewer intent points at the file itself with a generic video type.
        assertEquals(Uri.fromFile(new File(folder, "Hills.mp4")), intent.getData());
        assertEquals("video/*", intent.getType());
    }

    @Test
    public void shareOpensAChooser() throws Exception {
        open("Beach.mp4", "Hills.mp4");
        row("Beach").findViewById(R.id.expert_expert_share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent wrapped in the chooser carries the file as its stream extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(folder, "Beach.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenDeletesAndListsAgain() throws Exception {
        open("Beach.mp4", "Hills.mp4");
        row("Beach").findViewById(R.id.expert_expert_delete_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the list to reload down to one cell after the confirmation.
        assertTrue(Screens.waitFor(10000, () -> grid.getChildCount() == 1));
        assertFalse(new File(folder, "Beach.mp4").exists());
        // Only the first text of the grid is checked: the remaining cell's name, Hills, comes
        // first.
        assertEquals(Arrays.asList("Hills"), Screens.texts(grid).subList(0, 1));
    }

    @Test
    public void anEmptyFolderSaysNoMovieFound() {
        // No files written, so the folder may not exist at all.
        activity = Robolectric.buildActivity(expert_MyLapse.class).setup().get();
        // An empty listing is reported by a toast.
        assertEquals("No Movie found..", ShadowToast.getTextOfLatestToast());
    }
}
