/*
 * Lets the user preview keyboard skins and save a choice, in a mode chosen by the
 * "theme_preview_type" extra: 1 pairs a picked or downloaded image with a background-capable
 * theme, 2 pairs a picked video with one, and any other value picks from a theme list. onCreate
 * loads the saved settings, overrides them for the mode and fills the list; each toggle or list
 * tap changes a field and calls refreshPreview, which rebuilds the preview keyboard from those
 * fields. The fix button copies picked media to the keyboard's own file, deletes files the mode no
 * longer needs, and writes every setting under the keys applyOrientation last chose.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.KeyboardStyle;
import com.android.inputmethod.latin.SubtypeManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.common.base.Optional;
import com.google.common.io.Files;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import lib.android.common.base.util.DeviceUtils;
import skin.core.android.keyboard.view.style.KeyboardTheme;

import info.selvatia.android.inputmethod.latin.R;

import app.model.Skin;
import premium.ui.Constants;
import app.invite.ui.InviteManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.dorsabex.android.inputmethod.japanese.keyboard.BackgroundViewProxy;
import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper;
import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferences;

/**
 * Theme Preview
 */

public class ThemePreviewActivity extends BaseThemeActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    private ListView themeList;
    /**
     * Holds an interstitial only after onPremiumStatus reports the user is not ad-free; until then
     * it is absent, so the fix button shows no ad.
     */
    private Optional<InterstitialAd> interstitialAd = Optional.absent();
    private Skin theme;
    SharedPreferences preferences;
    KeyboardPreferences settings;
    private KeyboardPreview keyboardPreview;
    protected FrameLayout inputFrame;
    /**
     * Preview mode from the intent: 1 for an image background, 2 for a video background, and 0 or
     * any other value for plain theme selection.
     */
    private int type;
    /**
     * The themes offered in the list. onCreate narrows it to background themes in modes 1 and 2,
     * or to the themes unlocked by invite counts otherwise. Its order matches the list rows.
     */
    KeyboardTheme[] skinTypes = KeyboardTheme.DEFAULT_THEMES;
    private KeyboardTheme skinType = Constants.DEFAULT_THEME;
    /**
     * backgroundPath and videoUri are the destinations saved to preferences. pickedImagePath and
     * pickedVideoPath are the source files the preview shows and the fix button copies from.
     */
    private String backgroundPath = null;
    private String pickedImagePath = null;
    private String pickedVideoPath = null;
    private String videoUri = KeyboardPreferenceHelper.defaultBackgroundVideoUri;
    private boolean usePortraitBackground = true;
    private boolean flickTextEnabled = false;
    private boolean backgroundFitEnabled = false;
    /**
     * Kept in a field because Picasso holds targets only weakly, so an unreferenced target could
     * be collected before the download finishes.
     */
    private BackgroundImageTarget bitmapTarget;
    /**
     * These key fields start with the portrait names; applyOrientation swaps all seven for their
     * landscape forms.
     */
    String backgroundMuteKey = "pref_background_mute";
    String backgroundVolumeKey = "pref_background_volume";
    private String skinTypeKey = "pref_skin_type_key";
    private String softwareKeyboardBgImageKey = "pref_software_keyboard_bg_image";
    private String backgroundVideoUriKey = "pref_background_video_uri";
    private String keytopTextEnabledKey = "pref_keytop_text_enabled_key";
    private String enableBackgroundFitKey = "pref_enable_background_fit";

    protected final BackgroundViewProxy backgroundViewProxy = new BackgroundViewProxy();

    /**
     * Chooses which preference keys the settings are saved under and locks the screen to that
     * orientation. Landscape uses the "pref_landscape_" keys; every other value, including
     * undefined, falls to the portrait keys.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            skinTypeKey             = "pref_landscape_skin_type_key";
            softwareKeyboardBgImageKey  = "pref_landscape_software_keyboard_bg_image";
            backgroundVideoUriKey     = "pref_landscape_background_video_uri";
            backgroundMuteKey         = "pref_landscape_background_mute";
            backgroundVolumeKey       = "pref_landscape_background_volume";
            keytopTextEnabledKey      = "pref_landscape_keytop_text_enabled_key";
            enableBackgroundFitKey    = "pref_landscape_enable_background_fit";
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            skinTypeKey                 = "pref_skin_type_key";
            softwareKeyboardBgImageKey  = "pref_software_keyboard_bg_image";
            backgroundVideoUriKey       = "pref_background_video_uri";
            backgroundMuteKey           = "pref_background_mute";
            backgroundVolumeKey         = "pref_background_volume";
            keytopTextEnabledKey        = "pref_keytop_text_enabled_key";
            enableBackgroundFitKey      = "pref_enable_background_fit";
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flick-text and fit toggles only change a field and rebuild the preview; nothing is
        // stored until the fix button is pressed.
        switch (buttonView.getId()) {
            case R.id.buttonEnableFlickText:
                flickTextEnabled = isChecked;
                refreshPreview();
                break;
            case R.id.buttonEnableBackgroundFit:
                backgroundFitEnabled = isChecked;
                refreshPreview();
                break;
            // Example: in landscape, turning this on selects the portrait keys and locks portrait.
            // Turning it off uses whatever orientation the configuration reports at that moment.
            case R.id.buttonUsePortraitBackground:

                Toast.makeText(getApplicationContext(),
                        isChecked ? R.string.pref_use_portrait_keyboard_background_for_landscape_on :
                                R.string.pref_use_portrait_keyboard_background_for_landscape_off,
                        Toast.LENGTH_LONG)
                        .show();

                // This flag is saved under one key shared by both orientations, not through
                // applyOrientation.
                usePortraitBackground = isChecked;

                int newOrientation = usePortraitBackground ?
                        Configuration.ORIENTATION_PORTRAIT :
                        getResources().getConfiguration().orientation;

                applyOrientation(newOrientation);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One editor serves every branch below. The save path commits it with the chained apply,
        // and the final apply covers the rest.
        final SharedPreferences.Editor editor = preferences.edit();
        if (v.getId() == R.id.buttonFix) {
            // Disabled at once so a second tap cannot start another save; it is re-enabled only
            // when a copy throws.
            v.setEnabled(false);
            // The ad appears only for a downloaded theme whose interstitial has finished loading,
            // and the activity still finishes right after without waiting for it.
            if (theme != null && interstitialAd.isPresent() && interstitialAd.get().isLoaded())
                interstitialAd.get().show();

            try {
                if (type == 1) {
                    // There are three cases for an image. If the theme download is still pending,
                    // the target is redirected to write straight to backgroundPath when it
                    // arrives. If either path is missing or both name the same file, nothing is
                    // copied. Otherwise the picked image is copied over the destination and the
                    // current time is stamped under the image timestamp key.
                    if (bitmapTarget != null && !bitmapTarget.isLoaded()) {
                        bitmapTarget.setFilePath(backgroundPath);
                    } else if (backgroundPath == null || pickedImagePath == null || TextUtils.equals(backgroundPath, pickedImagePath)) {
                    } else {
                        File file = new File(pickedImagePath);
                        File output = new File(backgroundPath);
                        Files.copy(file, output);
                        editor.putLong("pref_software_keyboard_bg_image_timestamp", System.currentTimeMillis());
                    }
                } else if (type == 2) {
                    // Copies the picked video over the file named by videoUri. The same image
                    // timestamp key is stamped here too.
                    File file = new File(pickedVideoPath);
                    File output = new File(videoUri);
                    Files.copy(file, output);
                    editor.putLong("pref_software_keyboard_bg_image_timestamp", System.currentTimeMillis());
                }

                // 使わなくなる画像ファイルを削除しておく
                if (type != 1) {
                    // Example: a mode 2 save deletes both background PNGs here and keeps the video
                    // files, while a mode 0 save deletes both kinds.
                    String dataDir = getApplicationInfo().dataDir;
                    new File(dataDir + "/background_portrait.png").delete();
                    new File(dataDir + "/background_landscape.png").delete();
                }

                // 使わなくなる動画ファイルを削除しておく
                if (type != 2) {
                    String dataDir = getApplicationInfo().dataDir;
                    new File(dataDir + "/background_video_portrait").delete();
                    new File(dataDir + "/background_video_landscape").delete();
                }

                // A landscape save writes the landscape keys set by applyOrientation. In mode 0,
                // backgroundPath and videoUri are null here, and a null string in
                // SharedPreferences removes the stored image and video paths.
                editor.putString(skinTypeKey, skinType.toString())
                        .putString(softwareKeyboardBgImageKey, backgroundPath)
                        .putString(backgroundVideoUriKey, videoUri)
                        .putBoolean(keytopTextEnabledKey, flickTextEnabled)
                        .putBoolean(enableBackgroundFitKey, backgroundFitEnabled)
                        .putBoolean("pref_use_portrait_keyboard_background_for_landscape_key", usePortraitBackground)
                        .apply();

                // A downloaded theme is handed back to the caller under "theme" in the result
                // intent.
                if (theme != null) {
                    Intent intent = new Intent();
                    intent.putExtra("theme", theme);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing was saved: the error is shown and the button works again for a retry.
                handleError(e);
                v.setEnabled(true);
            }
        }
        // Runs for every click; after a successful save the edits were already applied, so it has
        // nothing new to write.
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_preview);

        final Context context = getApplicationContext();
        Resources resources = getResources();
        // The starting orientation selects both the preference key set and the media file names
        // used below.
        final int orientation = resources.getConfiguration().orientation;

        final String dataDir = getApplicationInfo().dataDir;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Sets the save keys and locks the orientation before any setting is read or written.
        applyOrientation(orientation);

        final Button lead = (Button) findViewById(R.id.invite_lead_button);
        lead.setOnClickListener(new InviteClickListener(this));

        settings = new KeyboardPreferences(preferences, resources, orientation);
        keyboardPreview = (KeyboardPreview) findViewById(R.id.keyboard_view);
        inputFrame = (FrameLayout) findViewById(R.id.input_frame);

        // Attached before any of the proxy's setters below are called.
        backgroundViewProxy.attachToActivity(this, R.id.stub_background_view);

        final LinearLayout volumeLayout = (LinearLayout) findViewById(R.id.volume_control);
        final SeekBar volumeBar = (AppCompatSeekBar) findViewById(R.id.volume_control_bar);
        // The stored volume is shown on the bar scaled by 100, so 0.35 appears as 35.
        float volume = settings.getBackgroundVolume();
        backgroundViewProxy.setAudio(false, volume);
        volumeBar.setProgress((int)(volume * 100));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        themeList = (ListView) findViewById(R.id.listView);
        // These start from the saved settings; the mode switch below may override them.
        skinType = settings.getSkinType();
        backgroundPath = settings.getSoftwareKeyboardBgImage();
        videoUri = settings.getBackgroundVideoUri();
        flickTextEnabled = settings.isKeytopTextEnabled();
        backgroundFitEnabled = settings.isBackgroundFit();
        usePortraitBackground = preferences.getBoolean("pref_use_portrait_keyboard_background_for_landscape_key", true);

        // In landscape the portrait-background option always starts off, whatever was stored.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            usePortraitBackground = false;
        }

        Intent intent = getIntent();
        boolean showBackgroundFit = false;
        if (intent != null) {
            theme = intent.getParcelableExtra("theme");
            type = intent.getIntExtra("theme_preview_type", 0);

            switch (type) {
                case 1:
                    showBackgroundFit = true;
                    backgroundViewProxy.setVisibility(View.GONE);
                    lead.setVisibility(View.GONE);
                    skinTypes = KeyboardTheme.BACKGROUND_THEMES;
                    // A stored skin that cannot take a background falls back to the transparent
                    // theme.
                    if (!Arrays.asList(skinTypes).contains(skinType))
                        skinType = Constants.TRANSPARENT_THEME;

                    // The picked image's Uri arrives under the media-store output extra; without
                    // it pickedImagePath stays null.
                    Parcelable parcelable = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (parcelable != null)
                        pickedImagePath = DeviceUtils.getPathFromUri(context, (Uri) parcelable);
                    // Each orientation has its own file, as it has its own keys.
                    backgroundPath = dataDir + (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                            "/background_landscape.png" : "/background_portrait.png");
                    // Clearing videoUri means the save writes no video path for this orientation.
                    videoUri = null;
                    break;
                case 2:
                    showBackgroundFit = true;
                    backgroundViewProxy.setVisibility(View.VISIBLE);
                    lead.setVisibility(View.GONE);
                    volumeLayout.setVisibility(View.VISIBLE);
                    skinTypes = KeyboardTheme.BACKGROUND_THEMES;
                    if (!Arrays.asList(skinTypes).contains(skinType))
                        skinType = Constants.TRANSPARENT_THEME;
                    // Video backgrounds always start with fitting turned on.
                    backgroundFitEnabled = true;
                    parcelable = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    pickedVideoPath = DeviceUtils.getPathFromUri(context, (Uri) parcelable);
                    backgroundPath = null;
                    videoUri = dataDir + (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                            "/background_video_landscape" : "/background_video_portrait");
                    break;
                default:
                    backgroundViewProxy.setVisibility(View.GONE);

                    // Example: with 0 invites and 1 invitee the sum is 1, so the invite button is
                    // hidden. It shows only when both counts are 0.
                    int inviteCount = preferences.getInt("internal_invite_count", 0);
                    int inviteeCount = preferences.getInt("internal_invitee_count", 0);
                    skinTypes = KeyboardTheme.getAvailableThemes(inviteCount, inviteeCount);
                    lead.setVisibility((inviteCount + inviteeCount >= 1) ? View.GONE : View.VISIBLE);

                    // Starts an invite-status request whose reply goes to an InviteCountListener
                    // bound to this activity.
                    fetchInviteStatus(context);

                    if (!Arrays.asList(skinTypes).contains(skinType))
                        skinType = Constants.DEFAULT_THEME;
                    // Mode 0 clears both background destinations, so a save removes any stored
                    // image or video background.
                    backgroundPath = null;
                    videoUri = null;
                    break;
            }
        } else {
            // Without an intent the default theme list is kept and the fit toggle is shown.
            showBackgroundFit = true;
        }
        setupSkinAdapter(skinTypes);

        themeList.setOnItemClickListener(this);

        // Needs skinType and the picked paths settled above, since the preview is built from them.
        refreshPreview();

        ToggleButton buttonEnableFlickText = findViewById(R.id.buttonEnableFlickText);
        buttonEnableFlickText.setChecked(flickTextEnabled);
        buttonEnableFlickText.setOnCheckedChangeListener(this);

        ToggleButton buttonEnableBackgroundFit = findViewById(R.id.buttonEnableBackgroundFit);
        buttonEnableBackgroundFit.setChecked(backgroundFitEnabled);
        buttonEnableBackgroundFit.setVisibility(!showBackgroundFit ? View.GONE : View.VISIBLE);
        buttonEnableBackgroundFit.setOnCheckedChangeListener(this);

        ToggleButton buttonUsePortraitBackground = findViewById(R.id.buttonUsePortraitBackground);
        buttonUsePortraitBackground.setChecked(usePortraitBackground);
        buttonUsePortraitBackground.setOnCheckedChangeListener(this);

        // A downloaded theme's image is fetched into its own PNG. BackgroundImageTarget then makes
        // that file the picked image and refreshes the preview.
        if (theme != null) {
            bitmapTarget = new BackgroundImageTarget(dataDir + "/background_theme.png");
            Picasso.get().load(theme.filename).into(bitmapTarget);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the picked files on every destroy, saved or not, so anything that must last has
        // to live at backgroundPath or videoUri.
        if (pickedImagePath != null)
            new File(pickedImagePath).delete();

        if (pickedVideoPath != null)
            new File(pickedVideoPath).delete();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes skinTypes directly, since the adapter was built from the same
        // array.
        skinType = skinTypes[position];
        refreshPreview();
        themeList.setItemChecked(position, true);
    }

    /**
     * Rebuilds the preview keyboard from the current fields; it does nothing while the preview
     * view is disabled.
     */
    protected void refreshPreview() {
        if (keyboardPreview.isEnabled()) {
            final Context context = getApplicationContext();
            SubtypeManager.init(context);
            SubtypeManager subtypeManager = SubtypeManager.getInstance();
            // The context is themed with the keyboard style read from preferences, so the layout
            // is built with that style's resources.
            Context keyboardContext = new ContextThemeWrapper(context,
                    KeyboardStyle.getKeyboardStyle(context, preferences).styleId);
            KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(
                    keyboardContext, new EditorInfo());
            Resources res = context.getResources();
            final Configuration conf = res.getConfiguration();
            final int widthPixel = res.getDisplayMetrics().widthPixels;
            final int orientation = conf.orientation;

            builder.setScreenGeometry(res.getInteger(R.integer.config_device_form_factor), orientation, widthPixel);
            builder.setSubtype(subtypeManager.getCurrentSubtype());
            builder.setKeyboardHeightRatio(settings.getKeyboardHeightRatio());

            KeyboardLayoutSet keyboardLayoutSet = builder.build();
            // Only the keyboard at index 0 of the layout set is previewed.
            Keyboard keyboard = keyboardLayoutSet.getKeyboard(0);

            keyboardPreview.setKeyboard(keyboard);

            final ViewGroup.LayoutParams params = inputFrame.getLayoutParams();
            // The frame takes the built keyboard's height, which reflects the stored height ratio.
            params.height = keyboard.height;
            inputFrame.setLayoutParams(params);
            // The view is hidden while the theme is applied, then shown and invalidated so it
            // redraws with the new theme.
            keyboardPreview.setVisibility(View.GONE);
            keyboardPreview.applyTheme(skinType, pickedImagePath, pickedVideoPath, backgroundFitEnabled);

            backgroundViewProxy.setBackground(skinType, pickedVideoPath, backgroundFitEnabled);
            // The background view shows only when a video has been picked; an empty path counts as
            // none.
            final boolean show  = pickedVideoPath != null && !pickedVideoPath.isEmpty();
            backgroundViewProxy.setVisibility(show ? View.VISIBLE : View.GONE);

            keyboardPreview.setVisibility(View.VISIBLE);
            keyboardPreview.invalidate();
        }
    }

    /**
     * Fills the theme list, then scrolls to skinType's row, checks it and focuses the list.
     */
    void setupSkinAdapter(KeyboardTheme[] themes) {
        // -1 when skinType is not in themes.
        int position = Arrays.asList(themes).indexOf(skinType);

        ThemePreviewAdapter adapter = new ThemePreviewAdapter(this, R.layout.theme_preview_list, android.R.id.text1, themes);
        themeList.setAdapter(adapter);
        themeList.setSelection(position);
        themeList.setItemChecked(position, true);
        themeList.requestFocus();
    }

    /**
     * Passes the device id and a listener bound to this activity; the invite manager's reply
     * arrives later.
     */
    private void fetchInviteStatus(Context context) {
        String deviceToken = DeviceUtils.getDeviceId(context);
        InviteCountListener listener = new InviteCountListener(this);
        InviteManager.getInstance().loadInviteStatus(context, deviceToken, listener);
    }

    /**
     * Ad-free users get no interstitial. Others get a new one that starts loading at once, with an
     * InterstitialReloadListener holding this activity and the ad.
     */
    @Override
    protected void onPremiumStatus(boolean adFree, boolean subscribed) {
        super.onPremiumStatus(adFree, subscribed);

        if (adFree) {
            interstitialAd = Optional.absent();
        } else {
            final InterstitialAd ad = new InterstitialAd(this);
            ad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AdRequest request = new AdRequest.Builder().build();
            ad.setAdListener(new InterstitialReloadListener(this, ad));
            ad.loadAd(request);

            interstitialAd = Optional.of(ad);
        }
    }

    /**
     * Writes a downloaded theme image as a PNG to filePath and then previews it. The loaded flag
     * tells onClick whether that write has finished.
     */
    private class BackgroundImageTarget implements Target {
        private String filePath;
        private boolean loaded = false;

        BackgroundImageTarget(String filePath) {
            this.filePath = filePath;
        }

        /**
         * On failure the loaded flag stays false, so a later save redirects this target instead of
         * copying.
         */
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                FileOutputStream out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                loaded = true;
                // The timestamp is stamped only when the written file differs from the picked
                // image already in use.
                if (!TextUtils.equals(pickedImagePath, filePath)) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    pref.edit().putLong("pref_software_keyboard_bg_image_timestamp", System.currentTimeMillis()).apply();
                }
                // The written file becomes the picked image, so refreshPreview shows it and a save
                // copies from it.
                pickedImagePath = filePath;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even if writing failed, so the preview is rebuilt either way.
            refreshPreview();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Toast.makeText(getApplicationContext(), R.string.loading, Toast.LENGTH_LONG).show();
        }

        boolean isLoaded() {
            return loaded;
        }

        /**
         * Lets onClick point a still-pending download at the final background file.
         */
        void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
