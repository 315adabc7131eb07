package plugin;

/**
 * The image format group asked for by initialize, sent as its ordinal.
 */
public enum ImageFormatOption {
    YUV420,
    JPEG,
    NV21
}
