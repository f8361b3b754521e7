package app.sync.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import info.selvatia.android.inputmethod.latin.R;

import java.io.IOException;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncFragmentTest {

    @Test
    public void syncAppliesCommandsAndTellsWhyItFailed() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SyncFragment fragment = new SyncFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "sync").commitNow();
        activity.getSharedPreferences("SECRET_KEY", 0).edit().putString("SECRET_KEY", "1").commit();

        fragment.onSyncSuccess(null, 0, new JSONArray(), "reset-key");
        assertNull(activity.getSharedPreferences("SECRET_KEY", 0).getString("SECRET_KEY", null));

        fragment.onSyncError(0, new IOException("timeout"));
        assertEquals(activity.getString(R.string.error_transfer_out_of_range), ShadowToast.getTextOfLatestToast());
        fragment.onSyncError(503, null);
        assertEquals(activity.getString(R.string.under_maintenance), ShadowToast.getTextOfLatestToast());
        fragment.onSyncError(404, new IOException("gone"));
        assertEquals(activity.getString(R.string.failed_to_send_with_status, 404, "gone"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsReportTheirArrowAndTheirCursor() {
        Context context = Robolectric.setupActivity(FragmentActivity.class);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "face", "tag"});
        cursor.addRow(new Object[]{1, "(^_^)", "smile"});
        cursor.addRow(new Object[]{2, "(T_T)", "cry"});
        String[] from = {"face", "tag"};
        int[] to = {R.id.list_face, R.id.list_tag};
        FrameLayout parent = new FrameLayout(context);
        final Object[] clicked = new Object[2];

        FaceListAdapter faces = new FaceListAdapter(context, R.layout.dictionary_list, cursor, from, to,
                position -> clicked[0] = position);
        faces.setTextSizes(20, 10);
        View row = faces.getView(1, null, parent);
        assertEquals(20f, ((TextView) row.findViewById(R.id.list_face)).getTextSize(), 0.01f);
        row.findViewById(R.id.arrow).performClick();
        assertEquals(1, clicked[0]);

        TagListAdapter tags = new TagListAdapter(context, R.layout.dictionary_list, cursor, from, to,
                item -> clicked[1] = item.getString(item.getColumnIndex("face")));
        tags.getView(1, null, parent).performClick();
        assertEquals("(T_T)", clicked[1]);
    }
}
