/*
 * Binds cursor rows through SimpleCursorAdapter and makes each whole row clickable.
 * ItemClickListener hands the listener given at construction the cursor moved to the clicked row.
 */
package app.sync.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

/**
 * List of faces and tags; a click on a row hands over the cursor moved to that row.
 */
public class TagListAdapter extends SimpleCursorAdapter {
    OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Cursor cursor);
    }

    public TagListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, OnItemClickListener listener) {
        super(context, layout, cursor, from, to, 0);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = super.getView(position, convertView, parent);
        // A new listener is set on each bind, so a recycled view reports its current position, not
        // the one it was made for.
        rootView.setOnClickListener(new ItemClickListener(this, position));
        return rootView;
    }
}
