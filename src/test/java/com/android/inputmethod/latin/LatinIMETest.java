/*
 * Drives the keyboard's emoji and emoticon panels through a CountingIME service under Robolectric,
 * with a local AppServer answering the emoticon requests. startInput builds an activity holding an
 * EditText and the input view, gives that window focus, and starts input on the editor's
 * InputConnection, so taps on panel items commit text that the tests read back from the editor.
 * Network answers are awaited by waitFor, which sleeps and idles the main looper, and nextSecond
 * spaces the searcher's requests apart. The emoticon cache and history are emptied before each
 * test, and billing test purchases are cleared after it.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.britenix.dictionary.EmoticonCache;
import app.history.HistoryStore;
import appserver.AppServer;
import billing.BillingHelper;
import billing.Purchase;
import com.google.android.material.tabs.TabLayout;
import ime.core.emoji.EmojiData;
import info.selvatia.android.inputmethod.japanese.view.EmoticonListView;
import info.selvatia.android.inputmethod.latin.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import skin.core.android.keyboard.view.style.KeyboardTheme;

/** The keyboard's panels, driven through the input method that starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LatinIMETest {
  /** The input method, counting its requests to hide. */
  public static class CountingIME extends LatinIME {
    /**
     * Counts requestHideSelf calls, so tests can see that closing hid the keyboard exactly once.
     */
    int hides;

    @Override
    public void requestHideSelf(int flags) {
      hides++;
      // The real hide still runs, so counting does not change behaviour.
      super.requestHideSelf(flags);
    }
  }

  /**
   * Set by setUp and startInput and read by the helpers; each startInput replaces ime, editor and
   * info.
   */
  private Context context;
  private CountingIME ime;
  private EditText editor;
  private EditorInfo info;

  @BeforeClass
  public static void startServer() {
    // Started before any test so that the emoticon lists and searches have a server to answer
    // them.
    AppServer.start();
  }

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // The tables' helpers outlive a test: each test starts from an empty list and history.
    new EmoticonCache(context).delete(null, null);
    new HistoryStore(context).clear();
  }

  @After
  public void tearDown() {
    BillingHelper.clearTestPurchases();
  }

  /** Starts the input method on an editor holding text, the part from selStart selected. */
  private void startInput(String text, int selStart) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    editor = new EditText(activity);
    // Creates the service and runs its onCreate, which must happen before onCreateInputView is
    // called below.
    ime = Robolectric.setupService(CountingIME.class);
    LinearLayout root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    root.addView(editor);
    // The input view goes into the same layout as the editor, so both are attached and laid out
    // together.
    root.addView(ime.onCreateInputView());
    activity.setContentView(root);
    idle();
    // Keys the input method sends reach a focused window only.
    ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
    // Text and selection are set before the input connection is made, so the EditorInfo it fills
    // carries this selection, from selStart to the end.
    editor.setText(text);
    editor.setSelection(selStart, text.length());
    editor.requestFocus();
    info = new EditorInfo();
    InputConnection connection = editor.onCreateInputConnection(info);
    // doStartInput is called by reflection with restarting false, binding the connection and
    // EditorInfo before onStartInputView runs.
    ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
        ClassParameter.from(InputConnection.class, connection),
        ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
    ime.onStartInputView(info, false);
    idle();
  }

  private void restartInputView() {
    // Finishing and restarting the same input view lets the panels pick up settings stored since
    // the last start, such as the skin.
    ime.onFinishInputView(false);
    ime.onStartInputView(info, false);
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits for the server stand-in's answer on OkHttp's threads, idling the main looper. */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Up to 200 rounds of 25 ms (about five seconds), then asserts, so a slow answer fails the
    // test here.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /** The searcher takes one request a second. */
  private static void nextSecond() throws InterruptedException {
    Thread.sleep(1000);
  }

  private boolean toastIs(int resId) {
    // Only the latest toast counts, so an older toast with the same text no longer matches once
    // another has shown.
    return context.getString(resId).equals(ShadowToast.getTextOfLatestToast());
  }

  private EmoticonListView list() {
    return ime.emoticonInputView.findViewById(R.id.list);
  }

  private String face(Cursor cursor) {
    // Rows carry the emoticon text in a column named face.
    return cursor.getString(cursor.getColumnIndex("face"));
  }

  private String face(int position) {
    // The list adapter's items are cursors positioned on the requested row.
    return face((Cursor) list().getAdapter().getItem(position));
  }

  private void tap(int position) {
    // Builds a fresh row view for the position and clicks it, so a row's click handling runs
    // without scrolling the list.
    list().getAdapter().getView(position, null, list()).performClick();
  }

  private void click(int id) {
    ime.emoticonInputView.findViewById(id).performClick();
    idle();
  }

  private String editorText() {
    return editor.getText().toString();
  }

  /**
   * Taps an emoji, deletes it with a raw press on the delete key, checks that there are twelve
   * tabs and that selecting the third moves the pager there, then closes with one hide request.
   */
  @Test
  public void emojiPanelTypesTheTappedEmojiDeletesAndCloses() {
    startInput("", 0);
    EmojiInputView panel = ime.emojiInputView;
    RecyclerView page = (RecyclerView) panel.getCandidateViewPager().getChildAt(0);
    // Position 1 of the first page must be emotionData[1].
    page.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertEquals(EmojiData.emotionData[1], editorText());

    View delete = panel.findViewById(R.id.symbol_view_delete_button);
    long now = SystemClock.uptimeMillis();
    // A down and an up at the same moment make one short press, which must remove the whole emoji.
    delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    idle();
    assertEquals("", editorText());

    TabLayout tabs = panel.getTabLayout();
    assertEquals(12, tabs.getTabCount());
    assertEquals(context.getString(R.string.symbol_minor_unicode_emoji_face_title), tabs.getTabAt(2).getText());
    tabs.getTabAt(2).select();
    idle();
    assertEquals(2, panel.getCandidateViewPager().getCurrentItem());

    panel.findViewById(R.id.symbol_view_close_button).performClick();
    assertEquals(1, ime.hides);
  }

  /**
   * Types a favourite and then an everyone face, checks that history lists them newest first and
   * empties on delete, that a later everyone load goes to the cache and not to history, and that
   * the popular list opens.
   */
  @Test
  public void emoticonPanelTypesFavoritesAndEveryoneIntoHistory() throws Exception {
    startInput("", 0);
    ExpandableListView favorites = ime.emoticonInputView.findViewById(R.id.favorite_list);
    assertEquals(View.VISIBLE, favorites.getVisibility());
    // The favourites tree shows first, and the plain list stays hidden until a category is chosen.
    assertEquals(View.GONE, list().getVisibility());
    ExpandableListAdapter tree = favorites.getExpandableListAdapter();
    assertTrue(tree.getGroupCount() > 0);
    View child = tree.getChildView(0, 0, false, null, favorites);
    String favoriteFace = face((Cursor) tree.getChild(0, 0));
    child.performClick();
    assertEquals(favoriteFace, editorText());

    click(R.id.category_selector_everyone);
    assertTrue(toastIs(R.string.loading));
    waitFor(() -> list().getAdapter().getCount() > 0);
    assertTrue(toastIs(R.string.loaded));
    String everyoneFace = face(0);
    tap(0);
    assertEquals(favoriteFace + everyoneFace, editorText());

    // Kept to check that switching category closes the everyone cursor.
    Cursor everyoneRows = ((CursorAdapter) list().getAdapter()).getCursor();
    click(R.id.category_selector_history);
    assertTrue(everyoneRows.isClosed());
    // History lists the most recently typed face first.
    assertEquals(everyoneFace, face(0));
    assertEquals(favoriteFace, face(1));
    click(R.id.btn_delete);
    assertEquals(0, list().getAdapter().getCount());

    // History is shown when everyone's faces come: they are kept for everyone, not history.
    new EmoticonCache(context).delete(null, null);
    nextSecond();
    // No idle after this click, so history is chosen before the everyone answer arrives.
    ime.emoticonInputView.findViewById(R.id.category_selector_everyone).performClick();
    click(R.id.category_selector_history);
    waitFor(() -> toastIs(R.string.loaded) || toastIs(R.string.not_found));
    assertTrue(toastIs(R.string.loaded));
    assertEquals(0, list().getAdapter().getCount());
    assertTrue(new EmoticonCache(context).select().getCount() > 0);

    // The ranking is made from logs and saves; the stand-in may have none yet.
    click(R.id.category_selector_popular);
    assertEquals(View.VISIBLE, list().getVisibility());
    waitFor(() -> toastIs(R.string.loaded) || toastIs(R.string.not_found));
  }

  /**
   * startInput selects from index 2 to the end, the single "_", which is searched at once; every
   * result must contain it, and tapping the first result replaces the selection to give "a " plus
   * the face.
   */
  @Test
  public void emoticonPanelSearchesTheSelectedWordAndPages() throws Exception {
    startInput("a _", 2);
    EmoticonInputView panel = ime.emoticonInputView;
    assertEquals(View.INVISIBLE, panel.findViewById(R.id.category_selector_major).getVisibility());
    assertEquals(View.VISIBLE, panel.getSearchingMessageView().getVisibility());
    waitFor(() -> list().getAdapter().getCount() > 1);
    for (int i = 0; i < list().getAdapter().getCount(); i++) {
      assertTrue(face(i).contains("_"));
    }
    String found = face(0);
    tap(0);
    assertEquals("a " + found, editorText());

    // Scrolled to its end, the list asks the page after its rows: the stand-in has no more.
    nextSecond();
    int count = list().getAdapter().getCount();
    // Reports one visible row starting at count - 1 out of count rows, so the list sees its last
    // row shown and asks for the next page.
    list().onScroll(list(), count - 1, 1, count);
    waitFor(() -> toastIs(R.string.not_found));

    // Another search option is stored and the word is searched again with it.
    nextSecond();
    // Reset so that the final assert can show this search raised no toast.
    ShadowToast.reset();
    RadioGroup options = panel.findViewById(R.id.radio_search_option);
    options.check(options.getChildAt(1).getId());
    // Checking the second radio button must store the second entry value of the search-option
    // array.
    assertEquals(context.getResources().getStringArray(R.array.setting_searching_aa_entryvalues)[1],
        PreferenceManager.getDefaultSharedPreferences(context).getString("setting_searching_aa", null));
    assertEquals(View.VISIBLE, panel.getSearchingMessageView().getVisibility());
    // The answer fades the searching message out.
    waitFor(() -> panel.getSearchingMessageView().getAnimation() != null
        || panel.getSearchingMessageView().getVisibility() == View.GONE);
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  /**
   * Checks that the favourite checkbox stores its preference, that the edit and premium buttons
   * start their activities, and that reload fetches the everyone list again with loading and
   * loaded toasts.
   */
  @Test
  public void emoticonPanelButtonsReloadEditAndStoreOptions() throws Exception {
    startInput("", 0);
    click(R.id.chk_is_listed_up_favorite);
    assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_is_listed_up_favorite", false));

    click(R.id.btn_edit);
    Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("info.selvatia.android.inputmethod.latin.UserBritenixDictionaryActivity", edit.getComponent().getClassName());
    click(R.id.btn_premium);
    Intent premium = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("info.selvatia.android.inputmethod.latin.theme.ThemeActivity", premium.getComponent().getClassName());

    click(R.id.category_selector_everyone);
    waitFor(() -> list().getAdapter().getCount() > 0);
    nextSecond();
    ShadowToast.reset();
    click(R.id.btn_reload);
    assertTrue(toastIs(R.string.loading));
    waitFor(() -> toastIs(R.string.loaded));
  }

  /**
   * Native graphics make the backgrounds really draw into bitmaps, so their centre colours can be
   * compared before and after the skin changes to CHARCOAL.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void skinFromSettingsRecoloursThePanelsButtons() {
    startInput("", 0);
    int emoji = centreColour(ime.emojiInputView.findViewById(R.id.symbol_view_close_button));
    int emoticon = centreColour(ime.emoticonInputView.findViewById(R.id.symbol_view_delete_button));
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("pref_skin_type_key", "CHARCOAL").commit();
    // The restart must recolour the existing panels' buttons.
    restartInputView();
    assertNotEquals(emoji, centreColour(ime.emojiInputView.findViewById(R.id.symbol_view_close_button)));
    assertNotEquals(emoticon, centreColour(ime.emoticonInputView.findViewById(R.id.symbol_view_delete_button)));
    // A new input view draws its tabs with the stored skin.
    startInput("", 0);
    // The favourite tab's centre must be exactly the theme's category background colour.
    assertEquals(KeyboardTheme.CHARCOAL.categoryBackgroundColor,
        centreColour(ime.emoticonInputView.findViewById(R.id.category_selector_favorite)));
  }

  /**
   * Draws the background at a fixed 48 by 40 and reads the centre pixel at 24, 20, so the result
   * does not depend on the view's laid-out size.
   */
  private static int centreColour(View button) {
    Bitmap bitmap = Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888);
    button.getBackground().setBounds(0, 0, 48, 40);
    button.getBackground().draw(new Canvas(bitmap));
    return bitmap.getPixel(24, 20);
  }

  /**
   * Code 0, code 503 and any other code each give their own message; the last one is formatted
   * with the status and the exception's message.
   */
  @Test
  public void syncErrorsGiveTheirMessages() {
    startInput("", 0);
    EmoticonInputView panel = ime.emoticonInputView;
    panel.onSyncError(0, null);
    assertTrue(toastIs(R.string.error_transfer_out_of_range));
    panel.onSyncError(503, null);
    assertTrue(toastIs(R.string.under_maintenance));
    panel.onSyncError(404, new Exception("gone"));
    assertEquals(context.getString(R.string.failed_to_send_with_status, 404, "gone"), ShadowToast.getTextOfLatestToast());
  }

  /**
   * A stored premium flag alone leaves the ads and the premium button shown after a restart; a
   * purchase hides the ads on a fresh start and the premium button after a restart.
   */
  @Test
  public void premiumHidesTheAdsAndThePremiumButton() {
    // The stored flag holds only until the billing check answers unpaid.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_premium_user", true).commit();
    startInput("", 0);
    restartInputView();
    assertEquals(View.VISIBLE, ime.emojiInputView.findViewById(R.id.ad_layout).getVisibility());
    assertEquals(View.VISIBLE, ime.emoticonInputView.findViewById(R.id.ad_layout).getVisibility());
    assertEquals(View.VISIBLE, ime.emoticonInputView.findViewById(R.id.btn_premium).getVisibility());

    // Takes effect on the next startInput, which sets up a new service and input view.
    BillingHelper.addTestPurchase(new Purchase("premium_user", context.getPackageName(), Purchase.STATE_PURCHASED));
    startInput("", 0);
    assertEquals(View.GONE, ime.emojiInputView.findViewById(R.id.ad_layout).getVisibility());
    assertEquals(View.GONE, ime.emoticonInputView.findViewById(R.id.ad_layout).getVisibility());
    restartInputView();
    assertEquals(View.GONE, ime.emoticonInputView.findViewById(R.id.btn_premium).getVisibility());
  }
}
