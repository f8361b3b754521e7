/*
 * Applies semicolon-separated commands to local state: a disable-package command stores or clears
 * a package name in the default shared preferences, and reset-key drops the stored secret key
 * through KeyManager. Unrecognized commands are ignored.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class CommandProcessor {

    private static CommandProcessor instance = new CommandProcessor();


    private CommandProcessor() {
    }

    public static CommandProcessor getInstance() {
        return instance;
    }

    public void applyCommands(Context context, String command) {

        if (TextUtils.isEmpty(command)) {
            return;
        }

        // Each part is trimmed, so "reset-key ; disable-package-com.a" yields the two commands
        // "reset-key" and "disable-package-com.a".
        String[] commands = command.split(";");
        for (String processed : commands) {

            String cmd = processed.trim();
            if (cmd.startsWith("disable-package-")) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // replace removes every occurrence, so "disable-package-com.a" gives "com.a",
                // while the bare "disable-package-" gives an empty name, which clears the stored
                // value below.
                String packageName = cmd.replace("disable-package-", "");

                if (packageName.isEmpty()) {
                    preferences
                            .edit()
                            .remove("internal_disable_application_id")
                            .apply();

                } else {
                    preferences
                            .edit()
                            .putString("internal_disable_application_id", packageName)
                            .apply();
                }
            } else if (TextUtils.equals(cmd, "reset-key")) {
                KeyManager.getInstance().clearStoredKey(context);
            }
        }
    }
}
