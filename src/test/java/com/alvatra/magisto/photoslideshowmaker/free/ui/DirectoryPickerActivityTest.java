/*
 * Tests the folder picker reached from the video editor's rendering dialog, the picker's handling
 * of a storage folder that cannot be listed, and the flags of expert_DirectoryManager's filter.
 * Every test starts from the storage tree that setUp builds. Because each activity is built
 * separately, the picker test passes results back up the chain by hand with receiveResult.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.TestPhotos;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_DirectoryManager;
import com.alvatra.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DirectoryPickerActivityTest {
    private File storage;

    /**
     * Mounts storage and fills its top level with two folders, a hidden folder and a file; Movies
     * holds the subfolder Trips, which the sub-picker lists.
     */
    @Before
    public void setUp() throws Exception {
        TestPhotos.reset();
        storage = Environment.getExternalStorageDirectory();
        new File(storage, "Movies/Trips").mkdirs();
        new File(storage, "DCIM").mkdirs();
        new File(storage, ".thumbnails").mkdirs();
        new File(storage, "notes.txt").createNewFile();
    }

    private static Activity open(Activity from) {
        // Takes the activity that the screen last started for a result, checks its request code
        // 1000, and builds the picker from that intent so its extras carry over.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        return Robolectric.buildActivity(expert_DirectoryPickerActivity.class, started.intent).setup().get();
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    private static Set<String> names(List<File> files) {
        return files.stream().map(File::getName).collect(Collectors.toSet());
    }

    @Test
    public void chosenSubfolderGoesToRenderingDialog() throws Exception {
        // The two chosen 64 x 64 photos lie in the app's files folder, so they add no folder to
        // the storage listing checked below.
        TestPhotos.choose(TestPhotos.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p"), 2, 64, 64));
        expert_EditVideoActivity video = Robolectric.buildActivity(expert_EditVideoActivity.class).setup().get();
        // Save opens the rendering dialog; tapping its path row starts the picker for a result.
        video.onOptionsItemSelected(new RoboMenuItem(R.id.expert_action_save));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.expert_rendering_path_layout).performClick();
        Activity picker = open(video);
        ListView folders = (ListView) picker.findViewById(R.id.expert_list_view);
        // Folders only, no hidden ones (VideoShow is the video editor's work folder).
        assertEquals(set("Movies", "DCIM", "VideoShow"), new HashSet<>(Screens.texts(folders)));
        Screens.png(picker, "directory_picker");

        // The row is found by its text, since the assertion above does not fix the listing's
        // order.
        int movies = Screens.texts(folders).indexOf("Movies");
        folders.performItemClick(folders.getChildAt(movies), movies, 0);
        Activity sub = open(picker);
        // The sub-picker opened at Movies shows its path, the subfolder Trips and a button that
        // chooses Movies itself.
        assertEquals(Arrays.asList("Path: " + new File(storage, "Movies"), "Trips", "Choose 'Movies'"), Screens.texts(sub.findViewById(android.R.id.content)));
        sub.findViewById(R.id.expert_choose_view).performClick();
        assertTrue(sub.isFinishing());
        // The first picker receives the sub-picker's result and finishes as well; the next line
        // relays its result to the editor, whose dialog then shows the chosen path.
        shadowOf(picker).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(video).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(new File(storage, "Movies").getPath(), ((TextView) dialog.findViewById(R.id.expert_rendering_path_view)).getText().toString());
    }

    @Test
    public void unreadableFolderShowsToast() {
        // Tests may run as root, who reads any folder; a storage folder that is not there cannot
        // be read either.
        ShadowEnvironment.setExternalStorageDirectory(new File(storage, "gone").toPath());
        Activity picker = Robolectric.buildActivity(expert_DirectoryPickerActivity.class).setup().get();
        // The folder cannot be listed, so the picker shows this toast and no rows.
        assertEquals("Could not read the folder content", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) picker.findViewById(R.id.expert_list_view)).getCount());
    }

    @Test
    public void filterAddsFilesAndHiddenByFlags() {
        File[] files = storage.listFiles();
        expert_DirectoryManager manager = new expert_DirectoryManager();
        // Files are kept but hidden entries are not: notes.txt is in, and .thumbnails, hidden by
        // its leading dot, is out.
        assertEquals(set("Movies", "DCIM", "notes.txt"), names(manager.filterFileAndHiddenFile(files, false, false)));
        // Folders only, hidden ones included: notes.txt drops out and .thumbnails comes in.
        assertEquals(set("Movies", "DCIM", ".thumbnails"), names(manager.filterFileAndHiddenFile(files, true, true)));
        // A null listing, as from a folder that cannot be read, gives an empty list.
        assertTrue(manager.filterFileAndHiddenFile(null, true, false).isEmpty());
    }
}
