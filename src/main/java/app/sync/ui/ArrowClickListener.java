/*
 * Forwards a click on a row's arrow to the adapter's listener, with the position that row had when
 * it was last bound.
 */
package app.sync.ui;

import android.view.View;

class ArrowClickListener implements View.OnClickListener {
    final FaceListAdapter adapter;
    final int position;

    ArrowClickListener(FaceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.mListener.onArrowClick(position);
    }
}
