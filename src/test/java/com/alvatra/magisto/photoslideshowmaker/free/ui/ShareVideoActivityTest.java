/*
 * Checks the screen that previews a saved video. It is started with an ACTION_VIEW intent for a
 * file and must load that file into its VideoView, toggle play and pause on touch, share through a
 * chooser, and close on Up. setUp writes 1024 zero bytes to an mp4 path so the file exists. The
 * shadow VideoView records the Uri and play state that the tests read.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest {
    private File video;
    private expert_ShareVideoActivity activity;
    private VideoView videoView;

    @Before
    public void setUp() throws Exception {
        video = new File(Environment.getExternalStorageDirectory(), "VideoShow/Trip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + video.getPath()));
        activity = Robolectric.buildActivity(expert_ShareVideoActivity.class, intent).setup().get();
        videoView = (VideoView) activity.findViewById(R.id.expert_video_view);
    }

    private void touch() {
        // A single ACTION_DOWN at 10, 10 is enough to toggle playback.
        videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    private boolean showsPlayIcon() {
        ImageView icon = (ImageView) activity.findViewById(R.id.expert_play_and_pause_view);
        // The play icon is a picture; playing clears it to an empty bitmap.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap() != null;
    }

    @Test
    public void theGivenVideoIsLoadedWithThePlayIcon() throws Exception {
        assertEquals("file://" + video.getPath(), shadowOf(videoView).getVideoURIString());
        assertFalse(videoView.isPlaying());
        assertTrue(showsPlayIcon());
        Screens.png(activity, "share_video");
    }

    @Test
    public void aTouchTogglesPlayAndPause() {
        touch();
        // The first tap starts playback and clears the play picture; the second pauses and brings
        // it back.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        assertFalse(showsPlayIcon());
        touch();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView).getCurrentVideoState());
        assertTrue(showsPlayIcon());
    }

    @Test
    public void shareOpensAChooser() {
        shadowOf(activity).clickMenuItem(R.id.expert_action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title is the visible text "Share video".
        assertEquals("Share video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + video.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void upCloses() {
        // android.R.id.home is the action bar's Up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
