/*
 * Form fields for the add-invite call: a map holding the request's device ID under "device_id".
 */
package app.invite.ui;

import java.util.HashMap;

class AddInviteParams extends HashMap<String, String> {
    final AddInviteRequest request;

    AddInviteParams(AddInviteRequest request) {
        super();
        this.request = request;
        this.put("device_id", request.deviceId);
    }
}
