package appserver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import app.auth.BaseRequest;
import app.auth.CommandProcessor;
import app.auth.KeyManager;
import app.util.DeviceIdProvider;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The key exchange and signed requests of app.auth against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /** Asks KeyManager for the key and waits for it; returns the signed parameters. */
    private Map<String, String> signedParams() throws InterruptedException {
        final Object[] result = new Object[2];
        KeyManager.getInstance().requestKey(context, new KeyManager.KeyCallback() {
            @Override
            public void onKeyReady(String secretKey, Map<String, String> map) {
                result[0] = map;
            }

            @Override
            public void onError(int code, Throwable th) {
                result[1] = "error " + code + " " + th;
            }
        });
        for (int i = 0; i < 200 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertNull(result[1]);
        return (Map<String, String>) result[0];
    }

    private String storedKey() {
        return context.getSharedPreferences("SECRET_KEY", 0).getString("SECRET_KEY", null);
    }

    private Response search(Map<String, String> signed) throws Exception {
        HttpUrl.Builder url = HttpUrl.parse("https://api.example/v2/emoticons/get?ua=n&nl=1").newBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new BaseRequest() { }.request(url.build(), "l").execute();
    }

    @Test
    public void keyExchangeGivesClientAndServerTheSameKey() throws Exception {
        Map<String, String> signed = signedParams();

        assertNotNull(storedKey());
        assertEquals(AppServer.start().keyOf(DeviceIdProvider.get(context)), storedKey());
        assertEquals(200, search(signed).code());
    }

    @Test
    public void wrongSignatureIsRefusedAndClientStartsOver() throws Exception {
        signedParams();
        context.getSharedPreferences("SECRET_KEY", 0).edit().putString("SECRET_KEY", "12345").commit();

        Response refused = search(signedParams());
        assertEquals("{\"Status\":{\"status\":\"error\",\"message\":\"reset-key\"},\"Data\":[]}", refused.body().string());
        CommandProcessor.getInstance().applyCommands(context, refused.header("Britenix-Command"));
        assertNull(storedKey());

        assertEquals(200, search(signedParams()).code());
        assertEquals(AppServer.start().keyOf(DeviceIdProvider.get(context)), storedKey());
    }
}
