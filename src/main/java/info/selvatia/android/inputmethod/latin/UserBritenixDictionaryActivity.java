/*
 * Hosts five tabs through a FragmentTabManager and serves as the favorites dialog's listener.
 * Dialog callbacks write the face to the local FavoriteStore first. Sharing and updating then also
 * send it to the server through RemoteEmoticonClient, while registering and unsharing stay local.
 * When the launching intent has a replace_key extra, saveInterceptedEntry returns the face to the
 * caller instead. The premium flag comes from PremiumActivity's callback.
 */
package info.selvatia.android.inputmethod.latin;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;

import app.britenix.dictionary.BritenixDictionaryFragment;
import app.britenix.popular.PopularRankFragment;
import app.britenix.ui.FavoriteDialog;
import app.britenix.ui.FavoriteFragment;
import app.britenix.ui.FavoriteStore;
import app.britenix.ui.RemoteEmoticonClient;
import app.history.HistoryFragment;
import app.sync.ui.FragmentTabManager;
import app.sync.ui.KeyValueStore;
import britenix.recommend.RecommendFragment;

/**
 * The dictionary: favorites, everyone's faces, the ranking, recommendations and history, one tab
 * each. Started by another app with a replace_key extra, it returns the tapped face to that app.
 */
public class UserBritenixDictionaryActivity extends PremiumActivity
        implements FavoriteDialog.FavoriteDialogListener {
    /**
     * False until applyPremiumState first runs, so early calls to isPremium report a free user.
     */
    private boolean mIsPremium = false;
    private FavoriteStore mFavoriteStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary_main);
        mFavoriteStore = new FavoriteStore(getApplicationContext());

        FragmentTabManager tabManager = new FragmentTabManager(
                this, (TabLayout) findViewById(R.id.tabs), R.id.realtabcontent);
        tabManager.setOnTabChangedListener(new BritenixTabChangeListener(this));
        tabManager.addTab(getString(R.string.favorite), FavoriteFragment.class);
        tabManager.addTab(getString(R.string.tab_everyone), BritenixDictionaryFragment.class);
        tabManager.addTab(getString(R.string.tab_popular), PopularRankFragment.class);
        tabManager.addTab(getString(R.string.tab_recommend), RecommendFragment.class);
        tabManager.addTab(getString(R.string.tab_history), HistoryFragment.class);
    }

    @Override
    protected void applyPremiumState(boolean is_premium, boolean has_ai_service) {
        mIsPremium = is_premium;
    }

    public boolean isPremium() {
        return mIsPremium;
    }

    public boolean isInterceptMode() {
        // Only the extra's presence counts; its value may be null or empty.
        return getIntent().hasExtra("replace_key");
    }

    /**
     * In intercept mode the face goes back to the calling app and the screen closes; otherwise
     * returns false and the caller goes on.
     */
    public boolean saveInterceptedEntry(String face, String tag, KeyValueStore.Mode mode) {
        // A true result means the activity is already finishing, so the caller should not go on to
        // save the face itself.
        if (!isInterceptMode()) {
            return false;
        }
        Intent result = new Intent();
        // The result carries the face alone, under replace_key.
        result.putExtra("replace_key", face);
        setResult(RESULT_OK, result);
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: UserBritenixMushroomSelectionActivity, started by the favorites tab's button.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The favorites fragment is looked up by the same title string its tab was added with,
            // and the text returned under replace_key goes to its add dialog.
            FavoriteFragment fragment = (FavoriteFragment) getSupportFragmentManager()
                    .findFragmentByTag(getString(R.string.favorite));
            fragment.showAddDialog(data.getStringExtra("replace_key"));
        }
    }

    @Override
    public void onRegister(long categoryId, String face, String tag) {
        mFavoriteStore.insertFavorite(categoryId, face, tag);
    }

    @Override
    public void onShare(long categoryId, String face, String tag) {
        mFavoriteStore.insertFavorite(categoryId, face, tag);
        // The remote add starts only after the local insert has run, so the favorite is stored
        // locally before any server call.
        new RemoteEmoticonClient(new BritenixItemListener(this)).addEmoticon(getApplicationContext(), face, tag);
    }

    @Override
    public void onUpdate(long categoryId, String face, String tag, long id) {
        mFavoriteStore.updateFavorite(categoryId, face, tag, id);
        // An update is sent to the server through addEmoticon, the same call used for a new share.
        new RemoteEmoticonClient(new BritenixItemListener(this)).addEmoticon(getApplicationContext(), face, tag);
    }

    @Override
    public void onUnshare(long categoryId, String face, String tag, long id) {
        // Unsharing only updates the local row; nothing is sent to the server.
        mFavoriteStore.updateFavorite(categoryId, face, tag, id);
    }
}
