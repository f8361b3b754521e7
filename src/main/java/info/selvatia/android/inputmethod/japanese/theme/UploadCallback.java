/*
 * Turns the outcome of a theme upload into an "UPLOADED" broadcast from the upload service, with
 * an int "code" extra. The code is the HTTP status when the server answered, or a fixed
 * non-positive value chosen by exception type when the call failed.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Intent;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadCallback implements Callback<com.google.gson.JsonObject> {
    final UploadRequestHandler handler;

    UploadCallback(UploadRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
        int statusCode;
        // Classes are compared exactly, so any unlisted subclass gets -2. SSLHandshakeException,
        // itself an SSLException, gets -256 rather than -1024. Example: a SocketTimeoutException
        // maps to -128, and an unknown host maps to 0.
        Class<? extends Throwable> c = t.getClass();
        if (c == UnknownHostException.class) {
            statusCode = 0;
        } else if (c == ConnectException.class) {
            statusCode = -32;
        } else if (c == IOException.class) {
            statusCode = -64;
        } else if (c == SocketTimeoutException.class) {
            statusCode = -128;
        } else if (c == SSLHandshakeException.class) {
            statusCode = -256;
        } else if (c == SSLPeerUnverifiedException.class) {
            statusCode = -512;
        } else if (c == SSLException.class) {
            statusCode = -1024;
        } else {
            statusCode = -2;
        }

        Intent intent = new Intent();
        intent.putExtra("code", statusCode);
        intent.setAction("info.selvatia.android.intent.action.UPLOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        handler.service.sendBroadcast(intent);
    }

    @Override
    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
        Intent intent = new Intent();
        // Any HTTP status is sent, including error statuses such as 500, so receivers must check
        // the code themselves.
        intent.putExtra("code", response.code());
        intent.setAction("info.selvatia.android.intent.action.UPLOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        handler.service.sendBroadcast(intent);
    }
}
