package processtext;

import channel.CallResult;

import java.util.Map;

/**
 * The text processing actions of the platform: activities that handle ACTION_PROCESS_TEXT.
 */
public interface ProcessTextHandler {
    Map<String, String> queryTextActions();

    void processTextAction(String id, String text, boolean readOnly, CallResult result);
}
