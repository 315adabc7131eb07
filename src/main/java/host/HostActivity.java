package host;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.Set;

import messaging.ResultListener;

/**
 * The activity that hosts the Flutter view and the plug-ins bound to it.
 */
public class HostActivity extends Activity {
    /** The result listeners of the binding made for this activity. */
    public Set<ResultListener> resultListeners = Collections.emptySet();

    /** Hands the result to each listener in turn until one handles it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ResultListener listener : resultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
