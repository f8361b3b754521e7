/*
 * Robolectric tests, with native graphics, that drive the theme screens end to end against
 * AppServer, which is started once for the class. They cover the tabbed theme list, the preview
 * that saves skins and backgrounds, and the upload screen with its service. Activities are loaded
 * by name from the latin.theme package and built by the test from the intents the screen under
 * test records, because Robolectric only records started activities; their results are handed back
 * with receiveResult. Network work finishes on other threads, so await polls with real sleeps
 * while it advances the main looper's clock. State carries across steps through the default
 * SharedPreferences, the application's broadcast list and the server's data. Because of this, each
 * test's titles get a tag, Picasso's singleton is reset before each test and test purchases are
 * cleared after it.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.model.Skin;
import appserver.AppServer;
import billing.BillingHelper;
import billing.Purchase;

import com.google.android.gms.ads.InterstitialAd;
import com.google.common.base.Optional;
import com.google.common.io.Files;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import info.selvatia.android.inputmethod.latin.GalleryActivity;
import info.selvatia.android.inputmethod.latin.MainLooperCallbacks;
import info.selvatia.android.inputmethod.latin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import skin.core.android.keyboard.view.style.KeyboardTheme;

/** The theme screens, reached as latin.theme.*, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {
    static { MainLooperCallbacks.forRetrofit(); }

    /**
     * Classes under test are named through this prefix and loaded with Class.forName.
     */
    private static final String LATIN = "info.selvatia.android.inputmethod.latin.theme.";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final String dataDir = context.getApplicationInfo().dataDir;
    /**
     * Each test runs on a new instance, so every test gets its own prefix, which keeps its titles
     * apart from those already on the server and lets a search find only its own.
     */
    private final String tag = "t" + System.nanoTime();

    @BeforeClass
    public static void startServer() {
        // Started once, before any activity of any test can reach it.
        AppServer.start();
    }

    @Before
    public void picasso() throws Exception {
        // Picasso's singleton keeps the threads of the test that made it, which Robolectric ends.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Clearing the private static field makes the next use of Picasso build a new singleton
        // with live threads.
        singleton.set(null, null);
        // Creates PicassoProvider, which Picasso takes its context from when it builds that
        // singleton.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void clearPurchases() {
        // A purchase added by one test, as in adFreeUsersGetNoInterstitial, would otherwise make
        // later tests ad-free.
        BillingHelper.clearTestPurchases();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 seconds of real time and as much looper time. The
        // real sleep lets server and download threads progress.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The clock runs too: Picasso hands its results over after a delay.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a timeout fails here, without a message.
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(String name, Intent intent) throws Exception {
        // setup() runs the activity through create, start, resume and visible. The cast is
        // unchecked, so a wrong type argument shows up only at the caller.
        return Robolectric.buildActivity((Class<T>) Class.forName(LATIN + name), intent).setup();
    }

    private static Object field(Object o, Class<?> c, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on c itself, so c must be the declaring
        // class, not a subclass.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private File png(String name, int color) throws Exception {
        // A repeated name overwrites the earlier file, so tests can reuse bg.png with a new
        // colour.
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs ThemeUploadService with the upload screen's intent; returns the code it broadcasts. */
    private int upload(Intent intent) throws Exception {
        // Broadcasts recorded so far; the upload's own broadcast is the first one after them.
        int sent = shadowOf((Application) context).getBroadcastIntents().size();
        ((ThemeUploadService) Robolectric.buildService(Class.forName(LATIN + "ThemeUploadService")
                .asSubclass(Service.class), intent).create().get()).onHandleIntent(intent);
        // The broadcast can arrive after onHandleIntent returns, so the test waits for it.
        await(() -> shadowOf((Application) context).getBroadcastIntents().size() > sent);
        Intent uploaded = shadowOf((Application) context).getBroadcastIntents().get(sent);
        assertEquals("info.selvatia.android.intent.action.UPLOADED", uploaded.getAction());
        // 0 if the broadcast carries no code.
        return uploaded.getIntExtra("code", 0);
    }

    private int upload(String title, File image) throws Exception {
        // The extras the upload screen puts on its service intent. groups_id 2 matches the "2" the
        // own list shows for a theme sent from the upload screen.
        return upload(new Intent().putExtra("title", title).putExtra("comment", "")
                .putExtra("path", image.getPath()).putExtra("groups_id", 2));
    }

    /** Opens the theme screen and waits for the own tab's first load. */
    private ThemeActivity open() throws Exception {
        ThemeActivity activity = ThemeActivityTest.<ThemeActivity>start("ThemeActivity", null).get();
        ThemeListFragment own = tab(activity, 0);
        // Either condition means the first load has answered: items, or the empty panel for a
        // device with none.
        await(() -> own.adapter.getCount() > 0 || own.emptyPanel.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ThemeListFragment tab(ThemeActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager create and attach the fragment for the new position before the
        // fragments are searched.
        shadowOf(getMainLooper()).idle();
        // Every fragment is cast, so this works only while all of the activity's fragments are
        // theme lists. The one whose page is the position's ThemeTab is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (((ThemeListFragment) f).page == ThemeTab.fromPosition(position)) return (ThemeListFragment) f;
        }
        throw new AssertionError("no tab " + position);
    }

    /** Pulls the tab down as a user does. */
    private static void refresh(ThemeListFragment tab) {
        try {
            ((SwipeRefreshLayout.OnRefreshListener) field(tab.swipeRefresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked because refresh is also called inside an await lambda, and a
            // BooleanSupplier cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Taps a button of the dialog shown last. */
    private static void click(int which) {
        // Idles first so that a dialog posted by a long press or a result is showing, then again
        // so the work posted by the button's handler runs.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static ThemePreviewActivity preview(Intent intent) throws Exception {
        return ThemeActivityTest.<ThemePreviewActivity>start("ThemePreviewActivity", intent).get();
    }

    private boolean toasted(int id, Object... args) {
        // Compares the text with its arguments filled in. A matching toast from an earlier step
        // still counts as long as no newer toast has replaced it.
        return context.getString(id, args).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsListSearchRefreshAndPageFromTheServer() throws Exception {
        ThemeActivity activity = open();
        ThemeListFragment own = tab(activity, 0);
        // A new device has no themes of its own: the empty panel and the create buttons show.
        assertEquals(View.VISIBLE, own.emptyPanel.getVisibility());
        // The create buttons show on the own tab; position 2 hides them, as checked at the end.
        assertEquals(View.VISIBLE, own.getView().findViewById(R.id.buttonPanel).getVisibility());
        File image = png("bg.png", Color.BLUE);
        // 21 uploads, one more than a page, so the request for the next page has something to
        // fetch.
        for (int i = 0; i < 21; i++) {
            assertEquals(200, upload(tag + " n" + i, image));
        }
        // Each upload's broadcast reloads the own tab; a page holds 20, newest first.
        await(() -> own.adapter.getCount() == 20 && own.adapter.getItem(0).title.equals(tag + " n20"));
        assertEquals(View.GONE, own.emptyPanel.getVisibility());
        // Filling a MenuBuilder through onCreatePanelMenu gives the test the SearchView the
        // activity puts in its options menu.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(R.id.menu_search_view).getActionView()).setQuery(tag + " n1", true);
        // The query matches n1 and n10 to n19, 11 titles. Newest first puts n19 at index 0 and n1
        // at index 10.
        await(() -> own.adapter.getCount() == 11 && own.adapter.getItem(10).title.endsWith(" n1"));
        refresh(own);
        // A pull-down drops the search: query becomes null and the first page of 20 comes back.
        await(() -> own.adapter.getCount() == 20 && own.query == null);
        // Showing the last one asks for the next page.
        ((GridView) own.getView().findViewById(R.id.gridview)).setSelection(19);
        // The 21st item is the oldest upload, n0.
        await(() -> own.adapter.getCount() == 21);

        ThemeListFragment latest = tab(activity, 2);
        await(() -> latest.adapter.getCount() == 20);
        // Position 2 lists the uploads newest first as well, so this test's last upload leads.
        assertEquals(tag + " n20", latest.adapter.getItem(0).title);
        assertEquals(View.GONE, latest.getView().findViewById(R.id.buttonPanel).getVisibility());
    }

    @Test
    public void longPressDeletesFavoritesAndReports() throws Exception {
        upload(tag + " mine", png("bg.png", Color.BLUE));
        upload(tag + " liked", png("bg.png", Color.BLUE));
        ThemeActivity activity = open();
        ThemeListFragment own = tab(activity, 0);
        await(() -> own.adapter.getCount() == 2);
        // Newest first, so position 1 is "mine"; on this tab the positive answer deletes it.
        own.onItemLongClick(null, null, 1, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        await(() -> own.adapter.getCount() == 1 && own.adapter.getItem(0).title.endsWith("liked"));

        ThemeListFragment latest = tab(activity, 2);
        await(() -> latest.adapter.getCount() > 0);
        // On position 2 the positive answer of the long-press dialog registers a favourite, which
        // shows only through its toast.
        latest.onItemLongClick(null, null, 0, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        await(() -> toasted(R.string.theme_dialog_registered_favorite));
        ThemeListFragment favorite = tab(activity, 3);
        // A pull-down makes sure the favourite list is fetched after the registration.
        refresh(favorite);
        await(() -> favorite.adapter.getCount() == 1);
        favorite.onItemLongClick(null, null, 0, 0);
        // On the favourite tab the positive answer removes the theme again.
        click(DialogInterface.BUTTON_POSITIVE);
        await(() -> favorite.adapter.getCount() == 0);

        latest.onItemLongClick(null, null, 0, 0);
        // The neutral button leads to a second dialog with one entry per id in theme_issues_id;
        // picking entry 2 sends a report.
        click(DialogInterface.BUTTON_NEUTRAL);
        ListView issues = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(context.getResources().getIntArray(R.array.theme_issues_id).length, issues.getCount());
        issues.performItemClick(null, 2, 0);
        await(() -> toasted(R.string.theme_dialog_reported_issue));
    }

    @Test
    public void listedThemeIsPreviewedAppliedWithTheInterstitialAndRegisteredInUse() throws Exception {
        upload(tag + " listed", png("bg.png", Color.RED));
        ThemeActivity activity = open();
        ThemeListFragment latest = tab(activity, 2);
        await(() -> latest.adapter.getCount() > 0);
        ((GridView) latest.getView().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        ThemePreviewActivity preview = preview(started.intent);
        // The listed theme's image is first downloaded to background_theme.png; the preview is
        // used only after that file decodes.
        await(() -> BitmapFactory.decodeFile(dataDir + "/background_theme.png") != null);
        ListView skins = preview.findViewById(R.id.listView);
        assertEquals(KeyboardTheme.BACKGROUND_THEMES.length, skins.getCount());
        // Picks the second background skin, stored later by its name; the next click turns key-top
        // text on.
        skins.performItemClick(null, 1, 0);
        preview.findViewById(R.id.buttonEnableFlickText).performClick();
        // interstitialAd is private. Its Optional is expected to be present here, or get() throws.
        InterstitialAd ad = ((Optional<InterstitialAd>) field(preview, ThemePreviewActivity.class, "interstitialAd")).get();
        assertTrue(ad.isLoaded());
        preview.findViewById(R.id.buttonFix).performClick();
        // Shown: it loads again only once it has closed.
        assertFalse(ad.isLoaded());
        // Idling lets the shown ad close, after which it loads again.
        shadowOf(getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        assertEquals(KeyboardTheme.BACKGROUND_THEMES[1].name(), prefs.getString("pref_skin_type_key", null));
        // The downloaded image was copied to the portrait background file, still red.
        assertEquals(dataDir + "/background_portrait.png", prefs.getString("pref_software_keyboard_bg_image", null));
        assertEquals(Color.RED, BitmapFactory.decodeFile(dataDir + "/background_portrait.png").getPixel(1, 1));
        assertTrue(prefs.getBoolean("pref_keytop_text_enabled_key", false));
        assertEquals(RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(tag + " listed", ((Skin) shadowOf(preview).getResultIntent().getParcelableExtra("theme")).title);

        // Back on the theme screen, the theme is registered as used and sharing is offered.
        shadowOf(activity).receiveResult(started.intent, RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(activity.dialog.isShowing());
        // Each round pulls the list again, because nothing else reloads it after the server has
        // counted the use, until popularity 1 shows.
        await(() -> {
            refresh(latest);
            return latest.adapter.getCount() > 0 && latest.adapter.getItem(0).popularity == 1;
        });
    }

    @Test
    public void ownImageColourSkinAndLogin() throws Exception {
        ThemeActivity activity = open();
        View own = tab(activity, 0).getView();
        own.findViewById(R.id.buttonColorTheme).performClick();
        // The colour button starts the preview with theme_preview_type 0.
        IntentForResult colour = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LATIN + "ThemePreviewActivity", colour.intent.getComponent().getClassName());
        assertEquals(0, colour.intent.getIntExtra("theme_preview_type", -1));
        own.findViewById(R.id.buttonLogin).performClick();
        assertEquals("info.selvatia.android.inputmethod.latin.login.LoginActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        own.findViewById(R.id.buttonOwnImage).performClick();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // GalleryActivity, also built by the test, starts a picker and then the cropper itself;
        // each answer is handed back to it in turn.
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, gallery.intent).setup().get();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(png("photo.png", Color.GREEN))));
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's result code and intent are passed back unchanged, without the test
        // touching its screen.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        // When the picker's result reaches the theme screen, the screen starts the preview with
        // the cropped file as EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(gallery.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        IntentForResult previewed = shadowOf(activity).getNextStartedActivityForResult();
        // The 64 x 32 picture is cropped to the shape of the 320 x 180 keyboard.
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) previewed.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Keeping all 32 rows, the 320:180 shape allows 32 * 320 / 180 = 56.9 columns, 56 whole
        // ones. Only the area is compared.
        assertEquals(56 * 32, cropped.getWidth() * cropped.getHeight());
        preview(previewed.intent).findViewById(R.id.buttonFix).performClick();
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(dataDir + "/background_portrait.png").getPixel(1, 1));
        // A picked image is saved with the TRANSPARENT_LIGHT skin.
        assertEquals(KeyboardTheme.TRANSPARENT_LIGHT.name(), prefs.getString("pref_skin_type_key", null));
        // Back on the theme screen, the upload is offered.
        shadowOf(activity).receiveResult(previewed.intent, RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the own video button of a user without the permission and answers the system's request. */
    private static void answerPermission(ThemeActivity activity, View own, int answer) {
        own.findViewById(R.id.buttonOwnVideo).performClick();
        // Robolectric records the permission request as an activity started for a result.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application makes later permission checks pass; a denial
            // leaves them failing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // These extras carry the names and results the activity's permission callback receives.
        shadowOf(activity).receiveResult(request.intent, RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permission)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer}));
    }

    @Test
    public void ownVideoAsksForThePermissionThenPreviewsWithVolume() throws Exception {
        ThemeActivity activity = open();
        View own = tab(activity, 0).getView();
        // Registers an activity for the video pick intent so that the intent resolves in the
        // package manager.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("video/*"), gallery);
        // The denial ends in the missing-permission toast, and the next start recorded after the
        // grant is the pick.
        answerPermission(activity, own, PackageManager.PERMISSION_DENIED);
        assertTrue(toasted(R.string.error_no_required_permission));
        answerPermission(activity, own, PackageManager.PERMISSION_GRANTED);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        File video = new File(context.getCacheDir(), "clip.mp4");
        // Four bytes, so the saved copy's length shows the whole file was copied.
        Files.write(new byte[] {1, 2, 3, 4}, video);
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent previewed = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The controller is kept so the preview can be destroyed later.
        ActivityController<ThemePreviewActivity> controller = start("ThemePreviewActivity", previewed);
        ThemePreviewActivity preview = controller.get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.volume_control).getVisibility());
        ((SeekBar) preview.findViewById(R.id.volume_control_bar)).setProgress(40);
        // Progress 40 is stored as the fraction 0.4.
        assertEquals(0.4f, prefs.getFloat("pref_background_volume", 0), 0.001f);
        preview.findViewById(R.id.buttonFix).performClick();
        String saved = dataDir + "/background_video_portrait";
        assertEquals(saved, prefs.getString("pref_background_video_uri", null));
        assertEquals(4, new File(saved).length());
        // The preview deletes its copy of the pick, never the user's own file.
        controller.destroy();
        // EXTRA_OUTPUT names the copy of the pick that the preview works on.
        assertFalse(new File(((Uri) previewed.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).exists());
        assertTrue(video.exists());
    }

    @Test
    public void ownThemeIsUploadedAndTheOwnListReloads() throws Exception {
        ThemeActivity activity = open();
        ThemeListFragment own = tab(activity, 0);
        // The image background the upload dialog will offer to send.
        prefs.edit().putString("pref_software_keyboard_bg_image", png("mine.png", Color.BLUE).getPath()).commit();
        // Calling onActivityResult with request code 2 and RESULT_OK brings up the dialog whose
        // positive button opens the upload screen.
        activity.onActivityResult(2, RESULT_OK, null);
        click(DialogInterface.BUTTON_POSITIVE);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ThemeUploadActivity screen = ThemeActivityTest.<ThemeUploadActivity>start("ThemeUploadActivity", started.intent).get();
        ((EditText) screen.findViewById(R.id.themeName)).setText(tag + " up");
        // Toggling isPublicName sends the user's name with the theme, as checked below through
        // skin.user.name.
        screen.findViewById(R.id.isPublicName).performClick();
        screen.findViewById(R.id.buttonPublicUpload).performClick();
        assertTrue(screen.isFinishing());
        // The screen only starts the service, so the test runs it with that intent.
        assertEquals(200, upload(shadowOf(screen).getNextStartedService()));
        // The upload's broadcast reloads the own tab, which was empty before.
        await(() -> own.adapter.getCount() == 1);
        Skin skin = own.adapter.getItem(0);
        assertEquals(tag + " up", skin.title);
        assertEquals("2", skin.groupsId);
        assertTrue(skin.user.name.isPresent());
        // The upload screen's result offers sharing.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void shareSendsTheScreenWithTheKeyboardStripThroughTheFileProvider() throws Exception {
        // Without this provider, the shared content URI could not be opened below.
        Robolectric.setupContentProvider(FileProvider.class);
        ThemeActivity activity = open();
        activity.dialog.show();
        click(DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("info.selvatia.android.inputmethod.latin.fileprovider", uri.getAuthority());
        // Reads the image back through the content resolver, as a receiving app would.
        Bitmap shot = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        // The plain skin's background shows between the keys of the strip, and only there.
        assertEquals(KeyboardTheme.DEFAULT_BACKGROUND_COLOR, shot.getPixel(0, shot.getHeight() - 1));
        // The top-left pixel must differ, so the shot holds more than the strip.
        assertFalse(KeyboardTheme.DEFAULT_BACKGROUND_COLOR == shot.getPixel(0, 0));
    }

    @Test
    public void inviteCountsWidenTheSkinList() throws Exception {
        // One invite is stored before the preview opens. The list is built from the stored count
        // first and then corrected from the server.
        prefs.edit().putInt("internal_invite_count", 1).commit();
        ThemePreviewActivity preview = preview(new Intent().putExtra("theme_preview_type", 0));
        ListView skins = preview.findViewById(R.id.listView);
        // One registration shows five extra skins at first.
        assertEquals(KeyboardTheme.DEFAULT_THEMES.length + 5, skins.getCount());
        assertEquals(View.GONE, preview.findViewById(R.id.invite_lead_button).getVisibility());
        // The server counts no registration for this device: the default themes only.
        await(() -> skins.getAdapter().getCount() == KeyboardTheme.DEFAULT_THEMES.length);
        // The server's answer also reset the stored count to 0.
        assertEquals(0, prefs.getInt("internal_invite_count", -1));
        // Two registrations would unlock ten: all there are. A key the server refuses keeps
        // the server's answer from replacing the stored counts.
        prefs.edit().putInt("internal_invite_count", 1).putInt("internal_invitee_count", 1).commit();
        context.getSharedPreferences("SECRET_KEY", Context.MODE_PRIVATE).edit().putString("SECRET_KEY", "12345").commit();
        // A new preview reads both stored counts again when it is created.
        ListView all = preview(new Intent().putExtra("theme_preview_type", 0)).findViewById(R.id.listView);
        assertEquals(KeyboardTheme.DEFAULT_THEMES.length + KeyboardTheme.THEMES.length, all.getCount());
    }

    @Test
    public void adFreeUsersGetNoInterstitial() throws Exception {
        // A purchased premium_user product makes the user ad-free; clearPurchases removes it after
        // the test.
        BillingHelper.addTestPurchase(new Purchase("premium_user", context.getPackageName(), Purchase.STATE_PURCHASED));
        Skin skin = new Skin();
        skin.filename = "https://api.britenix.example/files/0/none.png";
        ThemePreviewActivity preview = preview(new Intent().putExtra("theme", skin).putExtra("theme_preview_type", 1));
        // Lets any posted ad setup run before the field is read, so an empty Optional is final.
        shadowOf(getMainLooper()).idle();
        assertFalse(((Optional<?>) field(preview, ThemePreviewActivity.class, "interstitialAd")).isPresent());
    }

    @Test
    public void failedUploadBroadcastsItsCodeAndTheListShowsIt() throws Exception {
        // The theme screen is opened first so the failure broadcast has a screen to show its toast
        // on.
        open();
        File empty = new File(context.getCacheDir(), "empty.png");
        // An empty file is no image; the server answers 400.
        assertTrue(empty.createNewFile());
        assertEquals(400, upload(tag + " broken", empty));
        await(() -> toasted(R.string.premium_error_status, 400));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSavesItsOwnSkinUnlessThePortraitBackgroundIsUsed() throws Exception {
        // In landscape, a plain preview saves only the landscape skin key.
        preview(new Intent()).findViewById(R.id.buttonFix).performClick();
        assertTrue(prefs.contains("pref_landscape_skin_type_key"));
        assertFalse(prefs.contains("pref_skin_type_key"));
        ThemePreviewActivity preview = preview(new Intent());
        // Choosing the portrait background for landscape saves the portrait skin key and the flag
        // instead.
        preview.findViewById(R.id.buttonUsePortraitBackground).performClick();
        preview.findViewById(R.id.buttonFix).performClick();
        assertTrue(prefs.contains("pref_skin_type_key"));
        assertTrue(prefs.getBoolean("pref_use_portrait_keyboard_background_for_landscape_key", false));

        // A picked image has its own landscape file; a picked file that is gone is not saved, the
        // error shows and the button works again.
        Intent image = new Intent().putExtra("theme_preview_type", 1);
        Uri picked = Uri.fromFile(png("picked.png", Color.BLUE));
        // The same intent is reused, and putExtra replaces EXTRA_OUTPUT each time.
        preview(image.putExtra(MediaStore.EXTRA_OUTPUT, picked)).findViewById(R.id.buttonFix).performClick();
        assertEquals(dataDir + "/background_landscape.png", prefs.getString("pref_landscape_software_keyboard_bg_image", null));
        Uri gone = Uri.fromFile(new File(dataDir, "gone.png"));
        // gone.png is never written, so saving it fails.
        View fix = preview(image.putExtra(MediaStore.EXTRA_OUTPUT, gone)).findViewById(R.id.buttonFix);
        fix.performClick();
        assertTrue(fix.isEnabled());
        // Formatting with an empty argument gives the part of the message before the error text,
        // so only the start is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.premium_error_exception, "")));
    }
}
