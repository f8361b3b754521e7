/*
 * Connects a TabLayout to fragment transactions. addTab stores a TabInfo on each tab, and
 * onTabSelected detaches the previous tab's fragment and attaches or creates the selected one in a
 * single synchronous transaction. mLastTab is the only state kept across selections. The change
 * listener is called after the commit, and it must be set before the first addTab to hear the
 * first selection.
 */
package app.sync.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows one fragment per tab of a TabLayout in the container view. A tab's fragment is made on
 * its first selection and is detached, not destroyed, while another tab is shown. The tab id is
 * the fragment's tag and the tab's label.
 */
public class FragmentTabManager implements TabLayout.OnTabSelectedListener {
    public interface OnTabChangedListener {
        void onTabChanged(String tabId);
    }

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        /**
         * Null until the tab is first selected, unless a fragment with the same tag survived from
         * saved state.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss) {
            this.tag = tag;
            this.clss = clss;
        }
    }

    private final FragmentActivity mActivity;
    private final TabLayout mTabLayout;
    private final int mContainerId;
    private OnTabChangedListener mListener;
    /**
     * The tab whose fragment is currently attached; it is null until the first selection.
     */
    private TabInfo mLastTab;

    public FragmentTabManager(FragmentActivity activity, TabLayout tabLayout, int containerId) {
        mActivity = activity;
        mTabLayout = tabLayout;
        mContainerId = containerId;
        mTabLayout.addOnTabSelectedListener(this);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mListener = listener;
    }

    /**
     * The first tab added is selected and shown at once.
     */
    public void addTab(String tabId, Class<? extends Fragment> clss) {
        TabInfo info = new TabInfo(tabId, clss);
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // A fragment restored with the activity's state stays hidden until its tab is selected.
        info.fragment = fm.findFragmentByTag(tabId);
        if (info.fragment != null && !info.fragment.isDetached()) {
            // commitNow detaches the fragment before the tab is added. Adding the first tab
            // selects it and attaches its fragment at once, so a later detach would hide it again.
            fm.beginTransaction().detach(info.fragment).commitNow();
        }
        mTabLayout.addTab(mTabLayout.newTab().setText(tabId).setTag(info));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabInfo newTab = (TabInfo) tab.getTag();
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // A screen opened over the tab (such as delete mode) closes with it.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.detach(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), null);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        // commitNow finishes the transaction before the listener runs, so the listener finds the
        // fragment attached and findable by its tag.
        ft.commitNow();
        if (mListener != null) {
            mListener.onTabChanged(newTab.tag);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
