package app.britenix.ui;

import java.util.HashMap;

/**
 * Holds the callback's face and tag under the store's column names.
 */
class FaceTagMap extends HashMap<String, String> {
    final AddEmoticonCallback outer;

    FaceTagMap(AddEmoticonCallback callback) {
        super();
        this.outer = callback;
        put(FavoriteStore.COLUMN_FACE, outer.face);
        put(FavoriteStore.COLUMN_TAG, outer.tag);
    }
}
