package app.britenix.ui;

class ListenerNotifier implements Runnable {
    final RemoteEmoticonClient client;
    final String face;
    final String tag;

    ListenerNotifier(RemoteEmoticonClient client, String face, String tag) {
        this.client = client;
        this.face = face;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The listener is read when this runs, not when it is posted, so clearing it beforehand
        // drops the event.
        if (null == client.listener) {
            return;
        }
        client.listener.onEmoticon(face, tag);
    }
}
