/*
 * Search box handler. Only a submitted query reloads the list: it is stored on the fragment and
 * loaded from offset 0. Typing alone returns false, so the SearchView keeps its default handling.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
  final ThemeListFragment fragment;

  SearchQueryListener(ThemeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onQueryTextSubmit(String s)
  {
    fragment.query = s;
    fragment.load(0);
    return true;
  }

  @Override
  public boolean onQueryTextChange(String s)
  {
    return false;
  }
}
