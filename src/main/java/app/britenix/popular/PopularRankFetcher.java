/*
 * Starts a ranking download and routes its outcome back to the UI. sync asks the key manager for a
 * key, and its callback builds and sends the request. The network callbacks then call
 * onRankResponse or onRankFailure, which post a parsing task or an error task to the main thread,
 * where the listener receives the result together with the DAO.
 */
package app.britenix.popular;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.sync.ui.SyncClient;
import app.auth.BaseRequest;
import app.auth.KeyManager;

/**
 * Handles communication with web service.
 */

public class PopularRankFetcher extends BaseRequest implements SyncClient {
    static final String TAG = "e";
    final PopularRankDao dao;
    /**
     * Not final because detaching the fragment sets it to null; the posted tasks check for null
     * before using it.
     */
    SyncClient.SyncListener listener;

    public PopularRankFetcher(SyncClient.SyncListener listener, PopularRankDao dao) {
        this.listener = listener;
        this.dao = dao;
    }

    public void onRankResponse(int code, String json, String command) {
        new Handler(Looper.getMainLooper()).post(
                new ParseRankTask(this, json, command)
        );
    }

    public void onRankFailure(int code, Throwable error) {
        new Handler(Looper.getMainLooper()).post(
                new RankErrorTask(this, code, error)
        );
    }

    @Override
    public void setSyncListener(SyncClient.SyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void sync(Context context, String word, int start, boolean uaFlag, String language) {
        KeyManager.getInstance().requestKey(context, new RankApiHandler(this, uaFlag, language, word, start));
    }
}
