/*
 * Turns values into a flat byte stream and back. Each value is one type byte followed by its
 * payload, with numbers in the platform's native byte order. Strings and byte arrays are a
 * variable-length size followed by their bytes, and lists and maps are a size followed by their
 * items, written recursively. A method call is two values, the name and then the arguments. A
 * reply envelope starts with a flag byte: 0 means success followed by the result, 1 means error
 * followed by code, message and details.
 */
package messaging;

import channel.PluginCall;

import inapppurchase.PluginException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes messages, method calls and their results in the standard binary format: a type byte,
 * then the value (null, Boolean, Integer, Long, Double, String, byte[], List, Map).
 */
public class StandardMethodCodec {
    /**
     * The codec has no fields, so one shared instance serves every channel.
     */
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    public ByteBuffer encodeMessage(Object message) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        return toBuffer(stream);
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Sets native order before reading so multi-byte numbers read back the way writeValue
        // wrote them.
        message.order(ByteOrder.nativeOrder());
        return readValue(message);
    }

    public ByteBuffer encodeMethodCall(PluginCall call) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, call.first);
        writeValue(stream, call.second);
        return toBuffer(stream);
    }

    public PluginCall decodeMethodCall(ByteBuffer call) {
        call.order(ByteOrder.nativeOrder());
        Object method = readValue(call);
        Object arguments = readValue(call);
        // A call must be exactly two values with a String first; a non-String name or leftover
        // bytes, such as a third value, throw.
        if (!(method instanceof String) || call.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new PluginCall(method, arguments);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Flag 0 marks success; decodeEnvelope checks this byte first.
        stream.write(0);
        writeValue(stream, result);
        return toBuffer(stream);
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Flag 1 marks an error; decodeEnvelope reads any nonzero flag as an error.
        stream.write(1);
        writeValue(stream, code);
        writeValue(stream, message);
        writeValue(stream, details);
        return toBuffer(stream);
    }

    /**
     * Gives the result of a success envelope; an error envelope throws it as a PluginException.
     */
    public Object decodeEnvelope(ByteBuffer envelope) {
        envelope.order(ByteOrder.nativeOrder());
        byte flag = envelope.get();
        if (flag == 0) {
            return readValue(envelope);
        }
        Object code = readValue(envelope);
        Object message = readValue(envelope);
        Object details = readValue(envelope);
        // Code and message are cast to String, so values of another type fail the cast instead of
        // being thrown as a PluginException.
        throw new PluginException(details, (String) code, (String) message);
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(0);
        } else if (value instanceof Boolean) {
            // Booleans have no payload: the type byte itself, 1 for true or 2 for false, carries
            // the value.
            stream.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            stream.write(3);
            writeBytes(stream, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt((Integer) value));
        } else if (value instanceof Long) {
            stream.write(4);
            writeBytes(stream, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((Long) value));
        } else if (value instanceof Double) {
            stream.write(6);
            // Pads with zeros so the double starts at a multiple of 8. For example, in a success
            // envelope of 1.5 the flag and type bytes bring the size to 2, six zero bytes pad it
            // to 8, and the double fills bytes 8 to 15.
            while (stream.size() % 8 != 0) {
                stream.write(0);
            }
            writeBytes(stream, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble((Double) value));
        } else if (value instanceof String) {
            stream.write(7);
            // The size is the UTF-8 byte count, not the char count: "é" is written with size 2.
            writeBytesWithSize(stream, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            stream.write(8);
            writeBytesWithSize(stream, (byte[]) value);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            stream.write(12);
            // The item count goes first so the reader knows how many values follow.
            writeSize(stream, list.size());
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            stream.write(13);
            writeSize(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Each key is written before its value, in the map's own iteration order.
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // Any other class, for example Float, Short or arrays other than byte[], is rejected.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    protected final Object readValue(ByteBuffer buffer) {
        // The first byte always selects the type; readValueOfType is protected and not final, so a
        // subclass can add types there.
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case 0:
                return null;
            case 1:
                return Boolean.TRUE;
            case 2:
                return Boolean.FALSE;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                // Skips the padding writeValue added, moving to the next multiple of 8 of the
                // buffer position.
                while (buffer.position() % 8 != 0) {
                    buffer.get();
                }
                return buffer.getDouble();
            case 7:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case 8:
                return readBytes(buffer);
            case 12: {
                int size = readSize(buffer);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case 13: {
                int size = readSize(buffer);
                // Keys read into a HashMap, so the wire order is not kept and a repeated key keeps
                // the last value.
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    Object key = readValue(buffer);
                    map.put(key, readValue(buffer));
                }
                return map;
            }
            default:
                // Any type byte not handled above, such as 5 or 9 to 11, throws.
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    protected static void writeSize(ByteArrayOutputStream stream, int size) {
        // Sizes below 254 take one byte. Sizes up to 65535 take the marker 254 and a 2-byte short,
        // so 300 becomes 254 then 300 as a short. Larger sizes take the marker 255 and a 4-byte
        // int.
        if (size < 254) {
            stream.write(size);
        } else if (size <= 0xffff) {
            stream.write(254);
            writeBytes(stream, ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort((short) size));
        } else {
            stream.write(255);
            writeBytes(stream, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(size));
        }
    }

    protected static int readSize(ByteBuffer buffer) {
        // The mask reads the byte as 0 to 255, so the markers 254 and 255 are not seen as
        // negative.
        int value = buffer.get() & 0xff;
        if (value < 254) {
            return value;
        }
        // The short is masked to be unsigned: 40000 is stored as a negative short, and the mask
        // gives back 40000.
        return value == 254 ? buffer.getShort() & 0xffff : buffer.getInt();
    }

    private static void writeBytesWithSize(ByteArrayOutputStream stream, byte[] bytes) {
        writeSize(stream, bytes.length);
        stream.write(bytes, 0, bytes.length);
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        // Reads exactly size bytes; if fewer remain, ByteBuffer.get throws
        // BufferUnderflowException.
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }

    private static void writeBytes(ByteArrayOutputStream stream, ByteBuffer value) {
        // Each buffer passed here is allocated to its exact width, so its capacity equals the
        // bytes that were put in it.
        stream.write(value.array(), 0, value.capacity());
    }

    private static ByteBuffer toBuffer(ByteArrayOutputStream stream) {
        // The returned buffer starts at position 0, as the readers expect.
        return ByteBuffer.wrap(stream.toByteArray());
    }
}
