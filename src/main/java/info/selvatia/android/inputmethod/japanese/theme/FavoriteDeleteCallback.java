/*
 * Receives the result of removing a skin from the user's favorites. On error the fragment shows
 * the status code. On success the skin is removed from the adapter, so the Favorite grid stops
 * listing it without a reload, and a toast confirms.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.widget.Toast;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Map;

class FavoriteDeleteCallback implements SkinUserManager.SkinUsersResultCallback<com.google.gson.JsonObject>
{
  final FavoriteDeleteClickListener owner;

  FavoriteDeleteCallback(FavoriteDeleteClickListener owner)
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
    owner.fragment.adapter.remove(owner.item);
    Toast.makeText(owner.context, R.string.theme_dialog_deleted_favorite, Toast.LENGTH_LONG).show();
  }
}
