/*
 * Handles each upload request on the IntentService worker thread. It takes the image path from the
 * intent and asks AuthClient for an access token. Once the token arrives, UploadRequestHandler
 * builds and sends the request.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import app.auth.AuthClient;

public class ThemeUploadService extends IntentService {
    /**
     * Multipart POST to "/skins/add" with one file part and a map of text parts, answered with a
     * JSON object.
     */
    interface ThemeUploadApi {
        @Multipart
        @POST("/skins/add")
        Call<com.google.gson.JsonObject> uploadTheme(@Part MultipartBody.Part file,
                                                           @PartMap Map<String, RequestBody> params);
    }

    public ThemeUploadService() {
        super("ThemeUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String path = intent.getStringExtra("path");
        File file = new File(path);
        AuthClient.getInstance().getAccessToken(context, false, new UploadRequestHandler(this, intent, file));
    }
}
