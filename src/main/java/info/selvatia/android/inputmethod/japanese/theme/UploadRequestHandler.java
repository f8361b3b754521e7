/*
 * Receives the parameter map once a token is ready and sends the theme upload. It adds the form
 * fields from the start intent, wraps every field as a multipart text part and attaches the image
 * as "upfile". It then enqueues the call on a new Retrofit client, and UploadCallback broadcasts
 * the result. Token errors go out through onError with the same broadcast action.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.auth.ApiClientBase;
import app.auth.AuthClient;

class UploadRequestHandler implements AuthClient.TokenListener {
    final ThemeUploadService service;
    final Intent requestIntent;
    final File imageFile;

    UploadRequestHandler(ThemeUploadService service, Intent intent, File imageFile) {
        this.service = service;
        this.requestIntent = intent;
        this.imageFile = imageFile;
    }

    @Override
    public void onTokenLoaded(Map<String, String> params) {
        // The fields are added into the map the listener receives, so any entries already in it
        // are sent as parts as well.
        params.put("title", requestIntent.getStringExtra("title"));
        params.put("comment", requestIntent.getStringExtra("comment"));
        params.put("device", Build.MODEL);
        // Booleans are sent as "1" or "0", and the group id as its decimal text, so 2 becomes "2".
        params.put("show_user", requestIntent.getBooleanExtra("show_user", false) ? "1" : "0");
        params.put("groups_id", String.valueOf(requestIntent.getIntExtra("groups_id", 0)));

        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            map.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue()));
        }

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part uploadFile = MultipartBody.Part.createFormData("upfile", imageFile.getName(), body);

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiClientBase.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
        // Connecting times out after 15 seconds, reading after 15 + 5 = 20, and writing after 120.
        final long timeout = 15;
        okhttpClientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        okhttpClientBuilder.readTimeout(timeout + 5, TimeUnit.SECONDS);
        okhttpClientBuilder.writeTimeout(120, TimeUnit.SECONDS);
        okhttpClientBuilder.addInterceptor(new BritenixHeaderInterceptor(this));
        // The call runs asynchronously; its outcome reaches UploadCallback, not this method.
        builder.client(okhttpClientBuilder.build()).build().create(ThemeUploadService.ThemeUploadApi.class).uploadTheme(uploadFile, map).enqueue(new UploadCallback(this));
    }

    @Override
    public void onError(int code, Throwable e) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.setAction("info.selvatia.android.intent.action.UPLOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        service.sendBroadcast(intent);
    }
}
