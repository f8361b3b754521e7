/*
 * Starts another app's selection activity when clicked. The answer is left to the activity's
 * onActivityResult, which tells it apart by request code 1.
 */
package app.britenix.ui;

import android.content.Intent;
import android.view.View;

class MushroomClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    MushroomClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent carries only the explicit component and the replace_key extra, with no action
        // or data.
        final Intent intent = new Intent();
        // Opens the selection activity by its explicit class name. The call is made on the
        // activity, so the result with request code 1 returns to the activity, not the fragment.
        intent.setClassName("info.selvatia.android.inputmethod.latin", "info.selvatia.android.inputmethod.latin.UserBritenixMushroomSelectionActivity");
        // An empty replace_key is passed with the request.
        intent.putExtra("replace_key", "");
        fragment.getActivity().startActivityForResult(intent, 1);
    }
}
