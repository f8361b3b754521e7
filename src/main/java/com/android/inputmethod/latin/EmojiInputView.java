/*
 * Shows an emoji keyboard panel: a tabbed pager with one scrolling grid per emoji category, plus
 * close and delete buttons and an ad frame. The view must be inflated explicitly with inflateView,
 * and the action listener should be set before that, because the buttons and the pager adapter
 * read it only while being set up. Skin changes re-style the buttons in place, and the premium
 * flag decides whether the ad frame shows and whether an ad is requested. Each constructor also
 * starts billing setup and, from API 19, initializes EmojiCompat with a downloadable font.
 */
package com.android.inputmethod.latin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Preconditions;

import ime.app.input.method.view.BaseInputView;
import skin.core.android.keyboard.view.style.KeyboardTheme;

import info.selvatia.android.inputmethod.latin.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** Emoji input view. */
public class EmojiInputView extends BaseInputView {
  /**
   * Each constant pairs a tab title resource with its emoji strings; declaration order is the tab
   * order, so the pager has exactly twelve pages, from the emotion set to the flag set.
   */
  public enum EmojiCategory {
    UNICODE_EMOJI_EMOTION(R.string.symbol_minor_unicode_emoji_emotion_title, 
		ime.core.emoji.EmojiData.emotionData),
    UNICODE_EMOJI_BODY(R.string.symbol_minor_unicode_emoji_body_title, 
		ime.core.emoji.EmojiData.bodyData),
    UNICODE_EMOJI_FACE(R.string.symbol_minor_unicode_emoji_face_title,
		ime.core.emoji.EmojiData.faceData),
    UNICODE_EMOJI_ANIMAL(R.string.symbol_minor_unicode_emoji_animal_title, 
		ime.core.emoji.EmojiData.animalData),
    UNICODE_EMOJI_NATURE(R.string.symbol_minor_unicode_emoji_nature_title, 
		ime.core.emoji.EmojiData.natureData),
    UNICODE_EMOJI_FOOD(R.string.symbol_minor_unicode_emoji_food_title, 
		ime.core.emoji.EmojiData.foodData),
    UNICODE_EMOJI_SPORT(R.string.symbol_minor_unicode_emoji_sport_title, 
		ime.core.emoji.EmojiData.sportData),
    UNICODE_EMOJI_ACTIVITY(R.string.symbol_minor_unicode_emoji_activity_title, 
		ime.core.emoji.EmojiData.activityData),
    UNICODE_EMOJI_RIDE(R.string.symbol_minor_unicode_emoji_ride_title, 
		ime.core.emoji.EmojiData.rideData),
    UNICODE_EMOJI_CITY(R.string.symbol_minor_unicode_emoji_city_title, 
		ime.core.emoji.EmojiData.cityData),
    UNICODE_EMOJI_SYMBOL(R.string.symbol_minor_unicode_emoji_symbol_title, 
		ime.core.emoji.EmojiData.symbolData),
    UNICODE_EMOJI_FLAG(R.string.symbol_minor_unicode_emoji_flag_title, 
		ime.core.emoji.EmojiData.flagData);

    EmojiCategory(int labelResId, String[] data) {
      this.labelResId = labelResId;
      this.data = data;
    }
    final int labelResId;
    final String[] data;
  }

  /**
   * Created once with empty text and kept for reuse.
   */
  private Toast toast;

  billing.BillingHelper checker;
  KeyboardActionListener keyboardActionListener;
  protected billing.BillingHelper.InventoryListener checkerListener = new CheckerInventoryListener(this);
  /**
   * Starts at the preference helper's default, so setSkinType with that same value returns early
   * and changes nothing.
   */
  private KeyboardTheme skinType = org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper.defaultSkinType;
  /**
   * False until setPremiumUser says otherwise, so ads are shown and requested by default.
   */
  private boolean premiumUser = false;
  private final ime.app.input.method.view.skin.KeyboardSkin keyboardSkin =
      new ime.app.input.method.view.skin.KeyboardSkin(getResources());
  billing.BillingHelper.SetupListener checkerCallback = new CheckerSetupListener(this);
  SharedPreferences preferences; 

  public EmojiInputView(Context context) {
    super(context);
	// Preferences are read before initialize so they exist before any setup it triggers.
	preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    initialize(context);
  }

  public EmojiInputView(Context context, AttributeSet attrs) {
    super(context, attrs);
	preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    initialize(context);
  }

  public EmojiInputView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
	preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    initialize(context);
  }

  private FrameLayout getAdFrame() {
    return (FrameLayout) findViewById(R.id.ad_layout);
  }

  @SuppressLint("ShowToast")
  private void initialize(Context context) {
    // Empty text because a toast is only created here; setting its text is left to later callers.
    toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

    checker = new billing.BillingHelper(context, "YOUR_BASE64_PUBLIC_KEY");
    // Billing setup starts from every constructor; results arrive through the setup listener held
    // in checkerCallback.
    checker.startSetup(checkerCallback);

    // Below API 19 EmojiCompat is not initialized; the pager adapter instead filters the emoji
    // data itself on those versions.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return;
    }

    FontRequest request =
        new FontRequest(
            // The authority of the Provider to be contacted for the request.
            "com.google.android.gms.fonts",
            // The package of the provider.
            "com.google.android.gms",
            // The query for the font.
            "Noto Color Emoji Compat",
            // An array of query results to match.
            R.array.com_google_android_gms_fonts_certs);

    // Initialize EmojiCompat with a downloadable font.
    EmojiCompat.init(new FontRequestEmojiCompatConfig(context, request));
  }

  private void configureCloseButton() {
    ImageView button = findViewById(R.id.symbol_view_close_button);
    // The click listener is attached only if keyboardActionListener was set before this runs, so
    // set it before inflateView. A later setSkinType call re-runs this method.
    if (keyboardActionListener != null)
      button.setOnClickListener(new CloseButtonClickListener(this));
    // The pressed and normal background comes from the current skin and the screen density, so it
    // must be rebuilt whenever the skin changes.
    button.setBackgroundDrawable(org.dorsabex.android.inputmethod.japanese.keyboard.DrawableStates.createButtonSelector(skinType, getResources()
        .getDisplayMetrics().density));
    button.setPadding(2, 2, 2, 2);
  }

  /**
   * Builds a new request on each call; setVisibility calls this every time the view becomes
   * visible for a non-premium user.
   */
  private void loadAd() {
    AdRequest adRequest =
        new AdRequest.Builder().build();
    AdView adView = (AdView) findViewById(R.id.adView);
    adView.loadAd(adRequest);
  }

  private void configureDeleteButton() {
    ImageView button = findViewById(R.id.symbol_view_delete_button);
    // A touch listener rather than a click listener, so it receives raw down and up events; like
    // the close button, it is attached only if the listener was already set.
    if (keyboardActionListener != null)
      button.setOnTouchListener(new DeleteButtonTouchListener(this));
    button.setBackgroundDrawable(org.dorsabex.android.inputmethod.japanese.keyboard.DrawableStates.createButtonSelector(skinType, getResources()
        .getDisplayMetrics().density));
    button.setPadding(0, 0, 0, 0);
  }

  private void setupCandidateViewPager() {
    Context context = getContext();
    // The adapter captures the listener now; a later setKeyboardActionListener call does not reach
    // pages already created by this adapter.
    EmojiPagerAdapter adapter = new EmojiPagerAdapter(context, keyboardActionListener);
    ViewPager pager = getCandidateViewPager();
    pager.setAdapter(adapter);
    // The TabLayout builds one tab per page and labels it with getPageTitle.
    getTabLayout().setupWithViewPager(pager);
  }

  private void resetMajorCategoryBackground() {
    View majorCategory = findViewById(R.id.symbol_major_category);
    // The layout may not contain this view, so the lookup can return null.
    if (majorCategory != null) {
      majorCategory.setBackgroundColor(Color.WHITE);
    }
  }
  
  ViewPager getCandidateViewPager() {
    return (ViewPager) findViewById(R.id.symbol_input_candidate_view_pager);
  }
  TabLayout getTabLayout() {
    return (TabLayout) findViewById(R.id.tab);
  }

  void inflateView() {
    // Calling this twice throws IllegalStateException.
    Preconditions.checkState(!isInflated(), "The emoticon input view is already inflated.");

    // Wrapping the context in the AppCompat theme lets themed widgets in the layout, such as
    // TabLayout, resolve their attributes.
    Context context = new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat);
    LayoutInflater inflater = LayoutInflater.from(context);
	// Inflating with this view as the root attaches the children directly, which is what makes
	// isInflated return true afterwards.
	inflater.inflate(R.layout.emoji_view, this);

    setupViews();
  }
  boolean isInflated() {
    // Returns false until inflateView has added the layout, and the find-by-id getters return null
    // until then.
    return getChildCount() > 0;
  }

  /**
   * Sets up all sub views.
   */
  protected void setupViews() {
    // Buttons are configured before the pager, and all of them read keyboardActionListener, so it
    // must be set before this runs.
    configureCloseButton();
    configureDeleteButton();
    setupCandidateViewPager();
    resetMajorCategoryBackground();
  }

  /**
   * Resets the current view status.
   */
  void reset() {
    // Change the selected emoji category to the default.
    setMajorCategory(EmojiCategory.UNICODE_EMOJI_FACE);
  }

  /**
   * Sets the {@link KeyboardActionListener}.
   */
  public void setKeyboardActionListener(KeyboardActionListener keyboardActionListener) {
    this.keyboardActionListener = keyboardActionListener;
    // The same listener is also handed to KeyboardSwitcher's static setter.
    com.android.inputmethod.keyboard.KeyboardSwitcher.setKeyboardActionListener(keyboardActionListener);
  }
  
  protected void setMajorCategory(EmojiCategory newCategory) {
    if (newCategory == null) {
      throw new NullPointerException("newCategory must be non-null.");
    }
    switch (newCategory) {
      default:
        break;
    }
  }

  void setPremiumUser(boolean isPremiumUser) {
    // While hidden only the flag is stored; the frame is updated later by setVisibility.
    if (getVisibility() == View.VISIBLE) {
      FrameLayout frameLayout = getAdFrame();
      if (frameLayout != null) {
        frameLayout.setVisibility(isPremiumUser ? View.GONE : View.VISIBLE);
		// An ad is requested only on a change from premium to non-premium while visible; for
		// example, true then false loads an ad, but false then false does not.
		if (!(isPremiumUser) && (this.premiumUser)) {
          loadAd();
        }
      }
    }
    this.premiumUser = isPremiumUser;
  }


  void setSkinType(KeyboardTheme skinType) {
    // Same skin means nothing to rebuild.
    if (this.skinType == skinType) {
      return;
    }
    this.skinType = skinType;
    keyboardSkin.setSkinType(skinType);
    // Before inflation only the stored skin is updated; setupViews will use it later.
    if (!isInflated()) {
      return;
    }

    // Only the buttons and background are re-styled; the pager and its pages are not rebuilt.
    configureCloseButton();
    configureDeleteButton();
    resetMajorCategoryBackground();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    FrameLayout frameLayout = getAdFrame();
    // The frame follows the premium flag on every visibility change, not only when shown.
    frameLayout.setVisibility(premiumUser ? View.GONE : View.VISIBLE);

	if (!(premiumUser) && (visibility == View.VISIBLE)) {
      loadAd();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Consumes every touch event.
    return true;
  }

  /**
   * Builds each category page on demand, and the page view itself serves as the pager's key
   * object.
   */
  static class EmojiPagerAdapter extends PagerAdapter {
    private Context context;
    com.android.inputmethod.keyboard.KeyboardActionListener keyboardListener;
    private final int columnCount;
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    ime.core.emoji.CompatEmojiFilter compatEmojiFilter;
    EmojiPagerAdapter(Context context, com.android.inputmethod.keyboard.KeyboardActionListener keyboardListener) {
      this.context = context;
      this.keyboardListener = keyboardListener;
      Resources resource = context.getResources();
      float density = resource.getDisplayMetrics().density;
      float scaledDensity = resource.getDisplayMetrics().scaledDensity;
      // getDimension already returns pixels, and this multiplies it again by scaledDensity, giving
      // the width used per emoji cell.
      float emojiWidthPx = resource.getDimension(R.dimen.symbol_emoji_text_size)
          * scaledDensity;
      int screenWidthDp = resource.getConfiguration().smallestScreenWidthDp;
      // Screen width in pixels divided by cell width, truncated; for example 360 dp at density 2.0
      // with a 40 px dimension and scaledDensity 2.0 gives 720 / 80 = 9 columns.
      columnCount = (int) (screenWidthDp * density / emojiWidthPx);
      // Below API 19 the emoji data is filtered before it is shown.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        // The filter exists only below API 19, which is also the only case where getEmojiData uses
        // it.
        compatEmojiFilter = new ime.core.emoji.CompatEmojiFilter(true);
      }
    }
    @Override
    public int getCount() {
      return EmojiCategory.values().length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
      // Called by the TabLayout to label each tab, in enum order.
      return context.getString(EmojiCategory.values()[position].labelResId);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Identity comparison works because instantiateItem returns the page view itself as the key.
      return view == object;
    }
    private String[] getEmojiData(int position) {
      String[] data = EmojiCategory.values()[position].data;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        return data;
      }
      // Below API 19, normalize the emoji and keep only the supported, distinct ones.
      List<String> filteredData = new ArrayList<String>();
      for (int i = 0; i < data.length; i++) {
        // The normalized value is written back into the category's shared array, so later calls
        // see already-normalized strings.
        data[i] = ime.core.emoji.CompatEmojiFilter.normalize(data[i]);
        if (compatEmojiFilter.isSupported(data[i])) {
          filteredData.add(data[i]);
        }
      }
      // The LinkedHashSet removes repeats while keeping first-seen order; for example ["a", "b",
      // "a"] becomes ["a", "b"].
      filteredData = new ArrayList<String>(new LinkedHashSet<String>(filteredData));
      return filteredData.toArray(new String[0]);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

      // A new adapter and grid are built each time the pager creates a page, so pages hold no
      // state between creations.
      final info.selvatia.android.inputmethod.latin.SymbolCandidateAdapter candidateViewAdapter =
          new info.selvatia.android.inputmethod.latin.SymbolCandidateAdapter(context,
          getEmojiData(position), itemClickListener);
      GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount,
          GridLayoutManager.VERTICAL, false);

      // RecyclerView needs both of Adapter and LayoutManager.
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflated without attaching, then added explicitly so the view returned is the page root.
      View view = inflater.inflate(R.layout.symbol_candidate_view, container, false);
      RecyclerView recyclerView = view.findViewById(R.id.symbol_candidate);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(candidateViewAdapter);

      container.addView(view);
      return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removing the same view returned by instantiateItem keeps the container in step with the
      // pager's pages.
      container.removeView((View) object);
    }
  }
}
