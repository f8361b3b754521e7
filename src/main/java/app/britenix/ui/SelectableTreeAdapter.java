/*
 * FavoriteTreeAdapter whose child rows report a tap on the whole row through ChildSelectListener,
 * and whose group rows toggle expansion themselves through GroupToggleListener.
 */
package app.britenix.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public class SelectableTreeAdapter extends FavoriteTreeAdapter {
    public interface ChildSelectListener extends FavoriteTreeAdapter.ChildArrowListener {
        void onItemClick(Cursor cursor);
    }
    /**
     * Hides the superclass's mListener with a narrower type. The constructor passes the same
     * object to both, so arrow clicks and row clicks reach one listener.
     */
    ChildSelectListener mListener;

    public SelectableTreeAdapter(Context context, ChildSelectListener listener, Cursor cursor, int groupLayout, String[] groupFrom, int[] groupTo, int childLayout, String[] childFrom, int[] childTo) {
        super(context, listener, cursor, groupLayout, groupFrom, groupTo, childLayout, childFrom, childTo);
        mListener = listener;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rootView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // A new listener on each bind keeps the captured positions current for recycled rows; the
        // arrow keeps the ArrowClickListener set by the superclass.
        rootView.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));
        return rootView;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View currentView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        // isExpanded is captured on each bind, and this click listener on the row handles the
        // expand and collapse for the group.
        currentView.setOnClickListener(new GroupToggleListener(this, isExpanded, parent, groupPosition));
        return currentView;
    }
}
