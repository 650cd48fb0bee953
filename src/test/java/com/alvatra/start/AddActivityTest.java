/*
 * Tests the more-apps list fed by a local CatalogServer. setUp starts the server, which points
 * expert_Data at its catalog, and then calls HomeActivityTest.loadCatalog. tearDown stops the
 * server and clears the loaded list so later tests start without one. The last test calls
 * expert_XMLParser directly.
 */
package com.alvatra.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvatra.magisto.photoslideshowmaker.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {
    private CatalogServer catalog;

    @Before
    public void setUp() throws Exception {
        catalog = new CatalogServer();
        HomeActivityTest.loadCatalog();
    }

    @After
    public void tearDown() {
        catalog.stop();
        expert_Data.setAdds(null);
    }

    @Test
    public void listsNumberedAppsAndATapOpensTheAppsLink() throws Exception {
        Activity more = Robolectric.buildActivity(expert_AddActivity.class).setup().get();
        // Idling the main looper for 500 ms lets posted work run before the rows are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.expert_card_list);
        // Rows are numbered from 1 in catalog order.
        assertEquals(Arrays.asList("1. Example App One", "2. Example App Two", "3. Example App Three"), Screens.texts(list));
        // The screenshot is taken once the third row's image is visible.
        Screens.waitFor(5000, () -> list.getChildAt(2).findViewById(R.id.expert_img_add).getVisibility() == View.VISIBLE);
        Screens.png(more, "more-apps");
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Tapping the second row opens its link, LINK plus "two", with ACTION_VIEW.
        assertEquals(HomeActivityTest.LINK + "two", intent.getDataString());
    }

    @Test
    public void withNoListLoadedShowsNoRows() {
        // With no list loaded, the screen shows no rows and stays open.
        expert_Data.setAdds(null);
        Activity more = Robolectric.buildActivity(expert_AddActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.expert_card_list);
        assertEquals(0, list.getChildCount());
        assertFalse(more.isFinishing());
    }

    @Test
    public void getValueReadsTheGivenAppOnlyAndGivesEmptyForAMissingTag() {
        expert_XMLParser parser = new expert_XMLParser();
        NodeList apps = parser.getDomElement("<apps><app><appname>A</appname><link>a</link></app>"
                + "<app><appname>B</appname></app></apps>").getElementsByTagName("app");
        // getValue looks only inside the element passed. The second app has no link, so it gives
        // an empty string even though the first app has one.
        assertEquals("B", parser.getValue((Element) apps.item(1), "appname"));
        assertEquals("", parser.getValue((Element) apps.item(1), "link"));
    }
}
