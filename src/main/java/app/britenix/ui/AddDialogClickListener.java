/*
 * Opens the fragment's add dialog, with no face filled in, whenever the view this listener is set
 * on is clicked.
 */
package app.britenix.ui;

import android.view.View;

class AddDialogClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    AddDialogClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Add button. null leaves the face field of the add dialog empty.
        fragment.showAddDialog(null);
    }
}
