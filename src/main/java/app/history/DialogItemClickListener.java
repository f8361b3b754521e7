/*
 * Handles a tap in the history item dialog. Positions 0 to items.size()-1 select a category, and
 * position items.size() is the delete entry.
 */
package app.history;

import android.content.DialogInterface;
import android.database.Cursor;

import app.cache.category.CategoryTable;

import java.util.ArrayList;

class DialogItemClickListener implements DialogInterface.OnClickListener {
    final HistoryItemDialog itemDialog;
    final ArrayList items;
    final long id;
    final Cursor cursor;

    DialogItemClickListener(HistoryItemDialog itemDialog, ArrayList items, long id, Cursor cursor) {
        this.itemDialog = itemDialog;
        this.items = items;
        this.id = id;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null == itemDialog.mListener) {
            return;
        }

        // Example: with 3 categories, which 0 to 2 adds the row to that category's favorites and
        // which 3 deletes the history row.
        if (which == items.size()) {
            itemDialog.mListener.deleteHistory(id, cursor);
        } else {
            long categoryId = ((CategoryTable.Category) items.get(which)).id;
            itemDialog.mListener.onFavoriteSelected(categoryId, cursor);
        }
    }
}
