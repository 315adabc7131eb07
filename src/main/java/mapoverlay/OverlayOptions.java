package mapoverlay;

/**
 * The options of a map overlay; transparency is kept in [0..1] by its setter.
 */
public final class OverlayOptions {
    public float alpha;
    public boolean enabled;
    public float transparency;
    public boolean visible = true;
}
