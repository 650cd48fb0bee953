/*
 * Checks the music picker against the two bundled tracks and its hand-off to the video editor
 * under Robolectric. setUp gives each track a 4 s duration at the path the app copies it to, so
 * the shadow MediaPlayer can open it. open() waits until both rows are shown, and row() finds a
 * row by its text. The tests cover listing, the play toggle with its progress bar, returning a
 * chosen track to the editor as an activity result, and a track whose player throws on open.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.TestPhotos;
import com.alvatra.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {
    /**
     * The app's private music folder, where the bundled mp3 files are expected to appear.
     */
    private File music;

    @Before
    public void setUp() {
        TestPhotos.reset();
        // The bundled tracks are copied here on first use; MediaPlayer belongs to the host.
        music = RuntimeEnvironment.getApplication().getDir("music", Context.MODE_PRIVATE);
        // Each track gets 4000 ms and no preparation delay; the progress and "4s" checks below
        // rely on that length.
        for (String name : new String[] {"Sunrise.mp3", "Evening.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(music, name).getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
    }

    private static ListView open(Activity activity) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.expert_list_view);
        // The rows may come later, so this waits up to 5 s for exactly two children.
        assertTrue(Screens.waitFor(5000, () -> list.getChildCount() == 2));
        return list;
    }

    private static View row(ListView list, String name) {
        // A name not among the rows gives index -1, and getChildAt(-1) returns null.
        return list.getChildAt(Screens.texts(list).indexOf(name));
    }

    @Test
    public void listsBundledTracks() throws Exception {
        Activity activity = Robolectric.buildActivity(expert_SelectMusicActivity.class).setup().get();
        ListView list = open(activity);
        // Sets are compared so row order does not matter. The second check shows both files were
        // copied into the music folder.
        assertEquals(new HashSet<>(Arrays.asList("Sunrise", "Evening")), new HashSet<>(Screens.texts(list)));
        assertEquals(new HashSet<>(Arrays.asList("Sunrise.mp3", "Evening.mp3")), new HashSet<>(Arrays.asList(music.list())));
    }

    @Test
    public void playButtonShowsProgressAndSecondTapStops() throws Exception {
        Activity activity = Robolectric.buildActivity(expert_SelectMusicActivity.class).setup().get();
        ListView list = open(activity);
        View row = row(list, "Evening");
        View play = row.findViewById(R.id.expert_play_view);
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.expert_music_play_progress_bar);
        play.performClick();
        // A tick a second: 1 at the start, then the share of the 4 s played.
        assertTrue(Screens.waitFor(5000, () -> progress.getProgress() > 1));
        Screens.png(activity, "select_music");
        // Only the tapped row's bar moves; the other track stays at 0.
        assertEquals(0, ((ProgressBar) row(list, "Sunrise").findViewById(R.id.expert_music_play_progress_bar)).getProgress());
        play.performClick();
        // A fixed 1.5 s pause, longer than one tick, comes before checking that stopping resets
        // the bar to 0.
        Screens.waitFor(1500, () -> false);
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void chosenTrackGoesToVideoEditor() throws Exception {
        // Photos are written and chosen first so the editor has a slideshow to open.
        TestPhotos.choose(TestPhotos.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p"), 2, 64, 64));
        expert_EditVideoActivity video = Robolectric.buildActivity(expert_EditVideoActivity.class).setup().get();
        ((ViewGroup) video.findViewById(R.id.expert_select_music_layout)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();
        // The editor asks for music with request code 400, and the picker's answer is later routed
        // back through this same intent.
        assertEquals(400, started.requestCode);
        // The picker is started with the editor's own intent, as it would be on a device.
        Activity select = Robolectric.buildActivity(expert_SelectMusicActivity.class, started.intent).setup().get();
        ListView list = open(select);
        View row = row(list, "Sunrise");
        // Picking a row finishes the picker with the track's file Uri as result data.
        list.performItemClick(row, list.indexOfChild(row), 0);
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Uri.fromFile(new File(music, "Sunrise.mp3")), result.getData());

        // The editor names the track without .mp3 and shows its 4000 ms as "4s".
        shadowOf(video).receiveResult(started.intent, shadowOf(select).getResultCode(), result);
        assertEquals("Music start time Sunrise", ((TextView) video.findViewById(R.id.expert_music_selected_name_view)).getText().toString());
        assertEquals("4s", ((TextView) video.findViewById(R.id.expert_music_end_time_view)).getText().toString());

        // A file without an extension, answered with result code 0, still becomes the selected
        // track under its plain name.
        File rain = new File(music, "Rain");
        rain.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rain.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        shadowOf(video).receiveResult(started.intent, 0, new Intent().setData(Uri.fromFile(rain)));
        assertEquals("Music start time Rain", ((TextView) video.findViewById(R.id.expert_music_selected_name_view)).getText().toString());
    }

    @Test
    public void aTrackThatWillNotOpenCanBeTappedAgain() throws Exception {
        // Opening Evening now throws IOException in the shadow player; the second tap must not
        // throw even though the first play failed.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(music, "Evening.mp3").getPath()), new IOException());
        View play = row(open(Robolectric.buildActivity(expert_SelectMusicActivity.class).setup().get()), "Evening").findViewById(R.id.expert_play_view);
        play.performClick();
        Screens.waitFor(1500, () -> false);
        play.performClick();
    }
}
