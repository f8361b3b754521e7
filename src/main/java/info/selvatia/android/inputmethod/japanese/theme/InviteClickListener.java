/*
 * Opens the invite screen by starting, from the theme preview activity, an activity named
 * explicitly by package and class.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
  final ThemePreviewActivity activity;

  InviteClickListener(ThemePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    final Intent intent = new Intent();
    // If no activity with this package and class is installed, startActivity throws
    // ActivityNotFoundException.
    intent.setClassName("info.selvatia.android.inputmethod.latin",
      "info.selvatia.android.inputmethod.latin.invite.InviteActivity");
    this.activity.startActivity(intent);
  }
}
