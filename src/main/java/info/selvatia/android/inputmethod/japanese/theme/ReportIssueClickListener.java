/*
 * Submits the tapped issue for the dialog's skin, then closes the list.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.DialogInterface;

import info.selvatia.android.inputmethod.latin.R;

class ReportIssueClickListener implements DialogInterface.OnClickListener {

    final ReportIssueDialog dialog;

    ReportIssueClickListener(ReportIssueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row of theme_issues and indexes the parallel theme_issues_id array,
        // so both arrays must keep the same order and length; e.g. the third row (which 2) sends
        // issuesIds[2].
        int[] issuesIds = this.dialog.mContext.getResources().getIntArray(R.array.theme_issues_id);
        Context context = this.dialog.mContext;
        SkinIssueApi.getInstance().submitIssue(context, this.dialog.mTheme.id, issuesIds[which], new ReportIssueCallback(this));
        dialog.dismiss();
    }
}
