// Stand-in for the Flutter engine's holder of the activity's Lifecycle, as handed to plug-ins;
// nothing in this program reads the lifecycle back.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public final class HiddenLifecycleReference {
    public HiddenLifecycleReference(Lifecycle lifecycle) {
    }
}
