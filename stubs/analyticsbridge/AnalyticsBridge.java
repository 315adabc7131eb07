// Stand-in for the Firebase Analytics connector (the analytics service is not rebuilt).
package analyticsbridge;

import android.os.Bundle;

public interface AnalyticsBridge {
    void recordEvent(String origin, String name, Bundle params);
}
