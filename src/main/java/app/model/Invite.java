/*
 * Holds the invite code this device hands out, read from a response body with the caller's Gson,
 * so field naming follows that Gson's settings.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * This device's own invite, as the invite endpoints return it under "Invite".
 */
public class Invite {
    /** The invite code others enter. */
    public String invitation;

    /**
     * Reads the "Invite" object of a response body; a null body, or one without it, gives null.
     */
    public static Invite parseInvite(Gson gson, JsonObject body) {
        return body == null ? null : gson.fromJson(body.get("Invite"), Invite.class);
    }
}
