/*
 * Turns a raw vote response into a listener callback on the thread it is posted to. A Status
 * object whose status field equals success yields onSuccess with the response string as received,
 * any other status yields onError(0, null), and a parse failure yields onError(0, e).
 */
package app.britenix.dictionary;

import org.json.JSONException;
import org.json.JSONObject;

class ResultParseTask implements Runnable {
	final VoteManager manager;
	final String result;
	final String command;
	ResultParseTask(VoteManager manager, String result, String command) {
		this.manager = manager;
		this.result = result;
		this.command = command;
	}
	public void run() {
		if (manager.listener == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getJSONObject and getString throw JSONException when the key is missing, so a
			// response of {} ends in the catch.
			JSONObject status = jsonObject.getJSONObject("Status");
			String statusCode = status.getString("status");
			if (statusCode.equals("success")) {
				manager.listener.onSuccess(result, command);
			} else {
				manager.listener.onError(0, null);
			}
		} catch (JSONException e){
			manager.listener.onError(0, e);
		}
	}
}
