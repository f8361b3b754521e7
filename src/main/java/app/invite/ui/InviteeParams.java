/*
 * Form fields for /invitees/add: the invite code under "invitation" and the device ID under
 * "device_id".
 */
package app.invite.ui;

import java.util.HashMap;

class InviteeParams extends HashMap<String, String> {
    final InviteeRequest request;

    InviteeParams(InviteeRequest request) {
        super();
        this.request = request;
        this.put("invitation", request.inviteLink);
        this.put("device_id", request.deviceId);
    }
}
