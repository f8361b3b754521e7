/*
 * Adds four fixed client-identification headers to each request that passes through an OkHttp
 * client carrying this interceptor, then passes the rebuilt request down the chain.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class BritenixHeaderInterceptor implements Interceptor {
    final UploadRequestHandler handler;

    BritenixHeaderInterceptor(UploadRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Britenix-OS", "Android");
        builder.addHeader("Britenix-Client", "info.selvatia.android.inputmethod.latin");
        builder.addHeader("Britenix-Market", "PlayStore");
        // The version header carries the integer 62 as the text "62".
        builder.addHeader("Britenix-Version", String.valueOf(62));
        return chain.proceed(builder.build());
    }
}
