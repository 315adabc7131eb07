package exif;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * The Exif attributes of an image file.
 */
public final class ExifReader extends ExifInterface {
    public ExifReader(String path) throws IOException {
        super(path);
    }
}
