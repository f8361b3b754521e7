/*
 * Click handler for a child row's arrow image that reports the group and child positions captured
 * at bind time to the adapter's ChildArrowListener.
 */
package app.britenix.ui;

import android.view.View;

class ArrowClickListener implements View.OnClickListener {
    final FavoriteTreeAdapter adapter;
    final int groupPosition;
    final int childPosition;

    ArrowClickListener(FavoriteTreeAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // Reads FavoriteTreeAdapter's own mListener, not the same-named field of
        // SelectableTreeAdapter; both constructors store the same object.
        adapter.mListener.onChildArrowClick(groupPosition, childPosition);
    }
}
