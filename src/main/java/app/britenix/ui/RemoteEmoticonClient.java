/*
 * Client for adding emoticons remotely. addEmoticon asks the KeyManager singleton for a key and
 * passes an AddEmoticonCallback, which builds and sends the request. notifyListener posts a
 * ListenerNotifier to the main looper, so the listener is called on the UI thread. onError has an
 * empty body here.
 */
package app.britenix.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.BaseRequest;
import app.auth.KeyManager;

public class RemoteEmoticonClient extends BaseRequest {
    static final String TAG = "x";
    /**
     * May be null; ListenerNotifier checks it before each delivery.
     */
    RemoteClientListener listener = null;

    public RemoteEmoticonClient(RemoteClientListener listener) {
        super();
        this.listener = listener;
    }

    public interface RemoteClientListener {
        void onEmoticon(String result, String command);
    }

    public void onError(int code, Throwable e) {
    }

    /**
     * The code argument is not passed on; only result and command reach the listener.
     */
    public void notifyListener(int code, String result, String command) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ListenerNotifier(this, result, command));
    }

    public void addEmoticon(Context context, String face, String tag) {
        KeyManager.getInstance().requestKey(context, new AddEmoticonCallback(this, face, tag));
    }

    public void setListener(RemoteClientListener listener) {
        this.listener = listener;
    }
}
