/*
 * A map of request parameters built once from the listener: its id, its issue id as text and the
 * device model, all read at construction so later changes don't show.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.os.Build;

import java.util.HashMap;

class SkinIssueParams extends HashMap<String, String> {

  final SkinIssueSubmitListener parent;

  /**
   * The reported theme and the issue chosen from theme_issues_id.
   */
  SkinIssueParams(SkinIssueSubmitListener parent) {
    this.parent = parent;
    put("skins_id", parent.id);
    put("issues_id", String.valueOf(parent.issueId));
    put("device", Build.MODEL);
  }
}
