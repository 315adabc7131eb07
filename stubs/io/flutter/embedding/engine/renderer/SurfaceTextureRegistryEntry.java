// Stand-in for the Flutter engine's texture entry: the texture id and the SurfaceTexture that a
// camera preview draws into.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

public final class SurfaceTextureRegistryEntry {
    private final long id;
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(false);

    SurfaceTextureRegistryEntry(long id) {
        this.id = id;
    }

    public long id() {
        return id;
    }

    public SurfaceTexture surfaceTexture() {
        return surfaceTexture;
    }
}
