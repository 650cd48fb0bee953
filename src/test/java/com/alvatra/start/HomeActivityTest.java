/*
 * Robolectric tests of the home screen: they fill expert_Data's static list of apps from the
 * catalog, build the home activity, and then drive its drawer, its three icons and its card deck.
 * They check titles, started intents and listener calls. setUp loads the catalog before building
 * the activity, and tearDown stops the server and clears the list. The touch helpers feed
 * MotionEvents straight into the deck, and settle idles the paused main looper so that animations
 * and posted work finish before each assertion.
 */
package com.alvatra.start;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.ui.expert_MyLapse;
import com.alvatra.magisto.photoslideshowmaker.free.ui.expert_SelectPhotosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Prefix of the catalog's store links; a tap on a card is expected to open this prefix plus
     * that app's suffix.
     */
    static final String LINK = "https://play.google.com/store/apps/details?id=example.app.";
    private CatalogServer catalog;
    private expert_One_Activity home;
    private expert_CardContainer deck;

    /** Records the drawer's call to its host. */
    public static class Home extends expert_One_Activity {
        /**
         * Stays at -1 until the drawer calls back, so a missing call cannot pass as position 0.
         */
        int selected = -1;

        @Override
        public void onNavigationDrawerItemSelected(int position) {
            selected = position;
        }
    }

    @Before
    public void setUp() throws Exception {
        catalog = new CatalogServer();
        loadCatalog();
        // Built after loadCatalog, so the deck and the drawer are filled from the list that was
        // just loaded.
        home = Robolectric.buildActivity(expert_One_Activity.class).setup().get();
        deck = (expert_CardContainer) home.findViewById(R.id.layoutview);
        settle();
    }

    /** Fills expert_Data with the served catalog, parsed as the splash parses it. */
    static void loadCatalog() throws Exception {
        // The \A delimiter makes Scanner return the whole response as a single token.
        String xml = new Scanner(new URL(expert_Data.addsUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
        expert_XMLParser parser = new expert_XMLParser();
        NodeList apps = parser.getDomElement(xml).getElementsByTagName("app");
        ArrayList<HashMap<String, String>> adds = new ArrayList<>();
        for (int k = 0; k < apps.getLength(); k++) {
            HashMap<String, String> map = new HashMap<>();
            // Only these three keys are copied from each app element into its map.
            for (String key : new String[]{"appname", "image", "link"}) {
                map.put(key, parser.getValue((Element) apps.item(k), key));
            }
            adds.add(map);
        }
        expert_Data.setAdds(adds);
    }

    @After
    public void tearDown() {
        catalog.stop();
        // expert_Data keeps the list in a static field, so it is reset here or it would carry over
        // into the next test.
        expert_Data.setAdds(null);
    }

    @Test
    public void drawerListsTheCatalogAndATapClosesItAndTellsTheHost() throws Exception {
        // Built as Home rather than the plain activity, so that the item callback is recorded in
        // selected.
        Home host = Robolectric.buildActivity(Home.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.expert_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView list = (ListView) host.findViewById(R.id.expert_navigation_drawer);
        assertEquals(Arrays.asList("Example App One", "Example App Two", "Example App Three"), Screens.texts(list));
        Screens.waitFor(5000, () -> list.getChildAt(2).findViewById(R.id.expert_expert_expert_expert_expert_img_add).isShown());
        Screens.png(host, "home-drawer");
        // Clicking row 1 must report position 1 to the host and close the drawer; slide then runs
        // the closing animation.
        list.performItemClick(list.getChildAt(1), 1, 1);
        slide(drawer);
        assertEquals(1, host.selected);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theThreeIconsOpenMyVideosThePickerAndMoreApps() {
        // The two arrays are paired by index: each icon's click must start the screen at the same
        // position.
        int[] icons = {R.id.expert_settings, R.id.expert_setas, R.id.expert_more};
        Class<?>[] screens = {expert_MyLapse.class, expert_SelectPhotosActivity.class, expert_AddActivity.class};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deckShowsTheAppsFlingsThemAwayOpensLinksAndStartsOver() throws Exception {
        // titles lists the children in index order and the top card is the last child, so App
        // Three is on top.
        assertEquals(Arrays.asList("Example App One", "Example App Two", "Example App Three"), titles());
        Screens.waitFor(5000, () -> top().findViewById(R.id.image).getVisibility() == View.VISIBLE);
        Screens.png(home, "home");
        // A drag of zero distance is a tap on the top card, which must open only that card's link.
        drag(0, 50);
        assertEquals(LINK + "three", link());
        // A fifth of the width in 40 ms is a fling to the right, which removes the top card.
        drag(deck.getWidth() / 5f, 40);
        assertEquals(Arrays.asList("Example App One", "Example App Two"), titles());
        drag(0, 50);
        assertEquals(LINK + "two", link());
        drag(-deck.getWidth() / 5f, 40);
        drag(0, 50);
        assertEquals(LINK + "one", link());
        // Flinging the last card away refills the deck with all three cards, so App Three is on
        // top again.
        drag(deck.getWidth() / 5f, 40);
        assertEquals(Arrays.asList("Example App One", "Example App Two", "Example App Three"), titles());
        drag(0, 50);
        assertEquals(LINK + "three", link());
    }

    @Test
    public void aShortSlowDragKeepsTheCardAndEachFlingDirectionReachesItsListener() throws Exception {
        // A tenth of the width over a whole second does not dismiss the card: all three cards stay
        // and the top one returns to zero translation.
        drag(deck.getWidth() / 10f, 1000);
        assertEquals(3, deck.getChildCount());
        assertEquals(0f, top().getTranslationX(), 0f);
        drag(0, 50);
        assertEquals(LINK + "three", link());

        final StringBuilder calls = new StringBuilder();
        expert_CardModel card = new expert_CardModel("Only", catalog.base + "/app1.png");
        card.setOnCardDismissedListener(new expert_CardModel.OnCardDismissedListener() {
            public void onLike() {
                calls.append("like ");
            }

            public void onDislike() {
                calls.append("dislike ");
            }
        });
        expert_SimpleCardStackAdapter adapter = new expert_SimpleCardStackAdapter(home);
        adapter.add(card);
        // Each pass sets the one-card adapter again, flings the card and expects an empty deck;
        // the record of calls then shows that right is like and left is dislike.
        for (float dx : new float[]{deck.getWidth() / 5f, -deck.getWidth() / 5f}) {
            deck.setAdapter(adapter);
            settle();
            drag(dx, 40);
            assertEquals(0, deck.getChildCount());
        }
        assertEquals("like dislike ", calls.toString());
    }

    private View top() {
        // The top card is the last child, the one drawn above the others.
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    private ArrayList<String> titles() {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < deck.getChildCount(); i++) {
            titles.add(((TextView) deck.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private String link() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Passes only if the tap started exactly one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        return intent.getDataString();
    }

    /** Down in the deck's middle, four moves over millis to dx, up there; dx 0 is a tap. */
    private void drag(float dx, long millis) {
        long t = SystemClock.uptimeMillis();
        float x = deck.getWidth() / 2f, y = deck.getHeight() / 2f;
        touch(t, t, MotionEvent.ACTION_DOWN, x);
        for (int i = 1; i <= 4; i++) {
            // Example: dx 100 over 40 ms gives moves at x+25, +50, +75 and +100 at t+10, 20, 30
            // and 40, all sharing down time t.
            touch(t, t + millis * i / 4, MotionEvent.ACTION_MOVE, x + dx * i / 4);
        }
        touch(t, t + millis, MotionEvent.ACTION_UP, x + dx);
        settle();
    }

    private void touch(long down, long at, int action, float x) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, deck.getHeight() / 2f, 0);
        deck.dispatchTouchEvent(event);
        // The event is recycled only after dispatch has returned.
        event.recycle();
    }

    /** Runs the drawer's slide, which steps only when the drawer is drawn. */
    private static void slide(DrawerLayout drawer) {
        // Four rounds of idling, each followed by a direct call to computeScroll, then one last
        // idle.
        for (int i = 0; i < 4; i++) {
            settle();
            drawer.computeScroll();
        }
        settle();
    }

    private static void settle() {
        // Moves the paused main looper's clock 500 ms ahead and runs every task that falls due by
        // then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
