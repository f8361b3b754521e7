/*
 * Main favorites screen: an expandable list of categories and their favorites, with dialogs to
 * add, edit, delete or move favorites and to add, rename, reorder or delete categories. onAttach
 * casts the host activity and keeps it twice, once as UserBritenixDictionaryActivity and once as
 * the FavoriteDialogListener. The listener receives FavoriteDialog results forwarded by
 * onRegister, onUpdate, onShare and onUnshare. On a child tap, saveInterceptedEntry decides
 * whether the tap is consumed before the per-favorite action dialog opens. Category changes are
 * written to CategoryTable directly; mCategories is then re-read and the category loader
 * restarted, and the loader's cursor feeds the adapter.
 */
package app.britenix.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import app.sync.ui.KeyValueStore;
import app.cache.category.CategoryCursorLoader;
import app.cache.category.CategoryTable;
import app.cache.dialog.CategoryActionDialog;
import app.cache.dialog.CategoryActionDialog.OnCategoryActionListener;
import app.cache.dialog.CategoryEditDialog;
import app.cache.dialog.CategoryEditDialog.OnCategoryEditListener;
import app.cache.dialog.MessageActionDialog;
import app.cache.dialog.MessageActionDialog.OnMessageActionListener;
import app.cache.dialog.SearchDialog.OnSearchListener;
import app.britenix.ui.FavoriteDialog.FavoriteDialogListener;
import premium.ui.PermissionFragment;

import info.selvatia.android.inputmethod.latin.R;
import info.selvatia.android.inputmethod.latin.UserBritenixDictionaryActivity;

import java.util.ArrayList;

public class FavoriteFragment extends PermissionFragment
        implements AdapterView.OnItemLongClickListener, FavoriteTreeAdapter.ChildArrowListener,
        ExpandableListView.OnChildClickListener, FavoriteDialogListener, OnMessageActionListener,
        OnCategoryEditListener, OnCategoryActionListener, OnSearchListener, LoaderCallbacks<Cursor> {

    /**
     * Loader id shared by initLoader in onStart and by every restartLoader call, so each restart
     * replaces that one loader.
     */
    private static final int CATEGORY_LOADER = 0x00;

    private UserBritenixDictionaryActivity mActivity;
    private FavoriteTreeAdapter mAdapter;
    private ExpandableListView mListView;
    private CategoryTable mDatabase;
    private FavoriteStore mFavoriteStore;
    private FavoriteDialogListener mCallback;
    /**
     * The same list is handed to MessageActionDialog, and onMessageAction picks the move target by
     * indexing it, so both must see one list.
     */
    private ArrayList<CategoryTable.Category> mCategories;

    /**
     * The dialog's category choices come from a fresh mDatabase.select() cursor. Its result comes
     * back through onRegister, which forwards it to the host activity. A null defaultFace is
     * passed from the register menu item.
     */
    public void showAddDialog(String defaultFace) {
        FavoriteDialog dialog = new FavoriteDialog(getActivity(), this);
        dialog.setFace(defaultFace);
        dialog.buildCreateDialog(mDatabase.select()).show();
    }

    @Override
    public void onSearch(String query) {
    }

    @Override
    public void onUpdate(long categoryId, String face, String tag, long favoriteId) {
        // mCallback is the host activity set in onAttach and is null only before attach; the
        // adapter is redrawn either way.
        if (mCallback != null) {
            mCallback.onUpdate(categoryId, face, tag, favoriteId);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRegister(long categoryId, String face, String tag) {
        if (mCallback != null) {
            mCallback.onRegister(categoryId, face, tag);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnshare(long categoryId, String face, String tag, long favoriteId) {
        if (mCallback != null) {
            mCallback.onUnshare(categoryId, face, tag, favoriteId);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShare(long categoryId, String face, String tag) {
        if (mCallback != null) {
            mCallback.onShare(categoryId, face, tag);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(String name) {
        // Null or empty names are ignored: no category is added, no reload happens and no toast is
        // shown.
        if (!TextUtils.isEmpty(name)) {
            mDatabase.addCategory(name);
            mCategories = mDatabase.getCategory();
            // The category list and the loader are both refreshed, so the move choices and the
            // visible groups show the new category.
            getLoaderManager().restartLoader(CATEGORY_LOADER, null, this);
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    R.string.function_category_msg,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onAction(long categoryId, String categoryName, OnCategoryActionListener.CategoryAction action) {
        // UP and DOWN reorder, and EDIT only opens a dialog. The cached categories and the loader
        // are reloaded after every action, including EDIT, before any edit is saved.
        if (action == OnCategoryActionListener.CategoryAction.UP) {
            mDatabase.moveUp(categoryId);
        } else if (action == OnCategoryActionListener.CategoryAction.DOWN) {
            mDatabase.moveDown(categoryId);
        } else if (action == OnCategoryActionListener.CategoryAction.EDIT) {
            new CategoryEditDialog(getActivity(), this).createEditDialog(categoryId, categoryName).show();
        } else if (action == OnCategoryActionListener.CategoryAction.DELETE) {
            // Favorites in the deleted category are first reassigned to category id 1; for
            // example, rows with id_category 5 become 1 before category 5 is removed.
            mFavoriteStore.updateCategory(1, categoryId);
            mDatabase.deleteCategory(String.valueOf(categoryId));
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    R.string.function_delete_category_msg,
                    Toast.LENGTH_SHORT
            ).show();
        }
        mCategories = mDatabase.getCategory();
        getLoaderManager().restartLoader(CATEGORY_LOADER, null, this);
    }

    // which: 0 = edit, 1 = delete, otherwise move to category at (which - 2)
    @Override
    public void onMessageAction(long categoryId, String favoriteFace, String favoriteTag,
                                long favoriteId, int which) {
        // The edit dialog gets fresh category choices and reports back through onUpdate.
        if (which == 0) {
            new FavoriteDialog(
                    getActivity(),
                    this
            ).buildEditDialog(
                    categoryId,
                    favoriteFace,
                    favoriteTag,
                    favoriteId,
                    mDatabase.select()
            ).show();
            return;
        }
        if (which == 1) {
            // Only the favorite row is deleted; its category is untouched.
            mFavoriteStore.deleteFavorite(String.valueOf(favoriteId));
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    R.string.function_delete_msg,
                    Toast.LENGTH_SHORT
            ).show();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // For example, which 3 moves the favorite into mCategories.get(1).id; this relies on
        // mCategories matching the list the dialog showed.
        mFavoriteStore.moveFavorite(mCategories.get(which - 2).id, favoriteId);
        Toast.makeText(
                getActivity().getApplicationContext(),
                R.string.function_moved_msg,
                Toast.LENGTH_SHORT
        ).show();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEdit(long categoryId, String categoryName) {
        // Same guard as onCreate: an empty name leaves the category unchanged and shows no toast.
        if (!TextUtils.isEmpty(categoryName)) {
            mDatabase.updateName(categoryName, categoryId);
            mCategories = mDatabase.getCategory();
            getLoaderManager().restartLoader(CATEGORY_LOADER, null, this);
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    R.string.function_edit_category_msg,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts require the hosting activity to be a UserBritenixDictionaryActivity that also
        // implements FavoriteDialogListener. Otherwise attaching throws ClassCastException.
        mActivity = (UserBritenixDictionaryActivity) getActivity();
        mCallback = (FavoriteDialogListener) getActivity();
        mDatabase = new CategoryTable(context);
        mFavoriteStore = new FavoriteStore(context);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The flat list position is converted into a packed group/child position. A long-press on
        // a child is consumed without any dialog, while one on a group opens the category action
        // dialog with that group's _id and name.
        long packedPosition = mListView.getExpandableListPosition(position);
        int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
        if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return true;
        }
        // The group cursor is moved to groupPos, so the _id and name columns read from it belong
        // to the pressed category.
        Cursor cursor = mAdapter.getGroup(groupPos);
        long categoryId = cursor.getLong(cursor.getColumnIndex("_id"));
        String categoryName = cursor.getString(cursor.getColumnIndex("name"));
        new CategoryActionDialog(getActivity(), this).createActionDialog(categoryId, categoryName).show();
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView list, View view, int groupPosition,
                                int childPosition, long id) {
        Cursor cursor = mAdapter.getChild(groupPosition, childPosition);
        // The category id is read with getInt and then widened to long, unlike the favorite id.
        long favorite_id = cursor.getLong(cursor.getColumnIndex(FavoriteStore.COLUMN_ID));
        long category_id = cursor.getInt(cursor.getColumnIndex(FavoriteStore.COLUMN_CATEGORY_ID));
        String face = cursor.getString(cursor.getColumnIndex(FavoriteStore.COLUMN_FACE));
        String tag = cursor.getString(cursor.getColumnIndex(FavoriteStore.COLUMN_TAG));
        // When the host returns true it has taken the entry and no action dialog appears; in both
        // cases false lets the list handle the tap as usual.
        if (!mActivity.saveInterceptedEntry(face, tag, KeyValueStore.Mode.SAVE)) {
            new MessageActionDialog(getActivity(), this)
                    .createMessageDialog(mCategories, favorite_id, face, tag, category_id)
                    .show();
        }
        return false;
    }

    @Override
    public void onChildArrowClick(int groupPosition, int childPosition) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader is created on the application context rather than the activity.
        return new CategoryCursorLoader(getActivity().getApplicationContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorite, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.dictionary_favorite, container, false);
        mListView = rootView.findViewById(R.id.listview);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setOnChildClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // mActivity is set in onAttach, which runs before onCreateView. In intercept mode the add
        // and mushroom buttons are hidden; otherwise each button gets a click listener that is
        // given this fragment.
        if (mActivity.isInterceptMode()) {
            rootView.findViewById(R.id.btn_add).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_mushroom).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.btn_add).setOnClickListener(new AddDialogClickListener(this));
            rootView.findViewById(R.id.btn_mushroom).setOnClickListener(new MushroomClickListener(this));
        }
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
        // Relies on onViewCreated having built mAdapter before detach.
        mAdapter.close();
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_category_add:
                // A blank category edit dialog; its result comes back through onCreate(String).
                new CategoryEditDialog(getActivity(), this).create().show();
                return true;
            case R.id.menu_delete:
                // The delete screen replaces this fragment in realtabcontent and is put on the
                // back stack, so its done item pops back here. executePendingTransactions runs the
                // swap now instead of on a later loop pass.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(
                        R.id.realtabcontent,
                        Fragment.instantiate(
                                getActivity(),
                                FavoriteDeleteFragment.class.getName(),
                                null
                        )
                );
                transaction.addToBackStack("result");
                transaction.commit();
                getActivity().getSupportFragmentManager().executePendingTransactions();
                return true;
            case R.id.menu_refresh:
                // Reloads only the category cursor; mCategories is not re-read here.
                getLoaderManager().restartLoader(CATEGORY_LOADER, null, this);
                return true;
            case R.id.menu_register:
                // Opens the add dialog with no preset face.
                showAddDialog(null);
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
        // mCategories is re-read on every resume, so move targets reflect changes made while the
        // screen was away.
        mCategories = mDatabase.getCategory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Default size 12 gives child sizes 13 and 10, because (int) truncates 13.2 and 10.8.
        int fontSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("pref_emoticon_text_size", 12);
        mAdapter.setChildTextSizes((int) (fontSize * 1.1f), (int) (fontSize * 0.9f));
        // On a later start this reuses the existing loader and redelivers its last cursor instead
        // of querying again.
        getLoaderManager().initLoader(CATEGORY_LOADER, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same adapter as the delete screen, except that child rows use the normal dictionary_list
        // layout.
        mAdapter = new FavoriteTreeAdapter(
                getActivity().getApplicationContext(),
                this,
                null,
                R.layout.dictionary_list_category,
                new String[]{"name"},
                new int[]{R.id.list_category},
                R.layout.dictionary_list,
                new String[]{FavoriteStore.COLUMN_FACE, FavoriteStore.COLUMN_TAG},
                new int[]{R.id.list_face, R.id.list_tag}
        );
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the list so the adapter drops the loader's cursor after a reset.
        mAdapter.swapCursor(null);
    }
}
