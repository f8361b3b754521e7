/*
 * Builds Gson-backed Retrofit clients against one shared base address, and keeps the latest call a
 * subclass stored so that cancel() can stop it.
 */
package app.auth;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the Retrofit clients of the app's server. Each holds its latest call, which cancel()
 * stops.
 */
public class ApiClientBase {
    /**
     * Read on each createRetrofit(), so a change here reaches only clients built afterwards;
     * Retrofit requires the path to end in "/".
     */
    public static String BASE_URL = "https://api.britenix.example/";

    public Call<JsonObject> call;

    public Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public void cancel() {
        if (this.call != null) {
            this.call.cancel();
        }
    }
}
