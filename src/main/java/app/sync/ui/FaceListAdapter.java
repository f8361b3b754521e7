/*
 * Binds cursor rows to a list layout through SimpleCursorAdapter, then sets both text sizes and
 * attaches an arrow listener on every bind. The arrow's clicks reach the OnArrowClickListener
 * given at construction through ArrowClickListener.
 */
package app.sync.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import info.selvatia.android.inputmethod.latin.R;

/**
 * List of faces and tags; the arrow of a row reports that row's position.
 */
public class FaceListAdapter extends SimpleCursorAdapter {
    /**
     * Passed to TextView.setTextSize, which reads a plain number as scaled pixels (sp).
     */
    private int faceSize = 12;
    private int tagSize = 12;
    OnArrowClickListener mListener;

    public interface OnArrowClickListener {
        void onArrowClick(int position);
    }

    public FaceListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, OnArrowClickListener listener) {
        // With flags 0 the adapter neither requeries nor watches the cursor for changes, so a new
        // cursor has to be swapped in.
        super(context, layout, cursor, from, to, 0);
        mListener = listener;
    }

    public void setTextSizes(int faceSize, int tagSize) {
        this.faceSize = faceSize;
        this.tagSize = tagSize;
        // Rebinding the visible rows applies the new sizes at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = super.getView(position, convertView, parent);
        // Sizes are applied on every bind because recycled views keep their old sizes.
        ((TextView) rootView.findViewById(R.id.list_face)).setTextSize(faceSize);
        ((TextView) rootView.findViewById(R.id.list_tag)).setTextSize(tagSize);
        View arrow = rootView.findViewById(R.id.arrow);
        // The arrow is optional in the layout, while list_face and list_tag above are used without
        // a null check.
        if (arrow != null) {
            // A new listener on every bind, so a recycled row reports its current position.
            arrow.setOnClickListener(new ArrowClickListener(this, position));
        }
        return rootView;
    }
}
