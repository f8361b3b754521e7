/*
 * Serves the list's text filter with a LIKE query on the history table. It matches the constraint
 * anywhere in face or tag and returns _id, face, tag and created, newest first.
 */
package app.history;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class HistoryFilterProvider implements FilterQueryProvider {
    final HistoryFragment fragment;

    HistoryFilterProvider(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // The % on both sides gives a substring match; for example, "ab" becomes "%ab%".
        String pattern = "%" + constraint.toString() + "%";

        return fragment.store.query(new String[]{
                        "_id",
                        "face",
                        "tag",
                        "created"},
                "`face` LIKE ? OR `tag` LIKE ?",
                new String[]{
                        pattern,
                        pattern},
                "created DESC", null);
    }
}
