package com.alvatra.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -q test -Dtest=StartApp`. Serves the catalog stand-in on loopback, launches the
 * splash, lets it hand over to the home screen, and writes a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        CatalogServer catalog = new CatalogServer();
        Activity splash = Robolectric.buildActivity(expert_SplashActivity.class).setup().get();
        Screens.waitFor(2000, () -> false);
        show(splash, "splash");
        Screens.waitFor(10000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(expert_One_Activity.class, next).setup().get();
        Screens.waitFor(3000, () -> false);
        show(home, "home");
        catalog.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println(Screens.png(activity, name).getAbsolutePath() + " " + Screens.texts(activity.getWindow().getDecorView()));
    }
}
