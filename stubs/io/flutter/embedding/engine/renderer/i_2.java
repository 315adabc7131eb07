// Stand-in for the Flutter engine's texture entry: the texture id (a) and the SurfaceTexture
// that a camera preview draws into.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

public final class i_2 {
    public final long a;
    public final SurfaceTexture surfaceTexture = new SurfaceTexture(false);

    i_2(long id) {
        a = id;
    }
}
