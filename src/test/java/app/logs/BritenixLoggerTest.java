package app.logs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import app.britenix.popular.PopularRankDao;
import app.britenix.popular.PopularRankFetcher;
import app.sync.ui.SqliteTable;
import app.sync.ui.SyncClient;

import appserver.AppServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BritenixLoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void loggedFaceEntersTheRanking() throws Exception {
        String tag = "logged" + System.nanoTime();
        BritenixLogger.getInstance().sendLog(context, "(^_^)", tag);

        // The log is signed like every request; the server ranks only what it accepted.
        final JSONArray[] ranking = new JSONArray[1];
        PopularRankFetcher fetcher = new PopularRankFetcher(new SyncClient.SyncListener() {
            @Override
            public void onSyncSuccess(SqliteTable table, int start, JSONArray data, String command) {
                ranking[0] = data;
            }

            @Override
            public void onSyncError(int code, Throwable error) {
                ranking[0] = new JSONArray();
            }
        }, new PopularRankDao(context));
        for (int tries = 0; tries < 10 && (ranking[0] == null || ranking[0].length() == 0); tries++) {
            ranking[0] = null;
            fetcher.sync(context, tag, 0, true, "1");
            for (int i = 0; i < 200 && ranking[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
        }
        assertTrue(ranking[0].toString(), ranking[0].toString().contains("(^_^)"));
    }
}
