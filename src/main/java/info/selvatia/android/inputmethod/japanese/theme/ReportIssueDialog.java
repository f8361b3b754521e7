/*
 * Builds the issue-report dialog for one skin. create() fills in the title, the issue list and a
 * close button just before building, and each list tap goes through ReportIssueClickListener,
 * which reads this builder's context, skin and listener.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.model.Skin;
import info.selvatia.android.inputmethod.latin.R;

public class ReportIssueDialog extends AlertDialog.Builder {
    final Context mContext;
    final Skin mTheme;
    final ReportIssueListener mListener;

    /**
     * Receives submission errors; success is shown as a toast instead.
     */
    interface ReportIssueListener {
        void onError(int errCode, Throwable t);
    }


    public ReportIssueDialog(Context context, Skin theme, ReportIssueListener listener) {
        super(context);

        mContext = context;
        mTheme = theme;
        mListener = listener;
    }

    @Override
    public AlertDialog create() {
        setTitle(R.string.theme_dialog_report_issue);

        final DialogInterface.OnClickListener listener = new ReportIssueClickListener(this);

        setItems(R.array.theme_issues, listener);
        setNegativeButton(R.string.theme_dialog_close, null);
        return super.create();
    }
}
