/*
 * Wraps an AddEmoticonCallback as a map holding its face and tag under the FavoriteStore column
 * names.
 */
package app.britenix.ui;

import java.util.HashMap;

class FaceTagMap extends HashMap<String, String> {
    final AddEmoticonCallback callback;

    FaceTagMap(AddEmoticonCallback callback) {
        super();
        this.callback = callback;
        put(FavoriteStore.COLUMN_FACE, callback.face);
        put(FavoriteStore.COLUMN_TAG, callback.tag);
    }
}
