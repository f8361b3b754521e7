/*
 * Stand-in for the image cropper library (com.theartofdev.edmodo.cropper), which no registry
 * serves: the crop result that CropImage hands back.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {}

    /**
     * Holds only the two Uris and the error, while the library's CropResult also carries bitmaps,
     * crop points, rectangles, rotation and sample size.
     */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        /** The cropped image file, or null when cropping failed. */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
