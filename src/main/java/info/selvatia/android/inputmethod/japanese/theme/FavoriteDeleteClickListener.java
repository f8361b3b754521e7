/*
 * Positive-button handler of the long-press dialog on the Favorite tab. A click asks the
 * SkinUserManager singleton to delete the favorite entry for the skin's id, and the result comes
 * back through FavoriteDeleteCallback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.DialogInterface;

import app.model.Skin;

class FavoriteDeleteClickListener implements DialogInterface.OnClickListener
{
  final ThemeListFragment fragment;
  final Context context;
  final Skin item;

  FavoriteDeleteClickListener(ThemeListFragment fragment, Context context, Skin item)
  {
    this.fragment = fragment;
    this.context = context;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    final SkinUserManager manager;
    final Context applicationContext;

    manager = SkinUserManager.getInstance();
    // The manager gets the application context, while the callback still uses the stored activity
    // context for its toast.
    applicationContext = context.getApplicationContext();
    manager.deleteSkinUser(applicationContext, item.id, new FavoriteDeleteCallback(this));
  }
}
