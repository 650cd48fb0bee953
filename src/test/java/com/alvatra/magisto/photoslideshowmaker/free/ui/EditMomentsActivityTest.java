/*
 * Drives the moments editor under Robolectric with three real photo files chosen out of their
 * taken order, then checks the grid, the sort and fit panels, removal, drag reordering, back
 * handling and the two ways out. Each test reads the outcome through order(), which maps the photo
 * cache's current list back to the numbers of the written files, so assertions stay in terms of
 * photos 0, 1 and 2. Views are fetched through cell(), which first drains the main looper so the
 * grid has laid out its latest children.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.TestPhotos;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMomentsActivityTest {
    /**
     * File paths in the order the photos were written, so a path's index is its photo number.
     */
    private final List<String> paths = new ArrayList<>();
    private expert_EditMomentsActivity activity;
    private GridView grid;

    /** Photos 0, 1, 2 are taken in that order and chosen as 1, 2, 0. */
    @Before
    public void setUp() throws Exception {
        TestPhotos.reset();
        // Three 60 by 40 photos in the camera folder of external storage; the returned list keeps
        // the order they were written in, which the old-to-new sort reproduces.
        List<expert_Photo> photos = TestPhotos.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), 3, 60, 40);
        photos.forEach(photo -> paths.add(photo.getPath()));
        // Choosing 1, 2, 0 makes the selection order differ from both date orders, so each sort
        // gives a distinct result.
        TestPhotos.choose(Arrays.asList(photos.get(1), photos.get(2), photos.get(0)));
        activity = Robolectric.buildActivity(expert_EditMomentsActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.expert_grid_view);
        // Three photo cells plus the add cell; waits, up to the given limit, for the adapter to
        // fill the grid.
        assertTrue(Screens.waitFor(10000, () -> grid.getChildCount() == 4));
    }

    /** The chosen order as photo numbers, e.g. [1, 2, 0]. */
    private List<Integer> order() {
        List<Integer> order = new ArrayList<>();
        for (expert_CachedPhoto cached : expert_PhotoCache.getInstance().getCachedPhotoList()) {
            // indexOf yields -1 for a cached path that was never written, which would then show up
            // in the compared list.
            order.add(paths.indexOf(cached.getPath()));
        }
        return order;
    }

    private View cell(int position, int id) {
        // Runs posted work first so a grid change from the previous action is laid out before the
        // child is read.
        shadowOf(getMainLooper()).idle();
        return grid.getChildAt(position).findViewById(id);
    }

    @Test
    public void theGridShowsTheChosenPhotosAndAnAddCell() throws Exception {
        for (int i = 0; i < 3; i++) {
            ImageView photo = (ImageView) cell(i, R.id.expert_photo_view);
            // The cell shows the very bitmap held by the cache at the same position, not a
            // different one.
            assertSame(expert_PhotoCache.getInstance().getCachedPhotoByPosition(i).getOriginBitmap(),
                    ((BitmapDrawable) photo.getDrawable()).getBitmap());
        }
        assertEquals(View.VISIBLE, cell(3, R.id.expert_add_view).getVisibility());
        // The fourth cell is the add cell: its add view shows and its photo view is hidden but
        // keeps its space.
        assertEquals(View.INVISIBLE, cell(3, R.id.expert_photo_view).getVisibility());
        Screens.png(activity, "edit_moments");
    }

    @Test
    public void theFourSortsReorderThePhotos() throws Exception {
        activity.onSort(null);
        shadowOf(getMainLooper()).idle();
        Screens.png(activity, "edit_moments_sort");
        activity.findViewById(R.id.expert_sort_old_to_new_layout).performClick();
        // Old to new restores write order, new to old reverses it, and selection order returns to
        // the chosen 1, 2, 0.
        assertEquals(Arrays.asList(0, 1, 2), order());
        // Picking a sort also closes the panel, which is why onSort is called again before each
        // pick.
        assertEquals(View.GONE, activity.findViewById(R.id.expert_sort_layout).getVisibility());
        activity.onSort(null);
        activity.findViewById(R.id.expert_sort_new_to_old_layout).performClick();
        assertEquals(Arrays.asList(2, 1, 0), order());
        activity.onSort(null);
        activity.findViewById(R.id.expert_sort_selection_order_layout).performClick();
        assertEquals(Arrays.asList(1, 2, 0), order());
        activity.onSort(null);
        activity.findViewById(R.id.expert_sort_shuffle_layout).performClick();
        // A shuffle may land on any order, so only membership and size are checked: the set shows
        // no photo was lost, the size shows none was doubled.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), new HashSet<>(order()));
        assertEquals(3, order().size());
    }

    @Test
    public void theTwoFitsScaleTheCells() {
        activity.onFit(null);
        // onFit opens the fit panel; picking a fit closes it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expert_fit_layout).getVisibility());
        activity.findViewById(R.id.expert_fit_original_layout).performClick();
        // Original keeps the whole photo with FIT_CENTER; square fills the cell with CENTER_CROP.
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) cell(0, R.id.expert_photo_view)).getScaleType());
        activity.onFit(null);
        activity.findViewById(R.id.expert_fit_square_layout).performClick();
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) cell(0, R.id.expert_photo_view)).getScaleType());
        assertEquals(View.GONE, activity.findViewById(R.id.expert_fit_layout).getVisibility());
    }

    @Test
    public void removeTakesThePhotoOut() {
        // Removing the cell at position 1 takes out photo 2, turning [1, 2, 0] into [1, 0].
        cell(1, R.id.expert_remove_view).performClick();
        assertEquals(Arrays.asList(1, 0), order());
        shadowOf(getMainLooper()).idle();
        // Two photos and the add cell.
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void aDragReordersThePhotos() {
        // Moving position 0 to the end turns [1, 2, 0] into [2, 0, 1]; moving position 2 back to
        // the front restores [1, 2, 0].
        drag(0, 2);
        assertEquals(Arrays.asList(2, 0, 1), order());
        drag(2, 0);
        assertEquals(Arrays.asList(1, 2, 0), order());
    }

    /** Long-presses cell from, then drags over cell to and lets go, as the system sends it. */
    private void drag(int from, int to) {
        View source = cell(from, R.id.expert_photo_view);
        // The long press starts the drag on the source cell's photo view; the events below carry
        // that view as local state.
        source.performLongClick();
        View target = grid.getChildAt(to);
        grid.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, 0, 0, source));
        // The point lies 5 pixels inside the target cell's top-left corner; no drop event is sent,
        // so the test expects the reorder from the location and end events alone.
        grid.dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, target.getX() + 5, target.getY() + 5, source));
        grid.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, 0, 0, source));
    }

    private static DragEvent event(int action, float x, float y, View source) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(source).build();
    }

    @Test
    public void backClosesAnOpenPanelBeforeLeaving() {
        activity.onSort(null);
        // The first back only hides the open sort panel; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.expert_sort_layout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAddCellReturnsToThePicker() {
        // Tapping the add cell finishes this screen, so the one beneath it shows again.
        cell(3, R.id.expert_add_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextOpensTheVideoEditor() {
        // The next menu item starts the video editor; only the started component's class is
        // checked.
        shadowOf(activity).clickMenuItem(R.id.expert_action_next);
        assertEquals(expert_EditVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
