package host;

import android.app.Activity;

/**
 * The activity that hosts the Flutter view and the plug-ins bound to it.
 */
public class HostActivity extends Activity {
}
