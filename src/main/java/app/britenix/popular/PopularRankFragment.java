/*
 * Shows the popular ranking as a list backed by the local rank table and keeps it in step with the
 * web service. A fetch runs on view creation, on swipe refresh, on search, and once more if the
 * first load finds the table empty. A successful result is imported into the DAO and the loader is
 * restarted so the list queries the table again. Tapping an item either hands it to the activity's
 * save interception or opens a favorite dialog; a long press or the arrow opens that dialog
 * directly.
 */
package app.britenix.popular;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.ui.FaceListAdapter;
import app.sync.ui.KeyValueStore;
import app.sync.ui.SqliteTable;
import app.sync.ui.SyncClient;
import app.sync.ui.SyncFragment;
import app.cache.category.CategoryTable;
import app.cache.dialog.FavoriteDialog;
import app.cache.dialog.SearchDialog;
import app.britenix.ui.FavoriteStore;

import info.selvatia.android.inputmethod.latin.R;
import info.selvatia.android.inputmethod.latin.UserBritenixDictionaryActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class PopularRankFragment extends SyncFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        SyncClient.SyncListener, FavoriteDialog.OnFavoriteSelectedListener, SearchDialog.OnSearchListener,
        FaceListAdapter.OnArrowClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Limits the automatic fetch on an empty table to once per fragment instance.
     */
    private boolean retried = false;
    private UserBritenixDictionaryActivity mActivity;
    private CategoryTable categoryStore;
    private PopularRankDao rankDao;
    private FaceListAdapter adapter;
    private ListView listView;
    private PopularRankFetcher fetcher;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<CategoryTable.Category> categories;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The host must be UserBritenixDictionaryActivity; with any other host this cast throws
        // ClassCastException.
        mActivity = (UserBritenixDictionaryActivity) getActivity();
        categoryStore = new CategoryTable(ctx);
        rankDao = new PopularRankDao(ctx);
        // The fetcher reports results to this fragment and passes rankDao along with them.
        fetcher = new PopularRankFetcher(this, this.rankDao);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The application context keeps the loader from holding the activity.
        return new PopularRankLoader(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = (FrameLayout) inflater.inflate(R.layout.dictionary_content, container, false);
        this.listView = root.findViewById(R.id.listview);

        this.refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        root.findViewById(R.id.btn_search).setOnClickListener(
                new SearchClickListener(this)
        );

        return root;
    }

    @Override
    public void onDestroy() {
        fetcher.cancel();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // With the listener null, parse and error tasks still queued on the main thread return
        // without touching this detached fragment.
        fetcher.setSyncListener(null);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // getItem returns a Cursor for that row, from which face and tag are read.
        final Cursor cursor = (Cursor) adapter.getItem(position);
        final String face = cursor.getString(cursor.getColumnIndex("face"));
        final String tag = cursor.getString(cursor.getColumnIndex("tag"));

        // When the activity does not take the entry, the favorite dialog is offered instead.
        if (!mActivity.saveInterceptedEntry(face, tag, KeyValueStore.Mode.SAVE)) {
            showEntryDialog(cursor);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
        showDialog(position);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the favorite dialog lists the current categories.
        categories = categoryStore.getCategory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With the default size 12, the scaled sizes are 13 (from 13.2) and 10 (from 10.8) after
        // int truncation.
        int textSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("pref_emoticon_text_size", 12);
        // The adapter is created in onViewCreated, which runs before onStart, so it is not null
        // here.
        adapter.setTextSizes((int) (textSize * 1.1f), (int) (textSize * 0.9f));
        // Loader id 0 is the id onLoadFinished checks before deciding whether to retry.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);

        // Set up a cursor adapter for the ranking listview.
        this.adapter = new FaceListAdapter(
                getActivity().getApplicationContext(),
                R.layout.dictionary_list, null, new String[] { "face", "tag" },
                new int[] { R.id.list_face, R.id.list_tag }, this
        );
        this.listView.setAdapter(adapter);

        // A fetch starts on every view creation, whatever the table already holds.
        loadRanking(null);
        super.onViewCreated(view, savedInstanceState);
    }

    public void loadRanking(String keyword) {
        // Every caller asks for offset 0, with uaFlag true and language "1".
        this.fetcher.sync(getActivity().getApplicationContext(), keyword, 0, true, "1");
    }

    @Override
    public void onSyncError(int errorCode, Throwable error) {
        refreshLayout.setRefreshing(false);
        super.onSyncError(errorCode, error);
    }

    @Override
    public void onSyncSuccess(SqliteTable dest, int start, JSONArray source, String command) {
        // Offset 0 marks a first page, so the table is cleared before importing; any other offset
        // appends.
        boolean flush = start == 0;
        this.refreshLayout.setRefreshing(false);

        // An empty array or a failed import leaves the table as it is and shows a not-found toast
        // instead of reloading.
        if (source.length() > 0 && this.rankDao.importJson(source, flush)) {
            getLoaderManager().restartLoader(0, null, this);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.not_found, Toast.LENGTH_SHORT).show();
        }
        super.onSyncSuccess(dest, start, source, command);
    }

    @Override
    public void onFavoriteSelected(long categoryId, Cursor cursor) {
        String face = cursor.getString(cursor.getColumnIndex("face"));
        String tag = cursor.getString(cursor.getColumnIndex("tag"));
        FavoriteStore store = new FavoriteStore(getActivity().getApplicationContext());
        store.insertFavorite(categoryId, face, tag);
        Toast.makeText(getActivity().getApplicationContext(), R.string.function_favorite_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSearch(String query) {
        // Blank queries are ignored rather than refetching the unfiltered ranking.
        if (!TextUtils.isEmpty(query)) {
            loadRanking(query);
        }
    }

    /**
     * Opens up a favorite dialog.
     */
    private void showEntryDialog(Cursor cursor) {
        new FavoriteDialog(getActivity(), this).createFavoriteDialog(categories, cursor).show();
    }

    /**
     * Opens up the dialog used to add the item at the given position
     * to their favorite list.
     *
     * @param position Current position within the list view item.
     */
    private void showDialog(int position) {
        Cursor cursor = (Cursor) this.adapter.getItem(position);
        showEntryDialog(cursor);
    }

    @Override
    public void onArrowClick(int position) {
        showDialog(position);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter stops reading the one the loader is releasing.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // Only the ranking loader with id 0 drives the empty-table retry.
        if (loader.getId() != 0) return;
        // On a first launch the table is empty, so one more fetch runs; retried stops a result
        // that is still empty from causing a loop.
        if (data.getCount() < 1 && !retried) {
            retried = true;
            loadRanking(null);
        }
    }
}
