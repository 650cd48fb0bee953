/*
 * Checks that the add-moments screen lists its three sources in order, and that the system album
 * row opens the photo picker while the first row opens nothing.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.widget.ListView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddMomentsActivityTest {
    @Test
    public void theSystemAlbumRowOpensThePhotoPicker() throws Exception {
        // setup() takes the activity through create, start and resume before the list is read.
        expert_AddMomentsActivity activity = Robolectric.buildActivity(expert_AddMomentsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.expert_list_view);
        assertEquals(Arrays.asList("From Instagram", "From Facebook", "From system album"), Screens.texts(list));
        Screens.png(activity, "add_moments");
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The Instagram row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The third row, the system album, starts expert_SelectPhotosActivity.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals(expert_SelectPhotosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
