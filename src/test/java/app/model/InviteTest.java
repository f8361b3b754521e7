package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class InviteTest {

    @Test
    public void parsesOnlyTheObjectItsBodyCarries() {
        Gson gson = new Gson();
        assertNull(Invite.parseInvite(gson, null));

        JsonObject body = JsonParser.parseString("{\"Invitee\":{\"invitation\":\"AB12\"}}")
                .getAsJsonObject();
        assertNull(Invite.parseInvite(gson, body));
        assertEquals("AB12", Invitee.parseInvite(gson, body).invitation);
    }
}
