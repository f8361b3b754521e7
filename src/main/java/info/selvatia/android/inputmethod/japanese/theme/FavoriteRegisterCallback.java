/*
 * Receives the result of adding a skin to favorites. Errors go to the fragment's error display.
 * Success only shows a toast and leaves the current adapter unchanged.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.widget.Toast;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Map;

class FavoriteRegisterCallback implements SkinUserManager.SkinUsersResultCallback<com.google.gson.JsonObject>
{
  final FavoriteRegisterClickListener owner;

  FavoriteRegisterCallback(FavoriteRegisterClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onError(int code, Throwable e)
  {
    owner.fragment.showError(code);
  }

  @Override
  public void onSuccess(Map<String, String> headers, com.google.gson.JsonObject data)
  {
    Toast.makeText(owner.context, R.string.theme_dialog_registered_favorite, Toast.LENGTH_LONG).show();
  }
}
