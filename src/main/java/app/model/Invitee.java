/*
 * Holds the invite code this device registered under, read from a response body with the caller's
 * Gson, which fills invitation by its own field naming rules.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * This device's registration as an invitee, as the invite endpoints return it under "Invitee".
 */
public class Invitee {
    /** The invite code this device registered with. */
    public String invitation;

    /**
     * Reads the "Invitee" object of a response body; a null body, or one without it, gives null.
     */
    public static Invitee parseInvitee(Gson gson, JsonObject body) {
        return body == null ? null : gson.fromJson(body.get("Invitee"), Invitee.class);
    }
}
