/*
 * Shows a panel of emoticons in four categories (favorites, everyone, popular and history) and
 * types the tapped face through the keyboard action listener. The constructors build the data
 * tables, loaders and list adapters. inflateView then builds the layout and wires the buttons.
 * setWord followed by reset chooses the starting category. setMajorCategory picks the current
 * loader and table, then either starts a search through loadEmoticons or re-queries through
 * reloadCursors. The loader calls back onSyncSuccess or onSyncError, which import the rows,
 * refresh the lists and show toasts. Shared state is currentLoader, currentDataSource,
 * hasSearchWord and premiumUser.
 */
package com.android.inputmethod.latin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.base.Preconditions;

import billing.BillingHelper;
import app.cache.category.CategoryTable;
import app.history.HistoryStore;
import app.britenix.dictionary.ActionReporter;
import app.britenix.dictionary.EmoticonCache;
import app.britenix.dictionary.EmoticonSearcher;
import app.britenix.popular.PopularRankDao;
import app.britenix.popular.PopularRankFetcher;
import app.britenix.ui.SelectableTreeAdapter;
import app.auth.CommandProcessor;
import app.sync.ui.SqliteTable;
import app.sync.ui.SyncClient;
import app.sync.ui.TagListAdapter;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.KeyboardSwitcher;

import ime.app.input.method.view.BaseInputView;
import ime.app.input.method.view.skin.KeyboardSkin;
import skin.core.android.keyboard.view.style.KeyboardTheme;
import ime.app.input.method.view.skin.RoundedShape;

import info.selvatia.android.inputmethod.japanese.view.EmoticonListView;
import info.selvatia.android.inputmethod.latin.R;

import java.util.Arrays;

import org.json.JSONArray;

import org.dorsabex.android.inputmethod.japanese.keyboard.DrawableStates;
import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper;

public class EmoticonInputView extends BaseInputView implements TagListAdapter.OnItemClickListener, SelectableTreeAdapter.ChildSelectListener, SyncClient.SyncListener, ActionReporter.ReportListener {
  protected BillingHelper.InventoryListener licenseListener = new LicenseInventoryListener(this);
  /**
   * Table behind the flat emoticon list, set by setMajorCategory. While it is still null,
   * reloadCursors skips the flat list.
   */
  SqliteTable currentDataSource;
  BillingHelper licenseChecker;
  KeyboardActionListener keyboardActionListener;
  /**
   * Set together with hasSearchWord in setWord. hasSearchWord is true only for a non-null,
   * non-empty word.
   */
  String searchWord;
  boolean hasSearchWord;
  /**
   * Field initializers run after the super constructor, so getContext() already returns the
   * context passed in.
   */
  SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
  private CategoryTable favoriteSource;
  private HistoryStore historySource;
  private EmoticonCache emoticonSource;
  private PopularRankDao popularSource;
  private EmoticonSearcher everyoneLoader;
  private PopularRankFetcher popularLoader;
  /**
   * Loader for the shown category. It is null for FAVORITE and HISTORY, and loadEmoticons then
   * only starts the list's pull.
   */
  private SyncClient currentLoader;
  private MajorCategory majorCategory;
  private ActionReporter usageRecorder;
  private TagListAdapter emoticonAdapter;
  private SelectableTreeAdapter favoriteAdapter;
  private KeyboardTheme skinType = KeyboardPreferenceHelper.defaultSkinType;
  /**
   * Holds the previous premium state, so setPremiumUser can see a change from premium to
   * non-premium.
   */
  private boolean premiumUser = false;
  private final KeyboardSkin keyboardSkin = new KeyboardSkin(getResources());
  /**
   * A single Toast serves both showToast overloads, and each call resets its text and duration
   * before showing it.
   */
  private Toast toast;

  /**
   * Each constructor calls initialize after super, once field initializers such as preferences and
   * keyboardSkin have run.
   */
  public EmoticonInputView(Context context) {
    super(context);
    initialize(context);
  }

  public EmoticonInputView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public EmoticonInputView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(context);
  }

  /**
   * Builds the non-view parts only, because the layout does not exist until inflateView. Both
   * adapters start with a null cursor and get rows later in reloadCursors.
   */
  @SuppressLint("ShowToast")
  private void initialize(Context context) {
    toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    licenseChecker = new BillingHelper(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
    // The result of the billing setup goes to LicenseCheckListener, which holds a reference to
    // this view.
    licenseChecker.startSetup(new LicenseCheckListener(this));
    this.favoriteSource = new CategoryTable(context);
    this.emoticonSource = new EmoticonCache(context);
    this.popularSource = new PopularRankDao(context);
    this.historySource = new HistoryStore(context);
    this.everyoneLoader = new EmoticonSearcher(this, emoticonSource);
    this.popularLoader = new PopularRankFetcher(this, popularSource);
    this.usageRecorder = new ActionReporter(this);
    // Each row binds the "face" and "tag" columns to the two text views. The favorite adapter
    // below reuses the same mapping for its children and shows "name" for its groups.
    this.emoticonAdapter = new TagListAdapter(getContext(), R.layout.britenix_list, null, new String[]{"face", "tag"}, new int[]{R.id.list_face, R.id.list_tag}, this);
    this.favoriteAdapter = new SelectableTreeAdapter(getContext(), this, null, R.layout.britenix_list_category, new String[]{"name"}, new int[]{R.id.list_category}, R.layout.britenix_list, new String[]{"face", "tag"}, new int[]{R.id.list_face, R.id.list_tag});
  }

  /**
   * The click listener is attached only if keyboardActionListener is already set, so
   * setKeyboardActionListener must come before inflateView for the close button to work. The
   * background is rebuilt from skinType on each call, which lets setSkinType call this again.
   */
  private void setupCloseButton() {
    ImageView button = findViewById(R.id.symbol_view_close_button);
    if (keyboardActionListener != null) {
      button.setOnClickListener(new CloseButtonClickListener(this));
    }
    button.setBackgroundDrawable(DrawableStates.createButtonSelector(this.skinType, getResources().getDisplayMetrics().density));
    button.setPadding(2, 2, 2, 2);
  }

  private FrameLayout getAdFrame() {
    return findViewById(R.id.ad_layout);
  }

  private void loadAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    ((AdView) findViewById(R.id.adView)).loadAd(adRequest);
  }

  private ImageButton getPremiumButton() {
    return findViewById(R.id.btn_premium);
  }

  private ImageButton getDeleteButton() {
    return findViewById(R.id.btn_delete);
  }

  private ImageButton getEditButton() {
    return findViewById(R.id.btn_edit);
  }

  private EmoticonListView getEmoticonListView() {
    return findViewById(R.id.list);
  }

  private ImageButton getReloadButton() {
    return findViewById(R.id.btn_reload);
  }

  private RadioGroup getSearchOptionRadioGroup() {
    return findViewById(R.id.radio_search_option);
  }

  private ExpandableListView getFavoriteListView() {
    return findViewById(R.id.favorite_list);
  }

  private CheckBox getIsListedUpFavoriteCheckbox() {
    return findViewById(R.id.chk_is_listed_up_favorite);
  }

  /**
   * Same pattern as setupCloseButton, but with a touch listener instead of a click listener, and
   * with zero padding.
   */
  private void setupDeleteButton() {
    ImageView button = findViewById(R.id.symbol_view_delete_button);
    if (keyboardActionListener != null) {
      button.setOnTouchListener(new DeleteButtonTouchListener(this));
    }
    button.setBackgroundDrawable(DrawableStates.createButtonSelector(this.skinType, getResources().getDisplayMetrics().density));
    button.setPadding(0, 0, 0, 0);
  }

  private void setupButtons() {
    Drawable grayDrawable = getContext().getResources().getDrawable(R.drawable.btn_gray);
    getReloadButton().setBackgroundDrawable(DrawableStates.createButtonSelector(this.skinType, getResources().getDisplayMetrics().density));
    getDeleteButton().setBackgroundDrawable(DrawableStates.createButtonSelector(this.skinType, getResources().getDisplayMetrics().density));
    getEditButton().setBackgroundDrawable(DrawableStates.createButtonSelector(this.skinType, getResources().getDisplayMetrics().density));
    // The checkbox gets a rounded selector over the gray drawable, unlike the plain button
    // selectors above.
    getIsListedUpFavoriteCheckbox().setBackgroundDrawable(DrawableStates.createRoundedSelector(this.skinType, getResources().getDisplayMetrics().density, grayDrawable));
    getReloadButton().setOnClickListener(new ReloadClickListener(this));
    getDeleteButton().setOnClickListener(new DeleteClickListener(this));
    getPremiumButton().setOnClickListener(new PremiumClickListener(this));
    getEditButton().setOnClickListener(new EditClickListener(this));
    getEmoticonListView().setAdapter(emoticonAdapter);
    getEmoticonListView().setOnRefreshListener(new RefreshListener(this));
    getFavoriteListView().setAdapter(favoriteAdapter);
  }

  private void resetMajorCategoryBackground() {
    View majorCategoryView = findViewById(R.id.symbol_major_category);
    if (majorCategoryView != null) {
      majorCategoryView.setBackgroundColor(Color.WHITE);
    }
  }

  /**
   * Fades the searching message from opaque to transparent over 300 ms.
   * SearchingMessageAnimationListener decides what happens when the fade ends.
   */
  private void fadeOutSearchingMessage() {
    AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
    fadeOut.setAnimationListener(new SearchingMessageAnimationListener(this));
    fadeOut.setDuration(300L);
    getSearchingMessageView().startAnimation(fadeOut);
  }

  private void setupCategoryButtons() {
    float density = getResources().getDisplayMetrics().density;
    // Every category must have its selector view in the layout, or this throws. The loop variable
    // shadows the majorCategory field.
    for (MajorCategory majorCategory : MajorCategory.values()) {
      TextView categoryView = findViewById(majorCategory.viewId);
      if (categoryView == null) {
        throw new IllegalStateException("The view corresponding to " + majorCategory.name() + " is not found.");
      }
      categoryView.setOnClickListener(new MajorCategoryClickListener(majorCategory));
      categoryView.setBackgroundDrawable(createSkinDrawable(this.skinType, density));
    }
  }

  /**
   * Re-queries both tables and scrolls each list back to its top. If the flat list comes back
   * empty, loadEmoticons(0, null) runs. With a loader it shows the loading toast and syncs;
   * without one it starts the list's pull.
   */
  final void reloadCursors() {
    if (currentDataSource != null) {
      // changeCursor closes the cursor it replaces.
      emoticonAdapter.changeCursor(currentDataSource.select());
      emoticonAdapter.notifyDataSetChanged();
      getEmoticonListView().setSelection(0);
      if (emoticonAdapter.getCount() < 1) {
        loadEmoticons(0, null);
      }
    }
    if (favoriteSource != null) {
      favoriteAdapter.swapCursor(favoriteSource.select());
      favoriteAdapter.notifyDataSetChanged();
      getFavoriteListView().setSelection(0);
    }
  }

  /**
   * The saved option is looked up among the entry values. For example, a saved value equal to
   * entryValues[1] checks the radio group's second child.
   */
  private void restoreSearchOptions() {
    String searchOptionValue = preferences.getString("setting_searching_aa", "1");
    String[] entryValues = getContext().getResources().getStringArray(R.array.setting_searching_aa_entryvalues);
    int index = Arrays.asList(entryValues).indexOf(searchOptionValue);
    RadioGroup radioGroup = getSearchOptionRadioGroup();
    radioGroup.check(radioGroup.getChildAt(index).getId());
    // The change listeners are attached only after the stored state has been applied, so restoring
    // does not fire them. Hiding the view removes them again, so reset must run after each show to
    // reattach them.
    radioGroup.setOnCheckedChangeListener(new SearchOptionChangeListener(this, radioGroup, entryValues));
    boolean isFavoriteListedUp = preferences.getBoolean("setting_is_listed_up_favorite", getResources().getBoolean(R.bool.setting_default_is_listed_up_favorite));
    CheckBox favoriteCheckbox = getIsListedUpFavoriteCheckbox();
    favoriteCheckbox.setChecked(isFavoriteListedUp);
    favoriteCheckbox.setOnCheckedChangeListener(new FavoriteCheckChangeListener(this));
  }

  @Override
  protected void finalize() throws Throwable {
    // Detaches both adapters' cursors and closes the favorite adapter when this object is
    // finalized.
    if (favoriteAdapter != null) {
      favoriteAdapter.swapCursor(null);
    }
    if (favoriteAdapter != null) {
      favoriteAdapter.close();
    }
    if (emoticonAdapter != null) {
      emoticonAdapter.swapCursor(null);
    }
    super.finalize();
  }

  void inflateView() {
    // Throws IllegalStateException on a second call, because the first inflation leaves children
    // in this view.
    Preconditions.checkState(!isInflated(), "The emoticon input view is already inflated.");
    LayoutInflater.from(getContext()).inflate(R.layout.emoticon_view, this);
    setupViews();
  }

  boolean isInflated() {
    return getChildCount() > 0;
  }

  protected void setupViews() {
    setupCloseButton();
    setupDeleteButton();
    setupButtons();
    setupCategoryButtons();
    resetMajorCategoryBackground();
  }

  /**
   * Arrow taps in the favorite tree do nothing.
   */
  @Override
  public void onChildArrowClick(int groupPosition, int childPosition) {
  }

  /**
   * With a search word, the major selector becomes INVISIBLE (it keeps its space), the favorite
   * list is removed, and EVERYONE is chosen, which starts the search for page 0. Without one,
   * FAVORITE is chosen and the tables are re-queried.
   */
  void reset() {
    findViewById(R.id.category_selector_major).setVisibility(hasSearchWord ? View.INVISIBLE : View.VISIBLE);
    getFavoriteListView().setVisibility(hasSearchWord ? View.GONE : View.VISIBLE);
    setMajorCategory(hasSearchWord ? MajorCategory.EVERYONE : MajorCategory.FAVORITE);
    restoreSearchOptions();
  }

  protected void showToast(int resId, int duration) {
    toast.setText(resId);
    toast.setDuration(duration);
    toast.show();
  }

  // Consumes every touch so that it does not reach the views behind.
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return true;
  }

  public void setKeyboardActionListener(KeyboardActionListener listener) {
    this.keyboardActionListener = listener;
    // The listener is also handed to KeyboardSwitcher's static setter.
    KeyboardSwitcher.setKeyboardActionListener(listener);
  }

  /**
   * Rejects null. It marks the chosen category's view as selected and disables it, so tapping it
   * again does nothing. Category views that are missing are skipped here.
   */
  protected void setMajorCategory(MajorCategory newCategory) {
    if (newCategory == null) {
      throw new NullPointerException("newCategory must be non-null.");
    }
    this.majorCategory = newCategory;
    for (MajorCategory category : MajorCategory.values()) {
      TextView categoryView = getCategoryView(category);
      if (categoryView == null) {
        continue;
      }
      categoryView.setSelected(category == newCategory);
      categoryView.setEnabled(category != newCategory);
    }
    switch (newCategory) {
      default:
        break;
      // The flat list is hidden here, but currentDataSource is still set to emoticonSource, so
      // reloadCursors also re-queries that table.
      case FAVORITE:
        this.currentLoader = null;
        this.currentDataSource = this.emoticonSource;
        getEmoticonListView().setVisibility(View.GONE);
        getFavoriteListView().setVisibility(View.VISIBLE);
        getReloadButton().setVisibility(View.GONE);
        getDeleteButton().setVisibility(View.GONE);
        getEditButton().setVisibility(View.VISIBLE);
        getSearchOptionRadioGroup().setVisibility(View.GONE);
        getIsListedUpFavoriteCheckbox().setVisibility(View.VISIBLE);
        break;
      case EVERYONE:
        this.currentLoader = this.everyoneLoader;
        this.currentDataSource = this.emoticonSource;
        getEmoticonListView().setVisibility(View.VISIBLE);
        getFavoriteListView().setVisibility(View.GONE);
        getReloadButton().setVisibility(View.VISIBLE);
        getDeleteButton().setVisibility(View.GONE);
        getEditButton().setVisibility(View.GONE);
        getSearchOptionRadioGroup().setVisibility(View.VISIBLE);
        getIsListedUpFavoriteCheckbox().setVisibility(View.GONE);
        break;
      case POPULAR:
        this.currentLoader = this.popularLoader;
        this.currentDataSource = this.popularSource;
        getEmoticonListView().setVisibility(View.VISIBLE);
        getFavoriteListView().setVisibility(View.GONE);
        getReloadButton().setVisibility(View.VISIBLE);
        getDeleteButton().setVisibility(View.GONE);
        getEditButton().setVisibility(View.GONE);
        getSearchOptionRadioGroup().setVisibility(View.GONE);
        getIsListedUpFavoriteCheckbox().setVisibility(View.GONE);
        break;
      case HISTORY:
        this.currentLoader = null;
        this.currentDataSource = this.historySource;
        getEmoticonListView().setVisibility(View.VISIBLE);
        getFavoriteListView().setVisibility(View.GONE);
        getReloadButton().setVisibility(View.GONE);
        getDeleteButton().setVisibility(View.VISIBLE);
        getEditButton().setVisibility(View.GONE);
        getSearchOptionRadioGroup().setVisibility(View.GONE);
        getIsListedUpFavoriteCheckbox().setVisibility(View.GONE);
        break;
    }
    // Every category switch either searches again from page 0 or re-queries the local tables.
    if (hasSearchWord) {
      loadEmoticons(0, searchWord);
    } else {
      reloadCursors();
    }
  }

  TextView getCategoryView(MajorCategory category) {
    if (category == null) {
      throw new NullPointerException("majorCategory shouldn't be null.");
    }
    return findViewById(category.viewId);
  }

  /**
   * Ads are touched only while this view is visible. The ad is loaded only on a change from
   * premium to non-premium: with premiumUser true and premium false, the frame is shown and loadAd
   * runs. The field is updated in every case, for the next setVisibility(VISIBLE).
   */
  void setPremiumUser(boolean premium) {
    if (getVisibility() == View.VISIBLE) {
      FrameLayout layout = getAdFrame();
      if (layout != null) {
        layout.setVisibility(premium ? View.GONE : View.VISIBLE);
        if (!premium && premiumUser) {
          loadAd();
        }
      }
    }
    premiumUser = premium;
  }

  /**
   * Returns early when the skin is unchanged. Before inflation it only stores the skin; after
   * inflation it reskins the close and delete buttons and resets the category strip's background.
   */
  void setSkinType(KeyboardTheme skinType) {
    if (this.skinType == skinType) {
      return;
    }
    this.skinType = skinType;
    this.keyboardSkin.setSkinType(skinType);
    if (!this.isInflated()) {
      return;
    }
    this.setupCloseButton();
    this.setupDeleteButton();
    this.resetMajorCategoryBackground();
  }

  @Override
  public void setVisibility(int visibility) {
    // The base visibility is set first, so setPremiumUser, which checks getVisibility, sees the
    // new value.
    super.setVisibility(visibility);
    if (visibility != View.VISIBLE) {
      // Both loaders are cancelled even before inflation, since they exist from the constructor
      // on.
      everyoneLoader.cancel();
      popularLoader.cancel();
      if (!isInflated()) {
        return;
      }
      getSearchingMessageView().clearAnimation();
      getSearchingMessageView().setVisibility(View.GONE);
      // Removing these listeners means changes made while hidden do not trigger them.
      // restoreSearchOptions attaches them again.
      getSearchOptionRadioGroup().setOnCheckedChangeListener(null);
      getIsListedUpFavoriteCheckbox().setOnCheckedChangeListener(null);
    } else {
      if (!isInflated()) {
        return;
      }
      FrameLayout adFrame = getAdFrame();
      // Each time the view is shown, a non-premium user sees the premium button and the ad frame,
      // and a fresh ad is requested.
      getPremiumButton().setVisibility(premiumUser ? View.GONE : View.VISIBLE);
      adFrame.setVisibility(premiumUser ? View.GONE : View.VISIBLE);
      if (!premiumUser) {
        loadAd();
      }
    }
  }

  /**
   * Call this before reset. Both null and "" leave hasSearchWord false.
   */
  public void setWord(String word) {
    this.searchWord = word;
    this.hasSearchWord = (!TextUtils.isEmpty(word));
  }

  // Layered background of the major category buttons.
  private static Drawable createSkinDrawable(KeyboardTheme skinType, float density) {
    // The first layer is a pressed-state selector with a rounded border of radius 6 dp; with a
    // density of 2.0 that is 12 px. The second layer is a selected-state selector with the
    // category background color.
    return new LayerDrawable(new Drawable[]{
        DrawableStates.selectorPressed(new RoundedShape((int) (density * 6.0F), skinType.categoryBorderColor), new ColorDrawable(-1710619)),
        DrawableStates.selectorSelected(new ColorDrawable(skinType.categoryBackgroundColor), null)});
  }

  @Override
  public void onItemClick(Cursor cursor) {
    int emoticonId;
    String face;
    String tag;
    // The emoticon id is reported as SEARCHED only for taps in EVERYONE during a search.
    // getColumnIndex returns -1 when the cursor has no such column, and then nothing is reported.
    if ((this.majorCategory == MajorCategory.EVERYONE) && (this.hasSearchWord)) {
      int idColumn = cursor.getColumnIndex("emoticons_id");
      if (idColumn > -1) {
        emoticonId = cursor.getInt(idColumn);
        this.usageRecorder.report(getContext(), emoticonId, ActionReporter.ReportAction.SEARCHED);
      }
    }
    face = cursor.getString(cursor.getColumnIndex("face"));
    tag = cursor.getString(cursor.getColumnIndex("tag"));
    // The tap is stored in history before the face is typed, so the keyboardActionListener must be
    // set by now.
    this.historySource.add(face, tag);
    this.keyboardActionListener.onTextInput(face);
  }

  /**
   * Report failures are ignored.
   */
  @Override
  public void onReportError(int statusCode, Throwable error) {
  }

  @Override
  public void onReportSuccess(String result, String command) {
    // The commands string returned with the report is handed to CommandProcessor.
    CommandProcessor.getInstance().applyCommands(getContext(), command);
  }

  /**
   * start is the page index; 0 is the first request.
   */
  final void loadEmoticons(int start, String word) {
    // With a loader and an empty word, only the loading toast is shown. With a word, premium users
    // see the list's loading view, and the searching message appears only for page 0, so later
    // pages do not flash it again. Without a loader, only the list's pull starts.
    if (this.currentLoader != null) {
      if (TextUtils.isEmpty(word)) {
        showToast(R.string.loading, Toast.LENGTH_LONG);
      } else {

        if (premiumUser) {
          getEmoticonListView().showLoadingView();
        }

        if (start == 0) {
          getSearchingMessageView().setText(getResources().getString(R.string.emoticon_searching_message, word));
          getSearchingMessageView().setVisibility(View.VISIBLE);
        }
      }
      // The listener is set again before each sync, so the result comes back to this view.
      this.currentLoader.setSyncListener(this);
      // Sends the filter preference and the stored search option, whose default is "1", along with
      // the word and page.
      this.currentLoader.sync(getContext(), word, start, preferences.getBoolean("setting_ua_key", getResources().getBoolean(R.bool.setting_default_filter_android)), preferences.getString("setting_searching_aa", "1"));
    } else {
      getEmoticonListView().beginPull();
    }
  }

  final TextView getSearchingMessageView() {
    return findViewById(R.id.emoticon_searching_message_view);
  }

  @Override
  public void onSyncError(int errorCode, Throwable throwable) {
    // The searching message was shown only for searches, so it is faded out only then.
    if (hasSearchWord) {
      fadeOutSearchingMessage();
    }
    getEmoticonListView().beginPull();
    // Code 0 and code 503 have their own messages. Any other code is formatted with the
    // throwable's message, or with "" when it is null. For example, 404 with a null throwable
    // shows the status text with 404 and an empty reason.
    switch (errorCode) {
      case 0:
        showToast(R.string.error_transfer_out_of_range, Toast.LENGTH_LONG);
        break;
      case 503:
        showToast(R.string.under_maintenance, Toast.LENGTH_LONG);
        break;
      default:
        showToast(getContext().getString(R.string.failed_to_send_with_status, errorCode, throwable == null ? "" : throwable.getLocalizedMessage()), Toast.LENGTH_LONG);
        break;
    }
  }

  @Override
  public void onSyncSuccess(SqliteTable dataSource, int start, JSONArray jsonArray, String command) {
    if (hasSearchWord) {
      fadeOutSearchingMessage();
    }
    // importJson is told whether this is the first page; for example, start 0 gives true.
    boolean isFirst = (start == 0);
    // An empty result, or an import that returns false, counts as not found. The loaded toast is
    // skipped during a search because the searching message already reports progress. The rows
    // go to the table of the loader that fetched them, even if another category is shown now.
    if ((jsonArray.length() > 0) && (dataSource.importJson(jsonArray, isFirst))) {
      reloadCursors();
      if (!this.hasSearchWord) {
        showToast(R.string.loaded, Toast.LENGTH_LONG);
      }
    } else {
      showToast(R.string.not_found, Toast.LENGTH_LONG);
    }
    // The returned commands are applied whether or not any rows were found.
    CommandProcessor.getInstance().applyCommands(this.getContext(), command);
  }

  protected void showToast(CharSequence text, int duration) {
    toast.setText(text);
    toast.setDuration(duration);
    toast.show();
  }

  /**
   * Each constant links its selector view id in the layout with a dimension resource id for a
   * minimum column width.
   */
  enum MajorCategory {
    FAVORITE(R.id.category_selector_favorite, R.dimen.symbol_view_symbol_min_column_width),
    EVERYONE(R.id.category_selector_everyone, R.dimen.symbol_view_emoticon_min_column_width),
    POPULAR(R.id.category_selector_popular, R.dimen.symbol_view_emoticon_min_column_width),
    HISTORY(R.id.category_selector_history, R.dimen.symbol_view_emoji_min_column_width);

    final int viewId;
    final int minColumnWidth;

    MajorCategory(int viewId, int minColumnWidth) {
      this.viewId = viewId;
      this.minColumnWidth = minColumnWidth;
    }
  }

  /**
   * An inner class, so that a click can call setMajorCategory on the enclosing view. A null
   * category is rejected when the listener is built.
   */
  class MajorCategoryClickListener implements View.OnClickListener {
    private final EmoticonInputView.MajorCategory majorCategory;

    MajorCategoryClickListener(EmoticonInputView.MajorCategory majorCategory) {
      if (majorCategory == null) {
        throw new NullPointerException("majorCategory should not be null.");
      }
      this.majorCategory = majorCategory;
    }

    @Override
    public void onClick(View view) {
      EmoticonInputView.this.setMajorCategory(this.majorCategory);
    }
  }
}
