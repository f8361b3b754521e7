/*
 * Reports the result of an issue submission: errors are forwarded to the dialog's
 * ReportIssueListener, and success shows a long toast confirming the report.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.widget.Toast;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Map;

class ReportIssueCallback implements SkinIssueApi.SkinIssueCallback<com.google.gson.JsonObject> {

    final ReportIssueClickListener clickListener;

    ReportIssueCallback(ReportIssueClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(int errCode, Throwable t) {
        clickListener.dialog.mListener.onError(errCode, t);
    }

    @Override
    public void onSuccess(Map<String, String> requestParams, com.google.gson.JsonObject result) {
        // The toast is shown through the dialog's stored context; nothing from result is used.
        Toast.makeText(clickListener.dialog.mContext, R.string.theme_dialog_reported_issue, Toast.LENGTH_LONG).show();
    }

}
