/*
 * Shows favorites grouped by category in an expandable list, where tapping a child's arrow deletes
 * that favorite at once. A CategoryCursorLoader supplies the category cursor, and it is swapped
 * into the adapter when it finishes or resets. The adapter is built in onViewCreated and then used
 * by onStart and onDetach, so view creation has to come before start. onStart sets the child text
 * sizes from the emoticon text-size preference and starts the loader. Red toasts are shown on
 * start and stop, and the done menu item pops the back stack to leave the screen.
 */
package app.britenix.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import app.cache.category.CategoryCursorLoader;
import app.cache.category.CategoryTable;

import info.selvatia.android.inputmethod.latin.R;

public class FavoriteDeleteFragment extends Fragment
        implements FavoriteTreeAdapter.ChildArrowListener, ExpandableListView.OnChildClickListener,
        LoaderCallbacks<Cursor> {

    /**
     * Loader id shared by initLoader in onStart and restartLoader on refresh, so a refresh
     * replaces that same loader.
     */
    private static final int CATEGORY_LOADER = 0;

    private FavoriteTreeAdapter mAdapter;
    private ExpandableListView mListView;
    private CategoryTable mDatabase;
    private FavoriteStore mFavoriteStore;

    @Override
    public boolean onChildClick(ExpandableListView list, View view, int groupPosition,
                                int childPosition, long id) {
        // Returning false leaves the tap to the list's default handling; deletion happens only
        // through onChildArrowClick.
        return false;
    }

    @Override
    public void onChildArrowClick(int groupPosition, int childPosition) {
        // A null cursor means there is no row at that position, and then nothing is deleted and no
        // toast is shown.
        Cursor cursor = mAdapter.getChild(groupPosition, childPosition);
        if (cursor != null) {
            // The row's numeric _id is turned into a string because deleteFavorite takes its id as
            // a string selection argument.
            String strId = String.valueOf(cursor.getLong(cursor.getColumnIndex(FavoriteStore.COLUMN_ID)));
            mFavoriteStore.deleteFavorite(strId);
            // Asks the list to redraw from the adapter's current cursors; the category loader is
            // not restarted here.
            mAdapter.notifyDataSetChanged();
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    R.string.function_delete_msg,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mDatabase = new CategoryTable(getActivity().getApplicationContext());
        mFavoriteStore = new FavoriteStore(getActivity().getApplicationContext());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CategoryCursorLoader(getActivity().getApplicationContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorite_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.dictionary_favorite, container, false);
        mListView = rootView.findViewById(R.id.listview);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setOnChildClickListener(this);
        return rootView;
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
        // Relies on onViewCreated having built mAdapter before the fragment detaches.
        mAdapter.close();
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is consumed without any action.
            case android.R.id.home:
                return true;
            case R.id.menu_delete_finished:
                // Popping the back stack returns to the fragment whose delete menu item pushed
                // this one with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
                return true;
            case R.id.menu_refresh:
                // restartLoader drops the current loader and queries the categories again; the new
                // cursor arrives through onLoadFinished.
                getLoaderManager().restartLoader(CATEGORY_LOADER, null, this);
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
    }

    @Override
    public void onStart() {
        super.onStart();
        Toast toast = Toast.makeText(
                getActivity().getApplicationContext(),
                R.string.menu_delete,
                Toast.LENGTH_SHORT
        );
        toast.getView().setBackgroundColor(Color.RED);
        toast.show();
        // Default size 12 gives child sizes (int)13.2 = 13 and (int)10.8 = 10, because the casts
        // truncate.
        int fontSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("pref_emoticon_text_size", 12);
        mAdapter.setChildTextSizes((int) (fontSize * 1.1f), (int) (fontSize * 0.9f));
        // initLoader reuses an existing loader with this id, so coming back from stop redelivers
        // the last cursor instead of querying again.
        getLoaderManager().initLoader(CATEGORY_LOADER, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Toast toast = Toast.makeText(
                getActivity().getApplicationContext(),
                R.string.menu_delete_finished,
                Toast.LENGTH_SHORT
        );
        toast.getView().setBackgroundColor(Color.RED);
        toast.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built with a null cursor so that the loader fills it later. Group rows map the "name"
        // column to list_category, and child rows use the delete layout with face and tag. This
        // fragment is passed in as the ChildArrowListener.
        mAdapter = new FavoriteTreeAdapter(
                getActivity().getApplicationContext(),
                this,
                null,
                R.layout.dictionary_list_category,
                new String[]{"name"},
                new int[]{R.id.list_category},
                R.layout.dictionary_list_delete,
                new String[]{FavoriteStore.COLUMN_FACE, FavoriteStore.COLUMN_TAG},
                new int[]{R.id.list_face, R.id.list_tag}
        );
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader's cursor becomes the adapter's group cursor.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A null cursor empties the list so the adapter no longer holds the loader's cursor after
        // a reset.
        mAdapter.swapCursor(null);
    }
}
