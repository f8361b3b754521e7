/*
 * Copies the content a picker's result points at into a new temporary file in the app cache and
 * returns a file: uri to that copy.
 */
package core.app.base.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Copies the media a picker returned into a file of the app's cache, so that the caller may
     * delete it when done without touching the user's original.
     */
    public static Uri getResultImageUri(Context context, Intent data) throws IOException {
        // The null suffix makes createTempFile use ".tmp", and each call makes a new file with a
        // unique name.
        File file = File.createTempFile("picked", null, context.getCacheDir());
        InputStream in = context.getContentResolver().openInputStream(data.getData());
        try {
            // The output is closed before the input, and each close runs even when the copy
            // throws.
            OutputStream out = new FileOutputStream(file);
            try {
                ByteStreams.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return Uri.fromFile(file);
    }
}
