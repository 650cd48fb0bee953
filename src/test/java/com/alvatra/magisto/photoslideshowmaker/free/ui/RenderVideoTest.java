/*
 * Drives the video editor end to end under Robolectric. Each test sets the slideshow length and
 * options, lets the activity render through its rendering dialog, and then checks the file with
 * the ffprobe and ffmpeg command-line tools. Those tools run as child processes, so both must be
 * on the path. render() returns the single MP4 that appears in the Movies folder, and probe() and
 * pixel() read it back through run(), which fails the test on any non-zero exit. The frame counts
 * and colours asserted here depend on the photos chosen in setUp and on the length passed to
 * render().
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.TestPhotos;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Music;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_MusicManager;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.alvatra.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save and Share render the slideshow of a red and a green photo to an MP4 that ffprobe reads. */
@RunWith(RobolectricTestRunner.class)
public class RenderVideoTest {
    private expert_EditVideoActivity activity;
    private File folder;

    @Before
    public void setUp() throws Exception {
        TestPhotos.reset();
        TestPhotos.chooseDecoded(2, 120);
        activity = Robolectric.buildActivity(expert_EditVideoActivity.class).setup().get();
        // Target folder for every render; render() expects it to end up holding exactly one file.
        folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
    }

    /** Sets the length, opens the rendering dialog, picks Low quality and the folder, and renders. */
    private File render(int menuItem, float seconds) throws Exception {
        ((SeekBar) activity.findViewById(R.id.expert_speed_seek_bar)).setProgress((int) (seconds * 10 - 10));
        // Progress counts tenths of a second above 1 s, so 2.0 gives 10 and 1.0 gives 0; the label
        // shows the float as Java prints it, for example "2.0s".
        assertEquals(seconds + "s", ((TextView) activity.findViewById(R.id.expert_min_speed_view)).getText());
        shadowOf(activity).clickMenuItem(menuItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.expert_quality_spinner)).setSelection(2);
        dialog.findViewById(R.id.expert_rendering_path_layout).performClick();
        // Takes the folder-picker intent that the path row started and answers it with the folder
        // under the CHOOSE_DIRECTORY extra. This also leaves the started-activity queue empty
        // before rendering.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("CHOOSE_DIRECTORY", folder.getPath()));
        // The condition never holds, so this is a fixed pause that lets the result be handled
        // before the path label is checked.
        Screens.waitFor(100, () -> false);
        assertEquals(folder.getPath(), ((TextView) dialog.findViewById(R.id.expert_rendering_path_view)).getText());
        if (menuItem == R.id.expert_action_share) {
            // Only the Share run saves a picture of the dialog, so one test alone produces it.
            Screens.png(dialog.getWindow().getDecorView(), "edit_video_rendering_dialog");
        }
        dialog.findViewById(R.id.expert_rendering_layout).performClick();
        // Rendering is taken as finished when the activity starts its next screen, with 60 s
        // allowed for the encode. peek leaves that intent queued, so the tests can still read it
        // with getNextStartedActivity.
        assertTrue(Screens.waitFor(60000, () -> shadowOf(activity).peekNextStartedActivity() != null));
        File[] videos = folder.listFiles();
        // The folder must hold exactly one file; a second video or any stray file fails here.
        assertEquals(1, videos.length);
        // The name must be VideoShow-, eight digits, a dash, six digits and .mp4, as in
        // VideoShow-12345678-123456.mp4.
        assertTrue(videos[0].getName(), videos[0].getName().matches("VideoShow-\\d{8}-\\d{6}\\.mp4"));
        return videos[0];
    }

    private static String run(String... command) throws Exception {
        // Error output is merged into standard output so a tool's complaints appear in the
        // assertion message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The \A delimiter matches only at the start of input, so next() returns the whole output
        // as one token. It is read before waitFor so a full pipe cannot stall the child.
        Scanner output = new Scanner(process.getInputStream()).useDelimiter("\\A");
        // A tool that prints nothing yields an empty string instead of an exception from next().
        String out = output.hasNext() ? output.next().trim() : "";
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** One line per stream: codec, type, then for video its size and counted frames. */
    private static String probe(File video) throws Exception {
        // -count_frames makes ffprobe decode the streams to fill nb_read_frames. compact=p=0:nk=1
        // drops section names and keys, leaving values joined by |, such as h264|video|160|160|60.
        return run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_name,codec_type,width,height,nb_read_frames", "-of", "compact=p=0:nk=1", video.getPath());
    }

    /** The colour in the middle of the given frame, as ffmpeg decodes it. */
    private int pixel(File video, int frame) throws Exception {
        // The frame image is written beside the Movies folder, not in it, so Movies keeps only
        // rendered videos.
        File png = new File(folder.getParentFile(), "frame" + frame + ".png");
        // select=eq(n\,frame) keeps the frame with that zero-based index, and the backslash stops
        // the filter parser from splitting at the comma. -frames:v 1 writes just that one image.
        run("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "select=eq(n\\," + frame + ")",
                "-frames:v", "1", png.getPath());
        // 80, 80 is the centre of the 160 by 160 frames the Low setting produces in these tests.
        return BitmapFactory.decodeFile(png.getPath()).getPixel(80, 80);
    }

    @Test
    public void saveRendersTheChosenLengthSizeAndFolderThenOpensTheShareScreen() throws Exception {
        File video = render(R.id.expert_action_save, 2.0f);
        // 2 s gives 60 frames here and 1 s gives 30 in the music test, so the render runs at 30
        // frames a second.
        assertEquals("h264|video|160|160|60", probe(video));
        int first = pixel(video, 0);
        int fading = pixel(video, 30);
        // 0, 30 and 59 are the first, middle and last of the 60 frames.
        int last = pixel(video, 59);
        // frame 30 lies in the cross-fade from the red photo to the green one
        assertTrue(Color.red(fading) > 60 && Color.green(fading) > 60);
        // The first frame must be plainly red and the last plainly green: above 200 on its own
        // channel and below 50 on the other two.
        assertTrue(Color.red(first) > 200 && Color.green(first) < 50 && Color.blue(first) < 50);
        assertTrue(Color.red(last) < 50 && Color.green(last) > 200 && Color.blue(last) < 50);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Save ends by opening the share screen with the saved file's Uri as its data.
        assertEquals(expert_ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(video), share.getData());
    }

    @Test
    public void saveWithMusicAddsAnAudioStreamAndDeletesTheTemporaryVideo() throws Exception {
        // A one-slot array lets the callback lambda hand back the track, since a local it captures
        // must be effectively final.
        expert_Music[] track = {null};
        new expert_MusicManager().getMusicList(activity, list -> {
            for (expert_Music music : list) {
                if (music.getName().equals("Evening")) {
                    track[0] = music;
                }
            }
        });
        // The list may arrive later, so the test waits up to 5 s for the Evening track.
        assertTrue(Screens.waitFor(5000, () -> track[0] != null));
        String path = track[0].getPath();
        // Registers a 3056 ms duration and no preparation delay for the track's Uri so
        // Robolectric's MediaPlayer can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(3056, 0));
        ((View) activity.findViewById(R.id.expert_music_icon_view).getParent()).performClick();
        ((ViewGroup) activity.findViewById(R.id.expert_select_music_layout)).getChildAt(0).performClick();
        // The two clicks above open the music panel and its picker. The picker's answer is sent as
        // RESULT_CANCELED carrying the track's file Uri, and the label check below expects the
        // track to be taken anyway.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("file://" + path)));
        TextView musicName = (TextView) activity.findViewById(R.id.expert_music_selected_name_view);
        assertTrue(musicName.getText().toString().endsWith(" Evening"));

        File video = render(R.id.expert_action_save, 1.0f);
        String[] streams = probe(video).split("\n");
        // The first line is the video stream with 30 frames for 1 s; the second must be an AAC
        // audio stream.
        assertEquals("h264|video|160|160|30", streams[0].trim());
        assertTrue(streams[1], streams[1].startsWith("aac|audio"));
        // The intermediate VideoShow.mp4 in the temporary work folder must be gone once the video
        // with music is saved.
        assertFalse(new File(expert_CommonUtils.getTempWorkPath(), "VideoShow.mp4").exists());
    }

    @Test
    public void aFolderThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        // The target is a subfolder that was never created, so the save is expected to fail.
        activity.renderingVideo(new File(folder, "missing").getPath(), 2);
        // A toast is the only sign of the failure, so the test waits up to 60 s for one.
        assertTrue(Screens.waitFor(60000, () -> ShadowToast.getLatestToast() != null));
        assertEquals("Video could not be saved", ShadowToast.getTextOfLatestToast());
        // No share screen may open after a failed save.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareHandsTheGreyscaleVideoToAChooser() throws Exception {
        ((View) activity.findViewById(R.id.expert_filter_icon_view).getParent()).performClick();
        ((ViewGroup) activity.findViewById(R.id.expert_filter_layout)).getChildAt(1).performClick();

        // Before rendering, the filter panel is opened and its second entry picked; the
        // first-frame checks below treat that entry as greyscale.
        File video = render(R.id.expert_action_share, 1.0f);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT, and that intent carries the
        // file as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        int pixel = pixel(video, 0);
        // Frame 0 shows the red photo, which in greyscale must come out dark: red between 30 and
        // 80, with green and blue each within 8 of red.
        assertTrue(Color.red(pixel) > 30 && Color.red(pixel) < 80);
        assertEquals(Color.red(pixel), Color.green(pixel), 8);
        assertEquals(Color.red(pixel), Color.blue(pixel), 8);
    }
}
