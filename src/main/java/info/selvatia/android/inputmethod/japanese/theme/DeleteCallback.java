/*
 * Handles the server reply to deleting one of the user's own themes. A failure passes the status
 * code to the owning fragment's error display. A success removes the skin from the grid's adapter
 * and shows a long toast.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.widget.Toast;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Map;

class DeleteCallback implements ThemeApi.ThemeCallback<com.google.gson.JsonObject>
{
  final DeleteClickListener owner;

  DeleteCallback(DeleteClickListener owner)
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
    Toast.makeText(owner.context, R.string.theme_dialog_deleted, Toast.LENGTH_LONG).show();
  }
}
