/*
 * Extends the standard message codec so the camera API's own values survive the round trip:
 * writeValue puts a tag byte first and then a standard value, and readValueOfType turns that value
 * back into the type the tag names.
 */
package plugin;

import messaging.StandardMethodCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The standard codec plus the camera API's own types: 129 an ImageFormatOption (its ordinal),
 * 130 CameraSettings (a list of its fields).
 */
public final class ApiCodec extends StandardMethodCodec {
    public static final ApiCodec INSTANCE = new ApiCodec();

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof ImageFormatOption) {
            stream.write(129);
            // The ordinal goes through writeValue again, so it is encoded as a standard integer
            // after the tag byte.
            writeValue(stream, ((ImageFormatOption) value).ordinal());
        } else if (value instanceof CameraSettings) {
            stream.write(130);
            writeValue(stream, ((CameraSettings) value).toList());
        } else {
            super.writeValue(stream, value);
        }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case (byte) 129:
                // Indexes values() with the decoded ordinal, so both sides must declare the enum
                // constants in the same order; an unknown ordinal throws
                // ArrayIndexOutOfBoundsException.
                return ImageFormatOption.values()[((Number) readValue(buffer)).intValue()];
            case (byte) 130:
                return CameraSettings.fromList((List<?>) readValue(buffer));
            default:
                // Tags other than 129 and 130 fall back to the standard decoding.
                return super.readValueOfType(type, buffer);
        }
    }
}
