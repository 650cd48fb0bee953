/*
 * Robolectric tests of the splash screen: they check that it loads the catalog into expert_Data,
 * waits at least six seconds, starts the home activity and finishes. They also check that without
 * a network it shows a dialog instead. Each test starts with expert_Data's list set to null and a
 * new CatalogServer, which tearDown stops. Screens.waitFor advances the main looper along with
 * real time, because the catalog load and the timer are both awaited in real time.
 */
package com.alvatra.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private CatalogServer catalog;

    @Before
    public void setUp() throws Exception {
        // Cleared before the splash starts, so a list left by an earlier test cannot satisfy the
        // assertions.
        expert_Data.setAdds(null);
        catalog = new CatalogServer();
    }

    @After
    public void tearDown() {
        catalog.stop();
    }

    @Test
    public void welcomesLoadsTheCatalogAndOpensHomeAfterSixSeconds() throws Exception {
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(expert_SplashActivity.class).setup().get();
        // peek leaves the intent in place for getNextStartedActivity further down.
        assertTrue(Screens.waitFor(10000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        // Wall-clock time measured from before the build must reach 6000 ms, so a handover that
        // comes too early fails.
        assertTrue(System.currentTimeMillis() - start >= 6000);
        Screens.png(splash, "splash");
        assertTrue(Screens.texts(splash.getWindow().getDecorView()).contains("Welcome to VideoShow"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(expert_One_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> app : expert_Data.getAdds()) {
            names.add(app.get("appname"));
        }
        assertEquals(Arrays.asList("Example App One", "Example App Two", "Example App Three"), names);
        assertEquals("https://play.google.com/store/apps/details?id=example.app.two", expert_Data.getAdds().get(1).get("link"));
        assertEquals(catalog.base + "/app3.png", expert_Data.getAdds().get(2).get("image"));
    }

    @Test
    public void aCatalogSlowerThanTheTimerIsAwaited() throws Exception {
        // Each quarter comes within Volley's 2.5 s, the last after the timer's 6 s.
        catalog.delay = 1800;
        Activity splash = Robolectric.buildActivity(expert_SplashActivity.class).setup().get();
        // A longer wait than in the first test; three apps in the list show that the splash waited
        // for the catalog rather than leaving when its timer ran out.
        assertTrue(Screens.waitFor(15000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(3, expert_Data.getAdds().size());
    }

    @Test
    public void withoutNetworkTheDialogCancelsOrOpensSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case that makes the splash show its dialog during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(expert_SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This App Requires Internet Connection. Please Connect to Working Internet Connection!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work that the button click posted, so the finishing state can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The negative button only finishes the activity and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Activity again = Robolectric.buildActivity(expert_SplashActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Settings is started for a result, so it is read with getNextStartedActivityForResult.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(again).getNextStartedActivityForResult().intent.getAction());
        assertTrue(again.isFinishing());
        // Neither splash loaded the catalog, so the list is still the null that setUp set.
        assertNull(expert_Data.getAdds());
    }
}
