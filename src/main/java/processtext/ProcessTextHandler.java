package processtext;

import channel.CallResult;

import java.util.Map;

/**
 * The text processing actions of the platform: activities that handle ACTION_PROCESS_TEXT.
 */
public interface ProcessTextHandler {
    /**
     * Activity names mapped to their labels.
     */
    Map<String, String> queryTextActions();

    /**
     * Starts the action named id on text; result gets the processed text (null when none).
     */
    void processTextAction(String id, String text, boolean readOnly, CallResult result);
}
