/*
 * Turns the status code from an upload broadcast into a screen action. A success reloads the first
 * page, and anything else goes to the fragment's error display.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.net.HttpURLConnection;

class ThemeStatusListener implements ThemeListFragment.UploadReceiver.StatusListener
{
  final ThemeListFragment fragment;

  ThemeStatusListener(ThemeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onStatusCode(int code)
  {
    // Any 2xx code counts as success, from 200 up to and not including 300; for example, 201
    // reloads and 413 shows an error.
    if (HttpURLConnection.HTTP_OK <= code && code < HttpURLConnection.HTTP_MULT_CHOICE) {
      fragment.load(0);
    } else {
      fragment.showError(code);
    }
  }
}
