/*
 * Drives the invite screen under Robolectric against a local AppServer. Codes are published and
 * registered through InviteManager and InviteeManager. The tests then open the activity and check
 * its status text, dialogs, clipboard, share and app-invite intents, refusals, and the premium
 * flags it stores from billing. State passes through default shared-preference keys such as
 * internal_invite_code and internal_invitee_code, which the tests set or read directly. Every wait
 * sleeps and idles the main looper, and test purchases are cleared after each test.
 */
package app.invite.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model.Invite;
import app.model.Invitee;
import appserver.AppServer;
import billing.BillingHelper;
import billing.Purchase;

import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.Status;

import info.selvatia.android.inputmethod.latin.MainLooperCallbacks;
import info.selvatia.android.inputmethod.latin.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lib.android.common.base.util.DeviceUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import skin.core.android.keyboard.view.style.KeyboardTheme;

/** The invite screen (reached as latin.invite.InviteActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    static { MainLooperCallbacks.forRetrofit(); }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @BeforeClass
    public static void startServer() {
        // Started before any test so that publishing, registering and status loads have a server
        // to reach.
        AppServer.start();
    }

    @After
    public void clearPurchases() {
        // Removes purchases a test added with addTestPurchase so that the next test starts with
        // none.
        BillingHelper.clearTestPurchases();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms (about fifteen seconds), idling the main looper each round;
        // the assert after the loop makes a timeout fail the test here.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Publishes an invite code for the device, as it would itself. */
    private String publish(String deviceId) throws InterruptedException {
        // A one-slot array lets the anonymous callback write the result; a failure also fills it,
        // with "failed" and the code, so a refused publish comes back as that text and not as a
        // timeout.
        final String[] code = new String[1];
        InviteManager.getInstance().registerInviteCode(context, deviceId, new InviteManager.InviteCallback() {
            @Override
            public void onInviteLoaded(Map<String, String> params, Invite invite) {
                code[0] = invite.invitation;
            }

            @Override
            public void onInviteFailed(int responseCode, Throwable t) {
                code[0] = "failed " + responseCode;
            }
        });
        await(() -> code[0] != null);
        return code[0];
    }

    private String friendCode() throws InterruptedException {
        // nanoTime gives each call a fresh device id to publish under.
        return publish("friend-" + System.nanoTime());
    }

    /** Opens the screen and waits for its status load. */
    private InviteActivity open() throws InterruptedException {
        // Built through the latin.invite subclass and used as InviteActivity; the wait ends when
        // the status text fills or any toast appears, so a load error shown as a toast also ends
        // it.
        InviteActivity activity = Robolectric.buildActivity(info.selvatia.android.inputmethod.latin.invite.InviteActivity.class).setup().get();
        await(() -> text(activity, R.id.invitation_status).length() > 0 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static String text(InviteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the nth layout button (3 publish, 4 receive), not as a double click. */
    private static View click(InviteActivity activity, int index) throws ReflectiveOperationException {
        // The field is static, so setLong takes a null target; zero makes the previous click look
        // long past, so clicks in quick succession are not dropped.
        Field lastClick = DeviceUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // Buttons are found by position among invite_summary's siblings, so any change to that
        // layout's child order changes which button indexes 3 and 4 hit.
        View button = ((ViewGroup) activity.findViewById(R.id.invite_summary).getParent()).getChildAt(index);
        // performClick returns true only when a click listener ran, so this fails if the index
        // lands on a view without one.
        assertTrue(button.performClick());
        shadowOf(getMainLooper()).idle();
        return button;
    }

    /** The view a dialog was built with. */
    private static View customView(Dialog dialog) {
        // The first child of the dialog's custom frame is the view the dialog was given.
        return ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    /** Answers the yes/no dialog the last click opened. */
    private static void confirm(InviteActivity activity, String tag) {
        // The fragment is found by the tag the screen shows it under, publish or receive, and the
        // positive button accepts it.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Publishes this device's code, registers one invitee under it and stores it, then opens the
     * screen; the code must show at once and again after the status load, along with the stored
     * counts 1 and 0.
     */
    @Test
    public void opensWithOwnCodeThenStatusAndStoresCounts() throws Exception {
        String own = publish(DeviceUtils.getDeviceId(context));
        final boolean[] joined = new boolean[1];
        InviteeManager.getInstance().registerInvitee(context, own, "friend-" + System.nanoTime(), new InviteeManager.InviteeCallback() {
            @Override
            public void onInviteeSuccess(Map<String, String> params, Invitee invitee) {
                joined[0] = true;
            }

            @Override
            public void onInviteeError(int responseCode, Throwable t, Invite inviter, Invitee invitee) {
            }
        });
        await(() -> joined[0]);
        // Stored before the activity is built, because the assert right after setup reads the code
        // before any load has answered.
        prefs.edit().putString("internal_invite_code", own).apply();

        InviteActivity activity = Robolectric.buildActivity(info.selvatia.android.inputmethod.latin.invite.InviteActivity.class).setup().get();
        assertEquals(own, text(activity, R.id.invitation_code));
        assertTrue(text(activity, R.id.invite_summary).contains(activity.getString(R.string.app_name)));
        await(() -> text(activity, R.id.invitation_status).length() > 0);

        // one registration with this device's code unlocks five themes
        assertEquals(activity.getString(R.string.invite_status, 1, Math.min(5, KeyboardTheme.THEMES.length), KeyboardTheme.THEMES.length),
                text(activity, R.id.invitation_status));
        assertEquals(own, text(activity, R.id.invitation_code));
        // Written by the status load; the -1 defaults would show a key that was never written.
        assertEquals(1, prefs.getInt("internal_invite_count", -1));
        assertEquals(0, prefs.getInt("internal_invitee_count", -1));
    }

    /**
     * Publishes through the button and its confirmation, then checks the stored and shown
     * 8-character code, copying from the dialog's code text, the share intent from the neutral
     * button and the app-invite intent from the positive button.
     */
    @Test
    public void publishesCodeThenCopiesSharesAndSendsAppInvite() throws Exception {
        InviteActivity activity = open();
        View publish = click(activity, 3);
        // The button is already disabled before confirming and is enabled again when the request
        // ends, so waiting on it shows that the publish finished.
        assertFalse(publish.isEnabled());
        confirm(activity, "publish");
        await(() -> publish.isEnabled());

        String code = prefs.getString("internal_invite_code", null);
        assertEquals(8, code.length());
        assertEquals(code, text(activity, R.id.invitation_code));
        // The dialog showing the new code is the latest one opened.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();

        // the big code text copies it
        TextView link = (TextView) customView(shown);
        assertEquals(code, link.getText().toString());
        link.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        shown.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is checked: the invite message formatted with the code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.invite_app_invites_message, code)));

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Started for a result, addressed to the Play services package, with the code in its
        // extras as invitation=code.
        Intent appInvite = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms", appInvite.getPackage());
        assertTrue(String.valueOf(appInvite.getExtras()).contains("invitation=" + code));
    }

    /**
     * Registers as the invitee of a friend's code, reopens the receive dialog to see it read-only,
     * then retries with the stored code removed and gets a 409 refusal.
     */
    @Test
    public void registersAsInviteeThenSeesCodeReadOnly() throws Exception {
        String code = friendCode();
        InviteActivity activity = open();
        click(activity, 4);
        confirm(activity, "receive");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) customView(dialog);
        // lowercase letters and digits only, at most 10
        field.getText().append("Ab-c1");
        // Worked example: from "Ab-c1" the filter keeps b, c and 1; from the second text it takes
        // 2 to 8 until ten characters are reached, so 9, 0 and z are dropped.
        field.getText().append("234567890z");
        assertEquals("bc12345678", field.getText().toString());
        // setText replaces the filtered text with the friend's code, which passes the same filter.
        field.setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The stored invitee code ends the wait, and the toast is checked after it.
        await(() -> code.equals(prefs.getString("internal_invitee_code", null)));
        assertEquals(activity.getString(R.string.invite_registered), ShadowToast.getTextOfLatestToast());

        click(activity, 4);
        confirm(activity, "receive");
        AlertDialog readOnly = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText shown = (EditText) customView(readOnly);
        assertEquals(code, shown.getText().toString());
        // A registered device gets its code in a disabled field and a Close button in place of a
        // submit action.
        assertFalse(shown.isEnabled());
        assertEquals(activity.getString(R.string.close), readOnly.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // With the stored code lost, registering again is refused, and the refusal's invitee is kept.
        prefs.edit().remove("internal_invitee_code").commit();
        click(activity, 4);
        confirm(activity, "receive");
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) customView(again)).setText(code);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the code is stored again; the error toast must then carry status 409.
        await(() -> code.equals(prefs.getString("internal_invitee_code", null)));
        assertEquals(activity.getString(R.string.premium_error_status, 409), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A device with its own stored code is refused at the receive confirmation: a toast appears
     * and no new dialog opens.
     */
    @Test
    public void deviceWithOwnCodeIsRefusedAsInvitee() throws Exception {
        InviteActivity activity = open();
        prefs.edit().putString("internal_invite_code", "k3x9p2qa").apply();
        click(activity, 4);
        // Kept so that the assert can show the confirmation opened no further dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        confirm(activity, "receive");

        assertEquals(activity.getString(R.string.invite_disable_invitee_btn), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * After the error dialog is cancelled, an app-invite result whose link carries a friend's code
     * is passed to InvitationResultCallback, which must register that code as this device's
     * invitee code.
     */
    @Test
    public void appInviteLinkRegistersItsCodeAndMissingPlayServicesIsShown() throws Exception {
        String code = friendCode();
        InviteActivity activity = open();

        // no Play services here: the connection fails with the library's error dialog, then the toast
        DialogFragment error = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog");
        assertNotNull(error);
        // Cancelling the library's dialog is what leads to the toast checked next.
        error.getDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.google_play_services_error), ShadowToast.getTextOfLatestToast());

        // addReferralDataToIntent puts the invitation id and the deep link into a new intent, with
        // the code in the link's invitation query parameter.
        Intent link = AppInviteReferral.addReferralDataToIntent("invitation-id", "https://britenix.example/invite?invitation=" + code, new Intent());
        // The result is built by hand with a success status, so only the callback's handling of
        // the link is tested.
        new InvitationResultCallback(activity, context).onResult(new AppInviteInvitationResult() {
            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }

            @Override
            public Intent getInvitationIntent() {
                return link;
            }
        });
        await(() -> code.equals(prefs.getString("internal_invitee_code", null)));
    }

    /**
     * Two purchased items, premium_user and ai.prediction.360, must set both stored flags once the
     * screen's billing check has run.
     */
    @Test
    public void purchaseTurnsPremiumOn() throws Exception {
        BillingHelper.addTestPurchase(new Purchase("premium_user", context.getPackageName(), Purchase.STATE_PURCHASED));
        BillingHelper.addTestPurchase(new Purchase("ai.prediction.360", context.getPackageName(), Purchase.STATE_PURCHASED));
        open();
        await(() -> prefs.getBoolean("is_premium_user", false) && prefs.getBoolean("internal_has_ai_service", false));
    }

    /**
     * With no test purchases, opening the screen must clear both flags that were stored as true
     * beforehand.
     */
    @Test
    public void unpaidInventoryTurnsStoredPremiumOff() throws Exception {
        prefs.edit().putBoolean("is_premium_user", true).putBoolean("internal_has_ai_service", true).apply();
        open();
        await(() -> !prefs.getBoolean("is_premium_user", true) && !prefs.getBoolean("internal_has_ai_service", true));
    }

    /**
     * The key is written with commit so it is in place before the activity starts its load; open's
     * wait then ends on the error toast carrying 401, and the status text stays empty.
     */
    @Test
    public void failedStatusLoadShowsError() throws Exception {
        // a key the server never agreed to: it refuses the signature
        context.getSharedPreferences("SECRET_KEY", Context.MODE_PRIVATE).edit().putString("SECRET_KEY", "12345").commit();
        InviteActivity activity = open();
        assertEquals(activity.getString(R.string.premium_error_status, 401), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.invitation_status));
    }
}
