package datamatrix;

/**
 * Encodes the context's message from its position on in one encodation mode.
 */
public interface Encoder {
    void encode(EncoderContext context);
}
