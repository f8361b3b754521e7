/*
 * Holds a final reference to a HelpActivity and adds no behavior.
 */
package info.selvatia.android.inputmethod.latin;

class HelpActivityRef {
	final HelpActivity activity;
	HelpActivityRef(HelpActivity activity) {
		this.activity = activity;
	}

}
