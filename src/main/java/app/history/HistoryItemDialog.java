/*
 * Builds the dialog for one history row. Its title is the row's face, it has a close button, and
 * its items are built from the categories plus one delete label, with taps handled by
 * DialogItemClickListener. The plain create() throws IllegalArgumentException; buildItemDialog
 * sets everything up and then calls super.create().
 */
package app.history;

import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import app.cache.category.CategoryTable;
import app.cache.dialog.FavoriteDialog;

import info.selvatia.android.inputmethod.latin.R;

import java.util.ArrayList;

class HistoryItemDialog extends FavoriteDialog {
    /**
     * Read by DialogItemClickListener on each tap; when it is null, taps do nothing.
     */
    HistoryDialogListener mListener = null;

    public HistoryItemDialog(Context context, HistoryDialogListener listener) {
        super(context, listener);
        this.mListener = listener;
    }

    @Override
    public AlertDialog create() {
        // Overridden to throw, so callers must build the dialog through buildItemDialog.
        throw new IllegalArgumentException();
    }

    public AlertDialog buildItemDialog(final ArrayList<CategoryTable.Category> items, final Cursor cursor, final long id) {
        // タイトル(顔文字)
        setFavoriteTitle(cursor.getString(cursor.getColumnIndex("face")));

        // The delete label passed to buildItems is what lands at index items.size() in
        // DialogItemClickListener.
        addCloseButton();

        // カテゴリ
        setItems(
            buildItems(
                items,
                new String[]{mContext.getString(R.string.function_delete_history)}),
            new DialogItemClickListener(this, items, id, copyRow(cursor)));
        return super.create();
    }

    /**
     * Adds history deletion to the favorite-selection callback that FavoriteDialog already
     * declares.
     */
    public interface HistoryDialogListener extends FavoriteDialog.OnFavoriteSelectedListener {
        void deleteHistory(long historyId, Cursor cursor);
    }
}
