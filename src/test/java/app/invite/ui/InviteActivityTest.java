package app.invite.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import appserver.AppServer;

import info.selvatia.android.inputmethod.latin.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void probe() throws Exception {
        InviteActivity a = Robolectric.buildActivity(info.selvatia.android.inputmethod.latin.invite.InviteActivity.class).setup().get();
        for (int i = 0; i < 100; i++) { Thread.sleep(50); shadowOf(getMainLooper()).idle(); }
        System.out.println("STATUS " + ((TextView) a.findViewById(R.id.invitation_status)).getText());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        System.out.println("FRAGS " + a.getSupportFragmentManager().getFragments());
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
    }
}
