/*
 * Hosts the theme browser and the flows that follow a skin choice. onCreate sets up a tabbed
 * ViewPager with one ThemeListFragment per ThemeTab and prepares a share prompt once.
 * onActivityResult registers the chosen or custom skin with UserSkinManager and then shows that
 * prompt, opens a preview or offers an upload, and the upload's result loops back into the same
 * method. Accepting the share prompt captures the screen, paints the current skin into the
 * keyboard area and sends the PNG through a share intent.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.app.base.image.ImageUtils;
import app.model.Skin;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.KeyboardStyle;
import com.android.inputmethod.latin.SubtypeManager;
import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import info.selvatia.android.inputmethod.latin.R;
import info.selvatia.android.inputmethod.latin.preference.SkinBackgroundDrawable;
import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferences;
import ime.keyboard.common.base.lib.BitmapUtils;

import java.io.File;
import java.io.IOException;

public class ThemeActivity extends BaseThemeActivity implements ViewPager.OnPageChangeListener, DialogInterface.OnClickListener {
    /**
     * Share prompt created once in onCreate and reused by every result flow and by
     * ReshowDialogClickListener.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme);

        FragmentManager fragmentManager = getSupportFragmentManager();
        ThemePagerAdapter adapter = new ThemePagerAdapter(fragmentManager, ThemeActivity.this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);

        // The activity itself handles both buttons in onClick, which acts only on the positive
        // one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pref_share_skin_alert_title);
        builder.setMessage(R.string.pref_share_skin_alert_message);
        builder.setPositiveButton(R.string.pref_share_skin_alert_ok, this);
        builder.setNegativeButton(R.string.pref_share_skin_alert_cancel, this);
        dialog = builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme, menu);

        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch but still reach super.
        if (resultCode == RESULT_OK) {
            // Code 4 comes from ThemeUploadActivity via UploadThemeClickListener; codes 1 and 4
            // both register skin id "0" and show the share prompt.
            if (requestCode == 1 || requestCode == 4) {
                addSkinForTheme("0");
                dialog.show();
            } else if (requestCode == 3) {
                // Code 3 relies on data carrying a Skin parcelable under "theme"; its id is
                // registered for the user.
                Skin theme = data.getParcelableExtra("theme");
                addSkinForTheme(theme.id);

                dialog.show();
            } else if (requestCode == 7) {
                // Code 7 is a crop result: the cropped image URI opens ThemePreviewActivity with
                // preview type 1, and its result returns as code 2.
                addSkinForTheme("0");

                CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
                Uri resultUri = cropResult.getUri();

                Intent intent = new Intent();
                intent.setClassName("info.selvatia.android.inputmethod.latin", "info.selvatia.android.inputmethod.latin.theme." + "ThemePreviewActivity");
                intent.setData(resultUri);
                intent.putExtra("theme_preview_type", 1);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropResult.getUri());
                startActivityForResult(intent, 2);

            } else if (requestCode == 8) {
                // Code 8 resolves the picked image through ImageUtils; if that throws, nothing is
                // registered and handleError receives the exception.
                Context context = getApplicationContext();
                try {
                    Uri resultUri = ImageUtils.getResultImageUri(context, data);
                    addSkinForTheme("0");

                    Intent intent = new Intent();
                    intent.setClassName("info.selvatia.android.inputmethod.latin", "info.selvatia.android.inputmethod.latin.theme." + "ThemePreviewActivity");
                    intent.setData(resultUri);
                    intent.putExtra("theme_preview_type", 2);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
                    // Preview type 2 reports back with request code 9.
                    startActivityForResult(intent, 9);
                } catch (IOException e) {
                    handleError(e);
                }
            } else if (requestCode == 2) {
                // Code 2 follows the preview: accepting starts the upload with code 4, declining
                // reshows the share prompt. The local dialog here is a separate one-off prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.theme_upload_theme_dialog_title);
                builder.setMessage(R.string.theme_upload_theme_dialog_message);
                builder.setPositiveButton(R.string.theme_upload_theme_dialog_ok, new UploadThemeClickListener(this));
                builder.setNegativeButton(R.string.theme_upload_theme_dialog_no, new ReshowDialogClickListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button shares; cancel just lets the dialog close.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // May be null when screen capture or saving fails; the intent is sent in that case
            // too.
            Uri uri = createShareImageUri();
            Intent intent = new Intent();
            intent.setType("image/png");
            intent.setAction(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.pref_share_skin_alert_text, getString(R.string.app_name)));

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        // Asks ThemeApi to cancel its pending request when the screen leaves view.
        ThemeApi.getInstance().cancel();
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One tab per ThemeTab value; getItem only creates a fresh ThemeListFragment, and
     * FragmentPagerAdapter calls it just for positions that have no fragment yet.
     */
    private static class ThemePagerAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public ThemePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public int getCount() {
            return ThemeTab.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            ThemeTab tab = ThemeTab.fromPosition(position);
            Fragment fragment = new ThemeListFragment();

            Bundle arguments = new Bundle();
            // The tab is handed over as a Serializable under "page".
            arguments.putSerializable("page", tab);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ThemeTab tab = ThemeTab.fromPosition(position);
            return mContext.getString(tab.title);
        }
    }

    /**
     * Builds the shared image: the preview keyboard gives the height of the strip to paint, the
     * screen capture is the canvas, and the result is saved as a PNG in the external cache and
     * exposed through the app's FileProvider authority. Returns null if capture or saving fails.
     */
    private Uri createShareImageUri() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        KeyboardPreferences keyboardPrefs = new KeyboardPreferences(prefs, getResources(), getResources().getConfiguration().orientation);
        Keyboard latinKeyboard = createPreviewKeyboard(prefs, keyboardPrefs.getKeyboardHeightRatio());
        Bitmap bitmap = captureScreen();
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        // 画面下部のキーボード領域にスキン背景を重ねて描画する
        Rect bounds = new Rect(0, bitmap.getHeight() - latinKeyboard.height, bitmap.getWidth(), bitmap.getHeight());
        // One fixed file name, so each share overwrites the previous image.
        File outputFile = new File(getExternalCacheDir(), "background-thumbnail.png");
        SkinBackgroundDrawable skinBackgroundDrawable = new SkinBackgroundDrawable(this);
        // For a 1080x1920 capture and a keyboard height of 700, the bounds are left 0, top 1220,
        // right 1080, bottom 1920.
        skinBackgroundDrawable.setBounds(bounds);
        skinBackgroundDrawable.setSkin(keyboardPrefs.getSkinType(), keyboardPrefs.getSoftwareKeyboardBgImage(), keyboardPrefs.getBackgroundVideoUri(), keyboardPrefs.isBackgroundFit());
        skinBackgroundDrawable.setKeyboard(latinKeyboard);
        skinBackgroundDrawable.draw(canvas);
        try {
            BitmapUtils.save(bitmap, Bitmap.CompressFormat.PNG, outputFile);
        } catch (IOException e) {
            return null;
        }

        return FileProvider.getUriForFile(getApplicationContext(), "info.selvatia.android.inputmethod.latin.fileprovider", outputFile);
    }

    /**
     * Snapshots the whole window through the root view's drawing cache; returns null if no cache
     * could be built.
     */
    private Bitmap captureScreen() {
        View v = findViewById(R.id.screen).getRootView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        if (bmp == null) {
            return null;
        }
        // Copied before the cache is disabled, because disabling the cache releases its bitmap.
        Bitmap bitmap = Bitmap.createBitmap(bmp);
        v.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Lays out a keyboard like the live one from the user's keyboard style, the current subtype,
     * the screen width and the given height ratio, with an empty EditorInfo; its height sets the
     * painted strip and the skin drawable also receives it.
     */
    private Keyboard createPreviewKeyboard(SharedPreferences prefs, int keyHeightRatio) {
        Context context = getApplicationContext();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        EditorInfo editorInfo = new EditorInfo();
        ContextThemeWrapper keyboardContext = new ContextThemeWrapper(context, KeyboardStyle.getKeyboardStyle(context, prefs).styleId);
        // SubtypeManager is initialised with the application context before its instance is read.
        SubtypeManager.init(context);
        SubtypeManager subtypeManager = SubtypeManager.getInstance();

        KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(keyboardContext, editorInfo);
        Resources res = keyboardContext.getResources();
        builder.setScreenGeometry(res.getInteger(R.integer.config_device_form_factor), res.getConfiguration().orientation, outMetrics.widthPixels);
        builder.setSubtype(subtypeManager.getCurrentSubtype());
        builder.setKeyboardHeightRatio(keyHeightRatio);

        return builder.build().getKeyboard(0);

    }

    /**
     * Registers the skin with the user's skins and ignores the result; the custom-image flows pass
     * "0" and code 3 passes the chosen skin's id.
     */
    private void addSkinForTheme(String id) {
        UserSkinManager.getInstance().addUserSkin(getApplicationContext(), id, new EmptyResultCallback(this));
    }
}
