/*
 * Builds the action dialog for one list row: the face as the title, a close button, and the
 * favorite categories followed by a like and a delete entry. The plain create() is refused, so
 * callers must use createItemDialog. Choices go to ItemDialogClickListener, which expects the
 * categories first, like at index categories.size() and delete right after it.
 */
package app.britenix.dictionary;

import android.content.Context;
import android.database.Cursor;

import app.cache.category.CategoryTable;
import app.cache.dialog.FavoriteDialog;

import info.selvatia.android.inputmethod.latin.R;

import java.util.ArrayList;

class ItemActionDialog extends FavoriteDialog {

  ItemActionDialog.Listener mListener = null;

  public ItemActionDialog(
    Context context,
    ItemActionDialog.Listener listener
  ) {
    super(context, listener);
    this.mListener = listener;
  }

  @Override
  public androidx.appcompat.app.AlertDialog create() {
    // Throws so that a dialog cannot be built without a row and its categories.
    throw new IllegalArgumentException();
  }

  public androidx.appcompat.app.AlertDialog createItemDialog(
    ArrayList<CategoryTable.Category> categories,
    Cursor cursor,
    int emoticonId
  ) {
    String face = cursor.getString(cursor.getColumnIndex("face"));
    setFavoriteTitle(face);

    addCloseButton();

    String[] actionItems = new String[] {
      mContext.getString(R.string.function_vote_good),
      mContext.getString(R.string.function_vote_delete)
    };
    setItems(
      buildItems(categories, actionItems),
      new ItemDialogClickListener(this, categories, emoticonId, copyRow(cursor))
    );

    return super.create();
  }

  public interface Listener extends FavoriteDialog.OnFavoriteSelectedListener {
    void onLike(int emoticonId);

    void onDelete(int emoticonId);
  }
}
