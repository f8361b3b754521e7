/*
 * Maps a selected dialog index to a listener call: indexes below the category count favorite that
 * category with the held row, the index equal to the count likes, and the next index deletes.
 * Example with 3 categories: 0 to 2 favorite, 3 likes, 4 deletes.
 */
package app.britenix.dictionary;

import android.content.DialogInterface;
import android.database.Cursor;

import app.cache.category.CategoryTable;

import java.util.ArrayList;

class ItemDialogClickListener implements DialogInterface.OnClickListener {

  final Cursor cursor;
  final int emoticonId;
  final ArrayList categories;
  final ItemActionDialog dialog;

  ItemDialogClickListener(
    ItemActionDialog dialog,
    ArrayList categories,
    int emoticonId,
    Cursor cursor
  ) {
    this.dialog = dialog;
    this.categories = categories;
    this.emoticonId = emoticonId;
    this.cursor = cursor;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int selIndex) {
    // Without a listener, a selection does nothing.
    if (dialog.mListener == null) {
      return;
    }

    if (selIndex == categories.size()) {
      dialog.mListener.onLike(emoticonId);
    } else if (selIndex == (categories.size() + 1)) {
      dialog.mListener.onDelete(emoticonId);
    } else {
      CategoryTable.Category selectedCategory = (CategoryTable.Category) (categories.get(selIndex));
      dialog.mListener.onFavoriteSelected(selectedCategory.id, cursor);
    }
  }
}
