/*
 * Positive-button handler of the delete confirmation dialog. It keeps the fragment, the activity
 * context and the chosen skin, so DeleteCallback can reach them through its owner field once the
 * request ends.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.DialogInterface;

import app.model.Skin;

class DeleteClickListener implements DialogInterface.OnClickListener
{
  final ThemeListFragment fragment;
  final Context context;
  final Skin item;

  DeleteClickListener(ThemeListFragment fragment, Context context, Skin item)
  {
    this.fragment = fragment;
    this.context = context;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Sends only the skin id; the skin object itself stays here for the adapter removal on
    // success.
    ThemeApi.getInstance().deleteTheme(context, item.id, new DeleteCallback(this));
  }
}
