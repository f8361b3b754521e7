/*
 * Shows emoticons fetched by a search request and cached in a local table, in a list with
 * pull-to-refresh, a search-type button and a per-item action dialog. A search goes through
 * searchWord to the EmoticonSearcher, whose onSyncSuccess callback imports the rows into
 * EmoticonCache and restarts loader 0; onLoadFinished then swaps the new cursor into the adapter.
 * The cache, searcher, reporter and vote handler are built in onAttach and their listeners are
 * cleared in onDetach. The adapter is created in onViewCreated and must exist before onStart sets
 * its text sizes and starts the loader. Taps, long taps and the row arrow all open
 * ItemActionDialog, whose choices come back as onLike, onDelete or onFavoriteSelected.
 */
package app.britenix.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.CommandProcessor;
import app.cache.category.CategoryTable;
import app.cache.dialog.SearchDialog;
import app.britenix.ui.FavoriteStore;
import app.logs.BritenixLogger;
import app.sync.ui.FaceListAdapter;
import app.sync.ui.KeyValueStore;
import app.sync.ui.SqliteTable;
import app.sync.ui.SyncClient;
import app.sync.ui.SyncFragment;

import info.selvatia.android.inputmethod.latin.R;
import info.selvatia.android.inputmethod.latin.UserBritenixDictionaryActivity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists britenix searched from the server and cached locally.
 */
public class BritenixDictionaryFragment
    extends SyncFragment
    implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener,
    AbsListView.OnScrollListener,
    SyncClient.SyncListener,
    ActionReporter.ReportListener,
    VoteManager.VoteListener,
    SearchDialog.OnSearchListener,
    ItemActionDialog.Listener,
    FaceListAdapter.OnArrowClickListener,
    androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Set in onAttach by a cast, so the fragment must be hosted by UserBritenixDictionaryActivity.
   */
  private UserBritenixDictionaryActivity mActivity;
  private ListView listView;
  private SwipeRefreshLayout refreshLayout;
  private FaceListAdapter adapter;
  /**
   * Default shared preferences, read again on every searchWord call for the filter flag and the
   * search type.
   */
  private SharedPreferences preferences;
  private EmoticonSearcher searcher;
  private ActionReporter reporter;
  private VoteManager voteHandler;
  /**
   * Last word passed to searchWord, null for the unfiltered listing; onScroll pages further only
   * while this is non-empty.
   */
  private String currentWord;
  /**
   * Row count at which onScroll last asked for a page, so sitting at the same end of the list does
   * not ask for the same offset twice.
   */
  private int lastRequestedStart;
  private EmoticonCache emoticonCache;
  private CategoryTable categoryTable;
  /**
   * Reloaded from categoryTable in each onResume; its size decides which dialog indexes mean like
   * and delete.
   */
  private ArrayList<CategoryTable.Category> categories;
  /**
   * Limits the refetch for an empty first load in onLoadFinished to once per fragment instance.
   */
  private boolean retried = false;

  /**
   * A new dialog is built per tap, and createItemDialog reads the face column, so the cursor must
   * already sit on the tapped row.
   */
  private void showItemDialog(Cursor cursor, int emoticonId) {
    ItemActionDialog dialog = new ItemActionDialog(getActivity(), this);
    androidx.appcompat.app.AlertDialog madeDialog = dialog.createItemDialog(categories, cursor, emoticonId);
    madeDialog.show();
  }

  private void showDialog(final int position) {
    // The adapter item is read as a Cursor on the tapped row, so the id taken from it belongs to
    // that row.
    Cursor cursor = (Cursor) adapter.getItem(position);
    int emoticonId = cursor.getInt(cursor.getColumnIndex("emoticons_id"));

    showItemDialog(cursor, emoticonId);
  }

  @Override
  public void onArrowClick(int position) {
    showDialog(position);
  }

  @Override
  public void onReportError(int errorCode, Throwable e) {
    Context context = getActivity().getApplicationContext();

    Toast.makeText(
      context, R.string.function_vote_good_msg, Toast.LENGTH_SHORT
    ).show();
  }

  /**
   * Stops the refresh spinner before the base handling, so a failed search or pull-to-refresh does
   * not leave it spinning.
   */
  @Override
  public void onSyncError(int errorCode, Throwable e) {
    refreshLayout.setRefreshing(false);
    super.onSyncError(errorCode, e);
  }

  @Override
  public void onSuccess(String json, String headers) {
    Context context = getActivity().getApplicationContext();

    Toast.makeText(
      context, R.string.function_vote_delete_msg, Toast.LENGTH_SHORT
    ).show();

    CommandProcessor.getInstance().applyCommands(context, headers);
  }

  @Override
  public void onSearch(String word) {
    // Empty or null words are ignored; a new word always starts at offset 0, the offset at which
    // onSyncSuccess replaces the cached rows instead of appending to them.
    if (!TextUtils.isEmpty(word)) {
      this.searchWord(0, word);
    }
  }

  @Override
  public void onLike(int id) {
    reporter.report(
      getActivity().getApplicationContext(),
      id,
      ActionReporter.ReportAction.LIKED
    );
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The searcher, reporter and vote handler all take this fragment as their listener; onDetach
    // clears them again, so results arriving later stop at the tasks' null checks.
    this.mActivity = (UserBritenixDictionaryActivity) getActivity();
    preferences = PreferenceManager.getDefaultSharedPreferences(context);

    categoryTable = new CategoryTable(context);
    emoticonCache = new EmoticonCache(context);
    searcher = new EmoticonSearcher(this, emoticonCache);
    reporter = new ActionReporter(this);
    voteHandler = new VoteManager(this);

    setHasOptionsMenu(true);
  }

  @Override
  public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Every loader id gets a FavoriteLoader on the application context, but only id 0 is ever
    // started here.
    return new FavoriteLoader(getActivity().getApplicationContext());
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    // The inflated layout's root must be a FrameLayout, or this cast throws.
    FrameLayout rootView = (FrameLayout) inflater.inflate(
      R.layout.dictionary_content,
      container,
      false
    );
    listView = rootView.findViewById(R.id.listview);
    listView.setOnScrollListener(this);

    refreshLayout = rootView.findViewById(
      R.id.swipeRefreshLayout
    );
    // A pull reloads the unfiltered first page through searchWord(0, null).
    refreshLayout.setOnRefreshListener(new RefreshListener(this));

    ImageButton searchButton = rootView.findViewById(
      R.id.btn_search
    );
    searchButton.setOnClickListener(new SearchTypeDialogOpener(this));

    return rootView;
  }

  @Override
  public void onDestroy() {
    searcher.cancel();
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    // With the listeners cleared, the posted success and failure tasks return early instead of
    // calling a detached fragment whose getActivity() would be null.
    searcher.setSyncListener(null);
    reporter.setListener(null);
    voteHandler.setListener(null);
    super.onDetach();
  }

  @Override
  public void onItemClick(
    AdapterView<?> parent,
    View view,
    int position,
    long id
  ) {
    Cursor cursor = (Cursor) adapter.getItem(position);
    int emoticonId = cursor.getInt(cursor.getColumnIndex("emoticons_id"));
    String face = cursor.getString(cursor.getColumnIndex("face"));
    String tag = cursor.getString(cursor.getColumnIndex("tag"));

    boolean intercepted = mActivity.saveInterceptedEntry(
      face,
      tag,
      KeyValueStore.Mode.SAVE
    );

    // The host activity may consume the tap; only when it does not does the item dialog open.
    if (intercepted) {
      return;
    }
    showItemDialog(cursor, emoticonId);
  }

  @Override
  public boolean onItemLongClick(
    AdapterView<?> parent,
    View view,
    int position,
    long id
  ) {
    showDialog(position);
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    categories = categoryTable.getCategory();
  }

  @Override
  public void onScroll(
    AbsListView view,
    int firstVisibleItem,
    int visibleItemCount,
    int totalItemCount
  ) {
    // Paging on scroll is limited to premium users.
    if (!mActivity.isPremium()) {
      return;
    }

    // The next page is requested only when the last row is visible, the list is scrolled past more
    // than one screenful, that row count was not requested already, and a word is being searched.
    // Example: 40 rows with first visible 30 and 10 visible gives 30 + 10 == 40 and 30 > 10, so if
    // lastRequestedStart is not 40, searchWord(40, word) runs and 40 is recorded.
    boolean loadingMore = true;
    loadingMore &= totalItemCount == firstVisibleItem + visibleItemCount;
    if (!loadingMore) {
      return;
    }

    // Needing more rows above the view than on screen keeps a short page that fits on one screen
    // from loading more at once: 8 rows, all visible from row 0, fails because 0 > 8 is false.
    loadingMore &= firstVisibleItem > visibleItemCount;
    if (!loadingMore) {
      return;
    }

    loadingMore &= lastRequestedStart != totalItemCount;
    if (!loadingMore) {
      return;
    }

    loadingMore &= !TextUtils.isEmpty(currentWord);
    if (!loadingMore) {
      return;
    }

    searchWord(totalItemCount, currentWord);
    // Recorded whether or not the searcher sends the request (it skips calls within a second of
    // the last one), so the same total is not asked for again.
    lastRequestedStart = totalItemCount;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Nothing to do.
  }

  @Override
  public void onStart() {
    super.onStart();

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

    int value = pref.getInt(
      "pref_emoticon_text_size",
      12
    );

    // The two sizes are 110% and 90% of the stored value, truncated to int; the default 12 gives
    // 13 and 10.
    adapter.setTextSizes((int) (value * 1.1f), (int) (value * 0.9f));

    // initLoader reuses loader 0 if it already exists, so coming back to the screen redelivers the
    // cached rows without a new request.
    getLoaderManager().initLoader(0, null, this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    listView.setCacheColorHint(Color.TRANSPARENT);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);

    String[] from = {"face", "tag"};
    int[] to = {R.id.list_face, R.id.list_tag};
    // The adapter starts with no cursor and gets one from onLoadFinished; face and tag columns map
    // onto the two text views of each row.
    adapter = new FaceListAdapter(
      getActivity().getApplicationContext(),
      R.layout.dictionary_list,
      null,
      from,
      to,
      this
    );
    listView.setAdapter(adapter);
    // Fetches the unfiltered first page as soon as the list exists; a stored result restarts
    // loader 0 and fills the list.
    searchWord(0, null);
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDelete(int emoticonId) {
    voteHandler.sendVote(
      getActivity().getApplicationContext(),
      emoticonId
    );
  }

  @Override
  public void onSyncSuccess(
    SqliteTable table,
    int offset,
    JSONArray data,
    String headers
  ) {
    // Offset 0 means a fresh listing, so the import deletes the cached rows first; any later
    // offset is appended.
    boolean doesClear = offset == 0;
    refreshLayout.setRefreshing(false);

    int length = data.length();
    // An empty page or a failed import shows "not found" and leaves the loader alone, so the list
    // keeps its old rows; only a stored page restarts loader 0 to requery.
    if (length <= 0 || !emoticonCache.importJson(data, doesClear)) {
      Toast.makeText(
        getActivity().getApplicationContext(),
        R.string.not_found,
        Toast.LENGTH_SHORT
      ).show();
    } else {
      getLoaderManager().restartLoader(0, null, this);
    }
    super.onSyncSuccess(table, offset, data, headers);
  }

  @Override
  public void onError(int errorCode, Throwable e) {
    Context context = getActivity().getApplicationContext();

    Toast.makeText(
      context, R.string.function_vote_delete_msg, Toast.LENGTH_SHORT
    ).show();
  }

  /**
   * Both preferences are read on each call, so a search type picked in the dialog applies to the
   * next search; currentWord is set even when the searcher drops the call.
   */
  public void searchWord(int start, String word) {
    searcher.sync(
      getActivity().getApplicationContext(),
      word,
      start,
      preferences.getBoolean(
        "setting_ua_key",
        getResources().getBoolean(R.bool.setting_default_filter_android)
      ),
      preferences.getString(
        "setting_searching_aa",
        "1"
      )
    );
    this.currentWord = word;
  }

  @Override
  public void onReportSuccess(String json, String headers) {
    Context context = getActivity().getApplicationContext();

    Toast.makeText(
      context, R.string.function_vote_good_msg, Toast.LENGTH_SHORT
    ).show();

    CommandProcessor.getInstance().applyCommands(context, headers);
  }

  @Override
  public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
    adapter.swapCursor(null);
  }

  @Override
  public void onFavoriteSelected(long categoryId, Cursor cursor) {
    // The face and tag are stored under the chosen category, logged, and then reported as saved.
    String face = cursor.getString(cursor.getColumnIndex("face"));
    String tag = cursor.getString(cursor.getColumnIndex("tag"));

    FavoriteStore store = new FavoriteStore(
      getActivity().getApplicationContext()
    );
    store.insertFavorite(categoryId, face, tag);

    Toast.makeText(
      getActivity().getApplicationContext(),
      R.string.function_favorite_msg,
      Toast.LENGTH_SHORT
    ).show();

    BritenixLogger logger = BritenixLogger.getInstance();
    logger.sendLog(
      getActivity().getApplicationContext(),
      face,
      tag
    );

    int idColumn = cursor.getColumnIndex("emoticons_id");
    // getColumnIndex returns -1 for a missing column, and then -1 is reported as the id.
    int emoticonId = idColumn != -1 ? cursor.getInt(idColumn) : -1;
    reporter.report(
      getActivity().getApplicationContext(),
      emoticonId,
      ActionReporter.ReportAction.SAVED
    );
  }

  @Override
  public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
    // The cursor is swapped in for any loader id, but only loader 0 can trigger the retry below.
    adapter.swapCursor(data);
    if (loader.getId() != 0) {
      return;
    }

    // If the cursor has a result, it doesn't auto-load the contents.
    int rows = data.getCount();
    // Example: 0 rows with retried false sets the flag and runs searchWord(0, null); a second
    // empty load then sends nothing.
    if (rows < 1 && !this.retried) {
      this.retried = true;

      this.searchWord(0, null);
    }
  }
}
