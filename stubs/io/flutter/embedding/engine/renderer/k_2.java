// Stand-in for the Flutter engine's texture registry (renderer): d() makes a new texture entry
// with the next id.
package io.flutter.embedding.engine.renderer;

public final class k_2 {
    private long nextId;

    public synchronized i_2 d() {
        return new i_2(nextId++);
    }
}
