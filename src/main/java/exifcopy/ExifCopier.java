/*
 * Copies a fixed set of Exif tags from one image's reader to another's, then writes them to the
 * destination file. Tags the source lacks are skipped, so the destination keeps whatever value it
 * already had for them. Tags outside the list are never touched.
 */
package exifcopy;

import android.media.ExifInterface;

import exif.ExifReader;

import java.io.IOException;

/**
 * Copies the Exif attributes a resized image keeps from the original, and saves them.
 */
public final class ExifCopier {
    /**
     * The tags carried over: exposure and lens settings, GPS position and time, camera make and
     * model, capture dates and orientation.
     */
    private static final String[] ATTRIBUTES = {
        ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_FLASH,
        ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
        ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_PROCESSING_METHOD,
        ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_MAKE,
        ExifInterface.TAG_MODEL, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_ORIENTATION
    };

    public static void copyExif(ExifReader from, ExifReader to) throws IOException {
        for (String attribute : ATTRIBUTES) {
            String value = from.getAttribute(attribute);
            if (value != null) {
                to.setAttribute(attribute, value);
            }
        }
        // Saved once after the loop, even when no tag was copied; an IOException from saving goes
        // to the caller.
        to.saveAttributes();
    }
}
