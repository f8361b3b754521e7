/*
 * Drives UserBritenixDictionaryActivity through Robolectric. Each test builds the activity with
 * start(), which also selects a tab, then acts through the same buttons, lists and dialogs a user
 * would touch, and checks lists, toasts, preferences and the favorites store. Work done off the
 * main thread is awaited with waitFor and waitNothing, which sleep in short steps and drain the
 * main looper between checks. The dialog helpers always act on the latest dialog, so every choose,
 * press or field call must follow the click that opened that dialog. The server keeps its state
 * between tests, so some tests rely on what earlier ones in name order did there.
 */
package info.selvatia.android.inputmethod.latin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import app.britenix.dictionary.BritenixDictionaryFragment;
import app.britenix.ui.FavoriteDeleteFragment;
import app.britenix.ui.FavoriteFragment;
import app.britenix.ui.FavoriteStore;
import app.britenix.ui.FavoriteTreeAdapter;
import app.history.HistoryStore;
import app.util.DeviceIdProvider;
import appserver.AppServer;
import billing.BillingHelper;
import billing.Purchase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The five tabs, from the activity, online ones against the server stand-in. Name order: the
 * ranking rule runs first, while no test has logged a face and the server's ranking is empty.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserBritenixDictionaryActivityTest {
    /**
     * Positions of the tabs as getTabAt counts them in select.
     */
    private static final int FAVORITES = 0, EVERYONE = 1, POPULAR = 2, RECOMMEND = 3, HISTORY = 4;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same favorites data the Favorites tab shows, so tests can seed, inspect and remove
     * faces without going through the UI.
     */
    private final FavoriteStore favorites = new FavoriteStore(app);
    /**
     * Both are set by start(). A second start in one test, as startPremium does after start,
     * replaces them and leaves the earlier activity as it is.
     */
    private ActivityController<UserBritenixDictionaryActivity> controller;
    private UserBritenixDictionaryActivity activity;

    @BeforeClass
    public static void startServer() {
        // Started once for the class. Tests later call AppServer.start() again only to reach the
        // server object for commands and keys.
        AppServer.start();
    }

    @After
    public void tearDown() {
        // Drops the purchases added by startPremium, so that a later test starts as a free user.
        BillingHelper.clearTestPurchases();
    }

    private void start(Intent intent, int tab) {
        // setup() takes the activity through create, start, resume and the first layout; idling
        // then runs whatever those steps posted before a tab is chosen.
        controller = Robolectric.buildActivity(UserBritenixDictionaryActivity.class, intent).setup();
        activity = controller.get();
        idle();
        select(tab);
    }

    private void startPremium(int tab) {
        // The purchase has to exist before the activity is built, and the assertion confirms the
        // activity took it up.
        BillingHelper.addTestPurchase(new Purchase("premium_user", app.getPackageName(), Purchase.STATE_PURCHASED));
        start(new Intent(), tab);
        assertTrue(activity.isPremium());
    }

    private void select(int tab) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling runs the work the tab change posted, so tab() and view() afterwards see the new
        // tab's fragment.
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for OkHttp, loader and filter threads, idling the main looper; pokes now and then. */
    private static void waitFor(String what, BooleanSupplier done, Runnable poke) throws Exception {
        // Polls at most 400 times, 25 ms apart, which is about ten seconds. The condition is
        // checked before each sleep, so a condition that is already true costs no wait. A poke,
        // when given, runs every 60 polls, about every 1.5 seconds, to start a fresh load when the
        // first load may have come too early.
        for (int i = 1; i <= 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
            if (poke != null && i % 60 == 0) {
                poke.run();
            }
        }
        // Checked once more after the loop, so a timeout fails with the given message.
        assertTrue(what, done.getAsBoolean());
    }

    /** Gives an answer a second to come, then checks that none came. */
    private static void waitNothing(String what, BooleanSupplier came) throws Exception {
        // Always waits the full 40 × 25 ms, since only the passing of time can show that no answer
        // came.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            idle();
        }
        assertFalse(what, came.getAsBoolean());
    }

    /** EmoticonSearcher drops a request made within a second of its last one. */
    private static void pastThrottle() throws InterruptedException {
        // Tests call this before any search or refresh that follows a fetch by less than a second;
        // otherwise the request is dropped and the following wait fails.
        Thread.sleep(1000);
    }

    private Fragment tab() {
        // Looked up afresh on each call, because select replaces the fragment in this container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    private <T extends View> T view(int id) {
        // Searches only the current tab's view, so shared ids such as listview find this tab's
        // list. A fragment without a view throws a NullPointerException here.
        return tab().getView().findViewById(id);
    }

    private static List<String> faces(ListView list) {
        List<String> faces = new ArrayList<>();
        // Reads rows through the adapter rather than the child views on screen, so rows scrolled
        // out of view count too. Each item is a Cursor and is read at once, because the next
        // getItem may move that same cursor.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            faces.add(face((Cursor) list.getAdapter().getItem(i)));
        }
        return faces;
    }

    private static String face(Cursor c) {
        return c.getString(c.getColumnIndex("face"));
    }

    private static List<String> children(ExpandableListView tree, int group) {
        List<String> faces = new ArrayList<>();
        // Counts children through the adapter, so the children of a collapsed group are read too.
        for (int i = 0; i < tree.getExpandableListAdapter().getChildrenCount(group); i++) {
            faces.add(face((Cursor) tree.getExpandableListAdapter().getChild(group, i)));
        }
        return faces;
    }

    private static String group(ExpandableListView tree, int group) {
        Cursor c = (Cursor) tree.getExpandableListAdapter().getGroup(group);
        // Groups are category rows, shown by their name column.
        return c.getString(c.getColumnIndex("name"));
    }

    private static int groups(ExpandableListView tree) {
        return tree.getExpandableListAdapter().getGroupCount();
    }

    private static void clickChild(ExpandableListView tree, int group, int child) {
        // Expanding the group gives the child a place in the flat list, and performItemClick needs
        // that place. A null view and id 0 are enough, because the click is dispatched by
        // position.
        tree.expandGroup(group);
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    private static void longClickGroup(ExpandableListView tree, int group) {
        // Calls the long-click listener directly instead of long-pressing a row, so no row view is
        // needed. A group's flat position is valid whether or not the group is expanded.
        tree.getOnItemLongClickListener().onItemLongClick(tree, null,
                tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        idle();
    }

    private static void longClick(ListView list, int row) {
        // The row number is passed as both the position and the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        idle();
    }

    private static AlertDialog dialog() {
        // Every dialog helper goes through this, so it acts on whichever dialog the last click
        // opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps row which of the latest dialog's list, counted from the end when negative. */
    private static void choose(int which) {
        ListView items = dialog().getListView();
        // With 5 rows, which = -1 taps row 4 and which = -2 taps row 3, so a test can pick the
        // last options even when the number of rows before them varies.
        items.performItemClick(null, which < 0 ? items.getCount() + which : which, 0);
        idle();
    }

    private static void press(int button) {
        // button is one of AlertDialog's BUTTON_ constants; idling afterwards runs what the click
        // posted.
        dialog().getButton(button).performClick();
        idle();
    }

    private static List<EditText> fields(View view, List<EditText> into) {
        // Walks the views depth first, each parent before its children, so fields come in layout
        // order and field(0) is the topmost input.
        if (view instanceof EditText) {
            into.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static EditText field(int n) {
        // Collects the latest dialog's inputs afresh on each call; asking for more fields than the
        // dialog has throws IndexOutOfBoundsException.
        return fields(dialog().getWindow().getDecorView(), new ArrayList<>()).get(n);
    }

    private void search(String word) {
        // Needs a tab that has a search button. The word goes into the dialog's first field, and
        // the positive button sends it.
        view(R.id.btn_search).performClick();
        idle();
        field(0).setText(word);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private void refresh() {
        try {
            // SwipeRefreshLayout keeps its refresh listener in the private field mListener.
            // Calling that listener runs the tab's refresh as a swipe would, without any touch
            // gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipeRefreshLayout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or missing, the test fails instead of silently skipping the
            // refresh.
            throw new AssertionError(e);
        }
    }

    /** The titles of the options menu's visible items. */
    private List<String> menu() {
        // Invalidating first makes the menu be prepared again for the fragment now shown, and
        // idling runs that rebuild before the menu is read.
        activity.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.add(menu.getItem(i).getTitle().toString());
            }
        }
        return titles;
    }

    private int toasts(int text) {
        int n = 0;
        // Counts every matching toast shown so far in this test, so the expected numbers add up,
        // as with 2 and then 3 in the ranking test. Reading getView as a TextView relies on
        // TextToast, which gives each text toast one.
        for (Toast toast : shadowOf((Application) app).getShownToasts()) {
            n += app.getString(text).equals(((TextView) toast.getView()).getText().toString()) ? 1 : 0;
        }
        return n;
    }

    /** The category the face is saved in, or -1; forgets it, so that later tests start clean. */
    private long takeSaved(String face) {
        // Only the first match is returned and deleted; its categoryId is what the save assertions
        // compare.
        FavoriteStore.Favorite[] found = favorites.searchFavorites(face);
        if (found.length == 0) {
            return -1;
        }
        favorites.deleteFavorite(String.valueOf(found[0].id));
        return found[0].categoryId;
    }

    @Test
    public void emptyFirstRankingIsFetchedOnceMore() throws Exception {
        start(new Intent(), POPULAR);
        // Two not_found toasts are expected: one for the empty first fetch and one for its retry.
        waitFor("the view's fetch and the retry, both empty", () -> toasts(R.string.not_found) == 2, null);
        // Leaving the tab and coming back builds a new Popular view, which fetches once more and
        // gives a third toast.
        select(FAVORITES);
        select(POPULAR);
        waitFor("the new view's fetch", () -> toasts(R.string.not_found) == 3, null);
        // The count must stay at 3 for a full second, so the new view's empty fetch gets no retry
        // of its own.
        waitNothing("a second retry", () -> toasts(R.string.not_found) > 3);
    }

    @Test
    public void favoritesAreSeededAddedEditedMovedAndDeleted() throws Exception {
        start(new Intent(), FAVORITES);
        assertEquals(app.getString(R.string.dictionary_favorite_description),
                ((TextView) activity.findViewById(R.id.palette_description)).getText().toString());
        ExpandableListView tree = view(R.id.listview);
        // The tree fills from a background load, so its size is awaited before any group is read.
        waitFor("category tree", () -> groups(tree) == 7, null);
        assertEquals(app.getString(R.string.cat_others), group(tree, 0));
        assertEquals(app.getString(R.string.cat_happy), group(tree, 1));
        assertTrue(children(tree, 1).contains("(^_^)"));

        view(R.id.btn_add).performClick();
        idle();
        // Field 0 takes the face and field 1 the tag; choose(1) picks the dialog's second
        // category, which the next assertion finds as group 1.
        field(0).setText("(o_o)");
        field(1).setText("stare");
        choose(1);
        press(AlertDialog.BUTTON_POSITIVE);
        // A newly added face is listed first in its category.
        assertEquals("(o_o)", children(tree, 1).get(0));

        clickChild(tree, 1, 0);
        // Row 0 of a face's dialog edits the face and reopens the same two fields.
        choose(0);
        field(1).setText("look");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("look", favorites.searchFavorites("(o_o)")[0].tag);

        clickChild(tree, 1, 0);
        // Rows 0 and 1 of this dialog are edit and delete, and the move targets start at row 2, so
        // row 2 + 3 moves the face into group 3.
        choose(2 + 3);
        assertEquals("(o_o)", children(tree, 3).get(0));
        clickChild(tree, 3, 0);
        // Row 1 deletes the face, so takeSaved then finds nothing.
        choose(1);
        assertFalse(children(tree, 3).contains("(o_o)"));
        assertEquals(-1, takeSaved("(o_o)"));
    }

    @Test
    public void categoriesAreAddedMovedRenamedAndDeletedButNotTheFirst() throws Exception {
        start(new Intent(), FAVORITES);
        ExpandableListView tree = view(R.id.listview);
        waitFor("category tree", () -> groups(tree) == 7, null);
        // The new category's name goes into the dialog's only field, and the category is added
        // after the last group, at position 7 of 8.
        shadowOf(activity).clickMenuItem(R.id.menu_category_add);
        field(0).setText("Temp");
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor("added last", () -> groups(tree) == 8 && group(tree, 7).equals("Temp"), null);

        longClickGroup(tree, 7);
        // In a group's dialog, row 0 moves the group up, 1 moves it down, 2 renames it and 3
        // deletes it.
        choose(0);
        waitFor("moved up", () -> group(tree, 6).equals("Temp"), null);
        longClickGroup(tree, 6);
        choose(1);
        waitFor("moved down", () -> group(tree, 7).equals("Temp"), null);
        longClickGroup(tree, 7);
        choose(2);
        field(0).setText("Kept");
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor("renamed", () -> group(tree, 7).equals("Kept"), null);

        Cursor kept = (Cursor) tree.getExpandableListAdapter().getGroup(7);
        // A face is put straight into the category's _id, to see what deleting a category that
        // still holds a face does with it.
        favorites.insertFavorite(kept.getLong(kept.getColumnIndex("_id")), "(x_x)", "orphan");
        longClickGroup(tree, 7);
        choose(3);
        waitFor("deleted", () -> groups(tree) == 7, null);
        // The face survives and moves to category id 1, which the next step finds in group 0.
        assertEquals(1, favorites.searchFavorites("(x_x)")[0].categoryId);
        // The move targets are the categories left: the last one is the last group.
        clickChild(tree, 0, children(tree, 0).indexOf("(x_x)"));
        choose(-1);
        assertTrue(children(tree, 6).contains("(x_x)"));
        // Removes the face, so the tree is back to its seeded content.
        takeSaved("(x_x)");

        // Delete is offered for group 0 as well, but the group count must stay at seven for a full
        // second afterwards.
        longClickGroup(tree, 0);
        choose(3);
        waitNothing("first category deleted", () -> groups(tree) != 7);
        assertEquals(app.getString(R.string.cat_others), group(tree, 0));
    }

    @Test
    public void deleteModeDeletesByTheArrowAndEnds() throws Exception {
        // Category id 7 holds this face; below it is looked for in group 6, the last seeded group.
        favorites.insertFavorite(7, "(-.-)", "doze");
        start(new Intent(), FAVORITES);
        // Delete mode swaps the tab's fragment and trims the options menu down to finishing and
        // refreshing.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        assertTrue(tab() instanceof FavoriteDeleteFragment);
        assertEquals(List.of(app.getString(R.string.menu_delete_finished), app.getString(R.string.menu_refresh)), menu());
        ExpandableListView tree = view(R.id.listview);
        waitFor("category tree", () -> groups(tree) == 7, null);
        ((FavoriteTreeAdapter) tree.getExpandableListAdapter())
                .getChildView(6, children(tree, 6).indexOf("(-.-)"), false, null, tree)
                .findViewById(R.id.arrow).performClick();
        // The removal is asserted with no wait, so the arrow's click deletes the face and updates
        // the adapter within the click itself.
        assertFalse(children(tree, 6).contains("(-.-)"));
        assertEquals(-1, takeSaved("(-.-)"));

        // Finishing delete mode puts the normal favorites fragment back with a new tree, and that
        // tree must not bring the face back.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_finished);
        idle();
        assertTrue(tab() instanceof FavoriteFragment);
        ExpandableListView back = view(R.id.listview);
        waitFor("category tree", () -> groups(back) == 7, null);
        assertFalse(children(back, 6).contains("(-.-)"));
    }

    @Test
    public void everyoneListsSearchesLikesVotesSavesAndRefreshes() throws Exception {
        start(new Intent(), EVERYONE);
        assertEquals(app.getString(R.string.dictionary_palette_description),
                ((TextView) activity.findViewById(R.id.palette_description)).getText().toString());
        ListView list = view(R.id.listview);
        // At least six rows must come from the server before any search is made.
        waitFor("server's list", () -> list.getCount() >= 6, null);

        view(R.id.btn_search).performClick();
        idle();
        // Row 1 of the search dialog's list is stored as "0" under setting_searching_aa straight
        // away, before the search is confirmed.
        choose(1);
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("setting_searching_aa", null));
        field(0).setText("cry");
        // The list was fetched less than a second ago; without this pause the search would be
        // dropped.
        pastThrottle();
        press(AlertDialog.BUTTON_POSITIVE);
        // The result must replace the list rather than add to it, so (^_^) has to be gone.
        waitFor("found", () -> faces(list).contains("(T_T)") && !faces(list).contains("(^_^)"), null);

        longClick(list, 0);
        // The second-to-last row of the long-press dialog likes the face.
        choose(-2);
        waitFor("liked", () -> toasts(R.string.function_vote_good_msg) == 1, null);
        list.performItemClick(null, 0, 0);
        // The last row of the tap dialog votes to delete the face.
        choose(-1);
        waitFor("voted to delete", () -> toasts(R.string.function_vote_delete_msg) == 1, null);
        list.performItemClick(null, 0, 0);
        // Row 0 of the tap dialog saves the face locally, into category 1; its toast is counted
        // with no wait.
        choose(0);
        assertEquals(1, toasts(R.string.function_favorite_msg));
        assertEquals(1, takeSaved("(T_T)"));

        pastThrottle();
        // A refresh after the search must list (^_^) again.
        refresh();
        waitFor("whole list", () -> faces(list).contains("(^_^)"), null);
    }

    @Test
    public void serverCommandsInRepliesAreApplied() throws Exception {
        start(new Intent(), EVERYONE);
        ListView list = view(R.id.listview);
        waitFor("server's list", () -> list.getCount() >= 6, null);
        SharedPreferences keys = app.getSharedPreferences("SECRET_KEY", Context.MODE_PRIVATE);
        // The first fetch stores a key under SECRET_KEY in the preference file of that name, and
        // the test waits for it before overwriting it.
        waitFor("first key", () -> keys.getString("SECRET_KEY", null) != null, null);
        // commit writes the changed value synchronously, so it is in place before the refresh
        // runs.
        keys.edit().putString("SECRET_KEY", "12345").commit();
        pastThrottle();
        refresh();
        // The wait expects the server to refuse the request and the app to clear the stored key.
        waitFor("refused and key reset", () -> keys.getString("SECRET_KEY", null) == null, null);
        ((BritenixDictionaryFragment) tab()).onSyncError(503, null);
        // onSyncError is called directly with status 503, to check its toast without making the
        // server fail.
        assertEquals(1, toasts(R.string.under_maintenance));

        // Queues a command for this device's id, to come back with the next reply; the package
        // name after disable-package- must end up in internal_disable_application_id.
        AppServer.start().command(DeviceIdProvider.get(app), "disable-package-com.example.other");
        pastThrottle();
        refresh();
        waitFor("new key, list and command", () -> "com.example.other".equals(PreferenceManager
                .getDefaultSharedPreferences(app).getString("internal_disable_application_id", null))
                && faces(list).contains("(^_^)"), null);
        // After the reset the app holds a new key, and it must be the one the server keeps for
        // this device.
        assertEquals(AppServer.start().keyOf(DeviceIdProvider.get(app)), keys.getString("SECRET_KEY", null));
    }

    @Test
    public void pagingOnlyForPremiumAndOnlyWithAWord() throws Exception {
        start(new Intent(), EVERYONE);
        BritenixDictionaryFragment free = (BritenixDictionaryFragment) tab();
        ListView freeList = view(R.id.listview);
        waitFor("server's list", () -> freeList.getCount() >= 6, null);
        pastThrottle();
        search("_");
        // The matches for "_" must exclude (*^o^*) and number at least four, so rows remain beyond
        // the 3 passed to onScroll below.
        waitFor("found", () -> !faces(freeList).contains("(*^o^*)") && freeList.getCount() >= 4, null);
        int found = freeList.getCount();
        pastThrottle();
        // First row 2, one row visible and 3 rows in total put the last visible row at the end of
        // the list, which is where a page would be asked for.
        free.onScroll(freeList, 2, 1, 3);
        // A free user gets no page, so the count must stay unchanged.
        waitNothing("a page for a free user", () -> freeList.getCount() != found);

        // A new premium activity replaces the free one; found is reused as the expected count of
        // the same search.
        startPremium(EVERYONE);
        BritenixDictionaryFragment premium = (BritenixDictionaryFragment) tab();
        ListView list = view(R.id.listview);
        waitFor("server's list", () -> list.getCount() >= 6, null);
        int all = list.getCount();
        pastThrottle();
        premium.onScroll(list, 2, 1, 3);
        // Without a search word no page is fetched, even for a premium user.
        waitNothing("a page without a word", () -> list.getCount() != all);
        search("_");
        waitFor("found", () -> list.getCount() == found, null);
        pastThrottle();
        premium.onScroll(list, 2, 1, 3);
        // The page starts at 3, the total passed to onScroll, and brings the rest of the matches:
        // with 5 matches the list grows to 5 + 5 - 3 = 7 rows.
        waitFor("page from 3 added", () -> list.getCount() == found + found - 3, null);
    }

    @Test
    public void popularRanksSavedFacesSearchesAndSaves() throws Exception {
        start(new Intent(), EVERYONE);
        ListView everyone = view(R.id.listview);
        waitFor("server's list", () -> faces(everyone).contains("(>_<)"), null);
        everyone.performItemClick(null, faces(everyone).indexOf("(>_<)"), 0);
        // Row 0 of the Everyone tap dialog saves into category 1; takeSaved removes the face
        // again, and the save is what the Popular tab is expected to rank.
        choose(0);
        assertEquals(1, takeSaved("(>_<)"));

        select(POPULAR);
        ListView list = view(R.id.listview);
        // The ranking may lag behind the save, so the list is refreshed about every 1.5 seconds
        // while waiting.
        waitFor("ranked from the log", () -> faces(list).contains("(>_<)"), this::refresh);
        search("_<");
        // Exactly one match is expected, so the search replaces the ranking.
        waitFor("found", () -> faces(list).equals(List.of("(>_<)")), null);
        list.performItemClick(null, 0, 0);
        // Row 2 of this tab's dialog saves into category 3.
        choose(2);
        assertEquals(3, takeSaved("(>_<)"));
    }

    @Test
    public void recommendListsSearchesRefreshesAndSaves() throws Exception {
        // An earlier test's like of (T_T) ties with this one; the newer face, (>_<), comes first.
        start(new Intent(), EVERYONE);
        ListView everyone = view(R.id.listview);
        waitFor("server's list", () -> faces(everyone).contains("(>_<)"), null);
        longClick(everyone, faces(everyone).indexOf("(>_<)"));
        choose(-2);
        // The like has to be recorded before Recommend loads, so the test waits on its toast.
        waitFor("liked", () -> toasts(R.string.function_vote_good_msg) == 1, null);

        select(RECOMMEND);
        ListView list = view(R.id.listview);
        waitFor("recommendations", () -> list.getCount() >= 6, null);
        assertEquals("most liked first", "(>_<)", faces(list).get(0));
        search("sleep");
        // The search must leave exactly one row.
        waitFor("found", () -> faces(list).equals(List.of("(-_-)zzz")), null);
        // A refresh drops the word and lists all recommendations again.
        refresh();
        waitFor("all again", () -> list.getCount() >= 6, null);
        longClick(list, faces(list).indexOf("(-_-)zzz"));
        // Row 1 of this long-press dialog saves into category 2.
        choose(1);
        assertEquals(2, takeSaved("(-_-)zzz"));
    }

    @Test
    public void historyIsPrunedFilteredSavedDeletedAndCleared() throws Exception {
        // Sets the history limit used for pruning; commit makes sure it is written before the
        // activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setting_history_time_key", "60").commit();
        HistoryStore history = new HistoryStore(app);
        // Starts from an empty history, so the expected lists are exact.
        history.clear();
        ContentValues old = new ContentValues();
        old.put("face", "(old)");
        old.put("tag", "old");
        // Created two minutes ago, older than the limit set above, so loading must drop this
        // entry.
        old.put("created", System.currentTimeMillis() - 120000);
        history.insert(old);
        history.add("(o_o)", "stare");
        // The pause keeps the two adds' times apart, so that newest-first is a strict order.
        Thread.sleep(5);
        history.add("(^o^)", "joy");
        start(new Intent(), HISTORY);
        ListView list = view(R.id.listview);
        waitFor("newest first, old one pruned", () -> faces(list).equals(List.of("(^o^)", "(o_o)")), null);
        // The app stops and comes back while a face's dialog is open: that face is saved.
        list.performItemClick(null, 0, 0);
        // The full pause-to-resume cycle runs while the face's dialog is still open; the list must
        // reload and the dialog must still work.
        controller.pause().stop().start().resume();
        waitFor("reloaded", () -> list.getCount() == 2, null);
        // Row 1 of the history dialog saves into category 2.
        choose(1);
        assertEquals(2, takeSaved("(^o^)"));

        search("stare");
        waitFor("filtered", () -> faces(list).equals(List.of("(o_o)")), null);
        list.performItemClick(null, 0, 0);
        choose(1);
        assertEquals(2, takeSaved("(o_o)"));
        longClick(list, 0);
        // The last row of the long-press dialog deletes the entry from history.
        choose(-1);
        waitFor("deleted", () -> !faces(list).contains("(o_o)"), null);
        // Clearing history empties the list without leaving the tab.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_history);
        waitFor("cleared", () -> list.getCount() == 0, null);
    }

    @Test
    public void interceptModeReturnsTheTappedFace() throws Exception {
        // A replace_key extra starts the activity in the mode where a tap returns a face instead
        // of editing it.
        start(new Intent().putExtra("replace_key", ""), FAVORITES);
        assertEquals(View.GONE, view(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_mushroom).getVisibility());
        ExpandableListView tree = view(R.id.listview);
        waitFor("category tree", () -> groups(tree) == 7, null);
        // The face is read before the click, so the result can be compared with what was shown.
        String face = children(tree, 1).get(0);
        clickChild(tree, 1, 0);
        // The tap finishes the activity with RESULT_OK and puts the face in the same extra the
        // activity was started with.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(face, shadowOf(activity).getResultIntent().getStringExtra("replace_key"));
    }

    @Test
    public void mushroomButtonAddsTheTextAnotherAppGives() throws Exception {
        ComponentName other = new ComponentName("org.example.texts", "org.example.texts.Pick");
        // The other app's filter needs the intercept action and the replace category, plus
        // CATEGORY_DEFAULT, which implicit activity starts require.
        IntentFilter filter = new IntentFilter(UserBritenixMushroomSelectionActivity.ACTION_INTERCEPT);
        filter.addCategory(UserBritenixMushroomSelectionActivity.CATEGORY_REPLACE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers another app's activity with Robolectric's package manager, so that it is the
        // one app the selection lists.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);

        start(new Intent(), FAVORITES);
        view(R.id.btn_mushroom).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 ties the later result back to the mushroom button.
        assertEquals(1, started.requestCode);
        Activity selection = Robolectric.buildActivity(UserBritenixMushroomSelectionActivity.class, started.intent).setup().get();
        // The selection activity's list is the first child of its content view.
        ListView apps = (ListView) ((ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, apps.getCount());
        apps.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(other, pick.intent.getComponent());
        // Feeds the other app's answer to the selection activity, which must finish and hold that
        // answer as its own result.
        shadowOf(selection).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("replace_key", "(*_*)"));
        assertTrue(selection.isFinishing());

        // Hands the selection's result to the dictionary activity under the original intent, as
        // the framework does when a started activity finishes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        idle();
        // The returned face must appear in the first field of the latest dialog.
        assertEquals("(*_*)", field(0).getText().toString());
    }

    @Test
    public void sharedFavoriteReachesEveryone() throws Exception {
        startPremium(FAVORITES);
        // The register menu item is used here with a premium purchase in place.
        shadowOf(activity).clickMenuItem(R.id.menu_register);
        field(0).setText("(^_^)/~");
        field(1).setText("wave");
        // The neutral button saves the face locally, in category 1, and also shares it with the
        // server.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, favorites.searchFavorites("(^_^)/~")[0].categoryId);

        select(EVERYONE);
        ListView list = view(R.id.listview);
        // The shared face may reach the server's list only after the first fetch, so the list is
        // refreshed about every 1.5 seconds while waiting.
        waitFor("shared face listed", () -> faces(list).contains("(^_^)/~"), this::refresh);
        assertEquals(1, takeSaved("(^_^)/~"));
    }
}
