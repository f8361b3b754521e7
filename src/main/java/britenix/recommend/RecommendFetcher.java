/*
 * Starts a recommendation fetch and moves its outcome back to the main thread. sync asks the key
 * manager for a key and passes a RecommendRequest as the callback. That request builds the URL and
 * enqueues the call, and its ResponseCallback reports through notifySuccess or notifyError. Those
 * post a ParseSuccessTask or ErrorTask to the main looper, where each reads the listener field at
 * run time.
 */
package britenix.recommend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.BaseRequest;
import app.auth.KeyManager;
import app.sync.ui.SyncClient;

public class RecommendFetcher extends BaseRequest implements SyncClient {

    /**
     * Package-private so the posted tasks can read it. When it is null, they drop the result.
     */
    SyncListener listener;
    final RecommendDao database;

    static final String TAG = "e";

    public RecommendFetcher(SyncListener listener, RecommendDao table) {
        super();
        this.listener = listener;
        this.database = table;
    }

    /**
     * The HTTP code is not forwarded; the parse task only needs the body and the command header.
     */
    public void notifySuccess(int code, String json, String command) {
        new Handler(Looper.getMainLooper()).post(new ParseSuccessTask(this, json, command));
    }

    public void notifyError(int code, Throwable error) {
        new Handler(Looper.getMainLooper()).post(new ErrorTask(this, code, error));
    }

    @Override
    public void setSyncListener(SyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void sync(Context context, String term, int start, boolean userFlag, String language) {
        KeyManager.getInstance().requestKey(context, new RecommendRequest(this, userFlag, language, term, start));
    }
}
