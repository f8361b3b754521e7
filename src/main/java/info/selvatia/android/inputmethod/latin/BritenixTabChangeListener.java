/*
 * Keeps the palette description text in step with the selected tab: the tab whose ID equals the
 * favorite string gets the favorite description, and any other ID, including null, gets the
 * palette description.
 */
package info.selvatia.android.inputmethod.latin;

import android.text.TextUtils;
import android.widget.TextView;

import app.sync.ui.FragmentTabManager;

class BritenixTabChangeListener implements FragmentTabManager.OnTabChangedListener {
	final UserBritenixDictionaryActivity activity;
	BritenixTabChangeListener(UserBritenixDictionaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(final String tabId) {
		if (TextUtils.equals(tabId, activity.getString(R.string.favorite))) {
			((TextView) activity.findViewById(R.id.palette_description)).setText(R.string.dictionary_favorite_description);
		} else {
			((TextView) activity.findViewById(R.id.palette_description)).setText(R.string.dictionary_palette_description);
		}
	}
}
