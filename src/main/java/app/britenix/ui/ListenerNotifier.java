/*
 * Delivers one result and command to the client's listener when run. The listener is read at run
 * time, not when the task is posted, so a null listener at that moment means nothing is delivered.
 */
package app.britenix.ui;

class ListenerNotifier implements Runnable {
    final RemoteEmoticonClient client;
    final String result;
    final String command;

    ListenerNotifier(RemoteEmoticonClient client, String result, String command) {
        this.client = client;
        this.result = result;
        this.command = command;
    }

    @Override
    public void run() {
        if (null == client.listener) {
            return;
        }
        client.listener.onEmoticon(result, command);
    }
}
