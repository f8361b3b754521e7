/*
 * Static helpers: a device id from DeviceIdProvider, a one-second click filter kept in static
 * state shared by all callers, an int clamp, and a uri-to-path lookup.
 */
package lib.android.common.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.DeviceIdProvider;

public class DeviceUtils {
    private static long lastClickTime;

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.get(context);
    }

    /**
     * True for a click within a second of the last one let through; such clicks do not move the
     * window.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // After a click let through at time t, one at t+500 is rejected and leaves lastClickTime
        // at t, so one at t+1200 passes.
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int clamp(int value, int min, int max) {
        // If min exceeds max, min wins: clamp(5, 10, 3) gives 10.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * The file behind a file: uri, or the file a content: uri's provider names in its data column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // Any scheme other than content, a null scheme included, returns the uri's path as it is.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        // A missing column (index -1) or an empty cursor gives null.
        String path = index > -1 && cursor.moveToFirst() ? cursor.getString(index) : null;
        cursor.close();
        return path;
    }
}
