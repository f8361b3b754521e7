/*
 * Neutral-button handler of the long-press dialog. A click opens a ReportIssueDialog for the
 * chosen skin and passes the fragment as its ReportIssueListener, so report errors come back to
 * the fragment's onError.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.DialogInterface;

import app.model.Skin;

class ReportClickListener implements DialogInterface.OnClickListener
{
  final ThemeListFragment fragment;
  final Context context;
  final Skin item;

  ReportClickListener(ThemeListFragment fragment, Context context, Skin item)
  {
    this.fragment = fragment;
    this.context = context;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    new ReportIssueDialog(context, item, fragment).create().show();
  }
}
