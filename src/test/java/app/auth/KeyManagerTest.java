/*
 * Robolectric tests that run the auth, key-exchange and sync code against a local AppServer that
 * is started once per class. Callbacks write into the shared result array, and await polls that
 * array, sleeping and idling the main looper so that replies posted there are delivered. JUnit
 * makes a new instance for each test, so the array starts empty each time; within a test, token
 * and the exchange loop clear it before each step. The tests cover reuse and reset of the stored
 * secret key, failed key exchanges, a cancelled search and a malformed response body.
 */
package app.auth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import app.britenix.dictionary.EmoticonCache;
import app.britenix.dictionary.EmoticonSearcher;
import app.sync.ui.SqliteTable;
import app.sync.ui.SyncClient;

import appserver.AppServer;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Keys, signed parameters and requests of app.auth against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KeyManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** [0] success value, [1] error code, [2] error. */
    private final Object[] result = new Object[3];

    @BeforeClass
    public static void startServer() {
        // Started before any test so that key exchanges and signed requests have a server to
        // reach.
        AppServer.start();
    }

    private void await() throws InterruptedException {
        // Stops as soon as slot 0 or slot 1 is set, or after 200 rounds of 50 ms (about ten
        // seconds); it never fails on a timeout, so the callers' asserts must catch it.
        for (int i = 0; i < 200 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(50);
            // Callbacks posted to the main looper run only when the test idles it, so without this
            // step no result posted there would arrive.
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Puts onKeyReady's map in slot 0 and ignores the secret key argument, so tests read the key
     * from preferences instead.
     */
    private final KeyManager.KeyCallback keyCallback = new KeyManager.KeyCallback() {
        @Override
        public void onKeyReady(String secretKey, Map<String, String> map) {
            result[0] = map;
        }

        @Override
        public void onError(int code, Throwable th) {
            result[1] = code;
            result[2] = th;
        }
    };

    /**
     * Fills the same slots as the key callback: sync data in 0, code and error in 1 and 2.
     */
    private final SyncClient.SyncListener syncListener = new SyncClient.SyncListener() {
        @Override
        public void onSyncSuccess(SqliteTable table, int start, JSONArray data, String command) {
            result[0] = data;
        }

        @Override
        public void onSyncError(int code, Throwable error) {
            result[1] = code;
            result[2] = error;
        }
    };

    @SuppressWarnings("unchecked")
    private Map<String, String> token() throws InterruptedException {
        // Both slots are cleared so that await waits for this request and does not stop on an
        // earlier result.
        result[0] = result[1] = null;
        AuthClient.getInstance().getAccessToken(context, false, new AuthClient.TokenListener() {
            @Override
            public void onTokenLoaded(Map<String, String> params) {
                result[0] = params;
            }

            @Override
            public void onError(int code, Throwable th) {
                result[1] = code;
            }
        });
        await();
        assertNull(result[1]);
        return (Map<String, String>) result[0];
    }

    /**
     * Reads the key KeyManager stores in the preferences file and entry both named SECRET_KEY;
     * null when no key is stored.
     */
    private String storedKey() {
        return context.getSharedPreferences("SECRET_KEY", Context.MODE_PRIVATE).getString("SECRET_KEY", null);
    }

    /** A Retrofit client of the app's server, as the theme and invite managers are. */
    static class InviteClient extends ApiClientBase {
        interface Service {
            @GET("/invites/view")
            Call<JsonObject> view(@QueryMap Map<String, String> params);
        }
    }

    /**
     * Checks that the server's record for the user in parameter "u" matches the stored key, that a
     * second token keeps that key and signs a request the server answers with 200, and that the
     * reset-key command clears it so the next token brings a different key.
     */
    @Test
    public void storedKeyIsReusedAndResetKeyForgetsIt() throws Exception {
        Map<String, String> first = token();
        String key = storedKey();
        assertEquals(AppServer.start().keyOf(first.get("u")), key);

        // The second token comes from the stored key, without a new exchange, and the server
        // accepts its signature.
        Map<String, String> second = token();
        assertEquals(key, storedKey());
        assertEquals(key, AppServer.start().keyOf(second.get("u")));
        second.put("device_id", second.get("u"));
        InviteClient client = new InviteClient();
        // Built from the second token's parameters and run synchronously with execute, so no
        // looper idling is needed for its answer.
        client.call = client.createRetrofit().create(InviteClient.Service.class).view(second);
        assertEquals(200, client.call.execute().code());

        // The command must remove the stored key at once, before any new token is requested.
        CommandProcessor.getInstance().applyCommands(context, "reset-key");
        assertNull(storedKey());
        Map<String, String> third = token();
        // A key different from the first shows that a fresh exchange ran.
        assertNotEquals(key, storedKey());
        assertEquals(AppServer.start().keyOf(third.get("u")), storedKey());
    }

    /**
     * For each malformed body, a 200 response handed straight to RemainderRequest must report
     * error code 0 with the matching exception and give the lock's permit back.
     */
    @Test
    public void failedKeyExchangeReachesOnErrorAndFreesTheLock() throws Exception {
        KeyManager manager = KeyManager.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("SECRET_KEY", Context.MODE_PRIVATE);
        // The first body lacks a remainder field, which the test expects to end in JSONException;
        // the second has a non-numeric remainder, expected to end in NumberFormatException.
        String[] bodies = {"{\"Data\":{}}", "{\"Data\":{\"remainder\":\"x\"}}"};
        Class<?>[] errors = {JSONException.class, NumberFormatException.class};
        for (int i = 0; i < bodies.length; i++) {
            result[1] = null;
            // held as KeyFetchTask holds it while the exchange runs
            manager.lock.acquire();
            // Only the error path runs here, so no key is ever stored, as the assert after the
            // loop checks.
            new KeyManager.RemainderRequest(new KeyExchangeCallback(manager, 5, BigInteger.valueOf(2147483647L),
                    preferences, "device", keyCallback)).handleResponse(200, bodies[i], null);
            await();
            assertEquals(0, result[1]);
            assertTrue(errors[i].isInstance(result[2]));
            // One free permit shows the failure path released the permit acquired above; without
            // that release, the next round's acquire would block.
            assertEquals(1, manager.lock.availablePermits());
        }
        assertNull(storedKey());
    }

    /**
     * A search is started, cancelled once its request client exists, and must report error code -1
     * with no data.
     */
    @Test
    public void cancelledSearchReportsMinusOne() throws Exception {
        EmoticonSearcher searcher = new EmoticonSearcher(syncListener, new EmoticonCache(context));
        searcher.sync(context, "smile", 0, false, "1");
        // The request is made on the main looper once the key is ready.
        for (int i = 0; i < 200 && ((BaseRequest) searcher).client == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // Cancelling after the client is set tests a request that has been made, not one still
        // waiting for the key.
        searcher.cancel();
        await();
        assertNull(result[0]);
        assertEquals(-1, result[1]);
    }

    /**
     * An HTML body with status 200 is passed straight to onSearchResponse without a network call,
     * and must reach onSyncError with code 0 and a JSONException.
     */
    @Test
    public void badJsonBodyReachesTheListenersError() throws Exception {
        new EmoticonSearcher(syncListener, new EmoticonCache(context)).onSearchResponse(200, "<html>", null);
        await();
        assertEquals(0, result[1]);
        assertTrue(result[2] instanceof JSONException);
    }
}
