/*
 * Background loader that returns every row of the local recommend cache, newest id first, through
 * a fresh DAO on each load.
 */
package britenix.recommend;

import android.content.Context;
import android.database.Cursor;

import app.sync.ui.CursorLoaderBase;

class RecommendCursorLoader extends CursorLoaderBase {

    public RecommendCursorLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return new RecommendDao(getContext()).select();
    }
}
