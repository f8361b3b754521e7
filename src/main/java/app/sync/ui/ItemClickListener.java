/*
 * Hands the tag adapter's listener the cursor for the row whose position was captured at bind, so
 * a recycled row reports its current item.
 */
package app.sync.ui;

import android.database.Cursor;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final TagListAdapter adapter;
    final int position;

    ItemClickListener(TagListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // getItem moves the adapter's cursor to this row; it is read during the call, not closed.
        adapter.mListener.onItemClick((Cursor) adapter.getItem(position));
    }
}
