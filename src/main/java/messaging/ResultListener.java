package messaging;

import android.content.Intent;

/**
 * Receives the results of activities started for a result; true when it handled this one.
 */
public interface ResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
