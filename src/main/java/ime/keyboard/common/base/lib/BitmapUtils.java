/*
 * Saves a Bitmap to a file and turns a failed compress into an IOException.
 */
package ime.keyboard.common.base.lib;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Writes the bitmap to the file in the given format at full quality.
     */
    public static void save(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        // The stream is closed in every case, including when compress returns false and the
        // exception is thrown.
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
    }
}
