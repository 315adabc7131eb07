package maps;

/**
 * Receives the options of a map overlay as they are set.
 */
public interface OverlayOptionsSink {
    void setAlpha(float alpha);

    void setEnabledFlag(boolean enabled);

    void setTransparency(float transparency);

    void setVisible(boolean visible);
}
