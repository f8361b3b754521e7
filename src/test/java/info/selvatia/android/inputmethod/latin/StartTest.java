/*
 * Starts AppServer, checks that the launcher intent resolves to the dictionary activity, builds
 * that activity through Robolectric and visits every tab. For each tab it prints the row count
 * instead of asserting it.
 */
package info.selvatia.android.inputmethod.latin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;

import com.google.android.material.tabs.TabLayout;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the server stand-in, then the launcher activity as a launcher intent opens
 * it; prints each tab and how many rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheDictionaryWithItsTabs() throws Exception {
        AppServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, UserBritenixDictionaryActivity.class.getName());
        // Exactly one activity must resolve, so the class named in the intent is declared in the
        // manifest.
        assertEquals(1, app.getPackageManager().queryIntentActivities(launch, 0).size());

        UserBritenixDictionaryActivity activity =
                Robolectric.buildActivity(UserBritenixDictionaryActivity.class, launch).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            AdapterView<?> list = null;
            // Polls up to 200 times, 25 ms apart, which is about five seconds, until the tab's
            // list exists and has rows; a tab that stays empty uses up the whole wait.
            for (int wait = 0; wait < 200 && (list == null || list.getCount() == 0); wait++) {
                Thread.sleep(25);
                // Idling the main looper runs the callbacks that background loads post, and those
                // callbacks fill the list.
                shadowOf(getMainLooper()).idle();
                // The list is looked up again on each pass, because selecting a tab can swap in a
                // new view.
                list = activity.findViewById(R.id.listview);
            }
            // A list that was never found prints as 0 rows.
            System.out.println(tabs.getTabAt(i).getText() + ": " + (list == null ? 0 : list.getCount()) + " rows");
        }
    }
}
