/*
 * Positive-button handler of the long-press dialog on the Popular and Latest tabs. A click
 * registers the skin's id as a favorite through the SkinUserManager singleton and reports back
 * through FavoriteRegisterCallback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.DialogInterface;

import app.model.Skin;

class FavoriteRegisterClickListener implements DialogInterface.OnClickListener
{
  final ThemeListFragment fragment;
  final Context context;
  final Skin item;

  FavoriteRegisterClickListener(ThemeListFragment fragment, Context context, Skin item)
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
    // The request gets the application context, while the callback toasts with the stored activity
    // context.
    applicationContext = context.getApplicationContext();
    manager.addSkinUser(applicationContext, item.id, new FavoriteRegisterCallback(this));
  }
}
