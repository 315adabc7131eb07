// Stand-in for the Flutter engine's renderer, the texture registry: createSurfaceTexture() makes a
// new texture entry with the next id.
package io.flutter.embedding.engine.renderer;

public final class FlutterRenderer {
    private long nextId;

    public synchronized SurfaceTextureRegistryEntry createSurfaceTexture() {
        return new SurfaceTextureRegistryEntry(nextId++);
    }
}
