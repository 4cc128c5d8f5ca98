/*
 * Robolectric checks of the bottom-bar navigation between CalendarActivity, DevelopmentActivity
 * and ValuesActivity. One test starts whatever activity the manifest names as the launcher and
 * expects the calendar screen with its tab selected. The other tries each of the six ordered pairs
 * of different screens: it clicks the target tab and checks that the target activity is started
 * and the current one is finishing.
 */
package info.dralerio.android.moodyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Starts the activity that the manifest names for the launcher, as a phone does. The README's
     * start command runs this test.
     */
    @Test
    public void launcherOpensCalendarOnItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's MAIN/LAUNCHER entry, so the test
        // follows the manifest; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        assertEquals(CalendarActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.tab_calendar).isSelected());
    }

    @Test
    public void eachOtherTabOpensItsScreenAndFinishesTheCurrentOne() {
        // screens and tabs pair by index, and each screen is expected to mark its own tab
        // selected.
        Class<?>[] screens = {CalendarActivity.class, DevelopmentActivity.class, ValuesActivity.class};
        int[] tabs = {R.id.tab_calendar, R.id.tab_development, R.id.tab_values};
        for (int from = 0; from < screens.length; from++) {
            for (int to = 0; to < screens.length; to++) {
                // Clicking the already selected tab is skipped; with the BottomBar under stubs
                // such a click reaches no listener, because select() notifies only on a change of
                // tab.
                if (from == to) {
                    continue;
                }
                Activity activity = Robolectric.buildActivity(
                        screens[from].asSubclass(Activity.class)).setup().get();
                assertTrue(activity.findViewById(tabs[from]).isSelected());

                activity.findViewById(tabs[to]).performClick();

                // Only the component's class name is compared, which is all the started Intent
                // must carry to name the target screen.
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(screens[to].getName(), next.getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
        }
    }
}
