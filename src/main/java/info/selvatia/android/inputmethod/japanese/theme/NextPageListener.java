/*
 * Requests the next page when the adapter reports that its last item was drawn, using the item
 * count as the new offset.
 */
package info.selvatia.android.inputmethod.japanese.theme;

class NextPageListener implements ThemeAdapter.LastItemListener
{
  final ThemeListFragment fragment;

  NextPageListener(ThemeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onLastItemShown(int position)
  {
    // With 20 items the last position is 19, so load(20) runs once. After that the offset is 20,
    // and redrawing position 19 no longer triggers a load.
    if (fragment.offset < position + 1) {
      fragment.load(position + 1);
    }
  }
}
