package info.selvatia.android.inputmethod.latin;

import app.auth.CommandProcessor;
import app.britenix.ui.RemoteEmoticonClient;

class BritenixItemListener implements RemoteEmoticonClient.RemoteClientListener {
	final UserBritenixDictionaryActivity activity;
	BritenixItemListener(UserBritenixDictionaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEmoticon(final String result, final String command) {
		// The command goes to CommandProcessor unchanged, and the result is ignored. The
		// application context is passed here.
		CommandProcessor.getInstance().applyCommands(
				activity.getApplicationContext(), command);
	}
}
