/*
 * Query parameters for /invites/view: this device's ID under "device_id".
 */
package app.invite.ui;

import java.util.HashMap;

class ViewInviteParams extends HashMap<String, String> {
    final ViewInviteRequest request;

    ViewInviteParams(ViewInviteRequest request) {
        super();
        this.request = request;
        this.put("device_id", request.deviceId);
    }
}
