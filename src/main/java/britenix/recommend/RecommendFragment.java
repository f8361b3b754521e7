/*
 * Shows the cached recommendations, refreshes them from the server and lets the user save or
 * favorite entries. Fetches start from view creation, pull-to-refresh, the search dialog and an
 * empty first load. Results arrive in onSyncSuccess, which imports them into the DAO and restarts
 * loader 0, whose cursor is swapped into the adapter. A click first tries to save through the host
 * activity and falls back to the favorite dialog, while a long press or the arrow opens that
 * dialog directly. The fetcher is created in onAttach, loses its listener in onDetach and is
 * cancelled in onDestroy.
 */
package britenix.recommend;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.category.CategoryTable;
import app.cache.dialog.FavoriteDialog;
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

public class RecommendFragment extends SyncFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SyncClient.SyncListener, FavoriteDialog.OnFavoriteSelectedListener,
        SearchDialog.OnSearchListener, FaceListAdapter.OnArrowClickListener, LoaderCallbacks<Cursor> {

    private RecommendDao db;
    private RecommendFetcher fetcher;
    private ListView lvDictionary;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FaceListAdapter adapter;
    private CategoryTable category;
    /**
     * Reloaded in every onResume so the favorite dialog lists current categories.
     */
    private ArrayList<CategoryTable.Category> categories;
    private UserBritenixDictionaryActivity mActivity;

    // Set once an empty cache has triggered a fetch, so it happens only once.
    private boolean searchedOnEmpty = false;

    /**
     * The dialog gets the cursor returned by getItem and later hands it back to
     * onFavoriteSelected, which reads face and tag from its current row.
     */
    private void showItemDialog(final Cursor cursor) {
        FavoriteDialog dialog = new FavoriteDialog(getActivity(), this);

        dialog.createFavoriteDialog(categories, cursor).show();
    }

    private void showDialog(int position) {
        Cursor cursor = (Cursor) this.adapter.getItem(position);
        showItemDialog(cursor);
    }

    public void search(String term) {
        // Always asks for offset 0 with the user flag set and language "1", so each result
        // replaces the cache in onSyncSuccess. With a null term the URL carries no word or start.
        fetcher.sync(this.getActivity().getApplicationContext(), term, 0, true, "1");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.adapter.swapCursor(null);
    }

    @Override
    public void onArrowClick(int position) {
        showDialog(position);
    }

    @Override
    public void onSyncError(int code, Throwable error) {
        // The refresh spinner stops before the base class handles the error.
        this.swipeRefreshLayout.setRefreshing(false);

        super.onSyncError(code, error);
    }

    @Override
    public void onSearch(String term) {
        // Empty or null terms from the dialog are ignored instead of fetching the default list.
        if (!TextUtils.isEmpty(term)) {
            search(term);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host activity is UserBritenixDictionaryActivity. Any other host throws
        // ClassCastException.
        this.mActivity = (UserBritenixDictionaryActivity) this.getActivity();
        this.category = new CategoryTable(context);
        this.db = new RecommendDao(context);
        // The fragment is the fetcher's listener, so results come back through onSyncSuccess or
        // onSyncError on the main thread.
        this.fetcher = new RecommendFetcher(this, this.db);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; this fragment only uses loader 0.
        return new RecommendCursorLoader(this.getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.dictionary_content, container, false);
        this.lvDictionary = rootView.findViewById(R.id.listview);
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh refetches the default list through search(null).
        this.swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        // set button event listener.
        ImageButton btnSearch = rootView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new SearchClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // cancel comes from the fetcher's base request class. If it cancels a call in flight,
        // ResponseCallback reports code -1.
        this.fetcher.cancel();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // With the listener cleared, any task already posted to the main thread returns without
        // calling into this detached fragment.
        this.fetcher.setSyncListener(null);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) this.adapter.getItem(position);
        String face = cursor.getString(cursor.getColumnIndex("face"));
        String tag = cursor.getString(cursor.getColumnIndex("tag"));
        // When saveInterceptedEntry returns false, the favorite dialog opens for the same row.
        if (!this.mActivity.saveInterceptedEntry(face, tag, KeyValueStore.Mode.SAVE)) {
            showItemDialog(cursor);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showDialog(position);
        // Returning true consumes the long press so no item click follows it.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.categories = this.category.getCategory();
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The two sizes are 10% above and below the stored size, truncated to int. With the
        // default 12 that gives 13 and 10.
        final int textSize = prefs.getInt("pref_emoticon_text_size", 12);
        this.adapter.setTextSizes((int) (textSize * 1.1f), (int) (textSize * 0.9f));
        // initLoader reconnects to an existing loader 0 instead of creating a new one each start.
        this.getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.lvDictionary.setCacheColorHint(Color.TRANSPARENT);
        this.lvDictionary.setOnItemClickListener(this);
        this.lvDictionary.setOnItemLongClickListener(this);

        String[] columns = new String[]{"face", "tag"};
        int[] ids = new int[]{R.id.list_face, R.id.list_tag};

        // The adapter starts without a cursor; onLoadFinished supplies one.
        this.adapter = new FaceListAdapter(this.getActivity().getApplicationContext(),
                R.layout.dictionary_list, null, columns, ids, this);
        this.lvDictionary.setAdapter(this.adapter);

        // Fetches the default list each time the view is created, alongside the local load started
        // in onStart.
        search(null);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSyncSuccess(SqliteTable table, int start, JSONArray data, String command) {
        // Only a first page (start 0) replaces the cached rows; any other start adds to them.
        boolean clear = start == 0;
        this.swipeRefreshLayout.setRefreshing(false);
        // An empty array skips the import, and a failed import also shows the not-found toast. The
        // loader restarts only after rows were written.
        if (data.length() <= 0 || !this.db.importJson(data, clear)) {
            Toast.makeText(this.getActivity().getApplicationContext(), R.string.not_found, Toast.LENGTH_SHORT).show();
        } else {
            this.getLoaderManager().restartLoader(0, null, this);
        }
        super.onSyncSuccess(table, start, data, command);
    }

    @Override
    public void onFavoriteSelected(long categoryId, Cursor cursor) {
        String face = cursor.getString(cursor.getColumnIndex("face"));
        String tag = cursor.getString(cursor.getColumnIndex("tag"));

        FavoriteStore store = new FavoriteStore(getActivity().getApplicationContext());
        store.insertFavorite(categoryId, face, tag);

        Toast.makeText(this.getActivity().getApplicationContext(), R.string.function_favorite_msg, Toast.LENGTH_SHORT).show();

        // Sends the favorited face and tag to the logger.
        BritenixLogger.getInstance().sendLog(
                getActivity().getApplicationContext(),
                face, tag
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is swapped in before the empty check, so an empty list is shown while the
        // fetch runs.
        this.adapter.swapCursor(data);
        switch (loader.getId()) {
            case 0:
                if (data.getCount() < 1) {
                    // An empty cache triggers at most one extra default fetch per fragment
                    // instance; later empty loads just return.
                    if (this.searchedOnEmpty) {
                        return;
                    }
                    this.searchedOnEmpty = true;
                    search(null);
                }
                return;
            default:
                return;
        }
    }
}
