/*
 * Shows the stored emoticon history in a filterable list fed by a cursor loader with id 0. The
 * loader starts in onStart and is destroyed in onStop. It is restarted after a menu refresh, a
 * swipe, clearing the history or deleting a row, and onLoadFinished swaps each new cursor into the
 * adapter. A tap hands the entry to the host activity, and when the activity declines, the item
 * dialog opens. Long presses and arrow clicks open that dialog directly, and it calls back into
 * deleteHistory or onFavoriteSelected. The search button leads to onSearch, which drives the
 * ListView text filter through HistoryFilterProvider.
 */
package app.history;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.category.CategoryTable;
import app.cache.dialog.SearchDialog;
import app.britenix.ui.FavoriteStore;
import app.logs.BritenixLogger;
import app.sync.ui.KeyValueStore;
import app.sync.ui.FaceListAdapter;

import info.selvatia.android.inputmethod.latin.R;
import info.selvatia.android.inputmethod.latin.UserBritenixDictionaryActivity;

import java.util.ArrayList;

public class HistoryFragment
    extends androidx.fragment.app.Fragment
    implements
    AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener,
    FaceListAdapter.OnArrowClickListener,
    HistoryItemDialog.HistoryDialogListener,
    SearchDialog.OnSearchListener,
    androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Package-visible because HistoryFilterProvider queries it; created in onAttach.
     */
    HistoryStore store;
    private FaceListAdapter adapter;
    /**
     * Reloaded on every onResume so the item dialog lists current categories.
     */
    private ArrayList<CategoryTable.Category> categories;
    private CategoryTable categoryDb;
    private UserBritenixDictionaryActivity mActivity;
    /**
     * Set by SearchClickListener to the search dialog it shows.
     */
    AlertDialog dialog;

    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The cursor must already be positioned on the wanted row, because _id is read from its
     * current row.
     */
    private void showItemDialog(Cursor cursor) {
        long id = cursor.getLong(
            cursor.getColumnIndex("_id")
            );

        new HistoryItemDialog(getActivity(), this).
            buildItemDialog(categories, cursor, id)
            .show();
    }

    private void showDialog(int position) {
        // The adapter item is cast to Cursor, so the adapter must return its cursor positioned at
        // this row.
        Cursor cursor = (Cursor) adapter.getItem(position);

        showItemDialog(cursor);
    }

    @Override
    public void onArrowClick(int position) {
        showDialog(position);
    }

    @Override
    public void onSearch(String word) {
        // Null or empty input clears the filter. Otherwise setFilterText makes the adapter filter,
        // which calls HistoryFilterProvider.runQuery.
        if (TextUtils.isEmpty(word)) {
            listView.clearTextFilter();
        } else {
            listView.setFilterText(word);
        }
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);

        // The host must be a UserBritenixDictionaryActivity, or this cast throws
        // ClassCastException.
        mActivity = (UserBritenixDictionaryActivity) getActivity();
        categoryDb = new CategoryTable(context);
        store = new HistoryStore(context);
        // Without this call, the menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The application context is passed so the loader holds no reference to the activity.
        return new HistoryLoader(getActivity().getApplicationContext());
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,
                                          android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.widget.FrameLayout vg = (android.widget.FrameLayout) inflater.inflate(
            R.layout.dictionary_content, container, false);

        listView = vg.findViewById(R.id.listview);
        swipeRefresh = vg.findViewById(R.id.swipeRefreshLayout);
        // A swipe restarts the loader, and onLoadFinished turns the spinner off again.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        ImageButton searchButton = vg.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new SearchClickListener(this));

        return vg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        String face = cursor.getString(cursor.getColumnIndex("face"));
        String tag = cursor.getString(cursor.getColumnIndex("tag"));

        // When the activity does not take the entry (it returns false), the item dialog opens
        // instead.
        if (!mActivity.saveInterceptedEntry(face, tag, KeyValueStore.Mode.SAVE)) {
            showItemDialog(cursor);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position,
                                   long id) {
        // Returning true consumes the long press, so no item click follows it.
        showDialog(position);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // A restart discards any running load and queries the table again.
                getLoaderManager().restartLoader(0, null, this);

                return true;

            case R.id.menu_delete_history:

                // Deletes every history row, then reloads so the list shows it empty.
                store.clear();
                getLoaderManager().restartLoader(0, null, this);

                return true;

            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        categories = categoryDb.getCategory();
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        // Example: with the default 12, the adapter gets (int)13.2 = 13 and (int)10.8 = 10.
        int textSize = pref.getInt("pref_emoticon_text_size", 12);
        adapter.setTextSizes((int)(textSize * 1.1f),(int)(textSize * 0.9f));

        // onViewCreated has already built the adapter by this point. Because onStop destroys
        // loader 0, each start begins a fresh load.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setTextFilterEnabled(true);

        // Starts with no cursor until the loader delivers one. The face and tag columns map to
        // list_face and list_tag, and this fragment receives arrow clicks.
        adapter = new FaceListAdapter(
            getActivity().getApplicationContext(),
            R.layout.dictionary_list,
            null,
            new String[]{
                "face",
                "tag"},
            new int[]{
                R.id.list_face,
                R.id.list_tag},
            this);
        adapter.setFilterQueryProvider(new HistoryFilterProvider(this));
        listView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is releasing.
        adapter.swapCursor(null);
    }

    @Override
    public void deleteHistory(long historyId, Cursor cursor) {
        // The cursor argument is unused; the row is removed by id, and the restart reloads the
        // list.
        store.deleteById(historyId);
        Toast.makeText(getActivity().getApplicationContext(),
            R.string.function_delete_history_msg,
            Toast.LENGTH_SHORT).show();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // Stops the swipe spinner whichever action caused the load.
        swipeRefresh.setRefreshing(false);
        adapter.swapCursor(data);
    }

    @Override
    public void onFavoriteSelected(long categoryId, Cursor cursor) {
        // Reads face and tag from the row cursor handed back by the dialog, saves them under the
        // chosen category, shows a toast and sends a log entry.
        String face = cursor.getString(cursor.getColumnIndex("face"));
        String tag = cursor.getString(cursor.getColumnIndex("tag"));

        FavoriteStore store = new FavoriteStore(getActivity().getApplicationContext());
        store.insertFavorite(categoryId, face, tag);

        Toast.makeText(
            getActivity().getApplicationContext(),
            R.string.function_favorite_msg,
            Toast.LENGTH_SHORT
            ).show();

        BritenixLogger.getInstance().sendLog(getActivity().getApplicationContext(), face, tag);
    }
}
