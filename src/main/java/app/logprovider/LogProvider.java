package app.logprovider;

/** Where log lines go, as android.util.Log.println takes them. */
public interface LogProvider {

    int log(int priority, String tag, String message);
}
