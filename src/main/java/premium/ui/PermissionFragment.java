/*
 * Wraps the check and the request for a single runtime permission inside a Fragment.
 */
package premium.ui;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Base for fragments that need a runtime permission. The answer to requestPermission arrives in
 * onRequestPermissionsResult with the given request code.
 */
public class PermissionFragment extends Fragment {
    protected boolean hasPermission(String permission) {
        // Needs the fragment attached, since getActivity is null otherwise.
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission(String permission, int requestCode) {
        // The request goes through the fragment, so the answer reaches this fragment's callback
        // rather than only its activity's.
        requestPermissions(new String[]{permission}, requestCode);
    }
}
