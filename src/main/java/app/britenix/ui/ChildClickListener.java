/*
 * Click handler for a whole child row in a SelectableTreeAdapter that hands the listener the child
 * cursor for the bound positions.
 */
package app.britenix.ui;

import android.database.Cursor;
import android.view.View;

class ChildClickListener implements View.OnClickListener {
    final SelectableTreeAdapter adapter;
    final int groupPosition;
    final int childPosition;

    ChildClickListener(SelectableTreeAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // getChild returns the group's children cursor moved to childPosition. The adapter keeps
        // that cursor in childCursors and closes it itself, so the listener should read from it
        // without closing it.
        Cursor child = adapter.getChild(groupPosition, childPosition);
        adapter.mListener.onItemClick(child);
    }
}
