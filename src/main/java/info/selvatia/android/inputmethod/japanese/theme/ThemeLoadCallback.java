/*
 * Receives a page of skins from ThemeApi.loadThemes and merges it into the fragment's adapter. The
 * offset comes from the response's "offset" header. Offset 0 replaces the list, and any other
 * offset appends to it. On the first page of an unfiltered load, it also toggles the empty-state
 * panel.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.text.TextUtils;
import android.view.View;

import app.model.Skin;

import java.util.List;
import java.util.Map;

class ThemeLoadCallback implements ThemeApi.ThemeCallback<List<Skin>>
{
  final ThemeListFragment fragment;

  ThemeLoadCallback(ThemeListFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Returns 0 when the header is missing or not a base-10 integer, so such a reply counts as a
   * first page.
   */
  private int parseOffset(Map<String, String> headers)
  {
    int offset = 0;
    final String str = headers.get("offset");
    if (str != null) {
      try {
        offset = Integer.valueOf(str, 10);
      } catch (NumberFormatException ignored) {
      }
    }
    return offset;
  }

  @Override
  public void onError(int code, Throwable e)
  {
    // The spinner is stopped on both paths, so a failed pull-to-refresh does not keep spinning.
    fragment.swipeRefresh.setRefreshing(false);
    fragment.showError(code);
  }

  @Override
  public void onSuccess(Map<String, String> headers, List<Skin> list)
  {
    // ロード完了
    fragment.swipeRefresh.setRefreshing(false);

    // すでに Adapter と Fragment の関連付けが解除されていたら、何もしない
    if (null == fragment.adapter) {
      return;
    }

    final int offset = parseOffset(headers);
    // A first page replaces old items. For example, refreshing with 40 items shown clears them
    // before adding the new page.
    if (offset == 0 && fragment.adapter.getCount() > 0) {
      fragment.adapter.clear();
    }
    fragment.adapter.addItems(list);
    fragment.adapter.notifyDataSetChanged();

    // Only a first page without a search query decides the empty panel, so an empty search result
    // never shows the empty panel.
    if (offset == 0 && TextUtils.isEmpty(fragment.query)) {
      int visibility;
      // The panel is shown only when the Own tab has no items at all.
      if (fragment.page == ThemeTab.Own && list.size() < 1) {
        visibility = View.VISIBLE;
      } else {
        visibility = View.GONE;
      }
      fragment.emptyPanel.setVisibility(visibility);
    }
  }
}
