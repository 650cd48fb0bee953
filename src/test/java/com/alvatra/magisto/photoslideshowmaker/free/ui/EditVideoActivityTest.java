/*
 * Checks the video editor's preview by reading colours from its image views and from a drawing of
 * the whole preview. Tests set the frame bar to a chosen point and open bottom-bar tools with
 * tool(), then compare the current and next photo views' pixels, alpha and scale, or the letters
 * returned by regions(). Colour checks go through assertNear, which allows a small difference in
 * each channel.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.TestPhotos;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video editor's preview: play, filters, transitions and the up arrow, on a red and a green photo. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    private expert_EditVideoActivity activity;
    private SeekBar frameBar;
    private ImageView current;
    private ImageView next;

    @Before
    public void setUp() throws Exception {
        TestPhotos.reset();
        TestPhotos.chooseDecoded(2, 120);
        activity = Robolectric.buildActivity(expert_EditVideoActivity.class).setup().get();
        frameBar = (SeekBar) activity.findViewById(R.id.expert_frame_seek_bar);
        current = (ImageView) activity.findViewById(R.id.expert_current_photo_view);
        next = (ImageView) activity.findViewById(R.id.expert_next_photo_view);
    }

    /** Clicks the bottom-bar button that holds the view with this id. */
    private void tool(int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
    }

    private LinearLayout strip(int id) {
        return (LinearLayout) activity.findViewById(id);
    }

    private static int colour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel of the view's bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red, and alpha is not compared; each must be
        // within 8, so 0xffff0000 matches 0xfff80404 but not 0xfff00000.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 8);
        }
    }

    private void assertIcon(int drawable, ImageView view) {
        // Equal constant states mean both drawables come from the same resource.
        assertSame(activity.getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
    }

    @Test
    public void playMovesTheFrameBarPauseStopsItAndTheEndRewinds() throws Exception {
        ImageView playIcon = (ImageView) activity.findViewById(R.id.expert_play_icon_view);
        // Play switches the icon to pause and starts the frame bar moving.
        tool(R.id.expert_play_icon_view);
        assertIcon(R.drawable.expert_edit_video_pause_on, playIcon);
        assertTrue(Screens.waitFor(5000, () -> frameBar.getProgress() > 20));

        tool(R.id.expert_play_icon_view);
        assertIcon(R.drawable.expert_edit_video_play, playIcon);
        // A condition that never holds just lets the given time pass.
        Screens.waitFor(100, () -> false);
        int paused = frameBar.getProgress();
        Screens.waitFor(300, () -> false);
        // Reading before and after a 300 wait shows pause holds the bar still.
        assertEquals(paused, frameBar.getProgress());

        // At 1 s the bar steps every millisecond; at its end playback stops and rewinds.
        ((SeekBar) activity.findViewById(R.id.expert_speed_seek_bar)).setProgress(0);
        tool(R.id.expert_play_icon_view);
        // The bar returning to 0 is taken as the end having been reached and rewound.
        assertTrue(Screens.waitFor(5000, () -> frameBar.getProgress() == 0));
        Screens.waitFor(100, () -> false);
        // The icon is back to play once playback has stopped.
        assertIcon(R.drawable.expert_edit_video_play, playIcon);
    }

    @Test
    public void grayscaleFilterTurnsTheRedPhotoGrey() {
        assertNear(Color.RED, colour(current));
        tool(R.id.expert_filter_icon_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expert_filter_scroll_view).getVisibility());
        // Child 1 of the filter strip is the grayscale filter.
        strip(R.id.expert_filter_layout).getChildAt(1).performClick();

        int grey = colour(current);
        // Pure red comes out as a grey between 40 and 70, with all channels within 2 of each
        // other.
        assertTrue(Color.red(grey) > 40 && Color.red(grey) < 70);
        assertEquals(Color.red(grey), Color.green(grey), 2);
        assertEquals(Color.red(grey), Color.blue(grey), 2);
    }

    @Test
    public void popShowsBothPhotosHalfwayThroughTheTransition() throws Exception {
        tool(R.id.expert_transition_icon_view);
        LinearLayout transitions = strip(R.id.expert_transition_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expert_transition_scroll_view).getVisibility());
        // The fifth transition cell, index 4, is labelled Pop.
        assertEquals("Pop", Screens.texts(transitions).get(4));
        transitions.getChildAt(4).performClick();
        assertIcon(R.drawable.expert_edit_video_transition_pop_on,
                (ImageView) transitions.getChildAt(4).findViewById(R.id.expert_transition_icon_view));

        // 15 s over 2 photos: photo 0 fades out over frames 197..253, and 500 / 1000 is frame 225.
        frameBar.setProgress(500);
        // Lets posted drawing work run before the views are read.
        Screens.waitFor(100, () -> false);
        Screens.png(activity, "edit_video_transitions");
        assertNear(Color.RED, colour(current));
        assertNear(Color.GREEN, colour(next));
        float delta = next.getAlpha();
        // Next's alpha is the transition's progress, near 0.5 at frame 225, the middle of
        // 197..253.
        assertTrue(delta > 0.4f && delta < 0.6f);
        // Pop fades current out and shrinks it by the same 1 - delta, while next grows in scale
        // with delta.
        assertEquals(1f - delta, current.getAlpha(), 1e-4f);
        assertEquals(1f - delta, current.getScaleX(), 1e-4f);
        assertEquals(delta, next.getScaleX(), 1e-4f);
    }

    /** R, G, a mix of both (M) or anything else (K), at the preview's corner, left and right quarter. */
    private String regions(View preview) {
        // Draws the preview into a fresh bitmap so the composited result of both photo views is
        // read, not either view alone.
        Bitmap frame = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(frame));
        StringBuilder seen = new StringBuilder();
        int w = frame.getWidth(), h = frame.getHeight();
        for (int pixel : new int[]{frame.getPixel(1, 1), frame.getPixel(w / 4, h / 2), frame.getPixel(3 * w / 4, h / 2)}) {
            boolean red = Color.red(pixel) > 60, green = Color.green(pixel) > 60;
            // A channel above 60 counts as present; red and green together give M.
            seen.append(red && green ? 'M' : red ? 'R' : green ? 'G' : 'K');
        }
        return seen.toString();
    }

    @Test
    public void eachTransitionPickedHalfwayDrawsItsOwnChange() {
        frameBar.setProgress(500);
        tool(R.id.expert_transition_icon_view);
        // Slide uncovers the green photo from the right, Push moves both photos left, Circle shows
        // the green one in a circle growing from the middle, and Default fades the whole frame.
        int[] transitions = {1, 5, 2, 0};
        // Each string reads corner, left quarter, right quarter, so RRG is red at the corner and
        // left and green on the right.
        String[] expected = {"RRG", "RRG", "RGG", "MMM"};
        for (int i = 0; i < transitions.length; i++) {
            strip(R.id.expert_transition_layout).getChildAt(transitions[i]).performClick();
            // The progress of 500 stays set while transitions are switched, so each one is drawn
            // halfway.
            assertEquals("transition " + transitions[i], expected[i], regions(activity.findViewById(R.id.expert_video_layout)));
        }
    }

    @Test
    public void upArrowClosesTheEditor() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The up arrow finishes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void transitionWindowShuffleAndPanels() {
        // The cross-fade window of photo 0 is frames 197..253; frame 254 is photo 1.
        int[][] progressShowsNext = {{437, 0}, {438, 1}, {564, 1}, {565, 0}};
        // With 1000 bar steps over 450 frames (500 is frame 225), rounding down puts 437 on frame
        // 196, 438 on 197, 564 on 253 and 565 on 254, so next holds a bitmap only inside the
        // window.
        for (int[] step : progressShowsNext) {
            frameBar.setProgress(step[0]);
            assertEquals("progress " + step[0], step[1] == 1,
                    ((BitmapDrawable) next.getDrawable()).getBitmap() != null);
        }
        // At 565 the current view shows the second photo, green.
        assertNear(Color.GREEN, colour(current));

        tool(R.id.expert_transition_icon_view);
        // Child 7 is the shuffle entry; it gives each of the two photos a transition type from 0
        // to 6.
        strip(R.id.expert_transition_layout).getChildAt(7).performClick();
        assertEquals(2, expert_GlobalConfig.mTransitionShuffles.size());
        for (int type : expert_GlobalConfig.mTransitionShuffles) {
            assertTrue(type >= 0 && type < 7);
        }
        tool(R.id.expert_filter_icon_view);
        // Opening the filter tool hides the transition strip.
        assertEquals(View.GONE, activity.findViewById(R.id.expert_transition_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expert_filter_scroll_view).getVisibility());
    }
}
