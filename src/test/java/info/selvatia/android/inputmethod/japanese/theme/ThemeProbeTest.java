package info.selvatia.android.inputmethod.japanese.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeProbeTest {
    @Test
    public void probe() throws Exception {
        AppServer.start();
        info.selvatia.android.inputmethod.latin.theme.ThemeActivity activity =
            Robolectric.buildActivity(info.selvatia.android.inputmethod.latin.theme.ThemeActivity.class).setup().get();
        ThemeListFragment own = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (((ThemeListFragment) f).page == ThemeTab.Own) own = (ThemeListFragment) f;
            }
            if (own != null && own.emptyPanel.getVisibility() == View.VISIBLE) break;
            Thread.sleep(100);
        }
        System.out.println("PROBE thread " + Thread.currentThread());
        assertEquals(View.VISIBLE, own.emptyPanel.getVisibility());
    }
}
