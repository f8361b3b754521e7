/*
 * Listens for the pages a SyncClient fetches. On success it hands only the command to
 * CommandProcessor and ignores the table, start and rows. On failure it shows a long toast chosen
 * by the code.
 */
package app.sync.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.auth.CommandProcessor;

import info.selvatia.android.inputmethod.latin.R;

import org.json.JSONArray;

/**
 * Applies the server's commands after a sync and tells the user why a sync failed.
 */
public class SyncFragment extends Fragment implements SyncClient.SyncListener {

    @Override
    public void onSyncSuccess(SqliteTable table, int start, JSONArray data, String command) {
        CommandProcessor.getInstance().applyCommands(getActivity().getApplicationContext(), command);
    }

    @Override
    public void onSyncError(int code, Throwable error) {
        Context context = getActivity().getApplicationContext();
        // 0 means the server could not be reached and 503 maintenance; other codes show the status.
        switch (code) {
            case 0:
                Toast.makeText(context, R.string.error_transfer_out_of_range, Toast.LENGTH_LONG).show();
                break;
            case 503:
                Toast.makeText(context, R.string.under_maintenance, Toast.LENGTH_LONG).show();
                break;
            default:
                // For example, code 404 with a null error shows 404 and an empty message in the
                // failed_to_send_with_status text.
                Toast.makeText(context, context.getString(R.string.failed_to_send_with_status, code, error == null ? "" : error.getLocalizedMessage()), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
