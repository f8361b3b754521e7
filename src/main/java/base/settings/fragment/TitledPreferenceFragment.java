/*
 * Sets the host activity's title and its action bar subtitle from string resources. The subtitle
 * needs an AppCompatActivity host that has a support action bar.
 */
package base.settings.fragment;

import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A preference page whose header, the action bar of its AppCompat host, shows a title and a
 * subtitle.
 */
public class TitledPreferenceFragment extends PreferenceFragment {

    protected void setHeaderTitle(final int resId) {
        getActivity().setTitle(resId);
    }

    protected void setHeaderSubtitle(final int resId) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(resId);
    }
}
