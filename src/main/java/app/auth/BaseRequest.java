/*
 * Builds OkHttp calls that carry a fixed set of client-identifying headers, either as a GET or as
 * a POST with a form body, and can cancel outstanding calls. Each request method creates a new
 * OkHttpClient and stores it in the shared client field before returning a Call that has not
 * started, so the caller must enqueue or execute it. cancel works only against the client of the
 * most recent request, and does nothing before any request has been made.
 */
package app.auth;

import android.os.Build;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.List;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Replaced by every request or requestWithHeaders call, so it refers only to the client that
     * built the latest call; it is null until the first request.
     */
    OkHttpClient client;

    /**
     * Cancels each call in the list in turn.
     */
    final void cancelAll(List<Call> list) {
        for (final Call requestCall : list) {
            requestCall.cancel();
        }
    }


    public final void cancel() {
        if (this.client == null) {
            return;
        }
        // Built from this request and handed to cancelAll, which treats it as a List of Call.
        PendingCalls pendingCalls = new PendingCalls(this);
        // Off the main thread the calls are cancelled right here; on the main thread the work goes
        // to the client's dispatcher executor so it runs on a background thread instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            cancelAll(pendingCalls);
        } else {
            this.client.dispatcher().executorService().execute(new CancelCallsTask(this, pendingCalls));
        }
    }

    /**
     * Builds a GET with the fixed identification headers, where the OS version comes from the
     * running SDK level, and tags it with the given string.
     */
    public Call request(HttpUrl url, String tag) {

        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("Britenix-OS", "Android");
        headersBuilder.add("Britenix-Client", "com.example.android.inputmethod.latin");
        headersBuilder.add("Britenix-Market", "PlayStore");
        headersBuilder.add("Britenix-Version", String.valueOf(62));

        headersBuilder.add("X-Flick-OS", "Android");
        headersBuilder.add("X-Flick-OS-Version", String.valueOf(Build.VERSION.SDK_INT));
        headersBuilder.add("X-Flick-Client", "com.example.android.inputmethod.latin");
        headersBuilder.add("X-Flick-Market", "PlayStore");
        headersBuilder.add("X-Flick-Version", String.valueOf(62));

        Headers headers = headersBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.headers(headers);
        requestBuilder.url(url);
        requestBuilder.tag(tag);
        requestBuilder.get();
        Request request = requestBuilder.build();

        // A fresh client per call; the previous client is no longer reachable through this field
        // after this assignment.
        this.client = new OkHttpClient();
        return this.client.newCall(request);
    }


    /**
     * Sends the same headers as request, but as a POST whose form body holds the entries of the
     * given map.
     */
    public Call requestWithHeaders(HttpUrl url, String tag, Map<String, String> signed) {

        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("Britenix-OS", "Android");
        headersBuilder.add("Britenix-Client", "com.example.android.inputmethod.latin");
        headersBuilder.add("Britenix-Market", "PlayStore");
        headersBuilder.add("Britenix-Version", String.valueOf(62));

        headersBuilder.add("X-Flick-OS", "Android");
        headersBuilder.add("X-Flick-OS-Version", String.valueOf(Build.VERSION.SDK_INT));
        headersBuilder.add("X-Flick-Client", "com.example.android.inputmethod.latin");
        headersBuilder.add("X-Flick-Market", "PlayStore");
        headersBuilder.add("X-Flick-Version", String.valueOf(62));

        Headers headers = headersBuilder.build();
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        // A null map gives an empty form body, and entries whose key or value is null are skipped.
        if (signed != null) {
            for (Map.Entry<String, String> entry : signed.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }

        FormBody body = bodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.headers(headers);
        requestBuilder.url(url);
        requestBuilder.tag(tag);
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        this.client = new OkHttpClient();
        return this.client.newCall(request);
    }
}
