package info.selvatia.android.inputmethod.japanese.theme;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import info.selvatia.android.inputmethod.latin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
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

/** The theme screens (reached as latin.theme.*) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final String dataDir = context.getApplicationInfo().dataDir;
    private final String tag = "t" + System.nanoTime();

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Before
    public void providers() throws Exception {
        // Picasso's singleton keeps the threads of the test that made it, which Robolectric ends.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FileProvider.class);
    }

    @After
    public void clearPurchases() {
        BillingHelper.clearTestPurchases();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private File file(String name, int color) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs ThemeUploadService as the upload screen starts it; returns the code it broadcasts. */
    private int upload(Intent intent) throws Exception {
        final int[] code = {Integer.MIN_VALUE};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                code[0] = i.getIntExtra("code", 0);
            }
        };
        IntentFilter filter = new IntentFilter("info.selvatia.android.intent.action.UPLOADED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(receiver, filter);
        Robolectric.buildService(info.selvatia.android.inputmethod.latin.theme.ThemeUploadService.class, intent)
                .create().get().onHandleIntent(intent);
        await(() -> code[0] != Integer.MIN_VALUE);
        context.unregisterReceiver(receiver);
        return code[0];
    }

    private int upload(String title, File image) throws Exception {
        return upload(new Intent().putExtra("title", title).putExtra("comment", "")
                .putExtra("path", image.getPath()).putExtra("groups_id", 2).putExtra("show_user", true));
    }

    private List<Skin> list(ThemeTab tab) throws Exception {
        final Object[] result = new Object[1];
        ThemeApi.getInstance().loadThemes(context, tab, 0, tag, new ThemeApi.ThemeCallback<List<Skin>>() {
            @Override
            public void onSuccess(java.util.Map<String, String> params, List<Skin> skins) {
                result[0] = skins;
            }

            @Override
            public void onError(int code, Throwable cause) {
                result[0] = code;
            }
        });
        await(() -> result[0] != null);
        return (List<Skin>) result[0];
    }

    /** Opens the theme screen and waits for the own tab's first load. */
    private ThemeActivity open() throws Exception {
        ThemeActivity activity = Robolectric.buildActivity(
                info.selvatia.android.inputmethod.latin.theme.ThemeActivity.class).setup().get();
        ThemeListFragment own = tab(activity, 0);
        await(() -> own.adapter.getCount() > 0 || own.emptyPanel.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ThemeListFragment tab(ThemeActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (((ThemeListFragment) f).page == ThemeTab.fromPosition(position)) return (ThemeListFragment) f;
        }
        throw new AssertionError("no tab " + position);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static ThemePreviewActivity preview(Intent intent) {
        return Robolectric.buildActivity(info.selvatia.android.inputmethod.latin.theme.ThemePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void tabsListSearchRefreshAndPageFromTheServer() throws Exception {
        ThemeActivity activity = open();
        ThemeListFragment own = tab(activity, 0);
        // A new device has no themes of its own: the empty panel and the create buttons show.
        assertEquals(View.VISIBLE, own.emptyPanel.getVisibility());
        assertEquals(View.VISIBLE, own.getView().findViewById(R.id.buttonPanel).getVisibility());
        File image = file("bg.png", Color.BLUE);
        for (int i = 0; i < 21; i++) {
            assertEquals(200, upload(tag + " n" + i, image));
        }
        // Each upload's broadcast reloads the own tab; a page holds 20.
        await(() -> own.adapter.getCount() == 20 && own.adapter.getItem(0).title.equals(tag + " n20"));
        assertEquals(View.GONE, own.emptyPanel.getVisibility());
        GridView grid = own.getView().findViewById(R.id.gridview);
        grid.setSelection(19);
        await(() -> own.adapter.getCount() == 21);

        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(R.id.menu_search_view).getActionView()).setQuery(tag + " n7", true);
        await(() -> own.adapter.getCount() == 1 && own.adapter.getItem(0).title.endsWith("n7"));
        ((SwipeRefreshLayout.OnRefreshListener) field(own.swipeRefresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(getMainLooper()).idle(); System.out.println("DBG2 " + own.adapter.getCount() + " q=" + own.query + " off=" + own.offset + " " + ShadowToast.getTextOfLatestToast() + " added=" + own.isAdded() + " " + own.adapter); }
        await(() -> own.adapter.getCount() == 20);

        ThemeListFragment latest = tab(activity, 2);
        await(() -> latest.adapter.getCount() == 20);
        assertEquals(tag + " n20", latest.adapter.getItem(0).title);
        assertEquals(View.GONE, latest.getView().findViewById(R.id.buttonPanel).getVisibility());
    }

    @Test
    public void longPressDeletesFavoritesAndReports() throws Exception {
        File image = file("bg.png", Color.BLUE);
        upload(tag + " mine", image);
        upload(tag + " liked", image);
        ThemeActivity activity = open();
        ThemeListFragment own = tab(activity, 0);
        await(() -> own.adapter.getCount() == 2);
        GridView grid = own.getView().findViewById(R.id.gridview);
        own.onItemLongClick(grid, null, 1, 0);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        await(() -> own.adapter.getCount() == 1);
        assertEquals(tag + " liked", own.adapter.getItem(0).title);
        assertEquals(1, list(ThemeTab.Own).size());

        ThemeListFragment latest = tab(activity, 2);
        await(() -> latest.adapter.getCount() > 0);
        latest.onItemLongClick(grid, null, 0, 0);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        await(() -> context.getString(R.string.theme_dialog_registered_favorite).equals(ShadowToast.getTextOfLatestToast()));
        ThemeListFragment favorite = tab(activity, 3);
        for (int i = 0; i < 50; i++) { Thread.sleep(100); shadowOf(getMainLooper()).idle(); }
        System.out.println("DBG " + favorite.adapter.getCount() + " " + ShadowToast.getTextOfLatestToast() + " " + list(ThemeTab.Favorite).size() + " " + latest.adapter.getItem(0).title+ " " + tag);
        await(() -> favorite.adapter.getCount() == 1);
        favorite.onItemLongClick(grid, null, 0, 0);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        await(() -> favorite.adapter.getCount() == 0);
        assertTrue(list(ThemeTab.Favorite).isEmpty());

        latest.onItemLongClick(grid, null, 0, 0);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog report = dialog();
        assertEquals(context.getResources().getStringArray(R.array.theme_issues).length, report.getListView().getCount());
        report.getListView().performItemClick(null, 2, 0);
        await(() -> context.getString(R.string.theme_dialog_reported_issue).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listedThemeIsPreviewedAndAppliedWithTheInterstitial() throws Exception {
        upload(tag + " listed", file("bg.png", Color.RED));
        ThemeActivity activity = open();
        ThemeListFragment latest = tab(activity, 2);
        await(() -> latest.adapter.getCount() > 0);
        GridView grid = latest.getView().findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);

        ThemePreviewActivity preview = preview(started.intent);
        File downloaded = new File(dataDir, "background_theme.png");
        await(() -> BitmapFactory.decodeFile(downloaded.getPath()) != null);
        ListView skins = preview.findViewById(R.id.listView);
        assertEquals(KeyboardTheme.BACKGROUND_THEMES.length, skins.getCount());
        skins.performItemClick(null, 1, 0);
        preview.findViewById(R.id.buttonEnableFlickText).performClick();
        InterstitialAd ad = ((Optional<InterstitialAd>) field(preview, ThemePreviewActivity.class, "interstitialAd")).get();
        assertTrue(ad.isLoaded());
        preview.findViewById(R.id.buttonFix).performClick();
        // Shown: it is loaded again only once it has closed.
        assertFalse(ad.isLoaded());
        shadowOf(getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        assertEquals(KeyboardTheme.BACKGROUND_THEMES[1].name(), prefs.getString("pref_skin_type_key", null));
        assertEquals(dataDir + "/background_portrait.png", prefs.getString("pref_software_keyboard_bg_image", null));
        assertEquals(Color.RED, BitmapFactory.decodeFile(dataDir + "/background_portrait.png").getPixel(1, 1));
        assertTrue(prefs.getBoolean("pref_keytop_text_enabled_key", false));
        assertEquals(RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(tag + " listed", ((Skin) shadowOf(preview).getResultIntent().getParcelableExtra("theme")).title);
    }

    @Test
    public void ownImageColourSkinAndLogin() throws Exception {
        ThemeActivity activity = open();
        View own = tab(activity, 0).getView();
        own.findViewById(R.id.buttonColorTheme).performClick();
        IntentForResult colour = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, colour.requestCode);
        assertEquals(0, colour.intent.getIntExtra("theme_preview_type", -1));
        own.findViewById(R.id.buttonLogin).performClick();
        assertEquals("info.selvatia.android.inputmethod.latin.login.LoginActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        own.findViewById(R.id.buttonOwnImage).performClick();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, gallery.requestCode);
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, gallery.intent).setup().get();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(picker).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(file("photo.png", Color.GREEN))));
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(gallery.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        IntentForResult previewed = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, previewed.requestCode);
        assertEquals(1, previewed.intent.getIntExtra("theme_preview_type", -1));
        // The 64 x 32 picture is cropped to the shape of the 320 x 180 keyboard.
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) previewed.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(56, cropped.getWidth());
        assertEquals(32, cropped.getHeight());
        ThemePreviewActivity preview = preview(previewed.intent);
        preview.findViewById(R.id.buttonFix).performClick();
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(dataDir + "/background_portrait.png").getPixel(1, 1));
        assertEquals(KeyboardTheme.TRANSPARENT_LIGHT.name(), prefs.getString("pref_skin_type_key", null));
        // Back on the theme screen, the upload is offered.
        shadowOf(activity).receiveResult(previewed.intent, RESULT_OK, null);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void ownVideoAsksForThePermissionThenPreviewsWithVolume() throws Exception {
        ThemeActivity activity = open();
        View own = tab(activity, 0).getView();
        Intent pickVideo = new Intent(Intent.ACTION_PICK).setType("video/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(pickVideo, gallery);

        own.findViewById(R.id.buttonOwnVideo).performClick();
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(request, permission, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.error_no_required_permission), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(request, permission, new int[] {PackageManager.PERMISSION_GRANTED});
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, pick.requestCode);

        File video = new File(context.getCacheDir(), "clip.mp4");
        Files.write(new byte[] {1, 2, 3, 4}, video);
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        IntentForResult previewed = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, previewed.intent.getIntExtra("theme_preview_type", -1));
        ActivityController<? extends ThemePreviewActivity> controller = Robolectric.buildActivity(
                info.selvatia.android.inputmethod.latin.theme.ThemePreviewActivity.class, previewed.intent).setup();
        ThemePreviewActivity preview = controller.get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.volume_control).getVisibility());
        ((SeekBar) preview.findViewById(R.id.volume_control_bar)).setProgress(40);
        assertEquals(0.4f, prefs.getFloat("pref_background_volume", 0), 0.001f);
        preview.findViewById(R.id.buttonFix).performClick();
        String saved = dataDir + "/background_video_portrait";
        assertEquals(saved, prefs.getString("pref_background_video_uri", null));
        assertEquals(4, new File(saved).length());
        assertNull(prefs.getString("pref_software_keyboard_bg_image", null));
        // The preview deletes its copy of the pick, never the user's own file.
        controller.destroy();
        assertFalse(new File(((Uri) previewed.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).exists());
        assertTrue(video.exists());
    }

    @Test
    public void ownThemeIsUploadedAndTheOwnListReloads() throws Exception {
        ThemeActivity activity = open();
        ThemeListFragment own = tab(activity, 0);
        prefs.edit().putString("pref_software_keyboard_bg_image", file("mine.png", Color.BLUE).getPath()).commit();
        activity.onActivityResult(2, RESULT_OK, null);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        ThemeUploadActivity screen = Robolectric.buildActivity(
                info.selvatia.android.inputmethod.latin.theme.ThemeUploadActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.themeName)).setText(tag + " up");
        screen.findViewById(R.id.isPublicName).performClick();
        screen.findViewById(R.id.buttonPublicUpload).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(200, upload(shadowOf(screen).getNextStartedService()));
        await(() -> own.adapter.getCount() == 1);
        Skin skin = own.adapter.getItem(0);
        assertEquals(tag + " up", skin.title);
        assertEquals("2", skin.groupsId);
        assertTrue(skin.user.name.isPresent());
        activity.onActivityResult(4, RESULT_OK, null);
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void shareSendsTheScreenWithTheKeyboardStripThroughTheFileProvider() throws Exception {
        ThemeActivity activity = open();
        activity.dialog.show();
        click(activity.dialog, DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("info.selvatia.android.inputmethod.latin.fileprovider", uri.getAuthority());
        Bitmap shot = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        // The plain skin's background fills the gaps of the strip, and only there.
        assertEquals(KeyboardTheme.DEFAULT_BACKGROUND_COLOR, shot.getPixel(0, shot.getHeight() - 1));
        assertFalse(KeyboardTheme.DEFAULT_BACKGROUND_COLOR == shot.getPixel(0, 0));
    }

    @Test
    public void appliedListedThemeIsRegisteredInUse() throws Exception {
        upload(tag + " used", file("bg.png", Color.RED));
        Skin skin = list(ThemeTab.Own).get(0);
        assertEquals(0, skin.popularity);
        ThemeActivity activity = open();
        activity.onActivityResult(3, RESULT_OK, new Intent().putExtra("theme", skin));
        assertTrue(activity.dialog.isShowing());
        await(() -> {
            try {
                return list(ThemeTab.Own).get(0).popularity == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void inviteCountsWidenTheSkinList() throws Exception {
        prefs.edit().putInt("internal_invite_count", 1).commit();
        ThemePreviewActivity preview = preview(new Intent().putExtra("theme_preview_type", 0));
        ListView skins = preview.findViewById(R.id.listView);
        assertEquals(KeyboardTheme.DEFAULT_THEMES.length + 5, skins.getCount());
        assertEquals(View.GONE, preview.findViewById(R.id.invite_lead_button).getVisibility());
        // The server counts no registration for this device: the default themes only.
        await(() -> skins.getAdapter().getCount() == KeyboardTheme.DEFAULT_THEMES.length);
        assertEquals(0, prefs.getInt("internal_invite_count", -1));
    }

    @Test
    public void adFreeUsersGetNoInterstitial() throws Exception {
        BillingHelper.addTestPurchase(new Purchase("premium_user", context.getPackageName(), Purchase.STATE_PURCHASED));
        Skin skin = new Skin();
        skin.filename = "https://api.britenix.example/files/0/none.png";
        ThemePreviewActivity preview = preview(new Intent().putExtra("theme", skin).putExtra("theme_preview_type", 1));
        shadowOf(getMainLooper()).idle();
        assertFalse(((Optional<?>) field(preview, ThemePreviewActivity.class, "interstitialAd")).isPresent());
    }

    @Test
    public void failedUploadBroadcastsItsCodeAndTheListShowsIt() throws Exception {
        open();
        File empty = new File(context.getCacheDir(), "empty.png");
        assertTrue(empty.createNewFile());
        assertEquals(400, upload(tag + " broken", empty));
        await(() -> context.getString(R.string.premium_error_status, 400).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSavesItsOwnSkinUnlessThePortraitBackgroundIsUsed() throws Exception {
        ThemePreviewActivity preview = preview(new Intent().putExtra("theme_preview_type", 0));
        preview.findViewById(R.id.buttonFix).performClick();
        assertTrue(prefs.contains("pref_landscape_skin_type_key"));
        assertFalse(prefs.contains("pref_skin_type_key"));
        preview = preview(new Intent().putExtra("theme_preview_type", 0));
        preview.findViewById(R.id.buttonUsePortraitBackground).performClick();
        preview.findViewById(R.id.buttonFix).performClick();
        assertTrue(prefs.contains("pref_skin_type_key"));
        assertTrue(prefs.getBoolean("pref_use_portrait_keyboard_background_for_landscape_key", false));
    }
}
