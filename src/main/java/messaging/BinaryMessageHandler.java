package messaging;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    /**
     * Handles one message; the reply must be called once, with null for an empty reply.
     */
    void onMessage(ByteBuffer message, BinaryReply reply);
}
