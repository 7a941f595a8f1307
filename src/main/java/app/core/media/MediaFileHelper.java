package app.core.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes saved files known to the device's media store.
 */
public class MediaFileHelper {
    public static void register(Context context, File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
