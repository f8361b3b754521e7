package app.britenix.ui;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    ClearClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clear button. It passes null, so clear has to accept a null argument.
        fragment.clear(null);
    }
}
