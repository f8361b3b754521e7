/*
 * Returns a random UUID kept in private preferences, creating and saving it on the first call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id made on first use and kept for as long as the app stays installed.
 */
public class DeviceIdProvider {

    /**
     * Synchronized so that two first calls cannot both find no id and store different ones. apply
     * updates the in-memory preferences at once, so later calls see the id even before the disk
     * write ends.
     */
    public static synchronized String get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DEVICE_ID", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("DEVICE_ID", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("DEVICE_ID", deviceId).apply();
        }
        return deviceId;
    }
}
