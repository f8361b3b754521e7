/*
 * Expandable list adapter whose groups come from the supplied category cursor and whose children
 * are favorites queried per category from FavoriteStore, newest first. It keeps the latest child
 * cursor of each group in childCursors, closing the one it replaces, and close() releases those
 * still open. Child rows get configurable text sizes and an arrow that reports its positions to a
 * ChildArrowListener.
 */
package app.britenix.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import info.selvatia.android.inputmethod.latin.R;

import java.util.HashMap;
import java.util.Map;

public class FavoriteTreeAdapter extends SimpleCursorTreeAdapter {
	private Context mContext;
	/**
	 * Child text sizes in scaled pixels, the unit TextView.setTextSize(float) uses; both are 12
	 * until setChildTextSizes is called.
	 */
	private int childFaceSize = 12;
	private int childTagSize = 12;
	/**
	 * Keyed by the group's _id; it holds at most one cursor per group, the one last returned by
	 * getChildrenCursor.
	 */
	private HashMap<Long, Cursor> childCursors = new HashMap<>();
	ChildArrowListener mListener;
    public interface ChildArrowListener {
        void onChildArrowClick(int groupPosition, int childPosition);
    }

	public FavoriteTreeAdapter(Context context, ChildArrowListener listener, Cursor cursor, int groupLayout, String[] groupFrom, int[] groupTo, int childLayout, String[] childFrom, int[] childTo) {
		super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childFrom, childTo);
		mContext = context;
		mListener = listener;
	}
	public void setChildTextSizes(int faceSize, int tagSize) {
		childFaceSize = faceSize;
		childTagSize = tagSize;
	}
	/**
	 * Closes each stored child cursor that is not already closed; the group cursor is not touched
	 * here.
	 */
	public void close() {
		for (Map.Entry<Long, Cursor> entry : childCursors.entrySet()) {
			Cursor cursor = entry.getValue();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View rootView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		((TextView) rootView.findViewById(R.id.list_face)).setTextSize(childFaceSize);
		((TextView) rootView.findViewById(R.id.list_tag)).setTextSize(childTagSize);
		final ImageView arrow = rootView.findViewById(R.id.arrow);
		if (arrow != null) {
            if (convertView != null) {
                // A recycled row may still carry the listener of the row it showed before; a new
                // ArrowClickListener bound to the current positions replaces it.
                arrow.setOnClickListener(null);
            }
			arrow.setOnClickListener(new ArrowClickListener(FavoriteTreeAdapter.this, groupPosition, childPosition));
		}

		return rootView;
	}
	@Override
	protected Cursor getChildrenCursor(Cursor cursor) {
		// The group cursor arrives on the group's row, and its _id selects the children whose
		// id_category equals it.
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		FavoriteStore contentstore = new FavoriteStore(mContext);

        Cursor childCursor = contentstore.query(new String[] { "_id", "id_category", "face", "tag", "created" }, "id_category = ?", new String[] { String.valueOf(id) }, "created DESC", null);
		// Close the cursor previously handed out for this group
		final Cursor oldCursor = childCursors.get(id);
		// The identity check keeps the cursor about to be returned from being closed.
		if (oldCursor != null && oldCursor != childCursor) {
			if (!oldCursor.isClosed()) {
                oldCursor.close();
            }
		}
		childCursors.put(id, childCursor);
		return childCursor;
	}
	/**
	 * Switches the group cursor through changeCursor unless the argument is null. It returns the
	 * previous group cursor, first closing it if it is still open and is not the same object as
	 * the argument.
	 */
	public Cursor swapCursor(Cursor cursor) {
		Cursor oldCursor = getCursor();
		if (cursor != null) {
            changeCursor(cursor);
        }
		if (oldCursor != null && oldCursor != cursor) {
			if (!oldCursor.isClosed()) {
                oldCursor.close();
            }
		}
		return oldCursor;
	}
}
