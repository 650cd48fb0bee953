/*
 * Exercises the single-photo editor, reached from the moments grid or the video editor, together
 * with the font lookup it relies on. Setup writes three 200 by 150 photos, opens the moments
 * screen and copies a bundled font into the system font folder, recording the topmost folder it
 * had to create so tearDown removes only what the test added. tapPhoto and open follow the started
 * intent into a real editor; addText, label, touch and tapFont then drive it, and the result code
 * the editor sets is fed back with receiveResult to check the grid and photo cache afterwards.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.TestPhotos;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_FontManager;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.alvatra.magisto.photoslideshowmaker.free.widget.expert_TextStickerView;
import com.alvatra.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {
    // A copy of a machine font (the asset dark.ttf) in a font folder of the host, removed after
    // each test with the folders made for it. Needs root.
    private final File fontDir = new File(expert_GlobalConstants.SYSTEM_FONT);
    /**
     * The font list is checked for this entry; the name shown is the file name without its
     * extension.
     */
    private final File font = new File(fontDir, "VideoShowTest.ttf");
    /**
     * Upper-case extension, to check the font scan still keeps a .OTF file.
     */
    private final File otf = new File(fontDir, "Butcher.OTF");
    /**
     * A non-font file the scan has to skip.
     */
    private final File txt = new File(fontDir, "notes.txt");
    /**
     * Topmost folder on the path to fontDir that did not exist before setUp; stays null when
     * fontDir was already there.
     */
    private File madeDir;
    private expert_EditMomentsActivity moments;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestPhotos.reset();
        // Walks up from fontDir while each folder is missing, so madeDir ends as the highest
        // missing ancestor; with fontDir present the loop never runs.
        for (File dir = fontDir; !dir.exists(); dir = dir.getParentFile()) madeDir = dir;
        assertTrue("cannot write " + fontDir, fontDir.mkdirs() || fontDir.isDirectory());
        // Files.copy throws if the target already exists, so a font left by an interrupted run
        // makes setUp fail.
        Files.copy(Paths.get("src/main/assets/dark.ttf"), font.toPath());
        // These photos go in the app's files folder rather than external storage.
        TestPhotos.choose(TestPhotos.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p"), 3, 200, 150));
        moments = Robolectric.buildActivity(expert_EditMomentsActivity.class).setup().get();
        grid = (GridView) moments.findViewById(R.id.expert_grid_view);
        // Three photo cells and the add cell.
        assertTrue(Screens.waitFor(5000, () -> grid.getChildCount() == 4));
    }

    @After
    public void tearDown() {
        font.delete();
        otf.delete();
        txt.delete();
        // Deletes fontDir and then each parent in turn, stopping after madeDir or at the first
        // folder that cannot be deleted; with madeDir null nothing is removed, so folders that
        // were there before stay.
        for (File dir = fontDir; madeDir != null && dir.delete() && !dir.equals(madeDir); dir = dir.getParentFile()) ;
    }

    private expert_EditPhotoActivity tapPhoto(int index) {
        // Tapping a photo cell starts the editor for a result; open picks up that intent.
        grid.getChildAt(index).findViewById(R.id.expert_photo_view).performClick();
        return open(moments);
    }

    private static expert_EditPhotoActivity open(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Request code 100 is expected whether the moments screen or the video editor started the
        // editor.
        assertEquals(100, started.requestCode);
        // The editor is built from the captured intent, so it receives whatever extras the caller
        // put in.
        return Robolectric.buildActivity(expert_EditPhotoActivity.class, started.intent).setup().get();
    }

    private static void touch(View view, int action, long time) {
        // Touches at a third of the width and half the height, the same point for every event of a
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.getWidth() / 3f, view.getHeight() / 2f, 0));
    }

    private static expert_TextStickerView addText(Activity editor) {
        editor.findViewById(R.id.expert_text_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup frame = (ViewGroup) editor.findViewById(R.id.expert_photo_layout);
        // A newly added label is the last child of the photo frame.
        return (expert_TextStickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * Taps the label, which makes it the one that the colours and fonts change, then double-taps
     * it and enters the text in the dialog that opens.
     */
    private static void label(expert_TextStickerView sticker, String text) {
        // The first pass sends down and up, one tap; the second sends four events 60 ms apart, a
        // double tap.
        for (int taps : new int[]{2, 4}) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i < taps; i++) touch(sticker, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, t + 60 * i);
            // Advancing the clock a second lets pending tap timeouts fire, so the single tap is
            // settled before the double tap starts and the dialog exists before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapFont(Activity editor) {
        ListView fonts = (ListView) editor.findViewById(R.id.expert_font_list_view);
        // Picks the first font in the list, which applies to the selected label.
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
    }

    @Test
    public void editedPhotoShowsInEditMoments() throws Exception {
        expert_EditPhotoActivity editor = tapPhoto(1);
        expert_CachedPhoto photo = expert_PhotoCache.getInstance().getCachedPhotoByPosition(1);
        Bitmap source = photo.getOriginBitmap();
        // One rotate click turns the photo 90 degrees, checked after the result comes back.
        editor.findViewById(R.id.expert_rotate_button).performClick();
        expert_TextStickerView sticker = addText(editor);
        label(sticker, "Tide 7");
        // A touch on the colour panel sets the selected label's colour, which later has to appear
        // in the saved picture.
        touch(editor.findViewById(R.id.expert_cmyk_color_panel), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis());
        tapFont(editor);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.png(editor, "edit_photo");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.expert_action_done));
        // 300 is the result code for done; feeding it back to the moments screen makes the grid
        // show the edited photo.
        assertEquals(300, shadowOf(editor).getResultCode());
        shadowOf(moments).receiveResult(editor.getIntent(), 300, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90f, photo.getRotation(), 0);
        assertEquals("Tide 7", ((expert_TextStickerView) photo.getStickerViewList().get(0)).getText());
        Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(1).findViewById(R.id.expert_photo_view)).getDrawable()).getBitmap();
        // After done the grid shows the photo's new bitmap, not the one held before editing.
        assertSame(photo.getOriginBitmap(), shown);
        assertNotSame(source, shown);
        // The text is drawn into the picture in the colour picked.
        int[] pixels = new int[600 * 600];
        // Reads the top-left 600 by 600 pixels with a row stride of 600, so pixel (x, y) sits at y
        // * 600 + x.
        shown.getPixels(pixels, 0, 600, 0, 0, 600, 600);
        // The colour picked must differ from the photo's own, or counting its pixels would prove
        // nothing.
        assertNotEquals(source.getPixel(0, 0), sticker.getTextColor());
        // More than 1000 pixels in the exact text colour means the label was drawn into the
        // bitmap.
        assertTrue(Arrays.stream(pixels).filter(p -> p == sticker.getTextColor()).count() > 1000);
        // The frame is as wide as the screen, so the text fits in it, and the controls below fit.
        for (int y = 0; y < 600; y++) {
            // Column 0 and column 599 of every row hold no text colour, so neither side cuts the
            // text.
            assertNotEquals(sticker.getTextColor(), pixels[y * 600]);
            assertNotEquals(sticker.getTextColor(), pixels[y * 600 + 599]);
        }
        int[] at = new int[2];
        View fonts = editor.findViewById(R.id.expert_font_list_view);
        fonts.getLocationInWindow(at);
        // The bottom edge of the font list lies within the window's decor view.
        assertTrue(at[1] + fonts.getHeight() <= editor.getWindow().getDecorView().getHeight());
    }

    @Test
    public void backLeavesPhotoAsItWasWithItsLabel() {
        expert_CachedPhoto photo = expert_PhotoCache.getInstance().getCachedPhotoByPosition(2);
        expert_EditPhotoActivity editor = tapPhoto(2);
        // First pass: add a label and save with done, so the photo has one saved label.
        label(addText(editor), "Tide 7");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.expert_action_done));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap source = photo.getOriginBitmap();
        // Copied so the later comparison is against the list as it was after saving.
        List<?> labels = new ArrayList<>(photo.getStickerViewList());
        expert_TextStickerView kept = (expert_TextStickerView) labels.get(0);
        // A 100 by 100 drawing of the saved label, to compare its look afterwards.
        Bitmap look = expert_CommonUtils.getBitmapFromView(kept, 100, 100);

        editor = tapPhoto(2);
        editor.findViewById(R.id.expert_rotate_button).performClick();
        ViewGroup frame = (ViewGroup) editor.findViewById(R.id.expert_photo_layout);
        // Child 1 of the frame is the saved label loaded back into the editor; relabelling it,
        // turning the photo and changing colour and font must all be undone by going back.
        label((expert_TextStickerView) frame.getChildAt(1), "Changed");
        touch(editor.findViewById(R.id.expert_cmyk_color_panel), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis());
        tapFont(editor);
        // The home item leaves without saving and sets RESULT_CANCELED.
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(0f, photo.getRotation(), 0);
        // Same labels, text, look and bitmap: nothing from the second session sticks.
        assertEquals(labels, photo.getStickerViewList());
        assertEquals("Tide 7", kept.getText());
        assertTrue(look.sameAs(expert_CommonUtils.getBitmapFromView(kept, 100, 100)));
        assertSame(source, photo.getOriginBitmap());
    }

    /** Opens the editor that from started, deletes the photo and hands the result back. */
    private static void deleteVia(Activity from) {
        expert_EditPhotoActivity editor = open(from);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.expert_action_delete));
        // 200 is the result code for delete.
        assertEquals(200, shadowOf(editor).getResultCode());
        shadowOf(from).receiveResult(editor.getIntent(), 200, null);
    }

    @Test
    public void deletedPhotoLeavesEditMomentsAndVideoEditor() {
        List<expert_CachedPhoto> cache = expert_PhotoCache.getInstance().getCachedPhotoList();
        expert_CachedPhoto kept = cache.get(1);
        // Opens the editor on the first photo, so the second becomes first once it is gone.
        grid.getChildAt(0).findViewById(R.id.expert_photo_view).performClick();
        deleteVia(moments);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getChildCount()); // two photos and the add cell
        // The list fetched before the delete is changed in place, so kept now sits at index 0.
        assertSame(kept, cache.get(0));

        // A video editor built on the two photos that are left.
        expert_EditVideoActivity video = Robolectric.buildActivity(expert_EditVideoActivity.class).setup().get();
        SeekBar frames = (SeekBar) video.findViewById(R.id.expert_frame_seek_bar);
        frames.setProgress(999); // shows the second photo
        ViewGroup bar = (ViewGroup) video.findViewById(R.id.expert_bottom_bar);
        // The edit button is the last child of the bottom bar.
        View edit = bar.getChildAt(bar.getChildCount() - 1);
        edit.performClick();
        deleteVia(video);
        // Deleting the second photo from the video editor leaves only kept, moves the working
        // index to 0 and rewinds the frame bar, without closing the editor.
        assertEquals(Collections.singletonList(kept), cache);
        assertEquals(0, expert_GlobalConfig.mWorkingPhotoIndex);
        assertEquals(0, frames.getProgress());
        assertFalse(video.isFinishing());
        edit.performClick();
        deleteVia(video);
        // Deleting the last photo empties the cache and finishes the video editor.
        assertTrue(cache.isEmpty());
        assertTrue(video.isFinishing());
    }

    @Test
    public void fontListShowsFontsFoundAndAppliesOne() {
        expert_EditPhotoActivity editor = tapPhoto(0);
        ListView fonts = (ListView) editor.findViewById(R.id.expert_font_list_view);
        // The copied font is listed by its file name without the extension.
        assertTrue(Screens.texts(fonts).contains("VideoShowTest"));
        expert_TextStickerView sticker = addText(editor);
        // Drawing the label before and after picking a font shows the font changed its pixels.
        Bitmap before = expert_CommonUtils.getBitmapFromView(sticker, 100, 100);
        tapFont(editor);
        assertFalse(before.sameAs(expert_CommonUtils.getBitmapFromView(sticker, 100, 100)));
        // A finger dragged below the grey panel picks black.
        View grey = editor.findViewById(R.id.expert_grey_color_panel);
        grey.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, grey.getHeight() * 2, 0));
        assertEquals(0xff000000, sticker.getTextColor());
    }

    @Test
    public void fontManagerKeepsOnlyTtfAndOtf() throws Exception {
        Files.copy(Paths.get("src/main/assets/KingsButcher-Regular.otf"), otf.toPath());
        txt.createNewFile();
        // Maps each font file's path to the name shown for it.
        HashMap<String, String> fonts = expert_FontManager.enumerateFonts();
        assertEquals("VideoShowTest", fonts.get(font.getPath()));
        // Butcher.OTF is kept and named without its extension, while notes.txt is left out.
        assertEquals("Butcher", fonts.get(otf.getPath()));
        assertFalse(fonts.containsKey(txt.getPath()));
    }
}
