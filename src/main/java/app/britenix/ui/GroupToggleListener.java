/*
 * Toggles a group of an ExpandableListView on click, collapsing it if it was expanded when its
 * view was bound and expanding it otherwise.
 */
package app.britenix.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

class GroupToggleListener implements View.OnClickListener {
    final SelectableTreeAdapter adapter;
    final boolean expanded;
    final ViewGroup parent;
    final int groupPosition;

    GroupToggleListener(SelectableTreeAdapter adapter, boolean expanded, ViewGroup parent, int groupPosition) {
        this.adapter = adapter;
        this.expanded = expanded;
        this.parent = parent;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        // parent must be the ExpandableListView. expanded is a snapshot from bind time, so the
        // group view has to be rebound after each toggle for the next click to go the right way.
        if (expanded) {
            ((ExpandableListView) parent).collapseGroup(groupPosition);
        } else {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }
    }
}
